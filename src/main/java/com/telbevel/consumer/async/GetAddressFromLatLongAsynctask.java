/*
 * Reverse-geocodes one coordinate pair with the Google Maps geocoding JSON endpoint through the
 * application's shared OkHttp client, on a background thread. The raw response text is returned on
 * the main thread. The first constructor reports to a ParserCallbackInterface. The second reports
 * to a GooglemapFragment through setAddress with the given LatLng and leaves the callback null, so
 * only the fragment hears back. Any failure yields an empty string.
 */
package com.telbevel.consumer.async;

import android.R;
import android.content.Context;
import android.os.AsyncTask;

import androidx.fragment.app.Fragment;

import com.google.android.gms.maps.model.LatLng;
import com.telbevel.consumer.TelbevelApplication;
import com.telbevel.consumer.fragment.GooglemapFragment;
import com.telbevel.consumer.helper.Logger;
import com.telbevel.consumer.myinterface.ParserCallbackInterface;

import java.io.IOException;
import java.util.Locale;

import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class GetAddressFromLatLongAsynctask extends AsyncTask<Void,android.R.integer, Object> {

    private OkHttpClient okHttpClientInstance;
    /**
     * Written into the URL in Java's default double form; for example, 12.5 and 77.25 give
     * latlng=12.5,77.25.
     */
    private double latitude, longitude;
    private String response;
    private Context context;
    private Fragment fragment;
    private LatLng latlng;
    private ParserCallbackInterface callbackInterface;

    public GetAddressFromLatLongAsynctask(Context context, double latitude, double longitude, ParserCallbackInterface callbackInterface) {
        this.context = context;
        this.latitude = latitude;
        this.longitude = longitude;
        this.callbackInterface = callbackInterface;
        okHttpClientInstance = TelbevelApplication.getOkHttpClientInstance();

    }

    public GetAddressFromLatLongAsynctask(double latitude, double longitude, Context context,
                                          Fragment mapsFragment, LatLng latlong) {
        this.latitude = latitude;
        this.longitude = longitude;
        okHttpClientInstance = TelbevelApplication.getOkHttpClientInstance();
        fragment=mapsFragment;
        this.latlng=latlong;

    }

    @Override
    protected Object doInBackground(Void... voids) {

        // The result is also kept in the response field.
        response = autoCompleteForLocationSuggestion();
        Logger.error("resposne", ""+response);
        return response;
    }

    private String autoCompleteForLocationSuggestion() {
        Response response=null;
        String responseString = "";
        Logger.error("tag","."+Locale.getDefault().getCountry());
        try {
            String baseUri = "https://maps.googleapis.com/maps/api/geocode/json?latlng=" +
                    latitude + "," + longitude;

            Request request;
            HttpUrl httpUrl = null;

            HttpUrl.Builder urlBuilder = new HttpUrl.Builder();
            if (!baseUri.contains("http") && !baseUri.contains("https")) {
                httpUrl = urlBuilder.scheme("http").host(baseUri).build();
                request = new Request.Builder().url(httpUrl).get().build();
            } else
                request = new Request.Builder().url(baseUri).get().build();

            response =  okHttpClientInstance.newCall(request).execute();
            // A non-2xx reply leaves the body unread and the result empty.
            if (response.isSuccessful()){
                responseString = response.body().string();
            }
            response.close();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Errors are only printed, so the caller gets "" rather than null and onPostExecute can
        // call toString safely.
        return responseString;
    }

    @Override
    protected void onPostExecute(Object object) {
        super.onPostExecute(object);
        // Only the second constructor sets a fragment, so callers using the first skip this.
        if (fragment instanceof GooglemapFragment){
            ((GooglemapFragment)fragment).setAddress(object.toString(),latlng);
        }
        // Only the first constructor sets a callback, so fragment-based tasks stop after
        // setAddress.
        if (callbackInterface != null)
            callbackInterface.onSuccess(object);
    }
}
