package com.telbevel.consumer.constant;

import android.hardware.Camera;

import com.telbevel.consumer.R;

import okhttp3.MediaType;

/**
 * Class that contains the application constants: HTTP methods and media types, Intent/Bundle and
 * SharedPreferences keys, QR code prefixes, camera flash arrays, and a few mutable static flags
 * shared between screens. The flags are static but not final, so they are written at runtime.
 */
public final class AppConstant {

    private AppConstant() {
    }

    //    HTTP methods (callers compare with equals or equalsIgnoreCase)
    public static final String GET = "GET";
    public static final String POST = "POST";

    //    Media types of request bodies
    public static final MediaType JSON_MEDIA_TYPE = MediaType.parse("application/json; charset=utf-8");
    public static final MediaType MEDIA_TYPE_IMAGE = MediaType.parse("image/*");

    //    AppsFlyer event value keys
    public static final String APPSFLYER_EVENTS_USER_GC = "user_gc";
    public static final String APPSFLYER_EVENTS_USER_AGE_GROUP = "user_age_group";

    //    Intent extra / Bundle argument keys
    public static final String POSITION = "POSITION";
    public static final String LOGO_URL = "LOGO_URL";
    public static final String MESSAGE = "MESSAGE";
    public static final String ORDER_HISTORY = "ORDER_HISTORY";
    public static final String ACTIVITY_STATUS_CODE = "ACTIVITY_STATUS_CODE";
    public static final String UPDATE_ADDRESS = "UPDATE_ADDRESS";
    public static final String GOOGLE_SEARCH_PRODUCER = "GOOGLE_SEARCH_PRODUCER";
    public static final String GOOGLE_PLACE_ID = "GOOGLE_PLACE_ID";
    public static final String GOOGLE_PLACE_NAME = "GOOGLE_PLACE_NAME";
    /**
     * Same key and value as the "mode" argument of GooglemapFragment ("Add" / "update").
     */
    public static final String GOOGLE_MAP_MODE = "mode";
    public static final String ADD_NEW_ADDRESS = "Add";

    //    SharedPreferences keys
    public static final String CALENDAER_ID = "CALENDAER_ID";
    public static final String YUMCHEKCALENDAR = "YUMCHEKCALENDAR";

    //    Query parameters of a scanned Telbevel QR code URL
    public static final String YCK_CODE = "yck_code";
    public static final String YCK_CMP_ID = "yck_cmp_id";

    /**
     * Prefixes of the yck code. They also serve as the code type passed to onSuccessfullyResponse.
     * Neither is a prefix of the other.
     */
    public static final String FOOD_FRESHNESS_QR_CODE = "THALI";
    public static final String YOTTO_QR_CODE = "YOTTO";
    public static final String YOTTO_TITLE = "Yotto";

    /**
     * Part of the sender address of the OTP SMS.
     */
    public static final String AS_OTP_ADDRESS_CONTAIN_TEXT = "TELBVL";

    public static final String ZERO = "0";

    /**
     * Action passed to DialogEventListener.doAction for the positive button.
     */
    public static final int POSITIVE = 1;

    /**
     * Default last argument of TelbevelHelper.openSignUpModule.
     */
    public static final int DEFAULT_VALUE = -1;

    /**
     * Camera flash cycle. The three arrays are indexed by the same value, so they have the same
     * length and order: off, on, auto. FLASH_OPTIONS holds the CameraView flash values
     * (FLASH_OFF = 0, FLASH_ON = 1, FLASH_AUTO = 3), CAMERA_FLASH the android.hardware.Camera
     * flash modes and FLASH_ICONS the matching drawables.
     */
    public static final int[] FLASH_OPTIONS = {0, 1, 3};
    public static final String[] CAMERA_FLASH = {
            Camera.Parameters.FLASH_MODE_OFF,
            Camera.Parameters.FLASH_MODE_ON,
            Camera.Parameters.FLASH_MODE_AUTO
    };
    public static final int[] FLASH_ICONS = {
            R.drawable.ic_flash_off,
            R.drawable.ic_flash_on,
            R.drawable.ic_flash_auto
    };

    /**
     * Progress messages shown in turn while a captured image is processed (at least three).
     */
    public static final String[] IMAGE_PRECESSING_MESSAGE = {
            "Processing image...",
            "Enhancing image...",
            "Almost done..."
    };

    /**
     * Share messages; one is picked at random on the Yotto claim screen.
     */
    public static final String[] FB_SHARE_MESSAGE = {
            "I just won a Yotto on Telbevel!",
            "Guess who just won a Yotto? Play on Telbevel and win too.",
            "Winning feels great! I won a Yotto on Telbevel.",
            "My Yotto win is here! Try your luck on Telbevel.",
            "I played Yotto on Telbevel and won!"
    };

    //    Mutable flags and counters shared between screens
    public static boolean OFFER = false;
    public static boolean OFFERSFRAGMENT = false;
    public static boolean OFFER_SELECTION = false;
    public static boolean SELECTED_OFFERS = false;
    public static boolean RATED_SELECTION = false;
    public static boolean GPSLOCATION = false;
    public static boolean LOCATIONBADGE = false;
    public static boolean MLOGOUT = false;
    public static boolean TUTORIALS = false;
    public static boolean misfavoriteHit = false;
    public static boolean misYottoHit = false;
    public static boolean mHitUserProfile = false;
    public static boolean mHandleToatalPoints = false;
    public static int RATED_COUNT = 0;
    public static int randomizedConstant = 0;

    /**
     * Thali55 order status. The server sends the constant's name; getStatus() is the label shown.
     */
    public enum Status {
        CC("Cancelled"),
        CF("Confirmed"),
        PC("Pending"),
        DL("Delivered");

        private String status;

        Status(String status) {
            this.status = status;
        }

        public String getStatus() {
            return status;
        }
    }

    /**
     * Thali55 payment (transaction) status. The server sends the constant's name; getLabel() is
     * the label shown.
     */
    public enum Thali55TxnStatus {
        PY("Paid"),
        PP("Pending"),
        NIL("Nil"),
        RF("Refunded");

        private String label;

        Thali55TxnStatus(String label) {
            this.label = label;
        }

        public String getLabel() {
            return label;
        }
    }

    /**
     * Thali55 payment mode, looked up with valueOf on the server's paymentMode (case-sensitive).
     */
    public enum PaymentMode {
        WALLET("Wallet"),
        PAYTM("Paytm"),
        COD("Cash on Delivery");

        private String label;

        PaymentMode(String label) {
            this.label = label;
        }

        public String getLabel() {
            return label;
        }
    }
}
