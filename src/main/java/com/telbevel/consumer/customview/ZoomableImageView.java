package com.telbevel.consumer.customview;

import android.content.Context;
import android.util.AttributeSet;

import com.telbevel.consumer.zoomimage.TouchImageView;

/**
 * Zoomable image of the full screen image dialog: pinch to zoom, drag to pan, double tap to
 * toggle zoom. The gestures are those of {@link TouchImageView}.
 */
public class ZoomableImageView extends TouchImageView {

    public ZoomableImageView(Context context) {
        super(context);
    }

    public ZoomableImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ZoomableImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
