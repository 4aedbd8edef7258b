/*
 * Dialog callback with one method for positive and one for negative.
 */
package com.telbevel.consumer.myinterface;

public interface OnDialogClickListener {
    void onClickPositive();
    void onClickNegative();
}
