/*
 * Builds and posts Android status-bar notifications from push text, and also offers a great-circle
 * distance helper. The two typed senders, sendNotification and sendNotificationForPrefixes, map a
 * type string to a HomeActivity or NewBaseActivity intent carrying a "Select" code and sometimes
 * an id. They store that intent in the shared intent field and post only when a user id is saved.
 * The id read from AppSharedPreference serves as both the notification id and the PendingIntent
 * request code, and is then advanced by one. If the image path holds "http", getBitmapFromURL
 * downloads the image and getResizedBitmap scales it for a big-picture style.
 * sendNotificationwithLatlng and sendNotificationNormal open SplashActivity in every path and do
 * not advance the stored id.
 */
package com.telbevel.consumer;

import android.annotation.SuppressLint;
import android.app.IntentService;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import com.telbevel.consumer.database.DatabaseHelper;
import com.telbevel.consumer.helper.AppSharedPreference;
import com.telbevel.consumer.updateActivity.NewBaseActivity;

import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * An IntentService subclass, so the framework runs onHandleIntent on a single worker thread, one
 * start intent at a time, and stops the service when the queue is empty.
 */
public class GCMIntentService extends IntentService {
    /**
     * Reassigned from getSystemService at the start of each sender before it is used, so no sender
     * depends on another having run first.
     */
    private NotificationManager mNotificationManager;
    /**
     * Shared by sendNotification and sendNotificationForPrefixes, which overwrite it on every call
     * and then read it back to build the PendingIntent. sendNotificationwithLatlng and
     * sendNotificationNormal declare a local of the same name that hides this field.
     */
    private Intent intent;

    public GCMIntentService() {
        // IntentService uses this string only as the name of its worker thread.
        super("YOUR_GCM_SENDER_ID");
    }

    /**
     * Called on the worker thread for each intent passed to startService; its body reads nothing
     * from the intent and posts nothing.
     */
    @Override
    protected void onHandleIntent(Intent intent) {


    }


    // Haversine distance between two points, in kilometres
    public double distance(double lat_a, double lat_b, double lon_a, double lon_b) {
        // Both latitudes come before both longitudes, so callers must not pass the pairs as (lat,
        // lon). Converting a double to a String and parsing it back returns the same double value,
        // so each difference is simply the plain subtraction turned into radians.
        double dlat = ToRadians(Double.parseDouble(String.valueOf(lat_b)) - Double.parseDouble(String.valueOf(lat_a)));
        double dlon = ToRadians(Double.parseDouble(String.valueOf(lon_b)) - Double.parseDouble(String.valueOf(lon_a)));
        // The haversine term: a is the squared half-chord between the points on a unit sphere. It
        // stays in the range 0 to 1, so both square roots in the next line are defined.
        double a = (Math.sin(dlat / 2) * Math.sin(dlat / 2)) + Math.cos(ToRadians(Double.parseDouble(String.valueOf(lat_a)))) * Math.cos(ToRadians(Double.parseDouble(String.valueOf(lat_b)))) * (Math.sin(dlon / 2) * Math.sin(dlon / 2));
        // atan2 of sqrt(a) and sqrt(1 - a) gives the central angle, even for points that are
        // nearly opposite each other. Example: lat 0 to 1 with the same longitude gives dlat =
        // 0.0174533, a ≈ 7.615e-5 and c ≈ 0.0174533 radians.
        double c = 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
        // Continuing the example, 3958.75 × 0.0174533 ≈ 69.093, and multiplying by 1609 gives
        // about 111171.
        Double distanceInMetres = 3958.75 * c * 1609;
        // Dividing by 1000 turns 111171 into about 111.17, which is the value returned for a
        // one-degree step in latitude.
        double distance = distanceInMetres / 1000;
        return distance;

    }

    /**
     * Multiplies by π/180, so 180 becomes π and 90 becomes π/2. A NaN or infinite input passes
     * straight through as NaN or infinity.
     */
    private static double ToRadians(double degrees) {
        double radians = degrees * Math.PI / 180;
        return radians;
    }

    /**
     * The lint suppression only silences API-level warnings and adds no runtime check. The whole
     * body is inside a try, so a failure at any step drops the notification and only prints the
     * stack trace.
     */
    @SuppressLint("NewApi")
    private void sendNotificationwithLatlng(String notification) {
        try {

            // The counter is stored as a string. A null or non-numeric value throws
            // NumberFormatException, which the catch below absorbs, so nothing is shown.
            int notificationId=Integer.parseInt(AppSharedPreference.getInstance(this).getNotificationId());


            Intent intent = new Intent(this, SplashActivity.class);
            mNotificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

            // With CLEAR_TOP and SINGLE_TOP, any SplashActivity instances above an existing one
            // are removed and that instance is reused. NEW_TASK is needed because the start comes
            // from a service context, not from an activity.
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
            // The request code equals the notification id. Under FLAG_UPDATE_CURRENT, a
            // PendingIntent with an equal intent and the same code is reused, with its extras
            // replaced.
            PendingIntent intent1 = PendingIntent.getActivity(this, notificationId, intent,
                    PendingIntent.FLAG_UPDATE_CURRENT);

            NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(this)
                    .setSmallIcon(R.drawable.app_icon)
                    .setContentTitle(getString(R.string.app_name))
                    .setContentText(notification)
                    .setAutoCancel(true);

            mBuilder.setDefaults(Notification.DEFAULT_SOUND);
            mBuilder.setContentIntent(intent1);
            // The stored counter is not advanced here. A later post with the same stored id
            // replaces this notification instead of adding a new one.
            mNotificationManager.notify(notificationId, mBuilder.build());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Chooses the target intent from notificationType and then posts with the same sequence as
     * sendNotificationForPrefixes, but this version also forwards the id as an extra. A null
     * notificationType throws NullPointerException on the first comparison, and the outer catch
     * swallows it, so nothing is posted.
     */
    @SuppressLint("NewApi")
    private void sendNotification(String notification, String notificationType, String id, String imagePath) {
        try {
            mNotificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

            // The full-name checks come first and ignore case, so "redemption_of_coupon_consumer"
            // also matches. The chain stops at the first branch that matches, so each type gets
            // exactly one intent.
            if (notificationType.equalsIgnoreCase("NON_REDEMPTION_OF_COUPON_CONSUMER")) {
                intent = new Intent(this, HomeActivity.class);
                intent.putExtra("srcId", id);
                intent.putExtra("from", "push");
                intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                // HomeActivity reads the "Select" integer to pick what to show. Several types
                // share a code, such as 1024, 12528763 and 2227, so they land on the same screen.
                intent.putExtra("Select", 1007);

            } else if (notificationType.equalsIgnoreCase("REDEMPTION_OF_COUPON_CONSUMER")) {

                intent = new Intent(this, HomeActivity.class);
                intent.putExtra("CouponId", id);
                intent.putExtra("from", "push");
                intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                intent.putExtra("Select", 10014);

            } else if (notificationType.equalsIgnoreCase("DISCOUNT_PROGRAM_ADDITION_CONSUMER")) {
                intent = new Intent(this, HomeActivity.class);
                intent.putExtra("from", "push");
                intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                intent.putExtra("Select", 10013);

            } else if (notificationType.equalsIgnoreCase("COUPON_REDEMPTION_REMINDER_CONSUMER")) {
                intent = new Intent(this, HomeActivity.class);
                intent.putExtra("from", "push");
                intent.putExtra("couponCode", id);
                intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                intent.putExtra("Select", 1015);

            } else if (notificationType.equalsIgnoreCase("RECEIPT_UPLOAD_REMINDER")) {
                intent = new Intent(this, HomeActivity.class);
                intent.putExtra("srcId", id);
                intent.putExtra("from", "push");
                intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                intent.putExtra("Select", 1117);
            } else if (notificationType.equalsIgnoreCase("COUPON_RESERVATION_CONFIRMATION")) {
                intent = new Intent(this, HomeActivity.class);
                intent.putExtra("srcId", id);
                intent.putExtra("from", "push");
                intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                intent.putExtra("Select", 2227);
            }

            else if (notificationType.equalsIgnoreCase("NON_COUPON_RECEIPT_REJECTED")) {

                intent = new Intent(this, HomeActivity.class);
                intent.putExtra("srcId", id);
                intent.putExtra("from", "push");
                intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                intent.putExtra("Select", 2247);

            }
            else if (notificationType.equalsIgnoreCase("NON_COUPON_RECEIPT_VALIDATED")) {

                intent = new Intent(this, HomeActivity.class);
                intent.putExtra("srcId", id);
                intent.putExtra("from", "push");
                intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                intent.putExtra("Select", 2237);

            }
            else if (notificationType.equalsIgnoreCase("YOTTO_WON_CONSUMER")) {

                intent = new Intent(this, HomeActivity.class);
                intent.putExtra("srcId", id);
                intent.putExtra("from", "push");
                intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                intent.putExtra("Select", 12528763);

            }
            else if (notificationType.equalsIgnoreCase("USER_MAPPED_TO_YOTTO")) {

                intent = new Intent(this, HomeActivity.class);
                intent.putExtra("srcId", id);
                intent.putExtra("from", "push");
                intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                intent.putExtra("Select", 12528763);

            }else if (notificationType.equalsIgnoreCase("CASHBACK_RECEIPT_IN_REVIEW")) {

                intent = new Intent(this, HomeActivity.class);
                intent.putExtra("from", "push");
                intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                intent.putExtra("Select", 1024);

            } else if (notificationType.equalsIgnoreCase("CASHBACK_RECEIPT_COMPLETED")) {
                intent = new Intent(this, HomeActivity.class);
                intent.putExtra("srcId", id);
                intent.putExtra("from", "push");
                intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                intent.putExtra("Select", 1030);

            }
            else if (notificationType.equalsIgnoreCase("CBB_IMG_ISH")) {
                intent = new Intent(this, HomeActivity.class);
                intent.putExtra("srcId", id);
                intent.putExtra("from", "push");
                intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                intent.putExtra("Select", 1031);

            }
            else if (notificationType.equalsIgnoreCase("CASHBACK_RECEIPT_REJECTED")) {

                intent = new Intent(this, HomeActivity.class);
                intent.putExtra("from", "push");
                intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                intent.putExtra("Select", 1024);

            }else if (notificationType.equalsIgnoreCase("CASHBACK_RECEIPT_POINTS_REVERTED")) {

                intent = new Intent(this, HomeActivity.class);
                intent.putExtra("from", "push");
                intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                intent.putExtra("Select", 1024);
            }
            else if (notificationType.equalsIgnoreCase("TIER_UPGRADED_TO_SILVER")) {

                intent = new Intent(this, HomeActivity.class);
                intent.putExtra("from", "push");
                intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                intent.putExtra("Select", 1026);

            }
            else if (notificationType.equalsIgnoreCase("RATING_SURVEY_UNLOCKED")||notificationType.equalsIgnoreCase("SAMPLE_SURVEY_UNLOCKED")) {

                intent = new Intent(this, HomeActivity.class);
                intent.putExtra("from", "push");
                intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                intent.putExtra("Select", 1028);

            }
            else if (notificationType.equalsIgnoreCase("RECEIPT_RANDOM_GRATIFICATION")) {

                intent = new Intent(this, HomeActivity.class);
                intent.putExtra("from", "push");
                intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                intent.putExtra("Select", 2248);

            }else if (notificationType.equalsIgnoreCase("BONUS_POINTS_GIVEN")) {

                intent = new Intent(this, HomeActivity.class);
                intent.putExtra("from", "push");
                intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                intent.putExtra("Select", 36127963);

            }
            else if (notificationType.equalsIgnoreCase("YOTTO_BID_OPEN")) {

                // The database update runs before the intent is built. If it throws, control jumps
                // to the outer catch and no notification is posted for this type.
                refreshYotto(id);
                intent = new Intent(this, HomeActivity.class);
                intent.putExtra("srcId", id);
                intent.putExtra("from", "push");
                intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                intent.putExtra("Select", 12528763);
            }
            else if (notificationType.equalsIgnoreCase("YOTTO_BID_OPEN_PUSH")) {

                intent = new Intent(this, HomeActivity.class);
                intent.putExtra("srcId", id);
                intent.putExtra("from", "push");
                intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                intent.putExtra("Select", 12528763);
            }
            else if (notificationType.equalsIgnoreCase("RECEIPT_OCR_FAILED")) {

                // This update has its own try, so a database failure is only logged and the
                // notification for RECEIPT_OCR_FAILED is still built and posted.
                try {
                    // The service itself still holds a strong reference to this object, so get()
                    // returns this service here, never null.
                    WeakReference<GCMIntentService> weakreference = new WeakReference<>(this);
                    DatabaseHelper databaseHelper = new DatabaseHelper
                            (weakreference.get());
                    databaseHelper.updateReceiptOcrFailed(id);
                }catch (Exception e){
                    e.printStackTrace();
                }

                intent = new Intent(this, HomeActivity.class);
                intent.putExtra("srcId", id);
                intent.putExtra("from", "push");
                intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                intent.putExtra("Select", 2233);
            }
            else if (notificationType.equalsIgnoreCase("THALI55_APP_CONFIRMATION")) {
                intent = new Intent(this, HomeActivity.class);
                intent.putExtra("srcId", id);
                intent.putExtra("from", "push");
                intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                intent.putExtra("Select", 1034);

            }
            else if (notificationType.startsWith("CPN_")) {
                // Prefix checks run only after every full-name check and are case-sensitive,
                // unlike the checks above. No two prefixes overlap: "CPNDT_", "RCPTUPLD_" and
                // "YODT_" do not start with "CPN_", "RCPT_" or "YO_".
                intent = new Intent(this, HomeActivity.class);
                intent.putExtra("srcId", id);
                intent.putExtra("from", "push");
                intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                intent.putExtra("Select", 2227);

            }else if (notificationType.startsWith("CPNDT_")) {
                intent = new Intent(this, HomeActivity.class);
                intent.putExtra("from", "push");
                intent.putExtra("couponCode", id);
                intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                intent.putExtra("Select", 1015);
            }
            else if (notificationType.startsWith("DISCP_")) {
                intent = new Intent(this, HomeActivity.class);
                intent.putExtra("from", "push");
                intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                intent.putExtra("Select", 10013);
            }
            else if (notificationType.startsWith("RCPT_")) {
                intent = new Intent(this, HomeActivity.class);
                intent.putExtra("srcId", id);
                intent.putExtra("from", "push");
                intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                intent.putExtra("Select", 2247);
            }else if (notificationType.startsWith("RCPTUPLD_")) {
                intent = new Intent(this, HomeActivity.class);
                intent.putExtra("srcId", id);
                intent.putExtra("from", "push");
                intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                intent.putExtra("Select", 1117);
            }
            else if (notificationType.startsWith("PTS_")) {
                intent = new Intent(this, HomeActivity.class);
                intent.putExtra("srcId", id);
                intent.putExtra("from", "push");
                intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                intent.putExtra("Select", 36127963);

            }
            else if (notificationType.startsWith("OFRSFLTR_")) {
                intent = new Intent(this, HomeActivity.class);
                intent.putExtra("from", "push");
                intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                intent.putExtra("Select", 271632963);

            }
            else if (notificationType.startsWith("STNGS_")) {
                intent = new Intent(this, HomeActivity.class);
                intent.putExtra("from", "push");
                intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                intent.putExtra("Select", 365897256);

            }
            else if (notificationType.startsWith("PRSNLDT_")) {
                intent = new Intent(this, HomeActivity.class);
                intent.putExtra("from", "push");
                intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                intent.putExtra("Select", 589723665);

            }
            else if (notificationType.startsWith("NTF_")) {
                intent = new Intent(this, HomeActivity.class);
                intent.putExtra("srcId", id);
                intent.putExtra("from", "push");
                intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                intent.putExtra("Select", 1007);

            }
            else if (notificationType.startsWith("FVCSN_")) {
                // This intent carries no flags, no "from" and no "Select". Later it gets only the
                // "notificationType" extra, and with no flags, starting it relies on the
                // PendingIntent launch.
                intent = new Intent(this, HomeActivity.class);

            }
            else if (notificationType.startsWith("GIT_")) {
                intent = new Intent(this, HomeActivity.class);
                intent.putExtra("srcId", id);
                intent.putExtra("from", "push");
                intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                intent.putExtra("Select", 12587963);

            }
            else if (notificationType.startsWith("YO_")) {
                intent = new Intent(this, HomeActivity.class);
                intent.putExtra("from", "push");
                intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                intent.putExtra("Select", 12285763);

            }
            else if (notificationType.startsWith("YODT_")) {
                intent = new Intent(this, HomeActivity.class);
                intent.putExtra("srcId", id);
                intent.putExtra("from", "push");
                intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                intent.putExtra("Select", 12528763);

            }
            else {
                // Any type matched by none of the branches above opens NewBaseActivity with code
                // 1007 and without the "from" extra, even when notificationType is empty.
                intent = new Intent(this, NewBaseActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                intent.putExtra("Select", 1007);
            }

            // Notifications are posted only for a saved, non-empty user id. Otherwise the intent
            // is built but never used, and the counter stays unchanged.
            if (AppSharedPreference.getInstance(this).getUserId() != null && !AppSharedPreference.getInstance(this).getUserId().equalsIgnoreCase("")) {

                // A counter that cannot be parsed throws to the outer catch. Nothing is shown and
                // the stored value stays as it was.
                int notificationId=Integer.parseInt(AppSharedPreference.getInstance(this).getNotificationId());

                // BigPictureStyle and BigTextStyle on the framework Notification.Builder are only
                // used at JELLY_BEAN and above. Older devices take the NotificationCompat path
                // below, which has no expanded style.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {


                    // This inner try catches failures in downloading or building, so the counter
                    // increment after it still runs even when nothing was shown.
                    try {
                        // The test only requires "http" to appear somewhere in the string, so an
                        // https address passes. Any other non-empty path gets the text-only style
                        // instead.
                        if (imagePath != null && !imagePath.equalsIgnoreCase("") && imagePath.contains("http")) {
                            Bitmap image = getBitmapFromURL(imagePath);
                            // The arguments are height 256 and width 512, in that order. The image
                            // is stretched to exactly 512 wide by 256 tall, whatever its original
                            // aspect ratio.
                            image = getResizedBitmap(image, 256, 512);


                            // The type is added to the intent before the PendingIntent is created,
                            // so the opened activity receives it. Under FLAG_UPDATE_CURRENT it
                            // also replaces any older extras held under the same request code.
                            intent.putExtra("notificationType", notificationType);
                            PendingIntent intent1 = PendingIntent.getActivity(this, notificationId, intent,
                                    PendingIntent.FLAG_UPDATE_CURRENT);

                            Notification notification1 = new Notification.Builder(this)
                                    .setSmallIcon(R.drawable.app_icon)
                                    .setContentTitle(getString(R.string.app_name))
                                    .setContentText
                                            (notification)
                                    .setStyle(new Notification.BigPictureStyle().bigPicture(image
                                    ).setSummaryText(notification))
                                    .setContentIntent(intent1)
                                    .setAutoCancel(true).build();


                            // The OR keeps any defaults the builder already set and adds the
                            // platform's default sound.
                            notification1.defaults |= Notification.DEFAULT_SOUND;


                            mNotificationManager.notify(notificationId, notification1);

                        } else {

                            intent.putExtra("notificationType", notificationType);
                            PendingIntent intent1 = PendingIntent.getActivity(this, notificationId, intent,
                                    PendingIntent.FLAG_UPDATE_CURRENT);

                            Notification notification1 = new Notification.Builder(this)
                                    .setSmallIcon(R.drawable.app_icon)
                                    .setContentTitle
                                            (getString
                                                    (R.string.app_name))
                                    .setContentText(notification)
                                    .setStyle(new Notification.BigTextStyle().bigText(notification))
                                    .setContentIntent(intent1)
                                    .setAutoCancel(true).build();

                            notification1.defaults |= Notification.DEFAULT_SOUND;

                            mNotificationManager.notify(notificationId, notification1);

                        }
                    } catch (Exception e) {
                        e.printStackTrace();

                    }
                } else {


                    // Used below JELLY_BEAN: a plain single-line notification with the same
                    // content intent and id, and the image path is ignored.
                    intent.putExtra("notificationType", notificationType);
                    PendingIntent intent1 = PendingIntent.getActivity(this, notificationId, intent,
                            PendingIntent.FLAG_UPDATE_CURRENT);

                    NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(this)
                            .setSmallIcon(R.drawable.app_icon)
                            .setContentTitle
                                    (getString
                                            (R.string.app_name))
                            .setContentText(notification)
                            .setAutoCancel(true);

                    mBuilder.setDefaults(Notification.DEFAULT_SOUND);
                    mBuilder.setContentIntent(intent1);
                    mNotificationManager.notify(notificationId, mBuilder.build());

                }

                // Example: a stored "5" posts notification 5 with request code 5 and then stores
                // "6", so the next post does not replace this one.
                notificationId= notificationId+1;
                AppSharedPreference.getInstance(this).setNotificationId(notificationId+"");
            }

        } catch (Exception e) {
            e.printStackTrace();

        }

    }

    /**
     * Same posting sequence as sendNotification, but the choice covers only the prefix types and
     * no id extra is attached. The intent is chosen outside the try, so a null notificationType
     * throws NullPointerException straight to the caller.
     */
    @SuppressLint("NewApi")
    private void sendNotificationForPrefixes(String notification, String notificationType, String imagePath) {
        mNotificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);


        // Prefix tests are case-sensitive, and the first match wins.
        if (notificationType.startsWith("CPN_")) {
            intent = new Intent(this, HomeActivity.class);
            intent.putExtra("from", "push");
            intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            intent.putExtra("Select", 2227);

        }
        else if (notificationType.startsWith("DISCP_")) {
            intent = new Intent(this, HomeActivity.class);
            intent.putExtra("from", "push");
            intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            intent.putExtra("Select", 10013);
        }
        else if (notificationType.startsWith("RCPT_")) {
            intent = new Intent(this, HomeActivity.class);
            intent.putExtra("from", "push");
            intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            intent.putExtra("Select", 2247);
        }
        else if (notificationType.startsWith("PTS_")) {
            intent = new Intent(this, HomeActivity.class);
            intent.putExtra("from", "push");
            intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            intent.putExtra("Select", 36127963);
        }
        else if (notificationType.startsWith("OFRSFLTR_")) {
            intent = new Intent(this, HomeActivity.class);
            intent.putExtra("from", "push");
            intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            intent.putExtra("Select", 271632963);

        }
        else if (notificationType.startsWith("STNGS_")) {
            intent = new Intent(this, HomeActivity.class);
            intent.putExtra("from", "push");
            intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            intent.putExtra("Select", 365897256);

        }
        else if (notificationType.startsWith("PRSNLDT_")) {
            intent = new Intent(this, HomeActivity.class);
            intent.putExtra("from", "push");
            intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            intent.putExtra("Select", 589723665);

        }
        else if (notificationType.startsWith("NTF_")) {
            intent = new Intent(this, HomeActivity.class);
            intent.putExtra("from", "push");
            intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            intent.putExtra("Select", 1007);

        }
        else if (notificationType.startsWith("FVCSN_")) {
            intent = new Intent(this, HomeActivity.class);

        }
        else if (notificationType.startsWith("GIT_")) {
            intent = new Intent(this, HomeActivity.class);
            intent.putExtra("from", "push");
            intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            intent.putExtra("Select", 12587963);

        }
        else if (notificationType.startsWith("YO_")) {
            intent = new Intent(this, HomeActivity.class);
            intent.putExtra("from", "push");
            intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            intent.putExtra("Select", 12285763);

        }
        else {
            // "CPNDT_", "RCPTUPLD_" and "YODT_" types have no branch here. For example, "CPNDT_A"
            // fails the "CPN_" test and ends up in this fallback.
            intent = new Intent(this, NewBaseActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            intent.putExtra("Select", 1007);
        }


        // Only this part is guarded. Any exception from parsing, downloading or posting is logged,
        // and the counter is then not advanced.
        try {
            if (AppSharedPreference.getInstance(this).getUserId() != null && !AppSharedPreference.getInstance(this).getUserId().equalsIgnoreCase("")) {

                int notificationId=Integer.parseInt(AppSharedPreference.getInstance(this).getNotificationId());
                // Unlike sendNotification, there is no inner try here. A failure while building
                // skips the increment below because control goes straight to the outer catch.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {


                    if (imagePath != null && !imagePath.equalsIgnoreCase("") && imagePath.contains("http")) {
                        Bitmap image = getBitmapFromURL(imagePath);
                        image = getResizedBitmap(image, 256, 512);


                        intent.putExtra("notificationType", notificationType);
                        PendingIntent intent1 = PendingIntent.getActivity(this, notificationId, intent,
                                PendingIntent.FLAG_UPDATE_CURRENT);

                        Notification notification1 = new Notification.Builder(this)
                                .setSmallIcon(R.drawable.app_icon)
                                .setContentTitle(getString(R.string.app_name))
                                .setContentText(notification)
                                .setStyle(new Notification.BigPictureStyle().bigPicture(image
                                ).setSummaryText(notification))
                                .setContentIntent(intent1)
                                .setAutoCancel(true).build();

                        notification1.defaults |= Notification.DEFAULT_SOUND;

                        mNotificationManager.notify(notificationId, notification1);

                    } else {


                        intent.putExtra("notificationType", notificationType);
                        PendingIntent intent1 = PendingIntent.getActivity(this, notificationId, intent,
                                PendingIntent.FLAG_UPDATE_CURRENT);

                        Notification notification1 = new Notification.Builder(this)
                                .setSmallIcon(R.drawable.app_icon)
                                .setContentTitle(getString(R.string.app_name))
                                .setContentText(notification)
                                .setStyle(new Notification.BigTextStyle().bigText(notification))
                                .setContentIntent(intent1)
                                .setAutoCancel(true).build();

                        notification1.defaults |= Notification.DEFAULT_SOUND;

                        mNotificationManager.notify(notificationId, notification1);

                    }
                } else {


                    intent.putExtra("notificationType", notificationType);
                    PendingIntent intent1 = PendingIntent.getActivity(this, notificationId, intent,
                            PendingIntent.FLAG_UPDATE_CURRENT);

                    NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(this)
                            .setSmallIcon(R.drawable.app_icon)
                            .setContentTitle(getString(R.string.app_name))
                            .setContentText(notification)
                            .setAutoCancel(true);

                    mBuilder.setDefaults(Notification.DEFAULT_SOUND);
                    mBuilder.setContentIntent(intent1);
                    mNotificationManager.notify(notificationId, mBuilder.build());

                }

                // Reached only after a successful notify call, so the stored id advances by one
                // only for posted notifications.
                notificationId= notificationId+1;
                AppSharedPreference.getInstance(this).setNotificationId(notificationId+"");
            }

        } catch (Exception e) {
            e.printStackTrace();

        }

    }

    /**
     * Posts a generic notification that opens SplashActivity. It does not check the user id and
     * does not advance the stored counter. Unlike the typed senders, the image branch uses the
     * framework builder with no SDK check.
     */
    @SuppressLint("NewApi")
    private void sendNotificationNormal(String notification, String imagePath) {

        try {

            // Read before anything else, so a counter that cannot be parsed ends the method in the
            // NumberFormatException catch.
            int notificationId=Integer.parseInt(AppSharedPreference.getInstance(this).getNotificationId());
            mNotificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

            Intent intent = new Intent(this, SplashActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);

            if (imagePath != null && !imagePath.equalsIgnoreCase("") && imagePath.contains("http")) {
                Bitmap image = getBitmapFromURL(imagePath);
                image = getResizedBitmap(image, 256, 512);

                // The request code is fixed at 0, so every notification from this method shares
                // one PendingIntent. That is harmless here, since the intent carries no extras.
                PendingIntent intent1 = PendingIntent.getActivity(this, 0, intent,
                        PendingIntent.FLAG_UPDATE_CURRENT);

                Notification notification1 = new Notification.Builder(this)
                        .setSmallIcon(R.drawable.app_icon)
                        .setContentTitle(getString(R.string.app_name))
                        .setContentText(notification)
                        .setStyle(new Notification.BigPictureStyle().bigPicture(image
                        ).setSummaryText(notification))
                        .setContentIntent(intent1)
                        .setAutoCancel(true).build();

                notification1.defaults |= Notification.DEFAULT_SOUND;

                mNotificationManager.notify(notificationId, notification1);

            } else {

                PendingIntent intent1 = PendingIntent.getActivity(this, 0, intent,
                        PendingIntent.FLAG_UPDATE_CURRENT);

                // The text-only branch uses NotificationCompat with an accent color from resources
                // and BigTextStyle, so long messages can expand.
                NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(this)
                        .setSmallIcon(R.drawable.app_icon)
                        .setColor(getResources().getColor(R.color.blue_app))
                        .setContentTitle(getString(R.string.app_name))
                        .setContentText(notification)
                        .setAutoCancel(true);
                mBuilder.setStyle(new NotificationCompat.BigTextStyle().bigText(notification));
                mBuilder.setDefaults(Notification.DEFAULT_SOUND);

                mBuilder.setContentIntent(intent1);
                mNotificationManager.notify(notificationId, mBuilder.build());


            }
        } catch (NumberFormatException e) {
            // Both catches only print the stack trace. The separate NumberFormatException catch
            // handles a bad counter exactly like any other failure.
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();

        }


    }


    /**
     * Opens a DatabaseHelper on the service context and passes the id straight through. Any
     * exception reaches the caller, which in sendNotification means the outer catch.
     */
    private void refreshYotto(String yottoId){
        DatabaseHelper databaseHelper=new DatabaseHelper(this);
        databaseHelper.updateYottoStatus(yottoId);
    }

    /**
     * Blocking download that returns the decoded image, or null on any failure. It runs on the
     * calling thread, so the caller must not be the main thread.
     */
    public Bitmap getBitmapFromURL(String strURL) {
        HttpURLConnection connection = null;
        try {
            URL url = new URL(strURL);
            // HttpsURLConnection is a subclass of HttpURLConnection, so https addresses pass this
            // cast. Any other URL scheme throws ClassCastException, which the catch turns into a
            // null result.
            connection = (HttpURLConnection) url.openConnection();
            connection.setDoInput(true);
            connection.connect();

            InputStream input = connection.getInputStream();
            try {
                // decodeStream returns null when the bytes are not an image it can decode, so
                // callers can get null even without an exception.
                Bitmap myBitmap = BitmapFactory.decodeStream(input);
                return myBitmap;
            } finally {
                // The stream is closed before the outer finally disconnects, and it is closed even
                // when decoding throws.
                input.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    /**
     * Scales bm to exactly newWidth by newHeight. If bm is null, or creating the bitmap fails, the
     * catch returns the input unchanged, so a null image stays null.
     */
    public Bitmap getResizedBitmap(Bitmap bm, int newHeight, int newWidth) {

        try {
            int width = bm.getWidth();
            int height = bm.getHeight();
            // Example: a 1024×768 source with newWidth 512 and newHeight 256 gives scaleWidth 0.5
            // and scaleHeight ≈ 0.333, which produces a 512×256 bitmap. The true argument below
            // turns on filtering while scaling.
            float scaleWidth = ((float) newWidth) / width;
            float scaleHeight = ((float) newHeight) / height;
            // CREATE A MATRIX FOR THE MANIPULATION
            Matrix matrix = new Matrix();

            // RESIZE THE BIT MAP
            matrix.postScale(scaleWidth, scaleHeight);

            // "RECREATE" THE NEW BITMAP
            Bitmap resizedBitmap = Bitmap.createBitmap(bm, 0, 0, width, height, matrix, true);
            return resizedBitmap;
        } catch (Exception e) {
            e.printStackTrace();
            // The untouched input is returned here, so callers get the original image instead of
            // an exception.
            return bm;
        }
    }

}
