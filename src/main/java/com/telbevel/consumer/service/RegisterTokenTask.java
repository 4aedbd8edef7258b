/*
 * Thread that registers this device's push token with the server, but only when a connection is
 * available. It sends the stored user id and registration id with a fixed platform value, and
 * saves the ARN from the response in shared preferences. The call is subscribed on the io
 * scheduler, so run returns before any response arrives.
 */
package com.telbevel.consumer.service;

import com.telbevel.consumer.TelbevelApplication;
import com.telbevel.consumer.beannotification.ReqRegisterToken;
import com.telbevel.consumer.beannotification.ResRegisterToken;
import com.telbevel.consumer.helper.AppSharedPreference;
import com.telbevel.consumer.helper.CheckConnection;
import com.telbevel.consumer.network.NetworkServiceApi;

import android.util.Log;

import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

public class RegisterTokenTask extends Thread{
    private TelbevelApplication mapApplication;

    public RegisterTokenTask() {
        // The cast relies on getmContext returning the application object itself.
        mapApplication = (TelbevelApplication) TelbevelApplication.getmContext();
    }

    public void run() {
        super.run();
        if (CheckConnection.isConnected()) {
            ReqRegisterToken request = new ReqRegisterToken();
            // The user id and registration id are read from preferences when run executes, not
            // when the task is built.
            request.setUserId(AppSharedPreference.getInstance(mapApplication).getUserId());
            request.setPlatform("GCM");
            request.setToken(AppSharedPreference.getInstance(mapApplication).getRegistrationId());
            NetworkServiceApi networkServiceApi = mapApplication.createRetrofitInstance().create(NetworkServiceApi.class);
            networkServiceApi.getRegisterPushTokenService(request).subscribeOn(Schedulers.io())
                     .subscribe(new Consumer<ResRegisterToken>() {
                         public void accept(ResRegisterToken pojo){
                             // Only the ARN from the response is stored. Errors are only logged, so
                             // the previously stored ARN stays.
                             AppSharedPreference.getInstance(mapApplication).setTokenARN(pojo.getArn());

                         }
                     }, new Consumer<Throwable>() {
                         public void accept(Throwable throwable){
                             Log.e("RegisterTokenTask", "Push token registration failed", throwable);
                         }
                     });
        }

    }
}
