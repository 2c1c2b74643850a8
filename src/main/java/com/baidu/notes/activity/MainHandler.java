/*
 * Handler for MainActivity that reacts only to message 2 or 10. It walks activity.fragments from
 * last to first and re-runs onResume on each fragment that is added and whose view is attached to
 * a parent. Other messages are ignored.
 */
package com.baidu.notes.activity;

import android.os.Handler;
import android.os.Message;

import com.baidu.rp.lib.base.BaseFragment;

final class MainHandler extends Handler {

    final MainActivity activity;

    MainHandler(MainActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public final void handleMessage(Message message) {
        super.handleMessage(message);
        switch (message.what) {
            default:
                break;

            case 2:
            case 10:
                for(int i = activity.fragments.size() - 1; i >= 0; i--)
                    if(((BaseFragment)activity.fragments.get(i)).isAdded() && ((BaseFragment)activity.fragments.get(i)).getView() != null && ((BaseFragment)activity.fragments.get(i)).getView().getParent() != null)
                        ((BaseFragment)activity.fragments.get(i)).onResume();

                break;
        }
    }
}
