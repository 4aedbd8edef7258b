/*
 * Runs as a WorkManager task that sends the server a delete request for each receipt queued in the
 * local database, and removes a queued row once the server answers with a success status. doWork
 * hands off to deleteReceipts, which starts one pool thread per queued row. Each thread calls
 * cancelUploadReceipt, which builds a ReqDeleteReceipt from the row and posts it through
 * OpenNetworkCall. The callback parses the reply and, on success, deletes that row through the
 * shared DatabaseHelper. Rows whose request is skipped or not confirmed stay queued for a later
 * run.
 */
package com.telbevel.consumer.service.jobs;

import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;
import android.content.Context;

import androidx.annotation.NonNull;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import com.telbevel.consumer.TelbevelApplication;
import com.telbevel.consumer.async.OpenNetworkCall;
import com.telbevel.consumer.bean.ReceiptDeleteBean;
import com.telbevel.consumer.beanreceiptupload.ReqDeleteReceipt;
import com.telbevel.consumer.beanreceiptupload.ResDeleteReceipt;
import com.telbevel.consumer.constant.AppConstant;
import com.telbevel.consumer.constant.AppNetworkConstant;
import com.telbevel.consumer.database.DatabaseHelper;
import com.telbevel.consumer.helper.AppSharedPreference;
import com.telbevel.consumer.helper.CheckConnection;
import com.telbevel.consumer.myinterface.ParserCallbackInterface;

import java.io.IOException;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import okhttp3.internal.NamedRunnable;

/**
 * Delete uploaded receipt from store
 */

public class ReceiptDeleteWork extends Worker {
    /**
     * Application instance, used both as the database context and for reading the user id from
     * shared preferences.
     */
    private TelbevelApplication context;
    private DatabaseHelper databaseHelper;

    public ReceiptDeleteWork(@NonNull Context appContext, @NonNull WorkerParameters params) {
        super(appContext, params);
        // The application object is used instead of the worker's own context, and the cast assumes
        // getmContext returns a TelbevelApplication.
        this.context = (TelbevelApplication) TelbevelApplication.getmContext();
        databaseHelper = new DatabaseHelper(context);
    }

    @NonNull
    @Override
    public Result doWork() {
        deleteReceipts();
        return Result.success();
    }

    @Override
    public void onStopped() {
        super.onStopped();
    }

    protected void deleteReceipts() {
        try {
            List<ReceiptDeleteBean> receiptDeleteBeanList = databaseHelper.getReceiptDeleteBeanList();
            if (receiptDeleteBeanList != null && receiptDeleteBeanList.size() > 0) {
                // One thread per row, so every request runs at once: a list of five rows gives a
                // pool of five threads.
                ExecutorService executorService = Executors.newFixedThreadPool(receiptDeleteBeanList.size());
                for (int i = 0; i < receiptDeleteBeanList.size(); i++) {
                    // The index is copied into a final local so the anonymous task can capture it;
                    // the format and index also name the task.
                    final int finalI = i;
                    executorService.execute(new NamedRunnable("Crawler %s", finalI) {
                        @Override
                        protected void execute() {
                            cancelUploadReceipt(receiptDeleteBeanList.get(finalI));
                        }
                    });
                }
                // shutdown accepts no new tasks but lets the queued ones run; it does not wait, so
                // this method and doWork return before the requests finish.
                executorService.shutdown();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void cancelUploadReceipt(final ReceiptDeleteBean receiptDeleteBean) {
        try {
            // With no connection nothing is sent, so the row stays in the table for the next run.
            if (CheckConnection.isConnected()) {
                ParserCallbackInterface mCallbackInterface = new ParserCallbackInterface() {
                    @Override
                    public void onSuccess(Object response) {
                        // OpenNetworkCall hands on the reply's text
                        if (response instanceof String) {
                            try {
                                // Unknown JSON fields are ignored; if parsing throws, response
                                // stays a String, the instanceof check below fails, and the row is
                                // left in place.
                                response = new ObjectMapper().configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false)
                                        .readValue((String) response, ResDeleteReceipt.class);
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }
                        if (response != null && response instanceof ResDeleteReceipt) {
                            ResDeleteReceipt responseBean = (ResDeleteReceipt) response;
                            // Only a status code equal to SUCCESS removes the local row; any other
                            // code keeps it queued.
                            if (responseBean.getStatusCode() == AppNetworkConstant.SUCCESS) {
                                databaseHelper.deleteReceiptDeleteBean(receiptDeleteBean);
                            }
                        }
                    }

                    @Override
                    public void onError(Exception message, int call) {

                    }
                };
                String url = "consumer/receipt/deleteReceipt";
                ReqDeleteReceipt bean = new ReqDeleteReceipt();
                // The stored error message is sent to the server as the deletion reason.
                bean.setReason(receiptDeleteBean.getErrorMessage());
                bean.setUserId(AppSharedPreference.getInstance(context).getUserId());
                bean.setReceiptId(receiptDeleteBean.getReceiptId());
                OpenNetworkCall openNetworkCall = new OpenNetworkCall(context, bean, url, AppConstant.POST, mCallbackInterface);
                openNetworkCall.requestApi();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
