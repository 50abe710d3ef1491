// Stand-in for the TalkingData analytics SDK, which no registry here serves, and whose server is not here:
// it records each pay event in the log, with all its values.
package com.tendcloud.tenddata;

import android.util.Log;

public class TalkingDataSDK {
    public static void onPay(String profileId, String orderId, int amount, String currencyType,
                             String paymentType, String itemId, int itemCount) {
        Log.i("TalkingDataSDK", "onPay profile=" + profileId + " order=" + orderId + " amount=" + amount
                + " currency=" + currencyType + " payment=" + paymentType + " item=" + itemId + " count=" + itemCount);
    }
}
