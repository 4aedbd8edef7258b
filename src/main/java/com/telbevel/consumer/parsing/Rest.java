/*
 * Makes one blocking HTTP call through OkHttp and maps the JSON reply onto a caller-given class
 * with Jackson. It adds a relative path to the base address and serializes the request entity to
 * JSON. It attaches fixed headers plus session and location headers, taken from the caller's map
 * or from stored preferences. It decompresses a gzip body by hand when needed. exec never throws:
 * it returns the parsed object or null, and reports the outcome through fields that callers read
 * via the getters afterwards. Those fields are not cleared when a call starts, so a reused
 * instance keeps earlier values until they are overwritten.
 */
package com.telbevel.consumer.parsing;

import android.content.Context;

import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.telbevel.consumer.TelbevelApplication;
import com.telbevel.consumer.constant.AppConstant;
import com.telbevel.consumer.constant.AppNetworkConstant;
import com.telbevel.consumer.helper.AppSharedPreference;
import com.telbevel.consumer.helper.Logger;
import com.telbevel.consumer.helper.TelbevelHelper;

import java.io.IOException;
import java.net.ConnectException;
import java.net.SocketException;
import java.util.Map;

import okhttp3.Headers;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class Rest {

    private OkHttpClient okHttpClientInstance;
    private ObjectMapper objectMapper = null;

    /**
     * Holds the parsed reply serialized back to JSON, and is set only after a 2xx code is parsed;
     * inside exec a local variable of the same name hides it, so exec writes it as this.response.
     */
    private String response = null;
    /**
     * Holds user-facing text set by the failure branches; a successful call does not set it.
     */
    private String responseMessage = null;
    /**
     * exec sets this only for the too-many-requests reply, so it keeps its value across calls
     * unless the setter resets it.
     */
    private int responseStatus = 0;

    private int tries = 0;


    /**
     * With unknown properties ignored, a reply that carries fields the target class lacks still
     * deserializes, and those extra fields are dropped.
     */
    public Rest() {
        // use the FAIL_ON_UNKNOWN_PROPERTIES which is set to false
        objectMapper = new ObjectMapper().configure(
                DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);

        okHttpClientInstance = TelbevelApplication.getOkHttpClientInstance();

    }

    /**
     * Serializes entity to JSON, sends it with the method matched case-insensitively against the
     * GET and POST constants, and deserializes a 2xx body into respEntity. Any failure yields null
     * with the reason in the fields. For any other method string, request stays null. context is
     * needed only to read the stored preferences.
     */
    public <Req, Resp> Resp exec(String url, Req entity, String method, Class<Resp> respEntity, Map<String, String> inputHeaders, Context context) {


        String jsonReq = null;
        Resp res = null;
        Request request = null;
        Response response = null;

        try
        {
            // the caller passes the partial url which is appended to the base url
            url = "https://services.example/api/ws/" + url;

            // Only spaces are escaped; for example "search/New York" becomes "search/New%20York",
            // and every other character is passed through unchanged.
            url = url.replaceAll(" ", "%20");

            // A null entity or a failed serialization leaves jsonReq null, and the error is only
            // printed.
            if (entity != null) {
                try {
                    jsonReq = this.objectMapper.writeValueAsString(entity);
                    Logger.info("Json", url + jsonReq);
                    Logger.error("Json", url + jsonReq);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            Headers.Builder headers = new Headers.Builder();
            headers.add("pltf", "Android");
            headers.add("apikey","API_KEY_PLACEHOLDER");
            headers.add("APP_VER_NUMBER", TelbevelApplication.getAppVersion());
            headers.add("Content-Type", "application/json");
            headers.add("charset", "UTF-8");
            headers.add("Accept","application/json");
            headers.add("Accept-Encoding", "gzip,deflate");//getting zipped response
            // Uses OkHttp's single-argument "name: value" form of add, which splits the line at
            // the colon.
            headers.add("Content-Encoding: gzip");

            // Caller-supplied headers take precedence only when they hold an authToken, and then
            // userId is taken from the same map. Otherwise each stored value is sent only if it is
            // non-null and non-empty.
            if(inputHeaders != null && inputHeaders.get("authToken") != null)
            {
                headers.add("userId", inputHeaders.get("userId"));
                headers.add("authToken", inputHeaders.get("authToken"));
            }
            else
            {
                if(AppSharedPreference.getInstance(context).getAuthToken() != null &&
                        !AppSharedPreference.getInstance(context).getAuthToken().equalsIgnoreCase(""))
                    headers.add("authToken", AppSharedPreference.getInstance(context).getAuthToken());

                if(AppSharedPreference.getInstance(context).getUserId() != null &&
                        !AppSharedPreference.getInstance(context).getUserId().equalsIgnoreCase(""))
                    headers.add("userId", AppSharedPreference.getInstance(context).getUserId());
            }

            // cityId, and cc below, are sent only when a location name is also stored; for
            // example, a stored city id with an empty location name sends no cityId header.
            if(AppSharedPreference.getInstance(context).getfdmAreaCityId() != null &&
                    !AppSharedPreference.getInstance(context).getfdmAreaCityId().equalsIgnoreCase("") &&
                    (AppSharedPreference.getInstance(context).getLocationName() != null &&
                            !AppSharedPreference.getInstance(context).getLocationName().equalsIgnoreCase("")))
            {
                headers.add("cityId", AppSharedPreference.getInstance(context).getfdmAreaCityId());
            }

            if(AppSharedPreference.getInstance(context).getFdmAreaCountryCode() != null &&
                    !AppSharedPreference.getInstance(context).getFdmAreaCountryCode().equalsIgnoreCase("") &&
                    (AppSharedPreference.getInstance(context).getLocationName() != null &&
                            !AppSharedPreference.getInstance(context).getLocationName().equalsIgnoreCase("")))
            {
                headers.add("cc", AppSharedPreference.getInstance(context).getFdmAreaCountryCode());
            }

            if(AppConstant.GET.equalsIgnoreCase(method))
            {
                HttpUrl.Builder httpBuilder = new HttpUrl.Builder();

                if (url.contains("http") || url.contains("https"))
                {
                    request = new Request.Builder()
                            .url(url)
                            .headers(headers.build())
                            .get()
                            .build();
                }
                else
                {
                    HttpUrl newUrl = httpBuilder.scheme("http").host(url).build();
                    request = new Request.Builder()
                            .url(newUrl)
                            .headers(headers.build())
                            .get()
                            .build();
                }
            }
            else if (AppConstant.POST.equalsIgnoreCase(method))
            {
                HttpUrl.Builder httpBuilder = new HttpUrl.Builder();

                // The body is the entity's JSON text, labelled with the app's JSON media type.
                RequestBody body = RequestBody.create(AppConstant.JSON_MEDIA_TYPE, jsonReq);

                if (url.contains("http") || url.contains("https"))
                {
                    // headers(...) replaces every header set on the builder before it, so the two
                    // gzip headers added just above are discarded, and the values from the
                    // Headers.Builder are the ones that go out.
                    request = new Request.Builder()
                            .url(url)
                            .addHeader("Accept-Encoding", "gzip")
                            .header("Content-Encoding", "gzip")
                            .headers(headers.build())
                            .post(body)
                            .build();
                }
                else
                {
                    HttpUrl newUrl = httpBuilder.scheme("http").host(url).build();

                    request = new Request.Builder()
                            .url(newUrl)
                            .addHeader("Accept-Encoding", "gzip")
                            .header("Content-Encoding", "gzip")
                            .headers(headers.build())
                            .post(body)
                            .build();
                }
            }

            // execute() blocks until the reply arrives, so exec must run off the Android main
            // thread, where network calls are rejected.
            response = okHttpClientInstance.newCall(request).execute();

            // Returns null early with a generic message for any code outside 200-299 other than
            // forbidden, too-many-requests and unauthorized; for example, 404 ends here, while
            // those three reach their own branches below.
            if (!response.isSuccessful() && response.code() != AppNetworkConstant.FORBIDDEN
                    && response.code() != AppNetworkConstant.NOT_ACCESSEBLE
                    && response.code() != AppNetworkConstant.UNAUTHORIZED)
            {
                responseMessage = "We are unable to process your request right now. Please try again after sometime.";
                return res;
            }

            int resCode = response.code();
            boolean isApiZiped = false;

            // check whether the response body is gzip compressed
            if(response.headers() != null && response.headers().names() != null && response.headers().size() > 0)
            {
                Headers theHeaders = response.headers();

                // OkHttp decompresses transparently only when it set Accept-Encoding itself. Here
                // the header is set explicitly, so the body arrives still compressed and the
                // Content-Encoding header remains, which makes this check necessary.
                if(theHeaders.get("Content-Encoding") != null &&
                        theHeaders.get("Content-Encoding").equalsIgnoreCase("gzip"))
                {
                    isApiZiped = true;
                }
            }

            // Only codes 200 to 210 inclusive are parsed. The body can be consumed only once,
            // which is why just one of bytes() or string() is called.
            if(resCode >= 200 && resCode <= 210)
            {
                if(isApiZiped)
                    res = this.objectMapper.readValue(TelbevelHelper.decompress(response.body().bytes()), respEntity);
                else
                    res = this.objectMapper.readValue(response.body().string(), respEntity);

                // The copy reflects only the properties mapped by respEntity, because unknown
                // reply fields were already dropped during parsing.
                this.response = this.objectMapper.writeValueAsString(res);
            }
            else if(resCode == AppNetworkConstant.ERROR)
            {
                responseMessage = "We are unable to process your request right now. Please try again after sometime.";
                return res;
            }
            else if (resCode == AppNetworkConstant.FORBIDDEN)
            {
                responseMessage = "You are not authorized to perform this action";
            }
            else if(resCode == AppNetworkConstant.NOT_ACCESSEBLE)
            {
                // Also records the status on the application object; if that cast or call fails,
                // the failure is only printed.
                try
                {
                    ((TelbevelApplication)TelbevelApplication.getmContext()).setStatus(AppNetworkConstant.NOT_ACCESSEBLE);
                } catch (Exception e)
                {
                    e.printStackTrace();
                }
                // This is the only branch in exec that sets responseStatus.
                responseStatus = AppNetworkConstant.NOT_ACCESSEBLE;
                responseMessage = "Too many requests submitted. Please try again after some time.";
            }
            else if(resCode == AppNetworkConstant.UNAUTHORIZED)
            {
                responseMessage = "Incorrect username or password. Please sign in again.";
            }

        }
        catch (SocketException e)
        {
            // ConnectException is a SocketException, which is an IOException. Jackson's parse and
            // mapping exceptions are IOExceptions too, so a malformed reply also marks the status
            // as failed.
            updateStatus(e);
            e.printStackTrace();
        }
        catch (IOException e)
        {
            updateStatus(e);
            e.printStackTrace();
        } catch (Exception e) {
            // Runtime failures such as a missing request or body land here and still return null,
            // but updateStatus leaves the status unchanged for them.
            updateStatus(e);
            e.printStackTrace();
        }
        finally
        {
            // The finally block runs on the early returns too, so every reply is closed and its
            // connection released.
            if (response != null)
                response.close();
        }

        return res;
    }

    /**
     * Every IOException, including its socket and connect subclasses, sets the failed status. Any
     * other exception changes nothing, and a failure to reach the application object is swallowed.
     */
    private void updateStatus (Exception e)
    {
        try
        {
            TelbevelApplication applicationObj =  (TelbevelApplication)TelbevelApplication.getmContext();
            if(e instanceof ConnectException)
            {
                applicationObj.setStatus(AppNetworkConstant.FAILED);
            }
            else if(e instanceof SocketException)
            {
                applicationObj.setStatus(AppNetworkConstant.FAILED);
            }
            else if(e instanceof IOException)
            {
                applicationObj.setStatus(AppNetworkConstant.FAILED);
            }

        } catch (Exception e1) {
            e1.printStackTrace();
        }
    }

    /**
     * Returns JSON of the last successfully parsed reply, or null if no 2xx reply has been parsed
     * yet.
     */
    public String getResponseAsString() {
        return response;
    }

    /**
     * Returns the user-facing message from the last failure, not the reply body.
     */
    public String getResponseString() { return responseMessage; }

    public int getResponseStatus() {
        return responseStatus;
    }

    /**
     * exec never resets the status itself, so callers reset it here before reusing an instance.
     */
    public void setResponseStatus(int responseStatus) {
        this.responseStatus = responseStatus;
    }

}
