/*
 * Pairs a Receipt with an int position. Both are set at construction and can be replaced through
 * setters.
 */
package com.telbevel.consumer.eventBusPostClasses;

import com.telbevel.consumer.beanuploadhistory.Receipt;

public class ReUploadMealReceiptEvent {

    private Receipt receipt;
    private int reUploadMealPosition;

    /**
     * Both values are stored as given. The position is not checked against any list size, and a
     * null receipt is accepted.
     */
    public ReUploadMealReceiptEvent(Receipt receipt, int reUploadMealPosition) {
        this.receipt = receipt;
        this.reUploadMealPosition = reUploadMealPosition;
    }

    public int getReUploadMealPosition() {
        return reUploadMealPosition;
    }

    public void setReUploadMealPosition(int reUploadMealPosition) {
        this.reUploadMealPosition = reUploadMealPosition;
    }

    public Receipt getReceipt() {
        return receipt;
    }

    public void setReceipt(Receipt receipt) {
        this.receipt = receipt;
    }
}
