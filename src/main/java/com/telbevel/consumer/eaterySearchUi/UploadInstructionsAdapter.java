package com.telbevel.consumer.eaterySearchUi;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.telbevel.consumer.cameracapture.CaptureReceiptInstruction;

/**
 * Pages of the meal receipt upload instructions shown from the eatery search screen's info
 * button: first how to photograph the receipt, then how to find the eatery. Both pages come from
 * the fragments' newInstance(), which hides their OK button and "don't show again" row, since the
 * pager has its own close button.
 */
public class UploadInstructionsAdapter extends FragmentPagerAdapter {

    private static final int PAGE_COUNT = 2;

    public UploadInstructionsAdapter(FragmentManager fragmentManager) {
        super(fragmentManager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
    }

    @Override
    public Fragment getItem(int position) {
        if (position == 0) {
            return CaptureReceiptInstruction.newInstance();
        }
        return SearchEateryInstruction.newInstance();
    }

    @Override
    public int getCount() {
        return PAGE_COUNT;
    }
}
