/*
 * Lets a fragment pass an array of values to its activity, tagged with the requesting class.
 */
package com.telbevel.consumer.myinterface;

public interface CallbackFragmentToActivity {
    void onFragmentCallback(Object[] object, Class<?> requesterTagClass);
}
