/*
 * Runs a prepared Retrofit call synchronously on a background thread and delivers its body to the
 * callback on the main thread. A progress dialog is shown only when a message is given. Any
 * exception from the call is returned in place of the body, and onPostExecute routes it to onError
 * with code 0.
 */
package com.telbevel.consumer.async;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;

import com.telbevel.consumer.myinterface.ParserCallbackInterface;

import java.io.IOException;
import java.lang.ref.WeakReference;

import retrofit2.Call;

public class CustomAsyncRequest<T> extends AsyncTask<Void, Void, T> {

    private ProgressDialog progressDialog;
    private WeakReference<Context> weakReference;
    private ParserCallbackInterface callbackForAsync;
    private String progressMessage = null;
    /**
     * A Retrofit Call can run only once, so each task needs its own Call.
     */
    private final Call<T> service;

    public CustomAsyncRequest(Context context, ParserCallbackInterface callbackForAsync, Call<T> service, String progressMessage) {
        this.weakReference = new WeakReference<Context>(context);
        this.callbackForAsync = callbackForAsync;
        this.progressMessage = progressMessage;
        this.service = service;
        if (this.progressMessage != null)
            this.progressDialog = new ProgressDialog(weakReference.get());

    }

    @Override
    protected T doInBackground(Void... voids) {
        try {
            return service.execute().body();
        } catch (IOException e) {
            e.printStackTrace();
            // The unchecked cast is erased at runtime, so the exception object itself reaches
            // onPostExecute as the result.
            return (T) e;
        } catch (Exception e) {
            return (T) e;
        }
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        try {
            if (progressMessage != null) {
                progressDialog.setMessage(progressMessage);
                progressDialog.setCancelable(false);
                progressDialog.onStart();
                progressDialog.show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onPostExecute(T o) {
        super.onPostExecute(o);
        try {
            if (callbackForAsync != null) {
                // A null body, as Retrofit gives for non-2xx responses, also goes to onError, but
                // then with a null exception.
                if (o != null && !(o instanceof Exception))
                    callbackForAsync.onSuccess(o);
                else
                    callbackForAsync.onError((Exception) o, 0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                if (progressDialog != null && progressDialog.isShowing())
                    stopProgressDialog();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private void stopProgressDialog() {
        progressDialog.dismiss();
        progressDialog.hide();
    }
}
