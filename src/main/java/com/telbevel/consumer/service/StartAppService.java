/*
 * Runs app start-up housekeeping on the IntentService worker thread when it receives the START_APP
 * action. It first resets the location timer, next-date value and upload flags, reloads master
 * attributes and clears the stored city. It then runs, in order, the install-age analytics events,
 * the country list download, creation of the app's local calendar and pruning of day-old JPEG
 * files. Each of those four steps catches its own exceptions, so one failing does not stop the
 * next. A failure in the earlier resets skips all of them.
 */
package com.telbevel.consumer.service;

import android.annotation.SuppressLint;
import android.app.IntentService;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.provider.CalendarContract;
import android.provider.CalendarContract.Calendars;
import android.util.Log;

import com.appsflyer.AppsFlyerLib;
import com.telbevel.consumer.R;
import com.telbevel.consumer.TelbevelApplication;
import com.telbevel.consumer.async.CommonAsyncTask;
import com.telbevel.consumer.beancountrydetails.CountriesList;
import com.telbevel.consumer.beancountrydetails.ResCountryList;
import com.telbevel.consumer.beanpoints.ReqPoints;
import com.telbevel.consumer.constant.AppConstant;
import com.telbevel.consumer.constant.AppNetworkConstant;
import com.telbevel.consumer.database.DatabaseHelper;
import com.telbevel.consumer.filtter.JpegFileFilter;
import com.telbevel.consumer.helper.AppSharedPreference;
import com.telbevel.consumer.helper.CheckConnection;
import com.telbevel.consumer.helper.Logger;
import com.telbevel.consumer.helper.ToastMessage;
import com.telbevel.consumer.helper.TelbevelHelper;
import com.telbevel.consumer.myinterface.ParserCallbackInterface;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

/**
 * An {@link IntentService} subclass for handling asynchronous task requests in
 * a service on a separate handler thread.
 */
public class StartAppService extends IntentService {
    private TelbevelApplication application;
    private DatabaseHelper mDatabaseHelper;
    private int day;
    private AppSharedPreference mSharedPreference;

    /**
     * Dependencies come from the application object rather than the service's own context, so the
     * application must exist before the service is built.
     */
    public StartAppService() {
        super("StartAppService");
        application = (TelbevelApplication) TelbevelApplication.getmContext();
        mDatabaseHelper = new DatabaseHelper();
        mSharedPreference = AppSharedPreference.getInstance(application);
    }


    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        if (intent != null) {
            final String action = intent.getAction();
            if ("com.telbevel.consumer.service.action.START_APP".equals(action)) {
                handleAction();
            }
        }
    }

    /**
     * Handle action Start APP in the service's background thread.
     */
    private void handleAction() {
        try {
            mSharedPreference.setLocationTimer(0);
            mSharedPreference.setNextYottoDate("");
            // Upload state in the database and on the application is cleared together, so both
            // start each session in agreement.
            mDatabaseHelper.removeAllUploadingStatus();
            application.setImageOnUploading(false);
            TelbevelHelper.getInstance().getMasterAttributesList(application, mSharedPreference, false, null);
            mSharedPreference.setCity(null);
            appsFlyerEvent();
            downloadCountryData();
            createCalendar();
            deleteOldCacheFiles();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    private void appsFlyerEvent() {
        try {
            // Events are considered only for a user with a non-empty id, a stored installation
            // date and at least one of the three events not yet fired.
            if (mSharedPreference.getUserId() != null && !mSharedPreference.getUserId().equalsIgnoreCase("") &&
                    (!mSharedPreference.is1WKeventFired() || !mSharedPreference.is4WKeventFired() ||
                            !mSharedPreference.is12WKeventFired()) && !mSharedPreference.getInstallationDate().equalsIgnoreCase("")) {
                Calendar calendar = Calendar.getInstance();
                try {
                    SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy");
                    Date date = sdf.parse(mSharedPreference.getInstallationDate());
                    long milliSecond = date.getTime();
                    // The installation date has no time part, so it parses as midnight in the
                    // default time zone. For example, eight days and fifteen hours later gives
                    // 12420 minutes, 207 hours and 8 whole days after truncation.
                    long diffInMins = (calendar.getTimeInMillis() - milliSecond) / (60 * 1000);
                    long diffInHours = diffInMins / 60;
                    int diffInDays = (int) (diffInHours / 24);
                    // The windows are 7–14, 29–35 and 84–91 days, and each event fires at most
                    // once because its flag is saved. A day count outside them, such as 20, fires
                    // nothing. If the app is not started during a window, that event never fires.
                    if (diffInDays >= 7 && diffInDays <= 14) {
                        if (!mSharedPreference.is1WKeventFired()) {

                            // The customer user id is set before tracking so the event is tied to
                            // this user.
                            AppsFlyerLib.getInstance().setCustomerUserId(mSharedPreference.getUserId());
                            Map<String, Object> eventValue = new HashMap<>();
                            eventValue.put("uId", mSharedPreference.getUserId());
                            eventValue.put("priMobile", mSharedPreference.getPhone_number());
                            eventValue.put("email", mSharedPreference.getUserEmail());
                            AppsFlyerLib.getInstance().trackEvent(application, "1WK", eventValue);
                            mSharedPreference.set1WKEventFired(true);
                        }

                    } else if (diffInDays >= 29 && diffInDays <= 35) {
                        if (!mSharedPreference.is4WKeventFired()) {
                            AppsFlyerLib.getInstance().setCustomerUserId(mSharedPreference.getUserId());
                            Map<String, Object> eventValue = new HashMap<>();
                            eventValue.put("uId", mSharedPreference.getUserId());
                            eventValue.put("priMobile", mSharedPreference.getPhone_number());
                            eventValue.put("email", mSharedPreference.getUserEmail());
                            AppsFlyerLib.getInstance().trackEvent(application, "4WK", eventValue);
                            mSharedPreference.set4WKEventFired(true);
                        }

                    } else if (diffInDays >= 84 && diffInDays <= 91) {
                        if (!mSharedPreference.is12WKeventFired()) {
                            AppsFlyerLib.getInstance().setCustomerUserId(mSharedPreference.getUserId());
                            Map<String, Object> eventValue = new HashMap<>();
                            eventValue.put("uId", mSharedPreference.getUserId());
                            eventValue.put("priMobile", mSharedPreference.getPhone_number());
                            eventValue.put("email", mSharedPreference.getUserEmail());
                            AppsFlyerLib.getInstance().trackEvent(application, "12WK", eventValue);
                            mSharedPreference.set12WKEventFired(true);
                        }
                    }
                    Log.e("Number Of Days:", "" + diffInDays);
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Downloads only when the local country table is empty, and the response is saved
     * asynchronously by the callback. Only a SUCCESS status is stored, and errors are ignored. The
     * table then stays empty, so the next start tries again.
     */
    private synchronized void downloadCountryData() {
        try {
            List<CountriesList> countryList = mDatabaseHelper.getCountryList();
            if (countryList == null || countryList.size() <= 0) {
                if (CheckConnection.isConnected()) {
                    ParserCallbackInterface receiver = new ParserCallbackInterface() {
                        @Override
                        public void onSuccess(Object pojo) {
                            if (null != pojo && pojo instanceof ResCountryList) {
                                ResCountryList response = (ResCountryList) pojo;
                                switch (response.getStatusCode()) {
                                    case AppNetworkConstant.SUCCESS:
                                        mDatabaseHelper.setCountryModel(response.getCountriesList());
                                        break;
                                }
                            }
                        }

                        @Override
                        public void onError(Exception exr, int code) {
                        }
                    };
                    ReqPoints reqPoints = new ReqPoints();
                    CommonAsyncTask<ReqPoints, ResCountryList> task = new CommonAsyncTask<>(application, receiver
                            , "dataService/getCountriesList", AppConstant.GET, reqPoints, ResCountryList.class, true, null, null);
                    // Runs on the thread pool, so handleAction moves on to the calendar step
                    // without waiting for the download.
                    task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new ReqPoints[0]);
                } else {
                    ToastMessage.getInstance(this).showSmallMessage(getResources().getString(R.string.pleaseEnableInternetConnectionMsg));
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void createCalendar() {
        try {
            // The calendar is inserted through a URI marked as a sync adapter for a local account.
            // The calendar provider accepts inserts into the calendars table only in that form.
            if (!checkForTelbevelCalendarExists()) {
                Uri calUri = Uri.parse(Calendars.CONTENT_URI.toString());
                ContentValues cv = new ContentValues();
                Uri.Builder builder = calUri.buildUpon();
                builder.appendQueryParameter(CalendarContract.CALLER_IS_SYNCADAPTER, "true");
                builder.appendQueryParameter(Calendars.ACCOUNT_NAME, "Telbevel Calendar");
                builder.appendQueryParameter(Calendars.ACCOUNT_TYPE, CalendarContract.ACCOUNT_TYPE_LOCAL);
                calUri = builder.build();
                cv.put(Calendars.ACCOUNT_NAME, "Telbevel Calendar");
                cv.put(Calendars.ACCOUNT_TYPE, CalendarContract.ACCOUNT_TYPE_LOCAL);
                cv.put(Calendars.NAME, "Wavechat");
                cv.put(Calendars.CALENDAR_DISPLAY_NAME, "Telbevel Calendar");
                cv.put(Calendars.CALENDAR_COLOR, 6442305);
                cv.put(Calendars.OWNER_ACCOUNT, "calendar-owner@mail.example");
                cv.put(Calendars.VISIBLE, 1);
                cv.put(Calendars.SYNC_EVENTS, 1);
                cv.put(Calendars.CAN_PARTIALLY_UPDATE, 0);
                cv.put(Calendars.CALENDAR_TIME_ZONE, TimeZone.getDefault().getID());
                cv.put(Calendars.CALENDAR_ACCESS_LEVEL, Calendars.CAL_ACCESS_ROOT);
                Uri r = getContentResolver().insert(calUri, cv);
                if (r != null) {
                    // The new row id is the last path segment of the returned URI, and it is kept
                    // for later use.
                    mSharedPreference.setTelbevelCalendarId(Long.parseLong(r.getLastPathSegment()));
                }
            }
        } catch (SecurityException secExc) {
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void deleteOldCacheFiles() {
        try {
            // Only files accepted by JpegFileFilter in the app's internal files directory are
            // checked. 86400000 ms is 24 hours, so a file last modified 25 hours ago is deleted
            // while one modified 23 hours ago is kept.
            File dir = new File(application.getFilesDir().toString());
            File[] files = dir.listFiles(new JpegFileFilter());

            for (File file : files) {
                if (file.lastModified() + 86400000 < System.currentTimeMillis()) {
                    file.delete();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @SuppressLint("NewApi")
    private boolean checkForTelbevelCalendarExists() {
        // Scans every calendar row by account name, and only the first match acts. If the
        // installed flag is set, that calendar is deleted, the flag cleared and false returned, so
        // createCalendar makes a fresh one. Otherwise its id is stored and true returned. A failed
        // query also yields false, which leads to an insert attempt.
        boolean ret = false;
        Cursor cursor = null;
        try {
            Uri calenderUri = Uri.parse(Calendars.CONTENT_URI.toString());
            cursor = getContentResolver().query(calenderUri,
                    new String[]{Calendars._ID, Calendars.ACCOUNT_NAME}, null,
                    null, null);
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    if (cursor.getString(1).equalsIgnoreCase("Telbevel Calendar")) {
                        if (mSharedPreference.isTelbevelCalendarInstalled()) {
                            deleteCalendar(Long.parseLong(cursor.getString(0)));
                            mSharedPreference.setTelbevelCalendarInstalled(false);
                            Logger.error("calendar deleted","-------- Telbevel Calendar exists during install ----- " + Long.parseLong(cursor.getString(0)));
                            return ret;
                        }
                        mSharedPreference.setTelbevelCalendarId(Long.parseLong(cursor.getString(0)));
                        try {
                            Logger.error("", "-------- r exists ----- " + Long.parseLong(cursor.getString(0)));
                        } catch (Exception e) {
                        }
                        return true;
                    }
                }
            }
        } catch (Exception e) {
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return ret;
    }

    private void deleteCalendar(long cid) {
        try {
            ContentResolver cr = getContentResolver();
            Uri deleteUri = Uri.parse("content://com.android.calendar/calendars");
            // The calendar is deleted by appending its id to the calendars content URI, which
            // removes that single row.
            Uri uri = ContentUris.withAppendedId(deleteUri, cid);
            cr.delete(uri, null, null);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}
