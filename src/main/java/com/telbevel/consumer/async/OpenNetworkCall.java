/*
 * Sends one JSON request to a fixed web-service base plus a relative path and hands the raw
 * response text to a ParserCallbackInterface. The constructors only store their inputs. requestApi
 * builds headers, picks GET or POST from method, serializes the payload for POST and enqueues the
 * call, so it returns before the response arrives. Both callbacks run on the HTTP client's
 * background thread, not the UI thread.
 */
package com.telbevel.consumer.async;

import android.content.Context;

import com.fasterxml.jackson.databind.JsonMappingException;
import com.telbevel.consumer.TelbevelApplication;
import com.telbevel.consumer.constant.AppConstant;
import com.telbevel.consumer.helper.AppSharedPreference;
import com.telbevel.consumer.myinterface.ParserCallbackInterface;

import java.io.IOException;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Headers;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class OpenNetworkCall<T> {
    private Context context;
    private T payLoad;
    private String requestUrl,method;
    private ParserCallbackInterface callback;
    private OkHttpClient okHttpClientInstance;
    /**
     * When true, requestApi adds the stored auth token and user id as headers after the caller's
     * headerMap entries.
     */
    private boolean isAddingHeader=false;
    private Map<String,String> headerMap;

    public OpenNetworkCall(Context context, T payload , String url, String method, final ParserCallbackInterface callback){
        this.context=context;
        this.payLoad=payload;
        this.requestUrl= "https://services.app.example/api/ws/"+url;
        this.method=method;
        this.callback=callback;
        okHttpClientInstance=TelbevelApplication.getOkHttpClientInstance();
    }

    public OpenNetworkCall(Context context, T payload , String url, String method,boolean isAddingHeader,Map<String,String> headerMap, final ParserCallbackInterface callback){
        this.context=context;
        this.payLoad=payload;
        this.requestUrl= "https://services.app.example/api/ws/"+url;
        this.method=method;
        this.isAddingHeader=isAddingHeader;
        this.headerMap=headerMap;
        this.callback=callback;
        okHttpClientInstance=TelbevelApplication.getOkHttpClientInstance();
    }


    public void requestApi(){
        Headers.Builder headerBuilder=new Headers.Builder();
        if(headerMap!=null){
            for(Map.Entry<String,String> entry : headerMap.entrySet()){
                headerBuilder.add(entry.getKey(),entry.getValue());
            }
        }
        if(isAddingHeader) {
            // Each stored value is added only when it is neither null nor empty, so with no stored
            // token or id the request goes out without that header.
            if (AppSharedPreference.getInstance(context).getAuthToken() != null && !AppSharedPreference.getInstance(context).getAuthToken().equalsIgnoreCase(""))
                headerBuilder.add("authToken", AppSharedPreference.getInstance(context).getAuthToken());
            if (AppSharedPreference.getInstance(context).getUserId() != null && !AppSharedPreference.getInstance(context).getUserId().equalsIgnoreCase(""))
                headerBuilder.add("userId", AppSharedPreference.getInstance(context).getUserId());
        }

        HttpUrl.Builder builder=new HttpUrl.Builder();
        String requestUrl=this.requestUrl;
        // Round-trips the URL through HttpUrl to normalize it; a path that makes the URL
        // unparsable gives null here, and the call throws.
        requestUrl=HttpUrl.parse(requestUrl).toString();


        Request request=null;
        if(AppConstant.GET.equals(method)){
             request = new Request.Builder().
                    url(requestUrl).headers(headerBuilder.build()).get().build();
        }

        else if(AppConstant.POST.equals(method)){

            RequestBody requestBody = null;
            try {
                if (payLoad != null) {
                    requestBody = RequestBody.create(AppConstant.JSON_MEDIA_TYPE, JacksonParserUtil.objectToString(payLoad));
                }
            } catch (JsonMappingException e) {
               // JsonMappingException is a subclass of IOException in Jackson, so it must be
               // caught first; when mapping fails, the request still goes out with an empty JSON
               // object as its body.
               requestBody=RequestBody.create(AppConstant.JSON_MEDIA_TYPE,"{}");
            } catch (IOException e) {
                e.printStackTrace();
            }

            request = new Request.Builder().
                    url(requestUrl).headers(headerBuilder.build()).post(requestBody).build();
        }

        okHttpClientInstance.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                if(callback!=null){
                    // Only transport failures arrive here, reported with code 0.
                    callback.onError(e,0);
                }
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {

                if(callback!=null){
                    // Every HTTP status, error statuses included, is passed to onSuccess with the
                    // body text, so the callback must inspect the content.
                    callback.onSuccess(response.body().string());
                }
            }
        });

    }



}
