/*
 * Fills the help screen's category list from the server reply. Each category object becomes a
 * QaCategory, and the list view gets a new ArrayAdapter over the collected categories. A failed
 * request swaps the loading visuals for failure images.
 */
package com.baidu.notes.activity;

import android.view.View;
import android.widget.ArrayAdapter;

import com.baidu.notes.R;
import com.baidu.rp.lib.net.JsonResponseHandler;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

final class UserFeedBackAndHelpResponseHandler extends JsonResponseHandler {
    final UserFeedBackAndHelpActivity activity;

    UserFeedBackAndHelpResponseHandler(UserFeedBackAndHelpActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(int statusCode, JSONObject response) {
        // The loading indicator is stopped and hidden before parsing, so it is gone even when the
        // reply holds no categories.
        activity.loadingAnimation.stop();
        activity.findViewById(R.id.help_layout).setVisibility(View.GONE);
        super.onSuccess(statusCode, response);
        try {
            // Only HTTP 200 with errno 0 is used; any other reply leaves the current list as it
            // is.
            if ((statusCode == 200) && (response.getInt("errno") == 0)) {
                JSONObject data = response.getJSONObject("data");
                if (!data.isNull("category")) {
                    JSONArray categoryArray = data.getJSONArray("category");
                    // A null or empty category array keeps the previous categories and adapter.
                    if (categoryArray.length() > 0) {
                        activity.categories = new ArrayList<QaCategory>();
                        for (int index = 0; index < categoryArray.length(); ++index) {
                            JSONObject categoryJson = categoryArray.getJSONObject(index);
                            activity.categories.add(new QaCategory(activity, categoryJson));
                        }
                        // ArrayAdapter labels each row with the item's toString, which QaCategory
                        // returns as the category name.
                        activity.categoryAdapter = new ArrayAdapter<QaCategory>(activity,
                                R.layout.layout_qacategory_list_item, R.id.user_help_item_name, activity.categories);
                        activity.categoryListView.setAdapter(activity.categoryAdapter);
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onFailure(Throwable error, JSONObject response) {
        // The loading image and the loading text background are replaced with the failure
        // pictures.
        activity.loadingImage.setBackgroundResource(R.drawable.remind_fail_img);
        activity.findViewById(R.id.helploading).setBackgroundResource(R.drawable.remind_fail_text);
        super.onFailure(error, response);
    }
}
