/*
 * Shows two paged lists of Yotto winners on one screen, switched by two tab labels: a ListView of
 * general winners and a PlaceHolderView of cashback (CB type) winners grouped under date headers.
 * Both lists fetch pages from the same "consumer/yotto/getYottoWinners" POST endpoint through
 * CommonAsyncTask, each with its own request object, page counter and last-yotto-id cursor. A
 * scroll listener increments a list's page counter before asking for the next page, a failed
 * request rolls the counter back, and a successful one moves the cursor to the last yotto id
 * received; the shared onRequest flag lets only one request of either kind run at a time. The page
 * counters and request objects are static, so every instance shares them, and onDestroy zeroes the
 * counters. Cashback pages become header and row beans that an RxJava chain adds to the view on
 * the main thread and then appends to mThaliWinnerList, which the next cashback request reads for
 * its stop check and for the last date already shown.
 */
package com.telbevel.consumer.fragment;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.mindorks.placeholderview.PlaceHolderView;
import com.telbevel.consumer.HomeActivity;
import com.telbevel.consumer.R;
import com.telbevel.consumer.TelbevelApplication;
import com.telbevel.consumer.adapter.YottoWinnerListAdapter;
import com.telbevel.consumer.apptypeface.AppTypeFace;
import com.telbevel.consumer.async.CommonAsyncTask;
import com.telbevel.consumer.beanyotto.ResGetYotto;
import com.telbevel.consumer.beanyotto.ResThaliWinners;
import com.telbevel.consumer.beanyotto.ThaliWinnerList;
import com.telbevel.consumer.beanyotto.ThaliWinners;
import com.telbevel.consumer.beanyotto.YottoList;
import com.telbevel.consumer.beanyottowinners.ReqYottoWinners;
import com.telbevel.consumer.beanyottowinners.ThaliWinnerBean;
import com.telbevel.consumer.beanyottowinners.YottoType;
import com.telbevel.consumer.constant.AppConstant;
import com.telbevel.consumer.helper.AppSharedPreference;
import com.telbevel.consumer.helper.CheckConnection;
import com.telbevel.consumer.helper.TelbevelHelper;
import com.telbevel.consumer.myinterface.ParserCallbackInterface;
import com.telbevel.consumer.viewholder.ThaliWinnerRowViewHolder;
import com.telbevel.consumer.viewholder.ThaliWinnerSectionViewHolder;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;

/**
 * Registered in initView as the click listener of both tab labels, so onClick decides which of the
 * two lists is visible.
 */
public class YottoWinnerFragment extends Fragment implements View.OnClickListener{

    /**
     * Root of the inflated layout, set in onCreateView; every findViewById in this class,
     * including those run later from callbacks, goes through it.
     */
    private View mView;
    protected TextView allYottoWinnerTv, thaliYottoWinnerTv;
    protected LinearLayout tabLinearLayout;
    protected ListView winnersListView;
    protected FrameLayout yottoWinnerFL;
    protected RelativeLayout thaliWinnerFL;
    protected ProgressBar progressBar;
    private FragmentActivity fragmentActivity;
    private YottoWinnerListAdapter yottoWinnerListAdapter;
    /**
     * Holds only the latest page of general winners, because each response replaces it; the
     * adapter is the one that keeps the rows added across pages.
     */
    private ArrayList<YottoList> mYottoWinnerList = new ArrayList<>();
    /**
     * Every cashback header and row bean shown so far, in display order; a page is appended only
     * after its views have been added, so the stop check and the last date read by the next
     * request cover finished pages only.
     */
    private List<ThaliWinnerBean> mThaliWinnerList = new ArrayList<>();
    /**
     * Cursors sent as lastYottoId: each holds the yotto id of the last item of the last non-empty
     * page of its list, and stays null until the first such page arrives.
     */
    private String lastYottoId = null , lastCBYottoId = null;
    /**
     * Static, so the value is shared by every instance of this fragment; the ListView scroll
     * listener increments it and a failed request decrements it.
     */
    private static int pageNumber;
    /**
     * Static request objects reused for every page: page number, cursor and yotto types are set on
     * them in place rather than rebuilt per request.
     */
    private static ReqYottoWinners reqYottoWinners;
    private static ReqYottoWinners reqYottoCashbackWinner;
    protected PlaceHolderView mThaliWinnerView;
    /**
     * False until the first non-empty page creates the adapter; after that, pages are appended to
     * the existing adapter instead of replacing it.
     */
    private boolean isWinnersListExist = false;
    protected LinearLayout progressBarBaseLL;
    private AppSharedPreference mPreference;
    private ThaliWinnerBean thaliWinnerBeanObject;
    protected TelbevelApplication application;
    private Handler handler;
    /**
     * Static page counter for the cashback list, moved the same way as pageNumber but by the
     * RecyclerView listener and the cashback error path.
     */
    private static int cashbackPageNumber;
    /**
     * Total cashback winners reported by the last cashback response; 0 before any response, which
     * the stop check in getAsyncThaliCBTWinners compares against the stored row count.
     */
    private int totalCashbackResultCount = 0;
    /**
     * Loading row shown under the ListView while a page of general winners is requested.
     */
    private View mProgressBarFooter;
    /**
     * Collects the subscriptions made in setThaliWinnerList so onDestroy can dispose any that are
     * still adding views.
     */
    private CompositeDisposable disposables;
    /**
     * Starts true, so neither scroll listener pages until the first response arrives; a response
     * or a failed request clears it, and each page request sets it again, so one load runs at a
     * time.
     */
    private  Boolean onRequest= true;
    private TelbevelApplication telbevelApplication;
    /**
     * Pages the cashback list; it acts only when scrolling stops, not in onScrolled, so one fling
     * triggers at most one request.
     */
    RecyclerView.OnScrollListener cbListOnScrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            if (newState == RecyclerView.SCROLL_STATE_IDLE) {

                // Requires the PlaceHolderView to use a LinearLayoutManager; the cast throws
                // ClassCastException for any other layout manager.
                LinearLayoutManager layoutManager = LinearLayoutManager.class.cast(recyclerView.getLayoutManager());
                int totalItemCount = layoutManager.getItemCount();
                int lastVisible = layoutManager.findLastVisibleItemPosition();

                // Loads ahead by five rows: with 30 items, a last visible position of 25 gives 30
                // >= 30 and loads, while 24 gives 29 and does not. Header and row views both count
                // as items.
                boolean endHasBeenReached = lastVisible + 5 >= totalItemCount;
                // The size check keeps an empty list, where the end is trivially reached, from
                // starting a page request.
                if (totalItemCount > 0 && endHasBeenReached ) {
                    if (CheckConnection.isConnected()){
                        if(!onRequest){
                            onRequest = true;
                            // The counter moves before the request so the request carries the next
                            // page; onError in getAsyncThaliCBTWinners steps it back if the
                            // request fails.
                            ++cashbackPageNumber;
                            reqYottoCashbackWinner.setPageNumber(cashbackPageNumber);
                            getAsyncThaliCBTWinners();
                        }
                    }else{
                        Toast.makeText(fragmentActivity,getString(R.string.internet_error),Toast.LENGTH_SHORT).show();
                    }
                }
            }
            super.onScrollStateChanged(recyclerView, newState);
        }
        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
        }
    };

    /**
     * Pages the general ListView; onScroll only records positions, and the decision is made when
     * the scroll state changes.
     */
    private AbsListView.OnScrollListener onScrollListener = new AbsListView.OnScrollListener() {

        private int currentFirstVisibleItem;
        private int currentVisibleItemCount;
        private int totalItem;
        private int currentScrollState;

        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
            // Scroll state is stored first because isScrollCompleted checks it together with the
            // positions saved by the last onScroll call.
            this.currentScrollState = scrollState;
            this.isScrollCompleted();
        }
        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            this.currentFirstVisibleItem = firstVisibleItem;
            this.currentVisibleItemCount = visibleItemCount;
            this.totalItem = totalItemCount;
        }
        private void isScrollCompleted() {
            // True only when the last row, footer included, is on screen and scrolling has
            // stopped: with 20 items, first visible 12 and 8 visible, 20 - 12 equals 8, so the
            // next page is requested.
            if (((this.totalItem - this.currentFirstVisibleItem) == this.currentVisibleItemCount) && (this.currentScrollState == SCROLL_STATE_IDLE)) {
                if (CheckConnection.isConnected()){
                    if(!onRequest){
                        onRequest = true;
                        // As with the cashback list, the page number is raised before the request
                        // and rolled back by onError if the request fails.
                        ++pageNumber;
                        reqYottoWinners.setPageNumber(pageNumber);
                        getAsyncWinnerList();
                    }
                }else{
                    Toast.makeText(fragmentActivity,getString(R.string.internet_error),Toast.LENGTH_SHORT).show();
                }
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Any failure while getting the application or setting the crash reporting property is
        // printed and ignored, so fragment creation still continues.
        try{
            telbevelApplication = (TelbevelApplication) TelbevelApplication.getmContext();
            telbevelApplication.setCrashlyticsProperty(getActivity() , this);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mView= inflater.inflate(R.layout.fragment_yotto_winners,container,false);
        /**
         * init View
         */
        initView();
        fragmentActivity = getActivity();
        mPreference = AppSharedPreference.getInstance(application);
        allYottoWinnerTv.setTypeface(AppTypeFace.getInstance(application).getRobotoRegularTypeface());
        thaliYottoWinnerTv.setTypeface(AppTypeFace.getInstance(application).getRobotoRegularTypeface());
        /*
         * create disposable container
         * */
        disposables = new CompositeDisposable();
        /*
         * FROM THALI WORLD
         * */
        tabLinearLayout.setVisibility(View.VISIBLE);
        mThaliWinnerView = mView.findViewById(R.id.list_thali_winners);
        // Cashback request built fresh for each view; the user id is sent only when the stored id
        // is neither null nor empty.
        reqYottoCashbackWinner = new ReqYottoWinners();
        if (mPreference.getUserId() != null && !mPreference.getUserId().equalsIgnoreCase("")) {
            reqYottoCashbackWinner.setUserId(mPreference.getUserId());
        }
        reqYottoCashbackWinner.setLastYottoId(lastCBYottoId);
        reqYottoCashbackWinner.setPageNumber(pageNumber);
        handler = new Handler(Looper.getMainLooper());

        application = (TelbevelApplication) TelbevelApplication.getmContext();
        ((HomeActivity)getActivity()).setHomeScreenHeader("Yotto Winners");
        ((HomeActivity)getActivity()).setMenuButtonVisibility(false);
        // General winners request, built the same way; the yotto types are filled in by
        // getAsyncWinnerList on its first call.
        reqYottoWinners = new ReqYottoWinners();
        if (mPreference.getUserId()!=null && !mPreference.getUserId().equalsIgnoreCase("")){
            reqYottoWinners.setUserId(mPreference.getUserId());
        }
        reqYottoWinners.setLastYottoId(lastYottoId);
        reqYottoWinners.setPageNumber(pageNumber);

        // Order matters: addLoaderViewInList inflates the footer that getAsyncWinnerList adds, and
        // attaches the cashback scroll listener to mThaliWinnerView found above.
        initializeUI();
        addLoaderViewInList();
        // Only the general list is loaded on open; the cashback list loads the first time its tab
        // is chosen.
        getAsyncWinnerList();
        return mView;
    }


    /**
     * initializing view
     */
    private void initView(){
        // Looks up the tab labels, both list containers and the two progress indicators, and makes
        // this fragment the click listener of both tabs.
        allYottoWinnerTv = (TextView) mView.findViewById(R.id.all_yotto_winners_tv);
        thaliYottoWinnerTv = (TextView) mView.findViewById(R.id.thali_yotto_winner_tv);

        tabLinearLayout = (LinearLayout) mView.findViewById(R.id.lltab);
        winnersListView =  (ListView) mView.findViewById(R.id.listwinners);

        yottoWinnerFL =  mView.findViewById(R.id.yotto_winner_fl);
        thaliWinnerFL =  mView.findViewById(R.id.thali_winner_rl);

        progressBar =  mView.findViewById(R.id.progressBar);
        progressBarBaseLL = mView.findViewById(R.id.progress_bar_base);

        allYottoWinnerTv.setOnClickListener(this);
        thaliYottoWinnerTv.setOnClickListener(this);
    }

    private void initializeUI(){
        // Only the sub-header typeface is set here; the title text itself is set through
        // HomeActivity in onCreateView.
        TextView title=((TextView)mView.findViewById(R.id.txt_subheader));
        title.setTypeface(AppTypeFace.getInstance(fragmentActivity).getRobotoMediumTypeface());

    }

    private void addLoaderViewInList(){
        LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(
                Context.LAYOUT_INFLATER_SERVICE);
        // Inflated without a parent so the same view can be added to and removed from the ListView
        // footer for each request.
        mProgressBarFooter = inflater.inflate(R.layout.load_more, null, false);

        winnersListView.setTextFilterEnabled(true);
        // The ListView uses the AbsListView listener and the PlaceHolderView the RecyclerView
        // listener, so each list pages only itself.
        winnersListView.setOnScrollListener(onScrollListener);
        mThaliWinnerView.addOnScrollListener(cbListOnScrollListener);
    }

    /**
     * Getting  Yotto Winners list
     */
    public void getAsyncWinnerList() {
        if(CheckConnection.isConnected()) {
            try {
                // Adding only when no footer is present keeps repeated requests from stacking
                // several loading rows.
                if (winnersListView.getFooterViewsCount()==0){
                    winnersListView.addFooterView(mProgressBarFooter);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            ParserCallbackInterface parserCallbackInterface = new ParserCallbackInterface() {
                @Override
                public void onSuccess(Object response) {
                    progressBar.setVisibility(View.GONE);

                    if (response != null) {
                        if (response instanceof ResGetYotto) {
                            ResGetYotto resGetYottoWinners = (ResGetYotto) response;
                            // Cleared as soon as a page of the expected type arrives, whether or
                            // not it holds any winners, so scrolling can ask again.
                            onRequest = false;

                            // The footer is removed 500 ms later on the main looper instead of at
                            // once, so the new rows can be laid out before the loading row
                            // disappears.
                            removeFooterInView();
                            if (resGetYottoWinners.getYottoList() != null && resGetYottoWinners.getYottoList().size() > 0) {
                                winnersListView.setVisibility(View.VISIBLE);
                                mYottoWinnerList =  new ArrayList<>();
                                mYottoWinnerList.addAll(resGetYottoWinners.getYottoList());
                                setYottoWinnerListView();
                                mView.findViewById(R.id.tvCenter).setVisibility(View.GONE);
                            } else if (isWinnersListExist) {
                                mView.findViewById(R.id.tvCenter).setVisibility(View.GONE);
                            } else {
                                mView.findViewById(R.id.tvCenter).setVisibility(View.VISIBLE);
                            }
                        }
                    } else {
                        // A null response goes through onError so the page counter is rolled back
                        // and the flag cleared like any other failure.
                        onError(null, 0);
                    }
                }

                @Override
                public void onError(Exception e, int errorCode) {
                    progressBar.setVisibility(View.GONE);
                    // Rolls back the page the scroll listener advanced: if page 3 fails, the
                    // counter returns to 2 and the next scroll to the end asks for 3 again. Page 0
                    // is never decremented.
                    if (pageNumber > 0) {
                        --pageNumber;
                        reqYottoWinners.setPageNumber(pageNumber);
                    }
                    onRequest = false;
                }
            };
            // Filled in only when the request has no types; because the request object is reused,
            // later pages send the same five types.
            if (reqYottoWinners.getYottoType() == null || reqYottoWinners.getYottoType().size() <= 0) {
                List<String> list = new ArrayList<>();
                list.add(YottoType.CITY.name());
                list.add(YottoType.CTRY.name());
                list.add(YottoType.QCK.name());
                list.add(YottoType.RESPN.name());
                list.add(YottoType.SYS.name());
                reqYottoWinners.setYottoType(list);
            }
            // Each call creates a new cached thread pool to run the task; the response comes back
            // through the callback above.
            new CommonAsyncTask<>(fragmentActivity, parserCallbackInterface, "consumer/yotto/getYottoWinners", AppConstant.POST, reqYottoWinners, ResGetYotto.class, false, null, null).executeOnExecutor(Executors.newCachedThreadPool());
        }else{
            // Offline, only the progress bar is hidden; no request is sent.
            progressBar.setVisibility(View.GONE);
        }
    }

    private void removeFooterInView(){
        // Runs on the main looper through the handler created in onCreateView, so the footer is
        // removed on the UI thread.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                winnersListView.removeFooterView(mProgressBarFooter);
            }
        },500);
    }

    private void setYottoWinnerListView() {
        // Both branches set the cursor from the last winner of this page; the caller has already
        // checked that the page is not empty.
        if (isWinnersListExist) {
            fragmentActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    lastYottoId = mYottoWinnerList.get(mYottoWinnerList.size() - 1).getYottoId();
                    reqYottoWinners.setLastYottoId(lastYottoId);
                    // Appends the page to the rows the adapter already holds rather than replacing
                    // them.
                    yottoWinnerListAdapter.addMoreWinners(mYottoWinnerList);
                    yottoWinnerListAdapter.notifyDataSetChanged();
                }
            });

        } else {
            fragmentActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    isWinnersListExist = true;
                    lastYottoId = mYottoWinnerList.get(mYottoWinnerList.size() - 1).getYottoId();
                    reqYottoWinners.setLastYottoId(lastYottoId);
                    // The first page creates the adapter; the flag set above sends every later
                    // page to addMoreWinners.
                    yottoWinnerListAdapter = new YottoWinnerListAdapter(fragmentActivity, mYottoWinnerList, YottoWinnerFragment.this);
                     winnersListView.setAdapter(yottoWinnerListAdapter);
                    yottoWinnerListAdapter.notifyDataSetChanged();
                }
            });
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The counters are static, so they are zeroed here for the next instance of this fragment.
        cashbackPageNumber = 0;
        try {
            // Disposing stops any RxJava chain from setThaliWinnerList that is still adding
            // cashback views after the fragment is gone.
            disposables.clear();
            disposables.dispose();
            yottoWinnerListAdapter.clearViews();

            pageNumber = 0;
            reqYottoWinners = null;
            mThaliWinnerList = null;
            application.freeMemory();
        } catch(Exception e){
            e.printStackTrace();
        }
    }

    /**
     * SHOW FULL IMAGE BY FRAGMENT*/
    public void showFullImage(String fileUrl) {

        //replacing fragment scale window
        ScaleImageViewFragment scaleImageViewFragment = new ScaleImageViewFragment();
        // Passes the image url under "img" and "UPLOAD" under "fragment" to a new
        // ScaleImageViewFragment, which replaces whatever R.id.containerFull holds; commit
        // schedules the change rather than running it at once.
        FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
        Bundle bundle = new Bundle();
        bundle.putString("fragment","UPLOAD");
        bundle.putString("img",fileUrl);
        scaleImageViewFragment.setArguments(bundle);
        fragmentManager.beginTransaction().replace(R.id.containerFull, scaleImageViewFragment).commit();
    }

    /*
    * OnClick
    * */
    @Override
    public void onClick(View v) {
        // Each tab restyles both labels so that the chosen one is filled and the other outlined,
        // then shows its own container.
        switch (v.getId()){
            case R.id.all_yotto_winners_tv:
                allYottoWinnerTv.setTextColor(getResources().getColor(R.color.white));
                allYottoWinnerTv.setBackgroundResource(R.drawable.left_rounded_fill);
                thaliYottoWinnerTv.setTextColor(getResources().getColor(R.color.splash_bg));
                thaliYottoWinnerTv.setBackgroundResource(R.drawable.rightrounded_rectangle);
                yottoWinnerFL.setVisibility(View.VISIBLE);
                thaliWinnerFL.setVisibility(View.GONE);
                // Re-attaches the ListView scroll listener each time the general tab is chosen.
                winnersListView.setOnScrollListener(onScrollListener);
                break;

            case R.id.thali_yotto_winner_tv:
                thaliYottoWinnerTv.setTextColor(getResources().getColor(R.color.white));
                thaliYottoWinnerTv.setBackgroundResource(R.drawable.right_rounded_fill);
                allYottoWinnerTv.setTextColor(getResources().getColor(R.color.splash_bg));
                allYottoWinnerTv.setBackgroundResource(R.drawable.leftrounded_rectangle);
                yottoWinnerFL.setVisibility(View.GONE);
                // The cashback tab reuses views already added and only fetches when the
                // PlaceHolderView is empty; the container is then shown by setThaliWinnerList once
                // the first page has been added.
                if(mThaliWinnerView.getAllViewResolvers() != null && mThaliWinnerView.getAllViewResolvers().size()  > 0 ) {
                    thaliWinnerFL.setVisibility(View.VISIBLE);
                } else {
                    progressBar.setVisibility(View.VISIBLE);
                    getAsyncThaliCBTWinners();
                }
                break;

            default:
                break;
        }


    }

    /**
     * Getting Thali Yotto Winners list
     */
    private void getAsyncThaliCBTWinners() {
        // Offline, the spinner is hidden and nothing is requested.
        if (CheckConnection.isConnected()) {
            // Loading stops once the stored count reaches the server's total, e.g. total 40 with
            // 40 stored returns here; a null or empty list always loads. Only rows are counted,
            // not the section headers the stored list also holds.
            if (!(mThaliWinnerList == null || mThaliWinnerList.size() <= 0 || countStoredCashbackWinners()<totalCashbackResultCount)) {
                onRequest = false;
                return;
            }

            try {
                // The overlay spinner shows for every cashback request, while progressBar is shown
                // only for the first load from the tab.
                progressBarBaseLL.setVisibility(View.VISIBLE);
            } catch (Exception e){
                e.printStackTrace();
            }

            ParserCallbackInterface parserCallbackInterface = new ParserCallbackInterface() {
                @Override
                public void onSuccess(Object response) {

                    if (response != null) {
                        if (response instanceof ResThaliWinners) {
                            String prevDate = null;
                            // The date of the last stored bean lets a new page skip the header for
                            // a date already shown at the bottom of the list.
                            if(mThaliWinnerList != null &&  mThaliWinnerList.size() > 0) {
                                prevDate = TelbevelHelper.getDateINDayMonthYear(mThaliWinnerList.get(mThaliWinnerList.size()-1).getWinDate());
                            }

                            ResThaliWinners resThaliWinners = (ResThaliWinners) response;
                            // Saved on each response so the next call's stop check compares
                            // against the latest total the server reports.
                            totalCashbackResultCount = resThaliWinners.getTotalResultCount();
                            onRequest = false;

                            // The spinners are hidden 200 ms later on the main looper, while the
                            // page is turned into beans right away.
                            handler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    progressBar.setVisibility(View.GONE);
                                    progressBarBaseLL.setVisibility(View.GONE);
                                }
                            },200);

                            List<ThaliWinnerBean> mYottoCBWinnerList = new ArrayList<>();

                            if (resThaliWinners.getThaliWinnersList() != null  && resThaliWinners.getThaliWinnersList().size() > 0 ) {

                                // Empty at the start of each page, so the first group of a page is
                                // always checked for a header.
                                String prevYottoId = "";
                                for (ThaliWinners thaliWinners : resThaliWinners.getThaliWinnersList()) {

                                    // A date header is added only when the group's yotto id
                                    // differs from the previous group's and its first winner's
                                    // date differs from the last date shown.
                                    if(!prevYottoId.equalsIgnoreCase(thaliWinners.getYottoId())) {
                                        if (thaliWinners.getYottoWinners() != null && thaliWinners.getYottoWinners().size() > 0) {
                                            try {
                                                // For groups A and B on day D1 and C on day D2, with
                                                // no earlier date, the page becomes header D1, rows
                                                // of A, rows of B, header D2, rows of C. A failure
                                                // while building a header is swallowed, which skips
                                                // that header but not the rows.
                                                if ((prevDate == null || !prevDate.equalsIgnoreCase(TelbevelHelper.getDateINDayMonthYear(thaliWinners.getYottoWinners().get(0).getWinDate())))) {
                                                    thaliWinnerBeanObject = new ThaliWinnerBean<>(new ThaliWinnerSectionViewHolder(application, thaliWinners.getYottoWinners().get(0)), thaliWinners.getYottoWinners().get(0).getWinDate());
                                                    mYottoCBWinnerList.add(thaliWinnerBeanObject);
                                                    prevDate = TelbevelHelper.getDateINDayMonthYear(thaliWinners.getYottoWinners().get(0).getWinDate());
                                                }
                                            } catch (Exception e) {}
                                        }
                                    }

                                    if(thaliWinners.getYottoWinners() != null && thaliWinners.getYottoWinners().size() > 0 ) {
                                        for (ThaliWinnerList thaliWinnerList : thaliWinners.getYottoWinners()) {
                                            // Every row of a group carries the group's first
                                            // winner's date, not its own.
                                            thaliWinnerBeanObject = new ThaliWinnerBean<>(new ThaliWinnerRowViewHolder(application, thaliWinnerList), thaliWinners.getYottoWinners().get(0).getWinDate());
                                            mYottoCBWinnerList.add(thaliWinnerBeanObject);
                                        }
                                    }

                                    prevYottoId = thaliWinners.getYottoId();
                                }

                                // Cursor for the next cashback request: the yotto id of the last
                                // group in this page. An empty page leaves both the cursor and the
                                // view unchanged.
                                lastCBYottoId = resThaliWinners.getThaliWinnersList().get(resThaliWinners.getThaliWinnersList().size() - 1).getYottoId();
                                setThaliWinnerList(mYottoCBWinnerList);
                            }
                        }
                    } else {
                        onError(null, 0);
                    }
                }

                @Override
                public void onError(Exception e, int errorCode) {
                    progressBar.setVisibility(View.GONE);
                    progressBarBaseLL.setVisibility(View.GONE);
                    // Same rollback as the general list: the advanced cashback page is undone so
                    // the next scroll asks for it again.
                    if (cashbackPageNumber > 0) {
                        --cashbackPageNumber;
                        reqYottoCashbackWinner.setPageNumber(cashbackPageNumber);
                    }
                    onRequest = false;
                }
            };
            // Cashback requests ask only for the CB type; like the general request, the list is
            // set once and reused.
            if (reqYottoCashbackWinner.getYottoType() == null || reqYottoCashbackWinner.getYottoType().size() <= 0) {
                List<String> list = new ArrayList<>();
                list.add(YottoType.CB.name());
                reqYottoCashbackWinner.setYottoType(list);
            }
            // The cursor is set before every request because it lives in a field, while the
            // request object is static and shared.
            reqYottoCashbackWinner.setLastYottoId(lastCBYottoId);
            new CommonAsyncTask<>(fragmentActivity, parserCallbackInterface, "consumer/yotto/getYottoWinners", AppConstant.POST, reqYottoCashbackWinner, ResThaliWinners.class, false, null, null).executeOnExecutor(Executors.newCachedThreadPool());
        } else {
            progressBar.setVisibility(View.GONE);
        }
    }


    /**
     * Counts only row beans, skipping section headers: 2 headers and 10 rows give 10, which is
     * what the server total is compared with.
     */
    private int countStoredCashbackWinners() {
        int count = 0;
        for (ThaliWinnerBean bean : mThaliWinnerList) {
            if (bean.getCardView() instanceof ThaliWinnerRowViewHolder) {
                count++;
            }
        }
        return count;
    }

    /**
     * Adding Thali Winner items to the list view
     * @param mThaliWinner section and row items to add
     */
    private void setThaliWinnerList(List<ThaliWinnerBean> mThaliWinner) {
        // The list is split into single beans and delivered on the main thread, so each view is
        // added in the order the beans were built.
        Observable.just(mThaliWinner)
                .subscribeOn(Schedulers.io())
                .flatMap(new Function<List<ThaliWinnerBean>, Observable<ThaliWinnerBean>>() {
                    @Override
                    public Observable<ThaliWinnerBean> apply(List<ThaliWinnerBean> thaliWinnerBeans) {
                        return Observable.fromIterable(thaliWinnerBeans);
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ThaliWinnerBean>() {

                    @Override
                    public void onSubscribe(@NonNull Disposable d) {
                        // Registered so onDestroy can dispose the chain if the fragment goes away
                        // mid-delivery.
                        disposables.add(d);
                    }

                    @Override
                    public void onNext(@NonNull ThaliWinnerBean thaliWinnerBean) {
                        try{
                            // A failure adding one view is printed and the remaining beans are
                            // still added.
                            mThaliWinnerView.addView(thaliWinnerBean.getCardView());
                        } catch(Exception e){
                            e.printStackTrace();
                        }

                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                        e.printStackTrace();

                        try {
                            // After an error the view is refreshed to show whatever was added
                            // before it.
                            mThaliWinnerView.refresh();
                        } catch (Exception ee){
                            ee.printStackTrace();
                        }
                    }

                    @Override
                    public void onComplete() {

                        try {

                            // The cashback container is shown only once it holds at least one
                            // view; otherwise just the empty message is hidden.
                            if(mThaliWinnerView.getAllViewResolvers() != null && mThaliWinnerView.getAllViewResolvers().size()  > 0 ) {
                                thaliWinnerFL.setVisibility(View.VISIBLE);
                            } else {
                                mView.findViewById(R.id.tvCenter).setVisibility(View.GONE);
                            }

                            mThaliWinnerView.refresh();
                            // The page joins the stored list only after its views are in place, so
                            // the count and last date used by the next request match what is on
                            // screen.
                            mThaliWinnerList.addAll(mThaliWinner);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
    }
}
