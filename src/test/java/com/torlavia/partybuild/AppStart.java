/*
 * Robolectric walk-through built on open, which constructs each screen from an intent, idles the
 * main looper and prints the screen's class, title and visible texts. Simulated time is advanced
 * past the splash delay, and the activity that screen started is opened next. The login step
 * snapshots the toast count before the click. It then waits for either the screen finishing or a
 * new toast, and opens the next screen or prints that toast.
 */
package com.torlavia.partybuild;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/**
 * The start (README): opens the launcher activity on Robolectric, lets the splash pass and prints
 * each screen that opens. With -Dlogin.user, -Dlogin.password and -Dlogin.tenant it logs in.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    @Test
    public void start() throws Exception {
        Activity screen = open(new Intent().setClassName("com.torlavia.partybuild", "com.torlavia.partybuild.activity.WelcomeActivity"));
        // Two seconds matches SPLASH_TIME in WelcomeActivity; with less time the delayed start has
        // not fired and getNextStartedActivity returns null.
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        screen = open(shadowOf(screen).getNextStartedActivity());
        String user = System.getProperty("login.user");
        // Without the user property the run stops after printing the login screen.
        if (user == null) return;
        ((EditText) screen.findViewById(R.id.et_username)).setText(user);
        ((EditText) screen.findViewById(R.id.et_password)).setText(System.getProperty("login.password", ""));
        ((EditText) screen.findViewById(R.id.tenant_code)).setText(System.getProperty("login.tenant", ""));
        // Only a toast shown after the click should end the wait, so the current count is recorded
        // first.
        int toasts = ShadowToast.shownToastCount();
        screen.findViewById(R.id.tv_login).performClick();
        // An effectively final copy for the lambda, because screen is reassigned.
        Activity login = screen;
        TestServer.waitFor(() -> login.isFinishing() || ShadowToast.shownToastCount() > toasts);
        Intent next = shadowOf(login).getNextStartedActivity();
        // A null intent means the login did not open another screen, and the latest toast says
        // why.
        if (next == null) System.out.println("toast: " + ShadowToast.getTextOfLatestToast());
        else open(next);
    }

    private static Activity open(Intent intent) throws Exception {
        // Throws if the class cannot be found or is not an Activity.
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(type, intent).setup().get();
        // Half a second of simulated time lets work posted on the main looper run before the
        // screen is printed.
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
        System.out.println("== " + type.getSimpleName() + " (" + activity.getTitle() + ")");
        print(activity.getWindow().getDecorView());
        return activity;
    }

    private static void print(View view) {
        // A hidden view is skipped together with all of its children.
        if (!view.isShown()) return;
        if (view instanceof TextView) {
            TextView text = (TextView) view;
            // Empty text falls back to the hint, so empty input fields still show what they ask
            // for. Buttons and edit texts are TextViews and print too, and views that are neither
            // TextViews nor groups print nothing.
            CharSequence shown = text.getText().length() > 0 ? text.getText() : text.getHint();
            if (shown != null && shown.length() > 0) System.out.println("   " + shown);
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) print(((ViewGroup) view).getChildAt(i));
        }
    }
}
