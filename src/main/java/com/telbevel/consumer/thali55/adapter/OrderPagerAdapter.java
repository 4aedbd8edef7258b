/*
 * Feeds a fragment pager with one Thali55OrderFragment per tab, built on demand by position.
 * Position 0 gets the TODAY label and every other position the FUTURE label; each fragment gets
 * the date and header at its own index plus the shared address. getCount returns tabs, so days and
 * tabHeaders need at least that many entries.
 */
package com.telbevel.consumer.thali55.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.telbevel.consumer.model.AddressModel;
import com.telbevel.consumer.thali55.ui.FragmentLabelEnum;
import com.telbevel.consumer.thali55.ui.Thali55OrderFragment;

import java.util.Date;

public class OrderPagerAdapter extends FragmentStatePagerAdapter {

    private int tabs;
    final Date[] days;
    private AddressModel addressModel;
    final String[] tabsHeader;

    public OrderPagerAdapter(FragmentManager fm, int tabs, final String tabHeaders[], Date[] days, AddressModel addressModel) {
        super(fm);
        this.tabs = tabs;
        this.days = days;
        this.addressModel = addressModel;
        this.tabsHeader = tabHeaders;
    }

    @Override
    public Fragment getItem(int position) {
        // With tabs = 3, position 0 gets TODAY with days[0], and positions 1 and 2 get FUTURE with
        // days[1] and days[2].
        return position == 0 ? Thali55OrderFragment.newInstance(position, days[position], FragmentLabelEnum.TODAY.getLabel(),tabsHeader[position],addressModel) :
                Thali55OrderFragment.newInstance(position, days[position], FragmentLabelEnum.FUTURE.getLabel(), tabsHeader[position],addressModel);
    }

    @Override
    public int getCount() {
        return tabs;
    }
}
