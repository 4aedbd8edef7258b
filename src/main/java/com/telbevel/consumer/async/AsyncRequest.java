package com.telbevel.consumer.async;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;

import com.telbevel.consumer.TelbevelApplication;
import com.telbevel.consumer.constant.AppConstant;
import com.telbevel.consumer.constant.AppNetworkConstant;
import com.telbevel.consumer.helper.AppSharedPreference;
import com.telbevel.consumer.myinterface.ParserCallbackInterface;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.net.SocketException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import okhttp3.Headers;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONObject;

/**
 * This async class performs GET network requests.
 * On success the response is delivered through the callback;
 * on failure doInBackground returns the status defined in AppNetworkConstant.
 */


public class AsyncRequest extends AsyncTask<Void, Void, String> {

    /**
     * Weak, so a running task does not keep the context alive; get() can return null once it has
     * been collected.
     */
    private WeakReference<Context> weakReference;
    private OkHttpClient okHttpClientInstance;
    private Boolean showingProgressBar = false;
    private String method;
    private String requestUrl;
    private Map<String, String> headerMap;
    private JSONObject requestData;
    private String resultOfRequest = null;
    private ParserCallbackInterface callbackForAsync;
    private ProgressDialog progressDialog;
    private String progressMessage = null;
    private String[] pathSegment;
    /**
     * Stays "404" until a response code or an exception is recorded; onPostExecute treats only
     * "200" with a body as success.
     */
    private String status = "404";
    private boolean isAddingHeader = false;

    /**
     * This constructor is used when the stored auth token and user id should be sent as headers
     * @param context
     * @param method
     * @param requestUrl
     * @param addHeader true or false
     */
    public AsyncRequest(Context context, String method,
                        String requestUrl, Boolean addHeader) {
        // This constructor sets no callback, headers, query data or progress message, so
        // onPostExecute invokes nothing; the request's effect is only on the server.
        weakReference = new WeakReference<>(context);

        this.method = method;
        this.requestUrl = requestUrl;

        okHttpClientInstance = TelbevelApplication.getOkHttpClientInstance();
        this.isAddingHeader = addHeader;
    }


    /**
     * Constructor initialise and get progressMessage which will show on progress bar if showProgress set true
     *
     * @param context
     * @param callbackForAsync
     * @param method
     * @param requestUrl
     * @param headerMap
     * @param requestData
     * @param showProgress
     * @param progressMessage
     * @param pathSegment     pass path segments if api has path segments
     */

    public AsyncRequest(Context context, ParserCallbackInterface callbackForAsync,
                        String method, String requestUrl,
                        HashMap<String, String> headerMap, JSONObject requestData,
                        Boolean showProgress, String progressMessage,
                        String[] pathSegment) {

        weakReference = new WeakReference<>(context);
        this.callbackForAsync = callbackForAsync;
        this.method = method;
        this.requestUrl = requestUrl;
        this.headerMap = headerMap;
        this.requestData = requestData;
        this.showingProgressBar = showProgress;
        this.progressMessage = progressMessage;
        this.pathSegment = pathSegment;
        okHttpClientInstance = TelbevelApplication.getOkHttpClientInstance();
    }

    @Override
    protected String doInBackground(Void... params) {

        try {
            // A null method sends nothing and the task returns null.
            if (method != null) {
                Headers.Builder headerBuilder = new Headers.Builder();

                /*If header was passed then add those during network call*/
                if (headerMap != null) {
                    for (Map.Entry<String, String> entry : headerMap.entrySet()) {
                        headerBuilder.add(entry.getKey(), entry.getValue());
                    }
                }
                // Stored token and user id are added only when non-empty, after any caller
                // headers; Headers.Builder.add keeps duplicates, so a caller header with the same
                // name is sent twice.
                if (isAddingHeader) {
                    if (AppSharedPreference.getInstance(weakReference.get()).getAuthToken() != null &&
                            !AppSharedPreference.getInstance(weakReference.get()).getAuthToken().equalsIgnoreCase("")) {
                        headerBuilder.add("authToken", AppSharedPreference.getInstance(weakReference.get()).getAuthToken());
                    }
                    if (AppSharedPreference.getInstance(weakReference.get()).getUserId() != null &&
                            !AppSharedPreference.getInstance(weakReference.get()).getUserId().equalsIgnoreCase("")) {
                        headerBuilder.add("userId", AppSharedPreference.getInstance(weakReference.get()).getUserId());
                    }
                }

                // Only GET is executed; any other method returns null with status still "404".
                if (AppConstant.GET.equals(method)) {
                    HttpUrl.Builder httpBuilder = requestUrl.contains("http")
                            ? HttpUrl.parse(requestUrl).newBuilder()
                            : new HttpUrl.Builder();

                    /*For getting query string,if we passed any query parameter for get call*/
                    if (requestData != null) {
                        Iterator<String> keys = requestData.keys();

                        while (keys.hasNext()) {
                            String key = keys.next();
                            String value = requestData.getString(key);
                            httpBuilder.addQueryParameter(key, value);
                        }
                    }

                    /*add the given path segments */
                    if (pathSegment != null) {
                        for (String aPathSegment : pathSegment) {
                            // A null array adds no path segments.
                            httpBuilder.addPathSegment(aPathSegment);
                        }
                    }

                    Request request;
                    // A value without "http" is taken as a bare host and built as an https URL with
                    // the collected query and path; otherwise the string is parsed as the base URL
                    // and the collected query and path are appended to it.
                    if (!requestUrl.contains("http") && !requestUrl.contains("https")) {
                        HttpUrl url = httpBuilder.scheme("https")
                                .host(requestUrl)
                                .build();

                        request = new Request.Builder()
                                .url(url)
                                .headers(headerBuilder.build())
                                .get()
                                .build();
                    } else {
                        request = new Request.Builder()
                                .url(httpBuilder.build())
                                .headers(headerBuilder.build())
                                .get()
                                .build();
                    }
                    // Blocking call; it runs on the background thread.
                    Response getResultResponse = okHttpClientInstance.newCall(request).execute();

                    // The body is read only for 2xx codes; otherwise resultOfRequest stays null
                    // and only the code is kept.
                    if (getResultResponse.isSuccessful()) {
                        status = String.valueOf(getResultResponse.code());
                        resultOfRequest = getResultResponse.body().string();
                        getResultResponse.body().close();
                    } else {
                        status = String.valueOf(getResultResponse.code());
                        getResultResponse.body().close();

                    }

                }


            }
        } catch (SocketException sException) {
            // SocketException must be caught before IOException because it is a subclass; the
            // reverse order would not compile.
            status = AppNetworkConstant.SocketException;
            sException.printStackTrace();
            // On failure the status constant itself is returned as the result so onPostExecute can
            // tell the failure kinds apart.
            return status;
        } catch (IOException ioException) {
            status = AppNetworkConstant.IOException;
            ioException.printStackTrace();
            return status;
        } catch (Exception exception) {
            status = AppNetworkConstant.EXCEPTION;
            exception.printStackTrace();
            return status;
        }
        return resultOfRequest;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        try {
            if (showingProgressBar && progressMessage != null) {
                setProgressBar();
                startProgressDialog();
            }

        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    /**
     * This method initialize the progress bar
     */
    private void setProgressBar() {
        progressDialog = new ProgressDialog(weakReference.get());
    }

    /**
     * This method starts the progress bar with the message given in the constructor
     */
    private void startProgressDialog() {
        progressDialog.setMessage(progressMessage);
        progressDialog.setCancelable(false);
        progressDialog.onStart();
        progressDialog.show();
    }


    @Override
    protected void onPostExecute(String result) {

        super.onPostExecute(result);

        try {
            if (progressDialog != null && progressDialog.isShowing()) {
                stopProgressDialog();
            }

            if (callbackForAsync != null) {

                // Success needs both a body and code "200"; any other outcome is reported to the
                // callback with null.
                if ((resultOfRequest != null) && status.equals("200")) {
                    try {
                        callbackForAsync.onSuccess(result);
                    } catch (Exception excep) {
                        // If the callback throws on the real result, it is called again with null.
                        callbackForAsync.onSuccess(null);
                    }
                } else {
                    try {
                        /*On failure doInBackground returns the failure status as result*/
                        if (AppNetworkConstant.SocketException.equals(result)) {
                            callbackForAsync.onSuccess(null);
                        } else if (AppNetworkConstant.IOException.equals(result)) {
                            callbackForAsync.onSuccess(null);
                        } else if (AppNetworkConstant.EXCEPTION.equals(result)) {
                            callbackForAsync.onSuccess(null);
                        } else {
                            callbackForAsync.onSuccess(null);
                        }
                    } catch (Exception e1) {
                        e1.printStackTrace();
                    }
                }
            }
        } catch (Exception e1) {
            e1.printStackTrace();
        }
    }

    @Override
    protected void onProgressUpdate(Void... values) {
        super.onProgressUpdate(values);
    }

    /*This method stop and hide progress bar object*/
    private void stopProgressDialog() {
        progressDialog.dismiss();
        progressDialog.hide();
    }
}
