/*
 * A fragment that shows camera capture instructions with a "don't show again" checkbox and an OK
 * button. The host activity is expected to implement SkipMealCameraInstruction. Tapping OK passes
 * the current checkbox state to onClickSkip, and this fragment stores nothing itself. A shared
 * preference can hide the instruction panel. The fragment arguments choose the layout:
 * newInstance() hides both the button and the panel, while a fragment with no arguments shows the
 * button over a translucent background.
 */
package com.telbevel.consumer.cameracapture;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.telbevel.consumer.R;
import com.telbevel.consumer.TelbevelApplication;
import com.telbevel.consumer.helper.AppSharedPreference;

public class CaptureReceiptInstruction extends Fragment {


    /**
     * Set in onAttach by casting the host activity; stays null when that cast fails, because the
     * exception is swallowed.
     */
    SkipMealCameraInstruction skipMealCameraInstruction;
    protected TelbevelApplication application;
    /**
     * Mirrors the checkbox; the checkbox listener and the label click handler both write it, and
     * the OK button reads it.
     */
    private boolean checkBoxStatus = false;

    public CaptureReceiptInstruction() {
        // Required empty public constructor
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        application = (TelbevelApplication) TelbevelApplication.getmContext();
        try {
            skipMealCameraInstruction = (SkipMealCameraInstruction) getActivity();
        } catch (Exception e) {
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        // The application reference is fetched again here, before super.onCreate, and any failure,
        // including the Crashlytics setup, is only printed.
        try {
            application = (TelbevelApplication) TelbevelApplication.getmContext();
            application.setCrashlyticsProperty(getActivity(), this);
        } catch (Exception e) {
            e.printStackTrace();
        }

        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater,final ViewGroup container, Bundle bundle) {
        View mView = inflater.inflate(R.layout.fragment_upload_meal_instruction_view, container, false);
        final CheckBox checkBox = (CheckBox) mView.findViewById(R.id.checkbox_selected_not_show);
        // When the stored flag is true the panel is made INVISIBLE, so it keeps its layout space
        // instead of collapsing.
        if(Boolean.valueOf(AppSharedPreference.getInstance(application).getDisableDontShowCameraInst())) {
            mView.findViewById(R.id.rl_instruction).setVisibility(View.INVISIBLE);
        }
            else
            {
                mView.findViewById(R.id.rl_instruction).setVisibility(View.VISIBLE);
            }
            // Keeps checkBoxStatus equal to the checked state, including changes made by
            // setChecked from the label handler below.
            checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                    checkBoxStatus = b;
                }
            });

            TextView dontshowTv=(TextView)mView.findViewById(R.id.dontshowTv);
            // Tapping the label flips the state and pushes it to the checkbox; the checkbox
            // listener then writes the same value back.
            dontshowTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(checkBoxStatus)
                    {
                        checkBoxStatus=false;
                        checkBox.setChecked(checkBoxStatus);

                    }else
                    {
                        checkBoxStatus=true;
                        checkBox.setChecked(checkBoxStatus);
                    }
                }
            });
            Button buttonOk = (Button) mView.findViewById(R.id.btn_ok);

            // First pass over the arguments. If the key is present the button is GONE; if
            // arguments exist without the key, or there are none, the frame gets the translucent
            // background, and with no arguments the button is forced visible.
            if(getArguments()!=null){
                if (getArguments().containsKey("didnotshowbutton")) {
                    buttonOk.setVisibility(View.GONE);
                } else {
                    mView.findViewById(R.id.uploadinstructionFrame).setBackgroundColor(application.getResources().getColor(R.color.transulenthigh));
                }
            }else{
                buttonOk.setVisibility(View.VISIBLE);
                mView.findViewById(R.id.uploadinstructionFrame).setBackgroundColor(application.getResources().getColor(R.color.transulenthigh));
            }


            // The host decides what to do with the checkbox state; if skipMealCameraInstruction is
            // null this listener has no target.
            buttonOk.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    skipMealCameraInstruction.onClickSkip(checkBoxStatus);
                }
            });

            // Second pass: when the flag is true the button ends up INVISIBLE rather than GONE, so
            // it keeps its space. For example, newInstance() sets true, so the button goes GONE
            // and then INVISIBLE, and the panel is hidden whatever the preference says. A false
            // value leaves the button GONE.
            if (getArguments() != null) {

                Bundle arguments = getArguments();
                if (arguments.containsKey("didnotshowbutton")) {
                    if (Boolean.valueOf(arguments.getBoolean("didnotshowbutton"))) {
                        buttonOk.setVisibility(View.INVISIBLE);
                        mView.findViewById(R.id.rl_instruction).setVisibility(View.INVISIBLE);
                    }
                }
            }

            return mView;
        }

        @Override
        public void onDetach() {
            super.onDetach();
        }


        /**
         * Implemented by the host activity; receives the checkbox state at the moment OK is
         * tapped.
         */
        public interface SkipMealCameraInstruction {
            void onClickSkip(Boolean inst);
        }


        /**
         * Always stores didnotshowbutton = true, which selects the no-button, no-panel mode traced
         * above.
         */
        public static CaptureReceiptInstruction newInstance() {
            CaptureReceiptInstruction fragment = new CaptureReceiptInstruction();
            Bundle args = new Bundle();
            args.putBoolean("didnotshowbutton", true);
            fragment.setArguments(args);
            return fragment;
        }
    }
