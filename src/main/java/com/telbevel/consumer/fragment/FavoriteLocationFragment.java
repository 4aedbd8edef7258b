/*
 * Shows the user's saved favorite locations in a list and lets the user remove one after
 * confirming. onCreateView reads the stored latitude. If it is present and non-zero,
 * fetchUserlocationService posts a request and appends the returned locations to mLocationList.
 * Otherwise the empty label is shown. mLocationList is the same instance the adapter was built
 * with, so changing it in place and calling notifyDataSetChanged refreshes the rows.
 * remoFavLocation takes a position in that list, drops the entry locally, then posts a removal
 * request whose response is not handled.
 */
package com.telbevel.consumer.fragment;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.telbevel.consumer.R;
import com.telbevel.consumer.TelbevelApplication;
import com.telbevel.consumer.adapter.FavLocationAdapter;
import com.telbevel.consumer.apptypeface.AppTypeFace;
import com.telbevel.consumer.async.CommonAsyncTask;
import com.telbevel.consumer.beanfetchuserlocation.FavoriteLocation;
import com.telbevel.consumer.beanfetchuserlocation.ReqFetchUserLocation;
import com.telbevel.consumer.beanfetchuserlocation.ResFetchUserLocation;
import com.telbevel.consumer.beanremovefavoriteeatery.ResGetSuccessResponse;
import com.telbevel.consumer.beanremovefavoritelocation.FavLocation;
import com.telbevel.consumer.beanremovefavoritelocation.ReqRemoveFavoriteLocation;
import com.telbevel.consumer.constant.AppConstant;
import com.telbevel.consumer.constant.AppNetworkConstant;
import com.telbevel.consumer.helper.AppSharedPreference;
import com.telbevel.consumer.helper.CheckConnection;
import com.telbevel.consumer.myinterface.ParserCallbackInterface;

import java.util.ArrayList;
import java.util.List;

public class FavoriteLocationFragment extends Fragment {

    private View mFavLocationView;
    private ListView mFavLocationLV;
    private FavLocationAdapter mFavoriteLocationAdapter;
    /**
     * Backing list shared by reference with mFavoriteLocationAdapter. The code only changes it in
     * place (addAll, remove), so the adapter sees each change after notifyDataSetChanged. It is
     * replaced only when initializeNormalvariables runs again, together with a new adapter.
     */
    private List<FavoriteLocation> mLocationList;
    private AppSharedPreference mSharedPreference;
    private TelbevelApplication telbevelApplication;

    /**
     * The framework re-creates fragments through a public no-argument constructor, so this must
     * stay.
     */
    public FavoriteLocationFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Crash-reporting setup is wrapped so that a failing cast or call only prints a trace and
        // fragment creation still continues.
        try {
            telbevelApplication = (TelbevelApplication) TelbevelApplication.getmContext();
            telbevelApplication.setCrashlyticsProperty(getActivity(),this);
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflated with a null parent; the framework attaches the returned view to the container
        // itself.
        mFavLocationView = inflater.inflate(R.layout.fragment_fav_location, null);

        // Order matters: initializeNormalvariables sets the adapter on mFavLocationLV, which
        // initializeLayoutvariables must have looked up first.
        initializeLayoutvariables();
        initializeNormalvariables();

        // A stored latitude of null, "0.0" or "0" counts as no known location. In that case no
        // request is made and only the empty label is shown. For example, "12.97" triggers the
        // fetch, while "0" shows the empty label.
        if (mSharedPreference.getLatitude() != null && !(mSharedPreference.getLatitude().equalsIgnoreCase("0.0")
                || mSharedPreference.getLatitude().equalsIgnoreCase("0"))) {
            fetchUserlocationService();
        } else {
            mFavLocationView.findViewById(R.id.tv_location_empty).setVisibility(View.VISIBLE);
        }

        ((TextView) mFavLocationView.findViewById(R.id.tv_loc_count)).setTypeface(AppTypeFace.getInstance
                (getActivity()).getRobotoMediumTypeface());

        return mFavLocationView;
    }

    private void initializeLayoutvariables() {
        mFavLocationLV = (ListView) mFavLocationView.findViewById(R.id.lv_fav_location);
    }

    private void initializeNormalvariables() {
        mSharedPreference = AppSharedPreference.getInstance(getActivity());
        mLocationList = new ArrayList<>();
        mFavoriteLocationAdapter = new FavLocationAdapter(getActivity(), mLocationList,this);
        mFavLocationLV.setAdapter(mFavoriteLocationAdapter);
    }


    /**
     * Builds the fetch request from the stored user id and coordinates. Offline, it shows a toast
     * instead and leaves the list and empty label unchanged.
     */
    private void fetchUserlocationService() {
        if (CheckConnection.isConnected()) {
            try {
                ReqFetchUserLocation fetchUserLocation = new ReqFetchUserLocation();
                fetchUserLocation.setUserId(mSharedPreference.getUserId());
                if (mSharedPreference.getLatitude() != null && !mSharedPreference.getLatitude().equalsIgnoreCase
                        ("")) {
                    // A non-numeric stored value makes parseDouble throw NumberFormatException.
                    // The catch below then skips the whole request, so nothing is fetched.
                    fetchUserLocation.setLatitude(Double.parseDouble(mSharedPreference.getLatitude()));
                } else {
                    // A null or empty coordinate is sent as 0.0 rather than skipping the request.
                    fetchUserLocation.setLatitude(0.0);
                }
                if (mSharedPreference.getLongitude() != null && !mSharedPreference.getLongitude().equalsIgnoreCase
                        ("")) {
                    fetchUserLocation.setLongitude(Double.parseDouble(mSharedPreference.getLongitude()));
                } else {
                    fetchUserLocation.setLongitude(0.0);
                }
                CommonAsyncTask mCommonAsyncTask = new CommonAsyncTask(getActivity(), new ParserCallbackInterface() {

                    @Override
                    public void onSuccess(Object mBaseModel) {
                        // instanceof is false for null, so only a ResFetchUserLocation response
                        // reaches the list update.
                        if (mBaseModel != null && mBaseModel instanceof ResFetchUserLocation) {

                            ResFetchUserLocation mFetchUserLocation = (ResFetchUserLocation) mBaseModel;
                            // Any other status code leaves the list, count and labels untouched.
                            if (mFetchUserLocation.getStatusCode() == AppNetworkConstant.SUCCESS) {
                                try {
                                    // Appends rather than replaces. A null location list from the
                                    // response throws inside addAll and is caught, leaving the
                                    // list empty.
                                    mLocationList.addAll(mFetchUserLocation.getFavoriteLocations());
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }

                                // The empty label and the count text are recomputed from the list
                                // size after the append. For example, 3 entries hides the label
                                // and shows "3 " plus the location string.
                                if (mLocationList.size() > 0) {
                                    mFavLocationView.findViewById(R.id.tv_location_empty).setVisibility(View.GONE);
                                } else {
                                    mFavLocationView.findViewById(R.id.tv_location_empty).setVisibility(View.VISIBLE);
                                }
                                ((TextView) mFavLocationView.findViewById(R.id.tv_loc_count)).setText(mLocationList
                                        .size() + " " + mFavLocationView.getContext().getResources().getString(R.string.location));
                                mFavoriteLocationAdapter.notifyDataSetChanged();
                            }
                        }
                    }

                    // Errors are ignored, so a failed fetch leaves the list as it was and no
                    // message appears.
                    @Override
                    public void onError(Exception e, int statusCode) {
                    }
                }, "consumer/location/fetchUserLocations", AppConstant.POST, fetchUserLocation, ResFetchUserLocation
                        .class, true, null, getString(R.string.pleaseWait));
                // The request object already went in through the constructor; the empty array only
                // satisfies execute's varargs signature.
                mCommonAsyncTask.execute(new ReqFetchUserLocation[0]);
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }

        } else {
            Toast.makeText(getActivity(), mFavLocationView.getContext().getResources().getText(R.string
                    .pleaseEnableInternetConnectionMsg), Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * pos must be a valid index into mLocationList, or get throws. The item is captured before
     * removal so that the request can still name it after the list has shifted.
     */
    public void remoFavLocation(final int pos) {
        final FavoriteLocation mFavLocation = mLocationList.get(pos);
        final AlertDialog.Builder alert = new AlertDialog.Builder(getActivity(), R.style.app_dialog_theme);
        alert.setCancelable(true);
        alert.setTitle("Remove");
        alert.setMessage(mFavLocation.getDisplayName() + "\nfrom your favorite list ?");
        alert.setPositiveButton("Remove", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(final DialogInterface dialog,
                                final int whichButton) {
                // The entry leaves the list as soon as Remove is tapped, before any network call.
                // When offline, it disappears from the screen but no removal request is sent.
                mLocationList.remove(pos);
                ((TextView) mFavLocationView.findViewById(R.id.tv_loc_count)).setText(mLocationList.size() + " " +
                        "Locations");
                if (mLocationList.size() > 0) {
                    mFavLocationView.findViewById(R.id.tv_location_empty).setVisibility(View.GONE);
                } else {
                    mFavLocationView.findViewById(R.id.tv_location_empty).setVisibility(View.VISIBLE);
                }
                // Refreshes the rows after the in-place removal; the count and empty label were
                // already updated above.
                mFavoriteLocationAdapter.notifyDataSetChanged();
                dialog.cancel();

                if (CheckConnection.isConnected()) {
                    // The removal request carries the user id and a one-element list identifying
                    // the location by display name and area id.
                    ReqRemoveFavoriteLocation mRemoveFavoriteLocation = new ReqRemoveFavoriteLocation();
                    List<FavLocation> favLocations = new ArrayList<>();
                    FavLocation favLocation = new FavLocation();
                    mRemoveFavoriteLocation.setUserId(mSharedPreference.getUserId());
                    favLocation.setDisplayName(mFavLocation.getDisplayName());
                    favLocation.setFdmAreaId(mFavLocation.getFdmAreaId());

                    favLocations.add(favLocation);
                    mRemoveFavoriteLocation.setFavLocations(favLocations);
                    // A null callback means the server's answer, success or failure, is not acted
                    // on here.
                    new CommonAsyncTask<>(getActivity(), null, "consumer/profile/removeFavoriteLocation",
                            AppConstant.POST, mRemoveFavoriteLocation, ResGetSuccessResponse.class, true, null, null)
                            .execute();

                } else {
                    Toast.makeText(getActivity(), getActivity().getResources().getText(R.string
                            .pleaseEnableInternetConnectionMsg), Toast.LENGTH_SHORT).show();
                }

            }
        });

        alert.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(final DialogInterface dialog, final int whichButton) {
                dialog.cancel();

            }
        });

        // The dialog must be shown before findViewById and getButton, because its message view and
        // buttons only exist once it is displayed.
        final AlertDialog alertDialog = alert.create();
        alertDialog.show();

        TextView textView = (TextView) alertDialog.findViewById(android.R.id.message);
        textView.setTextSize(16f);
        final Button negBtn = alertDialog
                .getButton(DialogInterface.BUTTON_NEGATIVE);
        final Button posBtn = alertDialog
                .getButton(DialogInterface.BUTTON_POSITIVE);
        posBtn.setTextSize(16f);
        negBtn.setTextSize(16f);

        // On KITKAT and older, the window background is made fully transparent.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.KITKAT) {
            alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.argb(0, 0, 0, 0)));
        }

        textView.setGravity(Gravity.CENTER);
        // Looks up the framework's "alertTitle" view id by name. The lookup may not resolve to a
        // view, so the title is null-checked before centering.
        int titleDividerId = getActivity().getResources().getIdentifier("alertTitle", "id", "android");
        TextView title = (TextView) alertDialog.findViewById(titleDividerId);
        if (title != null) {
            title.setGravity(Gravity.CENTER);
        }

    }

}
