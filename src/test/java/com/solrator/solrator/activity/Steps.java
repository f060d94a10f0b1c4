/*
 * Static helpers shared by the application-step tests. They all act on the Robolectric application
 * and the main looper. click and row idle the looper after acting, so posted work has run before
 * the caller asserts; type does not idle. pref and put read and write the app's shared
 * preferences.
 */
package com.solrator.solrator.activity;

import android.app.Activity;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.jiacaizichan.baselibrary.utils.SharedPreferencesUtil;
import com.solrator.solrator.AppTestUtil;
import com.solrator.solrator.R;
import com.solrator.solrator.TestServer;

import org.robolectric.RuntimeEnvironment;

import apistub.ApiServer;

import static com.solrator.solrator.AppTestUtil.text;
import static com.solrator.solrator.AppTestUtil.started;
import static org.robolectric.Shadows.shadowOf;

/** Shared steps of the application-step tests. */
final class Steps {
    private Steps() {
    }

    /** Logs a new user in, with ButterKnife's clicks allowed. */
    static ApiServer.User logIn() {
        AppTestUtil.allowClicks();
        // AppTestUtil.logIn gives the key under which the new user sits in the test server's users
        // map, so callers can seed or inspect that user's server-side data.
        return TestServer.get().users.get(AppTestUtil.logIn(RuntimeEnvironment.getApplication()));
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        idle();
    }

    /**
     * This sets the text only; callers idle the looper themselves if the screen reacts to it.
     */
    static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    static Object pref(String key) {
        // A missing key reads as 2, so asserting 2 cannot tell an unset flag from one stored as 2,
        // while 1 always means a stored value.
        return SharedPreferencesUtil.get(RuntimeEnvironment.getApplication(), key, 2);
    }

    static void put(String key, Object value) {
        SharedPreferencesUtil.put(RuntimeEnvironment.getApplication(), key, value);
    }

    /** The class name of the screen the activity started last, or null. */

    static View row(Activity activity, int listId, int position) {
        RecyclerView list = activity.findViewById(listId);
        // RecyclerView only has view holders for laid-out rows; without scrolling and idling, an
        // off-screen position gives a null holder and the next line throws.
        list.scrollToPosition(position);
        idle();
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** The status text of a verification row. */
    static String status(Activity activity, int listId, int position) {
        // The row is found through row, so the same scrolling applies.
        return ((TextView) row(activity, listId, position).findViewById(R.id.item_verification_tv_status)).getText().toString();
    }
}
