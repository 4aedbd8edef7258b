/*
 * Backs a list of location rows, each with a styled place name, a live marker and a favourite
 * toggle. Tapping a name passes the chosen LocationModel to the owning SearchLocationFragment. The
 * app then either pops the back stack with a callback code or finishes the activity, depending on
 * the static flags on SearchLocationFragment. Tapping the favourite icon or its container sends an
 * add or remove request and flips the item's flag at once. Without a signed-in user, those taps
 * open SignupFragment instead. The context must be a HomeActivity, because the click handlers cast
 * it to one.
 */
package com.telbevel.consumer.adapter;

import android.app.Activity;
import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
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
import com.telbevel.consumer.beanremovefavoriteeatery.ResGetSuccessResponse;
import com.telbevel.consumer.beanremovefavoritelocation.FavLocation;
import com.telbevel.consumer.beanremovefavoritelocation.ReqAddFavoriteLocation;
import com.telbevel.consumer.beanremovefavoritelocation.ReqRemoveFavoriteLocation;
import com.telbevel.consumer.constant.AppConstant;
import com.telbevel.consumer.fragment.SearchLocationFragment;
import com.telbevel.consumer.fragment.SignupFragment;
import com.telbevel.consumer.helper.AppSharedPreference;
import com.telbevel.consumer.helper.CheckConnection;
import com.telbevel.consumer.helper.ClickGuard;
import com.telbevel.consumer.helper.HideKeyboard;
import com.telbevel.consumer.helper.Logger;
import com.telbevel.consumer.model.LocationModel;

import java.util.ArrayList;
import java.util.List;

public class RecentLocationAdapter extends BaseAdapter {
    /**
     * Shared by every getView call and reassigned on each bind, so it only holds the row currently
     * being bound.
     */
    private ViewHolder holder;
    private List<LocationModel> list;
    private LayoutInflater inflater;
    private AppTypeFace typeFace;
    /**
     * Position of the row last tapped by name; -1 means none. That row is drawn as plain text
     * instead of with spans.
     */
    private int pos = -1;
    private Context context;
    private SearchLocationFragment fragment;
private AppSharedPreference mSharedPreference;
    public RecentLocationAdapter(Context context, List<LocationModel> list, SearchLocationFragment fragment) {
        this.context = context;
        this.list = list;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.fragment = fragment;
        mSharedPreference=AppSharedPreference.getInstance(this.context);
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public LocationModel getItem(int i) {
        return list.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int position, View view, ViewGroup viewGroup) {

        // A new row inflates listview_manualsearch and caches its views in a ViewHolder tag, and a
        // recycled row reuses them. Every visible property is set again below, because a recycled
        // view still carries the previous row's state.
        if (view == null) {
            holder = new ViewHolder();

            view = inflater.inflate(R.layout.listview_manualsearch, viewGroup, false);

            holder.txtName = view.findViewById(R.id.tv_place_description);
            holder.imageView = view.findViewById(R.id.img_fav);
            holder.rl = view.findViewById(R.id.layoutFav);

            holder.circleView = view.findViewById(R.id.isLive);

            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        typeFace = AppTypeFace.getInstance(context);
        holder.txtName.setTypeface(typeFace.getRobotoLightTypeface());
        // A user counts as signed in when the stored user id is non-null and not empty. Only then
        // is the favourite container shown.
        if(mSharedPreference.getUserId()!=null && !mSharedPreference.getUserId().equalsIgnoreCase("")) {
            holder.rl.setVisibility(View.VISIBLE);
        }
        else{
            holder.rl.setVisibility(View.GONE);
        }
        LocationModel Model = getItem(position);


        if (Model.isFavourite())
            holder.imageView.setImageResource(R.drawable.filter_favorite_icon_active);
        else
            holder.imageView.setImageResource(R.drawable.filter_favorite_icon_inactive);

        // The live flag controls both the marker and the favourite icon, so a non-live row hides
        // the icon even for a signed-in user.
        if (Model.isLive()) {
            holder.circleView.setVisibility(View.VISIBLE);
            holder.imageView.setVisibility(View.VISIBLE);
        } else {
            holder.circleView.setVisibility(View.GONE);
            holder.imageView.setVisibility(View.GONE);
        }

        // Typeface and colour are reset here because a recycled view may previously have been the
        // tapped row, which uses a different colour.
        if (position != pos) {


            //-------------------Bold the text before the first comma
            holder.txtName.setTypeface(typeFace.getRobotoLightTypeface());
            holder.txtName.setTextColor(context.getResources().getColor(R.color.txt_dark));

            ForegroundColorSpan colorSpan = new ForegroundColorSpan(context.getResources().getColor(R.color.splash_bg));
            StyleSpan style = new StyleSpan(android.graphics.Typeface.BOLD);
            SpannableString spannableString = new SpannableString(Model.getDisplayName().toString());
            // For "Cafe Roma, Main St", strArray[0] is "Cafe Roma" (length 9), so characters 0–9
            // are bold and the whole string is splash_bg. From the comma at index 9 to the end,
            // the text is shown at 90% size in txt_dark.
            if (Model.getDisplayName().toString().contains(",")) {
                String s = Model.getDisplayName();
                String[] strArray = s.split(",");
                Logger.error("", strArray[0] + "==============");

                if (strArray.length > 0)
                    spannableString.setSpan(style, 0, strArray[0].length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                spannableString.setSpan(colorSpan, 0, Model.getDisplayName().toString().length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                spannableString.setSpan(new RelativeSizeSpan(.9f), Model.getDisplayName().toString().indexOf(","), Model.getDisplayName().toString().length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                spannableString.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.txt_dark)), Model.getDisplayName().toString().indexOf(","),
                        Model.getDisplayName().toString().length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            } else {
                // A name without a comma is entirely bold and entirely splash_bg.
                spannableString.setSpan(style, 0, Model.getDisplayName().toString().length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                spannableString.setSpan(colorSpan, 0, Model.getDisplayName().toString().length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }

            holder.txtName.setText(spannableString, TextView.BufferType.SPANNABLE);
        } else {
            // The tapped row shows the unstyled name in splash_bg.
            holder.txtName.setText(Model.getDisplayName());
            holder.txtName.setTypeface(AppTypeFace.getInstance(context).getRobotoLightTypeface());
            holder.txtName.setTextColor(context.getResources().getColor(R.color.splash_bg));
        }
        // Listeners are attached again on every bind so that they capture this row's position
        // rather than the position of the row the view last showed.
        holder.txtName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AppConstant.GPSLOCATION = false;
                HomeActivity activity = (HomeActivity) context;
                new HideKeyboard(activity).hideKeyboard();
                // Each branch saves the item's location data, then its display name, then calls
                // setNearBy. The filter screen reports callBack(8) and pops the back stack. The
                // offer screen reports callBack(10) and sets the "ChangeLocation" transfer object
                // before popping. Otherwise LOCATIONBADGE is set, the list is redrawn with the new
                // pos, and the hosting activity is finished.
                if (SearchLocationFragment.mIsFilterFragment) {
                    pos = position;
                    fragment.saveDetectLocationResponseDataManual(getItem(position));
                    fragment.saveDisplayName(getItem(position));
                    fragment.setNearBy();
                    activity.callBack(8);

                    activity.getSupportFragmentManager().popBackStackImmediate();

                } else if (SearchLocationFragment.isFromOffer) {
                    pos = position;
                    fragment.saveDetectLocationResponseDataManual(getItem(position));
                    fragment.saveDisplayName(getItem(position));
                    fragment.setNearBy();
                    activity.callBack(10);
                    TelbevelApplication application = (TelbevelApplication) (((Activity) (context)).getApplication());
                    application.setTransferObj("ChangeLocation");
                    activity.getSupportFragmentManager().popBackStackImmediate();
                } else {
                    pos = position;
                    AppConstant.LOCATIONBADGE = true;
                    fragment.saveDetectLocationResponseDataManual(getItem(position));
                    fragment.saveDisplayName(getItem(position));
                    fragment.setNearBy();
                    notifyDataSetChanged();
                    fragment.getActivity().finish();
                }
            }
        });


        holder.imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The icon and its container share this logic, so a tap on either one toggles the
                // favourite. A signed-in user toggles based on the item's current flag. Otherwise
                // "SearchLocation" is stored via setFragmentForSignIn, and SignupFragment replaces
                // containerFull with a "signin" back-stack entry.
                if(mSharedPreference.getUserId()!=null && !mSharedPreference.getUserId().equalsIgnoreCase("")) {
                    if (!getItem(position).isFavourite()) {
                        hitAddFavoriteService(AppSharedPreference.getInstance(context).getUserId(), getItem(position).getLatitude(), getItem(position).getLongitude(), getItem(position).getDisplayName(), position);

                    } else {
                        hitRemoveFavorite(AppSharedPreference.getInstance(context).getUserId(), getItem(position).getLatitude(), getItem(position).getLongitude(), getItem(position).getDisplayName(), position);
                    }
                }
                else{
                    HomeActivity activity = (HomeActivity) context;
                    mSharedPreference.setFragmentForSignIn("SearchLocation");
                    FragmentTransaction transaction = activity.getSupportFragmentManager().beginTransaction();
                    transaction.replace(R.id.containerFull, new SignupFragment());
                    transaction.addToBackStack("signin");
                    transaction.commit();
                }
            }
        });

        holder.rl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(mSharedPreference.getUserId()!=null && !mSharedPreference.getUserId().equalsIgnoreCase("")) {
                    if (!getItem(position).isFavourite()) {
                        hitAddFavoriteService(AppSharedPreference.getInstance(context).getUserId(), getItem(position).getLatitude(), getItem(position).getLongitude(), getItem(position).getDisplayName(), position);

                    } else {
                        hitRemoveFavorite(AppSharedPreference.getInstance(context).getUserId(), getItem(position).getLatitude(), getItem(position).getLongitude(), getItem(position).getDisplayName(), position);
                    }
                }
                else{
                    HomeActivity activity = (HomeActivity) context;
                    mSharedPreference.setFragmentForSignIn("SearchLocation");
                    FragmentManager mDFragmentManager = activity.getSupportFragmentManager();
                    mDFragmentManager.beginTransaction();
                    FragmentTransaction transaction = mDFragmentManager.beginTransaction();
                    transaction.replace(R.id.containerFull, new SignupFragment());
                    transaction.addToBackStack("signin");
                    transaction.commit();
                }
            }
        });

        ClickGuard.guard(holder.rl, holder.imageView, holder.txtName);
        return view;
    }

    //+++++++ hit add-favorite-location service ++++++++++++++++++++++
    private void hitAddFavoriteService(String userId, String latitude, String longitude, String displayName, int position) {
        // With no connection, only a toast is shown and the item is left unchanged.
        if (CheckConnection.isConnected()) {
            ReqAddFavoriteLocation addFavoriteLocation = new ReqAddFavoriteLocation();
            // The user id comes from shared preferences, and the name and area id come from the
            // row's item. Latitude and longitude are parsed from strings, and parseDouble throws
            // on null or non-numeric text.
            addFavoriteLocation.setUserId(mSharedPreference.getUserId());
            addFavoriteLocation.setDisplayName(getItem(position).getDisplayName());
            addFavoriteLocation.setFdmAreaId(getItem(position).getFdmAreaId());
            addFavoriteLocation.setLatitude(Double.parseDouble(latitude));
            addFavoriteLocation.setLongitude(Double.parseDouble(longitude));
            new CommonAsyncTask<>(context, null, "consumer/location/addFavoriteLocation", AppConstant.POST, addFavoriteLocation, ResGetSuccessResponse.class, true, null, null).execute();
            // The item is marked as a favourite and the fragment is told straight after the async
            // POST starts, without waiting for its response.
            getItem(position).setFavourite(true);
            fragment.setFavoriteFromRecent(getItem(position), true);
            notifyDataSetChanged();
        } else {
            Toast.makeText(context, context.getResources().getText(R.string.pleaseEnableInternetConnectionMsg), Toast.LENGTH_SHORT).show();
        }
    }

    //+++++++hit remove favorite service+++++++++++++++
    private void hitRemoveFavorite(String userId, String latitude, String longitude, String displayName, int position) {
        if (CheckConnection.isConnected()) {
            ReqRemoveFavoriteLocation removeFavoriteLocation = new ReqRemoveFavoriteLocation();
            // The remove request wraps a single FavLocation, holding the display name and area id,
            // in a list. No coordinates are sent.
            List<FavLocation> favLocations = new ArrayList<>();
            FavLocation favLocation = new FavLocation();
            removeFavoriteLocation.setUserId(mSharedPreference.getUserId());
            favLocation.setDisplayName(getItem(position).getDisplayName());
            favLocation.setFdmAreaId(getItem(position).getFdmAreaId());
            favLocations.add(favLocation);
            removeFavoriteLocation.setFavLocations(favLocations);
            new CommonAsyncTask<>(context, null, "consumer/profile/removeFavoriteLocation", AppConstant.POST, removeFavoriteLocation, ResGetSuccessResponse.class, true, null, null).execute();
            // As with adding, the flag is cleared and the fragment is updated as soon as the
            // request is started.
            getItem(position).setFavourite(false);
            fragment.setFavoriteFromRecent(getItem(position), false);
            notifyDataSetChanged();

        } else {
            Toast.makeText(context, context.getResources().getText(R.string.pleaseEnableInternetConnectionMsg), Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * Caches a row's views: the name text, the favourite icon, its container and the view with id
     * isLive.
     */
    public static class ViewHolder {
        private TextView txtName;
        private ImageView imageView;
        private RelativeLayout rl;
        private View circleView;

    }
}
