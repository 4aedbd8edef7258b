/*
 * Turns the outcome of a Facebook login into a SocialLoginResponseEventBusObj, tagged "facebook",
 * on the default EventBus. On success it first asks the Graph API for the user's profile, stores
 * the returned fields in the activity's shared preferences, and only then posts a success event;
 * cancel and error post a failure event straight away.
 */
package com.telbevel.consumer.updateActivity;

import android.os.Bundle;

import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.GraphRequest;
import com.facebook.login.LoginResult;
import com.telbevel.consumer.eventBusPostClasses.SocialLoginResponseEventBusObj;

import org.greenrobot.eventbus.EventBus;

class FacebookLoginCallback implements FacebookCallback<LoginResult> {
    final NewBaseActivity activity;

    FacebookLoginCallback(NewBaseActivity newBaseActivity) {
        this.activity = newBaseActivity;
    }

    public void onSuccess(LoginResult loginResult) {
        // Runs when the profile request finishes; a null object or a response without name, id or
        // gender ends in the catch, so no event is posted for that login.
        GraphRequest newMeRequest = GraphRequest.newMeRequest(loginResult.getAccessToken(), (object, graphResponse) -> {
                try {
                    // Email is optional, so it is stored only when the response includes it.
                    if (object.has("email")) {
                        this.activity.mSharedPreference.setfacebookemail(object.getString("email"));
                    }
                    this.activity.mSharedPreference.setfacebookUserName(object.getString("name"));
                    this.activity.mSharedPreference.setFacebookId(object.getString("id"));
                    this.activity.mSharedPreference.setfacebookGender(object.getString("gender"));
                    EventBus.getDefault().post(new SocialLoginResponseEventBusObj("facebook", true));
                } catch (Exception e) {
                    e.printStackTrace();
                }
        });
        Bundle bundle = new Bundle();
        bundle.putString("fields", "id,name,email,gender,birthday,age_range");
        newMeRequest.setParameters(bundle);
        newMeRequest.executeAsync();
    }

    public void onCancel() {
        EventBus.getDefault().post(new SocialLoginResponseEventBusObj("facebook", false));
    }

    public void onError(FacebookException facebookException) {
        EventBus.getDefault().post(new SocialLoginResponseEventBusObj("facebook", false));
    }
}
