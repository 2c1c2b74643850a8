/*
 * Broadcast receiver that updates the fragment's red dot on any received intent, whatever its
 * content.
 */
package com.baidu.notes.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class SyncReceiver extends BroadcastReceiver {

    final SmearBookMainFragment fragment;
    
    SyncReceiver(SmearBookMainFragment fragment) {
        this.fragment = fragment;
    }
    
    @Override
    public final void onReceive(Context context, Intent intent) {
        fragment.updateRedDot();
    }
};
