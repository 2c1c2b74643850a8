/*
 * Hosts a day-by-day pager of quotes, with one WebView page per day from minDate to maxDate, under
 * a date header and weekday label, plus like, share, collect, calendar and square actions. On
 * inflation it wires the buttons and fetches the date range from the server, falling back to a
 * cached copy. updateDate then turns that range into pageCount and jumps to the newest day. Paging
 * shifts selectedCalendar by the page difference and animates the header. Each page's WebView
 * carries an Object[2] tag: slot 0 holds the quote JSON from the page script and slot 1 the praise
 * counts, which the click handlers and ContentResponseHanlder read and write through the shared
 * webViews map.
 */
package com.baidu.notes.widget;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mobstat.StatService;
import com.baidu.notes.R;
import com.baidu.notes.activity.CalendarActivity;
import com.baidu.notes.activity.NoteSquareActivity;
import com.baidu.notes.activity.PreviewNoteActivity;
import com.baidu.notes.api.ApiHelper;
import com.baidu.notes.util.AbstractCacheStore;
import com.baidu.notes.util.ShareManager;
import com.baidu.rp.lib.net.ApiHttpClient;
import com.baidu.rp.lib.net.JsonResponseHandler;
import com.baidu.rp.lib.net.NetworkClient;
import com.baidu.rp.lib.net.RequestParams;
import com.baidu.rp.lib.util.DateUtils;
import com.baidu.rp.lib.util.LogUtils;
import com.baidu.rp.lib.util.NetworkUtils;
import com.baidu.rp.lib.util.PrefsStore;

import java.text.ParseException;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

import org.apache.http.client.params.CookiePolicy;
import org.apache.http.client.params.HttpClientParams;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("SetJavaScriptEnabled")
public class DigestOneDayView extends RelativeLayout implements
		View.OnClickListener {

	Context context;

	ApiHttpClient apiClient;

	SlideHolder slideHolder;

	private TextView closeBtn;
	TextView dateText;
	TextView topDateText;
	TextView weekdayText;
	TextView likeCountText;
	TextView noContentText;

	private TextView opMoreBtn;
	private TextView opLessBtn;
	private LinearLayout opLayout;

	FrameLayout likeButton;

	ViewPager viewPager;

	private ViewpagerAdapter adapter;

	/**
	 * Cleared only by handleCalendarResult, so a calendar jump changes the header without the
	 * slide animation. onPageSelected sets it back to true after every page change.
	 */
	boolean shouldAnimate = true;

	/**
	 * Index of the page whose date selectedCalendar holds; onPageSelected uses the gap between it
	 * and the new position to shift the date.
	 */
	int currentPage = 0;

	/**
	 * Range bounds as yyyyMMdd strings. Both must be non-empty for updateDate to rebuild the
	 * pages.
	 */
	String maxDate = "";
	String minDate = "";

	/**
	 * Days from minDate to maxDate counting both ends, served to the pager as its item count; it
	 * is 0 until the range is known.
	 */
	int pageCount = 0;

	/**
	 * Maps an Integer page position to its live WebView. The adapter adds an entry when it creates
	 * a page and removes it when it destroys one, so a lookup for an off-screen position can
	 * return null.
	 */
	Map webViews = new HashMap();

	/**
	 * Holds the maxDate day once updateDate has run; page dates and calendar distances are
	 * computed relative to it.
	 */
	Calendar currentCalendar = Calendar.getInstance();

	/**
	 * Date of the page on screen, moved by whole days as pages change.
	 */
	Calendar selectedCalendar = Calendar.getInstance();

	Animation bottomInAnim;
	Animation bottomOutAnim;
	Animation topInAnim;
	Animation topOutAnim;
	Animation fadeOutAnim;
	Animation fadeInAnim;

	/**
	 * Indexed by Calendar.DAY_OF_WEEK minus one, so Sunday (1) maps to index 0.
	 */
	int[] weekdayNames = { R.string.week_sunday_u,
			R.string.week_monday_u, R.string.week_tuesday_u,
			R.string.week_wednesday_u, R.string.week_thursday_u,
			R.string.week_friday_u, R.string.week_saturday_u };

	/**
	 * Shown by the adapter in place of a day's page when there is no network and no usable cached
	 * HTML for that day.
	 */
	String errorHtml = "<body style=\"text-justify:inter-ideograph;\"><table width=\"100%\" height=\"100%\"><tbody><tr><td valign=\"middle;\" align=\"center\"><div style=\"font-size:17px;line-height:34px;color:333333\">加载失败，请重连网络后再试</div></td></tr></tbody></table></body>";

	public DigestOneDayView(Context context) {
		super(context);
		this.context = context;
	}

	public DigestOneDayView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
	}

	public DigestOneDayView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
	}

	/**
	 * Parses both bounds, sets the page count and shows the last page, then writes the selected
	 * date and weekday into the header. With either bound empty it only refreshes the header from
	 * selectedCalendar.
	 */
	final void updateDate() {
		if (!TextUtils.isEmpty(maxDate) && !TextUtils.isEmpty(minDate)) {
			// Characters 0-4, 4-6 and 6-8 give year, month and day. The month is made zero-based
			// for Calendar, so a month field of 03 becomes Calendar month 2.
			currentCalendar.set(Integer.parseInt(maxDate.substring(0, 4)),
					Integer.parseInt(maxDate.substring(4, 6)) - 1,
					Integer.parseInt(maxDate.substring(6, 8)));
			selectedCalendar.setTimeInMillis(currentCalendar.getTimeInMillis());
			currentCalendar.setTimeInMillis(currentCalendar.getTimeInMillis());
			Calendar minCalendar = Calendar.getInstance();
			minCalendar.set(Integer.parseInt(minDate.substring(0, 4)),
					Integer.parseInt(minDate.substring(4, 6)) - 1,
					Integer.parseInt(minDate.substring(6, 8)));
			try {
				// Adding one counts both ends: if the helper reports 9 days between the bounds,
				// there are 10 pages indexed 0 to 9, and currentPage is 9, the maxDate page.
				pageCount = DateUtils.daysBetween(
						currentCalendar.getTime(), minCalendar.getTime()) + 1;
				currentPage = pageCount - 1;// max
			} catch (ParseException e) {
				// A parse failure leaves the pager with no pages.
				pageCount = 0;
				currentPage = 0;
				e.printStackTrace();
			}
			// The adapter learns the new count before the pager is moved, so the last index exists
			// when setCurrentItem runs.
			adapter.notifyDataSetChanged();
			viewPager.setCurrentItem(pageCount - 1);
		}
		topDateText.setText(DateUtils.formatDate(
				selectedCalendar.getTimeInMillis(), "MM月dd日"));
		dateText.setText(DateUtils.formatDate(
				selectedCalendar.getTimeInMillis(), "MM月dd日"));
		// get(7) is Calendar.DAY_OF_WEEK, running from 1 for Sunday to 7 for Saturday.
		CharSequence weekday = getContext().getText(
				weekdayNames[selectedCalendar.get(7) - 1]);
		weekdayText.setText(weekday);
	}

	/**
	 * Hides the overlay and records that it was seen, so onFinishInflate keeps it hidden on later
	 * inflations.
	 */
	private void hideSquareGuide() {
		guideShadow.setVisibility(View.GONE);
		PrefsStore.putBoolean("has_square_mask_guide_shown", true);
	}

	@Override
	public void onClick(View v) {
		// Looked up before the switch for the page on screen; it may be null when the map has no
		// entry for that position.
		final WebView webView = (WebView) webViews
				.get(viewPager.getCurrentItem());
		switch (v.getId()) {
		case R.id.to_calendar_btn:
			StatService.onEvent(context, "dailynote_cal", "每日书摘-日历");
			openCalendar();
			break;
		case R.id.digest_date_text_layout:
			StatService.onEvent(context, "dailynote_cal_click", "每日书摘-点击日期查看日历");
			openCalendar();
			break;
		case R.id.digest_op_more:
			StatService.onEvent(context, "dailynote_open", "每日书摘-展开按钮列表");
			opMoreBtn.setVisibility(View.GONE);
			opLayout.setVisibility(View.VISIBLE);
			break;
		case R.id.digest_op_less:
			opMoreBtn.setVisibility(View.VISIBLE);
			opLayout.setVisibility(View.GONE);
			break;
		case R.id.digest_note_square:
			StatService.onEvent(context, "dailynote_square", "每日书摘-广场");
			openSquare();
			break;
		case R.id.digest_edit_favite:
			StatService.onEvent(context, "dailynote_include", "每日书摘-收录");
			// Slot 0 holds the quote JSON reported by the page script through
			// InJavaScriptLocalObj; until it arrives this button does nothing.
			if (webView != null && webView.getTag() != null) {
				Object[] tags = (Object[]) webView.getTag();
				if (tags[0] != null) {
					Intent iNote = new Intent();
					iNote.putExtra("abstract_mode", 1);
					try {
						JSONObject data = (JSONObject) tags[0];
						if (data != null) {
							// The note text is the content, a newline, then the author followed by
							// the book title in 《》 brackets. For example, content X, author Y and
							// book Z give X, a newline, then Y《Z》.
							String content = data.getString("content");
							content += "\n" + data.getString("author");
							content += "《" + data.getString("book") + "》";
							iNote.putExtra("text", content);
							iNote.putExtra("title",
									getContext().getText(
											R.string.note_preview_abstract));
							iNote.putExtra("should_go_back", true);
							// The preview screen is started for result with request code 1011 and
							// slides in from the bottom.
							iNote.setClass(getContext(),
									PreviewNoteActivity.class);
							((Activity) getContext()).startActivityForResult(
									iNote, 1011);
							((Activity) getContext()).overridePendingTransition(
									R.anim.bottom_in, R.anim.keep);
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}
			break;
		case R.id.digest_share:
			StatService.onEvent(context, "dailynote_share", "每日书摘-分享");
			try {
				// Sharing needs both the network and slot 0; any exception from the share call is
				// caught and logged.
				if (!NetworkUtils.isNetworkConnected(getContext())) {
					Toast.makeText(getContext(), "无法连接网络",
							Toast.LENGTH_LONG).show();
				} else {
					if (webView != null && webView.getTag() != null) {
						Object[] tags = (Object[]) webView.getTag();
						if (tags[0] != null) {
							ShareManager.getInstance().shareQuote(
									(Activity) getContext(),
									(JSONObject) tags[0]);
						}
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		case R.id.digest_for_like:
			StatService.onEvent(context, "dailynote_like", "每日书摘-赞");
			if (!NetworkUtils.isNetworkConnected(getContext())) {
				Toast.makeText(getContext(), "无法连接网络", Toast.LENGTH_LONG)
						.show();
			} else {
				if (webView != null && webView.getTag() != null) {
					Object[] tags = (Object[]) webView.getTag();
					// Slot 1 holds the praise data stored by ContentResponseHanlder, which must
					// carry praiseNum, abstractId and dateStr for this request to be built.
					final JSONObject abstractData = (JSONObject) tags[1];
					getContext();
					RequestParams params = ApiHelper.createParams();
					try {
						String url;
						// A praiseNum of 1 means the quote is already praised, so the tap cancels
						// the praise; any other value adds one.
						if (abstractData.getInt("praiseNum") == 1) {
							url = "http://notes-api.example/inotes/api/"
									+ "abstractuseraction_cancel";
						} else {
							url = "http://notes-api.example/inotes/api/"
									+ "abstractuseraction_praise";
						}
						params.put("abstractId",
								abstractData.getString("abstractId"));
						// Only success is handled: the counts are fetched again, and
						// ContentResponseHanlder stores them in slot 1 and refreshes the like
						// widgets. On failure nothing changes.
						apiClient.post(url, params, new NetworkClient<String>() {

							@Override
							public void onSuccess(int statusCode,
									String responseString) {
								super.onSuccess(statusCode, responseString);
								try {
									// The date for the recount comes from the praise data, not
									// from the page's own date string.
									String dateStr = abstractData
											.getString("dateStr");
									getContext();
									RequestParams params2 = ApiHelper
											.createParams();
									params2.put("dateStr", dateStr);
									apiClient
											.post("http://notes-api.example/inotes/api/abstractuseraction_countpraisenum",
													params2,
													new ContentResponseHanlder(
															DigestOneDayView.this,
															webView, dateStr));
								} catch (JSONException e) {
									e.printStackTrace();
								}
							}

						});
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}
			break;
		case R.id.square_guide_shadow:
			hideSquareGuide();
			break;
		case R.id.square_guide_shadow_btn:
			hideSquareGuide();
			openSquare();
			break;
		}
	}

	/**
	 * Starts the square screen with a slide transition, hides the red dot and records viewSquare,
	 * so the dot stays hidden on later inflations.
	 */
	private void openSquare() {
		if (!NetworkUtils.isNetworkConnected(getContext())) {
			Toast.makeText(getContext(), "无法连接网络", Toast.LENGTH_LONG).show();
		}
		Intent iSquare = new Intent(getContext(), NoteSquareActivity.class);
		((Activity) getContext()).startActivity(iSquare);
		((Activity) getContext()).overridePendingTransition(
				R.anim.page_right_in, R.anim.page_left_out);
		findViewById(R.id.digest_red_dot).setVisibility(
				View.GONE);
		PrefsStore.putBoolean("viewSquare", true);
	}

	/**
	 * Passes maxDate, minDate and the selected day as yyyyMMdd to the calendar screen, which is
	 * started for result with request code 257. Without a network only a toast is shown.
	 */
	private void openCalendar() {
		if (!NetworkUtils.isNetworkConnected(getContext())) {
			Toast.makeText(getContext(), "无法连接网络", Toast.LENGTH_LONG).show();
		} else {
			Intent iCalendar = new Intent(getContext(), CalendarActivity.class);
			iCalendar.putExtra("maxDate", maxDate);
			iCalendar.putExtra("minDate", minDate);
			iCalendar.putExtra("thisDay",
					DateUtils.formatDate(
							selectedCalendar.getTimeInMillis(), "yyyyMMdd"));
			((Activity) getContext()).startActivityForResult(iCalendar, 257);
			((Activity) getContext()).overridePendingTransition(
					R.anim.page_right_in, R.anim.page_left_out);
		}
	}

	/**
	 * Moves the pager to the day chosen in the calendar, read from select_date as yyyy-MM-dd;
	 * result codes other than RESULT_OK are ignored.
	 */
	public final void handleCalendarResult(int resultCode, Intent data) {
		if (resultCode == Activity.RESULT_OK) {
			String selectedDate = data.getStringExtra("select_date");
			Calendar c = Calendar.getInstance();
			c.setTime(DateUtils.parseDate(selectedDate, "yyyy-MM-dd"));
			try {
				// The index counts back from the last page: with 10 pages and a helper result of
				// 3, the pager goes to 10 - 3 - 1 = 6.
				int distance = DateUtils.daysBetween(
						currentCalendar.getTime(), c.getTime());
				// Set before the jump so onPageSelected updates the header without the slide
				// animation.
				shouldAnimate = false;
				viewPager.setCurrentItem(pageCount - distance - 1);
			} catch (ParseException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Binds the views and listeners, prepares the header animations, requests the date range, and
	 * sets up the square dot and guide. The final updateDate call fills the header from
	 * selectedCalendar until the range arrives.
	 */
	@SuppressWarnings("unchecked")
	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		closeBtn = (TextView) findViewById(R.id.close_btn);
		closeBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				StatService.onEvent(context, "dailynote_close", "每日书摘-关闭");
				slideHolder.close();
			}
		});

		findViewById(R.id.digest_note_square).setOnClickListener(this);
		findViewById(R.id.to_calendar_btn).setOnClickListener(this);
		findViewById(R.id.digest_share).setOnClickListener(this);
		findViewById(R.id.digest_edit_favite).setOnClickListener(this);

		likeButton = (FrameLayout) findViewById(R.id.digest_for_like);
		likeCountText = (TextView) findViewById(R.id.digest_for_like_tv);
		noContentText = (TextView) findViewById(R.id.no_content_tv);

		opMoreBtn = (TextView) findViewById(R.id.digest_op_more);
		opLessBtn = (TextView) findViewById(R.id.digest_op_less);
		opLayout = (LinearLayout) findViewById(R.id.digest_op_layout);
		opMoreBtn.setOnClickListener(this);
		opLessBtn.setOnClickListener(this);

		opLayout.setVisibility(View.GONE);

		likeButton.setOnClickListener(this);

		viewPager = (ViewPager) findViewById(R.id.viewpager);
		adapter = new ViewpagerAdapter(this);
		viewPager.setAdapter(adapter);
		viewPager.setOnPageChangeListener(pageChangeListener);

		dateText = (TextView) findViewById(R.id.digest_date_text);
		topDateText = (TextView) findViewById(R.id.digest_date_text_top);
		weekdayText = (TextView) findViewById(R.id.digest_weekday_text);

		findViewById(R.id.digest_date_text_layout).setOnClickListener(this);

		// Slides take 500 ms, and all four report to animationListener, which hides dateText when
		// one ends.
		bottomInAnim = AnimationUtils.loadAnimation(getContext(),
				R.anim.bottom_in);
		bottomInAnim.setDuration(500);
		bottomOutAnim = AnimationUtils.loadAnimation(getContext(),
				R.anim.bottom_out);
		bottomOutAnim.setDuration(500);
		topInAnim = AnimationUtils.loadAnimation(getContext(),
				R.anim.top_in);
		topInAnim.setDuration(500);
		topOutAnim = AnimationUtils.loadAnimation(getContext(),
				R.anim.top_out);
		topOutAnim.setDuration(500);
		bottomInAnim.setAnimationListener(animationListener);
		bottomOutAnim.setAnimationListener(animationListener);
		topInAnim.setAnimationListener(animationListener);
		topOutAnim.setAnimationListener(animationListener);
		// The fade-out's listener swaps in the new weekday text and starts the fade-in. The
		// fade-in has no listener, so the cycle stops there.
		fadeOutAnim = new AlphaAnimation(1.0f, 0.0f);
		fadeOutAnim.setDuration(250);
		fadeOutAnim.setAnimationListener(animationListener);
		fadeInAnim = new AlphaAnimation(0.0f, 1.0f);
		fadeInAnim.setDuration(250);

		apiClient = ApiHelper.getClient();
		// The cookie policy is set on the client's HTTP parameters, so it applies to the later
		// requests this view makes through apiClient.
		HttpClientParams.setCookiePolicy(apiClient.getHttpClient().getParams(),
				CookiePolicy.BROWSER_COMPATIBILITY);
		apiClient.post("http://notes-api.example/inotes/api/abstract_getmaxmindate", null,
				new JsonResponseHandler() {

					@Override
					public void onSuccess(int statusCode, JSONObject response) {
						super.onSuccess(statusCode, response);
						try {
							LogUtils.log(response.toString());
							// Only errno 0 updates the range; any other response leaves the view
							// as it was.
							if (response.getInt("errno") == 0) {
								JSONObject data = response.getJSONObject("data");
								String cachePath = AbstractCacheStore
										.getCachePath(
												getContext(), "digest_day_data.json");
								// Literal null text in the cached JSON becomes an empty string, so
								// a missing bound later read from the cache fails updateDate's
								// emptiness check instead of being parsed.
								AbstractCacheStore.writeFile(data.toString()
										.replaceAll("null", "\"\""), cachePath);
								maxDate = data.getString("maxDate");
								// org.json returns the text null for a JSON null. Emptying it here
								// makes updateDate leave the pages unchanged.
								maxDate = maxDate.replaceAll("null", "");

								minDate = data.getString("minDate");
								minDate = minDate.replaceAll("null", "");

								// Undoes the no-content state that an earlier failure may have
								// set.
								noContentText.setVisibility(View.GONE);
								viewPager.setVisibility(View.VISIBLE);
								findViewById(R.id.digest_share)
										.setEnabled(true);

								updateDate();
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}

					@Override
					public void onFailure(Throwable error, JSONObject errorResponse) {
						super.onFailure(error, errorResponse);
						String cachePath = AbstractCacheStore.getCachePath(
								getContext(), "digest_day_data.json");
						// The last saved range is reused. Only when no cache file exists is the
						// no-content message shown and sharing disabled.
						if (AbstractCacheStore.cacheExists(getContext(), "digest_day_data.json")) {
							String latestData = AbstractCacheStore
									.readFile(cachePath);
							if (!TextUtils.isEmpty(latestData)) {
								try {
									JSONObject data = new JSONObject(
											latestData);
									maxDate = data.getString("maxDate");
									minDate = data.getString("minDate");
									updateDate();
								} catch (JSONException e) {
									e.printStackTrace();
								}
							}
						} else {
							noContentText.setVisibility(View.VISIBLE);
							viewPager.setVisibility(View.GONE);
							findViewById(R.id.digest_share).setEnabled(false);
						}
					}

					@Override
					public void onFailure(Throwable error, String content) {
						// Same cache fallback as the handler above, for failures whose body is
						// plain text.
						super.onFailure(error, content);
						String cachePath = AbstractCacheStore.getCachePath(
								getContext(), "digest_day_data.json");
						if (AbstractCacheStore.cacheExists(getContext(), "digest_day_data.json")) {
							String latestData = AbstractCacheStore
									.readFile(cachePath);
							if (!TextUtils.isEmpty(latestData)) {
								try {
									JSONObject data = new JSONObject(
											latestData);
									maxDate = data.getString("maxDate");
									minDate = data.getString("minDate");
									updateDate();
								} catch (JSONException e) {
									e.printStackTrace();
								}
							}
						} else {
							noContentText.setVisibility(View.VISIBLE);
							viewPager.setVisibility(View.GONE);
							findViewById(R.id.digest_share).setEnabled(false);
						}
					}

				});

		// The red dot marks the square as unvisited until openSquare records viewSquare.
		if (!PrefsStore.getBoolean("viewSquare", false)) {
			findViewById(R.id.digest_red_dot).setVisibility(
					View.VISIBLE);
		} else {
			findViewById(R.id.digest_red_dot).setVisibility(
					View.GONE);
		}
		guideShadow = findViewById(R.id.square_guide_shadow);
		// Click listeners for the guide are attached only while it is shown, so hideSquareGuide
		// can only run after guideShadow has been assigned here.
		if (PrefsStore.getBoolean("has_square_mask_guide_shown", false)) {
			guideShadow.setVisibility(View.GONE);
		} else {
			guideShadow.setVisibility(View.VISIBLE);
			guideShadow.setOnClickListener(this);
			findViewById(R.id.square_guide_shadow_btn).setOnClickListener(this);
		}

		// Runs before the range request answers, so on first show the header holds
		// selectedCalendar's initial value, the current day.
		updateDate();
	}

	/**
	 * Shared by the four slides and the fade-out. An AlphaAnimation arriving here can only be
	 * fadeOutAnim, since fadeInAnim has no listener.
	 */
	private Animation.AnimationListener animationListener = new Animation.AnimationListener() {
		@Override
		public void onAnimationEnd(Animation animation) {
			if (animation instanceof AlphaAnimation) {
				CharSequence weekday = getContext().getText(
						weekdayNames[selectedCalendar.get(7) - 1]);
				weekdayText.setText(weekday);
				weekdayText.startAnimation(fadeInAnim);
			} else {
				// When a slide ends, the outgoing date label is hidden, leaving only topDateText
				// visible.
				dateText.setVisibility(View.GONE);
			}
		}

		@Override
		public void onAnimationRepeat(Animation animation) {
		}

		@Override
		public void onAnimationStart(Animation animation) {
		}
	};
	/**
	 * Square guide overlay, assigned in onFinishInflate.
	 */
	private View guideShadow;

	/**
	 * Keeps selectedCalendar, the header and the like widgets in step with the page on screen.
	 */
	private ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {

		@Override
		public void onPageSelected(int position) {
			StatService.onEvent(context, "dailynote_slide", "每日书摘-左右滑");
			// Reselecting the current page changes nothing.
			if (currentPage != position) {
				if (currentPage > position) {
					// dateText gets the old date before selectedCalendar moves, so it animates out
					// while topDateText animates in with the new date.
					dateText.setText(DateUtils.formatDate(
							selectedCalendar.getTimeInMillis(), "MM月dd日"));
					// Moving from page 9 to page 7 subtracts 2 days; the same expression adds days
					// in the other branch.
					selectedCalendar.add(Calendar.DAY_OF_MONTH, -(currentPage - position));
					if (shouldAnimate) {
						dateText.setVisibility(View.VISIBLE);
						// Going to an earlier day, the old date slides out downward and the new
						// one comes in from the top; the other branch uses the opposite pair.
						dateText.startAnimation(bottomOutAnim);
						topDateText.startAnimation(topInAnim);
					} else {
						// Without animation the weekday is set at once; the fade-out below still
						// runs and sets it again when it ends.
						dateText.setVisibility(View.GONE);
						CharSequence weekday = getContext().getText(
								weekdayNames[selectedCalendar.get(7) - 1]);
						weekdayText.setText(weekday);
					}
					topDateText.setText(DateUtils.formatDate(
							selectedCalendar.getTimeInMillis(), "MM月dd日"));
				} else {
					dateText.setText(DateUtils.formatDate(
							selectedCalendar.getTimeInMillis(), "MM月dd日"));
					selectedCalendar.add(Calendar.DAY_OF_MONTH, -(currentPage - position));
					if (shouldAnimate) {
						dateText.setVisibility(View.VISIBLE);
						dateText.startAnimation(topOutAnim);
						topDateText.startAnimation(bottomInAnim);
					} else {
						dateText.setVisibility(View.GONE);
						CharSequence weekday = getContext().getText(
								weekdayNames[selectedCalendar.get(7) - 1]);
						weekdayText.setText(weekday);
					}
					topDateText.setText(DateUtils.formatDate(
							selectedCalendar.getTimeInMillis(), "MM月dd日"));
				}
				// Restored so that only the one page change after a calendar jump skips the slide.
				shouldAnimate = true;
				weekdayText.startAnimation(fadeOutAnim);
				currentPage = position;
				// The like widgets are refreshed from the new page's slot 1 if its counts have
				// arrived; otherwise they keep the previous page's values.
				WebView webView = (WebView) webViews
						.get(viewPager.getCurrentItem());
				if (webView.getTag() != null) {
					Object[] objs = (Object[]) webView.getTag();
					JSONObject data = (JSONObject) objs[1];
					if (data != null) {
						try {
							int total = data.getInt("total");
							int praiseNum = data.getInt("praiseNum");
							likeCountText.setText(total + "");
							if (praiseNum == 1) {
								likeButton.setSelected(true);
							} else {
								likeButton.setSelected(false);
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				}
			}
		}

		@Override
		public void onPageScrollStateChanged(int state) {
		}

		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		}

	};

	/**
	 * The holder is closed by the close button, so it must be set before that button is tapped.
	 */
	public final void setSlideHolder(SlideHolder slideHolder) {
		this.slideHolder = slideHolder;
	}

}
