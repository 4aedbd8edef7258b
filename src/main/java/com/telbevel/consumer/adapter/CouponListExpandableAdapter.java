/*
 * Backs a two-group expandable list of coupons, with group 0 showing the live list and group 1 the
 * archived list, both handed in by the owning fragment. For each row, getChildView inflates or
 * recycles a view and fills it from the ProducerModel at that position: price icon, cuisines,
 * rating, coupon code, reservation or status text, offer wording and distance from the stored user
 * location. It also wires clicks that open CouponDetailsFragment or call back into
 * CouponListingFragment for QR codes, receipts and favourites. The generateDate overloads and
 * getgmtdate turn server timestamps into display text, and distance produces the kilometre figure.
 * The fragment must be a CouponListingFragment attached to an activity, and the context must be a
 * HomeActivity, because both are cast or used without checks.
 */
package com.telbevel.consumer.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.squareup.picasso.Picasso;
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

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

public class CouponListExpandableAdapter extends BaseExpandableListAdapter {

    /**
     * Used for resources, shared preferences and typefaces, and cast to HomeActivity in the row
     * click handlers to reach its fragment manager.
     */
    Context mContext;
    LayoutInflater mInflater;
    /**
     * The adapter keeps the caller's list objects as given, so changes made to them appear after
     * notifyDataSetChanged; live rows back group 0 and archived rows back group 1.
     */
    List<ProducerModel> mLiveCouponList, mArchivedCouponList;
    /**
     * Cast to CouponListingFragment in every click handler, and its activity supplies the device
     * width when a row is first inflated.
     */
    Fragment mFragment;

    public CouponListExpandableAdapter(Context mContext, List<ProducerModel> mLiveCouponList,
                                       List<ProducerModel> mArchivedCouponList, Fragment mFragment){
        this.mContext = mContext;
        // The inflater is created once here and reused for every header and row view.
        mInflater = LayoutInflater.from(mContext);
        this.mLiveCouponList = mLiveCouponList;
        this.mArchivedCouponList = mArchivedCouponList;
        this.mFragment = mFragment;
    }

    @Override
    public int getGroupCount() {
        // The group count is fixed at two regardless of contents, so an empty list still shows its
        // header with zero children.
        return 2;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Group 0 maps to the live list and group 1 to the archived list; any other index has no
        // children.
        switch (groupPosition) {
            case 0: return mLiveCouponList.size();
            case 1: return mArchivedCouponList.size();
            default: return 0;
        }
    }

    @Override
    public Object getGroup(int groupPosition) {
        // Both groups return the same placeholder object; the visible header text is chosen by
        // position in getGroupView instead.
        return "Header";
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        switch (groupPosition) {
            // Returns the model straight from the backing list, so childPosition must be below
            // that list's size or List.get throws.
            case 0: return mLiveCouponList.get(childPosition);
            case 1: return mArchivedCouponList.get(childPosition);
            default: return null;
        }
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // The id is just the child position, so the same position in the live and archived groups
        // yields the same id.
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {

        GroupViewHolder holder;

        // A recycled header already carries its GroupViewHolder as its tag, so the TextView lookup
        // happens only on first inflation.
        if(convertView == null){

            holder = new GroupViewHolder();
            convertView = mInflater.inflate(R.layout.item_coupon_list_header, parent, false);

            holder.mHeaderTextView = (TextView) convertView.findViewById(R.id.tv_coupon_header);

            convertView.setTag(holder);
        }else {

            holder = (GroupViewHolder) convertView.getTag();
        }

        // The label is reset on every bind because a recycled header may have shown the other
        // group.
        switch (groupPosition){

            case 0: holder.mHeaderTextView.setText("Live");
                break;

            case 1: holder.mHeaderTextView.setText("Archived");
                break;
        }

        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, final int childPosition, boolean isLastChild, View convertView,
                             ViewGroup parent) {

        ChildViewHolder holder;
        View v = convertView;
        final ProducerModel childCoupon;

        // A new row caches all of its child views in a ChildViewHolder stored as the view's tag. A
        // recycled row reuses that holder, so every field below must be reset on each bind or it
        // keeps values from the coupon it showed before.
        if(v == null){

            holder = new ChildViewHolder();
            final LayoutInflater vi = mInflater;

            // The layout is picked once per inflated row: the regular layout when
            // TelbevelHelper.getDeviceWidth reports at least 540, otherwise the small-screen
            // layout.
            if (TelbevelHelper.getDeviceWidth(mFragment.getActivity()) >= 540) {
                v = vi.inflate(R.layout.row_view_coupons, parent, false);
            } else {
                v = vi.inflate(R.layout.row_view_coupons_small_screens, parent, false);
            }

            holder.mDistanceTextView = (TextView) v.findViewById(R.id.tvEaterydistance);
            holder.mEateryTextView = (TextView) v.findViewById(R.id.tvEatery);
            holder.mPriceCategory = (ImageView) v.findViewById(R.id.tvEateryAmout);
            holder.rlotMain = (RelativeLayout) v.findViewById(R.id.offerlistview);
            holder.mCuisnessList = (TextView) v.findViewById(R.id.tvEateryDish);
            holder.mFavoriteMenu = (ImageView) v.findViewById(R.id.ivFavMenu);
            holder.mFavoriteTop = (ImageView) v.findViewById(R.id.ivFavTop);
            holder.mCouponCodeTextView = (TextView) v.findViewById(R.id.tvCouponcode);
            holder.mofferPointsTextView = (TextView) v.findViewById(R.id.tvEateryPrice);
            holder.mdiscountTextView = (TextView) v.findViewById(R.id.tvdiscount);
            holder.mofferPercentageTextView = (TextView) v.findViewById(R.id.tvEateryDiscount);
            holder.mofferPointsTextView = (TextView) v.findViewById(R.id.tvEateryPrice);
            holder.mpurchangeIcon = (ImageView) v.findViewById(R.id.iv_discount);
            holder.mLayout = (RelativeLayout) v.findViewById(R.id.layoutanim);
            holder.mLayoutTop = (RelativeLayout) v.findViewById(R.id.layouttop);
            holder.couponDetails = (LinearLayout) v.findViewById(R.id.layofferDetails);
            holder.mCoupan = (ImageView) v.findViewById(R.id.imgCoupon);
            holder.mcouponTwo = (ImageView) v.findViewById(R.id.imgCoupontwo);
            holder.viewtopView = v.findViewById(R.id.viewTop);
            holder.mRatings = (RatingBar) v.findViewById(R.id.ratingBar);
            holder.mCouponStatus = (TextView) v.findViewById(R.id.tv_uploadStatus);
            holder.iv_ServiceStyle = (ImageView) v.findViewById(R.id.imgService);

            v.setTag(holder);

        }else {

            holder = (ChildViewHolder) convertView.getTag();
        }

        childCoupon = (ProducerModel) getChild(groupPosition, childPosition);

        holder.mEateryTextView.setText(childCoupon.getProducerName());
        // Maps the price category string, ignoring case, from "$" through "$$$$" to one to four
        // dollar icons; any other value leaves the image as it was.
        if (childCoupon.getPriceCategory().equalsIgnoreCase("$")) {
            holder.mPriceCategory.setImageDrawable(mContext.getResources().getDrawable(R.drawable.ic_dollar_one));
        } else if (childCoupon.getPriceCategory().equalsIgnoreCase("$$")) {
            holder.mPriceCategory.setImageDrawable(mContext.getResources().getDrawable(R.drawable.ic_dollar_two));
        } else if (childCoupon.getPriceCategory().equalsIgnoreCase("$$$")) {
            holder.mPriceCategory.setImageDrawable(mContext.getResources().getDrawable(R.drawable.ic_dollar_three));
        } else if (childCoupon.getPriceCategory().equalsIgnoreCase("$$$$")) {
            holder.mPriceCategory.setImageDrawable(mContext.getResources().getDrawable(R.drawable.ic_dollar_four));
        }
        holder.mofferPointsTextView.setText(String.valueOf(childCoupon.getPointEarnedOnRedemption()));

        // Builds "Thai, Indian, " from the list and then cuts at the last comma, giving "Thai,
        // Indian"; an empty or null list clears the text.
        String cuisness = "";
        if (childCoupon.getCuisinsList() != null && childCoupon.getCuisinsList().size() > 0) {
            for (int i = 0; i < childCoupon.getCuisinsList().size(); i++) {
                cuisness = cuisness + childCoupon.getCuisinsList().get(i) + ", ";
            }
            try {
                holder.mCuisnessList.setText(cuisness.substring(0, cuisness.lastIndexOf(",")));
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            holder.mCuisnessList.setText("");
        }

        if (String.valueOf(childCoupon.getAverageConsumerRatings()) != null) {
            holder.mRatings.setRating(Float.parseFloat(String.valueOf(childCoupon.getAverageConsumerRatings())));
        }

        // Favourite rows show the active menu icon and the top marker; other rows show the normal
        // icon and hide the marker, so recycled rows are fully reset.
        if (childCoupon.isFavorite()) {
            holder.mFavoriteMenu.setImageResource(R.drawable.offers_favorite_active);
            holder.mFavoriteTop.setVisibility(View.VISIBLE);
            holder.mFavoriteTop.setImageResource(R.drawable.filter_favorite_icon_active);
        } else {
            holder.mFavoriteMenu.setImageResource(R.drawable.offers_favorite_normal);
            holder.mFavoriteTop.setVisibility(View.GONE);
        }

        if (childCoupon.getCouponCode() != null) {

            Logger.error("", "getItem(position).getCouponCode()" + childCoupon.getCouponCode());
            // A code containing a dash shows only its second segment, so "AB-1234" displays
            // "1234". A code without a dash drops its first six characters, so "ABCDEF789"
            // displays "789".
            if (childCoupon.getCouponCode().contains("-")) {
                String[] attchedCopes = childCoupon.getCouponCode().split("-");
                holder.mCouponCodeTextView.setText(attchedCopes[1]);
            } else {
                String text = childCoupon.getCouponCode();
                String text2 = text.substring(6, text.length());
                holder.mCouponCodeTextView.setText(text2);
            }
        }

        // A non-empty discount program shows the discount text and icon; the top divider view is
        // shown only when the coupon is also a favourite.
        if (childCoupon.getDiscountProgram() != null && !childCoupon.getDiscountProgram().equalsIgnoreCase("")) {
            holder.mdiscountTextView.setVisibility(View.VISIBLE);
            holder.mdiscountTextView.setText(childCoupon.getDiscountProgram());
            holder.mpurchangeIcon.setVisibility(View.VISIBLE);
            if (childCoupon.isFavorite()) {
                holder.viewtopView.setVisibility(View.VISIBLE);
            } else {
                holder.viewtopView.setVisibility(View.GONE);
            }
        } else {
            holder.mdiscountTextView.setVisibility(View.GONE);
            holder.mpurchangeIcon.setVisibility(View.GONE);
            holder.viewtopView.setVisibility(View.GONE);
        }

        // Only the three known service styles, ignoring case, change the icon.
        if (childCoupon.getServiceStyle() != null) {
            if (childCoupon.getServiceStyle().equalsIgnoreCase("Dine in")) {
                holder.iv_ServiceStyle.setImageResource(R.drawable.offers_dine_in_icon);
            } else if (childCoupon.getServiceStyle().equalsIgnoreCase("Pick up")) {
                holder.iv_ServiceStyle.setImageResource(R.drawable.offers_pick_up_icon);
            } else if (childCoupon.getServiceStyle().equalsIgnoreCase("Delivery")) {
                holder.iv_ServiceStyle.setImageResource(R.drawable.offers_delivery_icon);
            }
        }

        // Reserved coupons show the reservation window from generateDate with party size, such as
        // "Today, at 07:30 pm for 4", and reveal the action icon. Any other status shows a phrase
        // like "Redeemed on Tue, 04 Jun 2024 at 07:30 pm". The offer-type block below runs
        // afterwards, so for POINTSONLY its visibility choice overrides this one.
        if (childCoupon.getCouponStatus() != null) {
            if (childCoupon.getCouponStatus().equalsIgnoreCase("Reserved")) {
                holder.mCouponStatus.setText(generateDate(childCoupon.getOfferStartTime(),
                        childCoupon.getOfferEndTime(), childCoupon.getPartySize()));
                holder.mCoupan.setVisibility(View.VISIBLE);
            } else {
                holder.mCouponStatus.setText(childCoupon.getCouponStatus() + " on " + generateDate(childCoupon.getLastStatusChangeTime()));
                holder.mCoupan.setVisibility(View.GONE);
            }
        }

        // AUTOMATED offers read like "20% off on 50 or more" from offerPercentage 20 and
        // offerAmount 50. MANUAL offers show the manual deal template. Both use the scan icon and
        // hide the receipt thumbnail.
        if (childCoupon.getOfferType().equalsIgnoreCase("AUTOMATED")) {
            holder.mcouponTwo.setVisibility(View.GONE);
            holder.mCoupan.setImageResource(R.drawable.reservation_scan_icon);
            holder.mofferPercentageTextView.setText(childCoupon.getOfferPercentage() + "% off on " + childCoupon.getOfferAmount() + " or more");
        } else if (childCoupon.getOfferType().equalsIgnoreCase("MANUAL")) {
            holder.mcouponTwo.setVisibility(View.GONE);
            holder.mCoupan.setImageResource(R.drawable.reservation_scan_icon);
            holder.mofferPercentageTextView.setText(childCoupon.getManualDealTemplate());
        } else if (childCoupon.getOfferType().equalsIgnoreCase("POINTSONLY")) {
            // With a receipt URL, the receipt image is loaded into the second image view through
            // Picasso and the action icon is hidden. Without one, a receipt icon is shown only for
            // Reserved or Redeemed status; the constant is on the left so a null status takes the
            // hide branch.
            if (childCoupon.getReceiptURL() != null) {
                holder.mcouponTwo.setVisibility(View.VISIBLE);
                holder.mCoupan.setVisibility(View.GONE);
                Picasso.get().load(childCoupon.getReceiptURL()).into(holder.mcouponTwo);
            } else {
                if ("Reserved".equalsIgnoreCase(childCoupon.getCouponStatus()) ||
                        "Redeemed".equalsIgnoreCase(childCoupon.getCouponStatus())) {
                    holder.mCoupan.setVisibility(View.VISIBLE);
                    holder.mcouponTwo.setVisibility(View.GONE);
                    holder.mCoupan.setImageResource(R.drawable.offers_reciept_icon);
                } else {
                    holder.mCoupan.setVisibility(View.GONE);
                    holder.mcouponTwo.setVisibility(View.GONE);
                }
            }
            holder.mofferPercentageTextView.setText("Get Yumies: Upload receipt of at least " + childCoupon.getOfferAmount());
        }

        // A selected row gets the highlighted background and its expanded layout. An unselected
        // row is collapsed only if it is currently expanded, which undoes the state a recycled
        // view may carry from a previously selected coupon.
        if (childCoupon.isVisible()) {
            TelbevelHelper.setImageBackground(holder.rlotMain, mContext, R.drawable.offer_cell_selected);
            holder.mLayout.setVisibility(View.VISIBLE);
        } else {
            if (holder.mLayout.getVisibility() == View.VISIBLE) {
                TelbevelHelper.setImageBackground(holder.rlotMain, mContext, R.drawable.offers_cell_9patch);
                holder.mLayout.setVisibility(View.GONE);
            }
        }

        // The stored user latitude and longitude are text and must parse as numbers. The argument
        // order matches distance(lat1, lat2, lon1, lon2), and the result is printed with two
        // decimals, such as "111.17 km".
        holder.mDistanceTextView.setText(String.format("%.2f", distance(
                Double.parseDouble(AppSharedPreference.getInstance(mContext).getLatitude()),
                childCoupon.getLatitude_producer(),
                Double.parseDouble(AppSharedPreference.getInstance(mContext).getLongitude()),
                childCoupon.getLongitude_producer())) + " km");

        // The text views are looked up again by id and given Roboto medium for the name and offer
        // lines and Roboto light for the rest, on every bind.
        AppTypeFace appTypeFace = AppTypeFace.getInstance(mContext);

        final TextView tv_EateryName = (TextView) v.findViewById(R.id.tvEatery);
        tv_EateryName.setTypeface(appTypeFace.getRobotoMediumTypeface());

        final TextView tv_EaterPrice = (TextView) v.findViewById(R.id.tvEateryDiscount);
        tv_EaterPrice.setTypeface(appTypeFace.getRobotoMediumTypeface());

        final TextView tv_PricePaid = (TextView) v.findViewById(R.id.tvEateryPrice);
        tv_PricePaid.setTypeface(appTypeFace.getRobotoLightTypeface());

        final TextView tv_style = (TextView) v.findViewById(R.id.tvEateryDish);
        tv_style.setTypeface(appTypeFace.getRobotoLightTypeface());

        final TextView tv_distance = (TextView) v.findViewById(R.id.tvEaterydistance);
        tv_distance.setTypeface(appTypeFace.getRobotoLightTypeface());

        holder.mCouponStatus.setTypeface(appTypeFace.getRobotoLightTypeface());
        holder.mCouponCodeTextView.setTypeface(appTypeFace.getRobotoLightTypeface());

        // Tapping the top area opens CouponDetailsFragment with the tapped position, the
        // fragment's coupon count, the coupon code and a copy of the whole list for this row's
        // group. The fragment replaces the container and is pushed on the back stack under
        // "COUPON", so Back returns to the listing.
        holder.mLayoutTop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CouponDetailsFragment couponDetailsFragment = new CouponDetailsFragment();
                Bundle bundle = new Bundle();
                bundle.putInt("Position", childPosition);
                bundle.putInt("COUNT", ((CouponListingFragment)mFragment).getCouponCount());
                bundle.putString("couponCode", childCoupon.getCouponCode());

                ArrayList<ProducerModel> dataList = new ArrayList<>();
                if (groupPosition == 0) {
                    dataList.addAll(mLiveCouponList);
                    bundle.putParcelableArrayList("COUPONLIST", dataList);

                } else {
                    dataList.addAll(mArchivedCouponList);
                    bundle.putParcelableArrayList("COUPONLIST", dataList);
                }
                couponDetailsFragment.setArguments(bundle);
                FragmentTransaction fragmentTransaction = ((HomeActivity) mContext).getSupportFragmentManager().beginTransaction();
                fragmentTransaction.replace(R.id.container, couponDetailsFragment);
                fragmentTransaction.addToBackStack("COUPON");
                fragmentTransaction.commit();
            }
        });

        // The details area opens the coupon details in the same way as the top area, with the same
        // bundle keys and back-stack name.
        holder.couponDetails.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CouponDetailsFragment couponDetailsFragment = new CouponDetailsFragment();
                Bundle bundle = new Bundle();
                bundle.putInt("Position", childPosition);
                bundle.putInt("COUNT", ((CouponListingFragment)mFragment).getCouponCount());
                bundle.putString("couponCode", childCoupon.getCouponCode());


                ArrayList<ProducerModel> dataList = new ArrayList<>();

                if (groupPosition == 0) {
                    dataList.addAll(mLiveCouponList);
                    bundle.putParcelableArrayList("COUPONLIST", dataList);

                } else {
                    dataList.addAll(mArchivedCouponList);
                    bundle.putParcelableArrayList("COUPONLIST", dataList);

                }
                couponDetailsFragment.setArguments(bundle);

                FragmentTransaction ft = ((HomeActivity) mContext).getSupportFragmentManager().beginTransaction();
                ft.replace(R.id.container, couponDetailsFragment);
                ft.addToBackStack("COUPON");
                ft.commit();
            }
        });

        // For AUTOMATED or MANUAL offers, a Reserved coupon asks the fragment to show its QR code.
        // For any other offer type, a Reserved coupon shows its existing receipt image, or, when
        // it has no receipt URL and no validation status yet, starts the receipt upload through
        // callRecipt.
        holder.mCoupan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (childCoupon.getOfferType().equalsIgnoreCase("AUTOMATED") || childCoupon.getOfferType().equalsIgnoreCase("MANUAL")) {
                    if (childCoupon.getCouponStatus().equalsIgnoreCase("Reserved")) {
                       ((CouponListingFragment)mFragment).callQrCode(childCoupon);
                    }
                } else {
                    if (childCoupon.getCouponStatus().equalsIgnoreCase("Reserved")) {
                        if (childCoupon.getReceiptURL() != null && !childCoupon.getReceiptURL().equalsIgnoreCase("")) {
                            ((CouponListingFragment)mFragment).callReceiptImage(childCoupon.getReceiptURL());
                        } else {
                            if (childCoupon.getReceiptValidationStatus() == null) {
                                ((CouponListingFragment)mFragment).callRecipt(childCoupon);
                            }
                        }
                    }
                }
            }
        });

        // The receipt thumbnail shows the stored receipt when a non-empty URL exists; otherwise it
        // starts an upload only if the receipt has no validation status yet.
        holder.mcouponTwo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (childCoupon.getReceiptURL() != null && !childCoupon.getReceiptURL().equalsIgnoreCase("")) {
                    ((CouponListingFragment)mFragment).callReceiptImage(childCoupon.getReceiptURL());
                } else {
                    if (childCoupon.getReceiptValidationStatus() == null) {
                        ((CouponListingFragment)mFragment).callRecipt(childCoupon);
                    }
                }
            }
        });

        // The favourite flag is flipped on the shared model before the fragment is told, passing
        // the child position within this group. notifyDataSetChanged then rebinds every row so the
        // icons reflect the new flag.
        holder.mFavoriteMenu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (childCoupon.isFavorite()) {
                    childCoupon.setFavorite(false);
                    ((CouponListingFragment)mFragment).removeFavoriteEatary(childCoupon, childPosition);

                    notifyDataSetChanged();
                } else {
                    childCoupon.setFavorite(true);
                    ((CouponListingFragment)mFragment).addToFavoriteEatry(childCoupon, childPosition);

                    notifyDataSetChanged();
                }
            }
        });

        // The five clickable views of the row are handed to ClickGuard.guard after all their
        // listeners have been set.
        ClickGuard.guard(holder.mFavoriteMenu, holder.mcouponTwo, holder.mCoupan, holder.couponDetails, holder.mLayoutTop);

        return v;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    /**
     * Caches the row's child views so a recycled row skips the findViewById lookups; one instance
     * lives in each row view's tag.
     */
    private class ChildViewHolder {

        private TextView mEateryTextView, mCuisnessList, mDistanceTextView,
                mCouponCodeTextView, mofferPointsTextView, mdiscountTextView, mofferPercentageTextView;
        private ImageView mPriceCategory, mFavoriteMenu, mFavoriteTop, mpurchangeIcon, mCoupan, mcouponTwo, iv_ServiceStyle;
        private RelativeLayout mLayout, mLayoutTop, rlotMain;
        private View viewtopView;
        private RatingBar mRatings;
        private LinearLayout couponDetails;
        private TextView mCouponStatus;
    }

    private class GroupViewHolder {
        TextView mHeaderTextView;
    }

    /**
     * Both timestamps are first converted by getgmtdate, and if either is unusable the method
     * returns an empty string. The date part before the first space decides the wording: the same
     * day that is today gives "Today, at 07:30 pm for 4", the same day on another date gives a
     * weekday form like "Sat, 08 Jun at 07:30 pm for 4", and different days give "Start :08 Jun,
     * 07:30 pm, Ends : 09 Jun, 01:00 am".
     */
    @SuppressLint({"SimpleDateFormat", "DefaultLocale"})
    private String generateDate(String startTime, String endTime, int partySize) {

        String startdate = getgmtdate(startTime);
        String enddate = getgmtdate(endTime);
        if (startdate.isEmpty() || enddate.isEmpty()) {
            return "";
        }

        Calendar calendar1 = Calendar.getInstance();
        SimpleDateFormat format = new SimpleDateFormat("dd-MM-yyyy hh:mm a");
        Date sdate = null;
        Date sdate1 = null;
        try {

            sdate1 = format.parse(startdate);

            sdate = format.parse(enddate);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        // The current time is formatted with the same pattern so its date part can be compared as
        // text with the start date.
        String currentDate = format.format(calendar1.getTime());

        if (startdate.substring(0, startdate.indexOf(" ")).equalsIgnoreCase(
                enddate.substring(0, enddate.indexOf(" ")))) {

            if ((startdate.substring(0, startdate.indexOf(" ")))
                    .equalsIgnoreCase((currentDate.substring(0, currentDate
                            .indexOf(" "))))) {

                // The text after the first space is the "hh:mm a" part, lower-cased in the default
                // locale, so "07:30 PM" becomes "07:30 pm".
                return "Today, at " + (startdate.substring((startdate.indexOf(" "))+1)).toLowerCase(Locale.getDefault()) + " for " + partySize;
            } else {

                SimpleDateFormat format2 = new SimpleDateFormat("EEE, dd MMM");
                String dateAndTime = format2.format(sdate1) + " at " + (startdate.substring(startdate.indexOf(" ")+1)).toLowerCase(Locale.getDefault()) + " for " + partySize;

                return dateAndTime;
            }
        } else {

            SimpleDateFormat sd = new SimpleDateFormat("dd MMM");
            String date1 = sd.format(sdate1);
            String date = sd.format(sdate);

            return ("Start :"
                    + date1
                    + ", "
                    + ((startdate.substring((startdate.indexOf(" "))+1)).toLowerCase(Locale.getDefault()))) + ", " +
                    "Ends : " + date+", "+(enddate.substring(enddate.indexOf(" ")+1).toLowerCase(Locale.getDefault()));
        }

    }

    /**
     * Formats a single timestamp as "Tue, 04 Jun 2024 at 07:30 pm". When getgmtdate returns an
     * empty string, parsing fails, d stays null and the result is an empty string.
     */
    private String generateDate(String startTime) {

        String startdate = getgmtdate(startTime);


        SimpleDateFormat sf = new SimpleDateFormat("EEE, dd MMM yyyy");
        SimpleDateFormat format = new SimpleDateFormat("dd-MM-yyyy hh:mm a");

        Date d = null;
        try {
            d = format.parse(startdate);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        if (d == null) {
            return "";
        }


        return sf.format(d) + " at " + (startdate.substring((startdate.indexOf(" "))+1)).toLowerCase(Locale.getDefault());

    }

    /**
     * Returns the great-circle distance between two points, in kilometres.
     */
    public double distance(final double lat1, final double lat2, final double lon1, final double lon2) {
        // R is the Earth's radius in miles, so R * c is a haversine distance in miles. Multiplying
        // by 1609 gives metres, and dividing by 1000 gives kilometres.
        final double R = 3958.75;
        final double latDistance = ToRadians(Double.parseDouble(String.valueOf(lat2)) - Double.parseDouble(String.valueOf(lat1)));
        final double lonDistance = ToRadians(Double.parseDouble(String.valueOf(lon2)) - Double.parseDouble(String.valueOf(lon1)));
        // a is the haversine term. For two points one degree of latitude apart on the same
        // meridian, a is about 7.6e-5 and c about 0.01745 rad, which gives 69.09 miles, 111170 m
        // and 111.17 km.
        final double a = Math.sin(latDistance / 2) * Math.sin(latDistance / 2)
                + Math.cos(ToRadians(Double.parseDouble(String.valueOf(lat1))))
                * Math.cos(ToRadians(Double.parseDouble(String.valueOf(lat2))))
                * Math.sin(lonDistance / 2) * Math.sin(lonDistance / 2);
        final double c = 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
        double distance = R * c * 1609;
        distance = distance / 1000;

        return distance;
    }

    @SuppressLint("SimpleDateFormat")
    private String getgmtdate(final String startTime) {
        // Only strings containing both "T" and "+" are converted; any other input, including null,
        // yields an empty string, which the callers treat as no date.
        if ((startTime != null) && startTime.contains("T")
                && startTime.contains("+")) {
            Date localtime = null;
            final SimpleDateFormat resultdate = new SimpleDateFormat(
                    "dd-MM-yyyy HH:mm:ss");

            final SimpleDateFormat resultdate1 = new SimpleDateFormat(
                    "dd-MM-yyyy hh:mm a");

            // The part before "T" is parsed as dd-MM-yyyy and the part between "T" and "+" as
            // HH:mm:ss, with the offset after "+" ignored and the clock read as UTC. A time of
            // "14:30:00" is then formatted by resultdate1 in the device's default zone, giving
            // "02:30 PM" on a device set to UTC.
            resultdate.setTimeZone(TimeZone.getTimeZone("UTC"));

            try {
                localtime = resultdate.parse(startTime.substring(0,
                        startTime.indexOf("T"))
                        + " "
                        + startTime.substring(
                        startTime.indexOf("T") + 1,
                        startTime.indexOf("+")));
            } catch (ParseException e) {

                e.printStackTrace();
            } catch (android.net.ParseException e) {

                e.printStackTrace();
            }

            final Calendar calendar = Calendar.getInstance();
            calendar.setTimeZone(TimeZone.getTimeZone("GMT"));
            calendar.setTime(localtime);

            return resultdate1.format(calendar.getTime());
        } else {
            return "";
        }
    }

    /**
     * Converts degrees to radians, so 180 becomes pi.
     */
    private static double ToRadians(final double value) {
        return (Math.PI * value) / 180.0;
    }
}
