/*
 * Declares the Retrofit call that requests get_video_info with a video_id query parameter.
 */
package com.telbevel.consumer.youtubeextractor;

import io.reactivex.Single;

import retrofit2.http.GET;
import retrofit2.http.Query;

interface YouTube {

    @GET("get_video_info?")
    Single<YouTubeExtractionResult> extract(@Query("video_id") String video_id);

}
