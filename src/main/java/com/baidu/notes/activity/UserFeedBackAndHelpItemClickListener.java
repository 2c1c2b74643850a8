/*
 * Opens the questions of a tapped help category in the in-app web view. It passes content type 1,
 * a query address built from the category id, and the category name as the title.
 */
package com.baidu.notes.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.baidu.notes.R;

final class UserFeedBackAndHelpItemClickListener implements AdapterView.OnItemClickListener {
    final UserFeedBackAndHelpActivity activity;

    UserFeedBackAndHelpItemClickListener(UserFeedBackAndHelpActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent categoryIntent = new Intent(activity, UserWebViewActivity.class);
        categoryIntent.putExtra("contentType", 1);
        // If the category has no readable id, getId gives -1 and that value goes into the query.
        categoryIntent.putExtra("loadURL", "http://notes.example/inotes/api/qaquestions?categoryId=" + activity.categories.get(position).getId());
        categoryIntent.putExtra("title", activity.categories.get(position).getName());
        activity.startActivity(categoryIntent);
        // The new page slides in from the right while the current one slides out to the left.
        activity.overridePendingTransition(R.anim.page_right_in, R.anim.page_left_out);
    }
}
