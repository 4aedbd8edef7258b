package com.telbevel.consumer;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.work.Configuration;
import androidx.work.WorkManager;

import com.appsflyer.AppsFlyerLib;
import com.crashlytics.android.Crashlytics;
import com.facebook.FacebookSdk;
import com.facebook.stetho.okhttp3.StethoInterceptor;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.squareup.picasso.OkHttp3Downloader;
import com.squareup.picasso.Picasso;
import com.telbevel.consumer.beanSurvey.Survey;
import com.telbevel.consumer.beanhorecabrand.HorecaCampaignDto;
import com.telbevel.consumer.beanhorecabrand.ImageDto;
import com.telbevel.consumer.helper.AppSharedPreference;
import com.telbevel.consumer.helper.Logger;
import com.telbevel.consumer.model.YumsumMessageModel;
import com.telbevel.consumer.nativeconnect.ContourDetector;
import com.telbevel.consumer.nativeconnect.JniBitmapHolder;
import com.telbevel.consumer.network.NetworkUtil;
import com.telbevel.consumer.service.BackgroundIntentService;
import com.telbevel.consumer.service.DownloadFileFromServerService;
import com.telbevel.consumer.service.LocationWorker;
import com.telbevel.consumer.service.jobs.WorkUtils;
import com.telbevel.consumer.utils.Status;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import retrofit2.Retrofit;

/**
 * Application class of the app and a static service locator: the application context, the shared
 * OkHttpClient and Retrofit, the foreground activity and fragment, the native image helpers, and
 * values handed between screens. onCreate installs the crash handler and sets up AppsFlyer, the
 * Facebook SDK and WorkManager.
 */
public class TelbevelApplication extends Application {

    private static final String TAG = TelbevelApplication.class.getSimpleName();

    /**
     * Base URL of the consumer backend, the same host and path that CommonAsyncTask uses.
     */
    private static final String BASE_URL = "https://services.foodapp.example/app/ws/";

    /**
     * AppsFlyer dev key. A placeholder in these sources, like the apikey headers.
     */
    private static final String APPS_FLYER_DEV_KEY = "AF_DEV_KEY_PLACEHOLDER";

    /**
     * Java system property holding the address ("scheme://host:port") of a local stand-in for the
     * outside services. When set, every request of the shared OkHttpClient goes there instead.
     */
    public static final String BACKEND_PROPERTY = "telbevel.backend";

    // BackgroundIntentService actions and extras, as that service compares them.
    private static final String ACTION_REGISTER_DEVICE = "com.telbevel.consumer.service.action.RegisterDevice";
    private static final String ACTION_SAVE_USER_DATA = "com.telbevel.consumer.service.action.SaveUserData";
    private static final String ACTION_DEVICE_DETAIL = "com.telbevel.consumer.service.action.DeviceDetailLog";
    private static final String ACTION_RECEIPT_HISTORY = "com.telbevel.consumer.service.action.ReceiptHistory";
    private static final String ACTION_PERSONAL_DETAIL = "com.telbevel.consumer.service.extra.PersonalDetail";
    private static final String EXTRA_LATITUDE = "com.telbevel.consumer.service.extra.Latitude";
    private static final String EXTRA_LONGITUDE = "com.telbevel.consumer.service.extra.Longitude";

    // DownloadFileFromServerService action for the static Yumline card image.
    private static final String ACTION_DOWNLOAD_STATIC_YUMLINE = "com.telbevel.consumer.service.action.DOWNLOAD_STATIC_YUMLINE";

    private static Context mContext;
    private static OkHttpClient okHttpClient;
    private static ContourDetector contourDetector;
    private static JniBitmapHolder jniBitmapHolder;

    private static FragmentActivity currentFragmentActivity;
    private static String currentActivityName;
    private static String currentFragmentName;

    /**
     * Value handed from one screen to the next ("New Search", or a cached contact list).
     */
    private Object transferObj;
    /**
     * Contacts selected on the tag-diners screens.
     */
    private Object transferObject;
    private boolean imageOnUploading;
    /**
     * Last status of the Rest wrapper (429, 400), read by the receipt upload screen.
     */
    private Integer status;
    private ArrayList<HorecaCampaignDto> selectedHorecaList;
    /**
     * Cashback bill images handed to UploadImageInS3Service. The service changes their status in
     * place as each upload ends.
     */
    private final List<ImageDto> uploadImageDtos = new ArrayList<>();

    private final FragmentManager.FragmentLifecycleCallbacks fragmentLifecycleCallbacks = new FragmentManager.FragmentLifecycleCallbacks() {
        @Override
        public void onFragmentResumed(@NonNull FragmentManager fm, @NonNull Fragment f) {
            currentFragmentName = f.getClass().getSimpleName();
        }
    };

    @Override
    public void onCreate() {
        super.onCreate();
        mContext = this;

        Thread.setDefaultUncaughtExceptionHandler(new TelbevelDefaultExceptionHandler(this, getApplicationContext()));

        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(@NonNull Activity activity, Bundle savedInstanceState) {
                // Nested fragments are reported too, so the name is that of the innermost resumed
                // fragment.
                if (activity instanceof FragmentActivity) {
                    ((FragmentActivity) activity).getSupportFragmentManager()
                            .registerFragmentLifecycleCallbacks(fragmentLifecycleCallbacks, true);
                }
            }

            @Override
            public void onActivityStarted(@NonNull Activity activity) {
            }

            @Override
            public void onActivityResumed(@NonNull Activity activity) {
                currentActivityName = activity.getClass().getSimpleName();
                if (activity instanceof FragmentActivity) {
                    currentFragmentActivity = (FragmentActivity) activity;
                }
                // The fused location updates (stopped by stopService) follow the device while the
                // app is shown; the call returns at once without the permission or when they run.
                LocationWorker.getInstanceLocationWorker().startLocationUpdates();
            }

            @Override
            public void onActivityPaused(@NonNull Activity activity) {
            }

            @Override
            public void onActivityStopped(@NonNull Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(@NonNull Activity activity, @NonNull Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(@NonNull Activity activity) {
                // The reference is dropped so a destroyed activity is not kept alive.
                if (currentFragmentActivity == activity) {
                    currentFragmentActivity = null;
                }
            }
        });

        AppsFlyerLib.getInstance().init(APPS_FLYER_DEV_KEY, null, getApplicationContext());
        AppsFlyerLib.getInstance().startTracking(this);

        // The app id comes from the manifest meta-data com.facebook.sdk.ApplicationId.
        FacebookSdk.sdkInitialize(getApplicationContext());

        // WorkManager is set up here rather than by its content provider, and runs its work in the app's process.
        try {
            WorkManager.initialize(this, new Configuration.Builder().setDefaultProcessName(getPackageName()).build());
        } catch (IllegalStateException e) {
            // Already initialised.
            e.printStackTrace();
        }
        WorkUtils.cleanThali55DB();

        // Picasso loads images through the shared client, and is set up here rather than by its content provider.
        try {
            Picasso.setSingletonInstance(new Picasso.Builder(this)
                    .downloader(new OkHttp3Downloader(getOkHttpClientInstance())).build());
        } catch (IllegalStateException e) {
            // Already set up.
            e.printStackTrace();
        }
    }

    /**
     * @return the application context, set in onCreate
     */
    public static Context getmContext() {
        return mContext;
    }

    /**
     * Returns the OkHttpClient shared by all the app's network wrappers, built on first use. When
     * the system property {@link #BACKEND_PROPERTY} is set, its requests go to that address.
     */
    public static synchronized OkHttpClient getOkHttpClientInstance() {
        if (okHttpClient == null) {
            okHttpClient = new OkHttpClient.Builder()
                    .connectTimeout(60, TimeUnit.SECONDS)
                    .readTimeout(60, TimeUnit.SECONDS)
                    .writeTimeout(60, TimeUnit.SECONDS)
                    .addInterceptor(new BackendRedirectInterceptor())
                    .addNetworkInterceptor(new StethoInterceptor())
                    .build();
        }
        return okHttpClient;
    }

    /**
     * Rewrites the scheme, host and port of every request to the address in the system property
     * {@link #BACKEND_PROPERTY}, keeping path and query. Without the property, requests pass
     * unchanged. The property is read for each request.
     */
    private static class BackendRedirectInterceptor implements Interceptor {
        @Override
        public Response intercept(Chain chain) throws IOException {
            Request request = chain.request();
            String backend = System.getProperty(BACKEND_PROPERTY);
            if (backend == null || backend.trim().isEmpty()) {
                return chain.proceed(request);
            }
            HttpUrl target = HttpUrl.get(backend.trim());
            HttpUrl url = request.url().newBuilder()
                    .scheme(target.scheme())
                    .host(target.host())
                    .port(target.port())
                    .build();
            return chain.proceed(request.newBuilder().url(url).build());
        }
    }

    /**
     * Returns a Retrofit for the consumer backend, on the shared OkHttpClient, with Jackson bodies
     * and RxJava2 call adapters. Callers create NetworkServiceApi from it.
     */
    public Retrofit createRetrofitInstance() {
        // Calls to the app's own backend carry the signed-in user's credentials, as CommonAsyncTask's do.
        OkHttpClient client = getOkHttpClientInstance().newBuilder().addInterceptor(chain -> {
            AppSharedPreference preference = AppSharedPreference.getInstance(this);
            Request.Builder request = chain.request().newBuilder();
            if (!TextUtils.isEmpty(preference.getUserId()) && !TextUtils.isEmpty(preference.getAuthToken())) {
                request.header("userId", preference.getUserId()).header("authToken", preference.getAuthToken());
            }
            return chain.proceed(request.build());
        }).build();
        return NetworkUtil.getRetrofitInstance(BASE_URL).newBuilder().client(client).build();
    }

    /**
     * Records the user and the current screen in the crash reports.
     *
     * @param activity activity of the screen
     * @param fragment fragment of the screen, or null for an activity without one
     */
    public void setCrashlyticsProperty(Activity activity, Fragment fragment) {
        Crashlytics.setUserIdentifier(AppSharedPreference.getInstance(this).getUserId());
        Crashlytics.setString("CURRENT_ACTIVITY_NAME", activity.getClass().getSimpleName());
        if (fragment != null) {
            Crashlytics.setString("CURRENT_FRAGMENT_NAME", fragment.getClass().getSimpleName());
        }
    }

    /**
     * Asks the VM to release unused memory, after large bitmaps are dropped.
     */
    public void freeMemory() {
        System.runFinalization();
        Runtime.getRuntime().gc();
        System.gc();
    }

    /**
     * Records an analytics event (Fabric Answers before): written to the log and sent to
     * AppsFlyer as an in-app event.
     *
     * @param event event name
     */
    public void answerEvent(String event) {
        Logger.info(TAG, "Event: " + event);
        AppsFlyerLib.getInstance().trackEvent(this, event, new HashMap<String, Object>());
    }

    /**
     * Like {@link #answerEvent(String)}, with the signed-in user's id as event value.
     *
     * @param event event name, e.g. a {@link com.telbevel.consumer.utils.FabricAnswerEvent} value
     */
    public void answerEvent2(String event) {
        String userId = AppSharedPreference.getInstance(this).getUserId();
        Logger.info(TAG, "Event: " + event + ", userId: " + userId);
        Map<String, Object> eventValue = new HashMap<>();
        eventValue.put("uId", userId);
        AppsFlyerLib.getInstance().trackEvent(this, event, eventValue);
    }

    /**
     * Starts BackgroundIntentService to register the device for the signed-in user.
     */
    public void startServiceForDeviceRegister() {
        Intent intent = new Intent(this, BackgroundIntentService.class);
        intent.setAction(ACTION_REGISTER_DEVICE);
        startService(intent);
    }

    /**
     * Starts BackgroundIntentService to fetch the user detail and store it.
     */
    public void startServiceForSaveUserData() {
        Intent intent = new Intent(this, BackgroundIntentService.class);
        intent.setAction(ACTION_SAVE_USER_DATA);
        startService(intent);
    }

    /**
     * Starts BackgroundIntentService to send the device detail log for the given position.
     *
     * @param latitude  latitude as text
     * @param longitude longitude as text
     */
    public void startServiceForDeviceDetail(String latitude, String longitude) {
        Intent intent = new Intent(this, BackgroundIntentService.class);
        intent.setAction(ACTION_DEVICE_DETAIL);
        intent.putExtra(EXTRA_LATITUDE, latitude);
        intent.putExtra(EXTRA_LONGITUDE, longitude);
        startService(intent);
    }

    /**
     * Starts BackgroundIntentService to sync the meal receipt history.
     */
    public void startServiceForReceiptHistory() {
        Intent intent = new Intent(this, BackgroundIntentService.class);
        intent.setAction(ACTION_RECEIPT_HISTORY);
        startService(intent);
    }

    /**
     * Starts BackgroundIntentService to send the stored personal details to the server.
     */
    public void startServiceUpdatePersonalDetail() {
        Intent intent = new Intent(this, BackgroundIntentService.class);
        intent.setAction(ACTION_PERSONAL_DETAIL);
        startService(intent);
    }

    /**
     * Starts BackgroundIntentService to save a survey that pops up at random.
     *
     * @param survey survey to save
     */
    public void startServiceForSaveSurvey(Survey survey) {
        Intent intent = new Intent(this, BackgroundIntentService.class);
        intent.setAction(BackgroundIntentService.ACTION_SAVE_RANDOM_SURVEY);
        intent.putExtra(BackgroundIntentService.EXTRA_SURVEY_OBJECT, survey);
        startService(intent);
    }

    /**
     * Starts DownloadFileFromServerService to download an image for the static Yumline card.
     */
    public void startDownloadYumlineImageService() {
        Intent intent = new Intent(this, DownloadFileFromServerService.class);
        intent.setAction(ACTION_DOWNLOAD_STATIC_YUMLINE);
        startService(intent);
    }

    /**
     * Stops the fused location updates of LocationWorker, when the home screen is destroyed. The
     * last position stays readable through LocationWorker's static getters.
     */
    public void stopService() {
        LocationWorker.getInstanceLocationWorker().stopLocationUpdates();
    }

    /**
     * @return the resumed FragmentActivity, or null when none is left
     */
    public static FragmentActivity getCurrentFragmentActivity() {
        return currentFragmentActivity;
    }

    /**
     * @return simple class name of the last resumed activity
     */
    public static String getCurrentActivityName() {
        return currentActivityName;
    }

    /**
     * @return simple class name of the last resumed fragment
     */
    public static String getCurrentFragmentName() {
        return currentFragmentName;
    }

    /**
     * Opens the URL in the browser, in a new task. A URL without a scheme gets "http://".
     *
     * @param url address to open
     */
    public static void openUrlInBrowser(String url) {
        if (!url.startsWith("http://") && !url.startsWith("https://")) {
            url = "http://" + url;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        mContext.startActivity(intent);
    }

    /**
     * Returns the index of the (n+1)-th occurrence of c in str, counting from 0: n = 0 gives the
     * first one. For "https://bucket.example/key" and n = 2 it is the slash after the host. -1 when
     * there are fewer occurrences.
     */
    public static int nthOccurrence(String str, char c, int n) {
        int pos = str.indexOf(c);
        while (n-- > 0 && pos != -1) {
            pos = str.indexOf(c, pos + 1);
        }
        return pos;
    }

    /**
     * @return versionName of the app, sent in the APP_VER_NUMBER header
     */
    public static String getAppVersion() {
        String version = "";
        try {
            PackageInfo packageInfo = mContext.getPackageManager().getPackageInfo(mContext.getPackageName(), 0);
            version = packageInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return version;
    }

    /**
     * @return the app's folder DCIM/Telbevel_Consumer in public external storage (not created here)
     */
    public static String getTelbevelDirectory() {
        return Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).toString() + "/Telbevel_Consumer";
    }

    /**
     * Returns a new file in the app's cache folder for a captured image. The file itself is not
     * created; its name is unique per call.
     */
    public static File createFileInAppCache() {
        return new File(mContext.getCacheDir(), "IMG_" + System.nanoTime() + ".jpeg");
    }

    /**
     * Returns the native contour detector, created on first use (loading its native library).
     */
    public static synchronized ContourDetector getContourDetector() {
        if (contourDetector == null) {
            contourDetector = new ContourDetector();
        }
        return contourDetector;
    }

    /**
     * Returns the native bitmap holder shared by the rotate tasks, created on first use.
     */
    public static synchronized JniBitmapHolder getJniBitmapHolder() {
        if (jniBitmapHolder == null) {
            jniBitmapHolder = new JniBitmapHolder();
        }
        return jniBitmapHolder;
    }

    /**
     * Returns now as a Date whose local fields show the current wall-clock time of the selected
     * area's time zone (the stored TZ), so that days counted from it are the area's days. Without
     * a stored time zone it is the device's current time.
     */
    public Date getTodayDateTime() {
        Calendar today = Calendar.getInstance();
        String timezone = AppSharedPreference.getInstance(this).getTimezone();
        if (timezone != null && !timezone.isEmpty()) {
            Calendar areaNow = Calendar.getInstance(TimeZone.getTimeZone(timezone));
            today.set(areaNow.get(Calendar.YEAR), areaNow.get(Calendar.MONTH), areaNow.get(Calendar.DAY_OF_MONTH),
                    areaNow.get(Calendar.HOUR_OF_DAY), areaNow.get(Calendar.MINUTE), areaNow.get(Calendar.SECOND));
        }
        return today.getTime();
    }

    /**
     * Returns the rows of the Points/Yumies screen: each title with its message, shown open. The
     * texts are the string arrays points_yumies_titles and points_yumies_messages.
     */
    public List<YumsumMessageModel> getPointsYummiesModel() {
        String[] titles = getResources().getStringArray(R.array.points_yumies_titles);
        String[] messages = getResources().getStringArray(R.array.points_yumies_messages);
        // The model has no setters for title and message, so the rows are filled through Gson.
        JsonArray rows = new JsonArray();
        for (int i = 0; i < titles.length; i++) {
            JsonObject row = new JsonObject();
            row.addProperty("title", titles[i]);
            row.addProperty("message", messages[i]);
            row.addProperty("show", true);
            rows.add(row);
        }
        return new Gson().fromJson(rows, new TypeToken<List<YumsumMessageModel>>() {
        }.getType());
    }

    public Object getTransferObj() {
        return transferObj;
    }

    public void setTransferObj(Object transferObj) {
        this.transferObj = transferObj;
    }

    public Object getTransferObject() {
        return transferObject;
    }

    public void setTransferObject(Object transferObject) {
        this.transferObject = transferObject;
    }

    /**
     * @return true while a meal receipt image is being uploaded
     */
    public boolean getImageOnUploading() {
        return imageOnUploading;
    }

    public void setImageOnUploading(boolean imageOnUploading) {
        this.imageOnUploading = imageOnUploading;
    }

    public Integer getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public ArrayList<HorecaCampaignDto> getSelectedHorecaList() {
        return selectedHorecaList;
    }

    public void setSelectedHorecaList(ArrayList<HorecaCampaignDto> selectedHorecaList) {
        this.selectedHorecaList = selectedHorecaList;
    }

    /**
     * Adds a cashback bill image that UploadImageInS3Service is about to upload.
     */
    public synchronized void setUploadImageDtos(ImageDto imageDto) {
        uploadImageDtos.add(imageDto);
    }

    /**
     * @return true while any image handed to UploadImageInS3Service is still queued or running
     */
    public synchronized boolean getUploadingImages() {
        for (ImageDto imageDto : uploadImageDtos) {
            if (Status.IN_QUEUE.name().equalsIgnoreCase(imageDto.getStatus())
                    || Status.RUNNING.name().equalsIgnoreCase(imageDto.getStatus())) {
                return true;
            }
        }
        return false;
    }
}
