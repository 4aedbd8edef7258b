package com.telbevel.consumer.youtubeextractor;

import java.io.IOException;
import java.util.Locale;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Adds an Accept-Language header to every request of the extractor, so YouTube answers in that
 * language. It starts as the device language ("en" on an English device) and can be changed with
 * setLanguage at any time; later requests use the new value.
 */
class LanguageInterceptor implements Interceptor {

    private volatile String language = Locale.getDefault().getLanguage();

    public void setLanguage(String language) {
        this.language = language;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request().newBuilder()
                .header("Accept-Language", language)
                .build();
        return chain.proceed(request);
    }
}
