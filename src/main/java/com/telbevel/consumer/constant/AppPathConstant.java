/*
 * Collects the relative server paths for the consumer API, plus one absolute external endpoint.
 * Fields of an interface are implicitly public static final, so every value is a compile-time
 * constant and can be used in annotations or switch labels. Paths are grouped by server area, for
 * example consumer/auth, consumer/profile, dataService and brandProduct. Several distinct
 * constants hold the same path string.
 */
package com.telbevel.consumer.constant;

/**
 * Interface that contains the API paths used in the application
 */
public interface AppPathConstant {


    /**
     * Paths carry no leading slash, so resolving them against a base URL that ends in '/' keeps
     * any path prefix of the base; a leading slash would resolve to the host root instead.
     */
    String SIGN_UP_STEP_ONE_URL = "consumer/auth/register";
    String SIGN_UP_STEP_TWO_URL = "consumer/auth/verifyCredential";
    String SIGN_UP_STEP_THREE_URL = "consumer/auth/verifyAge";
    String SIGN_UP_CANCEL_URL = "consumer/auth/cancelSignup";
    String FORGOT_PASSWORD_URL = "consumer/auth/resetPassword";
    String LOGIN_URL = "consumer/auth/login";
    String GET_USER_PROFILE_URL = "consumer/profile/getUserDetails";
    String GET_USER_EATERIES = "consumer/profile/getUserEateries";
    String UPDATE_PERSONAL_DETAIL_URL = "consumer/profile/updatePersonalDetails";
    String COUNTRY_LIST_URL = "dataService/getCountriesList";
    /**
     * RESET_PHONENUMBER_URL holds the same path as SIGN_UP_STEP_ONE_URL; they are separate
     * constants, so editing one does not change the other.
     */
    String RESET_PHONENUMBER_URL = "consumer/auth/register";
    String UPDATE_PHONE_NUMBER_URL = "consumer/profile/updatePhoneNumber";
    String USER_POINT_DETAIL_URL = "consumer/profile/getUserPointDetails";
    String ADD_DISCOUNT_PROGRAM_URL = "consumer/profile/addDiscountPrograms";
    String REMOVE_DISCOUNT_PROGRAM_URL = "consumer/profile/removeDiscountPrograms";
    String DISCOUNT_PROGRAM_URL = "consumer/profile/getDiscountPrograms";
    String RECEIPT_UPLOAD_URL = "consumer/receipt/uploadReceipt";
    String RECEIPT_RE_UPLOAD_URL = "consumer/receipt/reuploadReceiptImage";
    String UPLOAD_HISTORY_URL = "consumer/receipt/getUploadedReceipts";
    String ADD_DELIVERY_ADDRESS_URL = "consumer/profile/addDeliveryAddress";
    String UPDATE_ADDRESS_URL = "consumer/profile/updateDeliveryAddress";
    String DELETE_ADDRESS_URL = "consumer/profile/deleteDeliveryAddress";
    String ADD_EATERY_TO_FAV_URL = "consumer/profile/addFavoriteEatery";
    String GET_RATED_RESTAURENT = "consumer/profile/getRatedEateries";
    String REMOVE_FAV_LOCATION_URL = "consumer/profile/removeFavoriteLocation";
    String FEEDBACK_URL = "consumer/profile/submitFeedback";

    /**
     * This path sits under brandProduct without the consumer/ prefix that most entries use.
     */
    String QR_CODE_DETAIL = "brandProduct/getYottoCampaignDetail";

    //campaign
    String GET_CAMPAIGN = "consumer/campaign/getCampaign";
    String GET_HORECA_LIST = "consumer/campaign/getConsumerCashbackBrands";

    //Cashback receipt
    String UPLOAD_CASH_BACK_RECEIPT = "consumer/receipt/uploadCashbackReceipt";
    String UPLOAD_CASH_BACK_RECEIPT_HISTORY = "consumer/receipt/getCashbackReceipts";
    String SEARCH_PRODUCER = "consumer/receipt/searchProducer";

    String FETCH_USER_LOCATION_URL = "consumer/location/fetchUserLocations";
    String MANUAL_SEARCH_URL = "consumer/location/manualSearch";
    String NOTIFY_USER_URL = "consumer/location/notifyMe";
    String NOTIFICATION_LIST_URL = "consumer/notification/getNotifications";
    String UPDATE_NOTIFICATION_SETTINGS_URL = "consumer/notification/updateNotificationPreferences";
    String UPDATE_COUPON = "consumer/coupon/updateCoupon";
    String UPDATE_RATE_AND_SHARE = "consumer/coupon/rateAndShare";
    String UPDATE_CASH_BACK_RECEIPT = "consumer/receipt/updateCashbackReceipt";

    String RESERVE_COUPON_URL = "consumer/offers/reserveOffer";
    /**
     * COUPON_LISTING_URL and GET_COUPON_LIST_URL hold the identical path
     * consumer/coupon/getCoupons.
     */
    String COUPON_LISTING_URL = "consumer/coupon/getCoupons";
    String OFFER_LIST_URL = "consumer/offers/getOffers";
    String SURVEY_RESPONSE = "consumer/campaign/collectSurveyResponse";
    String SURVEY_LIST = "consumer/campaign/surveyList";
    String REGISTER_TOKEN = "consumer/notification/registerToken";
    String GET_NOTIFICATION_PREFRENCES = "consumer/notification/getNotificationPreferences";
    String UPDATE_NOTIFICATION_AS_READ = "consumer/notification/updateNotification";
    String UN_REGISTER_TOKEN = "consumer/notification/unlinkToken";

    /**
     * GOOGLE_API_PATH is the only absolute URL here, the Google Places details endpoint. It
     * already ends in '?', so query pairs are appended directly, for example "placeid=x&key=y",
     * with no extra '?' or leading '&'.
     */
    String GOOGLE_API_PATH = "https://maps.googleapis.com/maps/api/place/details/json?";


    //Static Data Constants
    String CUISINE_LIST_URL = "dataService/getCuisinesList";
    /**
     * The name says FOOD, but the path segment is getGoodForTags, and the server receives the
     * value.
     */
    String GET_FOOD_FOR_TAGS = "dataService/getGoodForTags";
    String GET_MASTER_ATTRIBUTE_lIST = "dataService/getMasterAttributeList";
    /**
     * NOTIFICATION_NONREDEMPTION_REASON points at the general getMasterAttributeValues endpoint
     * rather than a notification-specific path.
     */
    String NOTIFICATION_NONREDEMPTION_REASON = "dataService/getMasterAttributeValues";

    //Favourite Location
    String ADD_FAV_LOCATION_URL = "consumer/location/addFavoriteLocation";
    /**
     * FAV_LOCATION_LIST_URL holds the same path as FETCH_USER_LOCATION_URL.
     */
    String FAV_LOCATION_LIST_URL = "consumer/location/fetchUserLocations";
    String ADD_RECENT_LOCATION_URL = "consumer/location/addRecentSearch";
    String DETECT_USER_LOCATION_URL = "consumer/location/detectUserLocation";
    String CLEAR_RECENT_SEARCH_URL = "consumer/location/clearRecentSearches";
    String GET_TRACK_FILTERS = "consumer/offers/trackAdditionalFilters";
    String GET_TRACK_COMMUNICATION = "consumer/offers/trackCommunication";
    String BLOCK_EATARY_URL = "consumer/profile/blockEatery";

    //Fav Cuisine
    String ADD_FAV_CUISINE_URL = "consumer/profile/addFavoriteCuisine";
    String REMOVE_FAV_CUISINE_URL = "consumer/profile/removeFavoriteCuisine";

    //Favourite eatery list
    String FAV_EATERY_LIST_URL = "consumer/profile/getUserEateries";
    String BLOCK_EATERY_LIST_URL = "consumer/profile/getUserEateries";
    String UNBLOCK_EATERY_URL = "consumer/profile/unblockEatery";
    String REMOVE_FAV_EATERY = "consumer/profile/removeFavoriteEatery";
    String TRACK_IN_APP_EVENTS = "dataService/trackInAppEvents";
    String USER_PREFERENCE = "dataService/updateConsumerPreference";
    String GET_COUPON_LIST_URL = "consumer/coupon/getCoupons";
    String CANCEL_RESERVATION_URL = "consumer/coupon/cancelCoupon";
    String GET_COUPON_DETAIL = "consumer/coupon/getCouponDetails";
    String GET_SYSTEM_CONFIGURATION = "dataService/getSystemConfigurationValues";
    String GET_SYSTEM_CONFIGURATION_LIST = "dataService/getSystemConfigurationList";

    //thali
    String THALI55_ORDER_CHARGE = "brandProduct/getThali55OrderCharges";
    /**
     * The checksum and transaction-verification calls live under consumer/payment, not under
     * brandProduct with the other order paths.
     */
    String GENERATE_PAYTM_CHECK_SUM = "consumer/payment/generatePaytmChecksum";
    String VERIFY_PAYTM_TRANSACTION = "consumer/payment/verifyPaytmTransaction";
    String THALI55_ORDER = "brandProduct/orderThali55";
    String THALI55_PAYMENT = "consumer/brandProduct/processThali55Payment";
    String THALI_FRESHNESS_CHECK = "brandProduct/checkStatusViaApp";
    String THALI55_MENU_LIST = "brandProduct/getThali55MenuList";

    String THALI55_HOLIDAY_LIST = "dataService/getHolidayList";

    //claim YOTTO
    String GET_YOTTO_WINNERS = "consumer/yotto/getYottoWinners";
    /**
     * Two bid paths exist, placeBid and cbYOPlaceBid, and each constant selects a different server
     * route.
     */
    String PLACED_YOTTO_BID = "consumer/yotto/placeBid";
    String THALI_YOTTO_BID_PLACED = "consumer/yotto/cbYOPlaceBid";
    String GET_YOTTO = "consumer/yotto/getYottos";
    String CLAIM_YOTTO_BID = "consumer/yotto/claimYotto";

    String THALI55_ORDER_HISTORY = "brandProduct/thali55OrderHistory";
    String THALI55_ORDER_DETAIL = "consumer/brandProduct/thali55OrderHistoryById";

    String GET_OFFER_SELECTED_PRODUCER = "consumer/offers/getOffersFromSelectedProducers";

    //Meal receipt tagging
    String MEAL_RECEIPT_TAGGING = "consumer/receipt/mealReceiptTagging";
    String RECEIPT_DELETE_URL = "consumer/receipt/deleteReceipt";
    String MARK_CTR = "consumer/receipt/markCTR";
    /**
     * Despite the GET_ prefix, this path is the userDeviceDetailLog route under consumer/auth.
     */
    String GET_DEVICEDETAIL_LOG = "consumer/auth/userDeviceDetailLog";
    String GET_MISC_LOCN_BADGES = "consumer/profile/getMiscLocnBadges";

    //Critics choice
    String GET_CRITICS_CHOICE_EATERIES = "consumer/offers/getCriticsChoiceEateries";

    //Change password
    String CHANGE_PASSWORD_URL = "consumer/auth/changePassword";

    String GET_PRODUCERDETAILS = "consumer/offers/getProducerDetails";
    String REPORT_RESTAURANT = "consumer/offers/reportRestaurantClosure";

    /**
     * Like the thali order paths, this one uses the bare brandProduct/ prefix.
     */
    String GET_RETAIL_OUTLET_LIST = "brandProduct/getRetailOutletList";

}
