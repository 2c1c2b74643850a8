/*
 * Walks the app from first launch to the main shelf under Robolectric, then exercises the shelf,
 * the slide-out quote panel, the calendar and a failed update download. startToShelf() goes
 * through the lead, guide and login screens. Each hop is followed by next(), which advances the
 * main looper 2 s, takes the next started intent and builds that activity with window focus.
 * Server replies are waited out by idle(), and press() sends real touch events so that long-press
 * and tap timing apply. The last test builds the calendar on its own, from a fixed range of days.
 */
package com.baidu.notes.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.baidu.notes.R;
import com.baidu.notes.service.DownloadService;
import com.baidu.notes.util.NoteBookRepository;
import com.baidu.notes.util.VersionChecker;
import com.baidu.notes.widget.NoteGridView;
import com.baidu.notes.widget.SlideHolder;
import com.baidu.sapi2.SapiAccountManager;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;

import com.baidu.notes.InProcessServer;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
    /**
     * A new server per test, with the sync manager made anew, so that each test starts the app
     * fresh.
     */
    @Rule
    public final InProcessServer server = new InProcessServer();

    /** Runs the looper while the in-process server answers. */
    private static void idle() {
        // The sleep is wrapped because this idle() declares no checked exception; an interruption
        // fails the test with AssertionError.
        for (int i = 0; i < 20; i++) {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    private static ActivityController<? extends Activity> next(Class<? extends Activity> expected) {
        // A single 2 s advance runs any delayed posts, such as timed screen changes, before the
        // started intent is read.
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        // Window focus is given after setup, since some screens act only once they have focus.
        return Robolectric.buildActivity(expected, intent).setup().windowFocusChanged(true);
    }

    /** A finger held on the middle of a view for the given time. */
    private static void press(View view, long millis) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        // Touches the centre of the view, in window coordinates, so the root view routes the
        // events to it.
        float x = at[0] + view.getWidth() / 2f, y = at[1] + view.getHeight() / 2f;
        long down = SystemClock.uptimeMillis();
        view.getRootView().dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
        // The looper time between down and up decides the gesture: 1000 ms exceeds the platform's
        // long-press timeout, while 50 ms stays a tap.
        ShadowLooper.idleMainLooper(millis, TimeUnit.MILLISECONDS);
        view.getRootView().dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x, y, 0));
        idle();
    }

    @Test
    public void firstRunGoesThroughGuideAndSignInToTheShelf() {
        startToShelf();
    }

    private static ActivityController<? extends Activity> startToShelf() {
        Robolectric.buildActivity(SmearBookLeadActivity.class).setup();
        Activity guide = next(SmearBookNewGuideActivity.class).get();
        ViewPager pager = (ViewPager) guide.findViewById(R.id.viewpager);
        // Jumps to the last guide page, where the start button lives; idling lets the page change
        // settle before the click.
        pager.setCurrentItem(pager.getAdapter().getCount() - 1);
        ShadowLooper.idleMainLooper();
        guide.findViewById(R.id.iv_start_SmearBook).performClick();

        Activity login = next(SwitchLoginActivity.class).get();
        login.findViewById(R.id.landing_btn_baidu).performClick();
        // Building the login screen is enough to sign in here, as the assertion on the account
        // manager shows.
        next(SapiLoginActivity.class);
        assertTrue(SapiAccountManager.getInstance().isLogin());

        ActivityController<? extends Activity> main = next(MainActivity.class);
        NoteGridView shelf = (NoteGridView) main.get().findViewById(R.id.note_book_grid_view);
        assertTrue(shelf.isShown());
        return main;
    }

    /**
     * A fresh notebook's long-press menu, the title bar opening the quote of the day, its like
     * count on the server, and a day picked in the calendar.
     */
    @Test
    public void mainScreenShelfMenuAndQuoteOfTheDay() {
        ActivityController<? extends Activity> controller = startToShelf();
        Activity main = controller.get();
        // The notebook is written straight to the repository, outside the activity. Pausing and
        // resuming lets the shelf come back showing it.
        new NoteBookRepository(main).createNoteBookNamed("Walden");
        controller.pause().resume();
        idle();
        main.findViewById(R.id.main_shadow).performClick();

        press(main.findViewById(R.id.note_book_cover), 1000);
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().isShowing());
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().dismiss();

        press(main.findViewById(R.id.main_title), 50);
        // A short tap on the title opens the slide-out panel that holds the quote.
        assertTrue(((SlideHolder) main.findViewById(R.id.mainSlideView)).isOpened());
        main.findViewById(R.id.digest_for_like).performClick();
        idle();
        // The like goes to the server, and the count shown after idling is 1.
        assertEquals("1", ((TextView) main.findViewById(R.id.digest_for_like_tv)).getText().toString());

        main.findViewById(R.id.to_calendar_btn).performClick();
        // The request intent is kept so that the calendar's result can be fed back to it below.
        Intent request = shadowOf(main).getNextStartedActivityForResult().intent;
        Activity calendar = Robolectric.buildActivity(CalendarActivity.class, request).setup().get();
        // The calendar's first child holds one row group per week, and each week has seven day
        // cells.
        ViewGroup rows = (ViewGroup) ((ViewGroup) ((ViewGroup) calendar.findViewById(R.id.calendar_view)).getChildAt(0)).getChildAt(0);
        ViewGroup day = null;
        // Scans the cells in row order for the first enabled one; i = 9 is row 1, column 2. If no
        // cell is enabled, getChildAt runs past the end and the test fails.
        for (int i = 0; day == null; i++) {
            View cell = ((ViewGroup) rows.getChildAt(i / 7)).getChildAt(i % 7);
            day = cell.isEnabled() ? (ViewGroup) cell : null;
        }
        day.performClick();
        idle();
        // Returns the calendar's result code and intent to the main screen, as the platform would.
        shadowOf(main).receiveResult(request, shadowOf(calendar).getResultCode(), shadowOf(calendar).getResultIntent());
        idle();
        String date = ((TextView) day.getChildAt(1)).getText().toString();
        // thisDay is yyyyMMdd, so characters 4 and 5 are the month. A one-digit day cell such as
        // "5" is padded to "05" before being compared with the header.
        assertEquals(request.getStringExtra("thisDay").substring(4, 6) + "月" + (date.length() == 1 ? "0" : "") + date + "日",
                ((TextView) main.findViewById(R.id.digest_date_text_top)).getText().toString());
    }

    /** The new version's download failing, the server out of reach, takes its notification down and says so. */
    @Test
    public void failedUpdateDownloadTakesItsNotificationDownAndSaysSo() {
        Activity main = startToShelf().get();
        VersionChecker.getInstance(main).checkUpdate(true); // offered again, as the settings' version row does
        idle();
        // The server is stopped before the download is accepted, so the download cannot reach it.
        server.stop();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        // The started service is built from its intent and given one start command (flags 0, start
        // id 1), which runs the download.
        Robolectric.buildService(DownloadService.class, shadowOf(main).getNextStartedService()).create().startCommand(0, 1);
        idle();
        // No notification may remain once the failed download is over.
        assertTrue(shadowOf(main.getSystemService(NotificationManager.class)).getAllNotifications().isEmpty());
        assertEquals(main.getString(R.string.update_download_failed), ShadowToast.getTextOfLatestToast());
        assertFalse(VersionChecker.getInstance(main).getChecked()); // so that it can be tried again
    }

    /** A calendar whose days span more than a year pages back month by month to its first month. */
    @Test
    public void calendarPagesBackAcrossTheYearToItsFirstMonth() {
        Activity calendar = Robolectric.buildActivity(CalendarActivity.class, new Intent(RuntimeEnvironment.getApplication(), CalendarActivity.class)
                .putExtra("maxDate", "20261214").putExtra("minDate", "20251120").putExtra("thisDay", "20261214")).setup().get();
        View previous = calendar.findViewById(R.id.calendar_pre_month_btn);
        // Twelve presses go back from the last month to the same month a year earlier, where going
        // forward must still be allowed.
        for (int i = 0; i < 12; i++) {
            previous.performClick();
        }
        assertTrue(calendar.findViewById(R.id.calendar_next_month_btn).isEnabled()); // December, a year before the last
        previous.performClick();
        // The first of these reaches the first month. The second must leave it there, so the label
        // still names that month and the button is off.
        previous.performClick();
        assertEquals("2025年11月", ((TextView) calendar.findViewById(R.id.calendar_text)).getText().toString());
        assertFalse(previous.isEnabled());
    }
}
