/*
 * A ListView with a hidden header that the user drags down at the top of the list to start a
 * refresh, and that asks for more data when scrolling stops at the bottom. onScroll keeps atTop
 * and atBottom current. onTouchEvent moves a state machine through DONE, PULL_TO_REFRESH,
 * RELEASE_TO_REFRESH and REFRESHING by drag distance, and updateHeaderView redraws the header for
 * each state. The listener's onRefresh fires on release past the threshold. The caller then calls
 * resetHeader to hide the header and saveRefreshTime to record the time shown in the last-updated
 * text, stored under a key built from setCacheKey.
 */
package com.baidu.notes.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.notes.R;
import com.baidu.rp.lib.util.LogUtils;
import com.baidu.rp.lib.util.PrefsStore;

import java.text.SimpleDateFormat;
import java.util.Locale;

/**
 * 下拉刷新ListView
 */
public class PullToRefreshListView extends ListView implements AbsListView.OnScrollListener {
	private LinearLayout headerView;
	private LayoutInflater inflater;

	private Context context;
	/**
	 * Starts as DONE after initHeader; while REFRESHING, moves and releases are ignored until
	 * resetHeader.
	 */
	private int state;
	/**
	 * Measured once in initHeader; it is both the hidden offset and the pull threshold.
	 */
	private int headerHeight;
	private ImageView tipsImage;
	private TextView tipsText;
	private TextView lastUpdatedText;
	private Animation rotateAnimation;
	private PagerLoadListener refreshListener;
	private boolean touchTracking;
	private boolean pendingRefresh;
	/**
	 * Y of the first tracked touch; every drag distance is measured from it.
	 */
	private int touchStartY;
	private boolean atTop;
	private boolean atBottom;
	/**
	 * Lists that keep the same key share one stored refresh time.
	 */
	private String cacheKey = "PullToRefreshListView";
	private TextView dividerText;

	// 下拉状态常量
	private static final int PULL_TO_REFRESH = 1;
	// 松开刷新状态常量
	private static final int RELEASE_TO_REFRESH = 0;
	// 正在刷新状态常量
	private static final int REFRESHING = 2;
	// 刷新完成
	private static final int DONE = 3;
	// 刷新恢复
	private static final int RESET = 4;

	public PullToRefreshListView(Context context) {
		super(context);
		this.context = context;
		initHeader(context);
	}

	public PullToRefreshListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		initHeader(context);
	}

	public PullToRefreshListView(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
		initHeader(context);
	}

	private void initHeader(Context context) {
		// 去掉系统默认颜色
		setCacheColorHint(0);
		inflater = LayoutInflater.from(context);
		headerView = (LinearLayout) inflater.inflate(R.layout.lv_header, null);

		tipsText = (TextView) headerView.findViewById(R.id.lvHeaderTipsTv);
		lastUpdatedText = (TextView) headerView
				.findViewById(R.id.lvHeaderLastUpdatedTv);
		tipsImage = (ImageView) headerView.findViewById(R.id.lvHeaderTipsIv);
		dividerText = (TextView) headerView.findViewById(R.id.headerDivider);

		// 计算headerView实际大小
		ViewGroup.LayoutParams params = headerView.getLayoutParams();
		if (params == null) {
			params = new ViewGroup.LayoutParams(LayoutParams.MATCH_PARENT,
					LayoutParams.WRAP_CONTENT);
		}

		// The header is measured before it is attached, unconstrained in height unless its layout
		// gives a fixed positive height, so its natural height is known.
		int widthSpec = ViewGroup.getChildMeasureSpec(0, 0, params.width);
		int heightSpec;
		int tempHeight = params.height;

		if (tempHeight > 0) {
			heightSpec = MeasureSpec.makeMeasureSpec(tempHeight,
					MeasureSpec.EXACTLY);
		} else {
			heightSpec = MeasureSpec.makeMeasureSpec(0,
					MeasureSpec.UNSPECIFIED);
		}

		// 测量headerView大小
		headerView.measure(widthSpec, heightSpec);

		// 下拉效果动画
		rotateAnimation = AnimationUtils.loadAnimation(context,
				R.anim.rotate_clockwise);
		headerHeight = headerView.getMeasuredHeight();

		// 隐藏headerView
		headerView.setPadding(0, headerHeight * -1, 0, 0);
		headerView.invalidate();

		// 添加到listView作为HeaderView
		this.addHeaderView(headerView, null, false);
		// The list is its own scroll listener; setting another would stop atTop and atBottom
		// tracking.
		this.setOnScrollListener(this);
		state = DONE;

		atTop = false;

	}

	/**
	 * listView滚动状态变化,滚动到底部时执行
	 */
	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// Load-more fires once per arrival at the bottom, when scrolling goes idle; clearing
		// atBottom stops repeats until onScroll sets it again.
		if (atBottom && scrollState == OnScrollListener.SCROLL_STATE_IDLE) {
			
			if (refreshListener != null) {
				refreshListener.onLoadMore();
			}

			atBottom = false;
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {

		if (firstVisibleItem == 0) {
			atTop = true;
		} else {
			atTop = false;
		}

		// Example: first item 8 and 5 visible gives 13, which reaches a count of 13, the header
		// included, so the list is at the bottom.
		if (getAdapter() != null
				&& firstVisibleItem + visibleItemCount >= getAdapter().getCount()) {
			atBottom = true;
		} else {
			atBottom = false;
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// Touches are tracked only while the first visible row is the header row; otherwise they
		// go straight to the list.
		if (atTop) {
			switch (ev.getAction()) {
			case MotionEvent.ACTION_DOWN:
				if (!touchTracking) {
					touchTracking = true;
					touchStartY = (int) ev.getY();
				}
				break;
			case MotionEvent.ACTION_UP:
				// A release in PULL_TO_REFRESH hides the header again; only RELEASE_TO_REFRESH
				// moves to REFRESHING and calls onRefresh.
				if (state != REFRESHING && state != RESET) {
					if (state == PULL_TO_REFRESH) {
						state = DONE;
						updateHeaderView();
					}
					if (state == RELEASE_TO_REFRESH) {
						state = REFRESHING;
						updateHeaderView();
						if (refreshListener != null) {
							refreshListener.onRefresh();
						}
					}
				}
				touchTracking = false;
				pendingRefresh = false;
				break;
			case MotionEvent.ACTION_MOVE: {
				int y = (int) ev.getY();
				// A move with no tracked down, for example when a child took the down event,
				// starts tracking here.
				if (!touchTracking) {
					touchTracking = true;
					touchStartY = y;
				}

				if (state == REFRESHING) {
					break;
				}

				if (state == RESET) {
					break;
				}

				if (touchTracking && state != REFRESHING && state != RESET) {
					if (state == RELEASE_TO_REFRESH) {
						setSelection(0);
						// Drag is divided by 3. With headerHeight 60, a drag of 200 gives 66,
						// which reaches RELEASE_TO_REFRESH; a drag of 150 gives 50, which stays in
						// PULL_TO_REFRESH.
						if (((y - touchStartY) / 3 < headerHeight)
								&& (y - touchStartY) > 0) {
							state = PULL_TO_REFRESH;
							updateHeaderView();
						} else if ((y - touchStartY) <= 0) {
							state = DONE;
							updateHeaderView();
						}
					}
					if (state == PULL_TO_REFRESH) {
						setSelection(0);
						if (((y - touchStartY) / 3 >= headerHeight)) {
							state = RELEASE_TO_REFRESH;
							pendingRefresh = true;
							updateHeaderView();
						} else if (((y - touchStartY) <= 0)) {
							state = DONE;
							updateHeaderView();
						}
					}
					// Any downward move from DONE starts a pull, and the padding below is applied
					// in the same event.
					if (state == DONE) {
						if ((y - touchStartY) > 0) {
							state = PULL_TO_REFRESH;
							updateHeaderView();
						}
					}
					if (state == PULL_TO_REFRESH) {
						// Example: height 60 and drag 90 give a top padding of -60 + 30 = -30, so
						// half the header shows.
						headerView.setPadding(
								0,
								((headerHeight * -1) + ((y - touchStartY) / 3)),
								0, 0);
					}
					if (state == RELEASE_TO_REFRESH) {
						headerView.setPadding(0,
								((y - touchStartY) / 3) - headerHeight, 0, 0);
					}
				}
				break;
			}
			}
		}
		return super.onTouchEvent(ev);
	}

	/**
	 * 根据刷新状态更新headerView
	 */
	@SuppressWarnings("deprecation")
	private void updateHeaderView() {
		switch (state) {
		// 松开刷新
		case RELEASE_TO_REFRESH:
			tipsText.setVisibility(View.VISIBLE);
			tipsText.setText(context
					.getString(R.string.pull_to_refresh_hint2));
			tipsImage.clearAnimation();
			tipsImage.setImageDrawable(context.getResources().getDrawable(
					R.drawable.icon32_refresh_release));
			break;
		// 下拉刷新
		case PULL_TO_REFRESH:
			tipsText.setVisibility(View.VISIBLE);

			if (pendingRefresh) {
				pendingRefresh = false;
			} 

			tipsText.setText(context
					.getString(R.string.pull_to_refresh_hint1));
			
			// Kept when under a minute has passed or the clock reads earlier than the saved time.
			String lastRefreshTimeString = "1分钟前";
			
			// With no saved time the default 0 makes deltaTime large, so the date branch is taken.
			long lastRefreshTime = PrefsStore.getLong(getRefreshTimeKey(), 0);
			long currentTime = System.currentTimeMillis();
			long deltaTime = (currentTime - lastRefreshTime) / 1000;
			
			LogUtils.debug(new SimpleDateFormat("yyyy/MM/dd HH:mm", Locale.CHINA).format(lastRefreshTime) + " " + deltaTime);
			
			// 小于1分钟，显示：1分钟前
			// 大于1分钟，显示：n分钟前
			// 大于1小时，显示：最后更新时间(yyyy/MM/dd HH:mm)
			
			if (deltaTime > 0 && deltaTime / 60 > 0) {
				// 计算分钟数并设置显示
				int minute = (int)(deltaTime) / 60;
				
				// Example: 150 seconds gives 2 minutes; 4000 seconds gives 66 minutes, which is
				// over an hour, so the formatted date is shown.
				if (minute / 60 > 0) {
					// 1小时以上 
					lastRefreshTimeString = new SimpleDateFormat("yyyy/MM/dd HH:mm", Locale.CHINA).format(lastRefreshTime);
				} else {
					lastRefreshTimeString = minute + "分钟前";	
				}
			}
			// 设置最后更新时间
			lastUpdatedText.setText(String.format(
					context.getString(R.string.last_refresh_time),
					lastRefreshTimeString));
			
			tipsImage.clearAnimation();
			tipsImage.setImageDrawable(context.getResources().getDrawable(
					R.drawable.icon32_refresh_dropdown));
			break;
		// 正在刷新
		case REFRESHING:
			// Zero padding pins the whole header in view while refreshing.
			headerView.setPadding(0, 0, 0, 0);
			tipsText.setText(context.getString(R.string.pull_to_refresh_hint3));
			tipsImage.setImageDrawable(context.getResources().getDrawable(
					R.drawable.icon32_refresh_loading));
			if (rotateAnimation != null) {
				LogUtils.debug("start animation...");
				tipsImage.startAnimation(rotateAnimation);
			}
			break;
		// 完成刷新
		case DONE:
			headerView.setPadding(0, headerHeight * -1, 0, 0);
			tipsText.setText(context
					.getString(R.string.pull_to_refresh_hint1));
			tipsImage.clearAnimation();
			tipsImage.setImageDrawable(context.getResources().getDrawable(
					R.drawable.icon32_refresh_dropdown));
			break;
		}
	}

	/**
	 * 设置下拉刷新接口
	 */
	public final void setOnRefreshListener(PagerLoadListener refreshListener) {
		this.refreshListener = refreshListener;
		// atTop is set so a pull works before the first onScroll callback.
		atTop = true;
	}

	// 恢复到刷新完成状态
	public final void resetHeader() {
		// Must be called once a refresh ends; otherwise the state stays REFRESHING and further
		// pulls are ignored.
		state = DONE;
		updateHeaderView();
	}

	/**
	 * 保存刷新时间
	 */
	public final void saveRefreshTime() {
		PrefsStore.putLong(getRefreshTimeKey(), System.currentTimeMillis());
	}
	
	/**
	 * 设置缓存key
	 */
	public final void setCacheKey(String cacheKey) {
		// A null or empty key is ignored and the previous key is kept.
		if (cacheKey != null && !cacheKey.equals("")) {
			this.cacheKey = cacheKey;
		}
	}
	
	public final void hideDivider() {
		dividerText.setVisibility(View.GONE);
	}
	
	private String getRefreshTimeKey() {
		return "last_refresh_time_" + cacheKey;
	}
}
