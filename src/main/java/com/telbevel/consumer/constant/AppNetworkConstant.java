/*
 * Holds the numeric status codes, string exception codes, JSON key names, a base URL and
 * user-facing messages used in network handling. HTTP-style values such as 200, 401 and 500 sit
 * beside server-specific codes in the thousands. The exception codes are strings named after
 * standard java.net, java.io and SSL exception classes. Every field except SUCCESS is a non-final
 * static, so an assignment anywhere at runtime changes the value seen by every other reader.
 */
package com.telbevel.consumer.constant;

/**
 * Class that contains all constants used in network operation
 */

public class AppNetworkConstant {
    //    STATUS CODE
    public static final int SUCCESS = 200;
    /**
     * SUCCESS is a case label (StartAppService), so it is final; the fields below are static but
     * not final, so they are not compile-time constants and cannot be used as switch case labels.
     */
    public static int ERROR = 500;
    public static int UNKNOWN_ERROR = 390;
    public static int NETWORK_ERROR = 399;
    public static int NOT_ACCESSEBLE = 429;
    public static int FAILED = 400;
    public static int FORBIDDEN = 403;
    /**
     * The gratification codes form the 6009 to 6012 block, but 6011 is declared after 6012.
     */
    public static int GRATIFICATION_STATUS_CODE = 6009;
    public static int DELAYED_VALIDATION_STATUS_CODEE = 6010;

    public static int DINERS_ALREADY_TAG_STATUS_CODE = 6012;

    public static int GRATIFICATION_UPDATED_STATUS_CODE = 6011;

    //    Survey Constant
    public static int SURVEY_CLOSED = 11001;
    /**
     * The survey codes run consecutively from 11001 to 11003.
     */
    public static int USER_ALREADY_TAKE_SURVEY = 11002;
    public static int SURVEY_RESPONSE_ALREADY_EXIST_FOR_SRC = 11003;

    public static int PRODUCT_EXPIRED = 12002;

    //Response Status Code
    public static int SERVICE_LOCATION_NOT_AVAILABLE = 12006;
    /**
     * The response codes in the 12000s are not declared in numeric order: 12006 comes before
     * 12001, and PRODUCT_EXPIRED (12002) sits outside this group.
     */
    public static int INVALID_QR_CODE = 12001;
    public static int INSUFFICIENT_CREDITS = 12009;
    public static int NOT_SERVING_TODAY = 12010;
    public static int CANCELLATION_TIME_OUT_ = 12011;


    //    EXCEPTION ERROR CODE
    public static String BindException = "1100";
    /**
     * Each exception type gets its own string from "1100" to "1112", and EXCEPTION sits one below
     * that run at "1099". Because these are strings, they must be compared with equals rather than
     * ==.
     */
    public static String ClosedChannelException = "1101";
    public static String ConnectException = "1102";
    public static String InterruptedIOException = "1103";
    public static String NoRouteToHostException = "1104";
    public static String PortUnreachableException = "1105";
    public static String ProtocolException = "1106";
    public static String SocketException = "1107";
    public static String SocketTimeoutException = "1108";
    public static String SSLException = "1109";
    public static String UnknownHostException = "1110";
    public static String UnknownServiceException = "1111";
    public static String IOException = "1112";
    /**
     * ParsingError and ResponseError are ints, unlike the string exception codes above, so they
     * are compared as numbers.
     */
    public static int ParsingError = 7191;
    public static int ResponseError = 7190;
    public static String EXCEPTION = "1099";

    //key
    public static String StatusCode = "statusCode";
    /**
     * The values are the literal, case-sensitive key strings; the field names only mirror them.
     */
    public static String Message = "message";


    public static int FORCE_USER_NOT_ACCESSIBLE = 1015;
    public static int ALREADY_REGISTERED = 1007;


    /**
     * The URL ends in a slash, so a relative object key can be appended without adding a
     * separator.
     */
    public static String S3_AMAZONE_URL = "http://appconsumer.s3.example/";

    public static int UNAUTHORIZED = 401;

    /**
     * The value 7010 matches the suffix of YOTTO_CODE_7010, which is the only message below that
     * has a numeric constant here.
     */
    public static int INVALID_YOTTO_CODE = 7010;

    /**
     * Each message carries its code in the field name rather than in a lookup table, so a new code
     * needs a new field.
     */
    public static String YOTTO_CODE_7001 = "Sorry, bidding has been closed on this Yotto";
    public static String YOTTO_CODE_7003 = "You don't have sufficient points to play this Yotto.";
    public static String YOTTO_CODE_7010 = "Sorry, this is not a valid QR code.";
    public static String YOTTO_CODE_7011 = "This QR code has already been used.";
    public static String YOTTO_CODE_7012 = "Sorry, this code is no longer valid.";
}
