/*
 * Handles the referrer dialog on NewBaseActivity. Accepting shows SignupFragment in the
 * full-screen container; declining clears the stored referrer campaign and QR code and resets the
 * activity's referrer flag.
 */
package com.telbevel.consumer.updateActivity;

import com.telbevel.consumer.R;
import com.telbevel.consumer.fragment.SignupFragment;
import com.telbevel.consumer.myinterface.OnDialogClickListener;

class ReferrerDialogListener implements OnDialogClickListener {
    final NewBaseActivity activity;

    ReferrerDialogListener(NewBaseActivity newBaseActivity) {
        this.activity = newBaseActivity;
    }

    public void onClickPositive() {
        // commitAllowingStateLoss lets the swap go through even after the activity's state has
        // been saved.
        this.activity.getSupportFragmentManager().beginTransaction().replace(R.id.containerFull, new SignupFragment()).commitAllowingStateLoss();
    }

    public void onClickNegative() {
        this.activity.mSharedPreference.setReferrerCampaignId(null);
        this.activity.mSharedPreference.setReferrerQRCode(null);
        this.activity.isReferrerQrCode = false;
    }
}
