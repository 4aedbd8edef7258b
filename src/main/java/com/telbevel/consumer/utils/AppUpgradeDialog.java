/*
 * Shows a full-screen, untitled dialog that lists upgrade notes taken from the stored app version
 * status and offers to open the app's store listing or defer. The boolean argument "UPGRADE_FLAG"
 * makes the upgrade mandatory: the later button is hidden, cancellation is turned off, and the
 * back key is not consumed. Deferring, by the later button or by back when the upgrade is
 * optional, records a not-now preference and dismisses. Upgrading opens the listing and finishes
 * the host activity.
 */
package com.telbevel.consumer.utils;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.BulletSpan;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.telbevel.consumer.R;
import com.telbevel.consumer.TelbevelApplication;
import com.telbevel.consumer.apptypeface.AppTypeFace;
import com.telbevel.consumer.helper.AppSharedPreference;

public class AppUpgradeDialog extends DialogFragment implements View.OnClickListener {

    protected TextView tvUpdateMessage;

    protected TextView tvUpgrade;

    protected TextView tvLater;
    private View view;

    /**
     * True when the upgrade is mandatory; it stays false unless the arguments carry "UPGRADE_FLAG"
     * set to true.
     */
    private boolean flag = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.app_upgrade_dialog_layout, container, false);
        initView(view);
        tvUpdateMessage.setTypeface(AppTypeFace.getInstance(getActivity()).getRobotoRegularTypeface());
        tvUpgrade.setTypeface(AppTypeFace.getInstance(getActivity()).getRobotoRegularTypeface());
        tvLater.setTypeface(AppTypeFace.getInstance(getActivity()).getRobotoLightTypeface());

        if (getArguments() != null && getArguments().containsKey("UPGRADE_FLAG")) {
            flag = getArguments().getBoolean("UPGRADE_FLAG");
        }

        //populate the values
        try {
            // Fields from index 2 onward become bulleted notes and the first two are skipped, so
            // "a|b|Fix crash|New UI" gives two bullets, "Fix crash" and "New UI", each followed by
            // a blank line.
            String[] litems = AppSharedPreference.getInstance(getActivity()).getAppVersionStatus().split("\\|");
            CharSequence finalString = "";
            for (int i = 2; i < litems.length; i++) {
                String item = litems[i] + "\n \n";
                SpannableString ss2 = new SpannableString(item);
                // The span covers only the note text, not the trailing line breaks, and uses an
                // 8-pixel gap between the bullet and the text.
                ss2.setSpan(new BulletSpan(8), 0, litems[i].length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                finalString = TextUtils.concat(finalString, ss2);
                tvUpdateMessage.setText(finalString);
            }
        } catch (Exception e) {
        }

        if (flag) {
            tvLater.setVisibility(View.INVISIBLE);
            getDialog().setCancelable(false);
        }

        return view;
    }

    private void initView(View view) {
        tvUpdateMessage = view.findViewById(R.id.tv_update_message);
        tvUpgrade = view.findViewById(R.id.tv_upgrade);
        tvLater = view.findViewById(R.id.tv_later);
        tvLater.setOnClickListener(this);
        tvUpgrade.setOnClickListener(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        if (flag) {
            getDialog().setCancelable(false);
        }
        // The back key is handled here: when optional, it acts like the later button. When
        // mandatory, returning false leaves the event to the dialog, which is not cancelable then.
        getDialog().setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                if ((keyCode == KeyEvent.KEYCODE_BACK)) {
                    if (!flag) {
                        AppSharedPreference.getInstance(TelbevelApplication.getmContext()).setNotNow(true);
                        dismiss();
                        return true;
                    } else {
                        return false;
                    }
                } else
                    return false;
            }
        });
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        // This must happen before any content is set on the window, which is why it is called on
        // the fresh dialog from super.
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        if (flag) {
            dialog.setCancelable(false);
        }
        return dialog;
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        switch (id) {
            case R.id.tv_later:
                AppSharedPreference.getInstance(TelbevelApplication.getmContext()).setNotNow(true);
                dismiss();
                break;
            case R.id.tv_upgrade:
                // Launches a view intent for the app's store page and then finishes the host
                // activity.
                Intent i = new Intent(Intent.ACTION_VIEW);
                i.setData(Uri.parse("https://play.google.com/store/apps/details?id=com.telbevel.consumer"));
                getActivity().startActivity(i);
                getActivity().finish();
                break;
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog d = getDialog();
        if (d != null) {
            int width = ViewGroup.LayoutParams.MATCH_PARENT;
            int height = ViewGroup.LayoutParams.MATCH_PARENT;
            // This runs after super.onStart(), so the dialog's window exists and can be stretched
            // to fill the screen both ways.
            d.getWindow().setLayout(width, height);
        }
    }
}
