/*
 * Reports a back press with its activity, a back flag and a class tag.
 */
package com.telbevel.consumer.myinterface;

import android.app.Activity;

public interface OnFragmentBackPressed {

    void onBackPress(Activity activity, Boolean isBack , Class<?> tag);

}
