package com.telbevel.consumer.network;

import com.telbevel.consumer.bean.BaseResponse;
import com.telbevel.consumer.beanSurvey.ReqSurvey;
import com.telbevel.consumer.beanSurvey.ResSurvey;
import com.telbevel.consumer.beanaddpersonaldetail.ReqUpdatepersonalDetail;
import com.telbevel.consumer.beanaddpersonaldetail.ResUpdatePersonalDetail;
import com.telbevel.consumer.beancampaignpopup.ReqCampaignPopUp;
import com.telbevel.consumer.beancampaignpopup.ResCampaignPopUp;
import com.telbevel.consumer.beancountrydetails.ResCountryList;
import com.telbevel.consumer.beandetectuserlocation.RequestDetectUserLocationBean;
import com.telbevel.consumer.beandetectuserlocation.ResponseDetectUserLocationBean;
import com.telbevel.consumer.beangetuserdetail.ReqGetUserDetail;
import com.telbevel.consumer.beangetuserdetail.ResGetUserDetail;
import com.telbevel.consumer.beannotification.ReqNotification;
import com.telbevel.consumer.beannotification.ReqNotificationRead;
import com.telbevel.consumer.beannotification.ReqRegisterToken;
import com.telbevel.consumer.beannotification.ResNotification;
import com.telbevel.consumer.beannotification.ResRegisterToken;
import com.telbevel.consumer.beanpoints.ReqPoints;
import com.telbevel.consumer.beanremovefavoriteeatery.ResGetSuccessResponse;
import com.telbevel.consumer.beansystemconfigurationvalues.ReqSystemConfiguration;
import com.telbevel.consumer.beansystemconfigurationvalues.ResSystemConfiguration;
import com.telbevel.consumer.beanyotto.ReqGetYotto;
import com.telbevel.consumer.beanyotto.ReqPlacedBid;
import com.telbevel.consumer.beanyotto.ResGetYotto;
import com.telbevel.consumer.beanyotto.ResPlacedBid;
import com.telbevel.consumer.contentful.ReqContentful;
import com.telbevel.consumer.contentful.ResContentful;
import com.telbevel.consumer.thali55.requestbean.ReqHoliday;
import com.telbevel.consumer.thali55.requestbean.ReqNearRetailPoint;
import com.telbevel.consumer.thali55.responsebean.ResHolidayList;
import com.telbevel.consumer.thali55.responsebean.RetailPointListResponse;

import io.reactivex.Observable;
import io.reactivex.Single;
import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * Retrofit interface of the backend calls made through RxJava2 or a plain Call. Paths are relative
 * to the base URL of the Retrofit that creates the service (TelbevelApplication.createRetrofitInstance
 * or NetworkUtil.getRetrofitInstance). Bodies are Jackson beans sent as JSON; the replies carry an
 * application-level statusCode that the callers check.
 */
public interface NetworkServiceApi {

    /**
     * System configuration values (banner text, limits, points) for the given country.
     */
    @POST("dataService/getSystemConfigurationList")
    Observable<ResSystemConfiguration> getSystemConfigurationService(@Body ReqSystemConfiguration reqSystemConfiguration);

    /**
     * Notifications of the user since the last sync time.
     */
    @POST("consumer/notification/getNotifications")
    Observable<ResNotification> getNotificationListService(@Body ReqNotification reqNotification);

    /**
     * The service area for the device's position.
     */
    @POST("consumer/location/detectUserLocation")
    Observable<ResponseDetectUserLocationBean> getCurrentUserLocationService(@Body RequestDetectUserLocationBean requestDetectUserLocationBean);

    /**
     * Country list with dialling codes. Sent as POST, because Retrofit allows a body only on a
     * method that has one.
     */
    @POST("dataService/getCountriesList")
    Observable<ResCountryList> getCountryListService(@Body ReqPoints reqPoints);

    /**
     * Content feed cards and user preferences for the user's position.
     */
    @POST("dataService/getContentFeed")
    Observable<ResContentful> getContentDataService(@Body ReqContentful reqContentful);

    /**
     * Campaign pop-up for the user's area.
     */
    @POST("consumer/campaign/getCampaign")
    Observable<ResCampaignPopUp> getCampaign(@Body ReqCampaignPopUp reqCampaignPopUp);

    /**
     * Marks the given notifications as read.
     */
    @POST("consumer/notification/updateNotification")
    Observable<ResGetSuccessResponse> getReadNotificationService(@Body ReqNotificationRead reqNotificationRead);

    /**
     * Today's Yottos.
     */
    @POST("consumer/yotto/getYottos")
    Observable<ResGetYotto> getTodayYottoService(@Body ReqGetYotto reqGetYotto);

    /**
     * Places a bid on a Yotto.
     */
    @POST("consumer/yotto/placeBid")
    Observable<ResPlacedBid> bidOnYottoService(@Body ReqPlacedBid reqPlacedBid);

    /**
     * Surveys open to the user.
     */
    @POST("consumer/campaign/surveyList")
    Observable<ResSurvey> getSurveyList(@Body ReqSurvey reqSurvey);

    /**
     * User detail with only the badge counts (the request has badgesOnly set).
     */
    @POST("consumer/profile/getUserDetails")
    Observable<ResGetUserDetail> getUserDetailBadgesService(@Body ReqGetUserDetail reqGetUserDetail);

    /**
     * Full user detail: profile, points, addresses and favourites.
     */
    @POST("consumer/profile/getUserDetails")
    Observable<ResGetUserDetail> getUserDetailService(@Body ReqGetUserDetail reqGetUserDetail);

    /**
     * Saves the user's personal details.
     */
    @POST("consumer/profile/updatePersonalDetails")
    Observable<ResUpdatePersonalDetail> updatePersonalDetail(@Body ReqUpdatepersonalDetail reqUpdatepersonalDetail);

    /**
     * Registers the device's push token; the reply carries the endpoint ARN.
     */
    @POST("consumer/notification/registerToken")
    Observable<ResRegisterToken> getRegisterPushTokenService(@Body ReqRegisterToken reqRegisterToken);

    /**
     * Thali55 holiday list of a country.
     */
    @POST("dataService/getHolidayList")
    Observable<ResHolidayList> getHolidayObservable(@Body ReqHoliday reqHoliday);

    /**
     * Retail outlets near the user, for Thali55 pick-up.
     */
    @POST("brandProduct/getRetailOutletList")
    Single<RetailPointListResponse> getRetailOutletList(@Body ReqNearRetailPoint reqNearRetailPoint);

    /**
     * Changes the status of a Thali55 order (callers send "CC" to cancel). The credentials travel
     * as headers because there is no body.
     *
     * @param authToken stored auth token
     * @param userId    stored user id
     * @param status    new order status
     * @param orderId   order to change
     */
    @POST("thali55/updateOrderStatus")
    Call<BaseResponse> getUpdateThali55OrderStatus(@Header("authToken") String authToken,
                                                   @Header("userId") String userId,
                                                   @Query("status") String status,
                                                   @Query("orderId") String orderId);
}
