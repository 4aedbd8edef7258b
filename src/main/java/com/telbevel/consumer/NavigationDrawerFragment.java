package com.telbevel.consumer;

import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.telbevel.consumer.adapter.MenuAdapter;
import com.telbevel.consumer.eventBusPostClasses.InvalidateEventBus;
import com.telbevel.consumer.eventBusPostClasses.NavigationDrawerClickEventBus;
import com.telbevel.consumer.eventBusPostClasses.NavigationDrawerOpenEventBus;
import com.telbevel.consumer.model.TutorialModel;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.ArrayList;
import java.util.List;

/**
 * Right-side navigation drawer. It lists the menu rows through MenuAdapter and posts a
 * NavigationDrawerClickEventBus with the tapped row's position; the hosting activity decides what
 * each row opens. The rows are fixed in number and order because MenuAdapter gives rows 1, 2, 9,
 * 10 and 11 special content (area name, live coupons, Yumsum score, points, cashback total).
 */
public class NavigationDrawerFragment extends Fragment implements MenuAdapter.OnMenuClickListener {

    private DrawerLayout mDrawerLayout;
    private View mFragmentContainerView;
    private RecyclerView mMenuRecyclerView;
    private MenuAdapter mMenuAdapter;
    private List<TutorialModel> mMenuList;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered for the fragment's whole life, so a drawer in a background activity is also
        // refreshed when the profile changes elsewhere.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_navigation_drawer, container, false);
        mMenuRecyclerView = view.findViewById(R.id.navigation_drawer_list);
        mMenuRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        mMenuList = getMenuList();
        mMenuAdapter = new MenuAdapter(getActivity(), this, mMenuList);
        mMenuRecyclerView.setAdapter(mMenuAdapter);
        return view;
    }

    /**
     * Called by the activity once its layout is set.
     *
     * @param fragmentId   id of the view holding this fragment inside the drawer layout
     * @param drawerLayout the activity's drawer layout
     */
    public void setUp(int fragmentId, DrawerLayout drawerLayout) {
        mFragmentContainerView = getActivity().findViewById(fragmentId);
        mDrawerLayout = drawerLayout;
    }

    /**
     * The row's position goes out on EventBus, then the drawer is closed. The event is delivered
     * before the drawer starts closing, so a handler that toggles the drawer still sees it open.
     */
    @Override
    public void onClick(int position) {
        EventBus.getDefault().post(new NavigationDrawerClickEventBus(position));
        if (mDrawerLayout != null && mDrawerLayout.isDrawerOpen(Gravity.RIGHT)) {
            mDrawerLayout.closeDrawer(Gravity.RIGHT);
        }
    }

    /**
     * Sent each time the drawer has opened; the rows are rebound so the area, counts and points
     * are current.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDrawerOpened(NavigationDrawerOpenEventBus navigationDrawerOpenEventBus) {
        if (mMenuAdapter != null) {
            mMenuAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Sent with this class's simple name after the user's profile is updated.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onInvalidate(InvalidateEventBus invalidateEventBus) {
        if (NavigationDrawerFragment.class.getSimpleName().equalsIgnoreCase(invalidateEventBus.getClassName())
                && mMenuAdapter != null) {
            mMenuAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onDestroy() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.onDestroy();
    }

    /**
     * The twelve rows, in the order the activities' click handlers expect: 0 home, 1 location,
     * 2 coupons, 3 receipt uploads, 4 to 8 further options, 9 Yumsums, 10 cash earned, 11 cashback.
     */
    private List<TutorialModel> getMenuList() {
        List<TutorialModel> list = new ArrayList<>();
        list.add(new TutorialModel(R.drawable.telbevel_app_icon, R.string.menu_home));
        list.add(new TutorialModel(R.drawable.search_gps_icon, R.string.location));
        list.add(new TutorialModel(R.drawable.ic_offers_coupon, R.string.coupons));
        list.add(new TutorialModel(R.drawable.ic_receipt_small, R.string.receiptUploads));
        list.add(new TutorialModel(R.drawable.settings_restaurant_icon, R.string.menu_favorite_eateries));
        list.add(new TutorialModel(R.drawable.settings_personal_icon, R.string.menu_settings));
        list.add(new TutorialModel(R.drawable.offers_review_icon, R.string.menu_critics_selection));
        list.add(new TutorialModel(R.drawable.ic_info_svg, R.string.menu_how_it_works));
        list.add(new TutorialModel(R.drawable.ic_message, R.string.menu_feedback));
        list.add(new TutorialModel(R.drawable.ic_yumsum_rad_cup, R.string.menu_earn_yumsums));
        list.add(new TutorialModel(R.drawable.ic_earning, R.string.menu_cash_earned));
        list.add(new TutorialModel(R.drawable.ic_grocery_percentage, R.string.menu_earn_cashback));
        return list;
    }
}
