/*
 * Reports only whether an API call succeeded or failed, with no result data.
 */
package com.telbevel.consumer.myinterface;

public interface CallbackApiResponse {

    void onSuccess();

    void onFailed();

}
