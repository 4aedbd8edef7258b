/*
 * Fills a ListView with a user's uploaded meal receipts, showing venue name, cuisines, price tier,
 * rating, service style, points earned and upload date, plus one icon for the receipt's validation
 * or upload state. getView reuses rows through ViewHolder tags and hides every status widget
 * before picking one from the validation status, the OCR status and the upload flags. Taps either
 * open the receipt image in FullImageFragment inside the host fragment's activity, or post events
 * on the default EventBus to re-upload or retry the receipt. Timestamps are parsed as UTC and
 * turned into local display strings by getgmtdate and the two generateDate methods.
 */
package com.telbevel.consumer.adapter;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.github.rahatarmanahmed.cpv.CircularProgressView;
import com.telbevel.consumer.R;
import com.telbevel.consumer.apptypeface.AppTypeFace;
import com.telbevel.consumer.beanuploadhistory.Receipt;
import com.telbevel.consumer.eventBusPostClasses.ReUploadMealReceiptEvent;
import com.telbevel.consumer.fragment.FullImageFragment;
import com.telbevel.consumer.fragment.UploadHistoryFragment;
import com.telbevel.consumer.helper.AppSharedPreference;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

import org.greenrobot.eventbus.EventBus;

public class UploadHistoryAdapter extends BaseAdapter {
    /**
     * Shared with the caller and not copied; addItem clears and refills this same list.
     */
    private List<Receipt> list;
    private Context context;
    private LayoutInflater inflater;
    /**
     * A single holder field reused by every getView call; it points at the holder of whichever row
     * was bound last, so the click listeners capture receipt and position instead of reading it.
     */
    private ViewHolder holder;
    private Fragment mFragment;
    /**
     * Read on each bind and on each retry to decide whether failed uploads may be retried.
     */
    private AppSharedPreference appSharedPreference;
    public UploadHistoryAdapter(Context context, List<Receipt> list, UploadHistoryFragment mFragment) {
        this.context = context;
        this.list = list;
        inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.mFragment = mFragment;
        appSharedPreference=AppSharedPreference.getInstance(context);
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Receipt getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row id is just the index, so ids do not follow a receipt once addItem changes the
        // list.
        return position;
    }

    @Override
    public View getView(final int position, View view, ViewGroup parent) {

        // Any exception while binding is printed and swallowed, and whatever view exists at that
        // point is still returned.
        try {
            // A recycled row already carries its ViewHolder as its tag; a new row is inflated
            // once, and its views are looked up and cached through setTag.
            if (view != null) {
                holder = (ViewHolder) view.getTag();
            } else {
                holder = new ViewHolder();
                view = inflater.inflate(R.layout.row_view_upload_history, parent, false);
                holder.mReceiptIV = (ImageView) view.findViewById(R.id.iv_receipt);
                holder.mReceiptIV2 = (ImageView) view.findViewById(R.id.iv_receipttwo);
                holder.mEateryNameTV = (TextView) view.findViewById(R.id.tv_eatery);
                holder.mPriceCategoryTV = (ImageView) view.findViewById(R.id.tv_eatery_amount);
                holder.mCoins = (TextView) view.findViewById(R.id.tv_coins);
                holder.mCuisnessListTV = (TextView) view.findViewById(R.id.tv_cuisine);
                holder.mRatings = (RatingBar) view.findViewById(R.id.tv_rating_bar);
                holder.mServiceStyle = (ImageView) view.findViewById(R.id.imgService);
                holder.mUploadDate = (TextView) view.findViewById(R.id.tv_uploadDate);
                holder.view2 = view.findViewById(R.id.viewtwo);
                holder.view1 = view.findViewById(R.id.viewone);
                holder.mainRelative=(RelativeLayout)view.findViewById(R.id.offerlistview);
                holder.retryEditImageView =view.findViewById(R.id.iv_edit);
                holder.circularProgressView=view.findViewById(R.id.progress_view);
                view.setTag(holder);
            }

            final    Receipt receipt = getItem(position);
            AppTypeFace appTypeFace = AppTypeFace.getInstance(context);

            // These lookups run on every bind, recycled rows included, so the Roboto typefaces are
            // applied again each time.
            final TextView tvEaterynameTV = (TextView) view.findViewById(R.id.tv_eatery);
            tvEaterynameTV.setTypeface(appTypeFace.getRobotoMediumTypeface());

            final TextView tvCuisneTV = (TextView) view.findViewById(R.id.tv_cuisine);
            tvCuisneTV.setTypeface(appTypeFace.getRobotoLightTypeface());

            final TextView tvOfferTxtTV = (TextView) view.findViewById(R.id.tv_uploadDate);
            tvOfferTxtTV.setTypeface(appTypeFace.getRobotoLightTypeface());

            TextView tvCoinsTV = (TextView) view.findViewById(R.id.tv_coins);
            tvCoinsTV.setTypeface(appTypeFace.getRobotoLightTypeface());

            TextView tvyummiesTV = (TextView) view.findViewById(R.id.tv_yummies);
            tvyummiesTV.setTypeface(appTypeFace.getRobotoLightTypeface());


            // All four status widgets are hidden first because the row may be recycled; each
            // branch below then shows at most one of them, and a null validation status leaves all
            // four hidden.
            holder.retryEditImageView.setVisibility(View.GONE);
            holder.circularProgressView.setVisibility(View.GONE);
            holder.mReceiptIV.setVisibility(View.GONE);
            holder.mReceiptIV2.setVisibility(View.GONE);
            if (receipt.getReceiptValidationStatus()!=null){
                // Validated and Rejected, matched ignoring case, show a fixed approved or declined
                // icon in mReceiptIV2, the icon whose tap opens the image.
                if (getItem(position).getReceiptValidationStatus().equalsIgnoreCase("Validated")){
                    holder.retryEditImageView.setVisibility(View.GONE);
                    holder.circularProgressView.setVisibility(View.GONE);
                    holder.mReceiptIV.setVisibility(View.GONE);
                    holder.mReceiptIV2.setImageResource(R.drawable.approved_receipt_icon);
                    holder.mReceiptIV2.setVisibility(View.VISIBLE);
                }else if (getItem(position).getReceiptValidationStatus().equalsIgnoreCase("Rejected")){
                    holder.retryEditImageView.setVisibility(View.GONE);
                    holder.circularProgressView.setVisibility(View.GONE);
                    holder.mReceiptIV.setVisibility(View.GONE);
                    holder.mReceiptIV2.setImageResource(R.drawable.declined_receipt_icon);
                    holder.mReceiptIV2.setVisibility(View.VISIBLE);
                }else if (receipt.getReceiptValidationStatus().equalsIgnoreCase("Pending Approval")){
                    if (receipt.getOcrStatus()!=null){
                        if (receipt.getOcrStatus().equalsIgnoreCase("WR")){
                            holder.retryEditImageView.setVisibility(View.VISIBLE);
                            holder.retryEditImageView.setImageResource(R.drawable.icon_edit);
                            holder.circularProgressView.setVisibility(View.GONE);
                            holder.mReceiptIV.setVisibility(View.GONE);
                            holder.mReceiptIV2.setVisibility(View.GONE);
                        }
                        else{
                            holder.retryEditImageView.setVisibility(View.GONE);
                            holder.circularProgressView.setVisibility(View.GONE);
                            holder.mReceiptIV.setVisibility(View.GONE);
                            holder.mReceiptIV2.setVisibility(View.VISIBLE);
                            holder.mReceiptIV2.setImageResource(R.drawable.pending_receipt_icon);
                        }
                    }else if (receipt.getOnUploading()) {
                        holder.circularProgressView.setVisibility(View.VISIBLE);
                        holder.retryEditImageView.setVisibility(View.GONE);
                        holder.mReceiptIV.setVisibility(View.GONE);
                        holder.mReceiptIV2.setVisibility(View.GONE);
                    }else if (receipt.getPermanentFailed() && !receipt.getSuccessfullyUpload()){

                        if(appSharedPreference.getEnableMealReceiptRetry()){
                            holder.retryEditImageView.setImageResource(R.drawable.icon_reload);
                            holder.circularProgressView.setVisibility(View.GONE);
                            holder.retryEditImageView.setVisibility(View.VISIBLE);
                            holder.mReceiptIV.setVisibility(View.GONE);
                            holder.mReceiptIV2.setVisibility(View.GONE);
                        }
                        else{
                            holder.circularProgressView.setVisibility(View.GONE);
                            holder.retryEditImageView.setVisibility(View.GONE);
                            holder.mReceiptIV.setVisibility(View.GONE);
                            holder.mReceiptIV2.setVisibility(View.VISIBLE);
                            holder.mReceiptIV2.setImageResource(R.drawable.pending_receipt_icon);
                        }
                    }else{
                        holder.circularProgressView.setVisibility(View.GONE);
                        holder.retryEditImageView.setVisibility(View.GONE);
                        holder.mReceiptIV.setVisibility(View.GONE);
                        holder.mReceiptIV2.setVisibility(View.VISIBLE);
                        holder.mReceiptIV2.setImageResource(R.drawable.pending_receipt_icon);
                    }
                }
            }
            // A null or empty service style hides the icon; the three known values, matched
            // ignoring case, each pick a drawable, and any other value leaves the icon as the row
            // last had it.
            if (receipt.getServiceStyle()==null||receipt.getServiceStyle().equalsIgnoreCase("")){
                holder.mServiceStyle.setVisibility(View.GONE);
            }else if (getItem(position).getServiceStyle().equalsIgnoreCase("Dine in")){
                holder.mServiceStyle.setImageResource(R.drawable.offers_dine_in_icon);
                holder.mServiceStyle.setVisibility(View.VISIBLE);
            }else if (getItem(position).getServiceStyle().equalsIgnoreCase("Delivery")){
                holder.mServiceStyle.setImageResource(R.drawable.offers_delivery_icon);
                holder.mServiceStyle.setVisibility(View.VISIBLE);
            }else if (getItem(position).getServiceStyle().equalsIgnoreCase("Pick up")){
                holder.mServiceStyle.setImageResource(R.drawable.offers_pick_up_icon);
                holder.mServiceStyle.setVisibility(View.VISIBLE);
            }
            // The receipt's own producer name is set first and is overwritten below by the
            // producer object's name whenever that is present.
            if (receipt.getProducerName() != null) {(
                    (TextView) view.findViewById(R.id.tv_eatery)).setText(receipt.getProducerName());
            }
            if (receipt.getProducer()!=null){
                // With no price category, view1, view2 and the price icon are all hidden; view2
                // can be shown again by the rating step below.
                if (getItem(position).getProducer().getPriceCategory() == null || getItem(position).getProducer().getPriceCategory().equalsIgnoreCase("")) {

                    holder.view2.setVisibility(View.GONE);
                    holder.view1.setVisibility(View.GONE);
                    holder.mPriceCategoryTV.setVisibility(View.GONE);
                }else{
                    holder.view1.setVisibility(View.VISIBLE);
                    holder.mPriceCategoryTV.setVisibility(View.VISIBLE);
                    // The count of dollar signs, one to four, picks the matching drawable, so "$$"
                    // gives ic_dollar_two.
                    if(list.get(position).getProducer().getPriceCategory().equalsIgnoreCase("$")) {
                        holder.mPriceCategoryTV.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_dollar_one));

                    }else if(list.get(position).getProducer().getPriceCategory().equalsIgnoreCase("$$")) {
                        holder.mPriceCategoryTV.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_dollar_two));

                    }else if(list.get(position).getProducer().getPriceCategory().equalsIgnoreCase("$$$")) {
                        holder.mPriceCategoryTV.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_dollar_three));
                    }else if(list.get(position).getProducer().getPriceCategory().equalsIgnoreCase("$$$$")) {
                        holder.mPriceCategoryTV.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_dollar_four));
                    }

                }

                // A rating of zero or below hides the bar and view2; a positive rating shows both
                // and shows view1 again only when a price category exists. The value goes through
                // String.valueOf and Float.parseFloat, so 4.5 is set as 4.5f.
                if (getItem(position).getProducer().getAverageConsumerRating() <= 0) {
                    ((RatingBar) view.findViewById(R.id.tv_rating_bar)).setVisibility(View.GONE);
                    holder.view2.setVisibility(View.GONE);
                } else {
                    ((RatingBar) view.findViewById(R.id.tv_rating_bar)).setVisibility(View.VISIBLE);
                    if(getItem(position).getProducer().getPriceCategory()!=null&&!getItem(position).getProducer().getPriceCategory().equalsIgnoreCase("")){
                        holder.view1.setVisibility(View.VISIBLE);
                    }
                    holder.view2.setVisibility(View.VISIBLE);
                    ((RatingBar) view.findViewById(R.id.tv_rating_bar)).setRating(Float.parseFloat(String.valueOf(getItem(position).getProducer().getAverageConsumerRating())));
                }

                if (receipt.getProducer().getProducerName() != null) {( (TextView) view.findViewById(R.id.tv_eatery)).setText(receipt.getProducer().getProducerName());
                }

                try {
                    // Joins the cuisines with ", " and then drops the last two characters, so
                    // ["Thai", "Indian"] builds "Thai, Indian, " and shows "Thai, Indian"; the
                    // list is non-empty here, so there is always a trailing separator to cut.
                    if (receipt.getProducer().getCuisines()!=null&&receipt.getProducer().getCuisines().size()>0){
                        tvCuisneTV.setVisibility(View.VISIBLE);

                        String cuisneStr = "";
                        for (int j = 0; j < receipt.getProducer().getCuisines().size(); j++) {
                            cuisneStr = cuisneStr + receipt.getProducer().getCuisines().get(j) + ", ";
                        }
                        String cuisneStr1 = cuisneStr.substring(0, cuisneStr.length() - 2);
                        if (cuisneStr1 != null&&!cuisneStr1.isEmpty()) {
                            tvCuisneTV.setText(cuisneStr1);
                        } else {
                            tvCuisneTV.setVisibility(View.GONE);
                        }
                    }else{
                        tvCuisneTV.setVisibility(View.GONE);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }else{
                ((RatingBar) view.findViewById(R.id.tv_rating_bar)).setVisibility(View.GONE);
                // Together with the rating bar above, a receipt without a producer hides both
                // separators, the price icon and the cuisine text.
                holder.view2.setVisibility(View.GONE);
                holder.view1.setVisibility(View.GONE);
                holder.mPriceCategoryTV.setVisibility(View.GONE);
                tvCuisneTV.setVisibility(View.GONE);
            }




            // The coin count, its label and its icon are shown together only when points is
            // non-null and above zero; otherwise all three are hidden.
            if (getItem(position).getPoints()!=null) {
                if ((getItem(position).getPoints()) > 0) {
                    ((TextView) view.findViewById(R.id.tv_coins)).setText(String.valueOf(getItem(position).getPoints()));
                    view.findViewById(R.id.tv_yummies).setVisibility(View.VISIBLE);
                    view.findViewById(R.id.iv_yumies_temp).setVisibility(View.VISIBLE);
                    view.findViewById(R.id.tv_coins).setVisibility(View.VISIBLE);
                } else {
                    view.findViewById(R.id.tv_yummies).setVisibility(View.GONE);
                    view.findViewById(R.id.iv_yumies_temp).setVisibility(View.GONE);
                    view.findViewById(R.id.tv_coins).setVisibility(View.GONE);
                }
            }else {
                view.findViewById(R.id.tv_yummies).setVisibility(View.GONE);
                view.findViewById(R.id.iv_yumies_temp).setVisibility(View.GONE);
                view.findViewById(R.id.tv_coins).setVisibility(View.GONE);
            }
            // Receipts without a coupon code show only the day line, while those with one also get
            // the time appended, as in "... at 07:30 pm".
            if (getItem(position).getCouponCode()==null||getItem(position).getCouponCode().equalsIgnoreCase("")){
                tvOfferTxtTV.setText(generateDate_withoutTimeStamp(getItem(position).getOfferStartTime()));
            }else{
                tvOfferTxtTV.setText(generateDate(getItem(position).getOfferStartTime()));
            }

            // Listeners are set again on every bind so they capture this row's receipt and
            // position, replacing any left from an earlier use of the recycled row.
            holder.mReceiptIV2.setOnClickListener( new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showUserUploadReceipt(receipt);
                }
            });

            // On a row tap, a permanently failed receipt that never succeeded goes to
            // retryReceipt, a Pending Approval receipt with OCR "WR" posts a
            // ReUploadMealReceiptEvent, and every other receipt opens its image.
            holder.mainRelative.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        if (receipt.getPermanentFailed()&& !receipt.getSuccessfullyUpload()){
                            retryReceipt(receipt, position);
                        }else if (receipt.getReceiptValidationStatus()!=null&&receipt.getReceiptValidationStatus().equalsIgnoreCase("Pending Approval")){
                            if (receipt.getOcrStatus()!=null&&receipt.getOcrStatus().equalsIgnoreCase("WR")){
                                EventBus.getDefault().post(new ReUploadMealReceiptEvent(receipt,position));
                            }else{
                                showUserUploadReceipt(receipt);
                            }
                        }
                        else{
                            showUserUploadReceipt(receipt);
                        }
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }
            });
            // The edit or reload icon always goes through retryReceipt, which acts only on Pending
            // Approval receipts.
            holder.retryEditImageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                  retryReceipt(receipt, position);
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }
        return view;
    }

    /**
     * Builds "EEE dd MMM yyyy at hh:mm am/pm": the local string from getgmtdate is parsed back to
     * a Date for the day part, and the time part is the text after its first space, lower-cased,
     * so "07:30 PM" becomes "07:30 pm". If getgmtdate returns "", the parse fails, date_local
     * stays null, format throws, and "" is returned.
     */
    private String generateDate(String date) {

        String datetime = "";
        try {

            datetime = getgmtdate(date);
            SimpleDateFormat format = new SimpleDateFormat(
                    "EEE dd MMM yyyy");
            SimpleDateFormat format2 = new SimpleDateFormat(
                    "dd-MM-yyyy hh:mm a");
            Date date_local = null;
            try {
                date_local = format2.parse(datetime);
            } catch (ParseException e1) {
                e1.printStackTrace();
            }
            String dateString = format.format(date_local);
            String time = datetime.substring(datetime.indexOf(" ") + 1);
            time = time.toLowerCase();
            dateString = dateString + " at " + time;
            return dateString;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Same conversion as generateDate, but it returns only the day part, or "" when the input
     * cannot be read.
     */
    private String generateDate_withoutTimeStamp(String date) {

        String datetime = "";
        try {

            datetime = getgmtdate(date);
            SimpleDateFormat format = new SimpleDateFormat(
                    "EEE dd MMM yyyy");
            SimpleDateFormat format2 = new SimpleDateFormat(
                    "dd-MM-yyyy hh:mm a");
            Date date_local = null;
            try {
                date_local = format2.parse(datetime);
            } catch (ParseException e1) {
                e1.printStackTrace();
            }
            String dateString = format.format(date_local);

            return dateString;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Opens the receipt image full screen by replacing containerFull in the host fragment's
     * activity, leaving out the "img" argument when the receipt has no URL. Errors, such as the
     * fragment having no activity, are printed and ignored.
     */
    private void showUserUploadReceipt(Receipt receipt){
        try {

            FullImageFragment fragment = new FullImageFragment();
            FragmentManager fm = mFragment.getActivity().getSupportFragmentManager();
            Bundle bundle = new Bundle();
            bundle.putString("fragment","UPLOAD");
            if (receipt.getReceiptURL() != null) {
                bundle.putString("img", receipt.getReceiptURL());
            }
            bundle.putBoolean("no_image_show",true);
            fragment.setArguments(bundle);
            fm.beginTransaction().replace(R.id.containerFull, fragment).commit();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Does nothing unless the validation status is Pending Approval. There, OCR "WR" posts a
     * ReUploadMealReceiptEvent and any other OCR value does nothing; with no OCR status and no
     * upload running, the Receipt itself is posted on the EventBus when retry is enabled, and
     * otherwise its image is shown.
     */
    private void retryReceipt(Receipt receipt, int position){
        if (receipt.getReceiptValidationStatus()!=null&&receipt.getReceiptValidationStatus().equalsIgnoreCase("Pending Approval")){
            if (receipt.getOcrStatus()!=null){
                if (receipt.getOcrStatus().equalsIgnoreCase("WR")){
                    EventBus.getDefault().post(new ReUploadMealReceiptEvent(receipt,position));
                }
            }else if (!receipt.getOnUploading()){
                if(appSharedPreference.getEnableMealReceiptRetry()){
                    EventBus.getDefault().post(receipt);
                }else{
                    showUserUploadReceipt(receipt);
                }
            }
        }
    }
    /**
     * Reads text in the form dd-MM-yyyy, a T, HH:mm:ss, then a + offset. It drops the offset,
     * parses the rest as UTC, and formats it as "dd-MM-yyyy hh:mm a" in the device's default zone,
     * since format2 has no zone of its own and the Calendar's GMT zone does not change that
     * output; 18:30:00 UTC on a UTC+1 device gives 07:30 PM. Null input, or input with no T or +,
     * throws from substring; unparseable text leaves date null, so setTime throws. All of these
     * are caught and "" is returned.
     */
    private String getgmtdate(String in_date) {
        String time_ago = "";
        try {
            SimpleDateFormat format = null;
            Date date = null;
            format = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss");
            SimpleDateFormat format2 = new SimpleDateFormat(
                    "dd-MM-yyyy hh:mm a");
            format.setTimeZone(TimeZone.getTimeZone("UTC"));

            try {
                try {
                    String str1 = in_date.substring(0, in_date.indexOf("T"));
                    String str2 = in_date.substring(in_date.indexOf("T") + 1,
                            in_date.indexOf("+"));
                    date = format.parse(str1 + " " + str2);
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            } catch (android.net.ParseException e) {
                e.printStackTrace();
            }
            Calendar cal = Calendar.getInstance();
            cal.setTimeZone(TimeZone.getTimeZone("GMT"));
            cal.setTime(date);
            time_ago = format2.format(cal.getTime());

        } catch (Exception e) {
            e.printStackTrace();
        }
        return time_ago;
    }
    /**
     * Ignores a null list; otherwise it replaces the contents in place and redraws. Passing this
     * adapter's own list would empty it, because clear runs before addAll.
     */
    public void addItem(List<Receipt> collectionList) {
        if (collectionList != null) {
            try {
                list.clear();
                list.addAll(collectionList);
                notifyDataSetChanged();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Cached on each row through setTag so a recycled row skips most of the view lookups.
     */
    public static class ViewHolder {

        private ImageView mReceiptIV,mServiceStyle, mReceiptIV2;
        private TextView mEateryNameTV, mCoins, mCuisnessListTV, mUploadDate;
        private ImageView mPriceCategoryTV;
        private RatingBar mRatings;
        protected ImageView retryEditImageView;
        private View view2,view1;
        private RelativeLayout mainRelative;
        protected  CircularProgressView circularProgressView;
    }



}
