// Stand-in for the channel SDK (com.flamingo.sdk.access), which no registry here serves.
package com.flamingo.sdk.access;

import android.app.Activity;

public class GPSDKGamePayment {
    public String mItemName, mPaymentDes, mItemId, mSerialNumber, mReserved;
    public float mItemPrice;
    public Activity mCurrentActivity;
}
