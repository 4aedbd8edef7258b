/*
 * Delivers a finished service call's response model to a listener.
 */
package com.telbevel.consumer.myinterface;

import com.telbevel.consumer.model.ResponseModel;

public interface NetworkListner {
    void onCompleteServiceHit(ResponseModel responseModel);

}
