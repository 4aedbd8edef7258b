/*
 * Fills a list view with a user's point transactions, one row per PointTransactionDetail with
 * producer name, type, signed points, balance, a date label and a type icon. getView reuses rows
 * through a ViewHolder kept in each row's tag. It picks the points colour from the sign and picks
 * the icon by an exact, case-insensitive match on the type text. Timestamps arrive as text with a
 * day part, a 'T', a clock part and a '+' offset. getgmtdateNew reads the clock as UTC and formats
 * it in the device's zone, and setTime turns that into a "Today" or weekday label. All binding
 * runs in one try block, so an exception stops the row's binding at that step and the view is
 * returned as far as it got.
 */
package com.telbevel.consumer.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.telbevel.consumer.R;
import com.telbevel.consumer.apptypeface.AppTypeFace;
import com.telbevel.consumer.beanuserpointdetail.PointTransactionDetail;
import com.telbevel.consumer.fragment.UserPointDetailsFragment;
import com.telbevel.consumer.helper.Logger;
import com.telbevel.consumer.helper.TelbevelHelper;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

public class UserPointDetailAdapter extends BaseAdapter {
    /**
     * Held by reference, so later changes to the caller's list change what getCount and getItem
     * return.
     */
    private ArrayList<PointTransactionDetail> userPointsArrayList;
    private LayoutInflater inflater;
    /**
     * A field overwritten on every getView call; it only holds the holder of the row currently
     * being bound.
     */
    private ViewHolder holder;
    private AppTypeFace typeFace;
    private Context mContext;

    public UserPointDetailAdapter(Context context,
                                  ArrayList<PointTransactionDetail> userPointsArrayList,
                                  UserPointDetailsFragment userPointDetailsFragment) {

        this.userPointsArrayList = userPointsArrayList;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        typeFace = AppTypeFace.getInstance(context);
        mContext = context;
    }

    @Override
    public int getCount() {
        return userPointsArrayList.size();
    }

    @Override
    public PointTransactionDetail getItem(int position) {
        return userPointsArrayList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is the position, so it shifts whenever items are inserted or removed above a row.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        try
        {
            // A recycled row already carries its holder in its tag, so findViewById runs once per
            // inflated row.
            if (convertView != null) {
                holder =(ViewHolder) convertView.getTag();

            } else {

                holder = new ViewHolder();
                convertView = inflater.inflate(R.layout.row_view_user_points_details, parent, false);
                holder.mTransactionType=(TextView)convertView.findViewById(R.id.tv_transaction_type);
                holder.mProducerName=(TextView)convertView.findViewById(R.id.tv_eatery_name);
                holder.mTransactionDate=(TextView)convertView.findViewById(R.id.tvTransactionDate);
                holder.mPoints=(TextView)convertView.findViewById(R.id.tv_points);
                holder.mBalancePoints=(TextView)convertView.findViewById(R.id.tv_balance_points);
                holder.mImageView = (ImageView)convertView.findViewById(R.id.ivPoints);



                convertView.setTag(holder);
            }
            holder.mProducerName.setText(getItem(position).getProducerName());
            holder.mTransactionType.setText(getItem(position).getTransactionType());

            // Negative values keep their own minus sign and turn blue; zero and positive values
            // get a "+" and green, so 15 shows "+15" and 0 shows "+0".
            if(getItem(position).getPoints()<0)
            {
                holder.mPoints.setText(String.valueOf(getItem(position).getPoints()));
                holder.mPoints.setTextColor(mContext.getResources().getColor(R.color.blue_text));
            }
            else
            {
                holder.mPoints.setText("+"+getItem(position).getPoints());
                holder.mPoints.setTextColor(mContext.getResources().getColor(R.color.green_color));
            }
            // A null type skips the icon block, so the icon keeps the visibility and image the
            // recycled row last had.
            if (getItem(position).getTransactionType()!=null)
            {
                // Matching is against the whole text, ignoring case, so "uploaded receipt" matches
                // but any extra character sends the type to the final else.
                if(getItem(position).getTransactionType().equalsIgnoreCase("Rated Good For")){
                    holder.mImageView.setVisibility(View.VISIBLE);
                    holder.mImageView.setImageDrawable(TelbevelHelper.getDrawableFromSvg(mContext,R.drawable.ic_svg_rated));
                }
                else if(getItem(position).getTransactionType().equalsIgnoreCase("Rated")){
                    holder.mImageView.setVisibility(View.VISIBLE);

                    holder.mImageView.setImageDrawable(TelbevelHelper.getDrawableFromSvg(mContext,R.drawable.ic_svg_rated_good_for));
                }
                else if(getItem(position).getTransactionType().equalsIgnoreCase("Redeemed Coupon")){
                    holder.mImageView.setVisibility(View.VISIBLE);

                    holder.mImageView.setImageDrawable(TelbevelHelper.getDrawableFromSvg(mContext,R.drawable.ic_svg_redeemed_coupon));
                }
                else if(getItem(position).getTransactionType().equalsIgnoreCase("Reserved Coupon")){
                    holder.mImageView.setVisibility(View.VISIBLE);

                    holder.mImageView.setImageDrawable(TelbevelHelper.getDrawableFromSvg(mContext,R.drawable.ic_svg_reserve_coupon));
                }
                else if(getItem(position).getTransactionType().equalsIgnoreCase("Cancelled Coupon")){
                    holder.mImageView.setVisibility(View.VISIBLE);

                    holder.mImageView.setImageDrawable(TelbevelHelper.getDrawableFromSvg(mContext,R.drawable.ic_svg_cancelled_coupon));
                }
                else if(getItem(position).getTransactionType().equalsIgnoreCase("Shared")){
                    holder.mImageView.setVisibility(View.VISIBLE);

                    holder.mImageView.setImageDrawable(TelbevelHelper.getDrawableFromSvg(mContext,R.drawable.ic_svg_shared));
                }
                else if(getItem(position).getTransactionType().equalsIgnoreCase("Uploaded Receipt")){
                    holder.mImageView.setVisibility(View.VISIBLE);

                    holder.mImageView.setImageDrawable(TelbevelHelper.getDrawableFromSvg(mContext,R.drawable.ic_svg_receipt_upload));
                }
                else if(getItem(position).getTransactionType().equalsIgnoreCase("Played Yotto")){
                    holder.mImageView.setVisibility(View.VISIBLE);

                    holder.mImageView.setImageDrawable(TelbevelHelper.getDrawableFromSvg(mContext,R.drawable.ic_svg_played_yotto));
                }
                else if(getItem(position).getTransactionType().equalsIgnoreCase("Cashback Submission")){
                    holder.mImageView.setVisibility(View.VISIBLE);
                    holder.mImageView.setImageDrawable(TelbevelHelper.getDrawableFromSvg(mContext,R.drawable.ic_svg_cashback_submission));
                }
                else if(getItem(position).getTransactionType().equalsIgnoreCase("Bonus Points")){
                    holder.mImageView.setVisibility(View.VISIBLE);
                    holder.mImageView.setImageDrawable(TelbevelHelper.getDrawableFromSvg(mContext,R.drawable.ic_svg_bonus_points));
                }
                else if(getItem(position).getTransactionType().equalsIgnoreCase("Tagged Diners")){
                    holder.mImageView.setVisibility(View.VISIBLE);
                    holder.mImageView.setImageDrawable(TelbevelHelper.getDrawableFromSvg(mContext,R.drawable.ic_svg_tag_diner));
                }
                else if(getItem(position).getTransactionType().equalsIgnoreCase("Reverted")){
                    holder.mImageView.setVisibility(View.VISIBLE);
                    holder.mImageView.setImageDrawable(TelbevelHelper.getDrawableFromSvg(mContext,R.drawable.ic_svg_revert_points));
                }

                else if(getItem(position).getTransactionType().equalsIgnoreCase("Tagged for Meal")){
                    holder.mImageView.setVisibility(View.VISIBLE);
                    holder.mImageView.setImageDrawable(TelbevelHelper.getDrawableFromSvg(mContext,R.drawable.ic_svg_tag_diner));
                }
                else if(getItem(position).getTransactionType().equalsIgnoreCase("Facebook Integration")){
                    // The three social integration types share one drawable, as do Tagged Diners
                    // and Tagged for Meal, and Bonus Points and Referral Bonus.
                    holder.mImageView.setVisibility(View.VISIBLE);
                    holder.mImageView.setImageDrawable(TelbevelHelper.getDrawableFromSvg(mContext,R.drawable.ic_svg_social_integration));
                }
                else if(getItem(position).getTransactionType().equalsIgnoreCase("Twitter Integration")){
                    holder.mImageView.setVisibility(View.VISIBLE);
                    holder.mImageView.setImageDrawable(TelbevelHelper.getDrawableFromSvg(mContext,R.drawable.ic_svg_social_integration));
                }
                else if(getItem(position).getTransactionType().equalsIgnoreCase("Google+ Integration")){
                    holder.mImageView.setVisibility(View.VISIBLE);
                    holder.mImageView.setImageDrawable(TelbevelHelper.getDrawableFromSvg(mContext,R.drawable.ic_svg_social_integration));
                }
                else if(getItem(position).getTransactionType().equalsIgnoreCase("Sign-up Points")){
                    holder.mImageView.setVisibility(View.VISIBLE);
                    holder.mImageView.setImageDrawable(TelbevelHelper.getDrawableFromSvg(mContext,R.drawable.ic_svg_signup_points));
                }
                else if(getItem(position).getTransactionType().equalsIgnoreCase("Completed Survey")){
                    holder.mImageView.setVisibility(View.VISIBLE);
                    holder.mImageView.setImageDrawable(TelbevelHelper.getDrawableFromSvg(mContext,R.drawable.ic_svg_survey));
                }
                else if(getItem(position).getTransactionType().equalsIgnoreCase("Referral Bonus")){
                    holder.mImageView.setVisibility(View.VISIBLE);
                    holder.mImageView.setImageDrawable(TelbevelHelper.getDrawableFromSvg(mContext,R.drawable.ic_svg_bonus_points));
                }
                else if(getItem(position).getTransactionType().equalsIgnoreCase("Bought Meal")){
                    holder.mImageView.setVisibility(View.VISIBLE);
                    holder.mImageView.setImageDrawable(TelbevelHelper.getDrawableFromSvg(mContext,R.drawable.ic_svg_thali55_bought));
                }

                else {
                    // An unknown type hides the icon, so no icon from a recycled row is left
                    // showing.
                    holder.mImageView.setVisibility(View.GONE);
                }
            }



            // getgmtdate's result is only logged. It runs before the date and balance are set, so
            // a timestamp it cannot read ends binding here and those two fields keep their
            // recycled text.
            Logger.error("","mTransactionDate   "+getgmtdate(getItem(position).getTransactionDate())+"getTransactionType        "+getItem(position).getTransactionType());


            // The balance is shown with String.valueOf and no sign prefix, unlike the points.
            holder.mTransactionDate.setText(setTime(getItem(position).getTransactionDate()));
            holder.mBalancePoints.setText(String.valueOf(getItem(position).getBalancePoints()));

            // Light is used for the date and producer name, Regular for the type, points and
            // balance.
            holder.mTransactionDate.setTypeface(typeFace.getRobotoLightTypeface());
            holder.mTransactionType.setTypeface(typeFace.getRobotoRegularTypeface());
            holder.mProducerName.setTypeface(typeFace.getRobotoLightTypeface());
            holder.mPoints.setTypeface(typeFace.getRobotoRegularTypeface());
            holder.mBalancePoints.setTypeface(typeFace.getRobotoRegularTypeface());

        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
        return convertView;
    }

    /**
     * Returns only the day, as "dd MMM yyyy " with a trailing space. The clock part is read as UTC
     * and the offset after '+' is ignored. The instant is then formatted in the device's default
     * zone, because outputDateFormat has no zone set and the Calendar's GMT zone does not reach
     * it. On a device at UTC+05:30, a clock part of 20:00:00 becomes 01:30 next day, so the
     * returned day is one later than the day in the string.
     */
    private String getgmtdate(String transaction_date) {

        SimpleDateFormat inputDateFormat = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss");
        SimpleDateFormat outputDateFormat = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss");
        inputDateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
        Date resultDate2 = null;
        try {

            try {
                // The text before the first 'T' and the text between 'T' and the first '+' are
                // joined by a space. If either mark is missing, indexOf gives -1, substring
                // throws, the outer catch prints it, and resultDate2 stays null.
                resultDate2 = inputDateFormat.parse(transaction_date.substring(0,
                        transaction_date.indexOf("T")) + " "
                        + (transaction_date.substring(
                        (transaction_date.indexOf("T")+1),
                        transaction_date.indexOf("+"))));
            } catch (ParseException e) {
                e.printStackTrace();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        Calendar cal = Calendar.getInstance();
        cal.setTimeZone(TimeZone.getTimeZone("GMT"));
        cal.setTime(resultDate2);
        // The space becomes 'T' and "+0000" is added, so the next line can cut the day back out at
        // the first 'T'.
        String date_time_string = outputDateFormat.format(cal.getTime()).replace(
                " ", "T") + "+0000".toString();
        String x = date_time_string.substring(0, date_time_string.indexOf("T"));
        SimpleDateFormat simpleps = new SimpleDateFormat("dd-MM-yyyy");
        SimpleDateFormat simpleips = new SimpleDateFormat("dd MMM yyyy ");
        Date datest = null;
        try {
            datest = simpleps.parse(x);
        } catch (Exception e) {
            e.printStackTrace();
        }
        Calendar cal1 = Calendar.getInstance();
        cal1.setTime(datest);
        return simpleips.format(cal1.getTime());
    }

    /**
     * Builds the shown label from getgmtdateNew's "dd-MM-yyyy hh:mm a" text. The part before the
     * first space is compared as text with today's date in the same pattern. If they match it
     * returns "Today, at " plus the clock in lower case, such as "Today, at 09:05 pm". Otherwise
     * the weekday, day and short month name come before " at 09:05 pm".
     */
    private String setTime(final String dateString) {

        // If this returns an empty string, the parse below is only printed, then indexOf(" ") is
        // -1 and substring throws to getView's catch.
        String date = getgmtdateNew(dateString);

        String currentDate;
        Calendar cal = Calendar.getInstance();
        final SimpleDateFormat simple = new SimpleDateFormat("dd-MM-yyyy hh:mm a");
        Date resultdate = null;

        try {
            resultdate = simple.parse(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        // Today is formatted in the device's default zone, the same zone getgmtdateNew uses, so
        // both sides compare alike.
        currentDate = simple.format(cal.getTime());

        if (date.substring(0, date.indexOf(" ")).equalsIgnoreCase(currentDate.substring(0, currentDate.indexOf(" ")))) {
            return "Today, at " + date.substring(date.indexOf(" ") + 1).toLowerCase();
        } else {
            SimpleDateFormat sdf = new SimpleDateFormat("EEE, dd MMM");
            return sdf.format(resultdate) + " at "
                    + date.substring(date.indexOf(" ") + 1).toLowerCase();
        }

    }

    /**
     * Returns "dd-MM-yyyy hh:mm a" for input holding both 'T' and '+', and an empty string for
     * null or any other input. The clock part is read as UTC with the offset ignored and shown in
     * 12-hour form in the device's zone; on a UTC device, 14:05:00 becomes 02:05 with the PM
     * marker.
     */
    @SuppressLint("SimpleDateFormat")
    private String getgmtdateNew(String transaction_date) {

        if (transaction_date != null) {
            if (transaction_date.contains("T") && transaction_date.contains("+")) {
                SimpleDateFormat inputDateFormat = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss");
                SimpleDateFormat outputDateFormat = new SimpleDateFormat("dd-MM-yyyy hh:mm a");
                inputDateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));

                Date resultDate2 = null;
                try {

                    try {
                        resultDate2 = inputDateFormat.parse(transaction_date.substring(0,
                                transaction_date.indexOf("T")) + " "
                                + (transaction_date.substring(
                                (transaction_date.indexOf("T")+1),
                                transaction_date.indexOf("+"))));
                    } catch (ParseException e) {
                        // An unparseable part is only printed, and resultDate2 stays null when
                        // passed to the Calendar below.
                        e.printStackTrace();
                    }
                } catch (android.net.ParseException e) {
                    e.printStackTrace();
                }
                Calendar cal = Calendar.getInstance();
                cal.setTimeZone(TimeZone.getTimeZone("GMT"));
                cal.setTime(resultDate2);
                String date_time_string = outputDateFormat.format(cal.getTime());
                return date_time_string;
            } else {
                return "";
            }
        } else {
            return "";
        }
    }


    /**
     * Holds the six child views of one inflated row; its private fields are read directly by the
     * enclosing adapter, which nesting allows.
     */
    public static class ViewHolder
    {

        private TextView mTransactionType;
        private TextView mProducerName;
        private TextView mTransactionDate;
        private TextView mPoints;
        private TextView mBalancePoints;
        private ImageView mImageView;


    }

}
