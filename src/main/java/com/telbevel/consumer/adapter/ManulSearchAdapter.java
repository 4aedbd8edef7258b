/*
 * Displays location search results as list rows and handles every tap on them. getView binds each
 * LocationModel: favourite icon, live marker and a styled name whose look depends on whether the
 * row was the last one tapped (tracked in pos). Favourite taps post an add or remove request and
 * flip the model's flag right away, or open sign-up when no user id is stored. Name taps branch on
 * SearchLocationFragment's static flags: live places are saved through the fragment, recorded as a
 * recent search, then the screen pops or the activity finishes. Non-live places open a "notify me"
 * dialog instead, with a phone-number form when no user is signed in.
 */
package com.telbevel.consumer.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Build;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.telbevel.consumer.HomeActivity;
import com.telbevel.consumer.R;
import com.telbevel.consumer.TelbevelApplication;
import com.telbevel.consumer.apptypeface.AppTypeFace;
import com.telbevel.consumer.async.CommonAsyncTask;
import com.telbevel.consumer.beanaddrecentlocation.RequestAddRecentLocation;
import com.telbevel.consumer.beancountrydetails.CountriesList;
import com.telbevel.consumer.beancountrydetails.ResCountryList;
import com.telbevel.consumer.beandevicedetail.ReqDeviceDetailLog;
import com.telbevel.consumer.beandevicedetail.ResDeviceDetailLog;
import com.telbevel.consumer.beannotify.RequestNotifyBean;
import com.telbevel.consumer.beanpoints.ReqPoints;
import com.telbevel.consumer.beanremovefavoriteeatery.ResGetSuccessResponse;
import com.telbevel.consumer.beanremovefavoritelocation.FavLocation;
import com.telbevel.consumer.beanremovefavoritelocation.ReqAddFavoriteLocation;
import com.telbevel.consumer.beanremovefavoritelocation.ReqRemoveFavoriteLocation;
import com.telbevel.consumer.beansimpleresponse.SimpleResponse;
import com.telbevel.consumer.constant.AppConstant;
import com.telbevel.consumer.constant.AppNetworkConstant;
import com.telbevel.consumer.database.DatabaseHelper;
import com.telbevel.consumer.fragment.SearchLocationFragment;
import com.telbevel.consumer.fragment.SignupFragment;
import com.telbevel.consumer.helper.AppSharedPreference;
import com.telbevel.consumer.helper.CheckConnection;
import com.telbevel.consumer.helper.ClickGuard;
import com.telbevel.consumer.helper.HideKeyboard;
import com.telbevel.consumer.helper.Logger;
import com.telbevel.consumer.helper.ToastMessage;
import com.telbevel.consumer.model.LocationModel;
import com.telbevel.consumer.myinterface.ParserCallbackInterface;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Rows are read from the list passed in, by position, with no copy, so changes made to that list
 * elsewhere show up on the next notifyDataSetChanged.
 */
public class ManulSearchAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    private List<LocationModel> list;
    private Activity mactivity;
    private Context mContext;
    private SearchLocationFragment fragment;
    private AppTypeFace typeFace;
    private AppSharedPreference preference;
    /**
     * Overwritten on every getView call, so it always points at the row bound most recently, not
     * at the row whose listener fires.
     */
    private ViewHolder holder;
    /**
     * These three views are reassigned each time showNotifyPop runs and are read by that dialog's
     * listeners.
     */
    private EditText mobileno;
    private AutoCompleteTextView autoCompleteTextView;
    private TextView countryCode;
    /**
     * Only its length is used: getView colours that many leading characters of each name as the
     * typed-prefix highlight.
     */
    private String searchString;

    /**
     * Index of the row tapped last; -1 means no row has been tapped yet, so every row gets the
     * normal styling.
     */
    private int pos = -1;
    private AppSharedPreference pref;

    /**
     * The context is cast to Activity here and to HomeActivity inside the click handlers, so a
     * context of another type makes those casts throw ClassCastException.
     */
    public ManulSearchAdapter(Context context, ArrayList<LocationModel> list, SearchLocationFragment fragment, String searchString) {
        mactivity = (Activity) context;
        mContext = context;
        this.list = list;
        inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        preference = AppSharedPreference.getInstance(context);
        this.fragment = fragment;
        this.searchString = searchString;
        pref = AppSharedPreference.getInstance(mContext);

    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public LocationModel getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Uses the position as the id, so ids shift whenever the list order changes.
        return position;
    }


    /**
     * Caches one row's child views in the row's tag, so a recycled row skips the findViewById
     * lookups.
     */
    public static class ViewHolder {
        private TextView txtName;
        private View circleView;
        private ImageView imageView;
        private RelativeLayout rl;


    }


    @Override
    public View getView(final int position, View convertView, final ViewGroup parent) {
        // A null convertView means a new row must be inflated and its holder built; a recycled row
        // reuses the holder from its tag.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(
                    R.layout.listview_manualsearch, parent,
                    false);
            holder.txtName = convertView
                    .findViewById(R.id.tv_place_description);
            holder.imageView = convertView
                    .findViewById(R.id.img_fav);

            holder.circleView = convertView.findViewById(R.id.isLive);
            holder.rl = convertView.findViewById(R.id.layoutFav);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // The listeners below call getItem(p) when clicked, not at bind time, so they act on
        // whatever item sits at that index at the moment of the click.
        final int p = position;

        // The singleton typeface is fetched again on each bind and applied before the spans, which
        // do not change the font family.
        typeFace = AppTypeFace.getInstance(mContext);
        holder.txtName.setTypeface(typeFace.getRobotoLightTypeface());

        LocationModel model = getItem(position);


        // The icon reflects the model's current flag, so the optimistic update in
        // hitAddFavoriteService and hitRemoveFavorite appears after their notifyDataSetChanged.
        if (model.isFavourite()) {
            holder.imageView.setImageResource(R.drawable.filter_favorite_icon_active);
        } else {
            holder.imageView.setImageResource(R.drawable.filter_favorite_icon_inactive);
        }

        // Non-live rows hide both the live marker and the favourite icon.
        if (model.isLive()) {
            holder.circleView.setVisibility(View.VISIBLE);
            holder.imageView.setVisibility(View.VISIBLE);
        } else {
            holder.circleView.setVisibility(View.GONE);
            holder.imageView.setVisibility(View.GONE);
        }

        // The row's layout and the icon get identical handlers: a signed-in user toggles the
        // favourite; anyone else is sent to sign-up.
        holder.rl.setOnClickListener(new OnClickListener() {

            @SuppressLint("Recycle")
            @Override
            public void onClick(View v) {

                // Records the calling screen before the login check, so it is stored whether or
                // not sign-up is opened.
                preference.setFragmentForSignIn("SearchLocationManual");
                // A user id that is null or empty counts as signed out.
                if (AppSharedPreference.getInstance(mContext).getUserId() != null && !AppSharedPreference.getInstance(mContext).getUserId().isEmpty()) {
                    // The current flag picks the request: not a favourite leads to add, already a
                    // favourite leads to remove.
                    if (!getItem(p).isFavourite()) {

                        hitAddFavoriteService(AppSharedPreference.getInstance(mContext).getUserId(), getItem(p).getLatitude(),
                                getItem(p).getLongitude(), getItem(p).getDisplayName(), position);
                    } else {

                        hitRemoveFavorite(AppSharedPreference.getInstance(mContext).getUserId(), getItem(p).getLatitude(),
                                getItem(p).getLongitude(), getItem(p).getDisplayName(), position);
                    }
                } else {
                    // Replaces the full-screen container with SignupFragment and puts it on the
                    // back stack under "signin", so Back returns to this search list.
                    FragmentManager fragmentManager = ((HomeActivity) mContext).getSupportFragmentManager();
                    @SuppressWarnings("unused")
                    FragmentTransaction transaction = fragmentManager.beginTransaction();
                    transaction = fragmentManager.beginTransaction();
                    transaction.replace(R.id.containerFull, new SignupFragment());
                    transaction.addToBackStack("signin");
                    transaction.commit();
                }
            }
        });


        // Same logic as the row-layout handler above, bound to the favourite icon itself.
        holder.imageView.setOnClickListener(new OnClickListener() {

            @SuppressLint("Recycle")
            @Override
            public void onClick(View v) {
                preference.setFragmentForSignIn("SearchLocationManual");
                if (AppSharedPreference.getInstance(mContext).getUserId() != null && !AppSharedPreference.getInstance(mContext).getUserId().isEmpty()) {
                    if (!getItem(p).isFavourite()) {

                        hitAddFavoriteService(AppSharedPreference.getInstance(mContext).getUserId(), getItem(p).getLatitude(),
                                getItem(p).getLongitude(), getItem(p).getDisplayName(), position);
                    } else {
                        hitRemoveFavorite(AppSharedPreference.getInstance(mContext).getUserId(), getItem(p).getLatitude(),
                                getItem(p).getLongitude(), getItem(p).getDisplayName(), position);
                    }
                } else {
                    FragmentManager fragmentManager = ((HomeActivity) mContext).getSupportFragmentManager();
                    @SuppressWarnings("unused")
                    FragmentTransaction transaction = fragmentManager.beginTransaction();
                    transaction = fragmentManager.beginTransaction();
                    transaction.replace(R.id.containerFull, new SignupFragment());
                    transaction.addToBackStack("signin");
                    transaction.commit();
                }
            }
        });

        // Span styling sits in a try block; any exception is printed and getView still returns the
        // row.
        try {
            // Rows other than the last-tapped one get the search styling; the tapped row takes the
            // else branch.
            if (position != pos) {
                int color = mContext.getResources().getColor(R.color.splash_bg);
                ForegroundColorSpan colorhighlighter = new ForegroundColorSpan(color);
                StyleSpan boldSpan = new StyleSpan(Typeface.BOLD);
                SpannableString spannable = new SpannableString(model.getDisplayName().toString());
                // Colours the first searchString.length() characters, capped at the name's length;
                // for a 3-letter query on "Main Road, City" that is indexes 0 to 3.
                spannable.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(R.color.splash_bg)), 0, Math.min(searchString.length(), spannable.length()), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

                // Names with a comma are styled in two parts: the text before the first comma is
                // bold, and the text from the comma onward is smaller and darker.
                if (model.getDisplayName().toString().contains(",")) {
                    // For "Main Road, City", mainText[0] is "Main Road", length 9, so the bold
                    // span covers indexes 0 to 9.
                    String mainText[] = model.getDisplayName().split(",");
                    Logger.error("", mainText[0] + "==============");
                    if (mainText.length > 0)
                        spannable.setSpan(boldSpan, 0, mainText[0].length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

                    // Spans over the same range stack, so the later txt_dark colour and 0.90 size
                    // from the comma onward apply on top of this full-length colour.
                    spannable.setSpan(colorhighlighter, 0, model.getDisplayName().toString().length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    // indexOf(",") gives the start of the tail; for "Main Road, City" that is 9,
                    // so ", City" is drawn at 90% size.
                    spannable.setSpan(new RelativeSizeSpan(0.90f), model.getDisplayName().toString().indexOf(","), model.getDisplayName().toString().length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    spannable.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(R.color.txt_dark)), model.getDisplayName().toString().indexOf(","), model.getDisplayName().toString().length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                } else {
                    // Without a comma the whole name is bold and highlighted.
                    spannable.setSpan(boldSpan, 0, model.getDisplayName().toString().length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    spannable.setSpan(colorhighlighter, 0, model.getDisplayName().toString().length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                }


                holder.txtName.setText(spannable, TextView.BufferType.SPANNABLE);
            } else {
                // The tapped row is shown in one colour at normal size, with no bold and no
                // smaller tail.
                SpannableString spannable = new SpannableString(model.getDisplayName().toString());
                // With no comma, commaIndex is set to the length, so the colour covers the whole
                // name and the two spans after it cover an empty range at the end.
                int commaIndex = model.getDisplayName().toString().indexOf(",");
                if (commaIndex < 0) {
                    commaIndex = model.getDisplayName().toString().length();
                }
                spannable.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(R.color.splash_bg)), 0, commaIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                // A scale of 1.0 leaves the tail at normal size.
                spannable.setSpan(new RelativeSizeSpan(1.0f), commaIndex, model.getDisplayName().toString().length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                spannable.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(R.color.splash_bg)), commaIndex, model.getDisplayName().toString().length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

                holder.txtName.setText(spannable, TextView.BufferType.SPANNABLE);
                holder.txtName.setTypeface(AppTypeFace.getInstance(mContext).getRobotoLightTypeface());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Name taps pick a location. There are three flows, chosen by the static flags: the filter
        // screen, the offer screen, or the default where the activity finishes.
        holder.txtName.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {

                // Cleared on every name tap, before any branch runs.
                AppConstant.GPSLOCATION = false;

                new HideKeyboard((HomeActivity) mContext).hideKeyboard();
                // The filter flag is checked first, so when both flags are set the offer branch
                // never runs.
                if (SearchLocationFragment.mIsFilterFragment) {
                    // Marks the tapped row and redraws it, so it switches to the tapped-row
                    // styling, even when it turns out not to be live.
                    pos = position;
                    notifyDataSetChanged();

                    // A non-live place opens a notify dialog, a simple confirm for signed-in users
                    // or a phone-number form otherwise, and nothing is saved.
                    if (!getItem(p).isLive()) {

                        if (AppSharedPreference.getInstance(mContext).getUserId() != null && !AppSharedPreference.getInstance(mContext).
                                getUserId().equalsIgnoreCase("")) {

                            showLoggedInUserNotifyPopUp(getItem(p).getFdmAreaId(), getItem(p).getDisplayName(), getItem(p).getLatitude(), getItem(p).getLongitude());
                        } else {

                            showNotifyPop(getItem(p).getFdmAreaId(), getItem(p).getDisplayName(), getItem(p).getLatitude(), getItem(p).getLongitude());
                        }

                    } else {

                        // Hands the chosen item to the fragment to store, in this order, before
                        // any network call: location data, display name, the last-three history,
                        // then the nearby setting.
                        fragment.saveDetectLocationResponseDataManual(getItem(p));
                        fragment.saveDisplayName(getItem(p));
                        fragment.saveLastThreeLocation(getItem(p));
                        fragment.setNearBy();

                        // Only a signed-in user gets a recent-search request; the campaign log is
                        // tried either way.
                        if (preference.getUserId() != null && !preference.getUserId().equalsIgnoreCase("")) {
                            // When offline, a signed-in user gets a toast and skips both requests,
                            // but the live check below still pops the screen.
                            if (CheckConnection.isConnected()) {
                                hitAddRecentLocation(preference.getUserId(), getItem(p).getFdmAreaId(), getItem(p).getDisplayName(), getItem(p), getItem(p).getLatitude(), getItem(p).getLongitude());
                                hitCampaignDetail();
                            } else {
                                Toast.makeText(mContext, mContext.getResources().getText(R.string.pleaseEnableInternetConnectionMsg), Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            hitCampaignDetail();
                        }
                    }

                    // Live places return to HomeActivity with callback code 8 and pop this screen
                    // at once; non-live places leave the screen in place behind the dialog.
                    if (getItem(p).isLive()) {
                        ((HomeActivity) mContext).callBack(8);
                        ((HomeActivity) mContext).getSupportFragmentManager().popBackStackImmediate();

                    }
                } else if (SearchLocationFragment.isFromOffer) {
                    // The offer flow mirrors the filter flow but sets the location badge, skips
                    // the last-three history, and returns with code 10.
                    pos = position;
                    notifyDataSetChanged();
                    if (!getItem(p).isLive()) {
                        if (AppSharedPreference.getInstance(mContext).getUserId() != null && !AppSharedPreference.getInstance(mContext).
                                getUserId().isEmpty()) {
                            showLoggedInUserNotifyPopUp(getItem(p).getFdmAreaId(), getItem(p).getDisplayName(), getItem(p).getLatitude(), getItem(p).getLongitude());
                        } else {
                            showNotifyPop(getItem(p).getFdmAreaId(), getItem(p).getDisplayName(), getItem(p).getLatitude(), getItem(p).getLongitude());
                        }
                    } else {
                        // Set only in this branch, before the selection is saved.
                        AppConstant.LOCATIONBADGE = true;
                        fragment.saveDetectLocationResponseDataManual(getItem(p));
                        fragment.saveDisplayName(getItem(p));

                        fragment.setNearBy();
                        // There is no connection check here, unlike the filter branch;
                        // hitAddRecentLocation does its own check and shows the offline toast.
                        if (preference.getUserId() != null && !preference.getUserId().equalsIgnoreCase("")) {
                            hitAddRecentLocation(preference.getUserId(), getItem(p).getFdmAreaId(), getItem(p).getDisplayName(), getItem(p), getItem(p).getLatitude(), getItem(p).getLongitude());
                            hitCampaignDetail();
                        } else {
                            hitCampaignDetail();
                        }


                    }
                    // Also stores "ChangeLocation" as the application's transfer object before
                    // popping, so the screen underneath can read it.
                    if (getItem(p).isLive()) {
                        ((HomeActivity) mContext).callBack(10);
                        ((TelbevelApplication) ((Activity) mContext).getApplication()).setTransferObj("ChangeLocation");
                        ((HomeActivity) mContext).getSupportFragmentManager().popBackStackImmediate();
                    }
                } else {
                    // The default flow leaves the activity entirely instead of popping a fragment.
                    pos = position;
                    notifyDataSetChanged();
                    if (!getItem(p).isLive()) {
                        if (AppSharedPreference.getInstance(mContext).getUserId() != null && !AppSharedPreference.getInstance(mContext).
                                getUserId().isEmpty()) {
                            showLoggedInUserNotifyPopUp(getItem(p).getFdmAreaId(), getItem(p).getDisplayName(), getItem(p).getLatitude(), getItem(p).getLongitude());
                        } else {
                            showNotifyPop(getItem(p).getFdmAreaId(), getItem(p).getDisplayName(), getItem(p).getLatitude(), getItem(p).getLongitude());
                        }
                    } else {

                        fragment.saveDetectLocationResponseDataManual(getItem(p));
                        fragment.saveDisplayName(getItem(p));
                        fragment.saveLastThreeLocation(getItem(p));
                        fragment.setNearBy();
                        // For a signed-in user, hitAddRecentLocation finishes the activity itself
                        // once it is online, since both flags are false in this branch.
                        if (preference.getUserId() != null && !preference.getUserId().equalsIgnoreCase("")) {
                            hitAddRecentLocation(preference.getUserId(), getItem(p).getFdmAreaId(), getItem(p).getDisplayName(), getItem(p), getItem(p).getLatitude(), getItem(p).getLongitude());
                            hitCampaignDetail();
                        } else {
                            hitCampaignDetail();
                            // Signed-out users skip the recent-search call, so the activity is
                            // finished here.
                            fragment.getActivity().finish();
                        }
                    }
                }
            }
        });

        // Applied to the three tappable views on every bind, recycled rows included.
        ClickGuard.guard(holder.txtName, holder.imageView, holder.rl);
        return convertView;
    }

    /**
     * Sends the campaign device log only when none has been recorded in preferences yet and both a
     * campaign id and a device id are stored.
     */
    private void hitCampaignDetail() {
        if (!pref.isCampaignDetailLog() && !pref.getUtm_CampaignID().equalsIgnoreCase("") && !pref.getDeviceID().equalsIgnoreCase("")) {
            hitDeviceDetailLogCampaign();
        }
    }

    /* Hit device log with campaign Details */
    private void hitDeviceDetailLogCampaign() {
        // When offline, nothing is sent and there is no message.
        if (CheckConnection.isConnected()) {
            try {
                String phoneManufacturer = Build.MANUFACTURER;
                String versionRelease = Build.VERSION.RELEASE;
                String phoneModel = Build.MODEL;

                ReqDeviceDetailLog deviceDetails = new ReqDeviceDetailLog();
                deviceDetails.setDeviceId(pref.getDeviceID());
                // Coordinates are sent only when the stored latitude is neither empty nor "0"; the
                // longitude string is parsed without its own check.
                if (!pref.getLatitude().equalsIgnoreCase("") && !pref.getLatitude().equalsIgnoreCase("0")) {
                    deviceDetails.setLatitude(Double.parseDouble(pref.getLatitude()));
                    deviceDetails.setLongitude(Double.parseDouble(pref.getLongitude()));
                }
                deviceDetails.setUtmSource(pref.getUtm_Source());
                deviceDetails.setUtmCampaign(pref.getUtm_CampaignID());
                deviceDetails.setUtmMedium(pref.getUtm_Medium());

                // Empty customer and area ids are sent as null rather than as empty strings.
                if (!pref.getCustomerId().equalsIgnoreCase("")) {
                    deviceDetails.setCustomId(pref.getCustomerId());
                } else deviceDetails.setCustomId(null);

                if (!pref.getFdmAreaId().equalsIgnoreCase("")) {
                    deviceDetails.setFdmAreaId(pref.getFdmAreaId());
                } else deviceDetails.setFdmAreaId(null);

                // Device info is "manufacturer,model,release", joined with commas.
                deviceDetails.setDeviceInfo(phoneManufacturer + "," + phoneModel + "," + versionRelease);

                // Runs on the thread-pool executor instead of the default serial one, with no
                // callback, so its result is not read here.
                new CommonAsyncTask<>(fragment.getActivity(), null,
                        "consumer/auth/userDeviceDetailLog", AppConstant.POST, deviceDetails, ResDeviceDetailLog.class, false, null, null).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            } catch (Exception e) {
                e.printStackTrace();
            }

        }

    }

    /**
     * Posts the chosen place as a recent search, adds it to the fragment's recent list, and
     * finishes the activity in the default flow.
     */
    private void hitAddRecentLocation(String userid, String fdmAreaId, String displayName, LocationModel model,
                                      String latitude, String longitude) {
        if (CheckConnection.isConnected()) {
            RequestAddRecentLocation recentlocation = new RequestAddRecentLocation();
            recentlocation.setDisplayName(displayName);
            recentlocation.setFdmAreaId(fdmAreaId);
            recentlocation.setUserId(userid);
            // parseDouble throws NumberFormatException for text that is not a number, and
            // NullPointerException for null.
            recentlocation.setLatitude(Double.parseDouble(latitude));
            recentlocation.setLongitude(Double.parseDouble(longitude));

            // Started with no callback; the code that follows runs right away and does not wait
            // for a response.
            CommonAsyncTask<RequestAddRecentLocation, SimpleResponse> addRecentLocationTask = new CommonAsyncTask<>(
                    mContext, null, "consumer/location/addRecentSearch", "post",
                    recentlocation, SimpleResponse.class, true, null, null);
            addRecentLocationTask.execute();


            // The fragment's recent list is updated locally whether or not the request succeeds.
            fragment.setRecent(model);
            // Only the default flow, where neither static flag is set, closes the activity from
            // here.
            if (!SearchLocationFragment.mIsFilterFragment) {
                if (!SearchLocationFragment.isFromOffer) {
                    fragment.getActivity().finish();
                }

            }
        } else {
            Toast.makeText(mContext, mContext.getResources().getText(R.string.pleaseEnableInternetConnectionMsg), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * The user id, name and area id come from preferences and from the item at pos; the
     * coordinates come from the arguments.
     */
    private void hitAddFavoriteService(String userid, String latitude, String longitude, String displayName, int pos) {
        if (CheckConnection.isConnected()) {
            ReqAddFavoriteLocation favoritemodel = new ReqAddFavoriteLocation();
            favoritemodel.setUserId(pref.getUserId());
            favoritemodel.setDisplayName(getItem(pos).getDisplayName());
            favoritemodel.setFdmAreaId(getItem(pos).getFdmAreaId());
            // Coordinates arrive as strings taken from the model and are parsed here, so text that
            // is not a number throws.
            favoritemodel.setLatitude(Double.parseDouble(latitude));
            favoritemodel.setLongitude(Double.parseDouble(longitude));


            CommonAsyncTask<ReqAddFavoriteLocation, ResGetSuccessResponse> addfavoritelocationTask = new CommonAsyncTask<>(
                    mContext, null,
                    "consumer/location/addFavoriteLocation", AppConstant.POST,
                    favoritemodel, ResGetSuccessResponse.class, true, null, null);
            addfavoritelocationTask.execute();

            // The flag is set optimistically as soon as the task starts, with no callback, so the
            // icon turns active even if the server later fails.
            getItem(pos).setFavourite(true);
            fragment.setFavorite(getItem(pos), true);
            notifyDataSetChanged();
        } else {
            Toast.makeText(mContext, mContext.getResources().getText(R.string.pleaseEnableInternetConnectionMsg), Toast.LENGTH_SHORT).show();
        }
    }


    /**
     * Removal sends a one-item list holding just the name and area id, with no coordinates.
     */
    private void hitRemoveFavorite(String userid, String latitude, String longitude, String displayName, int posi) {
        if (CheckConnection.isConnected()) {
            ReqRemoveFavoriteLocation favoritemodel = new ReqRemoveFavoriteLocation();
            List<FavLocation> favoriteLocation = new ArrayList<>();
            FavLocation favlocation = new FavLocation();
            favoritemodel.setUserId(pref.getUserId());
            favlocation.setDisplayName(getItem(posi).getDisplayName());
            favlocation.setFdmAreaId(getItem(posi).getFdmAreaId());
            favoriteLocation.add(favlocation);
            favoritemodel.setFavLocations(favoriteLocation);

            CommonAsyncTask<ReqRemoveFavoriteLocation, ResGetSuccessResponse> removeFavoriteTask = new CommonAsyncTask<>(
                    mContext, null,
                    "consumer/profile/removeFavoriteLocation", AppConstant.POST,
                    favoritemodel, ResGetSuccessResponse.class, true, null, null);
            removeFavoriteTask.execute();

            // As with adding, the flag and the fragment are updated at once, without waiting for
            // the response.
            getItem(posi).setFavourite(false);
            fragment.setFavorite(getItem(posi), false);
            notifyDataSetChanged();
        } else {
            Toast.makeText(mContext, mContext.getResources().getText(R.string.pleaseEnableInternetConnectionMsg), Toast.LENGTH_SHORT).show();
        }
    }


    /**
     * Sends a "notify me" request for a non-live place; userid is null for the signed-out form,
     * and isLoggedIn is passed to CommonAsyncTask as given.
     */
    private void hitNotifyService(String userid, String mobileno, String fdmAreaId, String displayName, String latitude, String longitude, boolean isLoggedIn) {
        if (CheckConnection.isConnected()) {
            ParserCallbackInterface notifyResponseInterface = new ParserCallbackInterface() {

                @Override
                public void onSuccess(Object response) {
                    // Only a SimpleResponse is handled; any other response object is ignored.
                    if (response != null && (response instanceof SimpleResponse)) {

                        SimpleResponse simpleResponse = (SimpleResponse) response;

                        // A success status shows a fixed confirmation; any other status shows the
                        // server's message for longer.
                        if (simpleResponse.getStatusCode() == AppNetworkConstant.SUCCESS) {
                            Toast.makeText(mContext, "Telbevel will notify you soon", Toast.LENGTH_SHORT).show();
                        } else {

                            Toast.makeText(mContext, ""
                                    + simpleResponse.getMessage(), Toast.LENGTH_LONG)
                                    .show();
                        }
                    }
                }

                // Request errors show no message.
                @Override
                public void onError(Exception error, int errorCode) {
                }
            };


            RequestNotifyBean notifyobj = new RequestNotifyBean();
            notifyobj.setUserId(userid);
            notifyobj.setFdmAreaId(fdmAreaId);
            notifyobj.setDisplayName(displayName);
            notifyobj.setMobileNumber(mobileno);

            // Coordinates are set only when both strings are non-null and non-empty; otherwise
            // they are left unset.
            if (latitude != null && !latitude.equalsIgnoreCase("") && (longitude != null && !longitude.equalsIgnoreCase(""))) {
                notifyobj.setLatitude(Double.parseDouble(latitude));
                notifyobj.setLongitude(Double.parseDouble(longitude));
            }

            // This task gets the callback above and a "please wait" string, unlike the
            // fire-and-forget favourite and recent-search tasks.
            CommonAsyncTask<RequestNotifyBean, SimpleResponse> checknotifyMe = new CommonAsyncTask<>(
                    mactivity, notifyResponseInterface,
                    "consumer/location/notifyMe", AppConstant.POST, notifyobj, SimpleResponse.class, isLoggedIn, null, mactivity.getResources()
                    .getString(R.string.pleaseWait));
            checknotifyMe.execute();
        } else {
            Toast.makeText(mContext, mContext.getResources().getText(R.string.pleaseEnableInternetConnectionMsg), Toast.LENGTH_SHORT).show();
        }
    }


    /**
     * Confirm dialog for signed-in users. Notify sends the stored user id and phone number; Cancel
     * just closes it.
     */
    @SuppressLint("NewApi")
    private void showLoggedInUserNotifyPopUp(String areaId, String displayname, String latitude, String longitude) {
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext, R.style.app_dialog_theme);
        builder.setTitle(mactivity.getResources().getString(R.string.notATelbevelLocation));
        builder.setMessage(mactivity.getResources().getString(R.string.notifyMeWhenTelbevelGetsHere));
        builder.setCancelable(true);

        builder.setPositiveButton(mactivity.getResources().getString(R.string.notify), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                dialog.cancel();
                hitNotifyService(preference.getUserId(), preference.getPhone_number(), areaId, displayname, latitude, longitude, true);
            }
        });
        builder.setNegativeButton(mactivity.getResources().getString(R.string.cancel), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                dialog.cancel();
            }
        });

        AlertDialog alert11 = builder.create();
        alert11.show();

        // On KitKat and earlier, the dialog window is given a fully transparent background after
        // it is shown.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.KITKAT) {
            alert11.getWindow().setBackgroundDrawable(new ColorDrawable(Color.argb(0, 0, 0, 0)));
        }


    }


    /**
     * Phone-number form for signed-out users. A country picker fills in the ISD code, and the
     * input is checked before the request is sent.
     */
    @SuppressLint("NewApi")
    private void showNotifyPop(String areaId, String displayname, String latitude, String longitude) {

        // Inflated without a parent, since the dialog attaches it through setView.
        @SuppressLint("InflateParams") final View view = View.inflate(mContext, R.layout.notifyalertdialog, null);
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext, R.style.app_dialog_theme);
        builder.setTitle("Not a Telbevel Location");
        builder.setMessage("Notify me when Telbevel gets here");
        // The dialog cannot be cancelled by Back or by tapping outside, so the custom Cancel
        // handler is the way out.
        builder.setCancelable(false);
        // Empty handlers here only make the dialog create its buttons; the real handlers are
        // attached after show.
        builder.setPositiveButton(mactivity.getResources().getString(R.string.notify), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface arg0, int arg1) {
            }
        });
        builder.setNegativeButton(mactivity.getResources().getString(R.string.cancel), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface arg0, int arg1) {
            }
        });


        // The country list is read from the local database on each call.
        DatabaseHelper countrydb = new DatabaseHelper();
        final List<CountriesList> list = countrydb.getCountryList();

        autoCompleteTextView = view.findViewById(R.id.edCountryName);
        mobileno = view.findViewById(R.id.edMobile);
        countryCode = view.findViewById(R.id.txtCountryCode);

        // The list is sorted by country name so the dropdown is alphabetical.
        if (list != null) {
            Collections.sort(list, new Comparator<CountriesList>() {
                public int compare(CountriesList v1,
                                   CountriesList v2) {
                    return v1.getCountry().compareTo(v2.getCountry());
                }
            });
        } else {
            // When no list is stored, it is fetched and saved for later dialogs, and this dialog
            // opens without a dropdown.
            getCountryDetail();
        }


        // If a country name is stored, it is preselected along with its ISD code, matched
        // case-insensitively.
        if (pref.getCountryName() != null && pref.getCountryName().trim().length() > 0) {
            CountriesList countryModel = getCountryModel(pref.getCountryName(), list);
            if (countryModel != null) {
                autoCompleteTextView.setText(countryModel.getCountry());
                countryCode.setText(countryModel.getISDCode());
                mobileno = view.findViewById(R.id.edMobile);
            }
        }
        // The dropdown is attached only when there is at least one country.
        if (list != null && list.size() > 0) {
            ArrayAdapter<CountriesList> adapter = new ArrayAdapter<CountriesList>(mContext, R.layout.inflate_spinner, R.id.txtDropDown,
                    list);
            autoCompleteTextView.setAdapter(adapter);

            // After a pick, the field's trimmed text is matched against the list to fill in the
            // ISD code.
            autoCompleteTextView.setOnItemClickListener(new OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> arg0, View arg1, int pos, long arg3) {
                    //It is country name
                    String countryname = autoCompleteTextView.getText().toString().trim();
                    /*getting the matching country from the list*/
                    CountriesList countryModel = getCountryModel(countryname, list);
                    if (countryModel != null) {
                        countryCode.setText(countryModel.getISDCode());
                    }
                }
            });
        }


        builder.setView(view);
        final AlertDialog alert11 = builder.create();

        // getButton returns the buttons only after show, so show must come before the listeners
        // below are attached.
        alert11.show();

        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.KITKAT) {
            alert11.getWindow().setBackgroundDrawable(new ColorDrawable(Color.argb(0, 0, 0, 0)));
        }

        Button positive = alert11.getButton(AlertDialog.BUTTON_POSITIVE);
        // Setting a View listener on the button replaces the dialog's default dismiss, so a failed
        // check keeps the dialog open with a toast.
        positive.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                new HideKeyboard(mactivity).hideKeyboardwithedittext(mobileno);

                try {
                    String isdCode = countryCode.getText().toString()
                            .trim();
                    String mobileNo = mobileno.getText().toString().trim();
                    // Checks run in order (ISD code, empty number, fewer than 8 characters) and
                    // only the first failure is shown.
                    if (isdCode.length() == 0) {
                        ToastMessage.getInstance(mContext).showSmallMessage(
                                mContext.getResources().getString(
                                        R.string.toast_country));
                    } else if (mobileNo.length() == 0) {
                        ToastMessage.getInstance(mContext).showSmallMessage(
                                mContext.getResources()
                                        .getString(R.string.toast_mobile_no));
                    } else if (mobileNo.length() < 8) {
                        ToastMessage.getInstance(mContext).showSmallMessage(
                                mContext.getResources().getString(
                                        R.string.toast_mobile_no_length));
                    } else {
                        // Valid input closes the dialog first, then sends the request.
                        alert11.cancel();
                        // The number is sent as the ISD code, a space, then the digits, for
                        // example "+1" and "55501234" give "+1 55501234", with no user id.
                        hitNotifyService(null, isdCode + " " + mobileNo, areaId, displayname, latitude, longitude, false);
                    }

                } catch (Exception e) {

                    e.printStackTrace();
                }

            }
        });

        // Cancel hides the keyboard from the mobile field before closing the dialog.
        Button negative = alert11.getButton(AlertDialog.BUTTON_NEGATIVE);


        negative.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                new HideKeyboard(mactivity).hideKeyboardwithedittext(mobileno);
                alert11.cancel();
            }
        });
    }

    /**
     * Linear, case-insensitive match on the country name; returns the first match, or null for a
     * null or empty list or when nothing matches.
     */
    private CountriesList getCountryModel(String countryname, List<CountriesList> list) {
        if (list != null && list.size() > 0) {
            for (CountriesList country : list) {
                if (country.getCountry().equalsIgnoreCase(countryname)) {
                    return country;
                }
            }
        }
        return null;
    }

    /**
     * Fetches the country list with a GET and stores it in the local database; offline it does
     * nothing.
     */
    private void getCountryDetail() {
        if (CheckConnection.isConnected()) {

            ParserCallbackInterface countryResponseInterface = new ParserCallbackInterface() {

                @Override
                public void onSuccess(Object response) {
                    if (response != null
                            && (response instanceof ResCountryList)) {
                        ResCountryList model = (ResCountryList) response;
                        int code = model.getStatusCode();
                        if (code == AppNetworkConstant.SUCCESS) {
                            // Only a success status with a non-null list is saved; other responses
                            // are dropped.
                            List<CountriesList> countryList = model
                                    .getCountriesList();
                            if (countryList != null) {
                                // Each country is saved separately through a new DatabaseHelper
                                // instance.
                                for (int i = 0; i < countryList.size(); i++) {
                                    DatabaseHelper countrySave = new DatabaseHelper();
                                    countrySave.setCountryModel(countryList
                                            .get(i));
                                }
                            }
                        }
                    }
                }

                @Override
                public void onError(Exception error, int errorCode) {
                }
            };
            // An empty request object is sent, since this GET needs no parameters.
            ReqPoints pointsrequest = new ReqPoints();

            CommonAsyncTask<ReqPoints, ResCountryList> sendRequestTask = new CommonAsyncTask<>(
                    mactivity, countryResponseInterface,
                    "dataService/getCountriesList", "get",
                    pointsrequest, ResCountryList.class, true, null, null);
            sendRequestTask.execute();
        }
    }


}
