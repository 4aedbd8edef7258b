/*
 * Maps a flat JSON object of upper-case configuration keys onto typed Java fields through Jackson,
 * so callers read settings such as receipt limits, cashback caps, point values and intervals
 * through plain getters. Each field carries its JSON key in a @JsonProperty annotation, and
 * Jackson joins the unannotated getters and setters to those renamed properties through their
 * matching Java names. Boxed fields stay null when a key is missing, while primitive fields fall
 * back to 0, 0.0 or false. Instances only store and return these values.
 */
package com.telbevel.consumer.beansystemconfigurationvalues;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * NON_NULL drops only boxed or String fields that are null; the int, float and boolean fields are
 * written on every serialization, carrying their zero defaults when never set.
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
public class ConfogurationValue {

    @JsonProperty("BANNER_TEXT")
    private String bannerText;

    /**
     * Boxed Float, so a missing MAX_MONTHLY_CASHBACK_AMOUNT stays null, and a caller that unboxes
     * it without a check gets a NullPointerException.
     */
    @JsonProperty("MAX_MONTHLY_CASHBACK_AMOUNT")
    private Float maxMonthlyCashbackAmount;

    @JsonProperty("MEAL_RECEIPT_UPLOAD_LIMIT_MESSAGE")
    private String mealReceiptUploadLimitMessage;

    /**
     * Primitive int, so an absent key reads back as 0, which cannot be told apart from a real
     * value of 0.
     */
    @JsonProperty("MIN_API_VERSION_FOR_CAMERA2")
    private int minApiVersionForCamera2;

    @JsonProperty("CONSUMER_CASHBACK_INSTRUCTION")
    private String consumerCashbackInstruction;

    /**
     * The daily receipt limits are Integer, so a missing key yields null rather than a limit of 0.
     */
    @JsonProperty("MAX_CASHBACK_RECEIPTS_PER_DAY")
    private Integer maxCashbackReceiptsPerDay;

    /**
     * Bound to the ANDROID_RECEIPT_IMAGE_CONTRAST key. The same primitive float rule holds here
     * and for the brightness and size factor fields: each reads 0.0 when its key is missing.
     */
    @JsonProperty("ANDROID_RECEIPT_IMAGE_CONTRAST")
    private float imageContract;

    @JsonProperty("ANDROID_RECEIPT_IMAGE_BRIGHTNESS")
    private float imageBrightness;

    @JsonProperty("DAILY_MEAL_RECEIPT_LIMIT")
    private Integer dailyMealReceiptLimit;

    @JsonProperty("RECEIPT_UPLOAD_MESSAGE")
    private String receiptUploadMessage;

    @JsonProperty("PHILANTHROPY_PARTNER_NAME")
    private String philanthropyPartnerName;

    @JsonProperty("PHILANTHROPY_PARTNER_URL")
    private String philanthropyPartnerUrl;

    /**
     * Boxed Boolean with three possible states: true, false, or null when the key never arrived.
     */
    @JsonProperty("ENABLE_MEAL_RECEIPT_RETRY")
    private Boolean enableMealReceiptRetry;

    @JsonProperty("MAX_DISTANCE_FOR_RECENT_RESTAURANTS")
    private Integer maxDistanceRecentRestaurants;

    /**
     * Held as text and annotated on the field, the getter and the setter alike, so all three bind
     * to the same DEFAULT_PARTY_SIZE key.
     */
    @JsonProperty("DEFAULT_PARTY_SIZE")
    private String default_party_size;

    @JsonProperty("MAX_RECEIPT_IMAGE_SIZE_FACTOR_ANDROID")
    private float maxReceiptImageSizeFactorAndroid;

    /**
     * Primitive boolean exposed through two getters, getShowAutomatedDealFilter and
     * isShowAutomatedDealFilter, which both return this same field and so always give the same
     * answer.
     */
    @JsonProperty("SHOW_AUTOMATED_DEAL_FILTER")
    private boolean showAutomatedDealFilter;

    /**
     * POINTS_ON_SIGNUP is held as a String, like the referral, referrer and social integration
     * points. Nothing in this class parses them, so a caller that needs a number must convert the
     * text itself.
     */
    @JsonProperty("POINTS_ON_SIGNUP")
    private String pointsOnSignUp;

    @JsonProperty("PROMOTION_CAMPAIGN_INTERVAL")
    private Integer promotionCampaignInterval;

    /**
     * RECEIPT_UPLOAD_CUTOFF_TIME is stored as raw text. The field name differs from the key, and
     * only the annotation keeps the two linked.
     */
    @JsonProperty("RECEIPT_UPLOAD_CUTOFF_TIME")
    private String receiptUploadTime;

    @JsonProperty("REFERRAL_POINTS_CONSUMER")
    private String referralPoints;

    @JsonProperty("POINTS_ON_SOCIAL_INTEGRATION")
    private String pointsOnSocialIntegration;

    @JsonProperty("REFERRER_POINTS_CONSUMER")
    private String referrerPoints;

    @JsonProperty("CONSUMER_LATEST_APP_VERSION")
    private String consumerAppVersion;

    /**
     * Boxed Integer, null when STATIC_CONTENT_REFRESH_INTERVAL is absent, and passed through with
     * no range check.
     */
    @JsonProperty("STATIC_CONTENT_REFRESH_INTERVAL")
    private Integer contentRefreshInterval;

    @JsonProperty("DEFAULT_PHILANTHROPY_CARD_DURATION")
    private Integer philanthrophyCardDuration;

    @JsonProperty("TERMS_AND_COND_URL_CONSUMER")
    private String termsAndCondUrlConsumer;

    /**
     * The thali minimum count and unit cost are Integer, while THALI_55_DELIVERY_CHARGES is a
     * Float; all three are null when their keys are missing.
     */
    @JsonProperty("MIN_THALI_COUNT_FOR_YCK_DELIVERY")
    private Integer minThali55Delivery;

    @JsonProperty("THALI_55_UNIT_COST")
    private Integer thali55cost;

    @JsonProperty("THALI_55_DELIVERY_CHARGES")
    private Float thali55DeliveryCost;

    /**
     * These three eatery search fields have getters but no setters, so Jackson writes the incoming
     * values straight into the annotated private fields, and other Java code can only read them.
     */
    @JsonProperty("RECEIPT_EATERY_SEARCH_MIN_EATERY_COUNT_FOR_ATCPLT")
    private Integer receiptEaterySearchMinCount;

    @JsonProperty("RECEIPT_EATERY_SEARCH_INITIAL_WS_DELAY")
    private Integer receiptEaterySearchInitWSDelay;

    @JsonProperty("RECEIPT_EATERY_SEARCH_FIRST_WS_DELAY")
    private Integer receiptEaterySearchFirstWSDelay;

    @JsonProperty("DEFAULT_PARTY_SIZE")
    public String getDefault_party_size() {
        return default_party_size;
    }

    @JsonProperty("DEFAULT_PARTY_SIZE")
    public void setDefault_party_size(String default_party_size) {
        this.default_party_size = default_party_size;
    }

    /**
     * @return The bannerText
     */
    @JsonProperty("BANNER_TEXT")
    public String getBannerText() {
        return bannerText;
    }

    /**
     * @param bannerText The bannerText
     */
    @JsonProperty("BANNER_TEXT")
    public void setBannerText(String bannerText) {
        this.bannerText = bannerText;
    }


    /**
     * Renaming one of these unannotated accessors without also renaming its field would break its
     * link to the field's key, and Jackson would then expose it as a second property under the
     * accessor's own name.
     */
    public String getConsumerCashbackInstruction() {
        return consumerCashbackInstruction;
    }

    public void setConsumerCashbackInstruction(String consumerCashbackInstruction) {
        this.consumerCashbackInstruction = consumerCashbackInstruction;
    }

    /**
     * Returns the boxed value as is, which may be null.
     */
    public Float getMaxMonthlyCashbackAmount() {
        return maxMonthlyCashbackAmount;
    }

    public void setMaxMonthlyCashbackAmount(Float maxMonthlyCashbackAmount) {
        this.maxMonthlyCashbackAmount = maxMonthlyCashbackAmount;
    }

    public Integer getMaxCashbackReceiptsPerDay() {
        return maxCashbackReceiptsPerDay;
    }

    public void setMaxCashbackReceiptsPerDay(Integer maxCashbackReceiptsPerDay) {
        this.maxCashbackReceiptsPerDay = maxCashbackReceiptsPerDay;
    }

    public Integer getDailyMealReceiptLimit() {
        return dailyMealReceiptLimit;
    }

    public void setDailyMealReceiptLimit(Integer dailyMealReceiptLimit) {
        this.dailyMealReceiptLimit = dailyMealReceiptLimit;
    }

    public String getMealReceiptUploadLimitMessage() {
        return mealReceiptUploadLimitMessage;
    }

    public void setMealReceiptUploadLimitMessage(String mealReceiptUploadLimitMessage) {
        this.mealReceiptUploadLimitMessage = mealReceiptUploadLimitMessage;
    }

    public String getReceiptUploadMessage() {
        return receiptUploadMessage;
    }

    public void setReceiptUploadMessage(String receiptUploadMessage) {
        this.receiptUploadMessage = receiptUploadMessage;
    }

    public String getPhilanthropyPartnerName() {
        return philanthropyPartnerName;
    }

    public void setPhilanthropyPartnerName(String philanthropyPartnerName) {
        this.philanthropyPartnerName = philanthropyPartnerName;
    }

    public String getPhilanthropyPartnerUrl() {
        return philanthropyPartnerUrl;
    }

    public void setPhilanthropyPartnerUrl(String philanthropyPartnerUrl) {
        this.philanthropyPartnerUrl = philanthropyPartnerUrl;
    }

    /**
     * Returns the value read from ANDROID_RECEIPT_IMAGE_CONTRAST, or 0.0 if that key was absent.
     */
    public float getImageContract() {
        return imageContract;
    }

    public void setImageContract(float imageContract) {
        this.imageContract = imageContract;
    }

    public float getImageBrightness() {
        return imageBrightness;
    }

    public void setImageBrightness(float imageBrightness) {
        this.imageBrightness = imageBrightness;
    }

    public Integer getMaxDistanceRecentRestaurants() {
        return maxDistanceRecentRestaurants;
    }

    public void setMaxDistanceRecentRestaurants(Integer maxDistanceRecentRestaurants) {
        this.maxDistanceRecentRestaurants = maxDistanceRecentRestaurants;
    }

    public int getMinApiVersionForCamera2() {
        return minApiVersionForCamera2;
    }

    public void setMinApiVersionForCamera2(int minApiVersionForCamera2) {
        this.minApiVersionForCamera2 = minApiVersionForCamera2;
    }

    public float getMaxReceiptImageSizeFactorAndroid() {
        return maxReceiptImageSizeFactorAndroid;
    }

    public void setMaxReceiptImageSizeFactorAndroid(float maxReceiptImageSizeFactorAndroid) {
        this.maxReceiptImageSizeFactorAndroid = maxReceiptImageSizeFactorAndroid;
    }

    /**
     * May return null; using it directly in a condition unboxes it and throws NullPointerException
     * in that case.
     */
    public Boolean getEnableMealReceiptRetry() {
        return enableMealReceiptRetry;
    }

    public void setEnableMealReceiptRetry(Boolean enableMealReceiptRetry) {
        this.enableMealReceiptRetry = enableMealReceiptRetry;
    }

    public boolean getShowAutomatedDealFilter() {
        return showAutomatedDealFilter;
    }

    public boolean isShowAutomatedDealFilter() {
        return showAutomatedDealFilter;
    }

    public void setShowAutomatedDealFilter(boolean showAutomatedDealFilter) {
        this.showAutomatedDealFilter = showAutomatedDealFilter;
    }

    public Integer getPromotionCampaignInterval() {
        return promotionCampaignInterval;
    }

    public void setPromotionCampaignInterval(Integer promotionCampaignInterval) {
        this.promotionCampaignInterval = promotionCampaignInterval;
    }

    public String getPointsOnSignUp() {
        return pointsOnSignUp;
    }

    public void setPointsOnSignUp(String pointsOnSignUp) {
        this.pointsOnSignUp = pointsOnSignUp;
    }

    public String getReferralPoints() {
        return referralPoints;
    }

    public void setReferralPoints(String referralPoints) {
        this.referralPoints = referralPoints;
    }

    public String getPointsOnSocialIntegration() {
        return pointsOnSocialIntegration;
    }

    public void setPointsOnSocialIntegration(String pointsOnSocialIntegration) {
        this.pointsOnSocialIntegration = pointsOnSocialIntegration;
    }

    public String getReceiptUploadTime() {
        return receiptUploadTime;
    }

    public void setReceiptUploadTime(String receiptUploadTime) {
        this.receiptUploadTime = receiptUploadTime;
    }

    public String getReferrerPoints() {
        return referrerPoints;
    }

    public void setReferrerPoints(String referrerPoints) {
        this.referrerPoints = referrerPoints;
    }

    public String getConsumerAppVersion() {
        return consumerAppVersion;
    }

    public void setConsumerAppVersion(String consumerAppVersion) {
        this.consumerAppVersion = consumerAppVersion;
    }

    public Integer getContentRefreshInterval() {
        return contentRefreshInterval;
    }

    public void setContentRefreshInterval(Integer contentRefreshInterval) {
        this.contentRefreshInterval = contentRefreshInterval;
    }

    public Integer getPhilanthrophyCardDuration() {
        return philanthrophyCardDuration;
    }

    public void setPhilanthrophyCardDuration(Integer philanthrophyCardDuration) {
        this.philanthrophyCardDuration = philanthrophyCardDuration;
    }

    public String getTermsAndCondUrlConsumer() {
        return termsAndCondUrlConsumer;
    }

    public void setTermsAndCondUrlConsumer(String termsAndCondUrlConsumer) {
        this.termsAndCondUrlConsumer = termsAndCondUrlConsumer;
    }

    public Integer getMinThali55Delivery() {
        return minThali55Delivery;
    }

    public void setMinThali55Delivery(Integer minThali55Delivery) {
        this.minThali55Delivery = minThali55Delivery;
    }

    public Integer getThali55cost() {
        return thali55cost;
    }

    public void setThali55cost(Integer thali55cost) {
        this.thali55cost = thali55cost;
    }

    public Float getThali55DeliveryCost() {
        return thali55DeliveryCost;
    }

    public void setThali55DeliveryCost(Float thali55DeliveryCost) {
        this.thali55DeliveryCost = thali55DeliveryCost;
    }

    /**
     * Read-only from Java: returns whatever Jackson placed in the field, or null when
     * RECEIPT_EATERY_SEARCH_MIN_EATERY_COUNT_FOR_ATCPLT was absent.
     */
    public Integer getReceiptEaterySearchMinCount() {
        return receiptEaterySearchMinCount;
    }

    public Integer getReceiptEaterySearchInitWSDelay() {
        return receiptEaterySearchInitWSDelay;
    }

    public Integer getReceiptEaterySearchFirstWSDelay() {
        return receiptEaterySearchFirstWSDelay;
    }

}
