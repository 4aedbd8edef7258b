package com.telbevel.consumer.youtubeextractor;

import android.net.Uri;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.lang.annotation.Annotation;
import java.lang.reflect.Type;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;

import okhttp3.ResponseBody;
import retrofit2.Converter;
import retrofit2.Retrofit;

/**
 * Retrofit converter for YouTube's get_video_info answer, which is a URL-encoded query string, into
 * a YouTubeExtractionResult. Only responses declared as YouTubeExtractionResult are handled; other
 * types are left to other converters.
 */
class YouTubeExtractionConverterFactory extends Converter.Factory {

    static YouTubeExtractionConverterFactory create() {
        return new YouTubeExtractionConverterFactory();
    }

    @Override
    public Converter<ResponseBody, ?> responseBodyConverter(Type type, Annotation[] annotations, Retrofit retrofit) {
        if (type == YouTubeExtractionResult.class) {
            return new YouTubeBodyConverter();
        }
        return null;
    }

    /**
     * Reads the streams, keyed by YouTube's format number (itag), from the old stream lists
     * url_encoded_fmt_stream_map and adaptive_fmts, each a comma-separated list of query strings
     * with "itag", "url" and possibly "sig", and from the streamingData formats of the JSON
     * player_response. The first address found for an itag is kept. Streams whose signature is
     * only given enciphered carry no usable address and are skipped.
     * <p>
     * Qualities are picked by itag (the YOUTUBE_VIDEO_QUALITY_ constants of YouTubeExtractor):
     * 240p is 36, else 134; 360p is 18, else 135; 720p is 22, else 160; 1080p is 37. Thumbnails
     * come from iurl, iurlmq, iurlhq and iurlsd, or else from the player_response thumbnails
     * 120, 320, 480 and 640 px wide.
     * <p>
     * An answer with status "fail", or one with no stream at all, throws
     * YouTubeExtractionException carrying YouTube's status, reason and error code, which reaches
     * the Single's onError.
     */
    private static final class YouTubeBodyConverter implements Converter<ResponseBody, YouTubeExtractionResult> {

        private static final String UTF_8 = "UTF-8";

        @Override
        public YouTubeExtractionResult convert(ResponseBody value) throws IOException {
            Map<String, String> video;
            try {
                video = getQueryMap(value.string());
            } finally {
                value.close();
            }

            Map<Integer, String> streamLinks = new HashMap<>();
            if (!"fail".equals(video.get("status"))) {
                addStreamList(video.get("url_encoded_fmt_stream_map"), streamLinks);
                addStreamList(video.get("adaptive_fmts"), streamLinks);
            }

            JSONObject playerResponse = null;
            if (video.get("player_response") != null) {
                try {
                    playerResponse = new JSONObject(video.get("player_response"));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            if (playerResponse != null) {
                JSONObject streamingData = playerResponse.optJSONObject("streamingData");
                if (streamingData != null) {
                    addStreamFormats(streamingData.optJSONArray("formats"), streamLinks);
                    addStreamFormats(streamingData.optJSONArray("adaptiveFormats"), streamLinks);
                }
            }

            if (streamLinks.isEmpty()) {
                throw new YouTubeExtractionException("Status: " + video.get("status")
                        + "\nReason: " + video.get("reason")
                        + "\nError code: " + video.get("errorcode"));
            }

            Uri sd240VideoUri = extractVideoUri(streamLinks, YouTubeExtractor.YOUTUBE_VIDEO_QUALITY_SMALL_240,
                    YouTubeExtractor.YOUTUBE_VIDEO_QUALITY_MEDIUM_240_1);
            Uri sd360VideoUri = extractVideoUri(streamLinks, YouTubeExtractor.YOUTUBE_VIDEO_QUALITY_MEDIUM_360,
                    YouTubeExtractor.YOUTUBE_VIDEO_QUALITY_MEDIUM_360_1);
            Uri hd720VideoUri = extractVideoUri(streamLinks, YouTubeExtractor.YOUTUBE_VIDEO_QUALITY_HD_720,
                    YouTubeExtractor.YOUTUBE_VIDEO_QUALITY_HD_720_1);
            Uri hd1080VideoUri = extractVideoUri(streamLinks, YouTubeExtractor.YOUTUBE_VIDEO_QUALITY_HD_1080);

            Map<Integer, String> thumbnails = getThumbnailsByWidth(playerResponse);
            Uri defaultThumbUri = extractThumbUri(video.get("iurl"), thumbnails.get(120));
            Uri mediumThumbUri = extractThumbUri(video.get("iurlmq"), thumbnails.get(320));
            Uri highThumbUri = extractThumbUri(video.get("iurlhq"), thumbnails.get(480));
            Uri standardThumbUri = extractThumbUri(video.get("iurlsd"), thumbnails.get(640));

            return new YouTubeExtractionResult(sd240VideoUri, sd360VideoUri, hd720VideoUri, hd1080VideoUri,
                    defaultThumbUri, mediumThumbUri, highThumbUri, standardThumbUri);
        }

        /**
         * Splits "a=1&b=x%20y" into {a: "1", b: "x y"}. A key without "=" maps to "".
         */
        private static Map<String, String> getQueryMap(String query) throws UnsupportedEncodingException {
            Map<String, String> map = new HashMap<>();
            if (query == null) {
                return map;
            }
            for (String param : query.split("&")) {
                if (param.isEmpty()) {
                    continue;
                }
                int separator = param.indexOf('=');
                if (separator < 0) {
                    map.put(URLDecoder.decode(param, UTF_8), "");
                } else {
                    map.put(URLDecoder.decode(param.substring(0, separator), UTF_8),
                            URLDecoder.decode(param.substring(separator + 1), UTF_8));
                }
            }
            return map;
        }

        private static void addStreamList(String streamList, Map<Integer, String> streamLinks) throws UnsupportedEncodingException {
            if (streamList == null || streamList.isEmpty()) {
                return;
            }
            for (String streamQuery : streamList.split(",")) {
                Map<String, String> stream = getQueryMap(streamQuery);
                String url = stream.get("url");
                String itag = stream.get("itag");
                if (url == null || itag == null) {
                    continue;
                }
                // An old-style plain signature has to be added to the address as "signature".
                String signature = stream.get("sig");
                if (signature != null) {
                    url = url + "&signature=" + signature;
                } else if (stream.get("s") != null) {
                    continue;
                }
                try {
                    putIfAbsent(streamLinks, Integer.parseInt(itag), url);
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
            }
        }

        private static void addStreamFormats(JSONArray formats, Map<Integer, String> streamLinks) {
            if (formats == null) {
                return;
            }
            for (int i = 0; i < formats.length(); i++) {
                JSONObject format = formats.optJSONObject(i);
                if (format == null || !format.has("url") || !format.has("itag")) {
                    continue;
                }
                putIfAbsent(streamLinks, format.optInt("itag"), format.optString("url"));
            }
        }

        private static void putIfAbsent(Map<Integer, String> streamLinks, int itag, String url) {
            if (!streamLinks.containsKey(itag)) {
                streamLinks.put(itag, url);
            }
        }

        /**
         * The first itag, in the order given, that has a stream.
         */
        private static Uri extractVideoUri(Map<Integer, String> streamLinks, int... itags) {
            for (int itag : itags) {
                String url = streamLinks.get(itag);
                if (url != null) {
                    return Uri.parse(url);
                }
            }
            return null;
        }

        private static Uri extractThumbUri(String url, String fallbackUrl) {
            if (url != null && !url.isEmpty()) {
                return Uri.parse(url);
            }
            if (fallbackUrl != null && !fallbackUrl.isEmpty()) {
                return Uri.parse(fallbackUrl);
            }
            return null;
        }

        /**
         * videoDetails.thumbnail.thumbnails of the player response, keyed by width.
         */
        private static Map<Integer, String> getThumbnailsByWidth(JSONObject playerResponse) {
            Map<Integer, String> thumbnails = new HashMap<>();
            if (playerResponse == null) {
                return thumbnails;
            }
            JSONObject videoDetails = playerResponse.optJSONObject("videoDetails");
            JSONObject thumbnail = videoDetails != null ? videoDetails.optJSONObject("thumbnail") : null;
            JSONArray list = thumbnail != null ? thumbnail.optJSONArray("thumbnails") : null;
            if (list == null) {
                return thumbnails;
            }
            for (int i = 0; i < list.length(); i++) {
                JSONObject item = list.optJSONObject(i);
                if (item != null && item.has("url")) {
                    putIfAbsent(thumbnails, item.optInt("width"), item.optString("url"));
                }
            }
            return thumbnails;
        }
    }
}
