/*
 * Fills a ListView with eateries held as UserProducer models. Each row shows the name, a price
 * icon, good-for tags, cuisines, an average and an own rating, and the distance to the eatery when
 * a location fix exists. Every bind sets each view's content and visibility explicitly, so
 * recycled rows never keep an earlier eatery's state. Tapping a row hands the eatery to the
 * hosting fragment's openEateryDetail, which is only called when that fragment is a
 * FavoriteRestaurantFragment or a RestaurantRatingFragment. Distances use the haversine formula
 * with an earth radius in miles, then convert the result to kilometres.
 */
package com.telbevel.consumer.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.telbevel.consumer.R;
import com.telbevel.consumer.apptypeface.AppTypeFace;
import com.telbevel.consumer.beanFavRestaurent.UserProducer;
import com.telbevel.consumer.fragment.FavoriteRestaurantFragment;
import com.telbevel.consumer.fragment.RestaurantRatingFragment;
import com.telbevel.consumer.helper.AppSharedPreference;
import com.telbevel.consumer.service.LocationWorker;

import java.util.List;

public class RatedEateryAdapter extends BaseAdapter {
	private Context context;
	private Fragment mFrag;
	private List<UserProducer> mRatedList;
	private RatedEateryAdapter.ViewHolder holder;
	private LayoutInflater inflater;
	private AppSharedPreference preference;

	public RatedEateryAdapter(Fragment frag, List<UserProducer> bean) {
		// The fragment must be attached here, because its activity supplies the application
		// context used for inflating views and loading resources.
		context = frag.getActivity().getApplicationContext();
		mFrag = frag;
		mRatedList = bean;
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		preference = AppSharedPreference.getInstance(context);
	}

	@Override
	public int getCount() {
		return mRatedList.size();
	}

	@Override
	public Object getItem(int i) {
		return mRatedList.get(i);
	}

	@Override
	public long getItemId(int i) {
		return i;
	}

	@SuppressLint("NewApi")
	@Override
	public View getView(final int position, View view, ViewGroup viewGroup) {
		// A new row is inflated and its views are cached in a holder under the view tag. A
		// recycled row reuses that holder.
		if (view == null) {
			holder = new RatedEateryAdapter.ViewHolder();
			view = inflater.inflate(R.layout.row_rate_restaurent, viewGroup, false);
			holder.mEateryNameTV = (TextView) view.findViewById(R.id.tv_eatery);
			holder.mPriceCategoryTV = (ImageView) view.findViewById(R.id.tv_eatery_amount);
			holder.mDistanceTV = (TextView) view.findViewById(R.id.tv_eatery_distance);
			holder.mCuisnessListTV = (TextView) view.findViewById(R.id.tv_cuisine);
			holder.mRatings = (RatingBar) view.findViewById(R.id.tv_rating_bar);
			holder.mratingLarge = (RatingBar) view.findViewById(R.id.tv_rating_bar_large);
			holder.view_location = (View) view.findViewById(R.id.view_location);
			holder.location_image = (ImageView) view.findViewById(R.id.location_image);
			holder.mGoodFrTagsTV = (TextView) view.findViewById(R.id.tv_goodFortags);
			holder.mrlBottom = (RelativeLayout) view.findViewById(R.id.layoutbottom);
			holder.view_seperator = (View) view.findViewById(R.id.view_seperator);
			view.setTag(holder);
		}
		else {
			holder = (RatedEateryAdapter.ViewHolder) view.getTag();
		}
		final UserProducer resBean = mRatedList.get(position);
		holder.mEateryNameTV.setText(resBean.getProducerName());
		// Price category must not be null. "$" to "$$$$" map to four icons; any other value clears
		// the icon.
		if (resBean.getPriceCategory().equalsIgnoreCase("$")) {
			holder.mPriceCategoryTV.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_dollar_one));
		}
		else if (resBean.getPriceCategory().equalsIgnoreCase("$$")) {
			holder.mPriceCategoryTV.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_dollar_two));
		}
		else if (resBean.getPriceCategory().equalsIgnoreCase("$$$")) {
			holder.mPriceCategoryTV.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_dollar_three));
		}
		else if (resBean.getPriceCategory().equalsIgnoreCase("$$$$")) {
			holder.mPriceCategoryTV.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_dollar_four));
		}
		else {
			holder.mPriceCategoryTV.setImageDrawable(null);
		}
		// Joins tags with commas, with no comma after the last one, e.g. ["Kids", "Groups"] gives
		// "Kids,Groups". Null entries are skipped. The bottom area is shown when at least one
		// entry is non-null.
		try {
			// Visibility is decided entry by entry. For [null, "Kids"] the area is first hidden,
			// then shown. For ["Kids", null] it stays visible, because a null entry after some
			// text changes nothing. For [null, null] it stays hidden.
			if (resBean.getGoodForTags() != null && resBean.getGoodForTags().size() > 0) {
				String tags = "";
				for (int i = 0; i < resBean.getGoodForTags().size(); i++) {
					if (resBean.getGoodForTags().get(i) != null) {
						if (tags.length() > 0) {
							tags += ",";
						}
						tags += resBean.getGoodForTags().get(i);
						holder.mrlBottom.setVisibility(View.VISIBLE);
						holder.view_seperator.setVisibility(View.VISIBLE);
					}
					else if (tags.length() == 0) {
						holder.mrlBottom.setVisibility(View.GONE);
						holder.view_seperator.setVisibility(View.GONE);
					}
				}
				holder.mGoodFrTagsTV.setText(tags);
			}
			else {
				holder.mrlBottom.setVisibility(View.GONE);
				holder.view_seperator.setVisibility(View.GONE);
			}
		} catch (Exception e) {
			e.printStackTrace();
			holder.mrlBottom.setVisibility(View.GONE);
			holder.view_seperator.setVisibility(View.GONE);
		}
		// Only the two known fragment types open a detail screen. Under any other host, a row tap
		// does nothing.
		view.setOnClickListener(  new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mFrag instanceof FavoriteRestaurantFragment) {
					((FavoriteRestaurantFragment)mFrag).openEateryDetail(resBean);
				}
				else if (mFrag instanceof RestaurantRatingFragment) {
					((RestaurantRatingFragment)mFrag).openEateryDetail(resBean);
				}
			}
		});
		// Reads static location state from LocationWorker. A latitude of exactly 0.0 is taken to
		// mean no fix yet, and the distance views are hidden.
		if (LocationWorker.isLocationProviderEnable()) {
			holder.mDistanceTV.setVisibility(View.VISIBLE);
			holder.view_location.setVisibility(View.VISIBLE);
			holder.location_image.setVisibility(View.VISIBLE);
			double currentLatitude = LocationWorker.getLatitude();
			double currentLongitude = LocationWorker.getLongitude();
			if (currentLatitude != 0.0) {
				// Producer coordinates must parse as numbers, or parseFloat throws. The values
				// pass through float, which keeps about seven significant digits. String.format
				// uses the default locale and two decimals, so 63.696 is shown as "63.70 km", or
				// with a comma in some locales.
				holder.mDistanceTV.setText("" + String
						.format("%.2f", distance(Float.parseFloat(currentLatitude + ""),
								Float.parseFloat(resBean.getProducerLatitude()),
								Float.parseFloat(currentLongitude + ""),
								Float.parseFloat(resBean.getProducerLongitude()))) + " km");
			}
			else {
				holder.mDistanceTV.setVisibility(View.GONE);
				holder.view_location.setVisibility(View.GONE);
				holder.location_image.setVisibility(View.GONE);
			}
		}
		else {
			holder.mDistanceTV.setVisibility(View.GONE);
			holder.view_location.setVisibility(View.GONE);
			holder.location_image.setVisibility(View.GONE);
		}
		// A rating of zero or below empties the bar.
		if (resBean.getAverageConsumerRating() > 0) {
			holder.mRatings.setRating(resBean.getAverageConsumerRating());
		}
		else {
			holder.mRatings.setRating(0);
		}
		// The user's own rating goes into the larger bar, with zero or below emptying it as for
		// the average.
		if (resBean.getUserRating() > 0) {
			holder.mratingLarge.setRating(resBean.getUserRating());
		}
		else {
			holder.mratingLarge.setRating(0);
		}
		List<String> cusinessList = resBean.getCuisines();

		// Joins with ", " and cuts the last two characters, e.g. ["Thai", "Indian"] gives "Thai,
		// Indian". A null or empty list clears the text.
		if (cusinessList != null && cusinessList.size() > 0) {
			String cusiness = "";

			for (int i = 0; i < cusinessList.size(); i++) {
				cusiness += cusinessList.get(i) + ", ";
			}

			holder.mCuisnessListTV.setText(cusiness.substring(0, cusiness.length() - 2));
		}
		else {
			holder.mCuisnessListTV.setText("");
		}
		// The typefaces are applied on every bind by looking the views up again from the row.
		AppTypeFace mTypeFace = AppTypeFace.getInstance(context);
		((TextView) view.findViewById(R.id.tv_eatery)).setTypeface(mTypeFace.getRobotoMediumTypeface());
		((TextView) view.findViewById(R.id.tv_cuisine)).setTypeface(mTypeFace.getRobotoLightTypeface());
		((TextView) view.findViewById(R.id.tv_eatery_distance)).setTypeface(mTypeFace.getRobotoLightTypeface());
		((TextView) view.findViewById(R.id.tv_goodFortags)).setTypeface(mTypeFace.getRobotoLightTypeface());
		final UserProducer res = resBean;
		view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mFrag instanceof FavoriteRestaurantFragment) {
					((FavoriteRestaurantFragment)mFrag).openEateryDetail(res);
				}
				else if (mFrag instanceof RestaurantRatingFragment) {
					((RestaurantRatingFragment)mFrag).openEateryDetail(res);
				}
			}
		});
		return view;
	}

	public static class ViewHolder {
		private TextView mEateryNameTV;
		private TextView mDistanceTV;
		private TextView mCuisnessListTV;
		private TextView mGoodFrTagsTV;
		private ImageView mPriceCategoryTV, location_image;
		private RatingBar mRatings, mratingLarge;
		private View view_location;
		private RelativeLayout mrlBottom;
		private View view_seperator;
	}

	/**
	 * Haversine: a is sin²(dLat/2) + cos(lat1)·cos(lat2)·sin²(dLon/2), and c = 2·atan2(√a, √(1−a))
	 * is the central angle in radians. The result d is 3958.75·c miles times 1.609, giving
	 * kilometres. For example, c = 0.01 gives 39.5875 miles, or about 63.70 km. The arguments come
	 * in lat1, lat2, lon1, lon2 order, not as two coordinate pairs.
	 */
	public double distance(double lat1, double lat2, double lon1, double lon2) {
		double R = 3958.75; // Radius of the earth in miles
		// The differences are taken in degrees and only then converted to radians.
		double dLat = ToRadians(Double.parseDouble(String.valueOf(lat2)) - Double.parseDouble(String.valueOf(lat1)));
		double dLon = ToRadians(Double.parseDouble(String.valueOf(lon2)) - Double.parseDouble(String.valueOf(lon1)));
		double a =
				Math.sin(dLat / 2) * Math.sin(dLat / 2) + Math.cos(ToRadians(Double.parseDouble(String.valueOf(lat1))))
						* Math.cos(ToRadians(Double.parseDouble(String.valueOf(lat2)))) * Math.sin(dLon / 2) * Math
						.sin(dLon / 2);
		double c = 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
		double d = R * c * 1609.0 / 1000.0; // Distance in km
		return d;
	}

	private double distance1(double lat1, double lat2, double lon1,
			double lon2) {

		double dist = Math.sin(deg2rad(lat1))
				* Math.sin(deg2rad(lon1))
				+ Math.cos(deg2rad(lat1))
				* Math.cos(deg2rad(lon1))
				* Math.cos(deg2rad(lat2 - lon2));
		dist = Math.acos(dist);
		dist = rad2deg(dist);
		dist = dist * 60 * 1.1515;
		return (dist);
	}

	/**
	 * Converts degrees to radians; 180 gives π.
	 */
	private static double ToRadians(double degrees) {
		double radians = degrees * Math.PI / 180;
		return radians;
	}

	private double deg2rad(double deg) {
		return (deg * Math.PI / 180.0);
	}

	private double rad2deg(double rad) {
		return (rad * 180.0 / Math.PI);
	}
}
