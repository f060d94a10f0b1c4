/*
 * Shared helpers for the screen tests: looper polling, resets of static FileProvider and
 * ButterKnife state that would leak between tests, and view and started-activity lookups. It also
 * has a login flow that creates a fresh user through the API service and stores the session as the
 * app does. newMobile, encode and logIn build on one another, and logIn needs TestServer to answer
 * the SMS, register and login requests.
 */
package com.solrator.solrator;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.content.FileProvider;
import android.util.Base64;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;

import com.jiacaizichan.baselibrary.utils.SharedPreferencesUtil;
import com.solrator.solrator.bean.LogInSuccessBean;
import com.solrator.solrator.inteface.HMYJRetrofitService;
import com.solrator.solrator.utils.ApiManager;

import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Callable;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/** Shared steps of the screens' tests. */
public final class AppTestUtil {
    /**
     * The seed comes from the clock and is below 1,000,000; each newMobile call adds one.
     */
    private static int lastMobile = (int) (System.nanoTime() % 1000000);

    private AppTestUtil() {
    }

    /** Runs the main looper until the condition holds (network replies arrive on io threads). */
    public static void idleUntil(Callable<Boolean> condition) {
        long end = System.currentTimeMillis() + 10000;
        try {
            // Polls every 20 ms of real time and runs whatever the main looper has queued between
            // checks.
            while (!condition.call()) {
                if (System.currentTimeMillis() > end) {
                    // fail throws AssertionError, which is not an Exception, so it passes the
                    // catch below unchanged. Exceptions thrown by the condition are wrapped
                    // instead.
                    fail("condition not met in 10 s");
                }
                Thread.sleep(20);
                shadowOf(Looper.getMainLooper()).idle();
            }
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /** FileProvider keeps its roots in a static cache, but each test has its own storage folders. */
    public static void clearFileProviderRoots() {
        try {
            Field cache = FileProvider.class.getDeclaredField("sCache");
            // The field is static, so it is read with a null instance. Clearing it keeps the next
            // lookup from reusing roots built for an earlier test's folders.
            cache.setAccessible(true);
            ((Map<?, ?>) cache.get(null)).clear();
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * ButterKnife takes no click until a runnable it posted has run; Robolectric drops that
     * runnable between tests, so a test that ends on a click would block the next test's clicks.
     */
    public static void allowClicks() {
        try {
            Field enabled = DebouncingOnClickListener.class.getDeclaredField("enabled");
            enabled.setAccessible(true);
            // A null instance works because enabled is a static flag shared by every debouncing
            // listener.
            enabled.setBoolean(null, true);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** The text of a TextView on the screen. */
    public static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** The class name of the next screen this one started, or null. */
    public static String started(Activity activity) {
        Intent next = shadowOf(activity).getNextStartedActivity();
        // Robolectric removes the intent it returns, so a second call gives the screen started
        // after it, and null once none remain.
        return next == null ? null : next.getComponent().getClassName();
    }

    /** A mobile number no test used before in this run. */
    public static synchronized String newMobile() {
        // The counter wraps at 100,000,000 and is zero-padded to eight digits, so the result is
        // always 11 characters. When lastMobile is 41, the call returns 13900000042. synchronized
        // keeps concurrent callers from getting the same number.
        return String.format("139%08d", ++lastMobile % 100000000);
    }

    /** The password as the app sends it: Base64 of Base64 of the UTF-8 text. */
    public static String encode(String password) {
        // NO_WRAP keeps line breaks out of both steps. For example, "abc123" becomes YWJjMTIz and
        // then WVdKak1USXo=.
        String once = Base64.encodeToString(password.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
        return Base64.encodeToString(once.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
    }

    /** Registers a new user on the stand-in, logs in and stores the session as LoginActivity does. */
    public static String logIn(Context context) {
        // Called first so the server is running before the service sends any request.
        TestServer.get();
        HMYJRetrofitService service = ApiManager.getInstance().getService();
        String mobile = newMobile();
        HashMap<String, String> form = new HashMap<>();
        form.put("mobile", mobile);
        form.put("type", "1");
        // toBlocking().single() waits for each reply on this thread, so the steps run strictly in
        // order: request the code, read it back, register, then log in.
        service.getSmsCodes(form).toBlocking().single();
        // The code is read from the server for this number and type 1, the same type the request
        // used.
        form.put("smsCode", TestServer.get().lastSms(mobile, "1"));
        form.put("password", encode("abc123"));
        service.registUser(form).toBlocking().single();
        // The same form, now carrying smsCode and password as well, serves both registration and
        // login.
        LogInSuccessBean login = service.login(form).toBlocking().single();
        SharedPreferencesUtil.put(context, "sessionId", login.getLoginSuccess().getSessionId());
        SharedPreferencesUtil.put(context, "isLogin", true);
        SharedPreferencesUtil.put(context, "mobile", mobile);
        return mobile;
    }
}
