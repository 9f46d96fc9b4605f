package com.rensara.sshome;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.rensara.sshome.http.HomeClient;
import com.rensara.sshome.utils.PrefsUtils;

import java.util.Map;
import java.util.concurrent.Callable;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import backend.BackendServer;

/** Runs the app against the backend stand-in on this machine, as the start command does. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

    @Before
    public void pointAppAtBackend() throws Exception {
        if (Boolean.getBoolean("app.log")) org.robolectric.shadows.ShadowLog.stream = System.out;
        BackendServer.start(0);
        for (Map.Entry<String, String> e : BackendServer.appSettings().entrySet())
            PrefsUtils.put(e.getKey(), e.getValue());
        HomeClient.refreshUrls();
    }

    /**
     * The next test as a fresh process: screens of this test (never destroyed) no longer get the app's local
     * broadcasts (the support LocalBroadcastManager is a process-wide singleton; the next app makes a new one).
     */
    @org.junit.After
    public void freshLocalBroadcasts() throws Exception {
        java.lang.reflect.Field f = android.support.v4.content.LocalBroadcastManager.class.getDeclaredField("mInstance");
        f.setAccessible(true);
        f.set(null, null);
    }

    /** Runs the main looper, its clock going with the real one, until the condition holds. */
    public static void waitFor(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 60000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(20));
            if (condition.call()) return;
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out waiting");
            Thread.sleep(20);
        }
    }

    /** Registers an account on the backend stand-in the way RegistActivity's requests do. */
    public static void registerAccount(String phone, String name, String password) throws Exception {
        post("verify/getVerifyCode.action", "account=" + phone + "&verifyType=1");
        post("account/register.action", "registerName=" + phone + "&userName=" + name + "&password=" + password
                + "&verifyCode=" + BackendServer.lastVerifyCode(phone));
    }

    static String post(String action, String form) throws Exception {
        java.net.HttpURLConnection c = (java.net.HttpURLConnection) new java.net.URL(BackendServer.baseUrl()
                + "safecloud/" + action).openConnection();
        c.setDoOutput(true);
        c.getOutputStream().write(form.getBytes("UTF-8"));
        try (java.util.Scanner in = new java.util.Scanner(c.getInputStream(), "UTF-8")) {
            return in.useDelimiter("\\A").next();
        }
    }

    /** Logs in through LoginActivity as a user would; returns the home screen it opens. */
    public static MainActivity login(String phone, String password) throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((android.widget.EditText) login.findViewById(R.id.username)).setText(phone);
        ((android.widget.EditText) login.findViewById(R.id.password)).setText(password);
        login.findViewById(R.id.login_btn).performClick();
        return next(login, MainActivity.class);
    }

    /** The next activity that the given one started, built and shown as Android would. */
    public static <T extends Activity> T next(Activity from, Class<T> type) throws Exception {
        final Activity a = from;
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return shadowOf(a).peekNextStartedActivity() != null;
            }
        });
        Intent intent = shadowOf(a).getNextStartedActivity();
        if (!type.getName().equals(intent.getComponent().getClassName()))
            throw new AssertionError("started " + intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** The windows the activity shows (its own, then its popups and dialogs), bottom to top. */
    public static java.util.List<android.view.View> windows(Activity activity) throws Exception {
        java.util.List<android.view.View> out = new java.util.ArrayList<android.view.View>();
        Object wmg = org.robolectric.util.ReflectionHelpers.callStaticMethod(
                Class.forName("android.view.WindowManagerGlobal"), "getInstance");
        for (android.view.View v : new java.util.ArrayList<android.view.View>(
                (java.util.List<android.view.View>) org.robolectric.util.ReflectionHelpers.getField(wmg, "mViews"))) {
            android.content.Context c = v.getContext();
            while (!(c instanceof Activity) && c instanceof android.content.ContextWrapper)
                c = ((android.content.ContextWrapper) c).getBaseContext();
            if ((c == activity || v == activity.getWindow().getDecorView()) && v.isShown()) out.add(v);
        }
        return out;
    }

    /** The texts the user sees on the activity and its popups, one a line. */
    public static String texts(Activity activity) throws Exception {
        StringBuilder b = new StringBuilder();
        for (android.view.View w : windows(activity)) texts(w, b);
        return b.toString();
    }

    private static void texts(android.view.View v, StringBuilder b) {
        if (!v.isShown()) return;
        if (v instanceof android.widget.TextView && ((android.widget.TextView) v).getText().length() > 0)
            b.append(((android.widget.TextView) v).getText()).append('\n');
        if (v instanceof android.view.ViewGroup)
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++)
                texts(((android.view.ViewGroup) v).getChildAt(i), b);
    }

    /** Drags a finger from right to left across the view, as a user turns a page. */
    public static void swipeLeft(android.view.View v) {
        long t = android.os.SystemClock.uptimeMillis();
        float y = v.getHeight() / 2f, x = v.getWidth() * 0.9f;
        v.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 10 && !((Activity) v.getContext()).isFinishing(); i++)
            v.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + i * 10, android.view.MotionEvent.ACTION_MOVE,
                    x - i * v.getWidth() * 0.08f, y, 0));
        v.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 120, android.view.MotionEvent.ACTION_UP,
                x - v.getWidth() * 0.8f, y, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The host's page-edge glow (Robolectric turns edge effects off), for screens that watch it. */
    @org.robolectric.annotation.Implements(android.widget.EdgeEffect.class)
    public static class EdgeGlow {
        @org.robolectric.annotation.Implementation
        protected int getCurrentEdgeEffectBehavior() {
            return 0;
        }
    }
}
