// Stand-in for the old Google Places API for Android (not served here): asks Google's
// place-autocomplete web service over the app's OkHttpClient, off the main thread.
package com.google.android.gms.location.places;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.telbevel.consumer.TelbevelApplication;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

import okhttp3.HttpUrl;
import okhttp3.Request;
import okhttp3.Response;

public class GeoDataClient {
    static final String BASE_URL = "https://maps.googleapis.com";
    private static final String API_KEY_META_DATA = "com.google.android.geo.API_KEY";

    private static final Executor EXECUTOR = Executors.newCachedThreadPool(new ThreadFactory() {
        @Override
        public Thread newThread(Runnable r) {
            Thread thread = new Thread(r, "places-autocomplete");
            thread.setDaemon(true);
            return thread;
        }
    });

    private final String apiKey;

    GeoDataClient(Context context) {
        String key = null;
        try {
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            if (info.metaData != null) {
                key = info.metaData.getString(API_KEY_META_DATA);
            }
        } catch (PackageManager.NameNotFoundException e) {
            // no key: the web service will refuse the request
        }
        apiKey = key == null ? "" : key;
    }

    /**
     * Predictions for query, biased to bounds when given. The task fails with an ApiException
     * when the service can't be reached or answers with a status other than OK or ZERO_RESULTS.
     */
    public Task<AutocompletePredictionBufferResponse> getAutocompletePredictions(
            final String query, final LatLngBounds bounds, AutocompleteFilter filter) {
        HttpUrl.Builder url = HttpUrl.get(BASE_URL).newBuilder()
                .addPathSegments("maps/api/place/autocomplete/json")
                .addQueryParameter("input", query);
        if (bounds != null) {
            url.addQueryParameter("locationbias", "rectangle:"
                    + bounds.southwest.latitude + "," + bounds.southwest.longitude + "|"
                    + bounds.northeast.latitude + "," + bounds.northeast.longitude);
        }
        final Request request = new Request.Builder()
                .url(url.addQueryParameter("key", apiKey).build())
                .get()
                .build();
        return Tasks.call(EXECUTOR, new Callable<AutocompletePredictionBufferResponse>() {
            @Override
            public AutocompletePredictionBufferResponse call() throws Exception {
                String body;
                try (Response response = TelbevelApplication.getOkHttpClientInstance().newCall(request).execute()) {
                    if (!response.isSuccessful()) {
                        throw new ApiException(new Status(CommonStatusCodes.NETWORK_ERROR,
                                "HTTP " + response.code() + " from place autocomplete"));
                    }
                    body = response.body().string();
                } catch (IOException e) {
                    throw new ApiException(new Status(CommonStatusCodes.NETWORK_ERROR, e.toString()));
                }
                return parse(body);
            }
        });
    }

    private static AutocompletePredictionBufferResponse parse(String body) throws ApiException {
        try {
            JSONObject json = new JSONObject(body);
            String status = json.optString("status");
            if (!"OK".equals(status) && !"ZERO_RESULTS".equals(status)) {
                String message = json.optString("error_message", "");
                throw new ApiException(new Status(CommonStatusCodes.ERROR,
                        message.isEmpty() ? status : status + ": " + message));
            }
            List<AutocompletePrediction> predictions = new ArrayList<>();
            JSONArray items = json.optJSONArray("predictions");
            for (int i = 0; items != null && i < items.length(); i++) {
                JSONObject item = items.getJSONObject(i);
                JSONArray matches = item.optJSONArray("matched_substrings");
                int count = matches == null ? 0 : matches.length();
                int[][] ranges = new int[count][];
                for (int m = 0; m < count; m++) {
                    JSONObject match = matches.getJSONObject(m);
                    ranges[m] = new int[]{match.optInt("offset"), match.optInt("length")};
                }
                predictions.add(new AutocompletePrediction(item.optString("place_id", null),
                        item.optString("description", ""), ranges));
            }
            return new AutocompletePredictionBufferResponse(predictions);
        } catch (JSONException e) {
            throw new ApiException(new Status(CommonStatusCodes.INTERNAL_ERROR, "Bad autocomplete answer: " + e.getMessage()));
        }
    }
}
