/*
 * Holds a reason string for a coupon that was not redeemed. The setter can change it after
 * construction.
 */
package com.telbevel.consumer.eventBusPostClasses;

public class CouponNotRedeemEvent {

    private String mCouponNotRedeemReason;

    /**
     * Leaves the reason null until the setter runs.
     */
    public CouponNotRedeemEvent(){

    }

    public CouponNotRedeemEvent(String mCouponNotRedeemReason) {
        this.mCouponNotRedeemReason = mCouponNotRedeemReason;
    }

    public String getmCouponNotRedeemReason() {
        return mCouponNotRedeemReason;
    }

    public void setmCouponNotRedeemReason(String mCouponNotRedeemReason) {
        this.mCouponNotRedeemReason = mCouponNotRedeemReason;
    }
}
