package com.telbevel.consumer.thali55.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.telbevel.consumer.R;
import com.telbevel.consumer.TelbevelApplication;
import com.telbevel.consumer.apptypeface.AppTypeFace;
import com.telbevel.consumer.async.CommonAsyncTask;
import com.telbevel.consumer.constant.AppConstant;
import com.telbevel.consumer.constant.AppNetworkConstant;
import com.telbevel.consumer.helper.AppSharedPreference;
import com.telbevel.consumer.helper.CheckConnection;
import com.telbevel.consumer.helper.TelbevelHelper;
import com.telbevel.consumer.helper.ToastMessage;
import com.telbevel.consumer.myinterface.OnDialogClickListener;
import com.telbevel.consumer.myinterface.ParserCallbackInterface;
import com.telbevel.consumer.thali55.adapter.PreMoneyHintAdapter;
import com.telbevel.consumer.thali55.adapter.UserCreditsTransactionAdapter;
import com.telbevel.consumer.thali55.requestbean.ReqThali55CreditTxn;
import com.telbevel.consumer.thali55.responsebean.ResThali55CreditTxn;
import com.telbevel.consumer.thali55.responsebean.Thali55TxnDto;
import com.telbevel.consumer.utils.AppMaterialDialog;
import com.telbevel.consumer.utils.GetCurrencySymbol;

import java.math.BigDecimal;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Thali55 credits: the current balance, a top-up form with suggested amounts, and the credit
 * transactions, loaded a page at a time from the server as the list is scrolled to its end.
 * Online payment is not available in this build, so a top-up only tells the user that nothing was
 * charged and the balance stays as it is. The "exit_activity" extra marks a start from an order
 * that lacked credits; the result is then RESULT_CANCELED, as no credits were added.
 */
public class AddMoneyInWalletActivity extends AppCompatActivity implements View.OnClickListener, PreMoneyHintAdapter.MoneySelectListener {

    /**
     * Suggested top-ups, in Thali55 meals.
     */
    private static final int[] SUGGESTED_MEALS = {5, 10, 20};

    private TelbevelApplication application;
    private AppSharedPreference mSharedPreference;
    private AppTypeFace appTypeFace;
    private EditText etAmount;
    private TextView tvBalance;
    private TextView tvEmptyTransaction;
    private RecyclerView rvTransaction;
    private UserCreditsTransactionAdapter transactionAdapter;
    private String currencySymbol = " ";
    private boolean isExitActivity;
    private boolean isLoading;
    private boolean isLastPage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        application = (TelbevelApplication) TelbevelApplication.getmContext();
        application.setCrashlyticsProperty(this, null);
        mSharedPreference = AppSharedPreference.getInstance(application);
        // Window features must be requested before any content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_money_in_wallet);
        appTypeFace = AppTypeFace.getInstance(application);

        isExitActivity = getIntent() != null && getIntent().getBooleanExtra("exit_activity", false);
        try {
            currencySymbol = new GetCurrencySymbol(mSharedPreference).call();
        } catch (Exception e) {
            e.printStackTrace();
        }

        initView();
        setBalance();
        getCreditTransactions(null);
    }

    private void initView() {
        TextView tvHeader = (TextView) findViewById(R.id.tv_header);
        tvHeader.setTypeface(appTypeFace.getRobotoLightTypeface());
        findViewById(R.id.iv_back).setOnClickListener(this);

        tvBalance = (TextView) findViewById(R.id.tv_balance);
        tvBalance.setTypeface(appTypeFace.getRobotoMediumTypeface());
        etAmount = (EditText) findViewById(R.id.et_amount);
        etAmount.setTypeface(appTypeFace.getRobotoRegularTypeface());
        Button btnAddMoney = (Button) findViewById(R.id.btn_add_money);
        btnAddMoney.setTypeface(appTypeFace.getRobotoRegularTypeface());
        btnAddMoney.setOnClickListener(this);

        RecyclerView rvSuggestedMoney = (RecyclerView) findViewById(R.id.rv_suggested_money);
        rvSuggestedMoney.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        rvSuggestedMoney.setAdapter(new PreMoneyHintAdapter(this, getSuggestedMoney()));

        tvEmptyTransaction = (TextView) findViewById(R.id.tv_empty_transaction);
        rvTransaction = (RecyclerView) findViewById(R.id.rv_transaction);
        rvTransaction.setLayoutManager(new LinearLayoutManager(this));
        transactionAdapter = new UserCreditsTransactionAdapter(this);
        rvTransaction.setAdapter(transactionAdapter);
        rvTransaction.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // At the end of the list the next page is asked for, after the last shown id.
                if (dy > 0 && !recyclerView.canScrollVertically(1) && !isLoading && !isLastPage) {
                    Thali55TxnDto lastTxn = transactionAdapter.getItemFromList();
                    if (lastTxn != null) {
                        getCreditTransactions(lastTxn.getId());
                    }
                }
            }
        });
    }

    /**
     * Multiples of the configured Thali55 price; the fixed amounts from the resources when no
     * price is stored.
     */
    private String[] getSuggestedMoney() {
        int unitCost = mSharedPreference.getThali55Cost();
        if (unitCost <= 0) {
            return getResources().getStringArray(R.array.add_money_suggested_amounts);
        }
        String[] amounts = new String[SUGGESTED_MEALS.length];
        for (int i = 0; i < SUGGESTED_MEALS.length; i++) {
            amounts[i] = String.valueOf(unitCost * SUGGESTED_MEALS[i]);
        }
        return amounts;
    }

    private void setBalance() {
        float credits = mSharedPreference.getThali55Credits();
        tvBalance.setText(getString(R.string.add_money_balance, currencySymbol,
                credits > 0.0f ? TelbevelHelper.decimalFormatter(credits) : AppConstant.ZERO));
    }

    @Override
    public void onSelectMoney(String money) {
        etAmount.setText(money);
        etAmount.setSelection(etAmount.getText().length());
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.iv_back) {
            finishWithoutTopUp();
        } else if (id == R.id.btn_add_money) {
            addMoney();
        }
    }

    @Override
    public void onBackPressed() {
        finishWithoutTopUp();
    }

    /**
     * No credits are ever added here, so the caller always gets RESULT_CANCELED.
     */
    private void finishWithoutTopUp() {
        setResult(RESULT_CANCELED, new Intent());
        finish();
    }

    /**
     * Checks the amount, then answers that online payment is unavailable. No payment request is
     * sent and the balance is unchanged. Started from an order (exit_activity), closing the
     * message also closes this screen, back to the order.
     */
    private void addMoney() {
        BigDecimal amount = null;
        try {
            amount = new BigDecimal(etAmount.getText().toString().trim());
        } catch (NumberFormatException e) {
            // Not a number: handled below like an empty amount.
        }
        if (amount == null || amount.compareTo(BigDecimal.ZERO) <= 0) {
            ToastMessage.getInstance(application).showSmallMessage(getString(R.string.add_money_enter_amount));
            return;
        }
        new AppMaterialDialog().customDialog(this, getString(R.string.add_money),
                getString(R.string.add_money_payment_unavailable), getString(R.string.ok), null,
                new OnDialogClickListener() {
                    @Override
                    public void onClickPositive() {
                        if (isExitActivity) {
                            finishWithoutTopUp();
                        }
                    }

                    @Override
                    public void onClickNegative() {

                    }
                });
    }

    /**
     * Loads one page of credit transactions; lastId null asks for the newest page. A page with no
     * transactions ends the paging.
     */
    private void getCreditTransactions(String lastId) {
        if (!CheckConnection.isConnected()) {
            ToastMessage.getInstance(application).showSmallMessage(getString(R.string.pleaseEnableInternetConnectionMsg));
            showEmptyTransaction();
            return;
        }
        isLoading = true;
        ReqThali55CreditTxn reqThali55CreditTxn = new ReqThali55CreditTxn();
        reqThali55CreditTxn.setUserId(mSharedPreference.getUserId());
        reqThali55CreditTxn.setLastId(lastId);

        ParserCallbackInterface callback = new ParserCallbackInterface() {
            @Override
            public void onSuccess(Object result) {
                isLoading = false;
                if (result != null && result instanceof ResThali55CreditTxn) {
                    ResThali55CreditTxn response = (ResThali55CreditTxn) result;
                    if (response.getStatusCode() != null && response.getStatusCode() == AppNetworkConstant.SUCCESS) {
                        if (response.getThali55TxnDtoList() != null && response.getThali55TxnDtoList().size() > 0) {
                            transactionAdapter.addAll(response.getThali55TxnDtoList());
                        } else {
                            isLastPage = true;
                        }
                    }
                }
                showEmptyTransaction();
            }

            @Override
            public void onError(Exception exception, int statusCode) {
                isLoading = false;
                showEmptyTransaction();
            }
        };
        ExecutorService txnExecutor = Executors.newSingleThreadExecutor();
        // Only the first page shows the wait dialog.
        new CommonAsyncTask<>(this, callback, "consumer/brandProduct/getThali55CreditTxn", AppConstant.POST,
                reqThali55CreditTxn, ResThali55CreditTxn.class, true, null,
                lastId == null ? getString(R.string.plzwait) : null)
                .executeOnExecutor(txnExecutor, new ReqThali55CreditTxn[0]);
        txnExecutor.shutdown();
    }

    private void showEmptyTransaction() {
        if (transactionAdapter.getItemCount() == 0) {
            tvEmptyTransaction.setVisibility(View.VISIBLE);
        } else {
            tvEmptyTransaction.setVisibility(View.GONE);
        }
    }
}
