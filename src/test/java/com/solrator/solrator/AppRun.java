/*
 * Launches the app's launcher activity under Robolectric and follows up to three screens, each the
 * next activity the previous one started. It prints every visible non-empty text on each screen.
 * The loop stops early when a screen starts nothing. Each screen gets 5 s of looper time so that
 * delayed work and replies run before its texts are read.
 */
package com.solrator.solrator;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app in its host (README: run the app): the API stand-in runs in-process, Robolectric
 * launches the manifest's launcher activity and follows the screens it opens, printing each
 * screen's texts. Not part of the test run (its name does not end in Test).
 */
@RunWith(RobolectricTestRunner.class)
public class AppRun {

    @Test
    public void run() throws Exception {
        // TestServer.get is called first so the server is running before any screen sends a
        // request.
        System.out.println("API stand-in: " + TestServer.get().baseUrl());
        Context context = RuntimeEnvironment.getApplication();
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        for (int screen = 0; screen < 3 && intent != null; screen++) {
            // The class is loaded by the name in the intent's component, so whatever activity the
            // previous screen started can be built.
            Activity activity = Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup().get();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
            System.out.println("== " + activity.getClass().getSimpleName());
            print(activity.getWindow().getDecorView());
            intent = shadowOf(activity).getNextStartedActivity();
        }
    }

    private static void print(View view) {
        // Hidden or gone views return before their children are visited, so nothing beneath them
        // is printed.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
