/*
 * Shows the user's push-notification settings as toggles backed by one in-memory list, filled from
 * the server when the view is built and posted back when the fragment stops. The adapter and both
 * requests share mPreferences, and mLoaded orders them: the write in onStop happens only after a
 * successful read.
 */
package com.telbevel.consumer.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import com.telbevel.consumer.R;
import com.telbevel.consumer.adapter.NotificationPrefrencesAdpater;
import com.telbevel.consumer.async.CommonAsyncTask;
import com.telbevel.consumer.beanremovefavoriteeatery.ResGetSuccessResponse;
import com.telbevel.consumer.beansettingnotification.NotificationPreference;
import com.telbevel.consumer.beansettingnotification.ReqUpdateNotificationPrefrences;
import com.telbevel.consumer.beansettingnotification.ResNotificationPrefrences;
import com.telbevel.consumer.constant.AppConstant;
import com.telbevel.consumer.constant.AppNetworkConstant;
import com.telbevel.consumer.helper.AppSharedPreference;
import com.telbevel.consumer.helper.CheckConnection;
import com.telbevel.consumer.helper.ToastMessage;
import com.telbevel.consumer.myinterface.ParserCallbackInterface;

import java.util.ArrayList;
import java.util.List;

/**
 * Settings "push notification": the user's notification kinds, a toggle each. The list comes from
 * getNotificationPreferences; the toggles write into it, and the list is sent back through
 * updateNotificationPreferences when the screen is left, as the other Settings lists save theirs.
 */
public class NotificationPreferencesFragment extends Fragment {

    /**
     * Final because the adapter keeps this same instance, so loaded data is refilled into it
     * rather than replacing it.
     */
    private final List<NotificationPreference> mPreferences = new ArrayList<>();
    private NotificationPrefrencesAdpater mAdapter;
    /**
     * Set only after a successful read, and never cleared after that.
     */
    private boolean mLoaded;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_notification_preferences, container, false);
        mAdapter = new NotificationPrefrencesAdpater(this, mPreferences);
        ((ListView) view.findViewById(R.id.list_notification_preferences)).setAdapter(mAdapter);
        // A read is sent each time the view is created, so returning to the screen reloads the
        // list from the server.
        getPreferences();
        return view;
    }

    private void getPreferences() {
        // Offline, only a toast is shown; mLoaded stays false, so onStop sends nothing either.
        if (!CheckConnection.isConnected()) {
            ToastMessage.getInstance(getActivity()).showLongMessage(getString(R.string.pleaseEnableInternetConnectionMsg));
            return;
        }
        ReqUpdateNotificationPrefrences request = new ReqUpdateNotificationPrefrences();
        request.setUserId(AppSharedPreference.getInstance(getActivity()).getUserId());
        // The read uses the update request type with no list, carrying only the user id.
        request.setNotificationPreferences(null);
        new CommonAsyncTask<>(getActivity(), new ParserCallbackInterface() {
            @Override
            public void onSuccess(Object response) {
                // The isAdded check skips responses that arrive after the fragment has left its
                // activity.
                if (isAdded() && response instanceof ResNotificationPrefrences
                        && ((ResNotificationPrefrences) response).getStatusCode() == AppNetworkConstant.SUCCESS) {
                    // Clearing before addAll avoids duplicate rows if a later read lands on a list
                    // that is already filled.
                    mPreferences.clear();
                    mPreferences.addAll(((ResNotificationPrefrences) response).getNotificationPreferences());
                    mLoaded = true;
                    mAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onError(Exception error, int errorCode) {
            }
        }, "consumer/notification/getNotificationPreferences", AppConstant.POST, request,
                ResNotificationPrefrences.class, true, null, "Please wait...").execute();
    }

    @Override
    public void onStop() {
        // Nothing is sent unless the list was read, so an unread screen never switches all off.
        if (mLoaded && CheckConnection.isConnected()) {
            ReqUpdateNotificationPrefrences request = new ReqUpdateNotificationPrefrences();
            request.setUserId(AppSharedPreference.getInstance(getActivity()).getUserId());
            request.setNotificationPreferences(mPreferences);
            // With no callback and a null message, no progress dialog is shown and the result is
            // not read.
            new CommonAsyncTask<>(getActivity(), null, "consumer/notification/updateNotificationPreferences",
                    AppConstant.POST, request, ResGetSuccessResponse.class, true, null, null).execute();
        }
        super.onStop();
    }
}
