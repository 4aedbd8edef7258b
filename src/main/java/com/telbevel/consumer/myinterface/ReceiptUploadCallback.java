/*
 * Adds a neutral-button callback to the positive and negative dialog callbacks.
 */
package com.telbevel.consumer.myinterface;

public interface ReceiptUploadCallback extends OnDialogClickListener{
    void onClickNeutral();
}
