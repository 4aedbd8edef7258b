/*
 * Shows one winner entry from the list held by a ViewYottoFragment host: the user name, the
 * location name and a circle-cropped profile picture. initializeView finds the host, picks the
 * entry at the "pos" position, fills the texts and starts the image load. settypeface then applies
 * Roboto Regular to three text views and relies on the views and typeface looked up before it. The
 * picture is tried from Picasso's cache first and requested again without the offline restriction
 * if that fails.
 */
package com.telbevel.consumer.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.squareup.picasso.Callback;
import com.squareup.picasso.NetworkPolicy;
import com.squareup.picasso.Picasso;
import com.telbevel.consumer.R;
import com.telbevel.consumer.TelbevelApplication;
import com.telbevel.consumer.apptypeface.AppTypeFace;
import com.telbevel.consumer.beanyotto.YottoWinners;
import com.telbevel.consumer.camera.PicassoCircleTransform;
import com.telbevel.consumer.constant.AppNetworkConstant;

public class ViewYottoWinnerFragment extends Fragment {


    private View     mYottowinnerview;
    private AppTypeFace mApptypeface;
    private TextView    mtvName,mtv_Address;
    private YottoWinners mWinnerData;
    private String    imageUrl = "";
    private int mPosition ;
    /**
     * Host that owns the winner list; null until set by the constructor or, in initializeView, by
     * the parent fragment.
     */
    private  Fragment mFragment=null;
    private TelbevelApplication telbevelApplication;
    public ViewYottoWinnerFragment() {}
    /**
     * The host is needed to find the winner data. The no-argument constructor leaves mFragment
     * null, in which case the parent fragment is used as the host.
     */
    public ViewYottoWinnerFragment (Fragment fragment)
    {
        this.mFragment=fragment;

    }
    @Override public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            telbevelApplication=(TelbevelApplication) TelbevelApplication.getmContext();
            telbevelApplication.setCrashlyticsProperty(getActivity(),this);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        mYottowinnerview = inflater.inflate(R.layout.yottowinnerlist, container, false);
        initializeView();
        settypeface();
        return mYottowinnerview;
    }

    private void initializeView() {
        // A bundle without "pos" reads as 0; only a fragment without arguments defaults to
        // position 1.
        mPosition= getArguments() !=null ? getArguments().getInt("pos"):1;
        if (mFragment == null)
            mFragment = getParentFragment();
        try {
            if (mFragment != null) {
                // A host of any other type, or a failing lookup such as an out-of-range position,
                // leaves mWinnerData null, and the texts and image keep their layout defaults.
                if (mFragment instanceof ViewYottoFragment)
                    mWinnerData=((ViewYottoFragment) mFragment).getYottoList().get(mPosition);
            }
        }catch (Exception e)
        {
            e.printStackTrace();
        }
        mApptypeface=AppTypeFace.getInstance(getActivity());
        mtvName    = (TextView)mYottowinnerview.findViewById(R.id.tv_winnerName);
        mtv_Address= (TextView)mYottowinnerview.findViewById(R.id.tv_winner_address);
        if (mWinnerData != null) {
            try {
                // Null fields are skipped, so the text view keeps whatever the layout set.
                if (mWinnerData.getUsername() != null)
                {
                    mtvName.setText(mWinnerData.getUsername());
                }
                if (mWinnerData.getLocName() != null)
                {
                    mtv_Address.setText(mWinnerData.getLocName());
                }
                imageUrl = mWinnerData.getProfilePicURL();
                if (imageUrl != null && !imageUrl.equalsIgnoreCase("")) {
                    // Values without "http" are treated as relative keys and prefixed with the
                    // base URL constant, e.g. "img/a.png" becomes that base followed by
                    // "img/a.png".
                    if (!imageUrl.contains("http"))
                        imageUrl = AppNetworkConstant.S3_AMAZONE_URL + imageUrl;
                    Picasso.get().load(imageUrl)
                            .networkPolicy(NetworkPolicy.OFFLINE)
                            .transform(new PicassoCircleTransform())
                            .placeholder(R.drawable.settings_personal_icon)
                            .into((ImageView) mYottowinnerview.findViewById(R.id.iv_yotto_winner), new Callback() {
                        // Nothing to do on success, since the loaded picture simply replaces the
                        // placeholder.
                        @Override public void onSuccess() {

                        }

                        @Override public void onError(Exception e) {
                            onError();
                        }

                        public void onException() {
                            onError();

                        }

                        // The retry repeats the same transform and placeholder without a network
                        // restriction and without a callback, so its outcome is not observed.
                        public void onError() {
                            try {
                                Picasso.get().load(imageUrl)
                                        .transform(new PicassoCircleTransform())
                                        .placeholder(R.drawable.settings_personal_icon)
                                        .into((ImageView) mYottowinnerview.findViewById(R.id.iv_yotto_winner));
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });
                }
            }catch (Exception e){
                e.printStackTrace();
            }
        }
    }
    /**
     * Must run after initializeView, which assigns mApptypeface and the two text views used here.
     */
    private void settypeface()
    {
        mtvName.setTypeface(mApptypeface.getRobotoRegularTypeface());

        mtv_Address.setTypeface(mApptypeface.getRobotoRegularTypeface());

        ((TextView) mYottowinnerview.findViewById(R.id.tv_winner)).setTypeface(mApptypeface.getRobotoRegularTypeface());

    }

}
