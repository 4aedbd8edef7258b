package com.telbevel.consumer.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.content.res.AppCompatResources;

import com.telbevel.consumer.R;

/**
 * One item of the home screen bottom bar: an icon above its title. The children come from
 * view_bottom_bar_item; BottomBarItemAdapter fills them per position and sets the click listener on
 * this whole layout.
 */
public class BottomBarItemLayout extends LinearLayout {

    private ImageView iconImageView;
    private TextView titleTextView;

    public BottomBarItemLayout(Context context) {
        super(context);
        init(context);
    }

    public BottomBarItemLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public BottomBarItemLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        LayoutInflater.from(context).inflate(R.layout.view_bottom_bar_item, this, true);
        iconImageView = (ImageView) findViewById(R.id.iv_bottom_bar_item_icon);
        titleTextView = (TextView) findViewById(R.id.tv_bottom_bar_item_title);
    }

    /**
     * Shows the drawable resource as the icon. The adapter passes -1 when the typed array entry is
     * not a resource; any id that is not positive clears the icon.
     */
    public void setImageSrc(int drawableResId) {
        if (drawableResId > 0) {
            iconImageView.setImageDrawable(AppCompatResources.getDrawable(getContext(), drawableResId));
        } else {
            iconImageView.setImageDrawable(null);
        }
    }

    public void setTitleText(String title) {
        titleTextView.setText(title);
    }
}
