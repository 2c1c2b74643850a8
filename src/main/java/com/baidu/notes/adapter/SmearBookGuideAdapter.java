/*
 * Pager adapter for the first-run guide, whose pages are prebuilt views from guides added to and
 * removed from the ViewPager as they scroll. The last page's start button gets a
 * SmearBookGuideClickListener built with this adapter. finishGuide ends the guide either by simply
 * finishing or by opening SwitchLoginActivity first. markGuideShown clears the isFirstIn
 * preference.
 */
package com.baidu.notes.adapter;

import android.app.Activity;
import android.content.Intent;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.baidu.notes.R;
import com.baidu.notes.activity.SwitchLoginActivity;
import com.baidu.notes.widget.BaseGuideView;
import com.baidu.rp.lib.util.PrefsStore;

import java.util.List;

public class SmearBookGuideAdapter extends PagerAdapter {
	/**
	 * Must not be null, because finishGuide unboxes it.
	 */
	Boolean exitOnFinish = false;
	@SuppressWarnings("rawtypes")
	private List guides;
	Activity activity;

	@SuppressWarnings("rawtypes")
	public SmearBookGuideAdapter(final List guides, final Activity activity) {
		this.guides = guides;
		this.activity = activity;
	}

	/**
	 * 移除一个给定位置的页面。适配器有责任从容器中删除这个视图。 这是为了确保在finishUpdate(viewGroup) 返回时视图能够被移除
	 */
	@Override
	public void destroyItem(final View container, final int position, final Object object) {
		((ViewPager) container).removeView((View) guides.get(position));
	}

	@Override
	public int getCount() {
		return guides != null ? guides.size() : 0;
	}

	/**
	 * 将给定位置的页面实例化
	 */
	@Override
	public Object instantiateItem(final View container, final int position) {
		((ViewPager) container).addView((View) guides.get(position), 0);

		final BaseGuideView bgd = (BaseGuideView) guides.get(position);

		if (position == guides.size() - 1) {
			// The lookup runs on the whole container, so the button is found on whichever attached
			// page holds it.
			final View startButton = container.findViewById(R.id.iv_start_SmearBook);
			if (startButton != null) {
				startButton.setOnClickListener(
						new SmearBookGuideClickListener(this));
			}
		}
		// Called on every instantiation, so a page that scrolls back into view is scaled again.
		bgd.applyScreenScale();
		return guides.get(position);
	}

	// 结束引导页；不是直接退出时先跳转到登录选择页
	static void finishGuide(final SmearBookGuideAdapter adapter) {
		if (adapter.exitOnFinish) {
			adapter.activity.finish();
		} else {
			final Intent intent = new Intent();
			intent.setClass(adapter.activity, SwitchLoginActivity.class);
			adapter.activity.startActivity(intent);
			// The guide activity is finished in both branches, so back navigation does not return
			// to it.
			adapter.activity.finish();
		}
	}

	// 记录引导页已显示过
	static void markGuideShown() {
		PrefsStore.putBoolean("isFirstIn", false);
	}

	/**
	 * 判断instantiateItem(android.view.ViewGroup, int)
	 * 函数所返回来的Key与一个页面视图是否是 相关联的。
	 */
	@Override
	public boolean isViewFromObject(final View view, final Object object) {
		return view == object;
	}

	@Override
	public void restoreState(final Parcelable state, final ClassLoader loader) {
	}

	@Override
	public Parcelable saveState() {
		// Returns null because the adapter keeps no state to save.
		return null;
	}

	@Override
	public void startUpdate(final View container) {
	}

	public final void setExitOnFinish(final Boolean exitOnFinish) {
		this.exitOnFinish = exitOnFinish;
	}

}
