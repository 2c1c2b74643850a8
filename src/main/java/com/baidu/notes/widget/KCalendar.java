/*
 * A month calendar that flips between two prebuilt six-by-seven grids of day cells with slide
 * animations. setMinDate and setMaxDate must be called before initCalendar, because it fills the
 * first month and updateDays reads both bounds. nextMonth and previousMonth, fired by horizontal
 * flings, swap which grid is active, step currentYear and currentMonth within those bounds, refill
 * the active grid through updateDays and flip to it. updateDays stores each cell's yyyy-MM-dd
 * string in dateGrid, which the click listener passes to the date-select listener, while onMeasure
 * keeps every cell as tall as it is wide.
 */
package com.baidu.notes.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.baidu.notes.R;
import com.baidu.notes.api.ApiHelper;
import com.baidu.rp.lib.net.ApiHttpClient;
import com.baidu.rp.lib.net.JsonResponseHandler;
import com.baidu.rp.lib.net.RequestParams;
import com.baidu.rp.lib.util.LogUtils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.apache.http.client.params.CookiePolicy;
import org.apache.http.client.params.HttpClientParams;

public class KCalendar extends ViewFlipper implements GestureDetector.OnGestureListener {
    // 默认设置的颜色，您可根据需要更改相应颜色，数值需为十六进制ARGB
    public static final int COLOR_TRANSPARENT = Color.parseColor("#00000000");
    public static final int COLOR_GRAY = Color.parseColor("#ff989898");
    public static final int COLOR_DARK_TEXT = Color.parseColor("#ff333333");
    public static final int COLOR_LIGHT_GRAY = Color.parseColor("#ffcacaca");
    public static final int COLOR_GREEN = Color.parseColor("#ff008000");
    public static final int COLOR_PALE_GRAY = Color.parseColor("#ffcccccc");

    // 控件背景颜色需要透明
    public static final int COLOR_BACKGROUND = Color.parseColor("#00000000");

    /**
     * One client shared by every KCalendar instance; requestMonthData configures it again before
     * each post.
     */
    static ApiHttpClient requester = new ApiHttpClient();

    /**
     * Grid that updateDays and getCellAt work on; null until initCalendar runs, which onMeasure
     * checks before touching cells.
     */
    private LinearLayout activeGrid;
    private GestureDetector gestureDetector; // Gesture detection
    private Animation slideInLeft, slideOutLeft, slideInRight, slideOutRight;
    Date displayDate; // 当前显示月份的第一天
    private LinearLayout gridA, gridB;
    private Date minDate, maxDate; // 日历的最小值和最大值不能小于等于该值
    private int weekRows = 6; // 行数设置为最大值
    private int dayColumns = 7; // 固定为7天
    /**
     * currentYear is the full year and currentMonth is zero-based; displayDate is rebuilt from
     * both whenever the month changes.
     */
    private int currentYear, currentMonth;
    /**
     * Reference day for the highlight; read only by initCalendar and updateDays, so a setToday
     * call shows at the next refill.
     */
    private Date today = new Date();

    private String[] weekDayNames = new String[]{"日", "一", "二", "三", "四", "五", "六"}; //星期描述
    /**
     * Last width read from a measured cell, or -1 before any; used as the height for cells that
     * have no width yet.
     */
    private int cachedCellSize = -1;

    public KCalendar(Context context) {
        super(context);
    }

    public KCalendar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    private CalendarMonthListener monthListener;
    /**
     * Package-visible so DayClickListener can call it; may stay null, and clicks are then ignored.
     */
    CalendarSelectListener dateSelectListener;

    private Map dateDataMap = new HashMap();
    /**
     * Read by updateDays with formatDate keys; a non-null value is cast to Integer and used as the
     * day's background resource.
     */
    private Map dateBackgroundMap = new HashMap();

    /**
     * 初始化控件
     */
    public final void initCalendar() {
        setBackgroundColor(COLOR_BACKGROUND);
        // This view is the gesture listener, so flings arrive in onFling below.
        gestureDetector = new GestureDetector(this);
        slideInLeft = AnimationUtils.loadAnimation(getContext(),
                R.anim.push_left_in);
        slideOutLeft = AnimationUtils.loadAnimation(getContext(),
                R.anim.push_left_out);
        slideInRight = AnimationUtils.loadAnimation(getContext(),
                R.anim.push_right_in);
        slideOutRight = AnimationUtils.loadAnimation(getContext(),
                R.anim.push_right_out);
        // All four slide animations are forced to 400 ms, replacing whatever the resources
        // specify.
        slideInLeft.setDuration(400);
        slideOutLeft.setDuration(400);
        slideInRight.setDuration(400);
        slideOutRight.setDuration(400);
        gridA = new LinearLayout(getContext());
        gridA.setOrientation(LinearLayout.VERTICAL);
        gridA.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,
                LinearLayout.LayoutParams.FILL_PARENT));
        gridB = new LinearLayout(getContext());
        gridB.setOrientation(LinearLayout.VERTICAL);
        gridB.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,
                LinearLayout.LayoutParams.FILL_PARENT));
        // gridA is added first, so the flipper shows it first and it starts as the grid that
        // updateDays fills.
        activeGrid = gridA;
        addView(gridA);
        addView(gridB);

        // Both grids get the same cell structure, so either one can be refilled for the next
        // month.
        buildGrid(gridA);
        buildGrid(gridB);
        // today
        currentYear = today.getYear() + 1900;
        currentMonth = today.getMonth();
        displayDate = new Date(currentYear - 1900, currentMonth, 1);
        // Reads minDate and maxDate, so they must already be set.
        updateDays();
    }



    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        if (activeGrid == null) {
            return;
        }

        // Heights are written into layout params after super.onMeasure, so they take effect on a
        // later layout pass, such as the one LayoutRunnable requests.
        for (int y = 0; y < weekRows; y++) {
            for (int x = 0; x < dayColumns; x++) {
                RelativeLayout relativeLayout = getCellIn(gridA, y, x);
                // A cell with no width yet, as in the grid not on screen, reuses the cached size
                // rather than taking height 0.
                if (relativeLayout.getMeasuredWidth() <= 0 && cachedCellSize > 0) {
                    relativeLayout.getLayoutParams().height = cachedCellSize;
                } else {
                    cachedCellSize = relativeLayout.getMeasuredWidth();
                    relativeLayout.getLayoutParams().height = relativeLayout.getMeasuredWidth();
                }

                relativeLayout = getCellIn(gridB, y, x);
                if (relativeLayout.getMeasuredWidth() <= 0 && cachedCellSize > 0) {
                    relativeLayout.getLayoutParams().height = cachedCellSize;
                } else {
                    cachedCellSize = relativeLayout.getMeasuredWidth();
                    relativeLayout.getLayoutParams().height = relativeLayout.getMeasuredWidth();
                }
            }
        }
    }

    /**
     * 构建日历控件
     *
     * @param gridToBuild
     */
    @SuppressLint("ResourceAsColor")
    private void buildGrid(LinearLayout gridToBuild) {
        // Each grid holds backgroundLayout, then six row layouts, then seven cells per row;
        // getCellAt and getCellIn depend on this nesting.
        LinearLayout backgroundLayout = new LinearLayout(getContext());
        backgroundLayout.setOrientation(LinearLayout.VERTICAL);
        backgroundLayout .setLayoutParams(new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        gridToBuild.addView(backgroundLayout);

        LinearLayout root = null;
        for (int y = 0; y < weekRows; y++) {
            root = new LinearLayout(getContext());
            root.setOrientation(LinearLayout.HORIZONTAL);
            int rootHeight = 0;
            // Before the first measurement the width is 0 and rows start at height 0 with weight
            // 1; e.g. a width of 700 px gives rows of 100 px.
            if (getMeasuredWidth() > 0) {
                rootHeight = getMeasuredWidth() / 7;
            }
            root.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, rootHeight, 1));
            backgroundLayout.addView(root);

            for (int x = 0; x < dayColumns; x++) {
                // updateDays expects an inflated cell to hold an ImageView, a TextView, an
                // ImageView and a TextView at indices 0 to 3.
                RelativeLayout cell = (RelativeLayout) LayoutInflater.from(getContext()).inflate(R.layout.layout_calendar_item, null);
                cell.setLayoutParams(new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
                root.addView(cell);

                // Each cell gets its own listener, which finds the clicked cell by identity.
                cell.setOnClickListener(new DayClickListener());
            }
        }
    }

    /**
     * Date strings for the cells of the last filled grid, which is always the active one;
     * DayClickListener maps a clicked cell back to its date with it.
     */
    String[][] dateGrid = new String[6][7];

    /**
     * 根据当前日期更新日历
     */
    public final void updateDays() {
        // getDay returns 0 for Sunday, so Sunday is column 0 and this value counts the leading
        // cells owed to the previous month.
        int weekday = displayDate.getDay(); // 当月1日星期几
        int monthEndDate = daysInMonth(displayDate.getYear(),
                displayDate.getMonth()); // 当月末日

        // previousDate is computed on the first row; startDate walks 1 to the month's end, and
        // nextMonthDate counts the days shown after it.
        int previousDate = 1; // 上月末日
        int startDate = 1; // 本月首日
        int nextMonthDate = 1; // 下月首日

        for (int y = 0; y < weekRows; y++) {
            for (int x = 0; x < dayColumns; x++) {

                if (y == 0) {
                    // When the 1st is not a Sunday, columns 0 to weekday - 1 of the first row are
                    // filled here with the previous month's last days, hidden and disabled.
                    if (x == 0 && weekday != 0) {
                        ImageView imageView;
                        TextView txt_hdate;
                        ImageView iv_work_status;

                        // January's previous month is December of the year before.
                        int mm = displayDate.getMonth() == 0 ? 11 : displayDate
                                .getMonth() - 1;
                        int yy = displayDate.getMonth() == 0 ? displayDate
                                .getYear() - 1 : displayDate.getYear();
                        int lstDay = daysInMonth(yy, mm); // 上月末日
                        // Example: the 1st on a Wednesday gives weekday 3; a previous month of 30
                        // days gives previousDate 28, so the cells get 28, 29 and 30.
                        previousDate = lstDay - weekday + 1;
                        // 补充上个月的天数
                        for (int i = 0; i < weekday; i++) {
                            int day = previousDate + i;
                            RelativeLayout relativeLayout = getCellAt(0, i);

                            relativeLayout.setGravity(Gravity.CENTER_HORIZONTAL
                                    | Gravity.CENTER_VERTICAL);
                            // Inflated cells keep their children and only the icons are hidden; a
                            // cell without children gets a bare TextView.
                            if (relativeLayout.getChildCount() > 0) {
                                imageView = (ImageView) relativeLayout
                                        .getChildAt(0);
                                txt_hdate = (TextView) relativeLayout
                                        .getChildAt(1);
                                iv_work_status = (ImageView) relativeLayout
                                        .getChildAt(2);
                                imageView.setVisibility(View.INVISIBLE);
                                iv_work_status.setVisibility(View.INVISIBLE);
                            } else {
                                LinearLayout.LayoutParams txtLp = new LinearLayout.LayoutParams(
                                        LayoutParams.MATCH_PARENT,
                                        LayoutParams.MATCH_PARENT);
                                txt_hdate = new TextView(getContext());
                                txt_hdate.setLayoutParams(txtLp);
                                txt_hdate
                                        .setGravity(Gravity.CENTER);

                                relativeLayout.addView(txt_hdate);
                            }

                            txt_hdate.setText(Integer.toString(day));
                            txt_hdate.setTextColor(COLOR_LIGHT_GRAY);
                            txt_hdate.setVisibility(View.INVISIBLE);
                            relativeLayout.setEnabled(false); //设置为不可点击

                            // Hidden cells still get a date string; yy is years since 1900, as the
                            // Date constructor expects.
                            dateGrid[y][i] = formatDate(new Date(yy, mm, day));
                            if (dateBackgroundMap.get(dateGrid[y][i]) == null) {
                                txt_hdate.setBackgroundColor(COLOR_TRANSPARENT);
                            }
                        }
                        // After the loop's x++ the scan continues at column weekday, where the 1st
                        // of the month goes.
                        x = weekday - 1;
                        continue;
                    }
                }

                RelativeLayout relativeLayout = getCellAt(y, x);
                relativeLayout.setGravity(Gravity.CENTER_HORIZONTAL
                        | Gravity.CENTER_VERTICAL);
                ImageView imageView = null;
                TextView txt_hdate = null;
                ImageView iv_work_status = null;
                TextView txt_lanrentu = null;
                // Indices 0 to 3 hold the today marker, the day number, the status icon and an
                // extra label hidden below in the month's final week.
                if (relativeLayout.getChildCount() > 0) {
                    imageView = (ImageView) relativeLayout.getChildAt(0);
                    txt_hdate = (TextView) relativeLayout.getChildAt(1);
                    iv_work_status = (ImageView) relativeLayout.getChildAt(2);
                    txt_lanrentu = (TextView) relativeLayout.getChildAt(3);
                    iv_work_status.setVisibility(View.INVISIBLE);
                    imageView.setVisibility(View.INVISIBLE);
                } else {
                    LinearLayout.LayoutParams txtLp = new LinearLayout.LayoutParams(
                            LayoutParams.MATCH_PARENT,
                            LayoutParams.MATCH_PARENT);
                    imageView = new ImageView(getContext());
                    RelativeLayout.LayoutParams ivLp = new RelativeLayout.LayoutParams(
                            LayoutParams.WRAP_CONTENT,
                            LayoutParams.WRAP_CONTENT);
                    imageView.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
                    relativeLayout.addView(imageView);

                    txt_hdate = new TextView(getContext());
                    txt_hdate.setLayoutParams(txtLp);
                    txt_hdate.setGravity(Gravity.CENTER);
                    relativeLayout.addView(txt_hdate);

                    iv_work_status = new ImageView(getContext());
                    iv_work_status
                            .setLayoutParams(new LinearLayout.LayoutParams(
                                    LayoutParams.WRAP_CONTENT,
                                    LayoutParams.WRAP_CONTENT));
                    iv_work_status.setVisibility(View.GONE);
                    relativeLayout.addView(iv_work_status);
                }

                txt_hdate.setVisibility(View.VISIBLE);
                txt_lanrentu.setVisibility(View.VISIBLE);
                // startDate passes monthEndDate once the month is used up; the remaining cells
                // show the next month's first days.
                if (startDate <= monthEndDate) {
                    // 当前月信息显示
                    relativeLayout.setEnabled(true);
                    dateGrid[y][x] = formatDate(new Date(displayDate.getYear(),
                            displayDate.getMonth(), startDate));
                    txt_hdate.setText(Integer.toString(startDate));
                    // markerViews is indexed by day of month, 1 to 31, which is why it has 32
                    // slots.
                    markerViews[startDate] = iv_work_status;

                    int textColor = COLOR_DARK_TEXT;
                    // Days before minDate in minDate's own month are greyed and disabled; earlier
                    // months are blocked by previousMonth.
                    if (minDate.getMonth() == displayDate.getMonth()
                            && minDate.getYear() == displayDate.getYear()
                            && startDate < minDate.getDate()) {
                        textColor = COLOR_LIGHT_GRAY;
                        relativeLayout.setEnabled(false); //设置为不可点击
                    }
                    if (maxDate.getMonth() == displayDate.getMonth()
                            && maxDate.getYear() == displayDate.getYear()
                            && startDate > maxDate.getDate()) {
                        textColor = COLOR_LIGHT_GRAY;
                        relativeLayout.setEnabled(false); //设置为不可点击
                    }
                    // 判断显示当前天
                    if ((today.getDate() == startDate)
                            && (today.getMonth() == displayDate.getMonth())
                            && (today.getYear() == displayDate.getYear())) {

                        txt_hdate.setTextColor(Color.WHITE);

                        imageView.setVisibility(View.VISIBLE);
                    } else {
                        txt_hdate.setTextColor(textColor);
                        txt_hdate.setBackgroundColor(COLOR_TRANSPARENT);
                    }

                    // 自定义背景色
                    if (dateBackgroundMap.get(dateGrid[y][x]) != null) {
                        txt_hdate.setTextColor(Color.WHITE);
                        txt_hdate
                                .setBackgroundResource((Integer) dateBackgroundMap
                                        .get(dateGrid[y][x]));
                    }

                    // 最后一行以及本月最后一周隐藏该视图
                    if (y == weekRows - 1) {
                        txt_lanrentu.setVisibility(View.INVISIBLE);
                    } else if (monthEndDate - startDate < 7 - x) {
                        txt_lanrentu.setVisibility(View.INVISIBLE);
                    }

                    startDate++;
                } else {
                    // 下月补齐的天数
                    if (displayDate.getMonth() == 11) {
                        dateGrid[y][x] = formatDate(new Date(
                                displayDate.getYear() + 1, 0, nextMonthDate));
                    } else {
                        dateGrid[y][x] = formatDate(new Date(
                                displayDate.getYear(),
                                displayDate.getMonth() + 1, nextMonthDate));
                    }
                    txt_hdate.setText(Integer.toString(nextMonthDate));
                    txt_hdate.setTextColor(COLOR_LIGHT_GRAY);
                    if (dateBackgroundMap.get(dateGrid[y][x]) == null) {
                        txt_hdate.setBackgroundColor(COLOR_TRANSPARENT);
                    }
                    txt_hdate.setVisibility(View.INVISIBLE);
                    txt_lanrentu.setVisibility(View.INVISIBLE);
                    nextMonthDate++;
                    relativeLayout.setEnabled(false); //设置为不可点击
                }
            }
        }

        // The listener gets a one-based month, while currentMonth is zero-based.
        if (monthListener != null) {
            monthListener.onMonthChanged(currentYear, currentMonth + 1);
        }

        // Posts requestLayout to the calling thread's looper so the grid remeasures after the
        // refill; this needs a thread with a Looper, normally the UI thread.
        Handler uiHandler = new Handler();
        uiHandler.post(new LayoutRunnable());
    }

    /**
     * 请求当前显示月份的数据
     */
    static void requestMonthData(KCalendar calendar) {
        // Static and working on the shared client, so every calendar uses the same configured
        // requester.
        ApiHelper.setupClient(requester);
        HttpClientParams.setCookiePolicy(requester.getHttpClient().getParams(), CookiePolicy.BROWSER_COMPATIBILITY);
        calendar.getContext();
        RequestParams params = ApiHelper.createParams();
        // Sends the displayed month as yyyyMM; month index 2 becomes "03".
        params.put("dateStr", new SimpleDateFormat("yyyyMM").format(calendar.displayDate));
        LogUtils.debug("uid: " + params.toString());
        try {
            LogUtils.debug("start request post");
            // The answer goes to the calendar's responseCallback; exceptions thrown by post itself
            // are only logged.
            requester.post("http://notes-service.example/inotes/api/abstractuseraction_list", params, calendar.responseCallback);
        } catch (Exception e) {
            LogUtils.debug(e.toString());
        }
    }

    /**
     * 显示下一月，有动画
     */
    public final synchronized void nextMonth() {
        // Year and month are compared together.
        if ((maxDate.getYear() + 1900) * 12 + maxDate.getMonth() <= currentYear * 12 + currentMonth) { // 限制xxxx-xx-xx之后的日期不显示
            // Months are compared as year * 12 + month; with maxDate in the month already shown
            // both sides are equal and nothing moves.
            return;
        }
        // Filling the off-screen grid before showNext lets the old month slide out while the new
        // one slides in; the flipper has just these two children.
        if (activeGrid == gridA) {
            activeGrid = gridB;
        } else {
            activeGrid = gridA;
        }
        this.setInAnimation(slideInLeft);
        this.setOutAnimation(slideOutLeft);

        if (currentMonth == 11) {
            currentYear += 1;
            currentMonth = 0;
        } else {
            currentMonth += 1;
        }
        displayDate = new Date(currentYear - 1900, currentMonth, 1);
        // Fills the newly active grid before showNext makes it visible.
        updateDays();
        showNext();
    }

    /**
     * 显示上一月，有动画
     */
    public final synchronized void previousMonth() {
        // Year and month are compared together.
        if ((minDate.getYear() + 1900) * 12 + minDate.getMonth() >= currentYear * 12 + currentMonth) { // 限制xxxx-xx-xx之前的日期不显示
            // Same year * 12 + month comparison; at minDate's month the calendar stays put.
            return;
        }
        if (activeGrid == gridA) {
            activeGrid = gridB;
        } else {
            activeGrid = gridA;
        }
        // Right-side animations so the earlier month enters from the opposite side to nextMonth.
        this.setInAnimation(slideInRight);
        this.setOutAnimation(slideOutRight);

        if (currentMonth == 0) {
            currentYear -= 1;
            currentMonth = 11;
        } else {
            currentMonth -= 1;
        }
        displayDate = new Date(currentYear - 1900, currentMonth, 1);
        updateDays();
        // With only two children, showPrevious also lands on the grid just refilled.
        showPrevious();
    }

    /**
     * 某月的总天数
     * @param iv 年（减去1900）
     * @param im 月（从0开始）
     * @return 天数
     */
    private static int daysInMonth(int iv, int im) {
        // clear() drops today's day and time fields, so only year and month decide the result;
        // getActualMaximum counts leap years, so a leap February gives 29.
        int ret = -1;
        Calendar c = Calendar.getInstance();
        c.clear();
        c.set(Calendar.YEAR, iv + 1900);
        c.set(Calendar.MONTH, im);
        ret = c.getActualMaximum(Calendar.DAY_OF_MONTH);
        return ret;
    }

    /**
     * 获取日历中某天的位置
     * @param row 行
     * @param column 列
     * @return RelativeLayout
     */
    private RelativeLayout getCellAt(int row, int column) {
        // Works on activeGrid through buildGrid's nesting: grid, backgroundLayout, row, cell.
        return (RelativeLayout) ((LinearLayout) ((LinearLayout) activeGrid.getChildAt(0)).getChildAt(row)).getChildAt(column);
    }

    private static RelativeLayout getCellIn(LinearLayout grid, int row, int column) {
        // Same lookup for any grid, so onMeasure can size the grid that is not showing.
        return (RelativeLayout) ((LinearLayout) ((LinearLayout) grid.getChildAt(0)).getChildAt(row)).getChildAt(column);
    }

    /**
     * Builds yyyy-MM-dd; month index 2 and day 5 give "-03-05" after the year.
     */
    private static String formatDate(Date date) {
        StringBuilder sb = new StringBuilder();
        sb.append(padNumber(date.getYear() + 1900, 4));
        sb.append("-");
        sb.append(padNumber(date.getMonth() + 1, 2));
        sb.append("-");
        sb.append(padNumber(date.getDate(), 2));

        return sb.toString();
    }

    /**
     * Pads a number with zeros，如0001，0010，0100等
     *
     * @param num 数字
     * @param to  变为几位数
     * @return 字符串的数字
     */
    private static String padNumber(int num, int to) {
        // Only widths 2 and 4 get zeros; any other width returns the number unchanged, as do
        // four-digit years.
        if (to == 2) {
            if (num < 10) {
                return "0" + num;
            } else {
                return "" + num;
            }
        } else if (to == 4) {
            if (num < 10) {
                return "000" + num;
            } else if (num < 100 && num > 10) {
                return "00" + num;
            } else if (num < 1000 && num > 100) {
                return "0" + num;
            } else {
                return "" + num;
            }
        }
        return "" + num;
    }

    /**
     * The gesture detector sees every event before the day cells; when it reports one handled, the
     * cells don't get it.
     */
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (gestureDetector != null) {
            if (gestureDetector.onTouchEvent(ev))
                // 如果捕捉到了滑动动作，则返回true
                return true;
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * 响应滑动
     */
    public boolean onTouchEvent(MotionEvent event) {
        // Events that reach the calendar itself also feed the detector.
        return gestureDetector.onTouchEvent(event);
    }

    public boolean onDown(MotionEvent e) {
        return false;
    }

    public void onShowPress(MotionEvent e) {
    }

    public boolean onSingleTapUp(MotionEvent e) {
        return false;
    }

    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
                            float distanceY) {
        return false;
    }

    public void onLongPress(MotionEvent e) {
    }

    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
                           float velocityY) {
        // A start x more than 20 px right of the end x is a leftward swipe; e.g. 300 to 200 gives
        // 100 and moves to the next month.
        if (e1.getX() - e2.getX() > 20) { //向左滑动
            this.nextMonth();
        } else if (e1.getX() - e2.getX() < -20) {
            this.previousMonth();
        }
        // Returning false keeps the fling from being reported handled, so dispatch goes on to the
        // cells.
        return false;
    }

    /**
     * 单击日历控件的日期后响应的方法
     */
    public final void setDateSelectListener(CalendarSelectListener dateSelectListener) {
        this.dateSelectListener = dateSelectListener;
    }

    /**
     * 监听所设置的日历日期发生变化时的响应方法
     */
    public final void setMonthListener(CalendarMonthListener monthListener) {
        this.monthListener = monthListener;
    }

    /**
     * Affects the highlight and, before initCalendar, the month shown first.
     */
    public final void setToday(Date date) {
        this.today = date;
    }

    /**
     * 设置最大日期
     */
    public final void setMaxDate(Date date) {
        // Must be set before initCalendar: nextMonth compares its year and month, and updateDays
        // greys the days after it in its own month.
        this.maxDate = date;
    }

    /**
     * 设置最小日期
     */
    public final void setMinDate(Date date) {
        // Must be set before initCalendar: previousMonth compares its year and month, and
        // updateDays greys the days before it in its own month.
        this.minDate = date;
    }

    /**
     * Status icon view for each day of the last filled month, written by updateDays.
     */
    ImageView[] markerViews = new ImageView[32];

    /**
     * Created with the instance and passed to requester.post by requestMonthData.
     */
    JsonResponseHandler responseCallback = new CalendarDataCallback(this);

    /**
     * Disabled cells don't deliver clicks, so this runs for enabled current-month days; it scans
     * the active grid for the cell that was clicked.
     */
    class DayClickListener implements OnClickListener {
        @Override
        public void onClick(View v) {
            // If no cell is the clicked view, the listener is still called, with a null date.
            String selectDay = null;
            for (int y = 0; y < weekRows; y++) {
                for (int x = 0; x < dayColumns; x++) {
                    RelativeLayout cell = getCellAt(y, x);
                    // Child 1 is the day-number TextView; matching by identity means at most one
                    // cell can set selectDay.
                    if (cell == v && cell.getChildAt(1) != null) {
                        String temp = ((TextView) cell.getChildAt(1)).getText().toString();
                        if (temp != null) {
                            // Uses the date string stored when the grid was filled, not the
                            // visible number.
                            selectDay = dateGrid[y][x];
                        }
                    }
                }
            }
            if (dateSelectListener != null) {
                dateSelectListener.onDateSelected(selectDay);
            }
        }
    }

    /**
     * Posted by updateDays so a new layout pass applies the cell heights set in onMeasure.
     */
    class LayoutRunnable implements Runnable {
        @Override
        public void run() {
            requestLayout();
        }
    }

    /**
     * Leaves the calendar unchanged on success and on failure.
     */
    class CalendarDataCallback extends JsonResponseHandler {
        CalendarDataCallback(KCalendar calendar) {
        }

        protected void onResponseSuccess(String response) {
        }

        protected void onRequestFailure(Throwable error) {
        }

        protected boolean autoShowError() {
            return true;
        }

        protected boolean autoCancelLoading() {
            return true;
        }
    }
}
