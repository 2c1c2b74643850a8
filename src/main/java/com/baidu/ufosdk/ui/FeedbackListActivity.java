/*
 * Stores the history as one JSON array of strings under "history" in the UfoSharePreference
 * preferences, the same file that holds the session id. record builds a new array with the new
 * entry first and the stored ones after it, then writes the whole array back. history parses that
 * array into a list, and onCreate shows the list as plain text rows.
 */
package com.baidu.ufosdk.ui;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.baidu.ufosdk.UfoConfig;

import org.json.JSONArray;
import org.json.JSONException;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * 我的反馈：本机发出的反馈，新的在前
 */
public class FeedbackListActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        List<String> items = history(this);
        // history returns a new list, so the placeholder row appears on screen but is never
        // stored.
        if (items.isEmpty()) {
            items.add("暂无反馈");
        }
        ListView list = new ListView(this);
        list.setBackgroundColor(UfoConfig.backgroundColor);
        list.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, items));
        setContentView(list);
    }

    /**
     * 记一条发出的反馈（时间 + 内容）
     */
    static void record(Context context, String content) {
        // Minute precision in the yyyy-MM-dd HH:mm pattern; two spaces separate the stamp from the
        // content in the stored entry.
        String time = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(new Date());
        JSONArray all = new JSONArray().put(time + "  " + content);
        // Each call rewrites the whole array, so the newest entry stays at index 0 and order is
        // newest first.
        for (String item : history(context)) {
            all.put(item);
        }
        prefs(context).edit().putString("history", all.toString()).commit();
    }

    static List<String> history(Context context) {
        List<String> items = new ArrayList<String>();
        try {
            // A missing key falls back to "[]", giving an empty list rather than an exception.
            JSONArray all = new JSONArray(prefs(context).getString("history", "[]"));
            for (int i = 0; i < all.length(); i++) {
                items.add(all.getString(i));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return items;
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences("UfoSharePreference", Context.MODE_PRIVATE);
    }
}
