/*
 * Lets the user pick how many days ahead to be reminded and saves the choice. onCreate marks the
 * day passed in the "remindDay" extra as selected and attaches the adapter. onRemindDaySelected
 * logs a statistics event for the chosen day count, stores the label through LoginRemindDays and
 * finishes with result 13, while the back paths finish with result 4, so the caller can tell a
 * choice from a cancel. finish is overridden so every exit plays the same slide animation.
 */
package com.baidu.notes.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.mobstat.StatService;
import com.baidu.notes.R;
import com.baidu.notes.adapter.RemindDayAdapter;
import com.baidu.notes.util.LoginRemindDays;
import com.baidu.rp.lib.base.BaseActivity;

/**
 * 提醒日列表
 */
public class RemindDayListActivity extends BaseActivity implements View.OnClickListener {

	private ListView listView;
	private TextView backButton;

	RemindDayAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_remind_day_list);
		adapter = new RemindDayAdapter(this);
		// The selection is set before the adapter is attached at the end of onCreate.
		adapter.setSelectedDay(getIntent().getStringExtra("remindDay"));
		backButton = (TextView) findViewById(R.id.select_remind_day_back);
		backButton.setOnClickListener(this);
		listView = (ListView) findViewById(R.id.select_remind_day_lv);
		listView.setOnItemClickListener(itemClickListener);
		listView.setAdapter(adapter);
	}

	/**
	 * Created at construction, before onCreate hands it to the list view.
	 */
	private AdapterView.OnItemClickListener itemClickListener = new RemindDayItemClickListener(this);

	@Override
	public void onBackPressed() {
		closeActivity();
	};

	static void onRemindDaySelected(RemindDayListActivity activity, int position) {
		String item = (String) activity.adapter.getItem(position);
		// The label is mapped to a day count; only 0, 1, 3, 7 and 30 log an event, any other value
		// is still saved below.
		switch (LoginRemindDays.getInstance(activity).valueForLabel(item)) {
		case 0:
			StatService.onEvent(activity, " settings_remind_none",
					"\u8bbe\u7f6e-\u63d0\u9192\u5929\u6570\u8bbe\u7f6e-\u4e0d\u63d0\u9192");
			break;
		case 1:
			StatService.onEvent(activity, " settings_remind_1day",
					"\u8bbe\u7f6e-\u63d0\u9192\u5929\u6570\u8bbe\u7f6e-1\u5929");
			break;
		case 3:
			StatService.onEvent(activity, " settings_remind_3day",
					"\u8bbe\u7f6e-\u63d0\u9192\u5929\u6570\u8bbe\u7f6e-3\u5929");
			break;
		case 7:
			StatService.onEvent(activity, " settings_remind_7day",
					"\u8bbe\u7f6e-\u63d0\u9192\u5929\u6570\u8bbe\u7f6e-7\u5929");
			break;
		case 30:
			StatService.onEvent(activity, " settings_remind_30day",
					"\u8bbe\u7f6e-\u63d0\u9192\u5929\u6570\u8bbe\u7f6e-30\u5929");
			break;
		default:
			break;
		}
		// Saved whatever branch ran above, so every tap stores the label.
		LoginRemindDays.getInstance(activity).saveDays(item);
		activity.setResult(13);
		activity.finish();
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.select_remind_day_back:
			closeActivity();
			break;
		default:
			break;
		}

	}

	private void closeActivity() {
		// Result 4 marks a back exit, while a selection returns 13.
		setResult(4);
		finish();
	}

	@Override
	public void finish() {
		// Both the selection path and closeActivity end here, so the animation applies to each.
		super.finish();

		overridePendingTransition(R.anim.page_left_in, R.anim.page_right_out);
	}

}
