/*
 * Binds a user's favorite eateries to rows that show name, price icon, distance from the user,
 * rating and cuisines, and passes taps back to FavoriteRestaurantFragment. The choice string sets
 * the mode. "FAVORITE_ONLY" hides the selection checkbox, and "OPTION_CRITICS" makes the heart
 * icon flip the favorite flag in place instead of asking the fragment to remove the row. Checkbox
 * taps, and favorite taps in OPTION_CRITICS mode, change the UserProducer itself and report the
 * change to the fragment. They then call notifyDataSetChanged, so rows are rebound from the
 * updated beans. Distances depend on LocationWorker, which the constructor asks for a location
 * update.
 */
package com.telbevel.consumer.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.telbevel.consumer.R;
import com.telbevel.consumer.apptypeface.AppTypeFace;
import com.telbevel.consumer.beanFavRestaurent.UserProducer;
import com.telbevel.consumer.fragment.FavoriteRestaurantFragment;
import com.telbevel.consumer.helper.AppSharedPreference;
import com.telbevel.consumer.helper.ClickGuard;
import com.telbevel.consumer.service.LocationWorker;

import java.util.List;

public class FavResAdapter extends BaseAdapter {

    private LayoutInflater inflater;
    private Context context;
    private List<UserProducer> mFavResList;
    private AppSharedPreference preference;
    private FavoriteRestaurantFragment fragment;
    private Fragment mFrag;
    private LocationWorker locationWorker;
    private String choice;

    /**
     * mFrag must also be a FavoriteRestaurantFragment, because row taps cast it to that type to
     * open the eatery detail. fragment receives the favorite and selection changes. choice must
     * not be null, because getView compares it on every bind.
     */
    public FavResAdapter(Fragment mFrag, List<UserProducer> mFavResList, FavoriteRestaurantFragment fragment, String choice) {
        // The fragment must be attached to an activity at this point, because the application
        // context is taken from getActivity().
        this.context = mFrag.getActivity().getApplicationContext();
        this.mFrag = mFrag;
        this.mFavResList = mFavResList;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        preference = AppSharedPreference.getInstance(context);
        this.fragment = fragment;
        this.choice = choice;
        locationWorker = LocationWorker.getInstanceLocationWorker();
        // Requests a location update. getView reads the result through LocationWorker.getLocation
        // and hides the distance views while that is null, so distances appear on the first bind
        // after a location is available.
        locationWorker.asyncUpdateLocation();
    }

    @Override
    public int getCount() {
        return mFavResList.size();
    }

    @Override
    public Object getItem(int position) {
        return mFavResList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @SuppressLint("NewApi")
    @Override
    public View getView(final int position, View view, ViewGroup parent) {
        ViewHolder holder;
        // A null view means no recycled row is offered, so a row is inflated and each child view
        // is cached in a holder stored as its tag. A recycled row reuses that holder.
        if (view == null) {
            holder = new ViewHolder();
            view = inflater.inflate(R.layout.row_fav_restaurant, parent, false);
            holder.mUnfavoriteIV = (ImageView) view.findViewById(R.id.iv_unfavorite);
            holder.mEateryNameTV = (TextView) view.findViewById(R.id.tv_eatery);
            holder.mPriceCategoryTV = (ImageView) view.findViewById(R.id.tv_eatery_amount);
            holder.mDistanceTV = (TextView) view.findViewById(R.id.tv_eatery_distance);
            holder.mCuisnessListTV = (TextView) view.findViewById(R.id.tv_cuisine);
            holder.mRatings = (RatingBar) view.findViewById(R.id.tv_rating_bar);
            holder.mChkSelect = (CheckBox) view.findViewById(R.id.iv_check);
            holder.mCheckRL = (RelativeLayout) view.findViewById(R.id.rl_check);
            holder.view_location = (View) view.findViewById(R.id.view_location);
            holder.location_image = (ImageView) view.findViewById(R.id.location_image);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }

        // This comparison is case-sensitive, unlike the equalsIgnoreCase checks on choice in the
        // favorite click handler. Both visibility states are set on every bind, so recycled rows
        // never keep the other mode's state.
        if (choice.equals("FAVORITE_ONLY")) {
            holder.mChkSelect.setVisibility(View.GONE);
            holder.mCheckRL.setVisibility(View.GONE);
        } else {
            holder.mChkSelect.setVisibility(View.VISIBLE);
            holder.mCheckRL.setVisibility(View.VISIBLE);
        }

        // The position is stored as a string tag so the favorite click handler can read it back
        // from the clicked view.
        holder.mUnfavoriteIV.setTag(position + "");
        holder.mChkSelect.setTag(position + "");
        final UserProducer favResBean = mFavResList.get(position);

        //set checked and unchecked
        if (favResBean.ismIsChecked()) {
            holder.mChkSelect.setChecked(true);
        } else {
            holder.mChkSelect.setChecked(false);
        }

        //set favorite and unfavorite icon
        if (favResBean.isIsFavorite()) {
            holder.mUnfavoriteIV.setImageResource(R.drawable.filter_favorite_icon_active);
        } else {
            holder.mUnfavoriteIV.setImageResource(R.drawable.filter_favorite_icon_inactive);
        }

        //set name of the eatery
        holder.mEateryNameTV.setText(favResBean.getProducerName());

        //set ic_dollar logo according to price
        if (favResBean.getPriceCategory().equalsIgnoreCase("$")) {
            // Only the exact values "$" to "$$$$" pick an icon. Any other value clears the
            // image.
            holder.mPriceCategoryTV.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_dollar_one));
        } else if (favResBean.getPriceCategory().equalsIgnoreCase("$$")) {
            holder.mPriceCategoryTV.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_dollar_two));
        } else if (favResBean.getPriceCategory().equalsIgnoreCase("$$$")) {
            holder.mPriceCategoryTV.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_dollar_three));
        } else if (favResBean.getPriceCategory().equalsIgnoreCase("$$$$")) {
            holder.mPriceCategoryTV.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_dollar_four));
        } else {
            holder.mPriceCategoryTV.setImageDrawable(null);
        }

        //open eatery detail on click of eatery
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ((FavoriteRestaurantFragment) mFrag).openEateryDetail(favResBean);
            }
        });

        //set distance of eatery from user
        if (LocationWorker.getLocation() != null) {
            // The distance views show only when a location exists, the user latitude is not 0, and
            // the producer has non-empty latitude and longitude strings. Otherwise all three
            // distance views are hidden.
            holder.mDistanceTV.setVisibility(View.VISIBLE);
            holder.view_location.setVisibility(View.VISIBLE);
            holder.location_image.setVisibility(View.VISIBLE);
            double latitude = LocationWorker.getLatitude();
            double longitude = LocationWorker.getLongitude();
            if (latitude != 0 && !TextUtils.isEmpty(favResBean.getProducerLatitude())
                    && !TextUtils.isEmpty(favResBean.getProducerLongitude())) {
                // Both coordinates pass through float, which drops some precision. The argument
                // order is user latitude, producer latitude, user longitude, producer longitude,
                // which matches the parameter order of distance. A producer coordinate that is not
                // a number makes parseFloat throw.
                holder.mDistanceTV.setText(String.format("%.2f", distance(Float.parseFloat(latitude + ""), Float.parseFloat(favResBean.getProducerLatitude()),
                        Float.parseFloat(longitude + ""), Float.parseFloat(favResBean.getProducerLongitude()))) + " km");
            } else {
                holder.mDistanceTV.setVisibility(View.GONE);
                holder.view_location.setVisibility(View.GONE);
                holder.location_image.setVisibility(View.GONE);
            }
        } else {
            holder.mDistanceTV.setVisibility(View.GONE);
            holder.view_location.setVisibility(View.GONE);
            holder.location_image.setVisibility(View.GONE);
        }

        //setting average consumer rating to ratingbar
        if (favResBean.getAverageConsumerRating() > 0) {
            // Ratings of 0 or below reset the bar to zero.
            holder.mRatings.setRating((float) favResBean.getAverageConsumerRating());
        } else {
            holder.mRatings.setRating(0f);
        }

        //setting cuisine to textview
        List<String> cuisines = favResBean.getCuisines();
        if (cuisines != null && cuisines.size() > 0) {
            // Each cuisine is followed by ", " and the last two characters are then cut. So
            // ["Thai", "Indian"] becomes "Thai, Indian".
            String cusineStr = "";
            for (int i = 0; i < cuisines.size(); i++) {
                cusineStr += cuisines.get(i) + ", ";
            }
            holder.mCuisnessListTV.setText(cusineStr.substring(0, cusineStr.length() - 2));
        } else {
            holder.mCuisnessListTV.setText("");
        }

        //add or remove from favorite on click of favorite icon
        holder.mUnfavoriteIV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // pos is the tag written at bind time, so it equals the captured position.
                int pos = Integer.parseInt(String.valueOf(view.getTag()));
                if (favResBean.isIsFavorite()) {
                    // In OPTION_CRITICS mode, the flag on the bean is flipped and the fragment is
                    // told through addRemoveFromFavorite, with true when the eatery was a
                    // favorite. In other modes, only a favorite eatery reacts, and it asks the
                    // fragment to remove that row. A non-favorite tapped outside OPTION_CRITICS
                    // does nothing.
                    if (choice.equalsIgnoreCase("OPTION_CRITICS")) {
                        mFavResList.get(position).setIsFavorite(false);
                        fragment.addRemoveFromFavorite(favResBean, true);
                        notifyDataSetChanged();
                    } else {
                        fragment.removeEateryFromFavList(pos);
                    }
                } else {
                    if (choice.equalsIgnoreCase("OPTION_CRITICS")) {
                        mFavResList.get(position).setIsFavorite(true);
                        fragment.addRemoveFromFavorite(favResBean, false);
                        notifyDataSetChanged();
                    }
                }
            }
        });
        // The fonts are applied by looking the views up by id on each bind, not through the
        // holder.
        AppTypeFace typeFace = AppTypeFace.getInstance(context);
        ((TextView) view.findViewById(R.id.tv_eatery)).setTypeface(typeFace.getRobotoMediumTypeface());
        ((TextView) view.findViewById(R.id.tv_cuisine)).setTypeface(typeFace.getRobotoLightTypeface());
        ((TextView) view.findViewById(R.id.tv_eatery_distance)).setTypeface(typeFace.getRobotoLightTypeface());
        holder.mChkSelect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The bean's flag, not the CheckBox state, decides between add and remove. The
                // rebind that follows makes the box match the bean.
                if (favResBean.ismIsChecked()) {
                    favResBean.setmIsChecked(false);
                    fragment.setListOfProducers(favResBean, "remove");
                } else {
                    favResBean.setmIsChecked(true);
                    fragment.setListOfProducers(favResBean, "add");
                }
                notifyDataSetChanged();
            }
        });
        ClickGuard.guard(holder.mUnfavoriteIV);
        return view;
    }

    /**
     * Caches a row's child views so recycled rows skip the lookups. mPriceCategoryTV holds an
     * ImageView.
     */
    public static class ViewHolder {
        private ImageView mUnfavoriteIV;
        private TextView mEateryNameTV;
        private ImageView mPriceCategoryTV;
        private TextView mDistanceTV;
        private TextView mCuisnessListTV;
        private RatingBar mRatings;
        private CheckBox mChkSelect;
        private View view_location;
        private ImageView location_image;
        private RelativeLayout mCheckRL;
    }

    /**
     * Computes the haversine great-circle distance on a sphere of radius 3958.75 miles. For two
     * points one degree of latitude apart, dLat is about 0.017453 rad and c is about the same,
     * which gives about 69.09 miles.
     */
    public double distance(double mLatitude, double mLatitude1, double mLongitude, double mLongitude1) {
        double mDistance = 0;
        double earthRadius = 3958.75;
        double dLat = ToRadians(Double.parseDouble(String.valueOf(mLatitude1)) - Double.parseDouble(String.valueOf(mLatitude)));
        double dLng = ToRadians(Double.parseDouble(String.valueOf(mLongitude1)) - Double.parseDouble(String.valueOf(mLongitude)));
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2) + Math.cos(ToRadians(Double.parseDouble(String.valueOf(mLatitude)))) * Math.cos(ToRadians(Double.parseDouble(String.valueOf(mLatitude1)))) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        double c = 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
        mDistance = earthRadius * c;
        // Miles times 1609 gives metres, and dividing by 1000 gives kilometres. So the 69.09 miles
        // above becomes about 111.17 km, shown as "111.17 km".
        int meterConversion = 1609;
        mDistance = mDistance * meterConversion / 1000;
        return mDistance;
    }

    private double distance1(double lat1, double lon1, double lat2, double lon2) {
        return rad2deg(Math.acos(Math.sin(deg2rad(lat1)) * Math.sin(deg2rad(lat2)) + Math.cos(deg2rad(lat1)) * Math.cos(deg2rad(lat2)) * Math.cos(deg2rad(lon1 - lon2)))) * 60 * 1.1515;
    }

    /**
     * Converts degrees to radians by multiplying by pi over 180. distance uses it for each
     * latitude and for the two coordinate differences.
     */
    private static double ToRadians(double degrees) {
        double radians = degrees * Math.PI / 180;
        return radians;
    }

    private double deg2rad(double deg) {
        return (deg * Math.PI / 180.0);
    }

    private double rad2deg(double rad) {
        return (rad * 180 / Math.PI);
    }
}
