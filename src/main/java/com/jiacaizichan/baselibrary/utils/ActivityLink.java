/*
 * Keeps a static list of open activities, which BaseActivity adds to and removes from, so every
 * screen can be closed together.
 */
package com.jiacaizichan.baselibrary.utils;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * The live activities, so that all of them can be closed at once (session expired, exit).
 */
public class ActivityLink {
    private static final List<Activity> activities = new ArrayList<>();

    public static void add(Activity activity) {
        activities.add(activity);
    }

    public static void remove(Activity activity) {
        activities.remove(activity);
    }

    /**
     * 关闭所有 Activity
     */
    public static void finishAll() {
        // Loops over a copy so that removals made while finishing cannot disturb the iteration.
        for (Activity activity : new ArrayList<>(activities)) {
            activity.finish();
        }
        activities.clear();
    }

    /**
     * 退出应用
     */
    public static void exitApp() {
        finishAll();
        // Kills the current process right after asking every screen to finish.
        android.os.Process.killProcess(android.os.Process.myPid());
    }
}
