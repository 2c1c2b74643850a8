/*
 * Wraps one help-category JSON object and reads its id and name. The id falls back to -1 and the
 * name to an empty name when the key is missing or has the wrong type. toString returns the name,
 * so list adapters display the category by name.
 */
package com.baidu.notes.activity;

import org.json.JSONException;
import org.json.JSONObject;

final class QaCategory extends JSONObject {
    final UserFeedBackAndHelpActivity activity;

    public QaCategory(UserFeedBackAndHelpActivity activity, JSONObject jsonObj) throws JSONException {
        // Re-parsing jsonObj.toString() gives this object its own set of fields, and it throws
        // JSONException if the text does not parse.
        super(jsonObj.toString());
        this.activity = activity;
    }

    public int getId() {
        int id = -1;
        try {
            id = getInt("id");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return id;
    }

    public String getName() {
        String name = "";
        try {
            name = getString("name");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return name;
    }

    @Override
    public String toString() {
        String name = "";
        try {
            name = getString("name");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return name;
    }
}
