/*
 * Shows a tips screen whose OK button dismisses it and reports back to the host. The host Activity
 * is captured in onAttach as the callback, so it must implement OnClickFragment. The click handler
 * pops the back stack first and only then calls onPressed.
 */
package com.telbevel.consumer.TelbevelCamera;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.fragment.app.Fragment;

import com.telbevel.consumer.R;

@SuppressLint("ValidFragment")
public class TipsFragment extends Fragment
{
    private View view;
    private OnClickFragment onClickFragment;



    public interface OnClickFragment
    {
        public void onPressed();
    }

    @Override
    public void onAttach(Context context)
    {
        super.onAttach(context);
        // The cast throws ClassCastException if the host Activity does not implement
        // OnClickFragment.
        onClickFragment = ((OnClickFragment) context);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        view = inflater.inflate(R.layout.receipt_tips_layout, container, false);

        Button buttonOk = (Button) view.findViewById(R.id.btn_ok);
        buttonOk.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                getFragmentManager().popBackStackImmediate();
                onClickFragment.onPressed();
            }
        });
        return view;
    }
}
