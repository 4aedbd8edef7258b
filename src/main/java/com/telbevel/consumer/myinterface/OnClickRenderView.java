/*
 * Reports a cuisine filter item, a click value and the originating screen name.
 */
package com.telbevel.consumer.myinterface;

import com.telbevel.consumer.bean.FilterCuisinesBean;

public interface OnClickRenderView {

    void OnShowRelativeVisibility(FilterCuisinesBean bean, int click, String fromWhichScreen);
}
