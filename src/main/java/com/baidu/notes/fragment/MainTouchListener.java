/*
 * Forwards every touch on the fragment's view to the hosting MainActivity's handleTouchEvent and
 * returns its answer as whether the event was consumed.
 */
package com.baidu.notes.fragment;

import android.support.v4.app.FragmentActivity;
import android.view.MotionEvent;
import android.view.View;

import com.baidu.notes.activity.MainActivity;

final class MainTouchListener implements View.OnTouchListener {
    
    final SmearBookMainFragment fragment;
    
    MainTouchListener(SmearBookMainFragment fragment) {
        this.fragment = fragment;
    }
    
    @Override
    public final boolean onTouch(View v, MotionEvent m) {
        FragmentActivity activity=fragment.getActivity();
        // With no activity the touch is reported as not consumed.
        if(activity!=null){
        	return ((MainActivity)activity).handleTouchEvent(m);
        }else{
            return false;
        }
        
    }
};
