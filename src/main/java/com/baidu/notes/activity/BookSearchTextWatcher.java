/*
 * Reacts to edits in the book search box. An empty box puts the search screen back in its idle
 * state. Non-empty text shows the search and clear buttons and asks for suggestions online, or
 * shows a no-network toast and local suggestions when offline. The activity's isSearching flag
 * makes it skip exactly one change.
 */
package com.baidu.notes.activity;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import com.baidu.rp.lib.util.NetworkUtils;

final class BookSearchTextWatcher implements TextWatcher {
    final BookSearchActivity activity;

    BookSearchTextWatcher(BookSearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {
    }

    @Override
    public void onTextChanged(CharSequence charSe, int i, int delete, int add) {
        // When isSearching is set, this one change is swallowed and the flag is cleared, so the
        // next edit is handled normally.
        if (activity.isSearching) {
            activity.isSearching = false;
            return;
        }
        String keyword = charSe.toString();
        // 联想查询
        activity.suggestionList.clear();
        // An empty box brings back the cancel control, hides the search and clear buttons, and
        // empties and hides both the suggestion list and the result list.
        if (keyword == null || keyword.length() <= 0) {
            // 删掉了所有内容
            if (keyword.length() == 0 || keyword.equals("")) {
                // 删除输入内容后的界面变化
                // 恢复按钮
                activity.searchCancel.setVisibility(View.VISIBLE);
                // 取消按钮
                activity.searchButton.setVisibility(View.GONE);
                // 删除按钮
                activity.inputClean.setVisibility(View.GONE);
                // 清除联想列表
                activity.suggestionList.clear();
                // The adapter must be notified after its list is cleared, or the list view keeps
                // drawing the removed rows.
                activity.suggestionAdapter.notifyDataSetChanged();
                activity.autoCompleteListView.setVisibility(View.GONE);
                // 清除查询列表
                activity.searchResultTitle.setVisibility(View.GONE);
                activity.searchResultListView.setVisibility(View.GONE);
                activity.searchResultList.clear();
                activity.searchResultAdapter.notifyDataSetChanged();
            }
            return;
        }
        // 恢复按钮
        activity.searchCancel.setVisibility(View.GONE);
        // 取消按钮
        activity.searchButton.setVisibility(View.VISIBLE);
        // 删除按钮
        activity.inputClean.setVisibility(View.VISIBLE);
        // Online, suggestions for the keyword are fetched remotely. Offline, the toast is shown
        // only if the activity has one and it is not already on screen, and showSuggestions
        // receives the list that was just cleared above.
        if (NetworkUtils.isNetworkConnected(activity.getApplicationContext())) {
            BookSearchActivity.requestSuggestions(activity, keyword);
        } else {
            // 设置网络不可用的toast
            if (activity.toast != null) {
                if (!activity.toast.getView().isShown()) {
                    activity.toast.show();
                }
            }

            BookSearchActivity.showSuggestions(activity, activity.suggestionList, keyword);
        }
    }

    @Override
    public void afterTextChanged(Editable editable) {
    }

}
