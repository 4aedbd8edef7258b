/*
 * Reserves an offer's coupon on the server for the offer screens built on this fragment, stores
 * the returned coupon locally and handles the server's conflict and insufficient-points replies.
 * reserveCoupon posts the request. On success it logs an AppsFlyer event, saves the coupon through
 * setCoupondata, raises the live coupon count kept in shared preferences and finishes the
 * activity. On status 5006 showConflict offers to cancel the conflicting coupon and then calls
 * reserveCoupon again, and on 5007 it shows showInsufficientPointDialog. Every network step reads
 * the pref field that onCreate sets, so none of it can run before onCreate.
 */
package com.telbevel.consumer.fragment;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.appsflyer.AppsFlyerLib;
import com.telbevel.consumer.R;
import com.telbevel.consumer.async.CommonAsyncTask;
import com.telbevel.consumer.beancancelcoupon.RequestCancelCouponBean;
import com.telbevel.consumer.beanofferResponse.BarType;
import com.telbevel.consumer.beanofferResponse.CouponProducer;
import com.telbevel.consumer.beanofferResponse.OfferNew;
import com.telbevel.consumer.beanofferResponse.ParkingType;
import com.telbevel.consumer.beanofferResponse.PaymentMode;
import com.telbevel.consumer.beanofferResponse.ProducerAmenities;
import com.telbevel.consumer.beanofferResponse.SeatingType;
import com.telbevel.consumer.beanofferResponse.SmokingArea;
import com.telbevel.consumer.beanofferResponse.WifiAvailabilityType;
import com.telbevel.consumer.beanreservecoupon.RequestReserveCoupon;
import com.telbevel.consumer.beanreservecoupon.ResReserveCouponBean;
import com.telbevel.consumer.beanreservecoupon.ReserveCouponBean;
import com.telbevel.consumer.beansimpleresponse.SimpleResponse;
import com.telbevel.consumer.constant.AppConstant;
import com.telbevel.consumer.constant.AppNetworkConstant;
import com.telbevel.consumer.database.DatabaseHelper;
import com.telbevel.consumer.helper.AppSharedPreference;
import com.telbevel.consumer.helper.CheckConnection;
import com.telbevel.consumer.model.ProducerModel;
import com.telbevel.consumer.myinterface.ParserCallbackInterface;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class OffersBaseFragment extends Fragment {
    /**
     * Shared preference helper holding the user id, location, age group and live coupon count; it
     * stays null until onCreate runs.
     */
    protected AppSharedPreference pref;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        pref = AppSharedPreference.getInstance(getActivity());
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Falls back to Fragment's default view creation, so each subclass provides its own
        // layout.
        return super.onCreateView(inflater, container, savedInstanceState);
    }


    // reserve  coupon
    protected void reserveCoupon(final OfferNew offerResponseNew, String searchHistoryId) {
        // Connectivity is checked before anything is built; when offline, only a toast is shown
        // and no request is sent.
        if (CheckConnection.isConnected()) {
            RequestReserveCoupon request = new RequestReserveCoupon();
            request.setUserId(pref.getUserId());

            request.setOfferId(offerResponseNew.getOfferId());
            // Sends only the first of the producer's service styles, so that list must hold at
            // least one entry.
            request.setServiceStyle(offerResponseNew.getProducer().getServiceStyle().get(0));
            request.setSearchHistoryId(searchHistoryId);

            // Posts to consumer/offers/reserveOffer and parses the reply into ReserveCouponBean;
            // the callback below receives the parsed object.
            CommonAsyncTask<RequestReserveCoupon, ReserveCouponBean> task = new CommonAsyncTask<>(getActivity(), new ParserCallbackInterface() {
                @Override
                public void onSuccess(Object result) {

                    // The reply arrives asynchronously, so the fragment may already be detached;
                    // without this check getActivity() could be null and the UI calls below would
                    // fail.
                    if (isAdded()) {
                        if (result != null && result instanceof ReserveCouponBean) {
                            final ReserveCouponBean reserveCouponBean = (ReserveCouponBean) result;

                            // Only three status codes are handled: success, 5006 and 5007; any
                            // other code is dropped without feedback.
                            if (reserveCouponBean.getStatusCode() == AppNetworkConstant.SUCCESS) {
                                // coupon reserved successfully

                                if (pref.getUserId() != null && !pref.getUserId().equalsIgnoreCase("")) {
                                    // {latitude, longitude}
                                    String geocordinates[] = {pref.getLatitude(), pref.getLongitude()};
                                    // The customer user id is set before the event is tracked, so
                                    // the event is recorded against the signed-in user.
                                    AppsFlyerLib.getInstance().setCustomerUserId(pref.getUserId());
                                    Map<String, Object> eventData = new HashMap<>();
                                    // The coordinates go in as a two-element array in latitude,
                                    // longitude order.
                                    eventData.put(AppConstant.APPSFLYER_EVENTS_USER_GC, geocordinates);
                                    eventData.put(AppConstant.APPSFLYER_EVENTS_USER_AGE_GROUP, pref.getUserAgeGroup());


                                    AppsFlyerLib.getInstance().trackEvent(getActivity(), "reserved_an_offer", eventData);
                                }


                                // The coupon is written to the local database before the count is
                                // raised and the screen is closed.
                                setCoupondata(reserveCouponBean.getCoupons());


                                // The live coupon count is kept as a string: a stored "2" is
                                // parsed, incremented and saved back as "3", and a missing or
                                // empty value is set to "1".
                                if (pref.getLiveCoupanCount() != null && !pref.getLiveCoupanCount().equalsIgnoreCase("")) {
                                    int count = Integer.parseInt(pref.getLiveCoupanCount());
                                    count = count + 1;
                                    pref.setLiveCoupanCount(String.valueOf(count));
                                } else {
                                    pref.setLiveCoupanCount("1");
                                }

                                // Closes the hosting activity once the reservation succeeds.
                                getActivity().finish();
                            } else if (reserveCouponBean.getStatusCode() == 5006) {
                                // 5006 means the user already holds a conflicting coupon; the
                                // dialog opens only when the reply names its code, and the
                                // conflicting coupon's id is what the cancel request later sends
                                // as its offer id.
                                if (reserveCouponBean.getConflictingCouponCode() != null) {
                                    String coupancode = reserveCouponBean.getConflictingCouponCode();
                                    String offerId = reserveCouponBean.getConflictingCouponId();

                                    showConflict(coupancode, offerId, offerResponseNew, searchHistoryId);
                                }
                            } else if (reserveCouponBean.getStatusCode() == 5007) {
                                // 5007 means the user lacks the points needed for this offer.
                                showInsufficientPointDialog();
                            }
                        }
                    }
                }

                @Override
                public void onError(Exception error, int statusCode) {

                }
            }, "consumer/offers/reserveOffer", AppConstant.POST, request, ReserveCouponBean.class, true, null,
                    "Please wait");

            task.execute();
        } else {
            Toast.makeText(getActivity(), getActivity().getResources().getText(R.string.pleaseEnableInternetConnectionMsg), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Asks whether to cancel the conflicting coupon. Yes sends the cancel request, and when it
     * succeeds the original reservation is retried with the same offer and search-history id, so
     * another 5006 reply would open this dialog again. No only closes the dialog.
     */
    private void showConflict(final String coupancode, final String offerId, final OfferNew offerResponseNew, final String searchHistoryId) {

        AlertDialog.Builder d = new AlertDialog.Builder(getActivity(), R.style.app_dialog_theme);
        d.setCancelable(true);

        d.setTitle(R.string.conflicting_reservation);
        d.setMessage(R.string.msg_conflict);
        d.setPositiveButton(R.string.yes,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog,
                                        int which) {

                        // Connectivity is checked again at click time, because the dialog may have
                        // stayed open for a while.
                        if (CheckConnection.isConnected()) {

                            RequestCancelCouponBean request = new RequestCancelCouponBean();
                            request.setUserId(pref.getUserId());
                            request.setCouponCode(coupancode);
                            request.setOfferId(offerId);


                            CommonAsyncTask<RequestCancelCouponBean, SimpleResponse> task = new CommonAsyncTask<>(getActivity(), new ParserCallbackInterface() {
                                @Override
                                public void onSuccess(Object result) {
                                    if (result != null && result instanceof SimpleResponse) {

                                        SimpleResponse cancelCouponBean = (SimpleResponse) result;
                                        // Success, 4001 and 4002 all count as the old coupon being
                                        // gone. The stored count then drops by one, for example
                                        // "3" becomes "2", and it is left untouched when no value
                                        // is stored.
                                        if (cancelCouponBean.getStatusCode() == AppNetworkConstant.SUCCESS || cancelCouponBean.getStatusCode() == 4002 || cancelCouponBean.getStatusCode() == 4001) {
                                            if (pref.getLiveCoupanCount() != null && !pref.getLiveCoupanCount().equalsIgnoreCase("")) {
                                                int count = Integer.parseInt(pref.getLiveCoupanCount());
                                                count = count - 1;
                                                pref.setLiveCoupanCount(String.valueOf(count));
                                            }
                                            // Only the retry depends on the fragment still being
                                            // attached; the count is decremented either way.
                                            if (isAdded()) {
                                                reserveCoupon(offerResponseNew, searchHistoryId);
                                            }
                                        } else {
                                            if (isAdded()) {
                                                // Any other cancel status shows the server's message
                                                // and does not retry the reservation.
                                                Toast.makeText(getActivity(), cancelCouponBean.getMessage().toString(), Toast.LENGTH_LONG).show();
                                            }
                                        }
                                    }
                                }

                                @Override
                                public void onError(Exception error, int statusCode) {

                                }
                            }, "consumer/coupon/cancelCoupon", AppConstant.POST, request, SimpleResponse.class, true, null,
                                    getResources().getString(R.string.pleaseWait));
                            task.execute();
                        } else {
                            Toast.makeText(getActivity(), getActivity().getResources().getText(R.string.pleaseEnableInternetConnectionMsg), Toast.LENGTH_SHORT).show();
                        }
                    }
                });
        d.setNegativeButton(R.string.no, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                // Declining sends nothing and leaves the conflicting coupon in place.
                dialog.cancel();
            }
        });

        final AlertDialog alert = d.create();


        // The message view and buttons are looked up only after show(), because the dialog builds
        // its content when it is first shown.
        alert.show();
        TextView textView = alert.findViewById(android.R.id.message);
        textView.setTextSize(16f);
        Button btnNo = alert.getButton(DialogInterface.BUTTON_NEGATIVE);
        Button btnYes = alert.getButton(DialogInterface.BUTTON_POSITIVE);
        btnNo.setTextSize(16f);
        btnYes.setTextSize(16f);
        // On KitKat and older, the window background is made fully transparent.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.KITKAT) {
            alert.getWindow().setBackgroundDrawable(new ColorDrawable(Color.argb(0, 0, 0, 0)));
        }
    }

    /**
     * Copies the reserved coupon and its producer from the reply into a ProducerModel and saves it
     * with DatabaseHelper.saveCoupon. The producer, its messaging links and its address are read
     * without null checks; only the amenities are checked. List fields are cast to ArrayList, so
     * the parsed lists must be ArrayList instances.
     */
    private void setCoupondata(ResReserveCouponBean coupons) {

        DatabaseHelper databaseHelper = new DatabaseHelper();
        ProducerModel model = new ProducerModel();
        CouponProducer producer = coupons.getProducer();


        model.setCouponCode(coupons.getCouponCode());
        model.setCouponStatus(coupons.getCouponStatus());
        model.setFacebookPage(producer.getMessagingAppsLinks().getFacebookPage());
        model.setFdbkShared(coupons.isFdbkShared());
        model.setLastStatusChangeTime(coupons.getLastStatusChangeTime());
        model.setLine(producer.getMessagingAppsLinks().getLine());
        model.setManualDealTemplate(coupons.getManualDealTemplate());
        model.setOfferEndTime(coupons.getOfferEndTime());
        model.setOfferStartTime(coupons.getOfferStartTime());
        model.setQRCode(coupons.getQRCode());
        model.setPartySize(coupons.getPartySize());
        model.setServiceStyle(coupons.getServiceStyle());
        model.setPointEarnedOnRedemption(coupons.getPointEarnedOnRedemption());
        model.setReceiptURL(coupons.getReceiptURL());
        model.setUserInstruction(coupons.getUsageInstructions());
        // The revision date is taken from the offer start time through getDate, so a timestamp
        // that cannot be parsed yields the current time.
        model.setRevisionDate(getDate(coupons.getOfferStartTime()));
        model.setReceiptValidationStatus(coupons.getReceiptValidationStatus());
        model.setReviewSitesLinks((ArrayList) producer.getReviewSitesLinks());

        model.setTwitterHandle(producer.getMessagingAppsLinks().getTwitterHandle());
        model.setWechat(producer.getMessagingAppsLinks().getWechat());
        model.setWhatsApp(producer.getMessagingAppsLinks().getWhatsApp());


        model.setAddressLine1(coupons.getProducer().getProducerAddress().getAddressLine1());
        model.setAddressLine2(coupons.getProducer().getProducerAddress().getAddressLine2());
        model.setAverageConsumerRatings(String.valueOf(coupons.getProducer().getAverageConsumerRating()));
        model.setCity(coupons.getProducer().getProducerAddress().getCity());
        model.setCountry(coupons.getProducer().getProducerAddress().getCountryCode());
        model.setZipcode(coupons.getProducer().getProducerAddress().getZipCode());
        model.setLandmark(coupons.getProducer().getProducerAddress().getLandmark());
        model.setNeighbourhood(coupons.getProducer().getProducerAddress().getNeighbourhood());
        model.setOfferAmount(String.valueOf(coupons.getOfferAmount()));
        model.setOfferId(coupons.getOfferId());
        model.setOfferPercentage(String.valueOf(coupons.getOfferPercentage()));
        // Offer points and pointEarnedOnRedemption above come from the same reply field.
        model.setOfferPoints(String.valueOf(coupons.getPointEarnedOnRedemption()));
        model.setOfferType(coupons.getOfferType());
        model.setDeliveryRadius(String.valueOf(coupons.getProducer().getDeliveryRadius()));
        model.setDiscountProgram(coupons.getDiscountProgram());


        model.setLatitude_producer(coupons.getProducer().getProducerLatitude());
        model.setLongitude_producer(coupons.getProducer().getProducerLongitude());
        // The manual template id reuses the manual deal template value also set above.
        model.setManualTemplateId(coupons.getManualDealTemplate());
        model.setSignatureDish(coupons.getProducer().getSignatureDish());
        model.setCuisinsList((ArrayList<String>) coupons.getProducer().getCuisines());
        model.setEateryType((ArrayList<String>) coupons.getProducer().getEateryType());
        model.setPhoneNumberList((ArrayList<String>) coupons.getProducer().getPhoneNo());
        model.setPriceCategory(coupons.getProducer().getPriceCategory());
        model.setProducerDistance(coupons.getProducer().getProducerDistance());

        model.setProducerId(coupons.getProducer().getProducerId());
        model.setProducerName(coupons.getProducer().getProducerName());
        model.setFavorite(coupons.getProducer().isIsFavorite());
        model.setMenuLinks((ArrayList) coupons.getProducer().getMenuLinks());
        model.setDiscountCategory(coupons.getDiscountCategory());

        ProducerAmenities amenities = coupons.getProducer().getProducerAmenities();
        // Each amenity list is copied only when present and non-empty; otherwise the model keeps
        // its own default for that field.
        if (amenities != null) {

            ArrayList<BarType> barTypes = (ArrayList<BarType>) amenities.getBarType();
            if (barTypes != null && barTypes.size() > 0) {
                model.setBarTypes(barTypes);
            }

            ArrayList<ParkingType> parkingTypes = (ArrayList<ParkingType>) amenities.getParkingTypes();
            if (parkingTypes != null && parkingTypes.size() > 0) {
                model.setParkingTypes(parkingTypes);
            }

            ArrayList<SeatingType> seatingTypes = (ArrayList<SeatingType>) amenities.getSeatingType();
            if (seatingTypes != null && seatingTypes.size() > 0) {
                model.setSeatingTypes(seatingTypes);
            }

            ArrayList<SmokingArea> SmokingArea = (ArrayList<SmokingArea>) amenities.getSmokingArea();
            if (SmokingArea != null && SmokingArea.size() > 0) {
                model.setSmokingAreas(SmokingArea);
            }

            ArrayList<WifiAvailabilityType> WifiAvailabilityTypes = (ArrayList<WifiAvailabilityType>) amenities.getWifiAvailabilityType();
            if (WifiAvailabilityTypes != null && WifiAvailabilityTypes.size() > 0) {
                model.setWifiAvailabilityTypes(WifiAvailabilityTypes);
            }

            ArrayList<PaymentMode> paymentModes = (ArrayList<PaymentMode>) amenities.getPaymentModes();
            if (paymentModes != null && paymentModes.size() > 0) {
                model.setPaymentModes(paymentModes);
            }

        }


        // The full service style list is stored here, while the reservation request sent only its
        // first entry.
        model.setServiceMethodList((ArrayList<String>) coupons.getProducer().getServiceStyle());
        model.setTermsAndConditions(coupons.getTermsAndConditions());


        // Persists the assembled model; the caller finishes the activity right after this.
        databaseHelper.saveCoupon(model);


    }

    /**
     * Keeps only the text before the first "T" and parses it with the dd-MM-yyyy pattern, so a
     * value shaped like dd-MM-yyyyThh:mm becomes just the date part. If parsing fails, the stack
     * trace is printed and the current time is returned.
     */
    private Date getDate(String timeStamp) {

        // keep only the date part before the time separator
        Date date = new Date();
        if (timeStamp.contains("T")) {
            timeStamp = timeStamp.substring(0, timeStamp.indexOf("T"));
        }

        SimpleDateFormat dateformat = new SimpleDateFormat("dd-MM-yyyy");

        try {
            date = dateformat.parse(timeStamp);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return date;


    }

    /**
     * Tells the user they lack enough points for the offer. It is shown when the reservation reply
     * has status 5007, and it is public so other screens can show it too.
     */
    public void showInsufficientPointDialog() {
        AlertDialog.Builder d = new AlertDialog.Builder(getActivity(), R.style.app_dialog_theme);
        d.setCancelable(true);

        d.setTitle(R.string.app_name);
        d.setMessage(getResources().getString(R.string.dialog_insufficeint_points));
        // OK only closes the dialog; nothing is retried.
        d.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        });

        // A Cancel button is set but then hidden after show(), so only OK is visible.
        d.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.cancel();

            }
        });
        final AlertDialog alert = d.create();


        alert.show();
        // The message and button text sizes are set after show(), because those views do not exist
        // until the dialog is displayed.
        TextView textView = alert.findViewById(android.R.id.message);
        textView.setTextSize(16f);
        Button btnOk = alert.getButton(DialogInterface.BUTTON_POSITIVE);
        btnOk.setTextSize(16f);
        alert.getButton(DialogInterface.BUTTON_NEGATIVE).setVisibility(View.GONE);
        // On KitKat and older, the dialog window background is made transparent, the same as in
        // showConflict.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.KITKAT) {
            alert.getWindow().setBackgroundDrawable(new ColorDrawable(Color.argb(0, 0, 0, 0)));
        }
    }
}
