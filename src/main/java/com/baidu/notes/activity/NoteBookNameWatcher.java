/*
 * Drives the notebook search screen from edits to the search box: non-blank text shows the clean
 * button and suggestions, fetched online or from local autocomplete when offline, and blank text
 * hides and empties every list.
 */
package com.baidu.notes.activity;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import com.baidu.rp.lib.util.NetworkUtils;

final class NoteBookNameWatcher implements TextWatcher {
    final NoteBookAddActivity activity;

    NoteBookNameWatcher(NoteBookAddActivity addActivity) {
        super();
        activity = addActivity;
    }

    public final void afterTextChanged(Editable editable) {
    }

    public final void beforeTextChanged(CharSequence text, int start, int count,
            int after) {

    }

    public final void onTextChanged(CharSequence text, int start, int before,
            int count) {
        // Trimming means input of only spaces is handled as empty.
        String bookName = text.toString().trim();

        // Stale suggestions are dropped on every change, including the change that is skipped
        // below.
        activity.suggestions.clear();
        if (activity.autoCompleteEnabled == true) {
            if ((bookName != null) && (bookName.length() > 0)) {
                activity.cleanButton.setVisibility(View.VISIBLE);
                activity.showSuggest(bookName);

                // Without a network the user is told so and local autocomplete is shown in place
                // of the online request.
                if (NetworkUtils.isNetworkConnected(this.activity.getApplicationContext())) {
                    activity.requestSuggestions(bookName);
                } else {
                    activity.showNetworkToast();
                    activity.showAutoComplete(bookName);
                }
            } else if ((bookName.length() == 0) || bookName.equals("")) {
                activity.cleanButton.setVisibility(View.GONE);
                activity.suggestLayout.setVisibility(View.GONE);

                activity.suggestions.clear();
                activity.autoCompleteAdapter.notifyDataSetChanged();
                activity.autoCompleteList.setVisibility(View.GONE);

                activity.searchResultTitle.setVisibility(View.GONE);
                activity.searchResultList.setVisibility(View.GONE);
                activity.searchResults.clear();
                activity.searchResultAdapter.notifyDataSetChanged();
            }
        } else {
            // A false flag means this change came from code, for example a tapped suggestion or
            // Enter; the change is skipped once and the next edit is handled normally.
            activity.autoCompleteEnabled = true;
        }
    }
}
