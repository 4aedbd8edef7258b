/*
 * Names analytics events, each constant carrying a fixed string that getEvent returns, so
 * SCAN_QR_CODE yields "Scan_Code" rather than its constant name.
 */
package com.telbevel.consumer.utils;

public enum FabricAnswerEvent {
    YOTTO_PLAY("Yotto_Play"),
    THALI_YOTTO_SCAN("Thali_Yotto_Scan"),
    THALI_YOTTO_PLAY("Thali_Yotto_Play"),
    THALI_FRESHNESS_CHECK("Thali_Freshness_Check"),
    SCAN_QR_CODE("Scan_Code"),
    CAMPAIGN_DETAIL("Campaign_Detail");

    private String event;


    FabricAnswerEvent(String event) {
        this.event = event;
    }

    public String getEvent() {
        return event;
    }

}
