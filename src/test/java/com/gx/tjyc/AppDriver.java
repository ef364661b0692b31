/*
 * Static helpers that drive the app through Robolectric as a user would. launch starts StubServer
 * and the login activity. login submits USER and PASSWORD, and next then takes the intent the app
 * started and builds MainActivity from it. Every tap, long press and touch goes through reach,
 * which idles the main looper and fails unless the view is shown, has a size and is on screen.
 * waitFor polls a condition while idling the main looper, so callbacks posted by background work
 * run in between. findText and texts walk the view tree and see only shown views.
 */
package com.gx.tjyc;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import com.gx.tjyc.ui.MainActivity;
import com.gx.tjyc.ui.login.LoginNepActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.Callable;

import stubserver.StubServer;

import static org.robolectric.Shadows.shadowOf;

/** Drives the app as a user would: the login screen, the Home grid, the screens they open. */
public final class AppDriver {
    public static final String USER = "zhangsan";
    public static final String PASSWORD = "123456";

    /**
     * Only static members, so no instance is ever made.
     */
    private AppDriver() {
    }

    /** Runs the main looper until the condition holds (background calls answer meanwhile). */
    public static void waitFor(Callable<Boolean> condition) {
        // The deadline is 15 s of wall-clock time and is checked only after a false poll. Each
        // round idles the main looper and then sleeps 10 ms, so a condition that turns true on the
        // third poll costs about 20 ms of sleep.
        long end = System.currentTimeMillis() + 15000;
        try {
            while (!condition.call()) {
                if (System.currentTimeMillis() > end) throw new AssertionError("timed out");
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(10);
            }
        } catch (AssertionError e) {
            // Timeouts, and assertion failures raised inside the condition, pass through unwrapped
            // and keep their messages.
            throw e;
        } catch (Exception e) {
            // Any other exception from the condition, or an interrupt during the sleep, becomes an
            // AssertionError, so callers declare nothing.
            throw new AssertionError(e);
        }
        // A last idle runs whatever the final poll let post, such as work queued by the callback
        // that made the condition true; waitFor(() -> true) relies on this alone.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Starts the stand-in server and the launcher activity. */
    public static LoginNepActivity launch() throws Exception {
        // The server starts before the activity runs its setup() lifecycle of create, start and
        // resume.
        StubServer.start();
        return Robolectric.buildActivity(LoginNepActivity.class).setup().get();
    }

    public static void submitLogin(LoginNepActivity login, String user, String password) {
        ((EditText) login.findViewById(R.id.et_user_name)).setText(user);
        ((EditText) login.findViewById(R.id.et_password)).setText(password);
        // The button is tapped through reach, so a hidden or unsized button fails the test instead
        // of clicking.
        tap(login.findViewById(R.id.btn_login));
    }

    /** Taps the view as a user's finger would: it must be shown, have a width and a height, and be on screen. */
    public static void tap(View view) {
        // performClick calls the listener directly; reach supplies the checks a real finger would
        // need.
        reach(view).performClick();
    }

    public static void longPress(View view) {
        // The same reach checks as tap, then the long-click listeners run.
        reach(view).performLongClick();
    }

    /** A finger put down and lifted at that point of the view (in its own pixels), through its window. */
    public static void touch(View view, float x, float y) {
        int[] at = new int[2];
        // getLocationInWindow gives the view's top-left corner in window pixels, so a view at (20,
        // 100) touched at (5, 5) gets its events at (25, 105).
        reach(view).getLocationInWindow(at);
        long now = android.os.SystemClock.uptimeMillis();
        for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            // Dispatching from the root view lets parents hit-test and intercept, so a view lying
            // on top takes the touch as it would on a device; down and up share one timestamp.
            view.getRootView().dispatchTouchEvent(MotionEvent.obtain(now, now, action, at[0] + x, at[1] + y, 0));
        }
        // Idles so that handlers posted by the touch have run when touch returns.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Taps a row of a list (ListView, GridView) as a user would. */
    public static void tapRow(AdapterView<?> list, View row) {
        while (row.getParent() != list) row = (View) row.getParent();
        // The loop above climbs from a view inside the row up to list's direct child, which is the
        // view getPositionForView expects. performItemClick then calls the item listener with that
        // position and the adapter's id.
        int position = list.getPositionForView(reach(row));
        list.performItemClick(row, position, list.getItemIdAtPosition(position));
    }

    /** Fails unless a user can reach the view; scrolls it into view first, as a user would. */
    private static View reach(View view) {
        // Idling first lets pending layout and posted work settle before the size and visibility
        // are read.
        shadowOf(Looper.getMainLooper()).idle();
        // A fallback name for failure messages: the class's simple name, plus the text for a
        // TextView.
        String name = view.getClass().getSimpleName() + (view instanceof TextView ? " " + ((TextView) view).getText() : "");
        try {
            // An id resolves to its resource entry name. A view with no id, or with an unknown
            // one, throws a RuntimeException that is caught below, and the fallback name stays.
            name = view.getResources().getResourceEntryName(view.getId());
        } catch (RuntimeException noName) {
            // a view without an id of the app's or the platform's
        }
        // isShown needs the view and every ancestor to be visible and attached; a zero width or
        // height means the view was never laid out or has collapsed.
        if (!view.isShown() || view.getWidth() == 0 || view.getHeight() == 0) {
            throw new AssertionError("a user can't tap " + name + ": shown " + view.isShown() + ", "
                    + view.getWidth() + "x" + view.getHeight() + " px");
        }
        Rect visible = new Rect();
        // When no part is visible on screen, the scrolling parents are asked to bring the whole
        // view into view at once, without animation, and the check runs again after idling.
        if (!view.getGlobalVisibleRect(visible)) {
            view.requestRectangleOnScreen(new Rect(0, 0, view.getWidth(), view.getHeight()), true);
            shadowOf(Looper.getMainLooper()).idle();
            if (!view.getGlobalVisibleRect(visible)) throw new AssertionError("a user can't tap " + name + ": off screen");
        }
        return view;
    }

    /** Logs in with the stand-in's user and returns the MainActivity that the login starts. */
    public static MainActivity login() throws Exception {
        submitLogin(launch(), USER, PASSWORD);
        return next(MainActivity.class);
    }

    /** Waits for the next activity the app starts, which must be of the given class, and starts it. */
    public static <T extends Activity> T next(Class<T> type) {
        // A one-element array, so the lambda can store the intent it popped.
        final Intent[] started = new Intent[1];
        // getNextStartedActivity removes the intent it returns, so each call sees the next start
        // in order.
        waitFor(() -> (started[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        // The intent's explicit component names the started class. A mismatch fails with the class
        // actually started, and that intent has already been consumed.
        if (!started[0].getComponent().getClassName().equals(type.getName())) {
            throw new AssertionError("started " + started[0].getComponent().getClassName());
        }
        // Building from the captured intent hands its extras to the new activity; setup() runs it
        // to resumed and visible.
        return Robolectric.buildActivity(type, started[0]).setup().get();
    }

    /** Taps the module of that name on the Home grid and returns the activity it opens. */
    public static <T extends Activity> T openModule(MainActivity main, String name, Class<T> type) {
        tapModule(main, name);
        return next(type);
    }

    public static void tapModule(MainActivity main, String name) {
        RecyclerView grid = (RecyclerView) main.findViewById(R.id.rcv_module_list);
        // The grid may fill later, so this waits for a shown label with that text. The lookup is
        // repeated below because the lambda's result is not kept.
        waitFor(() -> findText(grid, name) != null);
        View item = findText(grid, name);
        while (item.getParent() != grid) item = (View) item.getParent();
        // The loop above climbs from the label to the grid's direct child, so the item's own click
        // listener runs rather than the label's.
        tap(item);
    }

    /** The first shown view under root whose text is the given text. */
    public static TextView findText(View root, String text) {
        // The search is depth-first, with children in index order. isShown covers ancestors, so a
        // hidden group hides its whole subtree. contentEquals compares characters only, so styled
        // text still matches.
        if (root instanceof TextView && root.isShown() && text.contentEquals(((TextView) root).getText())) {
            return (TextView) root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                TextView found = findText(((ViewGroup) root).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** Every text shown under root, one a line. */
    public static String texts(View root) {
        StringBuilder sb = new StringBuilder();
        collect(root, sb);
        return sb.toString();
    }

    private static void collect(View v, StringBuilder sb) {
        // A hidden view ends the walk for its whole subtree.
        if (!v.isShown()) return;
        if (v instanceof TextView) {
            CharSequence t = ((TextView) v).getText();
            // An empty EditText contributes its hint in brackets, so a field with the hint Name
            // adds the line [Name]; other empty texts add nothing.
            if (t.length() == 0 && v instanceof EditText && ((EditText) v).getHint() != null) {
                t = "[" + ((EditText) v).getHint() + "]";
            }
            if (t.length() > 0) sb.append(t).append('\n');
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collect(((ViewGroup) v).getChildAt(i), sb);
        }
    }
}
