/*
 * Renders LocationModel rows for the location search screen, with a live marker, a favourite heart
 * and a name styled by its comma-separated parts. The field pos holds the last tapped row, which
 * is redrawn as plain splash_bg text while all other rows get spans. A tap on a name clears
 * AppConstant.GPSLOCATION and saves the location through the host SearchLocationFragment.
 * Depending on that fragment's static flags, it then calls HomeActivity.callBack with 8 or 10 and
 * pops the back stack, or finishes the activity. A tap on the heart of a favourite row posts a
 * removeFavoriteLocation request and marks the model unfavourited locally. The context must be a
 * HomeActivity and the fragment a SearchLocationFragment, because both are cast on taps.
 */
package com.telbevel.consumer.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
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

import androidx.fragment.app.Fragment;

import com.telbevel.consumer.HomeActivity;
import com.telbevel.consumer.R;
import com.telbevel.consumer.TelbevelApplication;
import com.telbevel.consumer.apptypeface.AppTypeFace;
import com.telbevel.consumer.async.CommonAsyncTask;
import com.telbevel.consumer.beanremovefavoriteeatery.ResGetSuccessResponse;
import com.telbevel.consumer.beanremovefavoritelocation.FavLocation;
import com.telbevel.consumer.beanremovefavoritelocation.ReqRemoveFavoriteLocation;
import com.telbevel.consumer.constant.AppConstant;
import com.telbevel.consumer.fragment.SearchLocationFragment;
import com.telbevel.consumer.helper.AppSharedPreference;
import com.telbevel.consumer.helper.CheckConnection;
import com.telbevel.consumer.helper.ClickGuard;
import com.telbevel.consumer.helper.HideKeyboard;
import com.telbevel.consumer.helper.Logger;
import com.telbevel.consumer.model.LocationModel;

import java.util.ArrayList;
import java.util.List;

public class FavoriteLocationAdapter extends BaseAdapter {

    private Context context;
    private LayoutInflater inflater;
    private List<LocationModel> list;
    /**
     * One holder field is shared by all rows and reassigned on each bind. The listeners therefore
     * read the row through position rather than this field.
     */
    private ViewHolder holder;
    private Fragment fragment;
    /**
     * Index of the row last tapped by name; -1 means none, so every row gets the spanned style.
     */
    private int pos = -1;
    /**
     * The heart listeners skip the request while this is true; hitRemoveFavorite sets it around
     * building and starting the request.
     */
    private boolean ishitting = false;

    private AppTypeFace typeFace;


    public FavoriteLocationAdapter(Context context,
                                   List<LocationModel> locationList, Fragment fragment) {
        this.context = context;
        this.inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        list = locationList;

        this.fragment = fragment;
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
        // The row position doubles as its id.
        return position;
    }

    @Override
    @SuppressWarnings("deprecation")
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.listview_manualsearch,
                    parent, false);
            holder.txtName = convertView.findViewById(R.id.tv_place_description);
            holder.imageView = convertView.findViewById(R.id.img_fav);
            holder.circleView = convertView.findViewById(R.id.isLive);
            holder.rl = convertView.findViewById(R.id.layoutFav);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        typeFace = AppTypeFace.getInstance(context);

        holder.txtName.setTypeface(typeFace.getRobotoLightTypeface());

        LocationModel model = getItem(position);

        // The heart icon mirrors the model's favourite flag on every bind, overwriting whatever a
        // recycled row showed.
        if (model.isFavourite()) {
            holder.imageView
                    .setImageResource(R.drawable.filter_favorite_icon_active);
        } else {
            holder.imageView
                    .setImageResource(R.drawable.filter_favorite_icon_inactive);
        }
        // The live marker and the heart are shown or hidden together. GONE also removes them from
        // the layout, so rows that are not live show neither.
        if (model.isLive()) {
            holder.circleView.setVisibility(View.VISIBLE);
            holder.imageView.setVisibility(View.VISIBLE);
        } else {
            holder.circleView.setVisibility(View.GONE);
            holder.imageView.setVisibility(View.GONE);
        }

        // Every row except the last tapped one gets the spanned style.
        if (position != pos) {

            holder.txtName.setTypeface(typeFace.getRobotoLightTypeface());
            holder.txtName.setTextColor(context.getResources().getColor(R.color.txt_dark));
            SpannableString ss1 = new SpannableString(model.getDisplayName()
                    .toString());
            ForegroundColorSpan fcs = new ForegroundColorSpan(context
                    .getResources().getColor(R.color.splash_bg));
            StyleSpan STYLE_BOLD = new StyleSpan(Typeface.BOLD);

            // Bold the part before the first comma; the rest is smaller and dark
            if(model.getDisplayName().toString().contains(",")){
                // Example: "Park Street, Kolkata" splits to data[0] "Park Street" (11 characters),
                // so characters 0 to 11 become bold.
                String[] data = model.getDisplayName().split(",");
                Logger.error("","" + data[0] + "==============");
                // A name of only commas, such as ",", splits to an empty array, so this check
                // keeps data[0] from being read out of bounds.
                if (data.length > 0) {
                    ss1.setSpan(STYLE_BOLD, 0, data[0].toString().length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
                ss1.setSpan(fcs, 0, model.getDisplayName().toString().length(),
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                // Spans start at the first comma itself, so in the example, indices 11 to 20 (",
                // Kolkata") are drawn at 90% size in txt_dark. That dark span is added after the
                // green one, which covers the whole name.
                ss1.setSpan(new RelativeSizeSpan(0.90f), model.getDisplayName().toString().indexOf(","), model.getDisplayName().toString().length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                ss1.setSpan(
                        new ForegroundColorSpan(context.getResources().getColor(R.color.txt_dark)),
                        model.getDisplayName().toString().indexOf(","), model.getDisplayName().toString().length(),
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            }else{
                // Without a comma the whole name is bold and splash_bg.
                ss1.setSpan(STYLE_BOLD, 0, model.getDisplayName().toString().length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                ss1.setSpan(fcs, 0, model.getDisplayName().toString().length(),
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                holder.txtName.setText(ss1, TextView.BufferType.SPANNABLE);
            }

            holder.txtName.setText(ss1, TextView.BufferType.SPANNABLE);
        } else {
            // The tapped row drops all spans and shows the plain name in splash_bg with the light
            // typeface.
            holder.txtName.setText(model.getDisplayName());
            holder.txtName.setTypeface(AppTypeFace.getInstance(context)
                    .getRobotoLightTypeface());
            holder.txtName.setTextColor(context.getResources().getColor(R.color.splash_bg));
        }
        // Only favourite rows react; a tap on a non-favourite row's heart area does nothing, since
        // no add path exists here.
        holder.rl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                if (getItem(position).isFavourite()) {
                    if (!ishitting) {
                        hitRemoveFavorite(AppSharedPreference.getInstance(context)
                                        .getUserId(),
                                getItem(position).getLatitude(),
                                getItem(position).getLongitude(),
                                getItem(position).getDisplayName(),
                                position);
                    }

                }
            }
        });
        holder.txtName.setOnClickListener(new View.OnClickListener() {
            @SuppressWarnings("deprecation")
            @Override
            public void onClick(View v) {
                AppConstant.GPSLOCATION = false;
                HideKeyboard hideKeyboard = new HideKeyboard(
                        (HomeActivity) context);
                hideKeyboard.hideKeyboard();

                // mIsFilterFragment is tested before isFromOffer, so if both are set, only
                // callBack(8) runs.
                if (SearchLocationFragment.mIsFilterFragment) {
                    pos = position;
                    ((SearchLocationFragment) fragment)
                            .saveDetectLocationResponseDataManual(getItem(position));
                    ((SearchLocationFragment) fragment)
                            .saveDisplayName(getItem(position));

                    ((SearchLocationFragment) fragment).setNearBy();
                    ((HomeActivity) context).callBack(8);
                    ((HomeActivity) context).getSupportFragmentManager()
                            .popBackStackImmediate();

                } else if (SearchLocationFragment.isFromOffer) {
                    // The offer path also stores "ChangeLocation" as the application's transfer
                    // object before it pops the back stack.
                    pos = position;
                    ((SearchLocationFragment) fragment)
                            .saveDetectLocationResponseDataManual(getItem(position));
                    ((SearchLocationFragment) fragment)
                            .saveDisplayName(getItem(position));
                    ((SearchLocationFragment) fragment).setNearBy();
                    ((HomeActivity) context).callBack(10);
                    ((TelbevelApplication) ((Activity) context).getApplication())
                            .setTransferObj("ChangeLocation");
                    ((HomeActivity) context).getSupportFragmentManager()
                            .popBackStackImmediate();
                } else {
                    // The default path raises LOCATIONBADGE, redraws the list so the tapped row
                    // takes the plain style, and then finishes the host activity.
                    pos = position;
                    AppConstant.LOCATIONBADGE = true;
                    ((SearchLocationFragment) fragment)
                            .saveDetectLocationResponseDataManual(getItem(position));
                    ((SearchLocationFragment) fragment)
                            .saveDisplayName(getItem(position));

                    ((SearchLocationFragment) fragment).setNearBy();
                    ((SearchLocationFragment) fragment).setNearBy();
                    notifyDataSetChanged();
                    fragment.getActivity().finish();

                }
            }
        });

        // The heart image behaves exactly like the layout around it.
        holder.imageView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                if (getItem(position).isFavourite()) {
                    if (!ishitting) {
                        hitRemoveFavorite(AppSharedPreference.getInstance(context)
                                        .getUserId(),
                                getItem(position).getLatitude(),
                                getItem(position).getLongitude(),
                                getItem(position).getDisplayName(),
                                position);
                    }
                }
            }
        });

        ClickGuard.guard(holder.imageView,new View[]{holder.rl,holder.txtName});



        return convertView;
    }




    /**
     * The request body is built from the stored user id and from the model at postion, namely its
     * display name and FDM area id.
     */
    private void hitRemoveFavorite(String userID, String lat, String lon,
                                   String dispName, int postion) {
        // When offline, only a toast is shown; the model and the heart stay as they were.
        if (CheckConnection.isConnected()) {

            ishitting = true;

            ReqRemoveFavoriteLocation request = new ReqRemoveFavoriteLocation();
            // The request carries a list holding exactly one FavLocation, the row being removed.
            List<FavLocation> favlist = new ArrayList<FavLocation>();
            FavLocation location = new FavLocation();
            request.setUserId(AppSharedPreference.getInstance(context)
                    .getUserId());
            location.setDisplayName(getItem(postion).getDisplayName());
            location.setFdmAreaId(getItem(postion).getFdmAreaId());
            favlist.add(location);
            request.setFavLocations(favlist);

            // The task POSTs to consumer/profile/removeFavoriteLocation and parses the reply as
            // ResGetSuccessResponse.
            CommonAsyncTask<ReqRemoveFavoriteLocation, ResGetSuccessResponse> mTask = new CommonAsyncTask<ReqRemoveFavoriteLocation, ResGetSuccessResponse>(
                    context, null, "consumer/profile/removeFavoriteLocation",
                    AppConstant.POST, request, ResGetSuccessResponse.class,
                    true, null, null);

            mTask.execute();

            // The local model is unfavourited right after the task starts, without waiting for the
            // server's reply, and the fragment's list is updated with it.
            getItem(postion).setFavourite(false);
            ((SearchLocationFragment) fragment)
                    .modifyList(getItem(postion));
            ishitting = false;
            // The redraw switches this row's heart to the inactive icon.
            notifyDataSetChanged();

        } else {
            Toast.makeText(
                    context,
                    context.getResources().getText(
                            R.string.pleaseEnableInternetConnectionMsg),
                    Toast.LENGTH_SHORT).show();
            ishitting = false;

        }
    }

    /**
     * Caches one row's views as the row tag so that recycled rows skip findViewById.
     */
    public static class ViewHolder {
        private TextView txtName;
        private ImageView imageView;
        private View circleView;
        private RelativeLayout rl;

    }

}
