/*
 * Base fragment that gives its subclasses the application object, the shared preferences, a
 * DatabaseHelper, styled alert dialogs and receipt helpers. onCreate must run before any helper
 * because it sets application, mPrefrence and databaseHelper. getCashBackHistory sends the last
 * sync time to the server, and on a successful reply it saves the new sync time and merges the
 * returned receipts into the local database. The two counting runnables fill totalNoOfUpload and
 * totalAmount, and getCountrySymbol maps the prefix of the user id to a currency symbol.
 */
package com.telbevel.consumer;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.telbevel.consumer.apptypeface.AppTypeFace;
import com.telbevel.consumer.async.CommonAsyncTask;
import com.telbevel.consumer.beancountrydetails.CountriesList;
import com.telbevel.consumer.beanhistoryuploadreceipt.ReqCashbackHistory;
import com.telbevel.consumer.beanhistoryuploadreceipt.ResUploadReceiptHistory;
import com.telbevel.consumer.constant.AppConstant;
import com.telbevel.consumer.constant.AppNetworkConstant;
import com.telbevel.consumer.database.DatabaseHelper;
import com.telbevel.consumer.helper.AppSharedPreference;
import com.telbevel.consumer.helper.CheckConnection;
import com.telbevel.consumer.helper.TelbevelHelper;
import com.telbevel.consumer.myinterface.Communicator;
import com.telbevel.consumer.myinterface.ParserCallbackInterface;

import java.util.concurrent.Executors;

public class TelbevelFragment extends Fragment {
    protected TelbevelApplication application;
    protected AppTypeFace mApptypeface;
    protected TextView mHeaderTextView;
    protected AppSharedPreference mPrefrence;
    /**
     * Not assigned in this class; a subclass must set it before the OK button of
     * loginUserShowDialog is pressed.
     */
    protected Communicator communicator;

    protected String currencySymbol = "$";
    /**
     * totalAmount is filled by AmountUploadReceiptMonth and totalNoOfUpload by
     * CountUploadReceiptToday; both stay 0 until those runnables run.
     */
    protected int totalAmount;
    protected int totalNoOfUpload;
    protected Float maxAmount = (float) 20000;
    protected DatabaseHelper databaseHelper;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The cast requires the static context to be a TelbevelApplication; anything else throws
        // ClassCastException.
        application = (TelbevelApplication) TelbevelApplication.getmContext();
        mPrefrence = AppSharedPreference.getInstance(application);
        // Each fragment instance gets its own DatabaseHelper.
        databaseHelper = new DatabaseHelper();

    }

    @Override
    public void onStart() {
        super.onStart();

    }

    /**
     * Empty here; the call in the sync callback has an effect only where a subclass overrides it.
     */
    protected void showLoader(Boolean flag) {

    }

    // Message Error Dialog
    protected void showMessageDialog(String title, String message) {

        // Both buttons only close the dialog; the negative one is hidden after show, so only OK
        // appears, and a null title leaves the dialog without one.
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), R.style.app_dialog_theme);
        builder.setCancelable(true);
        if (title != null) {
            builder.setTitle(title);
        }
        builder.setMessage(message);
        builder.setPositiveButton(getResources().getString(R.string.ok), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
                dialog.dismiss();
            }
        });
        builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
                dialog.dismiss();
            }
        });

        final AlertDialog alert = builder.create();
        alert.show();
        // The message view and the buttons exist only once show has run, so these lookups must
        // stay after alert.show().
        final TextView textView = alert.findViewById(android.R.id.message);
        textView.setTextSize(16.0f);
        alert.getButton(AlertDialog.BUTTON_POSITIVE).setTextSize(16.0f);
        final Button cancelButton = alert.getButton(AlertDialog.BUTTON_NEGATIVE);
        cancelButton.setVisibility(View.GONE);
        cancelButton.setTextSize(16);
        // On API 19 and below the window background is replaced with a fully transparent color.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.KITKAT) {
            Drawable d = new ColorDrawable(Color.argb(0, 0, 0, 0));
            alert.getWindow().setBackgroundDrawable(d);
        }
    }

    // LoginShows pop up
    protected void loginUserShowDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), R.style.app_dialog_theme);
        builder.setCancelable(true);
        builder.setTitle("Grocery Cashback");
        builder.setMessage("Please login to avail cashback benefits.");
        builder.setPositiveButton(getResources().getString(R.string.ok), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                // OK passes code 1313 to communicator before closing; unlike showMessageDialog,
                // Cancel stays visible here.
                communicator.callBack(1313);
                dialog.cancel();
                dialog.dismiss();
            }
        });
        builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
                dialog.dismiss();
            }
        });

        final AlertDialog alert = builder.create();
        alert.show();
        final TextView textView = alert.findViewById(android.R.id.message);
        textView.setTextSize(16.0f);
        alert.getButton(AlertDialog.BUTTON_POSITIVE).setTextSize(16.0f);
        final Button cancelButton = alert.getButton(AlertDialog.BUTTON_NEGATIVE);
        cancelButton.setTextSize(16);
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.KITKAT) {
            Drawable d = new ColorDrawable(Color.argb(0, 0, 0, 0));
            alert.getWindow().setBackgroundDrawable(d);
        }
    }

    /**
     * Returns true only for the "Submitted" status
     */
    protected Boolean getUpdateStatus(String status) {
        // Comparisons are exact and case-sensitive; any other string also returns false, and a
        // null status throws NullPointerException.
        if (status.equals("Submitted")) {
            return true;
        } else if (status.equals("In Review")) {
            return false;
        } else if (status.equals("Cashback Completed")) {
            return false;
        } else if (status.equals("Rejected")) {
            return false;
        }
        return false;
    }

    /**
     * This method syncs the uploaded receipt history with the remote server
     */
    protected void getCashBackHistory(String verifyMessage) {
        InsertCashbackReceiptInDatabase historybase = new InsertCashbackReceiptInDatabase(verifyMessage);
        // run is called directly, so the checks and the request setup happen on the caller's
        // thread; only the request task runs on the executor.
        historybase.run();
    }

    public class InsertCashbackReceiptInDatabase implements Runnable {
        private String message;

        public InsertCashbackReceiptInDatabase(String verifyMessage) {
            message = verifyMessage;
        }

        @Override
        public void run() {

            try {
                // Nothing happens unless a non-blank user id is stored and the device is
                // connected.
                if (mPrefrence.getUserId() != null && mPrefrence.getUserId().toString().trim().length() > 0) {
                    if (CheckConnection.isConnected()) {
                        ReqCashbackHistory param = new ReqCashbackHistory();

                        param.setUserId(AppSharedPreference.getInstance(getActivity()).getUserId());
                        // The stored sync time is sent only when the local upload-bill query
                        // returns non-null; otherwise null is sent and the stored time is cleared
                        // as well.
                        if (databaseHelper.getAllUploadBill() != null) {
                            param.setLastSyncTime(AppSharedPreference.getInstance(getActivity()).getLastUploadReceiptSyncTime());
                        } else {
                            param.setLastSyncTime(null);
                            AppSharedPreference.getInstance(getActivity()).setLastUploadReceiptSyncTime(null);
                        }

                        ParserCallbackInterface myLoginParserCallback = new ParserCallbackInterface() {
                            @Override
                            public void onSuccess(Object route) {
                                if (route != null && route instanceof ResUploadReceiptHistory) {
                                    try {
                                        ResUploadReceiptHistory responseModel = (ResUploadReceiptHistory) route;
                                        // On a success code the server's sync time is stored
                                        // first, then a non-empty receipt list is inserted or
                                        // updated locally; exceptions in this block are printed
                                        // and dropped.
                                        if (responseModel.getStatusCode() == AppNetworkConstant.SUCCESS) {
                                            if (responseModel != null && responseModel.getLastSyncTime() != null) {
                                                AppSharedPreference.getInstance(getActivity()).setLastUploadReceiptSyncTime(responseModel.getLastSyncTime());
                                            }

                                            if (responseModel.getUploadBillReceiptDtoList() != null && responseModel.getUploadBillReceiptDtoList().size() > 0) {
                                                showLoader(true);
                                                databaseHelper.insertOrUpdateUploadBills(responseModel.getUploadBillReceiptDtoList());
                                            }
                                        }
                                    } catch (Exception ignored) {
                                        ignored.printStackTrace();
                                    }

                                }
                            }

                            // The error callback does nothing, so the stored sync time and the
                            // database are left as they were.
                            @Override
                            public void onError(Exception exception, int flag1) {

                            }
                        };
                        CommonAsyncTask<ReqCashbackHistory, ResUploadReceiptHistory> nearYouRestAsyncTask = new CommonAsyncTask<ReqCashbackHistory, ResUploadReceiptHistory>(getActivity(), myLoginParserCallback, "consumer/receipt/getCashbackReceipts", AppConstant.POST, param, ResUploadReceiptHistory.class,
                                true, null, message);
                        // Each call creates a new cached thread pool to run the task; the empty
                        // array fills the varargs parameter list.
                        nearYouRestAsyncTask.executeOnExecutor(Executors.newCachedThreadPool(), new ReqCashbackHistory[0]);
                    }
                }

            } catch (Exception ignored) {
                ignored.printStackTrace();
            }
        }
    }


    /**
     * Stores the number of receipts uploaded in the last 24 hours
     */
    public class CountUploadReceiptToday implements Runnable {
        @Override
        public void run() {
            // The query runs on whatever thread calls run; read totalNoOfUpload only after run
            // returns.
            totalNoOfUpload = databaseHelper.search24HourReceiptLimitCount();
        }
    }

    /**
     * Stores the total amount of receipts uploaded in the month
     */
    public class AmountUploadReceiptMonth implements Runnable {
        @Override
        public void run() {
            // As with the daily count, totalAmount is set only once run completes.
            totalAmount = databaseHelper.searchTotalMonthAmount();
        }
    }

    /**
     * Gets the country's symbol.
     *
     * @return the country symbol
     */
    protected String getCountrySymbol() {
        try {
            if (mPrefrence.getUserId() != null && !mPrefrence.getUserId().equalsIgnoreCase("")) {
                String country = mPrefrence.getUserId();
                // The part before the first underscore is the country key: a user id ab_42 gives
                // ab, and an id with no underscore is used whole.
                String[] countryCode = country.split("_");
                CountriesList activeCountryDetails = databaseHelper.getCountryModel(countryCode[0]);
                if (activeCountryDetails != null) {
                    // The currency symbol from the matching country row is passed through
                    // TelbevelHelper.toJAVA and gets a trailing space.
                    return TelbevelHelper.toJAVA(activeCountryDetails.getCurrencySymbol()) + " ";
                }
            }
        } catch (Exception ignored) {
            ignored.printStackTrace();
        }
        // A single space is returned when no user id is stored, no country matches or the lookup
        // throws.
        return " ";
    }

    /**
     * Shows a pop-up telling the user that they are restricted
     */
    protected void restrictUserPopUp() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), R.style.app_dialog_theme);
        builder.setCancelable(true);
        builder.setTitle(getResources().getString(R.string.restrict_user_title));
        builder.setMessage(getResources().getString(R.string.restrict_user_message));

        // Only an OK button is configured, and the negative button is hidden after show.
        builder.setPositiveButton(getResources().getString(R.string.ok), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
                dialog.dismiss();
            }
        });
        final AlertDialog alert = builder.create();
        alert.show();
        final TextView textView = alert.findViewById(android.R.id.message);
        textView.setTextSize(16.0f);
        alert.getButton(AlertDialog.BUTTON_POSITIVE).setTextSize(16.0f);
        final Button cancelButton = alert.getButton(AlertDialog.BUTTON_NEGATIVE);
        cancelButton.setVisibility(View.GONE);
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.KITKAT) {
            Drawable d = new ColorDrawable(Color.argb(0, 0, 0, 0));
            alert.getWindow().setBackgroundDrawable(d);
        }
    }


}
