/*
 * Receives Firebase Cloud Messaging events: it stores refreshed registration tokens and turns data
 * payloads into system notifications. onMessageReceived hands non-empty data to handleMessage,
 * which copies known keys into a MessageBuilder, may compare the payload's coordinates with the
 * device location kept in AppSharedPreference, and calls sendNotification when message text
 * exists. sendNotification maps the notification type to a screen code for HomeActivity (or falls
 * back to NewBaseActivity), runs side effects for a few types, may download and resize a picture,
 * and posts the result on the Telbevel_noti channel. distance and ToRadians supply the geofence
 * math.
 */
package com.telbevel.consumer.service;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Matrix;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.util.Log;

import androidx.core.app.NotificationCompat;
import androidx.core.content.ContextCompat;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.squareup.picasso.Picasso;
import com.telbevel.consumer.HomeActivity;
import com.telbevel.consumer.R;
import com.telbevel.consumer.database.DatabaseHelper;
import com.telbevel.consumer.helper.AppSharedPreference;
import com.telbevel.consumer.helper.TelbevelHelper;
import com.telbevel.consumer.updateActivity.NewBaseActivity;

import java.util.Map;

public final class AppFirebaseMessagingService extends FirebaseMessagingService {


    private static final String TAG = "MyFirebaseIIDService1";
    /**
     * Extra key under which the screen code for HomeActivity is put into the tap intent; the
     * receiving activity reads this code to decide what to open.
     */
    private static final String SELECT = "Select";

    @Override
    public void onNewToken(String s) {
        Log.d(TAG, "Refreshed token: " + s);
        AppSharedPreference.getInstance(getApplicationContext()).setRegistrationId(s);

    }



    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {

        if (remoteMessage.getData().size() > 0) {
            handleMessage(remoteMessage);
        }

    }

    private void handleMessage( RemoteMessage remoteMessage) {


        Map<String, String> data = remoteMessage.getData();

        MessageBuilder messageBuilder = new MessageBuilder();
        if (data.containsKey("message")) {
            // The raw text is passed through TelbevelHelper.decodeUnicode before it is stored, so
            // the notification shows the decoded form.
            messageBuilder.setMessage(TelbevelHelper.decodeUnicode(data.get("message")));
        }

        if (data.containsKey("NT")) {
            messageBuilder.setNotificationType(data.get("NT"));
        }

        if (data.containsKey("srcId")) {
            messageBuilder.setSrcId(data.get("srcId"));
        }

        if (data.containsKey("imgUrl")) {
            messageBuilder.setImageUrl(data.get("imgUrl"));
        }

        if (data.containsKey("silent")) {
            // Boolean.parseBoolean yields true only for "true" in any case; any other value,
            // including a malformed one, gives false.
            messageBuilder.setSilent(Boolean.parseBoolean(data.get("silent")));
        }
        // The geofence branch runs only when all three of lat, lng and rad are present; with any
        // one missing the message goes straight to the normal path below. Non-numeric values make
        // Double.parseDouble throw NumberFormatException, which is not caught in this method.
        if (data.containsKey("lat") && data.containsKey("lng") && data.containsKey("rad")) {

            if (data.containsKey("lat")) {
                messageBuilder.setLatitude(Double.parseDouble(data.get("lat")));
            }

            if (data.containsKey("lng")) {
                messageBuilder.setLongitude(Double.parseDouble(data.get("lng")));
            }

            if (data.containsKey("rad")) {
                messageBuilder.setRadius(Double.parseDouble(data.get("rad")));
            }
            double lat = 0, lon = 0;

            // A null or empty stored latitude leaves lat at 0, which the check below treats as
            // having no known device location.
            if(AppSharedPreference.getInstance(AppFirebaseMessagingService.this).getLatitude()!=null && !AppSharedPreference.getInstance(AppFirebaseMessagingService.this).getLatitude().equalsIgnoreCase(""))
            {
                lat = Double.parseDouble(AppSharedPreference.getInstance(AppFirebaseMessagingService.this).getLatitude());
            }

            if(AppSharedPreference.getInstance(AppFirebaseMessagingService.this).getLongitude()!=null && !AppSharedPreference.getInstance(AppFirebaseMessagingService.this).getLongitude().equalsIgnoreCase(""))
            {
                lon =  Double.parseDouble(AppSharedPreference.getInstance(AppFirebaseMessagingService.this).getLongitude());
            }

            // A stored latitude of exactly 0 also skips the radius test; the longitude is not
            // checked here.
            if (lat != 0) {
                // Arguments follow distance's order (lat1, lat2, lon1, lon2): device latitude,
                // payload latitude, device longitude, payload longitude. The result is in
                // kilometres and is turned into metres on the next line, so "rad" is compared as
                // metres; for example 0.4 km becomes 400 and passes a rad of 500.
                double radius = distance(lat, messageBuilder.getLatitude(), lon, messageBuilder.getLongitude());
                radius = radius * 1000;

                if (radius <= messageBuilder.getRadius() && messageBuilder.getMessage() != null) {
                    sendNotification(messageBuilder);
                    return;
                }

            }

        }
        // Outside the target area (or no stored location): fall back to a normal notification
        for (String key : data.keySet()) {
            // Logs each data key so the received payload shape can be inspected in logcat.
            Log.e("key", key);
        }

        Log.e("Push Message", messageBuilder.toString());
        if (messageBuilder.getMessage() != null) {
            sendNotification(messageBuilder);
        }
    }

    private void sendNotification(MessageBuilder messageBuilder) {
        // Each branch picks a target activity and a screen code; the if-else chain stops at the
        // first match, so order decides the result. Exact types use case-insensitive equality,
        // while the prefix checks further down use case-sensitive startsWith, so "cpn_x" would not
        // match "CPN_".
        Intent intent;

        // getNotificationType returns "" when the payload had no NT key, so these calls cannot
        // throw on null, and an empty type reaches the final else.
        if (messageBuilder.getNotificationType().equalsIgnoreCase("NON_REDEMPTION_OF_COUPON_CONSUMER")) {

            intent = new Intent(this, HomeActivity.class);
            intent.putExtra(SELECT, 1007);

        } else if (messageBuilder.getNotificationType().equalsIgnoreCase("REDEMPTION_OF_COUPON_CONSUMER")) {

            intent = new Intent(this, HomeActivity.class);
            intent.putExtra(SELECT, 10014);

        } else if (messageBuilder.getNotificationType().equalsIgnoreCase("DISCOUNT_PROGRAM_ADDITION_CONSUMER")) {

            intent = new Intent(this, HomeActivity.class);
            intent.putExtra(SELECT, 10013);

        } else if (messageBuilder.getNotificationType().equalsIgnoreCase("COUPON_REDEMPTION_REMINDER_CONSUMER")) {

            intent = new Intent(this, HomeActivity.class);
            intent.putExtra(SELECT, 1015);

        } else if (messageBuilder.getNotificationType().equalsIgnoreCase("RECEIPT_UPLOAD_REMINDER")) {

            intent = new Intent(this, HomeActivity.class);
            intent.putExtra(SELECT, 1117);

        } else if (messageBuilder.getNotificationType().equalsIgnoreCase("COUPON_RESERVATION_CONFIRMATION")) {

            intent = new Intent(this, HomeActivity.class);
            intent.putExtra(SELECT, 2227);
        } else if (messageBuilder.getNotificationType().equalsIgnoreCase("NON_COUPON_RECEIPT_REJECTED")) {

            intent = new Intent(this, HomeActivity.class);
            intent.putExtra(SELECT, 2247);

        } else if (messageBuilder.getNotificationType().equalsIgnoreCase("NON_COUPON_RECEIPT_VALIDATED")) {

            // Besides the notification, this type broadcasts RECEIPT_VALIDATE_PUSH_NOTIFICATION at
            // once, so any registered receiver learns of the validation before the user taps
            // anything.
            Intent localIntent = new Intent("RECEIPT_VALIDATE_PUSH_NOTIFICATION");
            localIntent.setAction("RECEIPT_VALIDATE_PUSH_NOTIFICATION");
            getApplication().sendBroadcast(localIntent);

            intent = new Intent(this, HomeActivity.class);
            intent.putExtra(SELECT, 2237);

        } else if (messageBuilder.getNotificationType().equalsIgnoreCase("YOTTO_WON_CONSUMER")) {

            intent = new Intent(this, HomeActivity.class);
            intent.putExtra(SELECT, 12528763);

        } else if (messageBuilder.getNotificationType().equalsIgnoreCase("USER_MAPPED_TO_YOTTO")) {

            intent = new Intent(this, HomeActivity.class);
            intent.putExtra(SELECT, 12528763);

        } else if (messageBuilder.getNotificationType().equalsIgnoreCase("CASHBACK_RECEIPT_IN_REVIEW")) {

            intent = new Intent(this, HomeActivity.class);
            intent.putExtra(SELECT, 1024);

        } else if (messageBuilder.getNotificationType().equalsIgnoreCase("CASHBACK_RECEIPT_COMPLETED")) {

            intent = new Intent(this, HomeActivity.class);
            intent.putExtra(SELECT, 1030);

        } else if (messageBuilder.getNotificationType().equalsIgnoreCase("CBB_IMG_ISH")) {

            intent = new Intent(this, HomeActivity.class);
            intent.putExtra(SELECT, 1031);

        } else if (messageBuilder.getNotificationType().equalsIgnoreCase("CASHBACK_RECEIPT_REJECTED")) {

            intent = new Intent(this, HomeActivity.class);
            intent.putExtra(SELECT, 1024);

        } else if (messageBuilder.getNotificationType().equalsIgnoreCase("CASHBACK_RECEIPT_POINTS_REVERTED")) {

            intent = new Intent(this, HomeActivity.class);
            intent.putExtra(SELECT, 1024);

        } else if (messageBuilder.getNotificationType().equalsIgnoreCase("TIER_UPGRADED_TO_SILVER")) {

            intent = new Intent(this, HomeActivity.class);
            intent.putExtra(SELECT, 1026);

        } else if (messageBuilder.getNotificationType().equalsIgnoreCase("RATING_SURVEY_UNLOCKED") || messageBuilder.getNotificationType().equalsIgnoreCase("SAMPLE_SURVEY_UNLOCKED")) {

            intent = new Intent(this, HomeActivity.class);
            intent.putExtra(SELECT, 1028);

        } else if (messageBuilder.getNotificationType().equalsIgnoreCase("RECEIPT_RANDOM_GRATIFICATION")) {

            intent = new Intent(this, HomeActivity.class);
            intent.putExtra(SELECT, 2248);

        } else if (messageBuilder.getNotificationType().equalsIgnoreCase("BONUS_POINTS_GIVEN")) {

            intent = new Intent(this, HomeActivity.class);
            intent.putExtra(SELECT, 36127963);
        } else if (messageBuilder.getNotificationType().startsWith("CPN_")) {

            intent = new Intent(this, HomeActivity.class);
            intent.putExtra(SELECT, 2227);


        }else if (messageBuilder.getNotificationType().startsWith("CPNDT_")) {

            intent = new Intent(this, HomeActivity.class);
            intent.putExtra(SELECT, 1015);


        }else if (messageBuilder.getNotificationType().startsWith("DISCP_")) {

            intent = new Intent(this, HomeActivity.class);
            intent.putExtra(SELECT, 10013);


        }  else if (messageBuilder.getNotificationType().startsWith("RCPT_")) {

            intent = new Intent(this, HomeActivity.class);
            intent.putExtra(SELECT, 2247);


        }  else if (messageBuilder.getNotificationType().startsWith("RCPTUPLD_")) {

            intent = new Intent(this, HomeActivity.class);
            intent.putExtra(SELECT, 1117);


        } else if (messageBuilder.getNotificationType().startsWith("PTS_")) {

            intent = new Intent(this, HomeActivity.class);
            intent.putExtra(SELECT, 36127963);


        }  else if (messageBuilder.getNotificationType().startsWith("OFRSFLTR_")) {

            intent = new Intent(this, HomeActivity.class);
            intent.putExtra(SELECT, 271632963);


        } else if (messageBuilder.getNotificationType().startsWith("STNGS_")) {

            intent = new Intent(this, HomeActivity.class);
            intent.putExtra(SELECT, 365897256);


        }  else if (messageBuilder.getNotificationType().startsWith("PRSNLDT_")) {

            intent = new Intent(this, HomeActivity.class);
            intent.putExtra(SELECT, 589723665);


        }  else if (messageBuilder.getNotificationType().startsWith("NTF_")) {

            intent = new Intent(this, HomeActivity.class);
            intent.putExtra(SELECT, 1007);


        } else if (messageBuilder.getNotificationType().startsWith("FVCSN_")) {

            // This prefix opens HomeActivity without a SELECT extra, unlike the other HomeActivity
            // branches.
            intent = new Intent(this, HomeActivity.class);


        } else if (messageBuilder.getNotificationType().startsWith("GIT_")) {

            intent = new Intent(this, HomeActivity.class);
            intent.putExtra(SELECT, 12587963);


        } else if (messageBuilder.getNotificationType().startsWith("YO_")) {

            intent = new Intent(this, HomeActivity.class);
            intent.putExtra(SELECT, 12285763);


        } else if (messageBuilder.getNotificationType().startsWith("YODT_")) {

            intent = new Intent(this, HomeActivity.class);
            intent.putExtra(SELECT, 12528763);

        }else if(messageBuilder.getNotificationType().equalsIgnoreCase("YOTTO_BID_OPEN_PUSH")){
            intent = new Intent(this,HomeActivity.class);
            intent.putExtra(SELECT, 12528763);
        }
        else if(messageBuilder.getNotificationType().equalsIgnoreCase("YOTTO_BID_OPEN")){
            // The Yotto status is updated in the local database before the notification is built,
            // so the data is already changed when the user opens the app.
            refreshYotto(messageBuilder.getSrcId());
            intent = new Intent(this,HomeActivity.class);
            intent.putExtra(SELECT, 12528763);
        }
        else if(messageBuilder.getNotificationType().equalsIgnoreCase("RECEIPT_OCR_FAILED")){


            // Marks the receipt named by srcId as OCR-failed in the local database; a null srcId
            // is passed through as is.
            new DatabaseHelper().updateReceiptOcrFailed(messageBuilder.getSrcId());

            intent = new Intent(this,HomeActivity.class);
            intent.putExtra(SELECT, 2233);
        }
        else if(messageBuilder.getNotificationType().equalsIgnoreCase("THALI55_APP_CONFIRMATION")){
            intent = new Intent(this,HomeActivity.class);
            intent.putExtra(SELECT, 1034);
        }
        else {

            // Any unmatched type opens NewBaseActivity with no screen code; the common extras
            // below still tell it the type and source id.
            intent = new Intent(this, NewBaseActivity.class);
        }
        // These extras are added for every branch; srcId is stored under both "srcId" and
        // "CouponId", so either key reads the same value.
        intent.putExtra("notificationType", messageBuilder.getNotificationType());
        intent.putExtra("srcId", messageBuilder.getSrcId());

        intent.putExtra("from", "push");
        intent.putExtra("CouponId", messageBuilder.getSrcId());

        // FLAG_ACTIVITY_NEW_TASK is required to start an activity from a service context, and
        // CLEAR_TASK discards the existing task, so tapping always rebuilds the stack from the
        // target activity.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);

        // Request code 0 and FLAG_UPDATE_CURRENT mean a PendingIntent for the same target activity
        // is reused with its extras replaced by the newest ones. FLAG_IMMUTABLE stops the system
        // or other apps from changing the intent.
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        NotificationCompat.Style style=null;

        // If the download fails, getBitmapFromURL returns null, style stays null and the builder
        // falls back to BigTextStyle. The picture is shown at 512 by 256 pixels with the message
        // as its summary text.
        if (messageBuilder.getImageUrl() != null ) {
            Bitmap thumbnail = getBitmapFromURL(messageBuilder.getImageUrl());
            if(thumbnail!=null) {

                thumbnail = getResizedBitmap(thumbnail,256,512);

                style = new NotificationCompat.BigPictureStyle()
                        .bigPicture(thumbnail)
                        .setSummaryText(messageBuilder.getMessage());
            }
        }

        // The channel id given here must match the channel created below, or Android O and later
        // will not show the notification. The second setDefaults call replaces the first, leaving
        // DEFAULT_SOUND as the only default.
        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this, "Telbevel_noti")
                .setSmallIcon(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP ? R.drawable.ic_notificataion : R.drawable.app_icon)
                .setStyle(
                        style==null?
                        new NotificationCompat.BigTextStyle().bigText(messageBuilder.getMessage())
                                :style
                                )
                        .setAutoCancel(true)
                        .setContentText(messageBuilder.getMessage())
                        .setDefaults(NotificationCompat.DEFAULT_ALL)
                        .setSound(defaultSoundUri)
                     .setGroup("TELBEVEL")
                            .setVisibility(NotificationCompat.VISIBILITY_PUBLIC)
                        .setColor(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP ? ContextCompat.getColor(this, R.color.splash_bg) : Color.TRANSPARENT)

                .setContentIntent(pendingIntent)
                .setDefaults(NotificationCompat.DEFAULT_SOUND);

        NotificationManager notificationManager;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            notificationManager = getSystemService(NotificationManager.class);
        } else {
            notificationManager = (NotificationManager) getApplicationContext().getSystemService(Context.NOTIFICATION_SERVICE);
        }

        // Notification channels exist only from Android O; creating one that already exists with
        // the same id leaves the user's settings for it unchanged.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {

            NotificationChannel notificationChannel = new NotificationChannel("Telbevel_noti",
                    "Telbevel Push",
                    NotificationManager.IMPORTANCE_DEFAULT);

            notificationManager.createNotificationChannel(notificationChannel);

        }


        // Every notification is posted with id 0, so a new push replaces the one still shown
        // rather than adding another.
        int m = 0;
        notificationManager.notify(m, notificationBuilder.build());
    }

    /**
     * Picasso's get() downloads synchronously and blocks the calling thread; any failure,
     * including a bad URL or network error, is caught and reported as null.
     */
    public Bitmap getBitmapFromURL(String imageUrl) {
        try {
            Bitmap bitmap = Picasso.get()
                    .load(imageUrl)
                    .get();
            return bitmap;
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Width and height are scaled independently, so aspect ratio is not kept: a 1024 by 1024 image
     * gives scaleWidth 0.5 and scaleHeight 0.25 and ends up 512 wide and 256 high. On any
     * exception the original bitmap is returned unchanged.
     */
    public Bitmap getResizedBitmap(Bitmap bm, int newHeight, int newWidth) {
        try {
            int width = bm.getWidth();
            int height = bm.getHeight();
            float scaleWidth = ((float) newWidth) / width;
            float scaleHeight = ((float) newHeight) / height;
            // CREATE A MATRIX FOR THE MANIPULATION
            Matrix matrix = new Matrix();
            // RESIZE THE BIT MAP
            matrix.postScale(scaleWidth, scaleHeight);

            // "RECREATE" THE NEW BITMAP
            Bitmap resizedBitmap = Bitmap.createBitmap(
                    bm, 0, 0, width, height, matrix, true);
            return resizedBitmap;
        } catch (Exception e) {
            e.printStackTrace();
            return bm;
        }
    }

    /**
     * Creates a DatabaseHelper bound to this service and updates the Yotto status for srcId; it
     * runs on the calling thread before the notification is posted.
     */
    private void refreshYotto(final String srcId) {

        DatabaseHelper databaseHelper = new DatabaseHelper(AppFirebaseMessagingService.this);
        databaseHelper.updateYottoStatus(srcId);

    }


    // Haversine distance in kilometres (earth radius in miles, converted via 1609 m per mile)
    public double distance(double lat1, double lat2, double lon1, double lon2) {

        // Worked example: two points 0.01 degree of latitude apart on one meridian give new_lat of
        // about 0.0001745 rad, c about the same, d = 3958.75 times that, about 0.691 miles, then
        // times 1609 / 1000, about 1.112 km.
        double new_lat = ToRadians(Double.parseDouble(String.valueOf(lat2)) - Double.parseDouble(String.valueOf(lat1)));
        double new_lon = ToRadians(Double.parseDouble(String.valueOf(lon2)) - Double.parseDouble(String.valueOf(lon1)));
        double a = Math.sin(new_lat / 2) * Math.sin(new_lat / 2) +
                Math.cos(ToRadians(Double.parseDouble(String.valueOf(lat1)))) * Math.cos(ToRadians(Double.parseDouble(String.valueOf(lat2)))) *
                        Math.sin(new_lon / 2) * Math.sin(new_lon / 2);
        // atan2 of sqrt(a) and sqrt(1 - a) gives the central angle in radians, from 0 for
        // identical points up to pi for antipodal ones.
        double c = 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
        double d = 3958.75 * c;

        d = (d * 1609) / 1000;


        return d;
    }

    /**
     * Converts degrees to radians; for example 180 becomes pi and 90 becomes pi / 2.
     */
    private static double ToRadians(double value) {

        return value * Math.PI / 180;

    }

    /**
     * Mutable holder that handleMessage fills from the payload and sendNotification reads. Numeric
     * fields stay 0.0 and silent stays false when their keys are absent; toString is used only for
     * the log line in handleMessage.
     */
    public final class MessageBuilder {

        private String message;

        private String notificationType;

        private String srcId;

        private String imageUrl;

        private double latitude;

        private double longitude;

        private double radius;

        private boolean silent;

        public String getMessage() {
            return message;
        }

        public void setMessage(String message) {
            this.message = message;
        }

        public String getNotificationType() {
            // Returning "" instead of null lets the type chain in sendNotification call
            // equalsIgnoreCase and startsWith without null checks.
            if (notificationType == null) {
                return "";
            }

            return notificationType;
        }

        public void setNotificationType(String notificationType) {
            this.notificationType = notificationType;
        }

        public String getImageUrl() {
            return imageUrl;
        }

        public void setImageUrl(String imageUrl) {
            this.imageUrl = imageUrl;
        }

        public double getLatitude() {
            return latitude;
        }

        public void setLatitude(double latitude) {
            this.latitude = latitude;
        }

        public double getLongitude() {
            return longitude;
        }

        public void setLongitude(double longitude) {
            this.longitude = longitude;
        }

        public double getRadius() {
            return radius;
        }

        public void setRadius(double radius) {
            this.radius = radius;
        }

        public String getSrcId() {
            return srcId;
        }

        public void setSrcId(String srcId) {
            this.srcId = srcId;
        }

        public boolean isSilent() {
            return silent;
        }

        public void setSilent(boolean silent) {
            this.silent = silent;
        }

        @Override
        public String toString() {
            return "MessageBuilder{" +
                    "message='" + message + '\'' +
                    ", notificationType='" + notificationType + '\'' +
                    ", srcId='" + srcId + '\'' +
                    ", imageUrl='" + imageUrl + '\'' +
                    ", latitude=" + latitude +
                    ", longitude=" + longitude +
                    ", radius=" + radius +
                    ", silent=" + silent +
                    '}';
        }
    }
}
