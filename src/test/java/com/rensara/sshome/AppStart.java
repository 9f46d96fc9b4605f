package com.rensara.sshome;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.model.InitializationError;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import backend.BackendServer;

/**
 * The start command, not a test: Robolectric plays the app's host. It launches the manifest's launcher
 * activity (StartActivity, in SafeCloudApp) against the backend stand-in, prints each screen reached
 * (activity, visible texts, the ids a user can press) and saves a screenshot under target/screenshots.
 * Screenshots need Robolectric's native graphics, which its runtime has for Linux x86_64, macOS and Windows.
 * Run: mvn -B test -Dtest=AppStart [-Dpress=step,step,...] [-Dtype=id=text,...] [-Dwait=ms]
 * A step is a view's id name or its visible text (pressed), "swipe" (turn a page) or "back".
 * Typed texts go into the fields of those ids as soon as a screen shows them, before the next press;
 * {sms:PHONE} stands for the last SMS code the backend stand-in sent to PHONE.
 */
@RunWith(AppStart.Host.class)
@org.robolectric.annotation.Config(shadows = AppTestBase.EdgeGlow.class)
public class AppStart extends AppTestBase {

    /** Robolectric with native graphics (as @GraphicsMode(NATIVE)) where its native runtime has this host's library. */
    public static class Host extends RobolectricTestRunner {
        public Host(Class<?> c) throws InitializationError {
            super(c);
        }

        static {
            String os = System.getProperty("os.name").toLowerCase(), arch = System.getProperty("os.arch");
            String dir = "native/" + (os.startsWith("mac") ? "mac" : os.startsWith("win") ? "windows" : "linux") + "/"
                    + (arch.equals("amd64") ? "x86_64" : arch) + "/";
            if (System.getProperty("robolectric.graphicsMode") == null && Host.class.getClassLoader().getResource(dir) != null)
                System.setProperty("robolectric.graphicsMode", "NATIVE");
        }
    }

    private final List<ActivityController<? extends Activity>> stack = new ArrayList<ActivityController<? extends Activity>>();
    private final List<Integer> requestCodes = new ArrayList<Integer>();
    private final List<Intent> intents = new ArrayList<Intent>();
    private final Map<String, String> typed = new LinkedHashMap<String, String>();
    private final long wait = Long.getLong("wait", 4000);
    private int screens, toasts;
    private boolean drawFailed, shown;

    @Test
    public void start() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        System.out.println("application: " + app.getClass().getName() + ", starting: "
                + launch.getComponent().getClassName() + ", backend stand-in at " + BackendServer.baseUrl());
        for (String t : list(System.getProperty("type"))) {
            int i = t.indexOf('=');
            typed.put(t.substring(0, i).trim(), t.substring(i + 1));
        }
        open(launch, -1);
        List<String> steps = list(System.getProperty("press"));
        for (int i = 0; ; ) {
            if (settle()) continue;
            show();
            if (i == steps.size() || stack.isEmpty()) break;
            type(top());
            press(top(), steps.get(i++));
        }
    }

    private static List<String> list(String s) {
        List<String> l = new ArrayList<String>();
        if (s != null)
            for (String x : s.split(","))
                if (x.trim().length() > 0) l.add(x.trim());
        return l;
    }

    private Activity top() {
        return stack.get(stack.size() - 1).get();
    }

    /** Builds the activity the intent names, as Android would, above the ones before it. */
    private void open(Intent intent, int requestCode) throws Exception {
        if (!stack.isEmpty()) stack.get(stack.size() - 1).pause().stop();
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        System.out.println("started: " + type.getName() + (requestCode >= 0 ? " for result " + requestCode : ""));
        shown = false;
        stack.add(Robolectric.buildActivity(type, intent).setup());
        requestCodes.add(requestCode);
        intents.add(intent);
    }

    /** Runs the app until the top activity starts another or finishes (true), or is still for a while. */
    private boolean settle() throws Exception {
        long end = System.currentTimeMillis() + wait;
        while (System.currentTimeMillis() < end) {
            shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(20));
            Thread.sleep(20);
            Activity a = top();
            ShadowActivity s = shadowOf(a);
            ShadowActivity.IntentForResult r = s.peekNextStartedActivityForResult();
            if (r != null) {
                s.getNextStartedActivityForResult();
                if (r.intent.getComponent() == null) {
                    System.out.println("intent for another app: " + r.intent);
                    continue;
                }
                if (!shown) show();
                boolean finishing = a.isFinishing();
                if (finishing) pop(false);
                open(r.intent, finishing ? -1 : r.requestCode);
                return true;
            }
            if (a.isFinishing()) {
                if (!shown) show();
                pop(true);
                return !stack.isEmpty();
            }
        }
        return false;
    }

    /** Takes the finished top activity away; its result goes to the one below, which comes back. */
    private void pop(boolean resume) {
        int n = stack.size() - 1;
        Activity done = stack.get(n).get();
        System.out.println("finished: " + done.getClass().getName());
        stack.remove(n).pause().stop().destroy();
        int code = requestCodes.remove(n);
        Intent intent = intents.remove(n);
        if (n == 0 || !resume) return;
        ActivityController<? extends Activity> below = stack.get(n - 1);
        if (code >= 0)
            shadowOf(below.get()).receiveResult(intent, shadowOf(done).getResultCode(), shadowOf(done).getResultIntent());
        below.restart().resume();
        shown = false;
    }

    private void type(Activity a) throws Exception {
        for (Map.Entry<String, String> e : new ArrayList<Map.Entry<String, String>>(typed.entrySet())) {
            View v = find(a, e.getKey());
            String text = e.getValue();
            if (text.startsWith("{sms:")) text = BackendServer.lastVerifyCode(text.substring(5, text.length() - 1));
            if (v instanceof EditText && text != null) {
                ((EditText) v).setText(text);
                System.out.println("typed: @" + e.getKey() + " \"" + text + "\"");
                typed.remove(e.getKey());
            }
        }
    }

    private void press(Activity a, String step) throws Exception {
        System.out.println("press: " + step);
        if (step.equals("back")) {
            a.onBackPressed();
            return;
        }
        View v = find(a, step);
        if (step.equals("swipe")) {
            for (View w : windows(a)) if (v == null) v = pager(w);
            if (v != null) swipeLeft(v);
            return;
        }
        if (v == null) throw new AssertionError("nothing to press: " + step);
        while (!v.isClickable() && v.getParent() instanceof View && !(v.getParent() instanceof AdapterView))
            v = (View) v.getParent();
        if (v.getParent() instanceof AdapterView) {
            AdapterView<?> list = (AdapterView<?>) v.getParent();
            int pos = list.getPositionForView(v);
            list.performItemClick(v, pos, list.getItemIdAtPosition(pos));
        } else {
            v.performClick();
        }
    }

    /** The shown view with that id name or that text, topmost window first. */
    private static View find(Activity a, String key) throws Exception {
        int id = a.getResources().getIdentifier(key, "id", a.getPackageName());
        List<View> ws = windows(a);
        for (int i = ws.size() - 1; i >= 0; i--) {
            View v = find(ws.get(i), id, key);
            if (v != null) return v;
        }
        return null;
    }

    private static View find(View v, int id, String key) {
        if (!v.isShown()) return null;
        if (id != 0 && v.getId() == id) return v;
        if (v instanceof TextView && key.equalsIgnoreCase(((TextView) v).getText().toString().trim())) return v;
        if (v instanceof ViewGroup)
            for (int i = ((ViewGroup) v).getChildCount() - 1; i >= 0; i--) {
                View f = find(((ViewGroup) v).getChildAt(i), id, key);
                if (f != null) return f;
            }
        return null;
    }

    private static View pager(View v) {
        if (v instanceof ViewPager && v.isShown()) return v;
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View f = pager(((ViewGroup) v).getChildAt(i));
                if (f != null) return f;
            }
        return null;
    }

    /** Prints the top screen: the activity, its toasts, and per window the views a user sees. */
    private void show() throws Exception {
        Activity a = top();
        shown = true;
        System.out.println("=== screen: " + a.getClass().getName());
        if (ShadowToast.shownToastCount() > toasts) {
            toasts = ShadowToast.shownToastCount();
            System.out.println("  toast: \"" + ShadowToast.getTextOfLatestToast() + "\"");
        }
        List<View> ws = windows(a);
        for (int i = 0; i < ws.size(); i++) {
            if (i > 0) System.out.println("  --- popup window");
            print(ws.get(i), "  ");
        }
        screenshot(a, ws);
    }

    private static void print(View v, String indent) {
        if (!v.isShown()) return;
        String id = v.getId() > 0 && (v.getId() >>> 24) == 0x7f ? " @" + v.getResources().getResourceEntryName(v.getId()) : "";
        String text = "";
        if (v instanceof TextView) {
            TextView t = (TextView) v;
            if (t.getText().length() > 0) text = " \"" + t.getText() + "\"";
            else if (t.getHint() != null) text = " hint=\"" + t.getHint() + "\"";
        }
        boolean pressable = v.hasOnClickListeners() || v instanceof EditText;
        if (text.length() > 0 || (id.length() > 0 && pressable))
            System.out.println(indent + v.getClass().getSimpleName() + id + text);
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++)
                print(((ViewGroup) v).getChildAt(i), indent);
    }

    /** Draws the windows one over another into target/screenshots/NN-Activity.png. */
    private void screenshot(Activity a, List<View> ws) {
        if (!"NATIVE".equals(System.getProperty("robolectric.graphicsMode"))) {
            if (!drawFailed) System.out.println("no screenshots: Robolectric runs without native graphics here; texts only");
            drawFailed = true;
        }
        if (drawFailed || ws.isEmpty()) return;
        try {
            View d = ws.get(0);
            Bitmap bmp = Bitmap.createBitmap(Math.max(1, d.getWidth()), Math.max(1, d.getHeight()), Bitmap.Config.ARGB_8888);
            Canvas c = new Canvas(bmp);
            for (View w : ws) {
                int[] at = new int[2];
                w.getLocationOnScreen(at);
                c.save();
                c.translate(at[0], at[1]);
                w.draw(c);
                c.restore();
            }
            File f = new File("target/screenshots", String.format("%02d-%s.png", ++screens, a.getClass().getSimpleName()));
            f.getParentFile().mkdirs();
            try (FileOutputStream out = new FileOutputStream(f)) {
                bmp.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("screenshot: " + f);
        } catch (Throwable e) {
            drawFailed = true;
            System.out.println("no screenshot: this host cannot draw (" + e + "); texts only");
        }
    }
}
