/*
 * Binds FilterCuisinesBean items to cuisine rows, colouring a fixed-length prefix of each name and
 * showing a heart icon that reflects favourite state, then routes taps. When the host is a
 * FilterCuisinesFragment, a tap on the name sets a refresh flag in AppSharedPreference, highlights
 * the row and reports the bean through OnClickRenderView. A tap on the heart (the image or its
 * surrounding layout) sends users without a stored user id to a SignupFragment. For users with an
 * id, the tap flips the favourite flag in DatabaseHelper by cuisine name, raises a preference flag
 * for a later service call, and asks the host fragment to rebuild the list through
 * setCusinesToList.
 */
package com.telbevel.consumer.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.telbevel.consumer.R;
import com.telbevel.consumer.apptypeface.AppTypeFace;
import com.telbevel.consumer.bean.FilterCuisinesBean;
import com.telbevel.consumer.database.DatabaseHelper;
import com.telbevel.consumer.fragment.FavoriteCuisineFragment;
import com.telbevel.consumer.fragment.FilterCuisinesFragment;
import com.telbevel.consumer.fragment.SignupFragment;
import com.telbevel.consumer.helper.AppSharedPreference;
import com.telbevel.consumer.helper.ClickGuard;
import com.telbevel.consumer.helper.HideKeyboard;
import com.telbevel.consumer.myinterface.OnClickRenderView;

import java.util.Comparator;
import java.util.List;

@SuppressLint("Recycle")
public class FavoriteCuisineAdapter extends BaseAdapter {


    /**
     * The caller's list is kept by reference and read on every bind and click, so the caller's
     * edits show after notifyDataSetChanged.
     */
    private List<FilterCuisinesBean> cuisinesList;
    private LayoutInflater mInflater;
    private Fragment mFragment;
    private DatabaseHelper mDatabaseHelper;
    private AppSharedPreference preference;
    /**
     * Number of leading characters of every name painted in splash_bg. One value applies to all
     * rows, so it must not exceed the shortest name.
     */
    int text_length;
    /**
     * Receives the bean and position of each highlighted row, always with the tag
     * "FilterCuisinesAdapter".
     */
    OnClickRenderView onClickRenderView;

    /**
     * mFragment.getActivity() is dereferenced here and in every bind and click, so the fragment
     * must be attached to an activity whenever the adapter is used.
     */
    public FavoriteCuisineAdapter(Fragment context, List<FilterCuisinesBean> list,OnClickRenderView onClickRenderView,int str_length) {
        this.mFragment = context;
        this.cuisinesList = list;
        this.text_length = str_length;
        mInflater = (LayoutInflater) this.mFragment.getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mDatabaseHelper = new DatabaseHelper();
        preference = AppSharedPreference.getInstance(this.mFragment.getActivity());

       this.onClickRenderView = onClickRenderView;
    }

    @Override
    public int getCount() {
        return cuisinesList.size();
    }

    @Override
    public FilterCuisinesBean getItem(int i) {
        return cuisinesList.get(i);
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(final int position, View view, ViewGroup viewGroup) {
        final ViewHolder mHolder;
        View v = view;
        // A new row is inflated and its three views are cached in the holder, so findViewById runs
        // once per inflated row.
        if (v == null) {
            mHolder = new ViewHolder();
            v = mInflater.inflate(R.layout.row_favorite_cuisine, viewGroup, false);
            v.setTag(mHolder);
            mHolder.mNameTextView = v.findViewById(R.id.tv_place_description);
            mHolder.mNameTextView.setTypeface(AppTypeFace.getInstance(mFragment.getActivity()).getRobotoLightTypeface());
            mHolder.mImageView = v.findViewById(R.id.img_fav);
            mHolder.mFavRL = v.findViewById(R.id.layoutFav);
        } else {
            // A recycled row may still carry the previous row's highlight and active heart. It is
            // reset to dark text, the light typeface and the inactive icon before this bean is
            // applied.
            mHolder = (ViewHolder) view.getTag();
            mHolder.mNameTextView.setTextColor(mFragment.getActivity().getResources().getColor(R.color.txt_dark));
            mHolder.mNameTextView.setTypeface(AppTypeFace.getInstance(mFragment.getActivity()).getRobotoLightTypeface());
            mHolder.mImageView.setImageDrawable(mFragment.getActivity().getResources().getDrawable(R.drawable.filter_favorite_icon_inactive));
        }

        FilterCuisinesBean bean = cuisinesList.get(position);
        // A row counts as highlighted if it is selected or already applied to the search. The
        // callback fires on every bind of such a row, including scrolls, not only on taps.
        if (bean.isSelected() || cuisinesList.get(position).isAppliedForSearch()) {
            mHolder.mNameTextView.setTextColor(mFragment.getActivity().getResources().getColor(R.color.splash_bg));
            mHolder.mNameTextView.setTypeface(Typeface.DEFAULT_BOLD);
            onClickRenderView.OnShowRelativeVisibility(cuisinesList.get(position),position,"FilterCuisinesAdapter");

        }
        // The heart shows the bean's favourite flag only when the user id is non-null and
        // non-empty; otherwise it always stays inactive.
        if (preference.getUserId() != null && !preference.getUserId().equalsIgnoreCase("")) {
            if (bean.isSelectedFavImage()) {
                mHolder.mImageView.setImageResource(R.drawable.filter_favorite_icon_active);
            } else {
                mHolder.mImageView.setImageResource(R.drawable.filter_favorite_icon_inactive);
            }
        } else {
            mHolder.mImageView.setImageResource(R.drawable.filter_favorite_icon_inactive);
        }
        // The name passes through setCustomTypeface, so the first text_length characters get the
        // highlight colour on every row.
        mHolder.mNameTextView.setText(setCustomTypeface(cuisinesList.get(position).getCuisinesNAme()));
        mHolder.mNameTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Taps on the name act only inside a FilterCuisinesFragment; in any other host
                // they do nothing.
                if(mFragment instanceof FilterCuisinesFragment){
                 preference.setCuisineListRefreshed(true);
                mHolder.mNameTextView.setTextColor(mFragment.getActivity().getResources().getColor(R.color.splash_bg));
                mHolder.mNameTextView.setTypeface(Typeface.DEFAULT_BOLD);
                    onClickRenderView.OnShowRelativeVisibility(cuisinesList.get(position),position,"FilterCuisinesAdapter");}
            }
        });

        // Tapping the layout around the heart behaves like tapping the heart itself, but it puts
        // "Cuisness" on the back stack instead of "signin".
        mHolder.mFavRL.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // The keyboard is hidden first so that it does not stay over the sign-up screen or
                // the rebuilt list.
                HideKeyboard hideKeyboard = new HideKeyboard(mFragment.getActivity());
                hideKeyboard.hideKeyboard();

                if (preference.getUserId() == null || preference.getUserId().equalsIgnoreCase("")) {
                    FragmentManager fragmentManager = mFragment.getActivity().getSupportFragmentManager();
                    fragmentManager.beginTransaction();
                    FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                    fragmentTransaction.replace(R.id.containerFull, new SignupFragment());
                    fragmentTransaction.addToBackStack("Cuisness");
                    fragmentTransaction.commit();
                } else {
                    // The bean is fetched again at click time through the position captured when
                    // the row was bound.
                    FilterCuisinesBean bean = cuisinesList.get(position);
                    // The current favourite state comes from the database by cuisine name, not
                    // from the bean's image flag, so the database decides which way the toggle
                    // goes.
                    if (mDatabaseHelper.getFavStatus(bean.getCuisinesNAme())) {
                        // This flag marks that an unfavourite still has to be sent to the service;
                        // the local database is updated right after.
                        preference.setServiceHitForUnFavorite(true);
                        mDatabaseHelper.updateFavCuisine(bean.getCuisinesNAme(), false, true);

                        // The host rebuilds its list from the updated data; any other host type
                        // gets no refresh.
                        if (mFragment instanceof FavoriteCuisineFragment) {
                            ((FavoriteCuisineFragment) mFragment).setCusinesToList();
                        } else if (mFragment instanceof FilterCuisinesFragment) {
                            ((FilterCuisinesFragment) mFragment).setCusinesToList();
                        }

                    } else {
                        // This mirrors the unfavourite branch, setting the pending-favourite flag
                        // and storing true for this cuisine name.
                        preference.setServiceNeedToHitForFav(true);
                        mDatabaseHelper.updateFavCuisine(bean.getCuisinesNAme(), true, true);
                        if (mFragment instanceof FavoriteCuisineFragment) {
                            ((FavoriteCuisineFragment) mFragment).setCusinesToList();
                        } else if (mFragment instanceof FilterCuisinesFragment) {
                            ((FilterCuisinesFragment) mFragment).setCusinesToList();
                        }
                    }
                }
            }
        });


        // This listener does the same as the layout listener above; only the back-stack name
        // differs.
        mHolder.mImageView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                HideKeyboard hideKeyboard = new HideKeyboard(mFragment.getActivity());
                hideKeyboard.hideKeyboard();

                if (preference.getUserId() == null || preference.getUserId().equalsIgnoreCase("")) {
                    FragmentManager fragmentManager = mFragment.getActivity().getSupportFragmentManager();
                    fragmentManager.beginTransaction();
                    FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                    fragmentTransaction.replace(R.id.containerFull, new SignupFragment());
                    fragmentTransaction.addToBackStack("signin");
                    fragmentTransaction.commit();
                } else {
                    FilterCuisinesBean bean = cuisinesList.get(position);
                    if (mDatabaseHelper.getFavStatus(bean.getCuisinesNAme())) {
                        preference.setServiceHitForUnFavorite(true);
                        mDatabaseHelper.updateFavCuisine(bean.getCuisinesNAme(), false, true);

                        if (mFragment instanceof FavoriteCuisineFragment) {
                            ((FavoriteCuisineFragment) mFragment).setCusinesToList();
                        } else if (mFragment instanceof FilterCuisinesFragment) {
                            ((FilterCuisinesFragment) mFragment).setCusinesToList();
                        }

                    } else {
                        preference.setServiceNeedToHitForFav(true);
                        mDatabaseHelper.updateFavCuisine(bean.getCuisinesNAme(), true, true);
                        if (mFragment instanceof FavoriteCuisineFragment) {
                            ((FavoriteCuisineFragment) mFragment).setCusinesToList();
                        } else if (mFragment instanceof FilterCuisinesFragment) {
                            ((FilterCuisinesFragment) mFragment).setCusinesToList();
                        }
                    }
                }
            }
        });
        ClickGuard.guard(mHolder.mImageView, new View[]{mHolder.mFavRL, mHolder.mNameTextView});
        return v;
    }

    /**
     * Holds one row's views; it is stored as the row's tag and read back when the row is recycled.
     */
    public static class ViewHolder {
        private TextView mNameTextView;
        private ImageView mImageView;
        private RelativeLayout mFavRL;
    }

    /**
     * Orders strings without regard to case, e.g. compare("thai", "Indian") is positive because
     * 't' comes after 'i'.
     */
    class IgnoreCaseComparator implements Comparator<String> {

        @Override
        public int compare(String strA, String strB) {
            return strA.compareToIgnoreCase(strB);
        }

    }

    // Colours the first text_length characters of the name
    private SpannableStringBuilder setCustomTypeface(String res) {
        // The builder wraps the raw name so that spans can be attached without changing the text.
        SpannableStringBuilder sb = new SpannableStringBuilder(res);
        ForegroundColorSpan green = new ForegroundColorSpan(mFragment.getActivity().getResources().getColor(R.color.splash_bg));
        // setSpan throws if text_length is greater than the name's length. With
        // SPAN_EXCLUSIVE_INCLUSIVE, text inserted right at the end of the span also takes the
        // colour.
        sb.setSpan(green, 0, text_length, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        return sb;

    }

}
