/*
 * Binds one ThaliWinnerList entry to a section header row that shows the entry's win date.
 * TelbevelHelper.getDateINDayMonthYear reformats the date. The context and entry come from the
 * constructor and are read only in the @Resolve method, once the header TextView is injected.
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
import com.telbevel.consumer.helper.TelbevelHelper;

@Layout(R.layout.thali_winner_date_item)
public class ThaliWinnerSectionViewHolder {

    @View(R.id.header_text)
    private TextView textView;

    private ThaliWinnerList thaliWinnerObject;
    private Context context;

    public ThaliWinnerSectionViewHolder(Context context, ThaliWinnerList thaliWinnerObject) {
        this.thaliWinnerObject = thaliWinnerObject;
        this.context = context;
    }

    @Resolve
    private void onInflate() {
        textView.setTypeface(AppTypeFace.getInstance(context).getRobotoRegularTypeface());
        // The header is blanked first and stays blank unless the win date is non-null and
        // non-empty. Only a non-empty string ever reaches the date helper.
        textView.setText("");

        if (thaliWinnerObject.getWinDate() != null && !thaliWinnerObject.getWinDate().equalsIgnoreCase("")) {
            textView.setText(TelbevelHelper.getDateINDayMonthYear(thaliWinnerObject.getWinDate()));
        }

    }

}
