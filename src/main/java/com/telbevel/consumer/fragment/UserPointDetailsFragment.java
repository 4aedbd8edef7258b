/*
 * Shows the user's personal and group point totals and a list of point transactions. Transactions
 * cached in the local database are shown at once, then the server is asked for changes since the
 * stored last sync time. New transactions are put before the cached ones in a fresh adapter, the
 * returned sync time is stored, and after a short delay the points table is cleared and rewritten
 * with the merged list.
 */
package com.telbevel.consumer.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.telbevel.consumer.HomeActivity;
import com.telbevel.consumer.R;
import com.telbevel.consumer.TelbevelApplication;
import com.telbevel.consumer.adapter.UserPointDetailAdapter;
import com.telbevel.consumer.apptypeface.AppTypeFace;
import com.telbevel.consumer.async.CommonAsyncTask;
import com.telbevel.consumer.beanuserpointdetail.PointTransactionDetail;
import com.telbevel.consumer.beanuserpointdetail.Points;
import com.telbevel.consumer.beanuserpointdetail.ReqUserPointDetail;
import com.telbevel.consumer.beanuserpointdetail.ResUserPointDetail;
import com.telbevel.consumer.constant.AppConstant;
import com.telbevel.consumer.constant.AppNetworkConstant;
import com.telbevel.consumer.database.DatabaseHelper;
import com.telbevel.consumer.helper.AppSharedPreference;
import com.telbevel.consumer.helper.CheckConnection;
import com.telbevel.consumer.helper.ToastMessage;
import com.telbevel.consumer.myinterface.ParserCallbackInterface;

import java.util.ArrayList;

public class UserPointDetailsFragment extends Fragment {

    private View mView;
    /**
     * Rows behind the list; on a successful response this is replaced with a new list rather than
     * appended to.
     */
    private ArrayList<PointTransactionDetail> mUserPointDetailBeans;
    private UserPointDetailAdapter mUserPointDetailAdapter;
    private ListView mListPoints;
    private DatabaseHelper mHelper;
    private TelbevelApplication telbevelApplication;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try
        {
            telbevelApplication =(TelbevelApplication) TelbevelApplication.getmContext();
            telbevelApplication.setCrashlyticsProperty(getActivity(),this);
        }
        catch (Exception e)
        {
            e.printStackTrace();;
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated with a null parent, so layout attributes on the layout's root element are not
        // applied.
        mView=inflater.inflate(R.layout.fragment_user_point_detail,null);
        // Must run first: it creates mHelper, which the next line reads.
        intializeView();
        // Cached rows are shown before the request goes out; the request is sent in both branches.
        if (mHelper.getPointTransactionDetails() != null && mHelper.getPointTransactionDetails().size() > 0) {
            mUserPointDetailBeans=(ArrayList<PointTransactionDetail>)mHelper.getPointTransactionDetails();
            mUserPointDetailAdapter = new UserPointDetailAdapter(getActivity(),mUserPointDetailBeans,this);
            mListPoints.setAdapter(mUserPointDetailAdapter);
            hitGetUserPointsDetail();
        } else {
            hitGetUserPointsDetail();
        }

        ((HomeActivity)getActivity()).setMenuButtonVisibility(false);
        return mView;
    }

    private void intializeView(){
        mListPoints= (ListView) mView.findViewById(R.id.listPointsDetails);
        mHelper=new DatabaseHelper();
        AppTypeFace appFont=AppTypeFace.getInstance(getActivity());
        ((TextView)mView.findViewById(R.id.txtPersonal)).setTypeface(appFont.getRobotoMediumTypeface());
        ((TextView)mView.findViewById(R.id.txtPersonalPointsVal)).setTypeface(appFont.getRobotoMediumTypeface());
        ((TextView)mView.findViewById(R.id.txtGroup)).setTypeface(appFont.getRobotoMediumTypeface());
        ((TextView)mView.findViewById(R.id.txtGroupPointVal)).setTypeface(appFont.getRobotoMediumTypeface());

        mView.findViewById(R.id.btn_tell_me).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the explanation screen in the main container and adds it to the back
                // stack, so Back returns to the points list.
                FragmentManager fm = getFragmentManager();
                FragmentTransaction fragmentTransaction = fm.beginTransaction();
                fragmentTransaction.replace(R.id.container, new PointsYumiesFragment());
                fragmentTransaction.addToBackStack(null);
                fragmentTransaction.commit();
                ((HomeActivity)getActivity()).setHomeScreenHeader("Points/ Yummies");
            }
        });
    }



    private void hitGetUserPointsDetail(){
        if (CheckConnection.isConnected()) {
            ReqUserPointDetail reqUserPointDetail = new ReqUserPointDetail();
            String prog_message="Please wait...";
            // With a stored sync time the request asks only for changes since then and passes no
            // progress message; a first load with no sync time passes "Please wait..." instead.
            if (AppSharedPreference.getInstance(getActivity()).getLastSyncTime() != null && !AppSharedPreference.getInstance(getActivity()).getLastSyncTime().equalsIgnoreCase("")) {
                reqUserPointDetail.setLastSyncTime(AppSharedPreference.getInstance(getActivity()).getLastSyncTime());
                prog_message=null;
            }
            reqUserPointDetail.setUserId(AppSharedPreference.getInstance(getActivity()).getUserId());
            CommonAsyncTask commonAsyncTaskUploadReceipt = new CommonAsyncTask<>(getActivity(), new ParserCallbackInterface() {
                @Override
                public void onSuccess(Object response) {
                    if (response != null && response instanceof ResUserPointDetail) {
                        // A response that arrives after the fragment is detached is dropped, since
                        // its views and activity are no longer usable.
                        if(isAdded())
                        {
                            ResUserPointDetail resUserPointDetail = (ResUserPointDetail) response;
                            if (resUserPointDetail.getStatusCode() == AppNetworkConstant.SUCCESS) {

                                // Totals are updated on every successful response, even when no
                                // new transactions come back.
                                Points points=resUserPointDetail.getPoints();
                                ((TextView)mView.findViewById(R.id.txtPersonalPointsVal)).setText(String.valueOf(points.getUserPoints()));
                                ((TextView)mView.findViewById(R.id.txtGroupPointVal)).setText(String.valueOf(points.getGroupPoints()));
                                mUserPointDetailBeans=new ArrayList<>();
                                mUserPointDetailBeans.addAll(points.getPointTransactionDetails());
                                // With no new transactions the list keeps its cached adapter and
                                // the stored sync time is not advanced.
                                if(mUserPointDetailBeans!=null && mUserPointDetailBeans.size()>0)
                                {
                                    savePointsData(mUserPointDetailBeans,resUserPointDetail.getLastSyncTime());
                                }
                            }
                        }

                    }
                }

                @Override
                public void onError(Exception error, int errorCode) {
                }
            }, "consumer/profile/getUserPointDetails", AppConstant.POST, reqUserPointDetail, ResUserPointDetail.class, true, null, prog_message);
            commonAsyncTaskUploadReceipt.execute();
        } else {
            ToastMessage.getInstance(getActivity()).showLongMessage(getResources().getString(R.string.pleaseEnableInternetConnectionMsg));
        }
    }
    private void savePointsData(final ArrayList<PointTransactionDetail> userPointDetailBeans, String lastSyncTime)
    {

        if (mHelper.getPointTransactionDetails() != null) {
            // Cached rows are appended after the new ones, so new transactions come first; 2 new
            // and 5 cached rows give 7 rows with the new ones at positions 0 and 1.
            userPointDetailBeans.addAll(mHelper.getPointTransactionDetails());
        }
        mUserPointDetailAdapter = new UserPointDetailAdapter(getActivity(),userPointDetailBeans,this);
        mListPoints.setAdapter(mUserPointDetailAdapter);
        // Saved before the table is rewritten, so the next request starts from this response's
        // sync time.
        AppSharedPreference.getInstance(getActivity()).setLastSyncTime(lastSyncTime);

        // Handler() binds to the looper of the calling thread; the table rewrite runs 200 ms
        // later, after the merged list is already shown.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // Clearing before reinserting leaves the table holding exactly the merged list
                // that is displayed.
                mHelper.clearPointsTable();
                if(userPointDetailBeans!=null && userPointDetailBeans.size()>0) {
                    for (int i = 0; i < userPointDetailBeans.size(); i++) {
                        mHelper.setPointTable(userPointDetailBeans.get(i));
                    }
                }
            }
        }, 200);

    }

    /**
     * Runs on every resume: sets the points header, shows the back button and turns off the drawer
     * animation.
     */
    @Override
    public void onResume() {

            ((HomeActivity)getActivity()).setHomeScreenHeader(getString(R.string.pointsYumies));
            ((HomeActivity)getActivity()).setBackButtonVisibility(true);
            ((HomeActivity)getActivity()).setDrawerAnimation(false);
             super.onResume();

    }
}
