/*
 * Receives broadcasts and does nothing with them; onReceive is empty.
 */
package org.cocos2dx.cpp;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class rough_collection extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
    }
}
