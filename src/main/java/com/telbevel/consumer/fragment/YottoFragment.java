/*
 * Fetches a list of yotto items from the "consumer/yotto/getYottos" endpoint and shows them in a
 * ViewPager, with the user's stored points in a header. onCreateView inflates the layout and runs
 * initializeVariable, which loads the preference and typeface singletons and wires the clicks. It
 * then runs callYottowebservice if the user has a location or a user id. On success, each fetch
 * refills the shared myottoList in place, runs UpdateYotto to save some items and prefetch their
 * images, and rebuilds the pager with one ViewYottoFragment per entry, jumping to a matching yotto
 * id when one is set. The public methods read the list, change points or replace the
 * R.id.container fragment.
 */
package com.telbevel.consumer.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.fragment.app.FragmentTransaction;
import androidx.viewpager.widget.ViewPager;

import com.appsflyer.AppsFlyerLib;
import com.squareup.picasso.Picasso;
import com.telbevel.consumer.HomeActivity;
import com.telbevel.consumer.R;
import com.telbevel.consumer.TelbevelApplication;
import com.telbevel.consumer.apptypeface.AppTypeFace;
import com.telbevel.consumer.async.CommonAsyncTask;
import com.telbevel.consumer.beanyotto.LocationYotto;
import com.telbevel.consumer.beanyotto.ReqGetYotto;
import com.telbevel.consumer.beanyotto.ResGetYotto;
import com.telbevel.consumer.beanyotto.YottoList;
import com.telbevel.consumer.constant.AppConstant;
import com.telbevel.consumer.database.DatabaseHelper;
import com.telbevel.consumer.helper.AppSharedPreference;
import com.telbevel.consumer.helper.CheckConnection;
import com.telbevel.consumer.helper.TelbevelHelper;
import com.telbevel.consumer.myinterface.ParserCallbackInterface;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;

public class YottoFragment extends Fragment implements View.OnClickListener {
    private TelbevelApplication telbevelApplication;
    private Activity mactivity;
    private View mview;
    private AppTypeFace mApptypeface;
    private ViewPager mPager;
    private ScreenSlidePagerAdapter mPagerAdapter;
    private AppSharedPreference mprefernce;
    private int position;
    /**
     * Created once in onCreate and cleared and refilled in place by every successful fetch; the
     * adapter's getCount and getYottoList read this same instance, so it must not be reassigned.
     */
    private ArrayList<YottoList> myottoList;

    /**
     * Copies the stored points string into the header only when it is non-empty; only then does it
     * set AppConstant.mHandleToatalPoints to true, otherwise the flag is left as it was.
     */
    public void setYottoPoints() {
        if (mprefernce.getUserPoints() != null && !mprefernce.getUserPoints().equalsIgnoreCase("")) {
            ((TextView) mview.findViewById(R.id.txtPersonalPointsVal)).setText(mprefernce.getUserPoints());
            AppConstant.mHandleToatalPoints=true;
        }
    }

    /**
     * Subtracts yottoPts from the stored points and writes the result to both the header and
     * preferences, e.g. stored "120" with yottoPts 50 gives "70".
     */
    public void UpdateYottoPoints(int yottoPts) {
        // Integer.parseInt throws NumberFormatException when the stored points are null, empty or
        // not an integer, and then neither the text nor the preference is changed.
        int pointsBefore = Integer.parseInt(mprefernce.getUserPoints());
        int updatedPoints = pointsBefore - yottoPts;
        ((TextView) mview.findViewById(R.id.txtPersonalPointsVal)).setText(updatedPoints + "");
        mprefernce.setUserPoints(updatedPoints + "");
    }

    /**
     * Builds the same request as callYottowebservice, but it always attaches a location built from
     * the stored area and coordinates, passes no progress text, and takes the yotto to jump to
     * from YottoId instead of preferences; it does nothing when offline.
     */
    public void callUpdatedYottowebservice(final String YottoId) {
        if (CheckConnection.isConnected()) {
            // Clearing the stored yotto id here means a later callYottowebservice will not jump to
            // a stored item.
            mprefernce.setYottoId("");
            final ReqGetYotto yotto = new ReqGetYotto();
            // Each empty or null preference becomes an explicit null on the request rather than an
            // empty string; the same pattern is used for every location field below.
            if (null != mprefernce.getUserId() && !mprefernce.getUserId().equalsIgnoreCase("")) {
                yotto.setUserId(mprefernce.getUserId());
            } else {
                yotto.setUserId(null);
            }
            yotto.setIpAddress(TelbevelHelper.getIPAddress(true));
            yotto.setThinResponse(false);
            if (null != mprefernce.getPhone_number() && !mprefernce.getPhone_number().equalsIgnoreCase("")) {
                yotto.setPrimaryMobile(mprefernce.getPhone_number());
            }
            LocationYotto location = new LocationYotto();
            if (null != mprefernce.getFdmAreaCountryCode() && !mprefernce.getFdmAreaCountryCode().equalsIgnoreCase("")) {
                location.setCountryCode(mprefernce.getFdmAreaCountryCode());
            } else {
                location.setCountryCode(null);
            }
            if (null != mprefernce.getFdmAreaId() && !mprefernce.getFdmAreaId().equalsIgnoreCase(""))
                location.setFdmAreaId(mprefernce.getFdmAreaId());
            else
                location.setFdmAreaId(null);
            if (null != mprefernce.getLatitude() && !mprefernce.getLatitude().equalsIgnoreCase(""))
                location.setUserLatitude(mprefernce.getLatitude());
            else
                location.setUserLatitude(null);

            if (null != mprefernce.getLongitude() && !mprefernce.getLongitude().equalsIgnoreCase(""))
                location.setUserLongitude(mprefernce.getLongitude());
            else
                location.setUserLongitude(null);
            yotto.setLocation(location);
            ParserCallbackInterface callbackInterface = new ParserCallbackInterface() {
                @Override
                public void onSuccess(Object object) {
                    if (null != object && object instanceof ResGetYotto) {
                        // Clearing before adding means the adapter count reflects only the latest
                        // response; a null list from the server leaves it empty.
                        myottoList.clear();
                        if (null != ((ResGetYotto) object).getYottoList()) {
                            myottoList.addAll(((ResGetYotto) object).getYottoList());
                        }
                        // run() is called directly, so the database saves happen on the calling
                        // thread before the pager is rebuilt, not on a new thread.
                        new UpdateYotto(myottoList).run();
                        if (myottoList.size() > 0) {
                            mview.findViewById(R.id.tv_No_yotto).setVisibility(View.GONE);
                            // Page 0 is shown first; if an entry's id matches YottoId
                            // (case-insensitive, e.g. "b" matches "B" at index 1), a second
                            // adapter replaces it and the pager jumps to that index without
                            // animation, stopping at the first match; with no match the pager
                            // stays on page 0.
                            initializeAdapter();
                            for (int i = 0; i < myottoList.size(); i++) {
                                if (myottoList.get(i).getYottoId().equalsIgnoreCase(YottoId)) {
                                    mPager.setOffscreenPageLimit(0);
                                    mPagerAdapter = new ScreenSlidePagerAdapter(getChildFragmentManager());
                                    mPager.setAdapter(mPagerAdapter);
                                    mPager.setCurrentItem(i, false);
                                    return;
                                }
                            }

                        } else {
                            // With an empty response the "no yotto" view is shown and the old
                            // adapter is notified; its getCount now reads zero from the cleared
                            // list, so stale pages are dropped.
                            mview.findViewById(R.id.tv_No_yotto).setVisibility(View.VISIBLE);
                            if (null != mPagerAdapter) {
                                mPagerAdapter.notifyDataSetChanged();
                            }
                        }
                    }
                }

                @Override
                public void onError(Exception e, int statusCode) {

                }
            };
            // Each call creates a new cached thread pool and runs the task on it, with ResGetYotto
            // as the expected response type.
            new CommonAsyncTask<>(getActivity(), callbackInterface, "consumer/yotto/getYottos", AppConstant.POST, yotto, ResGetYotto.class, false, null, null)
                    .executeOnExecutor(Executors.newCachedThreadPool());
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Kept for initializeVariable, which gets the typeface and preference singletons from it,
        // so attachment must come before onCreateView.
        this.mactivity = activity;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A failed cast or Crashlytics setup is only printed, so fragment creation continues
        // without it.
        try {
            telbevelApplication = (TelbevelApplication) TelbevelApplication.getmContext();
            telbevelApplication.setCrashlyticsProperty(getActivity(),this);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Created before onCreateView so fetch callbacks and the adapter never read a null list.
        myottoList = new ArrayList<>();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mview = inflater.inflate(R.layout.fragment_yotto, container, false);
        // Must run first: it sets mprefernce and mPager, which the condition below, the fetch and
        // its callback rely on.
        initializeVariable();
        settypeface();
        // Without a location or a user id, no fetch is made, the pager gets no adapter and the
        // list stays empty.
        if (TelbevelHelper.isUserLocation(mprefernce) || (null != mprefernce.getUserId() && !mprefernce.getUserId().equalsIgnoreCase(""))) {
            callYottowebservice();
        }
        ((HomeActivity) getActivity()).setMenuButtonVisibility(true);
        ((HomeActivity) getActivity()).setHomeScreenHeader("Yotto");
        return mview;
    }

    private void initializeVariable() {
        mApptypeface = AppTypeFace.getInstance(mactivity);
        mprefernce = AppSharedPreference.getInstance(mactivity);
        // The AppsFlyer event is sent only for a logged-in user, with latitude and longitude
        // packed as a two-element array plus the age group.
        if (null != mprefernce.getUserId() && !mprefernce.getUserId().equalsIgnoreCase("")) {
            String[] locationArray = new String[2];
            locationArray[0] = mprefernce.getLatitude();
            locationArray[1] = mprefernce.getLongitude();
            AppsFlyerLib.getInstance().setCustomerUserId(mprefernce.getUserId());
            Map<String, Object> eventValue = new HashMap<String, Object>();
            eventValue.put(AppConstant.APPSFLYER_EVENTS_USER_GC, locationArray);
            eventValue.put(AppConstant.APPSFLYER_EVENTS_USER_AGE_GROUP, mprefernce.getUserAgeGroup());
            AppsFlyerLib.getInstance().trackEvent(mactivity, "yotto_screen", eventValue);
        }
        mPager = (ViewPager) mview.findViewById(R.id.pager);
        if (null != mprefernce.getUserPoints() && !mprefernce.getUserPoints().equalsIgnoreCase("")) {
            ((TextView) mview.findViewById(R.id.txtPersonalPointsVal)).setText(mprefernce.getUserPoints());
        }
        mview.findViewById(R.id.tv_earn_yumies).setOnClickListener(this);
        mview.findViewById(R.id.tv_yotto_winners).setOnClickListener(this);
        mview.findViewById(R.id.iv_arrowLeft).setOnClickListener(this);
        mview.findViewById(R.id.iv_arrowRight).setOnClickListener(this);
    }

    private void settypeface() {
        ((TextView) mview.findViewById(R.id.txtPersonalPointsVal)).setTypeface(mApptypeface.getRobotoMediumTypeface());
        ((TextView) mview.findViewById(R.id.tv_earn_yumies)).setTypeface(mApptypeface.getRobotoMediumTypeface());
        ((TextView) mview.findViewById(R.id.tv_yotto_winners)).setTypeface(mApptypeface.getRobotoMediumTypeface());
        ((TextView) mview.findViewById(R.id.txt_subheader)).setTypeface(mApptypeface.getRobotoMediumTypeface());
    }

    /**
     * The location choice has three cases: with a stored location name, or else with a stored area
     * name, the location is built from the stored area and coordinates in the same way; with
     * neither, the request carries a null location.
     */
    public void callYottowebservice() {
        if (CheckConnection.isConnected()) {
            final ReqGetYotto yotto = new ReqGetYotto();
            if (null != mprefernce.getUserId() && !mprefernce.getUserId().equalsIgnoreCase("")) {
                yotto.setUserId(mprefernce.getUserId());
            }
            else{
                yotto.setUserId(null);
            }
            yotto.setIpAddress(TelbevelHelper.getIPAddress(true));
            yotto.setThinResponse(false);
            if (null != mprefernce.getPhone_number() && !mprefernce.getPhone_number().equalsIgnoreCase("")) {
                yotto.setPrimaryMobile(mprefernce.getPhone_number());
            }
            LocationYotto location = new LocationYotto();
            if (null != mprefernce.getLocationName() && !mprefernce.getLocationName().equalsIgnoreCase("")) {
                if(null != mprefernce.getFdmAreaCountryCode() && !mprefernce.getFdmAreaCountryCode().equalsIgnoreCase("")){
                    location.setCountryCode(mprefernce.getFdmAreaCountryCode());
                }
                else{
                    location.setCountryCode(null);
                }
                if (null != mprefernce.getFdmAreaId() && !mprefernce.getFdmAreaId().equalsIgnoreCase(""))
                    location.setFdmAreaId(mprefernce.getFdmAreaId());
                else
                    location.setFdmAreaId(null);
                if (null != mprefernce.getLatitude() && !mprefernce.getLatitude().equalsIgnoreCase(""))
                    location.setUserLatitude(mprefernce.getLatitude());
                else
                    location.setUserLatitude(null);

                if (null != mprefernce.getLongitude() && !mprefernce.getLongitude().equalsIgnoreCase(""))
                    location.setUserLongitude(mprefernce.getLongitude());
                else
                    location.setUserLongitude(null);
                yotto.setLocation(location);
            } else {
                if (null != mprefernce.getFdmAreaName() && !mprefernce.getFdmAreaName().equalsIgnoreCase("")) {
                    if(null != mprefernce.getFdmAreaCountryCode() && !mprefernce.getFdmAreaCountryCode().equalsIgnoreCase("")){
                        location.setCountryCode(mprefernce.getFdmAreaCountryCode());
                    }
                    else{
                        location.setCountryCode(null);
                    }
                    if (null != mprefernce.getFdmAreaId() && !mprefernce.getFdmAreaId().equalsIgnoreCase(""))
                        location.setFdmAreaId(mprefernce.getFdmAreaId());
                    else
                        location.setFdmAreaId(null);
                    if (null != mprefernce.getLatitude() && !mprefernce.getLatitude().equalsIgnoreCase(""))
                        location.setUserLatitude(mprefernce.getLatitude());
                    else
                        location.setUserLatitude(null);

                    if (null != mprefernce.getLongitude() && !mprefernce.getLongitude().equalsIgnoreCase(""))
                        location.setUserLongitude(mprefernce.getLongitude());
                    else
                        location.setUserLongitude(null);
                    yotto.setLocation(location);
                }
                else
                {
                    yotto.setLocation(null);
                }
            }
            ParserCallbackInterface callbackInterface = new ParserCallbackInterface() {
                @Override
                public void onSuccess(Object object) {
                    if (null != object && object instanceof ResGetYotto) {
                        // Any exception while refilling the list or updating views is printed here
                        // instead of leaving onSuccess.
                        try {
                            myottoList.clear();
                            if(null !=((ResGetYotto) object).getYottoList()) {
                                myottoList.addAll(((ResGetYotto) object).getYottoList());
                                // The save, prefetch and pager rebuild run only when the response
                                // list is non-null; a null list leaves the list cleared and shows
                                // the "no yotto" view.
                                new UpdateYotto(myottoList).run();
                                if (myottoList.size() > 0) {
                                    mview.findViewById(R.id.tv_No_yotto).setVisibility(View.GONE);
                                    initializeAdapter();
                                    // Jumps to the yotto id stored in preferences, using the same
                                    // first-match rule as callUpdatedYottowebservice, but does not
                                    // clear that id afterwards.
                                    if (null != mprefernce.getYottoId() && !mprefernce.getYottoId().equalsIgnoreCase("")) {
                                        for (int i = 0; i < myottoList.size(); i++) {
                                            if (myottoList.get(i).getYottoId().equalsIgnoreCase(mprefernce.getYottoId())) {
                                                mPager.setOffscreenPageLimit(0);
                                                mPagerAdapter = new ScreenSlidePagerAdapter(getChildFragmentManager());
                                                mPager.setAdapter(mPagerAdapter);
                                                mPager.setCurrentItem(i, false);
                                                return;
                                            }
                                        }
                                    }
                                } else {
                                    mview.findViewById(R.id.tv_No_yotto).setVisibility(View.VISIBLE);
                                }
                            }
                            else {
                                    mview.findViewById(R.id.tv_No_yotto).setVisibility(View.VISIBLE);
                                }

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }

                @Override
                public void onError(Exception e, int statusCode) {

                }
            };
            // Passes "Please wait.." as the last argument, where callUpdatedYottowebservice passes
            // null.
            new CommonAsyncTask<>(getActivity(), callbackInterface, "consumer/yotto/getYottos", AppConstant.POST, yotto, ResGetYotto.class, false, null, "Please wait..")
                    .executeOnExecutor(Executors.newCachedThreadPool());
        }
    }

    public void setPosition(int position) {
        this.position = position;
    }

    /**
     * A new adapter is created on each call, so every page is built again from the current list.
     * ViewPager raises an offscreen limit below 1 to 1, so the pages next to the current one are
     * still kept.
     */
    private void initializeAdapter() {
        mPager.setOffscreenPageLimit(0);
        mPagerAdapter = new ScreenSlidePagerAdapter(getChildFragmentManager());
        mPager.setAdapter(mPagerAdapter);
        mPager.setCurrentItem(0, false);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_earn_yumies:
                Fragment frag = new PointsYumiesFragment();
                // Both this branch and the winners branch replace R.id.container and add to the
                // back stack, so Back returns to this screen.
                getFragmentManager().beginTransaction().replace(R.id.container, frag).addToBackStack(null).commit();
                ((HomeActivity) getActivity()).setHomeScreenHeader("Points/ Yummies");
                break;
            case R.id.tv_yotto_winners:
                YottoWinnerFragment yottoWinnerFragment = new YottoWinnerFragment();
                FragmentTransaction transaction1 = getActivity().getSupportFragmentManager().beginTransaction();
                transaction1.replace(R.id.container, yottoWinnerFragment);
                transaction1.addToBackStack(null);
                transaction1.commit();
                break;
            case R.id.iv_arrowLeft:
                // Stops at the first page, so the left arrow never asks for index -1.
                if (mPager.getCurrentItem() > 0) {
                    mPager.setCurrentItem(mPager.getCurrentItem() - 1, true);
                }
                break;
            case R.id.iv_arrowRight:
                // On the last page (e.g. index 2 of 3) the check still passes and asks for index
                // 3; ViewPager clamps that to the last page, so nothing moves.
                if (mPager.getCurrentItem() < myottoList.size()) {
                    mPager.setCurrentItem(mPager.getCurrentItem() + 1, true);
                }
                break;
        }
    }

    /**
     * Ignores position and returns the shared list itself, so callers see later refills and any
     * change they make affects the pager.
     */
    public ArrayList<YottoList> getYottoList(int position) {
        return myottoList;
    }

    /**
     * Passes the id to AddYottoDeliveryFragment under the key "yottoId" and adds the replacement
     * to the back stack.
     */
    public void GotoDelievaryAddess(String yottoId) {
        AddYottoDeliveryFragment addYottoDeliveryFragment = new AddYottoDeliveryFragment();
        FragmentTransaction transaction1 = getActivity().getSupportFragmentManager().beginTransaction();
        Bundle bundle = new Bundle();
        bundle.putString("yottoId", yottoId);
        addYottoDeliveryFragment.setArguments(bundle);
        transaction1.replace(R.id.container, addYottoDeliveryFragment);
        transaction1.addToBackStack(null);
        transaction1.commit();
    }

    public void GotoUserProfileAddess() {
        PersonalDetailsFragment personalDetailsFragment = new PersonalDetailsFragment();
        FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.container, personalDetailsFragment);
        transaction.addToBackStack(null);
        // commitAllowingStateLoss does not throw after the activity has saved its state, where
        // commit() would throw IllegalStateException; the transaction may then be lost if the
        // activity is restored.
        transaction.commitAllowingStateLoss();
    }

    /**
     * FragmentPagerAdapter keeps the page fragments in the child fragment manager passed in, which
     * ties their lifetime to this fragment.
     */
    private class ScreenSlidePagerAdapter extends FragmentPagerAdapter {
        public ScreenSlidePagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // Each page gets this fragment and only its index under "pos", so it must look up its
            // item in the shared list rather than holding its own copy.
            ViewYottoFragment viewYottoFragment = new ViewYottoFragment(YottoFragment.this);
            Bundle arguments = new Bundle();
            arguments.putInt("pos", position);
            viewYottoFragment.setArguments(arguments);
            return viewYottoFragment;
        }

        @Override
        public int getCount() {
            // Reads the shared list live, so after changing the list the adapter must be notified
            // or replaced before the pager uses it.
            return myottoList.size();
        }

        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE makes every notifyDataSetChanged treat all current pages as removed,
            // so ViewPager instantiates them again instead of keeping them in place.
            return POSITION_NONE;
        }
    }

    /**
     * Static, so it holds no reference to the fragment; it keeps the list instance it is given,
     * not a copy.
     */
    private static class UpdateYotto implements Runnable {
        private List<YottoList> yottoList;
        private DatabaseHelper databaseHelper;

        public UpdateYotto(List<YottoList> eventsList) {
            this.yottoList = eventsList;
            this.databaseHelper = new DatabaseHelper();
        }

        @Override
        public void run() {
            for (YottoList yotto : yottoList) {
                // Only items shown on the yum line whose status is "BO" (in any case) are saved
                // and have their large image fetched; Picasso's fetch() only warms its cache and
                // sets no target.
                if (yotto.isShowOnYumLine() && yotto.getStatus().equalsIgnoreCase("BO")) {
                    databaseHelper.saveYottoDb(yotto);
                    Picasso.get().load(yotto.getYottoBigImageUrl()).fetch();
                }
            }
        }
    }
}
