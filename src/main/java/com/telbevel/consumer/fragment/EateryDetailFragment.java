package com.telbevel.consumer.fragment;

import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.telbevel.consumer.HomeActivity;
import com.telbevel.consumer.R;
import com.telbevel.consumer.TelbevelApplication;
import com.telbevel.consumer.apptypeface.AppTypeFace;
import com.telbevel.consumer.async.CommonAsyncTask;
import com.telbevel.consumer.beanFavRestaurent.ProducerAddress;
import com.telbevel.consumer.beanFavRestaurent.UserProducer;
import com.telbevel.consumer.beanremovefavoriteeatery.ResGetSuccessResponse;
import com.telbevel.consumer.beanunblockeatery.ReqUnblockEatery;
import com.telbevel.consumer.constant.AppConstant;
import com.telbevel.consumer.constant.AppNetworkConstant;
import com.telbevel.consumer.helper.AppSharedPreference;
import com.telbevel.consumer.helper.CheckConnection;
import com.telbevel.consumer.myinterface.ParserCallbackInterface;

import java.util.ArrayList;
import java.util.List;

/**
 * Details of one eatery from the favourite, blocked or rated eatery lists. The list screen that
 * opened it is kept so a change made here reaches its list: from BlockEateryFragment the eatery
 * can be unblocked, from FavoriteRestaurantFragment it can be added to or removed from the
 * favourites (sent by that screen when it stops), and from RestaurantRatingFragment it is shown
 * with the user's rating. Arguments: "isFav" (boolean) and "from" (the favourites mode, or
 * "Ratings").
 */
public class EateryDetailFragment extends Fragment implements View.OnClickListener {

    private UserProducer mUserProducer;
    private Fragment mCallerFragment;
    private View mView;
    private Button mActionButton;
    private boolean mIsFav;
    private String mFrom;
    private AppSharedPreference mSharedPreference;
    private TelbevelApplication telbevelApplication;

    public EateryDetailFragment() {
    }

    public EateryDetailFragment(UserProducer userProducer, Fragment callerFragment) {
        mUserProducer = userProducer;
        mCallerFragment = callerFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        try {
            telbevelApplication = (TelbevelApplication) TelbevelApplication.getmContext();
            telbevelApplication.setCrashlyticsProperty(getActivity(), this);
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.fragment_eatery_detail, container, false);
        mSharedPreference = AppSharedPreference.getInstance(getActivity());
        if (getArguments() != null) {
            mIsFav = getArguments().getBoolean("isFav", false);
            mFrom = getArguments().getString("from");
        }
        mActionButton = (Button) mView.findViewById(R.id.btn_eatery_action);
        mActionButton.setOnClickListener(this);
        setTypeface();
        if (mUserProducer != null) {
            setEateryData();
        }
        setActionButton();
        return mView;
    }

    @Override
    public void onResume() {
        ((HomeActivity) getActivity()).setHomeScreenHeader(getString(R.string.eatery_detail_header));
        ((HomeActivity) getActivity()).setBackButtonVisibility(true);
        super.onResume();
    }

    private void setTypeface() {
        AppTypeFace typeFace = AppTypeFace.getInstance(getActivity());
        ((TextView) mView.findViewById(R.id.tv_eatery_name)).setTypeface(typeFace.getRobotoMediumTypeface());
        ((TextView) mView.findViewById(R.id.tv_eatery_cuisine)).setTypeface(typeFace.getRobotoLightTypeface());
        ((TextView) mView.findViewById(R.id.tv_eatery_address)).setTypeface(typeFace.getRobotoRegularTypeface());
        mActionButton.setTypeface(typeFace.getRobotoRegularTypeface());
    }

    /**
     * Fills name, cuisines, price category, address, phone numbers and rating. Values the server
     * did not send leave their row hidden.
     */
    private void setEateryData() {
        ((TextView) mView.findViewById(R.id.tv_eatery_name)).setText(mUserProducer.getProducerName());

        setRow(R.id.tv_eatery_cuisine, mUserProducer.getCuisines() != null
                ? TextUtils.join(", ", mUserProducer.getCuisines()) : null);
        setRow(R.id.tv_eatery_price, mUserProducer.getPriceCategory());
        setRow(R.id.tv_eatery_address, getAddressText(mUserProducer.getProducerAddress()));
        setRow(R.id.tv_eatery_phone, mUserProducer.getPhoneNo() != null
                ? TextUtils.join("\n", mUserProducer.getPhoneNo()) : null);

        // The rated-eateries list shows the user's own rating; the other lists show the average.
        if ("Ratings".equalsIgnoreCase(mFrom)) {
            setRow(R.id.tv_eatery_rating, getString(R.string.eatery_detail_your_rating, mUserProducer.getUserRating()));
        } else if (mUserProducer.getAverageConsumerRating() > 0) {
            setRow(R.id.tv_eatery_rating, getString(R.string.eatery_detail_average_rating, mUserProducer.getAverageConsumerRating()));
        } else {
            setRow(R.id.tv_eatery_rating, null);
        }
    }

    private void setRow(int viewId, String text) {
        TextView textView = (TextView) mView.findViewById(viewId);
        if (text != null && text.trim().length() > 0) {
            textView.setText(text);
            textView.setVisibility(View.VISIBLE);
        } else {
            textView.setVisibility(View.GONE);
        }
    }

    /**
     * Address line 1, line 2, neighbourhood, then "city, zip", one per line.
     */
    private String getAddressText(ProducerAddress address) {
        if (address == null) {
            return null;
        }
        List<String> lines = new ArrayList<>();
        if (address.getAddressLine1() != null && address.getAddressLine1().length() > 0) {
            lines.add(address.getAddressLine1());
        }
        if (address.getAddressLine2() != null && address.getAddressLine2().length() > 0) {
            lines.add(address.getAddressLine2());
        }
        if (address.getNeighbourhood() != null && address.getNeighbourhood().length() > 0) {
            lines.add(address.getNeighbourhood());
        }
        String city = address.getCity() != null ? address.getCity() : "";
        if (address.getZipCode() != null && address.getZipCode().length() > 0) {
            city = city.length() > 0 ? city + ", " + address.getZipCode() : address.getZipCode();
        }
        if (city.length() > 0) {
            lines.add(city);
        }
        return TextUtils.join("\n", lines);
    }

    /**
     * Unblock from the blocked list, remove/add favourite from the favourites list, and no action
     * from the ratings list.
     */
    private void setActionButton() {
        if (mCallerFragment instanceof BlockEateryFragment) {
            mActionButton.setText(R.string.eatery_detail_unblock);
            mActionButton.setVisibility(View.VISIBLE);
        } else if (mCallerFragment instanceof FavoriteRestaurantFragment) {
            mActionButton.setText(mIsFav ? R.string.eatery_detail_remove_favorite : R.string.eatery_detail_add_favorite);
            mActionButton.setVisibility(View.VISIBLE);
        } else {
            mActionButton.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_eatery_action && mUserProducer != null) {
            if (mCallerFragment instanceof BlockEateryFragment) {
                unblockEatery();
            } else if (mCallerFragment instanceof FavoriteRestaurantFragment) {
                changeFavorite();
            }
        }
    }

    /**
     * The favourites screen collects the change and sends it when it stops. Outside the critics
     * list a removed favourite also leaves that screen's list; the critics list keeps the row and
     * only flips its heart.
     */
    private void changeFavorite() {
        FavoriteRestaurantFragment favoriteFragment = (FavoriteRestaurantFragment) mCallerFragment;
        // addRemoveFromFavorite takes true for a removal and false for an addition.
        favoriteFragment.addRemoveFromFavorite(mUserProducer, mIsFav);
        mUserProducer.setIsFavorite(!mIsFav);
        if (mIsFav && !"OPTION_CRITICS".equalsIgnoreCase(mFrom)) {
            favoriteFragment.setNewList(mUserProducer);
        }
        mIsFav = !mIsFav;
        setActionButton();
    }

    /**
     * Sends the unblock at once; on success the eatery leaves the blocked list and this screen
     * closes.
     */
    private void unblockEatery() {
        if (!CheckConnection.isConnected()) {
            Toast.makeText(getActivity(), getString(R.string.pleaseEnableInternetConnectionMsg), Toast.LENGTH_SHORT).show();
            return;
        }
        ReqUnblockEatery reqUnblockEatery = new ReqUnblockEatery();
        List<String> producerIds = new ArrayList<>();
        producerIds.add(mUserProducer.getProducerId());
        reqUnblockEatery.setProducerIds(producerIds);
        reqUnblockEatery.setUserId(mSharedPreference.getUserId());

        ParserCallbackInterface callback = new ParserCallbackInterface() {
            @Override
            public void onSuccess(Object response) {
                if (response != null && response instanceof ResGetSuccessResponse) {
                    ResGetSuccessResponse result = (ResGetSuccessResponse) response;
                    if (result.getStatusCode() != null && result.getStatusCode() == AppNetworkConstant.SUCCESS) {
                        ((BlockEateryFragment) mCallerFragment).setNewList(mUserProducer);
                        if (getActivity() != null) {
                            getActivity().getSupportFragmentManager().popBackStack();
                        }
                    }
                }
            }

            @Override
            public void onError(Exception exception, int errorCode) {

            }
        };
        new CommonAsyncTask<>(getActivity(), callback, "consumer/profile/unblockEatery", AppConstant.POST,
                reqUnblockEatery, ResGetSuccessResponse.class, true, null, getString(R.string.pleaseWait))
                .executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new ReqUnblockEatery[0]);
    }
}
