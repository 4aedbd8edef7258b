package com.telbevel.consumer.network;

import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.telbevel.consumer.TelbevelApplication;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.jackson.JacksonConverterFactory;

/**
 * Builds Retrofit instances for {@link NetworkServiceApi}. Every instance runs on the application's
 * shared OkHttpClient, so its interceptors (including the backend redirect) apply to these calls
 * too.
 */
public final class NetworkUtil {

    /**
     * Same setting as the mapper in CommonAsyncTask: keys the beans do not declare are skipped
     * instead of failing the whole response.
     */
    private static final ObjectMapper objectMapper = new ObjectMapper().configure(
            DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);

    private NetworkUtil() {
    }

    /**
     * Returns a Retrofit for the given base URL, with Jackson bodies and RxJava2 return types
     * (Observable, Single) besides plain Call.
     *
     * @param url base URL, ending in "/"; the interface paths are relative to it
     * @return new Retrofit instance
     */
    public static Retrofit getRetrofitInstance(String url) {
        return new Retrofit.Builder()
                .baseUrl(url)
                .client(TelbevelApplication.getOkHttpClientInstance())
                .addConverterFactory(JacksonConverterFactory.create(objectMapper))
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build();
    }
}
