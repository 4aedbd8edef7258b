package com.telbevel.consumer.fragment;

import android.os.AsyncTask;

import com.telbevel.consumer.R;
import com.telbevel.consumer.TelbevelFragment;
import com.telbevel.consumer.async.CommonAsyncTask;
import com.telbevel.consumer.beanuploadhistory.Receipt;
import com.telbevel.consumer.beanuploadhistory.RequestUploadHistoryBean;
import com.telbevel.consumer.beanuploadhistory.ResponseUploadHistoryBean;
import com.telbevel.consumer.constant.AppConstant;
import com.telbevel.consumer.constant.AppNetworkConstant;
import com.telbevel.consumer.helper.CheckConnection;
import com.telbevel.consumer.myinterface.ParserCallbackInterface;

/**
 * Base of the meal-receipt screens (receipt upload entry and upload history). It syncs the
 * uploaded meal receipts from the server into the local database and tells the subclass whether
 * the sync brought new rows (mealReceiptUpdated) or none (downloadEmptyUpdate).
 */
public abstract class MealReceiptBaseFragment extends TelbevelFragment {

    /**
     * Called when a history sync succeeded but returned no receipts. Does nothing here.
     */
    protected void downloadEmptyUpdate() {

    }

    /**
     * Called after a history sync stored new or changed receipts in the database. Does nothing
     * here.
     */
    protected void mealReceiptUpdated() {

    }

    /**
     * Fetches the meal receipts uploaded since the stored sync time and merges them into the
     * local database. Nothing is sent without a stored user id or without a connection.
     *
     * @param showLoader true shows the progress dialog while the request runs
     */
    protected void getReceiptHistory(boolean showLoader) {
        try {
            if (mPrefrence.getUserId() == null || mPrefrence.getUserId().trim().length() == 0) {
                return;
            }
            if (!CheckConnection.isConnected()) {
                return;
            }
            // With showLoader false the message stays null and no dialog is shown.
            String message = null;
            if (showLoader) {
                message = getResources().getString(R.string.loader_msg);
            }
            ParserCallbackInterface parserCallbackInterface = new ParserCallbackInterface() {
                @Override
                public void onSuccess(Object object) {
                    try {
                        if (object != null && object instanceof ResponseUploadHistoryBean) {
                            ResponseUploadHistoryBean response = (ResponseUploadHistoryBean) object;
                            if (response.getStatusCode() == AppNetworkConstant.SUCCESS && response.getReceipts() != null) {
                                // The server's sync time is kept so the next request asks only
                                // for newer receipts.
                                if (response.getLastSyncTime() != null) {
                                    mPrefrence.setMealReceiptLastSyncTime(response.getLastSyncTime());
                                }
                                if (response.getReceipts().size() > 0) {
                                    // Rows already stored go through the update path; an empty
                                    // table is bulk-inserted.
                                    if (databaseHelper.isMealReceiptExist()) {
                                        databaseHelper.updateMealReceiptDao(response.getReceipts());
                                    } else {
                                        databaseHelper.saveMealReceiptInDb(response.getReceipts());
                                    }
                                    for (Receipt receipt : response.getReceipts()) {
                                        if (receipt.getCouponCode() != null) {
                                            databaseHelper.updateCouponAfterCouponUpload(receipt);
                                        }
                                    }
                                    mealReceiptUpdated();
                                } else {
                                    downloadEmptyUpdate();
                                }
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onError(Exception e, int code) {

                }
            };
            RequestUploadHistoryBean request = new RequestUploadHistoryBean();
            request.setUserId(mPrefrence.getUserId());
            request.setLastSyncTime(mPrefrence.getMealReceiptLastSyncTime());
            new CommonAsyncTask<>(getActivity(), parserCallbackInterface, "consumer/receipt/getUploadedReceipts",
                    AppConstant.POST, request, ResponseUploadHistoryBean.class, true, null, message)
                    .executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new RequestUploadHistoryBean[0]);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Stores the number of meal receipts uploaded today (pending or validated) in totalNoOfUpload.
     * The meal-receipt counterpart of TelbevelFragment.CountUploadReceiptToday, which counts
     * cashback bills.
     */
    public class CountUploadMealReceiptToday implements Runnable {
        @Override
        public void run() {
            totalNoOfUpload = databaseHelper.search24HourMealReceiptLimitCount();
        }
    }
}
