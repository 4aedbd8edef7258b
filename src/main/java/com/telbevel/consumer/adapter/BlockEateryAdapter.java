/*
 * Fills a ListView with blocked eateries (UserProducer items), showing the name, price icon,
 * cuisines, rating and, when a location is available, the distance from the user. The constructor
 * asks the LocationWorker singleton for an asynchronous update, and each getView reads whatever
 * location it holds at that moment, so rows bound before a fix arrives hide the distance views.
 * Taps are forwarded to the fragment, which must be a BlockEateryFragment: the block icon reports
 * the row position to removeEateryFromBlockList, and the row itself opens the eatery detail. The
 * distance comes from distance(), a haversine calculation returned in kilometres.
 */
package com.telbevel.consumer.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.telbevel.consumer.R;
import com.telbevel.consumer.apptypeface.AppTypeFace;
import com.telbevel.consumer.beanFavRestaurent.UserProducer;
import com.telbevel.consumer.fragment.BlockEateryFragment;
import com.telbevel.consumer.helper.AppSharedPreference;
import com.telbevel.consumer.helper.ClickGuard;
import com.telbevel.consumer.service.LocationWorker;

import java.util.List;

public class BlockEateryAdapter extends BaseAdapter
{
    private List<UserProducer> mBlockEaterList;
    private Context context;
    /**
     * Holder for the row being bound; it is replaced in every getView call.
     */
    private ViewHolder holder;
    private AppSharedPreference preference;
    private Fragment fragment;
    private LayoutInflater inflater;

    private LocationWorker locationWorker;


    public BlockEateryAdapter(Context context, List<UserProducer> blockEateryList, Fragment fragment)
    {
        this.context = context;
        this.mBlockEaterList = blockEateryList;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        preference = AppSharedPreference.getInstance(context);
        this.fragment = fragment;

        // Starts a location update once, when the adapter is built; getView only reads the result.
        locationWorker = LocationWorker.getInstanceLocationWorker();
        locationWorker.asyncUpdateLocation();
    }

    @Override
    public int getCount()
    {
        return mBlockEaterList.size();
    }

    @Override
    public Object getItem(int pos)
    {
        return mBlockEaterList.get(pos);
    }

    @Override
    public long getItemId(int pos)
    {
        return pos;
    }

    @Override
    @SuppressLint("NewApi")
    public View getView(final int position, View v, ViewGroup group)
    {

        if (v == null)
        {
            holder = new ViewHolder();

            v = inflater.inflate(R.layout.row_block_eatery, group, false);

            holder.mBlockIV = (ImageView) v.findViewById(R.id.iv_block);
            holder.mEateryNameTV = (TextView) v.findViewById(R.id.tv_eatery);
            holder.mPriceCategoryTV = (ImageView) v.findViewById(R.id.tv_eatery_amount);
            holder.mDistanceTV = (TextView) v.findViewById(R.id.tv_eatery_distance);
            holder.mCuisnessListTV = (TextView) v.findViewById(R.id.tv_cuisine);
            holder.mRatings = (RatingBar) v.findViewById(R.id.tv_rating_bar);
            holder.view_location=(View) v.findViewById(R.id.view_location);
            holder.location_image=(ImageView) v.findViewById(R.id.location_image);

            v.setTag(holder);
        } else
        {
            holder = (ViewHolder) v.getTag();
        }
        // The row position is stored as a string tag and parsed back in the block icon's click
        // handler. Resetting it on each bind keeps recycled rows pointing at their current
        // position.
        holder.mBlockIV.setTag("" + position);


        final UserProducer blockEateryBean = mBlockEaterList.get(position);
        holder.mEateryNameTV.setText(blockEateryBean.getProducerName());
        // A case-insensitive match of "$" to "$$$$" picks one to four dollar icons. Any other
        // value clears the image, so a recycled row does not keep the previous eatery's icon.
        if (blockEateryBean.getPriceCategory().equalsIgnoreCase("$"))
        {
            holder.mPriceCategoryTV.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_dollar_one));
        } else if (blockEateryBean.getPriceCategory().equalsIgnoreCase("$$"))
        {
            holder.mPriceCategoryTV.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_dollar_two));
        } else if (blockEateryBean.getPriceCategory().equalsIgnoreCase("$$$"))
        {
            holder.mPriceCategoryTV.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_dollar_three));
        } else if (blockEateryBean.getPriceCategory().equalsIgnoreCase("$$$$"))
        {
            holder.mPriceCategoryTV.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_dollar_four));
        }
        else
        {
            holder.mPriceCategoryTV.setImageDrawable(null);
        }

        if(LocationWorker.getLocation()!=null)
        {

            // These views are made visible first because a recycled row may have had them hidden.
            holder.mDistanceTV.setVisibility(View.VISIBLE);
            holder.view_location.setVisibility(View.VISIBLE);
            holder.location_image.setVisibility(View.VISIBLE);

            double  latitude = locationWorker.getLatitude();
            double   longitude = locationWorker.getLongitude();

            // A latitude of exactly 0.0 counts as no fix and hides the distance views, as do
            // empty producer coordinates. Other producer coordinates must parse as numbers.
            if (latitude!=0.0 && !TextUtils.isEmpty(blockEateryBean.getProducerLatitude())
                    && !TextUtils.isEmpty(blockEateryBean.getProducerLongitude()))
            {
                // Coordinates pass through float before distance(), and the arguments follow its
                // order lat1, lat2, lon1, lon2. The result is formatted to two decimals using the
                // device's default locale, so 6.3696 becomes "6.37 km".
                holder.mDistanceTV.setText(String.format("%.2f",distance(Float.parseFloat("" + latitude), Float.parseFloat(blockEateryBean.getProducerLatitude()), Float.parseFloat(""+longitude), Float.parseFloat(blockEateryBean.getProducerLongitude())))+" km");

            }
            else
            {
                holder.mDistanceTV.setVisibility(View.GONE);
                holder.view_location.setVisibility(View.GONE);
                holder.location_image.setVisibility(View.GONE);
            }
        }
        else
        {
            holder.mDistanceTV.setVisibility(View.GONE);
            holder.view_location.setVisibility(View.GONE);
            holder.location_image.setVisibility(View.GONE);
        }

        // Ratings of zero or below are shown as an empty bar; the explicit 0 clears a rating left
        // on a recycled row.
        if (blockEateryBean.getAverageConsumerRating()>0)
        {
            holder.mRatings.setRating(blockEateryBean.getAverageConsumerRating());
        }
        else
        {
            holder.mRatings.setRating(0);
        }

        List<String> cuisinesList = blockEateryBean.getCuisines();
        // Cuisines are joined with commas and the final comma is trimmed, so ["Thai", "Indian"]
        // shows as "Thai,Indian"; a null or empty list shows blank text.
        if (cuisinesList!=null&&cuisinesList.size()>0)
        {
            String cuisineNames = "";
            for (int k = 0; k < cuisinesList.size(); k++)
            {
                cuisineNames += cuisinesList.get(k) + ",";
            }
            holder.mCuisnessListTV.setText(cuisineNames.substring(0,cuisineNames.length()-1));
        }
        else
        {
            holder.mCuisnessListTV.setText("");
        }

        holder.mBlockIV.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                int pos = Integer.parseInt(String.valueOf(v.getTag()));
                ((BlockEateryFragment)fragment).removeEateryFromBlockList(pos);
            }
        });
        // Captures this row's item, so the detail opened is the one bound most recently to the
        // view.
        v.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                ((BlockEateryFragment)fragment).openEateryDetail(blockEateryBean);
            }
        });
        ClickGuard.guard(holder.mBlockIV,v);
        //setting typeface
        AppTypeFace mTypeface = AppTypeFace.getInstance(context);
        // These look up the same views already held in the holder and set their typefaces on every
        // bind.
        TextView mEateryName = (TextView) v.findViewById(R.id.tv_eatery);
        mEateryName.setTypeface(mTypeface.getRobotoMediumTypeface());
        TextView mCuisness = (TextView) v.findViewById(R.id.tv_cuisine);
        mCuisness.setTypeface(mTypeface.getRobotoLightTypeface());
        TextView mDistance = (TextView) v.findViewById(R.id.tv_eatery_distance);
        mDistance.setTypeface(mTypeface.getRobotoLightTypeface());
        return v;
    }


    public static class ViewHolder
    {
        private ImageView mBlockIV;
        private TextView mEateryNameTV;
        private ImageView mPriceCategoryTV;
        private TextView mDistanceTV;
        private TextView mCuisnessListTV;
        private RatingBar mRatings;
        private View view_location;
        private ImageView location_image;
    }

    /**
     * Haversine great-circle distance in kilometres; the parameter order is both latitudes, then
     * both longitudes. The String round trips leave the values unchanged. Worked case: a central
     * angle c of 0.001 radians gives 3958.75 × 0.001 = 3.95875 miles, and times 1609 / 1000 that
     * is about 6.37 km.
     */
    public double distance( double lat1, double lat2, double lon1, double lon2)
    {
        double dLat = ToRadians((Double.parseDouble(String.valueOf(lat2))) - (Double.parseDouble(String.valueOf(lat1))));
        double dLon = ToRadians((Double.parseDouble(String.valueOf(lon2))) - (Double.parseDouble(String.valueOf(lon1))));
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2) + Math.cos(ToRadians(Double.parseDouble(String.valueOf(lat1)))) * Math.cos(ToRadians(Double.parseDouble(String.valueOf(lat2)))) * Math.sin(dLon / 2) * Math.sin(dLon / 2);
        // c is the central angle in radians between the two points; atan2 keeps it defined when a
        // is near 1.
        double c = 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
        // earth radius in miles, converted to km
        double distanceKmToCalc = ((Double.valueOf(3958.75 * c) * 1609) / 1000);
        return (distanceKmToCalc);
    }
    /**
     * Spherical law of cosines: acos of the dot product gives the angle, which is converted to
     * degrees and multiplied by 60 nautical miles per degree and 1.1515 statute miles per nautical
     * mile, so the result is in miles.
     */
    private double distance1(double lat1, double lon1, double lat2, double lon2) {
        double theta = lon1 - lon2;
        double dist = Math.sin(deg2rad(lat1)) * Math.sin(deg2rad(lat2))
                + Math.cos(deg2rad(lat1)) * Math.cos(deg2rad(lat2)) * Math.cos(deg2rad(theta));
        dist = Math.acos(dist);
        dist = rad2deg(dist);
        dist = dist * 60 * 1.1515;
        return (dist);
    }
    /**
     * Converts degrees to radians, for example 180 gives π.
     */
    private static double ToRadians(double degree)
    {
        double rad = (Math.PI * degree) / 180.0;
        return (rad);
    }


    /*
* This function converts decimal degrees to radians
*/
    private double deg2rad(double deg)
    {
        return (deg * Math.PI / 180.0);
    }

    /*
     * This function converts radians to decimal degrees
     */
    private double rad2deg(double rad)
    {
        return (rad * 180 / Math.PI);
    }
}
