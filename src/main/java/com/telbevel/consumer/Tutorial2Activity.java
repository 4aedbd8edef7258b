/*
 * Shows a tutorial layout, marks the second tutorial as seen after a 200 ms delay, and closes when
 * either the cancel view or the coupons view is tapped.
 */
package com.telbevel.consumer;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;

import com.telbevel.consumer.helper.AppSharedPreference;

/**
 * The Class providing a trotial which shown for second time to user
 *
 */
public class Tutorial2Activity extends Activity {

    /**
     * The shared prefernce.
     */
    private AppSharedPreference mprefernce;

/*
     * (non-Javadoc)
     *
     * @see android.app.Activity#onCreate(android.os.Bundle)
     */

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tutorial2);
        mprefernce = AppSharedPreference.getInstance(this);

        // The flag is written 200 ms after creation through a Handler on the creating thread.
        // Nothing cancels this Handler, so the write still happens even if the screen is closed
        // within that window.
        new Handler().postDelayed(new Runnable() {

            @Override
            public void run() {
                mprefernce.setTutorialtwo(true);
            }
        }, 200);

        findViewById(R.id.ivcancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        findViewById(R.id.ic_tutorialCoupons).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
