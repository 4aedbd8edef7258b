/*
 * Receives a web view event as a single AppEnum.WebViewEnum value.
 */
package com.telbevel.consumer.myinterface;

import com.telbevel.consumer.helper.AppEnum;

public interface WebViewInterface {

    void callback(AppEnum.WebViewEnum webViewEnum);

}
