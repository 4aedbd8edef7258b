package com.telbevel.consumer.async;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;

import androidx.fragment.app.Fragment;

import com.telbevel.consumer.TelbevelApplication;
import com.telbevel.consumer.fragment.CouponDetailsFragment;
import com.telbevel.consumer.fragment.OfferDetailsFragment;

import java.lang.ref.WeakReference;
import java.util.Locale;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Downloads a Google static map of one eatery location, with a marker on it, and hands the image
 * to the CouponDetailsFragment or OfferDetailsFragment that started the task (setImageBitmap). A
 * failed download delivers nothing, so the fragment keeps its progress bar. The fragment is held
 * weakly, so a pending download does not keep a closed screen alive.
 */
public class MapImageDownloadAsyncTask extends AsyncTask<Void, Void, Bitmap> {

    private static final String STATIC_MAP_URL = "https://maps.googleapis.com/maps/api/staticmap";
    private static final int ZOOM = 15;
    private static final String SIZE = "600x300";

    private final double latitude;
    private final double longitude;
    private final WeakReference<Fragment> fragmentWeakReference;
    private final OkHttpClient okHttpClientInstance;
    private String googleApiKey;

    public MapImageDownloadAsyncTask(double latitude, double longitude, Fragment callerFragment) {
        this.latitude = latitude;
        this.longitude = longitude;
        this.fragmentWeakReference = new WeakReference<>(callerFragment);
        okHttpClientInstance = TelbevelApplication.getOkHttpClientInstance();
        // The same manifest key SearchEateryLocationActivity uses for place details; read while
        // the fragment is still attached.
        Context context = callerFragment.getActivity();
        if (context != null) {
            try {
                ApplicationInfo app = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
                if (app.metaData != null) {
                    googleApiKey = app.metaData.getString("com.google.android.geo.API_KEY");
                }
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Coordinates are written with a dot whatever the device locale: 12.5 and 77.25 give
     * "center=12.500000,77.250000". The key is added only when the manifest has one.
     */
    private String getMapUrl() {
        String location = String.format(Locale.US, "%f,%f", latitude, longitude);
        String url = STATIC_MAP_URL + "?center=" + location
                + "&zoom=" + ZOOM
                + "&size=" + SIZE
                + "&maptype=roadmap"
                + "&markers=color:red%7C" + location;
        if (googleApiKey != null && !googleApiKey.trim().isEmpty()) {
            url += "&key=" + googleApiKey;
        }
        return url;
    }

    /**
     * Null when the request fails, the server answers with an error, or the body is not an image.
     */
    @Override
    protected Bitmap doInBackground(Void... voids) {
        Response response = null;
        try {
            Request request = new Request.Builder().url(getMapUrl()).get().build();
            response = okHttpClientInstance.newCall(request).execute();
            if (response.isSuccessful() && response.body() != null) {
                return BitmapFactory.decodeStream(response.body().byteStream());
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (response != null) {
                response.close();
            }
        }
        return null;
    }

    @Override
    protected void onPostExecute(Bitmap bitmap) {
        super.onPostExecute(bitmap);
        Fragment fragment = fragmentWeakReference.get();
        if (bitmap == null || fragment == null) {
            return;
        }
        if (fragment instanceof CouponDetailsFragment) {
            ((CouponDetailsFragment) fragment).setImageBitmap(bitmap);
        } else if (fragment instanceof OfferDetailsFragment) {
            ((OfferDetailsFragment) fragment).setImageBitmap(bitmap);
        }
    }
}
