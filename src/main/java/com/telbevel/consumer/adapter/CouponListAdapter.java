/*
 * Binds a list of coupon records (ProducerModel) to list rows, one row view per coupon, and sends
 * row taps to the owning CouponListingFragment or to a CouponDetailsFragment. getView fills a
 * recycled row through a ViewHolder and then sets every listener again for the current position,
 * so a reused view always acts on the item it shows. Favourite ids come from shared preferences
 * once, in the constructor, and the device location comes from the static LocationWorker on each
 * bind. Times from the server are turned into display text by getgmtdate, then by one of the two
 * generateDate overloads. The tag field gates the QR code, the receipt upload icon and their taps.
 */
package com.telbevel.consumer.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentTransaction;

import com.telbevel.consumer.HomeActivity;
import com.telbevel.consumer.R;
import com.telbevel.consumer.apptypeface.AppTypeFace;
import com.telbevel.consumer.fragment.CouponDetailsFragment;
import com.telbevel.consumer.fragment.CouponListingFragment;
import com.telbevel.consumer.helper.AppSharedPreference;
import com.telbevel.consumer.helper.ClickGuard;
import com.telbevel.consumer.helper.Logger;
import com.telbevel.consumer.helper.TelbevelHelper;
import com.telbevel.consumer.model.ProducerModel;
import com.telbevel.consumer.service.LocationWorker;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

@SuppressLint("DefaultLocale")
public class CouponListAdapter extends BaseAdapter {
    private Context context;
    /**
     * Overwritten on every getView call with the holder of the row being bound; the click
     * listeners do not read it, so sharing one field across rows does not mix up their targets.
     */
    private ViewHolder holder;
    private ArrayList<ProducerModel> couponList;
    private LayoutInflater inflater;
    private AppSharedPreference mprefernce;
    /**
     * Favourite producer ids, read from preferences only when the adapter is built; later changes
     * in preferences are not seen by this adapter until a new one is made.
     */
    private List<String> arrayList;
    private CouponListingFragment fragment;
    LocationWorker locationWorker;
    /**
     * When 1, rows show the QR code and the receipt icon and accept their taps; the value is also
     * passed to the details screen under "isActive".
     */
    private int tag = 0;
    /**
     * Passed unchanged to CouponDetailsFragment under "CLEAR_ALL_TASK".
     */
    private Boolean clearRecentTask;

    /**
     * The list is held by reference, not copied, so changes made to it by the fragment show after
     * notifyDataSetChanged. A location update is requested here; getView reads the static
     * LocationWorker location on each bind and hides the distance views while it is null.
     */
    public CouponListAdapter(Context context, ArrayList<ProducerModel> couponList, CouponListingFragment fragment, int tag, Boolean clearAllTasks) {
        this.context = context;
        this.fragment = fragment;
        this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.mprefernce = AppSharedPreference.getInstance(context);
        this.arrayList = mprefernce.getFavoriteEateriesID();
        this.couponList = couponList;
        this.locationWorker = LocationWorker.getInstanceLocationWorker();
        this.locationWorker.asyncUpdateLocation();
        this.tag = tag;
        this.clearRecentTask = clearAllTasks;
    }

    @Override
    public int getCount() {
        return couponList.size();
    }

    @Override
    public ProducerModel getItem(int position) {
        return couponList.get(position);
    }

    /**
     * The id is just the row position, so it does not stay with a coupon if the list is reordered.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Every branch below either sets or hides its view because convertView may still hold another
     * coupon's text, icons and visibility; branches that set nothing, such as an unknown price
     * category, keep what the reused view showed before.
     */
    @SuppressLint("NewApi")
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View view = convertView;
        if (view == null) {
            holder = new ViewHolder();
            // Rows on devices narrower than 540 (by TelbevelHelper.getDeviceWidth) use a separate
            // small-screen layout; both layouts must define every id looked up below.
            if (TelbevelHelper.getDeviceWidth(fragment.getActivity()) >= 540) {
                view = inflater.inflate(R.layout.row_view_coupons, parent, false);
            } else {
                view = inflater.inflate(R.layout.row_view_coupons_small_screens, parent, false);
            }

            holder.mDistanceTextView = (TextView) view.findViewById(R.id.tvEaterydistance);
            holder.mEateryTextView = (TextView) view.findViewById(R.id.tvEatery);
            holder.mPriceCategory = (ImageView) view.findViewById(R.id.tvEateryAmout);
            holder.rlotMain = (RelativeLayout) view.findViewById(R.id.offerlistview);
            holder.mCuisnessList = (TextView) view.findViewById(R.id.tvEateryDish);
            holder.mFavoriteMenu = (ImageView) view.findViewById(R.id.ivFavMenu);
            holder.mFavoriteTop = (ImageView) view.findViewById(R.id.ivFavTop);
            holder.mCouponCodeTextView = (TextView) view.findViewById(R.id.tvCouponcode);
            holder.mofferPointsTextView = (TextView) view.findViewById(R.id.tvEateryPrice);
            holder.mdiscountTextView = (TextView) view.findViewById(R.id.tvdiscount);
            holder.mofferPercentageTextView = (TextView) view.findViewById(R.id.tvEateryDiscount);
            holder.mofferPointsTextView = (TextView) view.findViewById(R.id.tvEateryPrice);
            holder.mpurchangeIcon = (ImageView) view.findViewById(R.id.iv_discount);
            holder.mLayout = (RelativeLayout) view.findViewById(R.id.layoutanim);
            holder.mLayoutTop = (RelativeLayout) view.findViewById(R.id.layouttop);
            holder.couponDetails = (LinearLayout) view.findViewById(R.id.layofferDetails);
            holder.mCoupan = (ImageView) view.findViewById(R.id.imgCoupon);
            holder.mQrcode = (ImageView) view.findViewById(R.id.iv_Qr_code);
            holder.mcouponTwo = (ImageView) view.findViewById(R.id.imgCoupontwo);
            holder.viewtopView = (View) view.findViewById(R.id.viewTop);
            holder.mRatings = (RatingBar) view.findViewById(R.id.ratingBar);
            holder.mCouponStatus = (TextView) view.findViewById(R.id.tv_uploadStatus);
            holder.iv_ServiceStyle = (ImageView) view.findViewById(R.id.imgService);
            holder.view_location = (View) view.findViewById(R.id.view_location);
            holder.lv_couponId = (LinearLayout) view.findViewById(R.id.lv_couponId);
            holder.location_image = (ImageView) view.findViewById(R.id.location_image);

            // The holder is stored on the view so a recycled convertView skips the findViewById
            // calls.
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        holder.mEateryTextView.setText(getItem(position).getProducerName());
        // Only "$" to "$$$$" (case-insensitive) map to an icon; any other value leaves the icon
        // already in the view.
        if (getItem(position).getPriceCategory().equalsIgnoreCase("$")) {
            holder.mPriceCategory.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_dollar_one));
        } else if (getItem(position).getPriceCategory().equalsIgnoreCase("$$")) {
            holder.mPriceCategory.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_dollar_two));
        } else if (getItem(position).getPriceCategory().equalsIgnoreCase("$$$")) {
            holder.mPriceCategory.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_dollar_three));
        } else if (getItem(position).getPriceCategory().equalsIgnoreCase("$$$$")) {
            holder.mPriceCategory.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_dollar_four));
        }

        holder.mofferPointsTextView.setText(String.valueOf(getItem(position).getPointEarnedOnRedemption()));
        Log.e("CouponCode", String.valueOf(getItem(position).getCouponCode()));
        // Each cuisine is followed by ", " and the text is then cut at the last comma, e.g.
        // ["Thai", "Indian"] becomes "Thai, Indian, " and then "Thai, Indian". A null or empty
        // list leaves the text as it was.
        if (getItem(position).getCuisinsList() != null && getItem(position).getCuisinsList().size() != 0) {
            String cuisines = "";
            for (int i = 0; i < getItem(position).getCuisinsList().size(); i++)
                cuisines = cuisines + getItem(position).getCuisinsList().get(i) + ", ";
            try {
                cuisines = cuisines.substring(0, cuisines.lastIndexOf(","));
                holder.mCuisnessList.setText(cuisines);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // The rating goes through String.valueOf and Float.parseFloat, so a value that does not
        // parse as a float throws here.
        if (String.valueOf(getItem(position).getAverageConsumerRatings()) != null) {
            holder.mRatings.setRating(Float.parseFloat(String.valueOf(getItem(position).getAverageConsumerRatings())));
        }

        // The heart and top favourite icons follow the id list read in the constructor, not the
        // item's isFavorite flag.
        if (arrayList != null && arrayList.size() != 0) {
            if (arrayList.contains(getItem(position).getProducerId())) {
                holder.mFavoriteMenu.setImageResource(R.drawable.offers_favorite_active);
                holder.mFavoriteTop.setVisibility(View.VISIBLE);
                holder.mFavoriteTop.setImageResource(R.drawable.filter_favorite_icon_active);
            } else {
                holder.mFavoriteMenu.setImageResource(R.drawable.offers_favorite_normal);
                holder.mFavoriteTop.setVisibility(View.GONE);
            }

        } else {
            holder.mFavoriteMenu.setImageResource(R.drawable.offers_favorite_normal);
            holder.mFavoriteTop.setVisibility(View.GONE);
        }

        // The shown code takes the part after the first "-" when there is one, else drops the
        // first six characters.
        if (getItem(position).getCouponCode() != null) {
            Logger.error("", "getItem(position).getCouponCode()" + getItem(position).getCouponCode());
            String couponId;
            if (getItem(position).getCouponCode().contains("-")) {
                // split("-") makes temp[1] the second segment, e.g. "AB-123-X" shows "123".
                String[] temp = getItem(position).getCouponCode().split("-");
                holder.mCouponCodeTextView.setText(temp[1]);
            } else {
                // substring(6) keeps everything from index 6, e.g. "ABCDEF123" shows "123"; a code
                // shorter than six characters throws here.
                String total = getItem(position).getCouponCode();
                couponId = total.substring(6, total.length());
                holder.mCouponCodeTextView.setText(couponId);
            }
        }

        // The top marker shows only when a discount program is present and the item is marked
        // favourite; with no program all three views are hidden.
        if (getItem(position).getDiscountProgram() != null && !getItem(position).getDiscountProgram().equalsIgnoreCase("")) {
            holder.mdiscountTextView.setVisibility(View.VISIBLE);
            holder.mdiscountTextView.setText(getItem(position).getDiscountProgram());
            holder.mpurchangeIcon.setVisibility(View.VISIBLE);
            holder.viewtopView.setVisibility(getItem(position).isFavorite() ? View.VISIBLE : View.GONE);
        } else {
            holder.mdiscountTextView.setVisibility(View.GONE);
            holder.mpurchangeIcon.setVisibility(View.GONE);
            holder.viewtopView.setVisibility(View.GONE);
        }

        // Matching is case-insensitive; an unknown style keeps the icon of the reused view.
        if (getItem(position).getServiceStyle() != null) {
            if (getItem(position).getServiceStyle().equalsIgnoreCase("Dine in")) {
                holder.iv_ServiceStyle.setImageResource(R.drawable.offers_dine_in_icon);
            } else if (getItem(position).getServiceStyle().equalsIgnoreCase("Pick up")) {
                holder.iv_ServiceStyle.setImageResource(R.drawable.offers_pick_up_icon);
            } else if (getItem(position).getServiceStyle().equalsIgnoreCase("Delivery")) {
                holder.iv_ServiceStyle.setImageResource(R.drawable.offers_delivery_icon);
            }
        }

        // A reserved coupon shows its booking window and party size; any other status shows
        // "<status> on <date>". Both branches show mCoupan, but the receipt block below runs later
        // and decides its final visibility.
        if (couponList.get(position).getCouponStatus() != null) {
            if (couponList.get(position).getCouponStatus().equalsIgnoreCase("Reserved")) {
                holder.mCouponStatus.setText(generateDate(getItem(position).getOfferStartTime(), getItem(position).getOfferEndTime(), getItem(position).getPartySize()));
                holder.mCoupan.setVisibility(View.VISIBLE);
            } else {
                holder.mCouponStatus.setText(getItem(position).getCouponStatus() + " on " + generateDate(getItem(position).getLastStatusChangeTime()));
                holder.mCoupan.setVisibility(View.VISIBLE);
            }
        }

        // The QR icon needs both an AUTOMATED or MANUAL offer and tag 1; the lv_couponId tap below
        // checks the same two conditions.
        if ((getItem(position).getOfferType().equalsIgnoreCase("AUTOMATED")) ||
                (getItem(position).getOfferType().equalsIgnoreCase("MANUAL"))) {
            if (tag == 1) {
                holder.mQrcode.setVisibility(View.VISIBLE);
            } else {
                holder.mQrcode.setVisibility(View.GONE);
            }
        } else {
            holder.mQrcode.setVisibility(View.GONE);
        }

        // With a receipt URL, the second icon replaces the upload icon and shows the validation
        // state. The visibility changes run before the status is read, so a null status throws
        // inside this try and leaves the second icon visible with whatever image it already had.
        try {
            if (getItem(position).getReceiptURL() != null) {
                holder.mcouponTwo.setVisibility(View.VISIBLE);
                holder.mCoupan.setVisibility(View.GONE);
                if (getItem(position).getReceiptValidationStatus().equalsIgnoreCase("Pending Approval")) {
                    holder.mcouponTwo.setImageResource(R.drawable.pending_receipt_icon);
                } else if (getItem(position).getReceiptValidationStatus().equalsIgnoreCase("Validated")) {
                    holder.mcouponTwo.setImageResource(R.drawable.approved_receipt_icon);
                } else if (getItem(position).getReceiptValidationStatus().equalsIgnoreCase("Rejected")) {
                    holder.mcouponTwo.setImageResource(R.drawable.declined_receipt_icon);
                }
            } else {
                // Without a receipt, the upload icon shows only when tag is 1; otherwise both
                // icons are hidden.
                if (tag == 1) {
                    holder.mCoupan.setVisibility(View.VISIBLE);
                    holder.mcouponTwo.setVisibility(View.GONE);
                    holder.mCoupan.setImageResource(R.drawable.offers_reciept_icon);
                } else {
                    holder.mCoupan.setVisibility(View.GONE);
                    holder.mcouponTwo.setVisibility(View.GONE);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Only AUTOMATED offers append their discount categories, joined by "," with no space,
        // e.g. template "20% off" with ["Food", "Drinks"] gives "20% off (Food,Drinks)".
        if (getItem(position).getOfferType().equalsIgnoreCase("AUTOMATED")) {
            if (getItem(position).getDiscountCategory() != null &&
                    getItem(position).getDiscountCategory().size() > 0) {
                String categories = "";
                for (int i = 0; i < getItem(position).getDiscountCategory().size(); i++) {
                    if (i != getItem(position).getDiscountCategory().size() - 1) {
                        categories = categories + getItem(position).getDiscountCategory().get(i) + ",";
                    } else {
                        categories = categories + getItem(position).getDiscountCategory().get(i);
                    }
                }
                holder.mofferPercentageTextView.setText(getItem(position).getManualDealTemplate() + " (" + categories + ")");
                //SPANNING CATEGORIES TEXT
                try {
                    // The span starts at the first "(" in the text, so a template that itself
                    // holds "(" would start the smaller grey styling there; a text with no "("
                    // gives index -1, setSpan throws, and the catch keeps the plain text.
                    SpannableString wordtoSpan = new SpannableString(holder.mofferPercentageTextView.getText());
                    wordtoSpan.setSpan(new RelativeSizeSpan((float) 0.85), holder.mofferPercentageTextView.getText().toString().indexOf("("), wordtoSpan.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    wordtoSpan.setSpan(new ForegroundColorSpan(Color.parseColor("#606060")), holder.mofferPercentageTextView.getText().toString().indexOf("("), wordtoSpan.length(), 0);
                    holder.mofferPercentageTextView.setText(wordtoSpan);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                holder.mofferPercentageTextView.setText(getItem(position).getManualDealTemplate());
            }
        } else {
            holder.mofferPercentageTextView.setText(getItem(position).getManualDealTemplate());
        }
        // isVisible marks the expanded row: selected background and the extra layout shown. The
        // else branch resets both only when the reused view was expanded.
        if (couponList.get(position).isVisible()) {
            TelbevelHelper.setImageBackground(holder.rlotMain, context, R.drawable.offer_cell_selected);
            holder.mLayout.setVisibility(View.VISIBLE);

        } else {
            if (holder.mLayout.getVisibility() == View.VISIBLE) {
                TelbevelHelper.setImageBackground(holder.rlotMain, context, R.drawable.offers_cell_9patch);
                holder.mLayout.setVisibility(View.GONE);
            }

        }
        // The distance shows only with a location whose latitude is not exactly 0; in any other
        // case the three distance views are hidden.
        if (LocationWorker.getLocation() != null) {
            holder.mDistanceTextView.setVisibility(View.VISIBLE);
            holder.view_location.setVisibility(View.VISIBLE);
            holder.location_image.setVisibility(View.VISIBLE);
            double latitude = LocationWorker.getLatitude();
            double longitude = LocationWorker.getLongitude();

            if (latitude != 0) {
                // The device coordinates are narrowed to float before use. %.2f follows the
                // default locale, so the decimal separator can be a comma.
                holder.mDistanceTextView.setText(String.format("%.2f", distance(Float.parseFloat(latitude + ""),
                        getItem(position).getLatitude_producer(), Float.parseFloat(longitude + ""),
                        getItem(position).getLongitude_producer())) + " km");

            } else {
                holder.mDistanceTextView.setVisibility(View.GONE);
                holder.view_location.setVisibility(View.GONE);
                holder.location_image.setVisibility(View.GONE);
            }

        } else {
            holder.mDistanceTextView.setVisibility(View.GONE);
            holder.view_location.setVisibility(View.GONE);
            holder.location_image.setVisibility(View.GONE);
        }

        // Typefaces are applied again on every bind, partly through fresh findViewById lookups
        // instead of the holder.
        AppTypeFace appTypeFace = AppTypeFace.getInstance(context);
        ((TextView) (view.findViewById(R.id.tvEatery))).setTypeface(appTypeFace.getRobotoMediumTypeface());
        ((TextView) (view.findViewById(R.id.tvEateryDiscount))).setTypeface(appTypeFace.getRobotoMediumTypeface());
        ((TextView) (view.findViewById(R.id.tvEateryPrice))).setTypeface(appTypeFace.getRobotoLightTypeface());
        ((TextView) (view.findViewById(R.id.tvEateryDish))).setTypeface(appTypeFace.getRobotoLightTypeface());
        ((TextView) (view.findViewById(R.id.tvEaterydistance))).setTypeface(appTypeFace.getRobotoLightTypeface());
        holder.mCouponStatus.setTypeface(appTypeFace.getRobotoLightTypeface());
        holder.mCouponCodeTextView.setTypeface(appTypeFace.getRobotoLightTypeface());
        
        // Opens the details screen with the whole list and the tapped position, replacing the
        // container; the "COUPON" back-stack entry lets back return to this list. The same code is
        // repeated for couponDetails below.
        holder.mLayoutTop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                CouponDetailsFragment fragment = new CouponDetailsFragment();
                Bundle bundle = new Bundle();
                bundle.putBoolean("CLEAR_ALL_TASK", clearRecentTask);
                bundle.putInt("Position", position);
                bundle.putInt("isActive", tag);
                bundle.putInt("COUNT", CouponListAdapter.this.fragment.getCouponCount());
                bundle.putString("couponCode", couponList.get(position).getCouponCode());
                bundle.putParcelableArrayList("COUPONLIST", couponList);
                fragment.setArguments(bundle);
                // The context must be a HomeActivity or this cast throws on tap.
                FragmentTransaction transaction = ((HomeActivity) context).getSupportFragmentManager()
                        .beginTransaction();
                transaction.replace(R.id.container, fragment);
                transaction.addToBackStack("COUPON");
                transaction.commit();

            }
        });

        holder.couponDetails.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                CouponDetailsFragment fragment = new CouponDetailsFragment();
                Bundle bundle = new Bundle();
                bundle.putBoolean("CLEAR_ALL_TASK", clearRecentTask);
                bundle.putInt("Position", position);
                bundle.putInt("isActive", tag);
                bundle.putInt("COUNT", CouponListAdapter.this.fragment.getCouponCount());
                bundle.putString("couponCode", couponList.get(position).getCouponCode());
                bundle.putParcelableArrayList("COUPONLIST", couponList);
                fragment.setArguments(bundle);
                FragmentTransaction transaction = ((HomeActivity) context).getSupportFragmentManager()
                        .beginTransaction();
                transaction.replace(R.id.container, fragment);
                transaction.addToBackStack("COUPON");
                transaction.commit();

            }
        });

        // Taps reach the fragment's QR handler only under the same tag and offer-type rule that
        // shows the QR icon.
        holder.lv_couponId.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (tag == 1) {
                    if ((getItem(position).getOfferType().equalsIgnoreCase("AUTOMATED")) ||
                            (getItem(position).getOfferType().equalsIgnoreCase("MANUAL"))) {

                        fragment.callQrCode(getItem(position));
                    }
                }
            }
        });

        // With a non-empty receipt URL the receipt is shown; otherwise, only when there is no
        // validation status yet, the upload is checked against cancellation and the time limit.
        holder.mCoupan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (getItem(position).getReceiptURL() != null && !getItem(position).getReceiptURL().equalsIgnoreCase("")) {
                    fragment.callReceiptImage(getItem(position).getReceiptURL());
                } else {
                    if (getItem(position).getReceiptValidationStatus() == null) {
                        int uploadHoursValue;
                        // The upload limit in hours comes from preferences and defaults to 48 when
                        // unset or empty; a value that is not an integer throws here.
                        if ((mprefernce.getReceiptUploadTime() != null) && !(mprefernce.getReceiptUploadTime().equalsIgnoreCase(""))) {
                            uploadHoursValue = Integer.parseInt(mprefernce.getReceiptUploadTime());
                        } else {
                            uploadHoursValue = 48;
                        }
                        // Whole hours since the offer start; 0 if the start time does not parse,
                        // and 0 or less for a start in the future.
                        long hours = setdatediffrence(getItem(position).getOfferStartTime());

                        // Cancellation is checked first, so a cancelled coupon always gets that
                        // message even past the time limit. With the default 48, a start 50 hours
                        // ago gives the limit message and one 30 hours ago opens the upload.
                        if ("Cancelled".equalsIgnoreCase(getItem(position).getCouponStatus())) {
                            fragment.callDialog("You have already cancelled this coupon, so you can not upload the receipt.");
                        } else if (hours > 0 && hours > uploadHoursValue) {
                            fragment.callDialog("You have exceeded the time limit to upload a receipt. Sorry.");
                        } else {
                            fragment.callRecipt(getItem(position));
                        }

                    }

                }

            }
        });

        // Same as the upload icon, but without the cancellation and time-limit checks.
        holder.mcouponTwo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (getItem(position).getReceiptURL() != null && !getItem(position).getReceiptURL().equalsIgnoreCase("")) {
                    fragment.callReceiptImage(getItem(position).getReceiptURL());
                } else {
                    if (getItem(position).getReceiptValidationStatus() == null) {
                        fragment.callRecipt(getItem(position));
                    }

                }
            }
        });

        // The flag is flipped on the item before the fragment is told, and the list is redrawn at
        // once; the heart drawn on redraw still follows the id list read in the constructor.
        holder.mFavoriteMenu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (couponList.get(position).isFavorite()) {
                    couponList.get(position).setFavorite(false);
                    fragment.removeFavoriteEatary(couponList.get(position), position);
                    notifyDataSetChanged();
                } else {
                    couponList.get(position).setFavorite(true);
                    fragment.addToFavoriteEatry(couponList.get(position), position);
                    notifyDataSetChanged();
                }
            }
        });

        ClickGuard.guard(holder.mFavoriteMenu, holder.mcouponTwo, holder.mCoupan, holder.couponDetails, holder.mLayoutTop);

        return view;
    }

    /**
     * Builds the text for a reserved booking from its start, end and party size; returns "" when
     * either time cannot be converted by getgmtdate.
     */
    @SuppressLint({"SimpleDateFormat", "DefaultLocale"})
    private String generateDate(String startTime, String endTime,int partysize) {

        String gmtStartDate = getgmtdate(startTime);
        String gmtEndDate = getgmtdate(endTime);
        if (gmtStartDate.isEmpty() || gmtEndDate.isEmpty()) {
            return "";
        }
        Calendar calendar = Calendar.getInstance();
        // The converted strings are parsed back in the device's default zone with the same pattern
        // getgmtdate writes, so newDate and endDate hold the local day used by the weekday and
        // month text.
        SimpleDateFormat format = new SimpleDateFormat("dd-MM-yyyy hh:mm a");
        Date newDate = null;
        Date endDate = null;
        try {
            newDate = format.parse(gmtStartDate);
            endDate = format.parse(gmtEndDate);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // The current time is formatted with the same pattern so its date part can be compared
        // with the start's date part as text.
        String presentdate = format.format(calendar.getTime());
        // This compares only the "dd-MM-yyyy" part before the first space. If start and end fall
        // on the same day, the text is a single time and party size, for example "Today, at 08:00
        // pm for 4". Otherwise it gives the start and the end, separated by ", ".
        if (gmtStartDate.substring(0, gmtStartDate.indexOf(" ")).equalsIgnoreCase(gmtEndDate.substring(0, gmtEndDate.indexOf(" ")))) {
            if (gmtStartDate.substring(0, gmtStartDate.indexOf(" ")).equalsIgnoreCase(presentdate.substring(0, presentdate.indexOf(" ")))) {
                gmtStartDate = "Today, at " + gmtStartDate.substring(gmtStartDate.indexOf(" ") + 1, gmtStartDate.length()).toLowerCase() + " for " +partysize;
            } else {
                gmtStartDate = new SimpleDateFormat("EEE, dd MMM").format(newDate) + " at " + gmtStartDate.substring(gmtStartDate.indexOf(" ") + 1, gmtStartDate.length()).toLowerCase()+ " for " +partysize;
            }
        } else {
            // Different days give "Start :<dd MMM>, <time>, Ends : <dd MMM>, <time>" with
            // lower-case am/pm.
            SimpleDateFormat myformat6 = new SimpleDateFormat("dd MMM");
            gmtStartDate = "Start :" + myformat6.format(newDate) + ", " +
                    gmtStartDate.substring(gmtStartDate.indexOf(" ") + 1, gmtStartDate.length()).toLowerCase() + ", " +
                    "Ends : " + myformat6.format(endDate) + ", " + gmtEndDate.substring(gmtEndDate.indexOf(" ") + 1, gmtEndDate.length()).toLowerCase();
        }
        return gmtStartDate;
    }

    /**
     * Formats a single status-change time as "EEE, dd MMM yyyy at hh:mm am/pm"; getgmtdate returns
     * "" for a time without "T" and "+", the parse then fails, and this returns "".
     */
    private String generateDate(String data) {
        Date newDate = null;
        String gmtDate = getgmtdate(data);
        SimpleDateFormat myformat6 = new SimpleDateFormat("EEE, dd MMM yyyy");
        SimpleDateFormat format = new SimpleDateFormat("dd-MM-yyyy hh:mm a");
        try {
            newDate = format.parse(gmtDate);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        if (newDate == null) {
            return "";
        }
        gmtDate = myformat6.format(newDate) + " at " + gmtDate.substring(gmtDate.indexOf(" ") + 1, gmtDate.length()).toLowerCase();
        return gmtDate;
    }

    // Haversine distance, returned in kilometres
    public double distance(double lat1, double lat2, double lon1,
                           double lon2) {
        // R is in miles, so R * c is miles; times 1609 gives metres and dividing by 1000 gives km.
        // One degree of latitude with equal longitude gives c ≈ 0.01745, about 69.09 miles, about
        // 111.17 km.
        final double R = 3958.75; // Radius of the earth in miles
        // The String.valueOf and parseDouble round trip gives back the same double, so these are
        // plain subtractions of degrees.
        double latDistance = ToRadians(Double.parseDouble(String.valueOf(lat2)) - Double.parseDouble(String.valueOf(lat1)));
        double lonDistance = ToRadians(Double.parseDouble(String.valueOf(lon2)) - Double.parseDouble(String.valueOf(lon1)));
        double a = Math.sin(latDistance / 2) * Math.sin(latDistance / 2)
                + Math.cos(ToRadians(Double.parseDouble(String.valueOf(lat1)))) * Math.cos(ToRadians(Double.parseDouble(String.valueOf(lat2))))
                * Math.sin(lonDistance / 2) * Math.sin(lonDistance / 2);
        double c = 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
        double distance = R * c * 1609;

        double KMdistance = distance / (1000);
        return KMdistance;

    }

    /**
     * Returns whole hours from the given start time to now, truncated toward zero by integer
     * division.
     */
    private long setdatediffrence(String startDate) {

        Date date = Calendar.getInstance().getTime();

        // Only the first "T" is replaced by a space, so "dd-MM-yyyyTHH:mm:ss+zone" becomes
        // "dd-MM-yyyy HH:mm:ss+zone".
        if (startDate.contains("T")) {
            startDate = startDate.substring(0, startDate.indexOf("T")) + " " + startDate.substring(startDate.indexOf("T") + 1, startDate.length());
        }

        // The text is read as UTC, as in getgmtdate. Trailing text
        // such as a "+zone" suffix is left unread by parse.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss");
        simpleDateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
        Date newOfferStartDate = null;
        try {
            newOfferStartDate = simpleDateFormat.parse(startDate);
            long diff = date.getTime() - newOfferStartDate.getTime();
            // Milliseconds divided by 3,600,000, e.g. a difference of 5,400,000 ms gives 1 hour.
            return diff / (60 * 60 * 1000);
        } catch (Exception e) {
            e.printStackTrace();
            // Any failure, including a parse error, counts as 0 hours, which the upload check
            // treats as within the limit.
            return 0;
        }
    }

    // Converts a UTC "dd-MM-yyyyTHH:mm:ss+zone" time to "dd-MM-yyyy hh:mm a"
    @SuppressLint("SimpleDateFormat")
    private String getgmtdate(String data) {
        // Input without both "T" and "+" gives "".
        if (data != null && data.contains("T")) {
            Date gmtTime = null;
            if (data.contains("+")) {
                SimpleDateFormat gmtTimeFormat = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss");
                SimpleDateFormat gmtFormat = new SimpleDateFormat("dd-MM-yyyy hh:mm a");

                gmtTimeFormat.setTimeZone(TimeZone.getTimeZone("UTC"));

                // Keeps the text before "T" and the time between "T" and "+", dropping the offset;
                // the part after "+" is never read, so the time is always taken as UTC.
                String time = data.substring(0, data.indexOf("T")) + " " + data.substring(data.indexOf("T") + 1, data.indexOf("+"));
                try {
                    gmtTime = gmtTimeFormat.parse(time);
                } catch (ParseException e) {
                    e.printStackTrace();
                } catch (android.net.ParseException e) {
                    e.printStackTrace();
                }

                Calendar calendar = Calendar.getInstance();
                calendar.setTimeZone(TimeZone.getTimeZone("GMT"));
                calendar.setTime(gmtTime);

                // The calendar's zone does not change the instant, and gmtFormat has no zone set,
                // so the result is printed in the device's default time zone as "dd-MM-yyyy hh:mm
                // a".
                return gmtFormat.format(calendar.getTime());
            }

        }
        return "";
    }

    /**
     * Spherical law of cosines on degree inputs, with the argument order lat1, lon1, lat2, lon2,
     * unlike distance. Two equal points give acos(1) = 0.
     */
    private double distance1(double lat1, double lon1, double lat2, double lon2) {
        double theta = lon1 - lon2;
        double dist = Math.sin(deg2rad(lat1))
                * Math.sin(deg2rad(lat2))
                + Math.cos(deg2rad(lat1))
                * Math.cos(deg2rad(lat2)) * Math.cos(deg2rad(theta));
        dist = Math.acos(dist);
        dist = rad2deg(dist);
        // The central angle in degrees times 60 gives nautical miles, and times 1.1515 gives
        // statute miles.
        dist = dist * 60 * 1.1515;
        return (dist);
    }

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

    /**
     * Caches the row's child views so a recycled row is filled without new lookups; the fields are
     * private, so only this adapter sets and reads them.
     */
    public static class ViewHolder {
        private TextView mCuisnessList;
        private TextView mDistanceTextView;
        private TextView mEateryTextView;
        private TextView mdiscountTextView;
        private TextView mofferPointsTextView;
        private TextView mCouponCodeTextView;
        private TextView mofferPercentageTextView;
        private TextView mCouponStatus;
        private ImageView mFavoriteMenu;
        private ImageView mFavoriteTop;
        private ImageView mPriceCategory;
        private ImageView mpurchangeIcon;
        private View view_location;
        private RatingBar mRatings;
        private RelativeLayout mLayout;
        private RelativeLayout mLayoutTop, rlotMain;
        private LinearLayout couponDetails;
        private ImageView mCoupan, mcouponTwo, mQrcode, iv_ServiceStyle, location_image;
        private View viewtopView;
        private LinearLayout lv_couponId;
    }
}
