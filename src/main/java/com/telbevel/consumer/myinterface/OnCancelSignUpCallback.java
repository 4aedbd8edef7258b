/*
 * Tells a listener that sign-up was cancelled, with a message and an int giving its source.
 */
package com.telbevel.consumer.myinterface;

public interface OnCancelSignUpCallback {
    void cancelUserSignUp(int messageSource, String message);
}
