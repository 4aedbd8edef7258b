/*
 * Looks up a free-text address on a geocoding JSON endpoint in the background and hands the raw
 * JSON text to whichever of three address fragments launched it. AsyncTask runs onPreExecute on
 * the UI thread to show a wait dialog the user cannot cancel. It then runs
 * autoCompleteForLocationSuggestion on a worker thread, and finally onPostExecute back on the UI
 * thread to close the dialog and deliver the result. The response field carries the body from the
 * worker step to the delivery step; it is null when the request fails or returns a non-success
 * status.
 */
package com.telbevel.consumer.async;

import android.R;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;

import androidx.fragment.app.Fragment;

import com.telbevel.consumer.TelbevelApplication;
import com.telbevel.consumer.fragment.AddAddressFragment;
import com.telbevel.consumer.fragment.AddressFragment;
import com.telbevel.consumer.fragment.GooglemapFragment;
import com.telbevel.consumer.helper.Logger;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.Locale;

import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class GetLatLongFromAddressAsynTask extends AsyncTask<Void, R.integer, Object> {
    private String Address;
    private ProgressDialog dialog;

    private OkHttpClient okHttpClientInstance;

    /**
     * Held weakly so a pending lookup does not keep the caller's Context reachable; onPreExecute
     * reads it while the caller is still starting the task.
     */
    private WeakReference<Context> contextWeakReference;
    private Fragment fragment;
    String response;

    public GetLatLongFromAddressAsynTask(String location,Context mContext,Fragment mFragment) {
       contextWeakReference=new WeakReference<>(mContext);
        Address = location;
        fragment = mFragment;
        okHttpClientInstance=TelbevelApplication.getOkHttpClientInstance();
    }

    @Override
    protected Object doInBackground(Void... voids) {
        response = autoCompleteForLocationSuggestion();
        Logger.error("resposne", "" + response);
        return response;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        dialog = new ProgressDialog(contextWeakReference.get());
        dialog.setCancelable(false);
        dialog.setMessage(contextWeakReference.get().getString(com.telbevel.consumer.R.string.pleaseWait));
        dialog.show();
    }

    @Override
    protected void onPostExecute(Object result) {
        super.onPostExecute(result);
        if (dialog.isShowing()) {
            dialog.dismiss();
        }
        // The result is handed over only if the fragment is one of the three known types and is
        // still visible, so a fragment that was hidden or left during the request gets nothing.
        if (fragment instanceof AddAddressFragment && fragment.isVisible()) {
            ((AddAddressFragment) fragment).setlatlong(response);
        }
        else if (fragment instanceof AddressFragment && (fragment.isVisible())) {
            ((AddressFragment) fragment).setlatlong(response);
        }
        else if (fragment instanceof GooglemapFragment && (fragment.isVisible())) {
            ((GooglemapFragment) fragment).setlatlong(response);
        }
    }

    private String autoCompleteForLocationSuggestion() {
        String responseBody = null;
        try {
            // Spaces are removed before the address goes into the query string, e.g. "12 Main St"
            // becomes "12MainSt"; no other characters are encoded.
            Address = Address.replace(" ", "");
            Logger.error("tag", "." + Locale.getDefault().getCountry());

            Request request;
            String requestUrl="https://maps.googleapis.com/maps/api/geocode/json?address="+ Address+ "&sensor=true";
            HttpUrl.Builder builder=new HttpUrl.Builder();
            if(!requestUrl.contains("http") && !requestUrl.contains("https")){
                HttpUrl url=builder.scheme("https").host(requestUrl).build();
                request = new Request.Builder().url(url).get().build();
            }
            else{
                request = new Request.Builder().url(requestUrl).get().build();
            }

            Response response=okHttpClientInstance.newCall(request).execute();
            if(response.isSuccessful()){
                  responseBody=response.body().string();
            }
            // Closing releases the connection; on success the body has already been read into a
            // String.
            response.close();

        } catch (IOException e) {
            e.printStackTrace();
        }catch (Exception e){
            e.printStackTrace();
        }
        // Stays null on a non-success status or any exception (both are only logged), and
        // onPostExecute passes that null on unchanged to the fragment.
        return responseBody;
    }

}
