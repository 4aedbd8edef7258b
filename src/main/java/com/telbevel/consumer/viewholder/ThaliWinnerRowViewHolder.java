/*
 * Binds one ThaliWinnerList entry to a winner list row. The constructor only stores the context
 * and the entry. Reading happens later, in the @Resolve method, once the PlaceHolderView
 * annotations have injected the three TextViews. That method applies the Roboto Regular typeface
 * to each view and then fills in the mobile number, city name and area name.
 */
package com.telbevel.consumer.viewholder;

import android.content.Context;
import android.widget.TextView;

import com.mindorks.placeholderview.annotations.Layout;
import com.mindorks.placeholderview.annotations.Resolve;
import com.mindorks.placeholderview.annotations.View;
import com.telbevel.consumer.R;
import com.telbevel.consumer.apptypeface.AppTypeFace;
import com.telbevel.consumer.beanyotto.ThaliWinnerList;

@Layout(R.layout.thali_winner_list_item)
public class ThaliWinnerRowViewHolder {

    @View(R.id.tv_area_name)
    private TextView tvAreaName;

    @View(R.id.tv_city_name)
    private TextView tvCityName;

    @View(R.id.tv_contact_number)
    private TextView tvContactNumber;

    private ThaliWinnerList thaliWinnerObject;
    private Context context;

    public ThaliWinnerRowViewHolder(Context context, ThaliWinnerList thaliWinnerObject) {
        this.thaliWinnerObject = thaliWinnerObject;
        this.context = context;
    }

    @Resolve
    private void onInflate() {

        tvContactNumber.setTypeface(AppTypeFace.getInstance(context).getRobotoRegularTypeface());
        tvCityName.setTypeface(AppTypeFace.getInstance(context).getRobotoRegularTypeface());
        tvAreaName.setTypeface(AppTypeFace.getInstance(context).getRobotoRegularTypeface());

        // Clearing all three views first means that any null or empty field leaves its view blank,
        // not holding earlier text.
        tvContactNumber.setText("");
        tvCityName.setText("");
        tvAreaName.setText("");

        // The null check comes before the method call on the getter's result, so a missing value
        // cannot throw here. The city and area checks below follow the same rule.
        if (thaliWinnerObject.getPrimaryMobile() != null && !thaliWinnerObject.getPrimaryMobile().equalsIgnoreCase("")) {
            tvContactNumber.setText(thaliWinnerObject.getPrimaryMobile());
        }

        if (thaliWinnerObject.getCityName() != null && !thaliWinnerObject.getCityName().equalsIgnoreCase("")) {
            tvCityName.setText(thaliWinnerObject.getCityName());
        }

        if (thaliWinnerObject.getLocName() != null && !thaliWinnerObject.getLocName().equalsIgnoreCase("")) {
            tvAreaName.setText(thaliWinnerObject.getLocName());
        }

    }

}
