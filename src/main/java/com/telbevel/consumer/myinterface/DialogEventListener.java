package com.telbevel.consumer.myinterface;

/**
 * Callback of a dialog; action tells which button was pressed (e.g. AppConstant.POSITIVE).
 */
public interface DialogEventListener {
    void doAction(int action);
}
