/*
 * Runs the app under Robolectric with native graphics and a local NotesServer on a free port.
 * launch starts the first activity and applies the taps in order. After every start or action it
 * calls follow, which idles the looper and picks up newly started or finished activities. follow
 * keeps its own back stack in three structures that must change together: stack for paused
 * screens, requests for their pending result requests, and controllers for each live activity's
 * lifecycle. shoot prints every screen follow reaches and saves it as a numbered PNG. The server
 * is stopped in finally, even when a tap fails or throws.
 */
package com.baidu.notes;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;

import server.NotesServer;

/**
 * The host's part of a start, not a test: starts the stand-in server, points the app at it, starts
 * the launcher activity (or -Dlaunch=class) as Android would, follows each activity the app
 * starts, taps the views named in -Dtaps=id1,id2 in turn (only views that are shown: at one that is
 * not found or not shown it says so and stops; one with no click listener by a touch at its middle;
 * "id=text" types text into a field and presses Enter;
 * "swipe" turns a ViewPager one page on), and prints each screen's activity name
 * while writing its picture to target/screens/.
 * Run: mvn -q test -Dtest=AppLauncher [-Dlaunch=...] [-Dtaps=...]
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppLauncher {
    /**
     * Picture counter; a screen and the dialog over it share one number, e.g. 03-Main.png and
     * 03-Main-dialog.png.
     */
    private int shot = 0;
    /**
     * Activities under the current one, most recent at the head; pushed when another screen starts
     * over it, popped when that screen finishes.
     */
    private final java.util.ArrayDeque<Activity> stack = new java.util.ArrayDeque<Activity>();
    /**
     * Kept in step with stack, one entry per push, so a pop pairs the screen below with the
     * request it made; null marks a start that expects no result.
     */
    private final java.util.Deque<ShadowActivity.IntentForResult> requests = new java.util.LinkedList<ShadowActivity.IntentForResult>();
    /**
     * Keeps each activity's controller so it can later be paused, resumed or given focus; an entry
     * is removed when its activity finishes and is left.
     */
    private final java.util.Map<Activity, ActivityController<? extends Activity>> controllers = new java.util.HashMap<Activity, ActivityController<? extends Activity>>();

    @Test
    public void launch() throws Exception {
        // Port 0 lets the system choose a free port; port() reads back the one actually bound.
        NotesServer server = NotesServer.start(0);
        // Set before any activity starts, so the app's first request already goes to this server.
        System.setProperty("notes.api.base", "http://127.0.0.1:" + server.port());
        try {
            Application app = RuntimeEnvironment.getApplication();
            Intent intent;
            String launch = System.getProperty("launch");
            // An empty -Dlaunch counts as absent and falls back to the package's launcher intent.
            if (launch != null && launch.length() > 0) {
                intent = new Intent(app, Class.forName(launch));
            } else {
                intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
            }
            // follow runs right away, so any screen the first activity starts on its own is
            // reached before the first tap.
            Activity current = follow(start(intent));
            String taps = System.getProperty("taps", "");
            // The default "" splits into one empty name; empty names, including ones from a
            // trailing comma, are skipped.
            for (String name : taps.split(",")) {
                if (name.trim().length() == 0) {
                    continue;
                }
                // follow still runs when no ViewPager was found, so the screen is shot either way.
                if (name.trim().equals("swipe")) {
                    swipe(current.getWindow().getDecorView());
                    current = follow(current);
                    continue;
                }
                // Limit 2 splits only at the first "=": "title=a=b" looks up id "title" and types
                // "a=b".
                String[] typed = name.trim().split("=", 2);
                // getIdentifier returns 0 for an unknown name, so platform ids such as a dialog's
                // button1 are tried next.
                int id = app.getResources().getIdentifier(typed[0], "id", app.getPackageName());
                if (id == 0) {
                    id = app.getResources().getIdentifier(typed[0], "id", "android"); // a dialog's button1, button2
                }
                // a dialog over the screen covers it: only the dialog's own views can be tapped
                Dialog dialog = dialogOf(current);
                View view = id == 0 ? null : dialog != null ? dialog.findViewById(id) : current.findViewById(id);
                System.out.println("tap " + name + (view != null ? (view.isShown() ? "" : " (not shown)")
                        : dialog != null ? " (not in the dialog over the screen)" : " (not found)"));
                // The first missing or hidden view ends all tapping; later names are never tried,
                // and finally still stops the server.
                if (view == null || !view.isShown()) {
                    break;
                }
                // "=text" takes effect only on a TextView; any other view ignores the text and is
                // tapped as usual.
                if (view instanceof android.widget.TextView && typed.length == 2) {
                    // id=text types the text into that field and presses the keyboard's Enter
                    ((android.widget.TextView) view).setText(typed[1]);
                    // Lets the text change settle and shoots the screen before Enter is sent.
                    current = follow(current);
                    // Enter is sent as a key down followed by a key up, as a keyboard sends it.
                    view.dispatchKeyEvent(new android.view.KeyEvent(android.view.KeyEvent.ACTION_DOWN, android.view.KeyEvent.KEYCODE_ENTER));
                    view.dispatchKeyEvent(new android.view.KeyEvent(android.view.KeyEvent.ACTION_UP, android.view.KeyEvent.KEYCODE_ENTER));
                } else if (view.hasOnClickListeners()) {
                    view.performClick();
                } else {
                    // Reaches views that react only through touch handling, such as a parent that
                    // watches touches.
                    touch(view);
                }
                current = follow(current);
            }
        } finally {
            server.stop();
        }
    }

    /** "swipe" in -Dtaps turns the first ViewPager on the screen one page on, as a finger would. */
    private static boolean swipe(View view) {
        if (view instanceof android.support.v4.view.ViewPager) {
            android.support.v4.view.ViewPager pager = (android.support.v4.view.ViewPager) view;
            pager.setCurrentItem(pager.getCurrentItem() + 1);
            System.out.println("swipe to page " + pager.getCurrentItem());
            return true;
        }
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                if (swipe(group.getChildAt(i))) {
                    return true;
                }
            }
        }
        return false;
    }

    /** A view with no click listener of its own is tapped as a finger would: down and up at its middle. */
    private static void touch(View view) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        float x = at[0] + view.getWidth() / 2f, y = at[1] + view.getHeight() / 2f;
        long now = android.os.SystemClock.uptimeMillis();
        view.getRootView().dispatchTouchEvent(android.view.MotionEvent.obtain(now, now, android.view.MotionEvent.ACTION_DOWN, x, y, 0));
        view.getRootView().dispatchTouchEvent(android.view.MotionEvent.obtain(now, now + 50, android.view.MotionEvent.ACTION_UP, x, y, 0));
    }

    /**
     * Needs an explicit component; follow only passes intents whose component is set.
     */
    private Activity start(Intent intent) throws ClassNotFoundException {
        Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        // setup runs create, start, resume and makes the window visible; focus is then given as on
        // a device.
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(cls, intent).setup().windowFocusChanged(true);
        // Keyed by the activity instance, so follow can find the controller again when the screen
        // is covered or returned to.
        controllers.put(controller.get(), controller);
        return controller.get();
    }

    /**
     * Runs the looper and clock, then follows every activity started; when one finishes, goes back
     * to the one below it and hands it the result, as Android's back stack does: the screen below is
     * paused while another is on top of it and resumed, with window focus, on return.
     */
    private Activity follow(Activity current) throws Exception {
        while (true) {
            // 20 rounds of 100 ms idle plus 100 ms of real sleep give about 2 s of clock time and
            // 2 s of wall time. That lets worker threads, such as requests to the server, finish
            // and post back before the screen is read.
            for (int i = 0; i < 20; i++) {
                ShadowLooper.idleMainLooper(100, java.util.concurrent.TimeUnit.MILLISECONDS);
                Thread.sleep(100);
            }
            // Read before the started intent, so a result request made by current can be stored
            // with it.
            ShadowActivity.IntentForResult forResult = shadowOf(current).getNextStartedActivityForResult();
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            // An intent without a component is treated as nothing started.
            if (next != null && next.getComponent() != null) {
                // Shoots the screen being left before it changes.
                shoot(current);
                // A start with CLEAR_TASK drops every screen below, so finishing the new one will
                // not return to them.
                if ((next.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0) {
                    stack.clear();
                } else if (!current.isFinishing()) {
                    stack.push(current);
                    // A plain startActivity reports request code -1, which becomes null, so no
                    // result is delivered later.
                    requests.push(forResult != null && forResult.requestCode >= 0 ? forResult : null);
                    // Focus is lost before pause, the order Android uses when a screen is covered.
                    controllers.get(current).windowFocusChanged(false).pause();
                }
                current = start(next);
            } else if (current.isFinishing() && !stack.isEmpty()) {
                shoot(current);
                Activity below = stack.pop();
                ShadowActivity.IntentForResult request = requests.pop();
                if (request != null) {
                    // Passes the finished screen's result code and data to the screen below,
                    // matched to the request intent it saved.
                    shadowOf(below).receiveResult(request.intent, shadowOf(current).getResultCode(),
                            shadowOf(current).getResultIntent());
                }
                // The finished screen is paused and forgotten; it will not be driven again.
                controllers.remove(current).pause();
                current = below;
                // The screen below is resumed first and then regains window focus, as on return in
                // Android.
                controllers.get(current).resume().windowFocusChanged(true);
            } else {
                // Nothing started and nothing to return to: the app has settled.
                break;
            }
        }
        // Every call ends with a shot, so each tap leaves at least one picture of the screen it
        // ends on.
        shoot(current);
        return current;
    }

    private void shoot(Activity activity) throws Exception {
        View root = activity.getWindow().getDecorView();
        String name = activity.getClass().getSimpleName();
        // Prints the full class name; "(finishing)" marks a screen shot on its way out.
        System.out.println("screen " + activity.getClass().getName() + (activity.isFinishing() ? " (finishing)" : ""));
        File dir = new File("target/screens");
        dir.mkdirs();
        // %02d pads to two digits: 1 gives 01, while 100 and above print in full.
        draw(root, new File(dir, String.format("%02d-%s.png", ++shot, name)));
        Dialog dialog = dialogOf(activity);
        if (dialog != null) {
            draw(dialog.getWindow().getDecorView(), new File(dir, String.format("%02d-%s-dialog.png", shot, name)));
        }
    }

    /** The dialog shown over this screen, if any (not one left over a screen below it). */
    private static Dialog dialogOf(Activity activity) {
        // Only the most recent dialog is considered.
        Dialog dialog = ShadowDialog.getLatestDialog();
        Context owner = dialog != null && dialog.isShowing() ? dialog.getContext() : null;
        // The dialog's context may wrap the activity in layers; unwrapping stops at the activity
        // or at a context that is not a wrapper. A dialog owned by a screen below unwraps past the
        // current activity and so does not match.
        while (owner instanceof ContextWrapper && owner != activity) {
            owner = ((ContextWrapper) owner).getBaseContext();
        }
        return owner == activity ? dialog : null;
    }

    private static void draw(View root, File file) throws Exception {
        // A view not yet laid out has zero size, and a bitmap cannot be created with zero width or
        // height, so it is skipped.
        if (root.getWidth() == 0 || root.getHeight() == 0) {
            return;
        }
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality argument of 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
