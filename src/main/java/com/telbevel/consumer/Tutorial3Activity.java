/*
 * Shows the third tutorial layout, records it as seen straight away in AppSharedPreference, and
 * closes when any of seven views is tapped. Unlike the second tutorial, the flag is set
 * synchronously in onCreate, so it is saved even if the screen is left at once.
 */
package com.telbevel.consumer;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import com.telbevel.consumer.apptypeface.AppTypeFace;
import com.telbevel.consumer.helper.AppSharedPreference;

/**
 * The Class providing a trotial which shown for third time to user
 *
 */
public class Tutorial3Activity extends Activity {

    /**
     * The mtype face.
     */
    private AppTypeFace mTypeFace;

    /**
     * The mpreference.
     */
    private AppSharedPreference mpreference;

    /*
     * (non-Javadoc)
     *
     * @see android.app.Activity#onCreate(android.os.Bundle)
     */

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tutorial3);

        mTypeFace = AppTypeFace.getInstance(this);
        mpreference = AppSharedPreference.getInstance(this);
        // The flag is set before any listener is attached, so the tutorial counts as shown as soon
        // as the layout is created.
        mpreference.setTutorialThree(true);

        // Each of the seven views below only calls finish, so a tap on any of these areas
        // dismisses the tutorial with no other effect.
        findViewById(R.id.layFaq).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        findViewById(R.id.tvskips).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        findViewById(R.id.layTopOption).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });


        findViewById(R.id.layAuction).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        findViewById(R.id.layTop).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });


        findViewById(R.id.layBottom).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        findViewById(R.id.linearOne).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
