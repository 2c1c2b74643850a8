/*
 * Click handler that only closes the fragment's exportDialog and starts no export.
 */
package com.baidu.notes.fragment;

import android.view.View;

final class DismissClickListener implements View.OnClickListener {

    final SmearBookMainFragment fragment;
    
    DismissClickListener(SmearBookMainFragment fragment) {
        this.fragment = fragment;
    }
    
    @Override
    public final void onClick(View v) {
        fragment.exportDialog.dismiss();
    }
};
