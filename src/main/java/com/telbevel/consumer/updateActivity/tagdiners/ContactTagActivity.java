/*
 * Hosts the contact-tagging flow in one container and switches between the contact list and the
 * summary list. Back, from either the header arrow or the system key, goes from the summary to a
 * new contact list and finishes the activity from the list. A Notification taken from the
 * "RECEIPT" extra is kept in a static field for other classes, and is cleared when the activity is
 * destroyed.
 */
package com.telbevel.consumer.updateActivity.tagdiners;

import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.telbevel.consumer.R;
import com.telbevel.consumer.apptypeface.AppTypeFace;
import com.telbevel.consumer.beannotification.Notification;

public class ContactTagActivity extends AppCompatActivity {

    /**
     * Static, so other classes can read it through getNotification without a reference to the
     * activity. Each onCreate overwrites it and onDestroy sets it to null.
     */
    private static Notification notification;

    protected TextView txtHeader;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // A window feature has to be requested before the content view is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contact);
        txtHeader = (TextView) findViewById(R.id.txtHeader);
        findViewById(R.id.imgBack).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.container);
                if (fragment instanceof SummeryContactListFragment) {
                    inflateContactListFragment();
                } else {
                    finish();
                }
            }
        });
        txtHeader.setTypeface(AppTypeFace.getInstance(this).getRobotoLightTypeface());
        notification = (Notification) getIntent().getSerializableExtra("RECEIPT");
        inflateContactListFragment();
    }

    /**
     * Each call builds a new ContactListFragment, which reloads its contacts.
     * commitAllowingStateLoss lets the replacement run even after the state has been saved.
     */
    public void inflateContactListFragment() {
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.container, new ContactListFragment())
                .addToBackStack(null).commitAllowingStateLoss();
    }

    public void inflateSummeryContactListFragment() {
        try {
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.container,
                            new SummeryContactListFragment())
                    .addToBackStack(null).commitAllowingStateLoss();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The summary is left by replacing it with a new contact list rather than popping the back
     * stack, and any other fragment finishes the activity.
     */
    @Override
    public void onBackPressed() {
        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.container);
        if (fragment instanceof SummeryContactListFragment) {
            inflateContactListFragment();
        } else {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        notification = null;
        super.onDestroy();
    }

    public static Notification getNotification() {
        return notification;
    }

    public static void setNotification(Notification notification) {
        ContactTagActivity.notification = notification;
    }
}
