/*
 * Four-page swipeable intro built from BaseGuideView pages in a ViewPager, with a row of dot
 * indicators kept in step with the selected page. Selecting a page plays its intro, shows its
 * content and schedules delayed runnables. Scroll callbacks hide the next page's content early and
 * count rest callbacks on the last page to decide when to leave. Leaving either just finishes,
 * when the howToUse extra is true, or opens SwitchLoginActivity.
 */
package com.baidu.notes.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.baidu.notes.R;
import com.baidu.notes.adapter.SmearBookGuideAdapter;
import com.baidu.notes.widget.BaseGuideView;
import com.baidu.rp.lib.base.BaseActivity;
import com.baidu.rp.lib.util.ComponentInit;
import com.baidu.rp.lib.util.LogUtils;
import com.baidu.rp.lib.util.PrefsStore;

import java.util.ArrayList;
import java.util.List;

/**
 * 笔记本宣传页
 */
public class SmearBookNewGuideActivity extends BaseActivity implements OnPageChangeListener {

    private ViewPager viewPager;
    private SmearBookGuideAdapter guideAdapter;
    List pageViews;

    private ImageView[] dotViews;
    private int currentPage;

    /**
     * Read from the howToUse extra; it sets the adapter's exit-on-finish flag and decides whether
     * leaving the last page only finishes or also opens login.
     */
    private Boolean howToUse;
    private boolean isUpgrade = false;
    /**
     * Counts scroll callbacks that arrive while the last page is at rest; reset to 0 whenever a
     * page other than the last is selected.
     */
    int swipeCount = 0;  // 手动滑动次数
    /**
     * Lets the next-page hide step run once per page change; it is cleared in onPageScrolled and
     * set again in onPageSelected.
     */
    boolean scrollPending = true; // 从左向右滑动过程中的动画异步执行标志

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_guide);

        howToUse = getIntent().getBooleanExtra("howToUse", false);

        LayoutInflater mLi = LayoutInflater.from(this);
        pageViews = new ArrayList<BaseGuideView>();

        boolean isFirstIn = PrefsStore.getBoolean("isFirstIn", true);
        boolean howToUse = getIntent().getBooleanExtra("howToUse", false);
        isUpgrade = ComponentInit.getVersionCode() > PrefsStore.getInt("version", 0);
        LogUtils.log(!howToUse + "          " + !isFirstIn + "         " + isUpgrade);

        pageViews.add((BaseGuideView) mLi.inflate(R.layout.lead_page_one, null));
        pageViews.add((BaseGuideView) mLi.inflate(R.layout.lead_page_two, null));
        pageViews.add((BaseGuideView) mLi.inflate(R.layout.lead_page_three, null));
        pageViews.add((BaseGuideView) mLi.inflate(R.layout.lead_page_four, null));

        // 绑定适配器
        guideAdapter = new SmearBookGuideAdapter(pageViews, this);
        viewPager = (ViewPager) findViewById(R.id.viewpager);
        viewPager.setAdapter(guideAdapter);
        viewPager.setOnPageChangeListener(this);

        guideAdapter.setExitOnFinish(this.howToUse);

        // 初始化小圆点
        initDots();
    }

    /**
     * 初始化小圆点
     *
     */
    private void initDots() {

        LinearLayout linearLayout = (LinearLayout) findViewById(R.id.linear_layout);
        linearLayout.removeAllViews();

        // One dot per page. An enabled dot is shown as inactive, and the current page's dot is
        // disabled, starting with page 0.
        dotViews = new ImageView[pageViews.size()];
        LayoutInflater linf = LayoutInflater.from(this);
        // For循环设置小圆点
        for (int i = 0; i < pageViews.size(); i++) {
            dotViews[i] = (ImageView) linf.inflate(R.layout.image_dot_bar, null);
            dotViews[i].setEnabled(true);
            linearLayout.addView(dotViews[i]);
        }
        currentPage = 0;
        dotViews[currentPage].setEnabled(false);

    }

    @Override
    public void onPageScrollStateChanged(int arg0) {
    }

    @Override
    public synchronized void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        LogUtils.log(position + "  " + positionOffset + "  " + positionOffsetPixels);

        // On the last page, the first five rest callbacks raise swipeCount from 0 to 5 through the
        // else branch, and the sixth finds it at 5 and leaves. Raising it past 5 after opening
        // login keeps later callbacks out of this branch.
        if (position == pageViews.size() - 1 && positionOffsetPixels == 0 && swipeCount == 5) {
            LogUtils.log("Right");
            if (howToUse) {
                finish();
            } else {
                Intent intent = new Intent();
                intent.setClass(SmearBookNewGuideActivity.this, SwitchLoginActivity.class);
                startActivity(intent);
                finish();
                swipeCount++;
            }
        } else if (position == pageViews.size() - 1 && positionOffsetPixels == 0 && swipeCount >= 0) {
            swipeCount++;
        }
        // 启动下一页动画
        if (positionOffset >= 0.01F && positionOffset <= 0.09 && scrollPending == true) {
            scrollPending = false;
            if (positionOffset < 0.50) {
                // 下一页内容隐藏
                int pos = position + 1;
                if (pos <= pageViews.size() - 1) {
                    ((BaseGuideView) pageViews.get(pos)).hideContent();
                }
            }
        }
    }

    /**
     * 当滑动ViewPager时触发的动作
     *
     */
    @Override
    public void onPageSelected(int pos) {
        // Skipped when the same page is selected again or the index is out of range, so dotViews
        // is only indexed for valid pages.
        if (pos >= 0 && pos <= pageViews.size() - 1 && currentPage != pos) {
            dotViews[pos].setEnabled(false);
            dotViews[currentPage].setEnabled(true);
            currentPage = pos;

        }

        // Dots are shown and the swipe count is reset only for pages other than the last; the last
        // page gets a delayed runnable instead.
        if (pos == pageViews.size() - 1) {
            new Handler().postDelayed(new SmearBookNewGuideRunnable(this), 300);
        } else {
            setDotsVisible(true);
            swipeCount = 0;
        }
        scrollPending = true;
        // 当前页内容用动画显示
        ((BaseGuideView) pageViews.get(pos)).playIntro();
        ((BaseGuideView) pageViews.get(pos)).showContent();

        new Handler().postDelayed(new SmearBookNewGuideStepRunnable(this, pos), 200);
    }

    /**
     * 隐藏小圆点
     */
    final void hideDots() {
        setDotsVisible(false);
    }

    final void setDotsVisible(boolean visible) {
        // dotViews is null until initDots runs, so the check guards calls made before that; GONE
        // also takes the dots out of the layout instead of only hiding them.
        if (dotViews != null && dotViews.length > 0) {

            for (ImageView dot : dotViews) {
                dot.setVisibility(visible ? View.VISIBLE : View.GONE);
            }
        }
    }

}
