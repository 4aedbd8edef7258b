/*
 * Shows a list of cuisine rows for a filter screen, highlighting a leading part of each name and
 * any cuisine that is selected or applied for search. Each highlighted row is reported to an
 * OnClickRenderView callback, both while the row is drawn and when it is tapped. Favourite taps
 * read and write the favourite state in DatabaseHelper, set flags in AppSharedPreference and make
 * the owning FilterCuisinesFragment rebuild its list. A user without a stored user id is sent to
 * SignupFragment instead. The fragment must be a FilterCuisinesFragment and the context a
 * HomeActivity, because both are cast when clicks are handled.
 */
package com.telbevel.consumer.adapter;

import android.app.Activity;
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

import com.telbevel.consumer.HomeActivity;
import com.telbevel.consumer.R;
import com.telbevel.consumer.apptypeface.AppTypeFace;
import com.telbevel.consumer.bean.FilterCuisinesBean;
import com.telbevel.consumer.database.DatabaseHelper;
import com.telbevel.consumer.fragment.FilterCuisinesFragment;
import com.telbevel.consumer.fragment.SignupFragment;
import com.telbevel.consumer.helper.AppSharedPreference;
import com.telbevel.consumer.helper.ClickGuard;
import com.telbevel.consumer.helper.HideKeyboard;
import com.telbevel.consumer.myinterface.OnClickRenderView;

import java.util.Comparator;
import java.util.List;

public class FilterCuisinesAdapter extends BaseAdapter {

    private Context mContext;
    private List<FilterCuisinesBean> cuisinesList;
    private Fragment mFrag;
    private LayoutInflater mInflater;
    private DatabaseHelper mDatabaseHelper;
    private AppSharedPreference preference;
    /**
     * Gets the row's bean, its position and the tag "FilterCuisinesAdapter" whenever a row is
     * highlighted.
     */
    OnClickRenderView onClickRenderView;
    /**
     * Number of leading characters of each cuisine name that setCustomTypeface colours; it must
     * not exceed the length of any name shown.
     */
    int text_length ;



    /**
     * The context is taken as an Activity because click handlers cast it to HomeActivity to hide
     * the keyboard and reach its fragment manager.
     */
    public FilterCuisinesAdapter(Fragment mFragment,List<FilterCuisinesBean> cuisinesList, Activity mContext,
                                 OnClickRenderView onClickRenderView,int text_length) {
        this.mContext = mContext;
        this.cuisinesList = cuisinesList;
        this.mFrag = mFragment;
        this.onClickRenderView=onClickRenderView;
        this.text_length=text_length;
        mInflater = (LayoutInflater) this.mContext
               .   getSystemService(Context.LAYOUT_INFLATER_SERVICE);
     mDatabaseHelper=new DatabaseHelper();
        preference=AppSharedPreference.getInstance(mContext);
    }

    @Override
    public int getCount() {
        return cuisinesList.size();
    }

    @Override
    public FilterCuisinesBean getItem(int position) {
        return cuisinesList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder mHolder;
        final ViewHolder m_Holder;
        View mainView = null;
        if (convertView == null) {
            mHolder = new ViewHolder();
            mainView = mInflater.inflate(R.layout.filter_cuisines_row_view,
                    parent, false);
            mainView.setTag(mHolder);
            mHolder.mNameTextView = (TextView) mainView
                    .findViewById(R.id.tv_place_description);
            mHolder.mNameTextView.setTypeface(AppTypeFace.getInstance(mContext).getRobotoLightTypeface());
            mHolder.mImageView=(ImageView)mainView.findViewById(R.id.img_fav);
            mHolder.mFavRL = (RelativeLayout) mainView.findViewById(R.id.layoutFav);
            mHolder.mCuisinecategoryTv=(TextView)mainView.findViewById(R.id.tv_cuisine_category);
                mHolder.mCuisineRL = (RelativeLayout) mainView.findViewById(R.id.rl_cuisine);
              mHolder.mDivider=mainView.findViewById(R.id.view);
        } else {
            mainView = convertView;
            mHolder = (ViewHolder) mainView.getTag();
            // A recycled row may still carry the bold highlight and active icon of the row it
            // showed before, so colour, typeface and icon are reset before binding.
            mHolder.mNameTextView.setTextColor(mContext.getResources().getColor(R.color.txt_dark));
            mHolder.mNameTextView.setTypeface(AppTypeFace.getInstance(mContext).getRobotoLightTypeface());
            mHolder.mImageView.setImageDrawable(mContext.getResources().getDrawable(R.drawable.filter_favorite_icon_inactive));
        }
        mHolder.mCuisinecategoryTv.setTypeface(AppTypeFace.getInstance(mContext).getRobotoRegularTypeface());

        FilterCuisinesBean bean = cuisinesList.get(position);
       // Selected and applied rows are highlighted on every bind, and the callback fires each
       // time, not only after a tap.
       if(bean.isSelected()||cuisinesList.get(position).isAppliedForSearch()) {
           mHolder.mNameTextView.setTextColor(mContext.getResources().getColor(R.color.splash_bg));
           mHolder.mNameTextView.setTypeface(Typeface.DEFAULT_BOLD);
           onClickRenderView.OnShowRelativeVisibility(cuisinesList.get(position), position,"FilterCuisinesAdapter");
       }

        // A user counts as logged in only when the stored user id is non-null and non-empty; only
        // then are the category label, divider and the bean's favourite state shown.
        if(preference.getUserId()!=null&&!preference.getUserId().equalsIgnoreCase("")){
            mHolder.mCuisinecategoryTv.setVisibility(View.VISIBLE);
            mHolder.mDivider.setVisibility(View.VISIBLE);
            if(bean.isSelectedFavImage())
            mHolder.mImageView.setImageResource(R.drawable.filter_favorite_icon_active);
            else
                mHolder.mImageView.setImageResource(R.drawable.filter_favorite_icon_inactive);
        }
        else {
            // Logged-out rows always show the inactive icon, whatever the bean's favourite flag
            // says.
            mHolder.mImageView.setImageResource(R.drawable.filter_favorite_icon_inactive);
            mHolder.mCuisinecategoryTv.setVisibility(View.GONE);
            mHolder.mDivider.setVisibility(View.GONE);
        }
        // Final copy of the holder so the anonymous listeners below can reach the row's views.
        m_Holder=mHolder;
        // Tapping the row and tapping the name do the same thing: mark the cuisine list as
        // refreshed, highlight this row directly on its views (the bean is not changed) and report
        // it through the callback.
        mHolder.mCuisineRL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                preference.setCuisineListRefreshed(true);
                m_Holder.mNameTextView.setTextColor(mContext.getResources().getColor(R.color.splash_bg));
                m_Holder.mNameTextView.setTypeface(Typeface.DEFAULT_BOLD);
                onClickRenderView.OnShowRelativeVisibility(cuisinesList.get(position),position,"FilterCuisinesAdapter");
            }
        });
        mHolder.mNameTextView.setText(setCustomTypeface(cuisinesList.get(position).getCuisinesNAme()));//Set Text
        mHolder.mNameTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                preference.setCuisineListRefreshed(true);
                m_Holder.mNameTextView.setTextColor(mContext.getResources().getColor(R.color.splash_bg));
                m_Holder.mNameTextView.setTypeface(Typeface.DEFAULT_BOLD);
                onClickRenderView.OnShowRelativeVisibility(cuisinesList.get(position),position,"FilterCuisinesAdapter");
            }
        });
        mHolder.mFavRL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The cast assumes the adapter was built with a HomeActivity.
                new HideKeyboard((HomeActivity)mContext).hideKeyboard();

                if (preference.getUserId() != null && !preference.getUserId().equalsIgnoreCase("")) {
                    FilterCuisinesBean bean=cuisinesList.get(position);
                    // The current favourite state comes from the database by cuisine name, not
                    // from the bean flag, so the database decides which way the toggle goes. For
                    // example, if the database says "Thai" is a favourite, the tap unfavourites it
                    // and sets the unfavourite service flag.
                    if (mDatabaseHelper.getFavStatus(bean.getCuisinesNAme())) {
                        preference.setServiceHitForUnFavorite(true);
                        mDatabaseHelper.updateFavCuisine(bean.getCuisinesNAme(), false, true);
                        bean.setSelectedFavImage(false);
                        // Redraws the rows so the new icon appears, then has the fragment rebuild
                        // its cuisine list.
                        notifyDataSetChanged();
                        ((FilterCuisinesFragment)mFrag).setCusinesToList();
                    } else {
                       preference.setServiceNeedToHitForFav(true);
                        mDatabaseHelper.updateFavCuisine(bean.getCuisinesNAme(), true, true);
                        bean.setSelectedFavImage(true);
                        notifyDataSetChanged();
                        ((FilterCuisinesFragment)mFrag).setCusinesToList();
                    }

                } else {
                    // The sign-in screen replaces the full-screen container; the preference
                    // records "cuisines" as the screen the sign-in came from and marks that login
                    // was clicked, before the transaction is committed.
                    FragmentManager fragmentManager1 = ((HomeActivity) mContext).getSupportFragmentManager();
                    FragmentTransaction fragmentTransaction1 = fragmentManager1.beginTransaction();
                    fragmentTransaction1.replace(R.id.containerFull, new SignupFragment());
                    preference.setFragmentForSignIn("cuisines");
                    preference.setisLoginClicked(true);
                    fragmentTransaction1.commit();
                }
            }
        });
        // Tapping the icon itself runs the same toggle or sign-in flow as tapping the favourite
        // area around it.
        mHolder.mImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new HideKeyboard((HomeActivity)mContext).hideKeyboard();
                if (preference.getUserId() != null && !preference.getUserId().equalsIgnoreCase("")) {
                    FilterCuisinesBean bean=cuisinesList.get(position);
                    if (mDatabaseHelper.getFavStatus(bean.getCuisinesNAme())) {
                        preference.setServiceHitForUnFavorite(true);
                        mDatabaseHelper.updateFavCuisine(bean.getCuisinesNAme(), false, true);
                        bean.setSelectedFavImage(false);
                        notifyDataSetChanged();
                        ((FilterCuisinesFragment)mFrag).setCusinesToList();
                    } else {
                         preference.setServiceNeedToHitForFav(true);
                        mDatabaseHelper.updateFavCuisine(bean.getCuisinesNAme(), true, true);
                        bean.setSelectedFavImage(true);
                        notifyDataSetChanged();
                        ((FilterCuisinesFragment)mFrag).setCusinesToList();
                    }

                } else {
                    FragmentManager fragmentManager1 = ((HomeActivity) mContext).getSupportFragmentManager();
                    FragmentTransaction fragmentTransaction = fragmentManager1.beginTransaction();
                    FragmentTransaction fragmentTransaction1 = fragmentManager1.beginTransaction();
                    fragmentTransaction1.replace(R.id.containerFull, new SignupFragment());
                    preference.setFragmentForSignIn("cuisines");
                    preference.setisLoginClicked(true);
                    fragmentTransaction1.commit();

                }
            }
        });
        // The icon, row and favourite area are passed to ClickGuard.guard after their listeners
        // are set.
        ClickGuard.guard(mHolder.mImageView, mHolder.mCuisineRL,mHolder.mFavRL);
        return mainView;
    }

    /**
     * Caches a row's child views in its tag so recycled rows skip findViewById.
     */
    public static class ViewHolder {
        private TextView mNameTextView;
        private RelativeLayout mFavRL;
        private RelativeLayout mCuisineRL;
        private ImageView mImageView;
        private TextView mCuisinecategoryTv;
        private View mDivider;
    }

    /**
     * Orders strings without regard to case: compare("apple", "Banana") is negative, and "abc"
     * against "ABC" gives 0.
     */
    class IgnoreCaseComparator implements Comparator<String> {
        @Override
        public int compare(String from, String to) {
            return from.compareToIgnoreCase(to);
        }
    }
    /**
     * Colours the first text_length characters in splash_bg, for example "Chi" of "Chinese" when
     * text_length is 3. SPAN_EXCLUSIVE_INCLUSIVE makes text inserted at the span's end take the
     * colour too. A text_length longer than the string makes setSpan throw
     * IndexOutOfBoundsException.
     */
    private SpannableStringBuilder setCustomTypeface(String string) {

        SpannableStringBuilder str = new SpannableStringBuilder(string);
        str.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(R.color.splash_bg)), 0, text_length, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);

        return str;
    }
}
