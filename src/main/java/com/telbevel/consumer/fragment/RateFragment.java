/*
 * Lists the ProducerModel rows passed as the "rate" argument, with badges for the coupon count and
 * the row count. Tapping the coupon icon, the rating icon or the txtArchived label passes the
 * current row count to HomeActivity to open the coupon list. removeRatedCoupon takes a list
 * position, marks that row's feedback as shared in the local database and drops it. It then keeps
 * the badge, the empty message and the static AppConstant.RATED_COUNT in step with the list size.
 * The host activity must be a HomeActivity for the casts to succeed.
 */
package com.telbevel.consumer.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.telbevel.consumer.HomeActivity;
import com.telbevel.consumer.R;
import com.telbevel.consumer.TelbevelApplication;
import com.telbevel.consumer.adapter.RateAdapter;
import com.telbevel.consumer.apptypeface.AppTypeFace;
import com.telbevel.consumer.constant.AppConstant;
import com.telbevel.consumer.database.DatabaseHelper;
import com.telbevel.consumer.helper.ClickGuard;
import com.telbevel.consumer.model.ProducerModel;

import java.util.ArrayList;
import java.util.List;

public class RateFragment extends Fragment implements View.OnClickListener {
    private View mRateView;
    private ListView mRateLV;
    /**
     * mRatecount is set only when the list is non-empty, so it stays 0 for an empty list, and that
     * 0 is what onClick passes on.
     */
    private int mRatecount, mCouponCount;
    private List<ProducerModel> mCouponRAteList;
    private RateAdapter mRateAdapter;
    private DatabaseHelper mdataDatabaseHelper;
    private TelbevelApplication telbevelApplication;
    /**
     * Picks the txtArchived text: 0 shows "Active", 1 shows "Archived", and any other value keeps
     * the layout text. It is also forwarded by the txtArchived click.
     */
    private int tag;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        try {
            telbevelApplication = (TelbevelApplication) TelbevelApplication.getmContext();
            telbevelApplication.setCrashlyticsProperty(getActivity(), this);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Without arguments the list stays null and both counts stay 0. With arguments, a missing
        // "rate" entry becomes an empty list.
        if (getArguments() != null) {
            Bundle bundle = getArguments();
            mCouponRAteList = (ArrayList<ProducerModel>) bundle.getSerializable("rate");
            if (mCouponRAteList == null) {
                mCouponRAteList = new ArrayList<ProducerModel>();
            }
            mCouponCount = bundle.getInt("couponCount", 0);
            tag = bundle.getInt("tag", 0);
        }
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflated with a null parent, so the root's XML layout parameters are not resolved
        // against a container.
        mRateView = inflater.inflate(R.layout.fragment_rate, null);
        initializeLayoutVariables();
        initializeNormalVaraibles();
        return mRateView;
    }

    private void initializeLayoutVariables() {
        mRateLV = mRateView.findViewById(R.id.lv_rate);
        TextView tvRateText = mRateView.findViewById(R.id.tv_rate_text);
        tvRateText.setTypeface(AppTypeFace.getInstance(getActivity())
                .getRobotoMediumTypeface());
        // Both icons lead to the same onClick case and are passed together to ClickGuard.
        mRateView.findViewById(R.id.ivCoupon).setOnClickListener(this);
        mRateView.findViewById(R.id.ivRatings).setOnClickListener(this);
        ClickGuard.guard(mRateView.findViewById(R.id.ivCoupon), mRateView.findViewById(R.id.ivRatings));
    }

    private void initializeNormalVaraibles() {
        mRateAdapter = new RateAdapter(this, mCouponRAteList);
        mRateLV.setAdapter(mRateAdapter);
        // A zero coupon count blanks the badge rather than showing "0".
        if (mCouponCount > 0) {
            ((TextView) mRateView
                    .findViewById(R.id.tvCouponCount))
                    .setText(mCouponCount + "");
        } else {
            ((TextView) mRateView.findViewById(R.id.tvCouponCount))
                    .setText("");
        }
        // A null or empty list hides the ListView and shows the empty message, leaving the rating
        // badge as the layout sets it.
        if (mCouponRAteList != null && mCouponRAteList.size() > 0) {
            mRatecount = mCouponRAteList.size();
            ((TextView) mRateView.findViewById(R.id.ivRatingCount)).setText(""
                    + mCouponRAteList.size());
            mRateLV.setVisibility(View.VISIBLE);
            mRateView.findViewById(R.id.tv_no_rate_list).setVisibility(
                    View.GONE);
        } else {
            mRateLV.setVisibility(View.GONE);
            mRateView.findViewById(R.id.tv_no_rate_list).setVisibility(
                    View.VISIBLE);
        }
        TextView txtArchived = (TextView) mRateView.findViewById(R.id.txtArchived);
        txtArchived.setTypeface(AppTypeFace.getInstance(getActivity()).getRobotoRegularTypeface());
        mRateView.findViewById(R.id.txtArchived).setOnClickListener(this);
        if (tag == 0)
            ((TextView) mRateView.findViewById(R.id.txtArchived)).setText("Active");
        if (tag == 1)
            ((TextView) mRateView.findViewById(R.id.txtArchived)).setText("Archived");
    }

    /**
     * Every time the fragment stops, the home header goes back to the coupons title.
     */
    @Override
    public void onStop() {
        ((HomeActivity) getActivity()).setHomeScreenHeader(getString(R.string.coupons));
        super.onStop();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ivCoupon:
            case R.id.ivRatings:
                ((HomeActivity) getActivity()).setCouponListingFragment(mRatecount);
                break;
            case R.id.txtArchived:
                ((HomeActivity) getActivity()).setCouponListingFragment1(mRatecount, tag);
                break;
        }
    }

    /**
     * position is a list position, not a coupon id. It goes to get(int) and remove(int) and must
     * lie in 0..size-1.
     */
    public void removeRatedCoupon(int position) {
        // mark the feedback as shared in the local db
        mdataDatabaseHelper = new DatabaseHelper();
        // The row at position is read and written to the database before it is removed, because
        // removal shifts the later rows down by one.
        mCouponRAteList.get(position).setFdbkShared(true);
        ProducerModel producerModel = mCouponRAteList.get(position);
        producerModel.setFdbkShared(true);
        mdataDatabaseHelper.updateCoupon(producerModel);

        // update in UI
        mCouponRAteList.remove(position);
        // Example: with three rows, removing position 1 leaves size 2 and the badge shows "2".
        // Removing the last row gives 0, which blanks the badge, hides the list and shows the
        // empty message.
        mRatecount = mCouponRAteList.size();
        // Static field, so the new count is visible outside this fragment.
        AppConstant.RATED_COUNT = mRatecount;
        // The adapter exists only after onCreateView; before that the list and the database still
        // change, but no view is touched.
        if (mRateAdapter != null) {
            mRateAdapter.notifyDataSetChanged();
            if (mRatecount > 0) {
                ((TextView) mRateView.findViewById(R.id.ivRatingCount))
                        .setText(mRatecount + "");
            } else {
                ((TextView) mRateView.findViewById(R.id.ivRatingCount))
                        .setText("");
                mRateLV.setVisibility(View.GONE);
                mRateView.findViewById(R.id.tv_no_rate_list).setVisibility(
                        View.VISIBLE);
            }
        }
    }
}
