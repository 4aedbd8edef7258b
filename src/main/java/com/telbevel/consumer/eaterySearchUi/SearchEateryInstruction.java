/*
 * Shows search instructions with a "do not show again" check box and an OK button that sends the
 * box's state to the host activity. onAttach must run before the view is built, because initUi
 * reads preferences and resources through the application object stored there. The fragment
 * arguments decide which parts appear. Instances made by newInstance carry the flag, so they show
 * neither the OK button nor the instruction row.
 */
package com.telbevel.consumer.eaterySearchUi;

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

public class SearchEateryInstruction extends Fragment {

    protected TelbevelApplication application;
    /**
     * Set in onAttach from the host activity, so a host that does not implement the interface
     * fails there with a ClassCastException.
     */
    SearchEateryInstructionInterface instructionInterface;

    public interface SearchEateryInstructionInterface{
        void searchInstructionOkPressEvent(Boolean isCheckBoxSelected);
    }

    /**
     * Mirrors the check box and is kept in step by its change listener. Its value is sent when OK
     * is pressed.
     */
    private boolean checkBoxStatus = false;

    public static SearchEateryInstruction newInstance(){
        SearchEateryInstruction mapInstruction = new SearchEateryInstruction();
        Bundle bundle = new Bundle();
        // The flag set to true makes initUi hide both the OK button and the instruction row.
        bundle.putBoolean("didnotshowbutton",true);
        mapInstruction.setArguments(bundle);
        return mapInstruction;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        instructionInterface = (SearchEateryInstructionInterface) getActivity();
        application = (TelbevelApplication) TelbevelApplication.getmContext();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_search_eatery_instruction, container, false);
        initUi(rootView);
        return rootView;
    }

    private void initUi(View rootView) {
        final CheckBox checkBox = (CheckBox) rootView.findViewById(R.id.checkbox_selected_not_show);

        // This visibility is overridden to GONE at the end of the method when the arguments carry
        // the flag set to true.
        if(Boolean.valueOf(AppSharedPreference.getInstance(application).getDisableDontShowCB() )){
            rootView.findViewById(R.id.rl_instruction).setVisibility(View.INVISIBLE);
        }else{
            rootView.findViewById(R.id.rl_instruction).setVisibility(View.VISIBLE);
        }

        checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                checkBoxStatus = isChecked;
            }
        });

        TextView dontshowTv = (TextView) rootView.findViewById(R.id.dontshowTv);
        // Tapping the label toggles the box. setChecked fires the change listener, which stores
        // the same value again.
        dontshowTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(checkBoxStatus){
                    checkBoxStatus = false;
                    checkBox.setChecked(checkBoxStatus);
                }else{
                    checkBoxStatus = true;
                    checkBox.setChecked(checkBoxStatus);
                }
            }
        });

        Button okButton = (Button) rootView.findViewById(R.id.btn_ok);
        // There are three cases. Arguments with the key hide the OK button. Arguments without the
        // key keep the layout's button visibility and tint the frame. No arguments show the button
        // and tint the frame.
        if(getArguments() != null) {
            if (getArguments().containsKey("didnotshowbutton")) {
                okButton.setVisibility(View.GONE);
            } else {
                rootView.findViewById(R.id.mailFrame).setBackgroundColor(application.getResources().getColor(R.color.transulenthigh));
            }
        }else {
            okButton.setVisibility(View.VISIBLE);
            rootView.findViewById(R.id.mailFrame).setBackgroundColor(application.getResources().getColor(R.color.transulenthigh));
        }

        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sends the current state whether the box is checked or not.
                instructionInterface.searchInstructionOkPressEvent(checkBoxStatus);
            }
        });

        if(getArguments() != null) {
            Bundle bundle = getArguments();
            // Only a stored true hides the row. A key stored as false leaves the row visible,
            // though the OK button is already GONE from the earlier check.
            if (bundle.containsKey("didnotshowbutton") && Boolean.valueOf(bundle.getBoolean("didnotshowbutton"))){
                okButton.setVisibility(View.GONE);
                rootView.findViewById(R.id.rl_instruction).setVisibility(View.GONE);
            }
        }
    }
}
