/*
 * Builds a Retrofit client against the YouTube base URL and exposes one call that fetches an
 * extraction result for a video id as an RxJava Single. Instances come only from the static create
 * methods. The private constructor adds a language interceptor and a Stetho network interceptor to
 * an OkHttp builder, then wires in the custom converter factory and the RxJava2 call adapter.
 * setLanguage passes its value to that same interceptor instance.
 */
package com.telbevel.consumer.youtubeextractor;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.facebook.stetho.okhttp3.StethoInterceptor;

import io.reactivex.Single;

import com.telbevel.consumer.TelbevelApplication;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;

public class YouTubeExtractor {

    private static final String BASE_URL = "https://www.youtube.com/";

    static final int YOUTUBE_VIDEO_QUALITY_SMALL_240 = 36;
    static final int YOUTUBE_VIDEO_QUALITY_MEDIUM_360 = 18;
    static final int YOUTUBE_VIDEO_QUALITY_HD_720 = 22;
    static final int YOUTUBE_VIDEO_QUALITY_HD_1080 = 37;
    static final int YOUTUBE_VIDEO_QUALITY_MEDIUM_360_1 = 135;
    static final int YOUTUBE_VIDEO_QUALITY_MEDIUM_240_1 = 134;
    static final int YOUTUBE_VIDEO_QUALITY_HD_720_1 = 160;

    private final YouTube youTube;

    private final LanguageInterceptor interceptor;

    private YouTubeExtractor(@Nullable OkHttpClient.Builder client) {
        // With no builder given, a new builder is derived from the application's shared
        // OkHttpClient, so the interceptors added below go onto that builder and not onto the
        // shared client.
        OkHttpClient.Builder builder = client == null ? TelbevelApplication.getOkHttpClientInstance().newBuilder() : client;

        // Add language interceptor to builder
        interceptor = new LanguageInterceptor();
        // The interceptor is also kept in a field so that setLanguage can reach it after the
        // client has been built.
        builder.addInterceptor(interceptor);

        // Add stetho network interceptor
        builder.addNetworkInterceptor(new StethoInterceptor());

        Retrofit.Builder retrofitBuilder = new Retrofit.Builder();
        retrofitBuilder.baseUrl(BASE_URL)
                .client(builder.build())
                .addConverterFactory(YouTubeExtractionConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create());

        // Build retrofit
        youTube = retrofitBuilder.build().create(YouTube.class);
    }

    public static YouTubeExtractor create() {
        return create(null);
    }

    /**
     * A builder passed in by the caller is changed in place, because the constructor adds both
     * interceptors to it.
     */
    public static YouTubeExtractor create(OkHttpClient.Builder client) {
        return new YouTubeExtractor(client);
    }

    /**
     * Delegates to the Retrofit proxy. The request is only sent when the returned Single is
     * subscribed to.
     */
    public Single<YouTubeExtractionResult> extract(@NonNull String youToubeId) {
        return youTube.extract(youToubeId);
    }

    public void setLanguage(@NonNull String language) {
        interceptor.setLanguage(language);
    }

}
