/*
 * Drives Robolectric screens from tests. await pumps the main looper while polling a condition,
 * and every waiting helper builds on it. nextStarted, open, destroy, serve and returnResult move
 * the app between activities and services. texts, list, clickItem and click walk the shown view
 * tree depth-first. Matching goes by text in the bracketed form that texts produces, so "[a]" only
 * matches a TextView whose whole text is a. A usual sequence is: serve before open, then open the
 * intent that nextStarted returns.
 */
package com.oblalor.android;

import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.app.Dialog;
import android.app.Instrumentation;
import android.content.Intent;
import android.os.IBinder;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TabHost;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowInstrumentation;

import java.util.function.BooleanSupplier;

import static org.robolectric.Shadows.shadowOf;

/**
 * Test support: drives screens as a person would, while the app's requests run on their own
 * threads against the stand-in and answer on the main looper.
 */
public final class Screens {

    private Screens() {
    }

    /** Runs the main looper until the condition holds; false after 20 seconds. */
    public static boolean await(BooleanSupplier condition) {
        // The deadline is 20000 ms. Each pass idles the looper before it tests the condition, so
        // posted callbacks run first. Because of that, await(() -> true) serves elsewhere as "run
        // pending main-looper work once". The 20 ms sleep gives the app's worker threads time to
        // post their answers.
        long end = System.currentTimeMillis() + 20000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return true;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                // The interrupt flag is restored, and the call gives up with false, the same
                // result as a timeout.
                Thread.currentThread().interrupt();
                return false;
            }
        }
        return false;
    }

    /** The next activity that the app starts, or null when it starts none within 20 seconds. */
    public static Intent nextStarted() {
        // The one-slot array lets the lambda keep the intent. getNextStartedActivity removes the
        // intent it returns, so the first non-null value must be stored, not fetched again.
        Intent[] next = new Intent[1];
        await(() -> (next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        return next[0];
    }

    /**
     * Builds the activity of the intent up to resumed. A tab host gets its first tab selected
     * right after onCreate, as the platform's TabHost.addTab does and Robolectric's does not.
     */
    public static Activity open(Intent intent) throws ClassNotFoundException {
        // The activity class is loaded from the intent's component name. An intent without a
        // component fails here with a NullPointerException.
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, intent).create();
        // The tab host is looked up after create but before start, so its first tab is selected
        // before the rest of the lifecycle runs. Screens without that id skip this step.
        TabHost tabHost = (TabHost) controller.get().findViewById(com.oblalor.android.jobs.R.id.tabhost);
        if (tabHost != null) {
            tabHost.setCurrentTab(0);
        }
        // The remaining lifecycle steps run in the order the platform calls them.
        return controller.start().postCreate(null).resume().visible().get();
    }

    /**
     * Destroys a screen that has finished, as the platform does once it closes; Robolectric leaves
     * a finished activity alive, its onDestroy unrun.
     */
    public static void destroy(Activity finished) {
        // Pause, stop and destroy are called in platform order, which assumes the activity is
        // still resumed.
        Instrumentation platform = ShadowInstrumentation.getInstrumentation();
        platform.callActivityOnPause(finished);
        platform.callActivityOnStop(finished);
        platform.callActivityOnDestroy(finished);
    }

    /** Lets the app's bindService reach the real service, which Robolectric does not start. */
    public static void serve(Class<? extends Service> type) {
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = new Intent(app, type);
        // Each call creates a new service instance and binds to it directly. Its binder is
        // registered for an intent naming the same class, so the app's bindService with such an
        // intent receives this binder.
        IBinder binder = Robolectric.buildService(type, intent).create().get().onBind(intent);
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(intent, intent.getComponent(), binder);
    }

    /** The shown texts of a view and its children, each in brackets. */
    public static String texts(View view) {
        StringBuilder out = new StringBuilder();
        collect(view, out);
        return out.toString();
    }

    /**
     * Pre-order walk. A view that is not VISIBLE is skipped together with its whole subtree, and
     * an empty TextView adds nothing. For example, a TextView "A" followed by a layout holding "B"
     * gives "[A][B]".
     */
    private static void collect(View view, StringBuilder out) {
        if (view == null || view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.append('[').append(((TextView) view).getText()).append(']');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }

    /** The first shown list under the view that holds items, or null. */
    public static android.widget.ListView list(View view) {
        // Depth-first search. A ListView with no items is not returned, but its children are still
        // searched like those of any other group.
        if (view == null || view.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (view instanceof android.widget.ListView && ((android.widget.ListView) view).getCount() > 0) {
            return (android.widget.ListView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                android.widget.ListView found = list(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * Clicks, in the innermost list or grid under the view, the shown item that shows the given
     * text; false when none does.
     */
    public static boolean clickItem(View view, String text) {
        // Any subtree whose texts lack the bracketed text is pruned. Children are tried before the
        // group itself, so the innermost AdapterView holding the text performs the click. A row is
        // an ordinary group, so its own recursion returns false and leaves the click to its
        // AdapterView.
        if (view == null || view.getVisibility() != View.VISIBLE || !texts(view).contains("[" + text + "]")) {
            return false;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                if (clickItem(group.getChildAt(i), text)) {
                    return true;
                }
            }
            if (group instanceof android.widget.AdapterView) {
                android.widget.AdapterView<?> items = (android.widget.AdapterView<?>) group;
                for (int i = 0; i < items.getChildCount(); i++) {
                    View row = items.getChildAt(i);
                    if (texts(row).contains("[" + text + "]")) {
                        // getPositionForView maps the visible child to its adapter position. The
                        // item id is then taken from the adapter at that position.
                        int position = items.getPositionForView(row);
                        return items.performItemClick(row, position, items.getItemIdAtPosition(position));
                    }
                }
            }
        }
        return false;
    }

    /** Hands the result that the child screen finished with back to the screen that started it. */
    public static void returnResult(Activity parent, Intent request, Activity child) {
        // The child's result code and data are delivered to the parent's onActivityResult. request
        // must be the intent the parent started the child with.
        shadowOf(parent).receiveResult(request, shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
    }

    /** Clicks the shown view whose text is the given one, or its row; false when there is none. */
    public static boolean click(View view, String text) {
        if (view == null || view.getVisibility() != View.VISIBLE) {
            return false;
        }
        // contentEquals compares the whole text with the CharSequence. From the matching view the
        // walk goes up to the first ancestor that has a click listener. If there is none, it stops
        // at the last View parent and clicks that.
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            View target = view;
            while (!target.hasOnClickListeners() && target.getParent() instanceof View) {
                target = (View) target.getParent();
            }
            return target.performClick();
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (click(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    /** Clicks the button with the given text in the dialog shown last. */
    public static boolean clickInDialog(String text) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Only the most recent dialog is searched; an older dialog still showing beneath it is
        // ignored.
        return dialog != null && dialog.isShowing() && click(dialog.getWindow().getDecorView(), text);
    }

    /** The texts of the dialog shown last, or null when none is showing. */
    public static String dialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // null means no dialog is showing, while an empty string means a dialog is showing but
        // shows no text.
        return dialog != null && dialog.isShowing() ? texts(dialog.getWindow().getDecorView()) : null;
    }
}
