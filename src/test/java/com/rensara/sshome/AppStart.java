package com.rensara.sshome;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.provider.MediaStore;
import android.telephony.SmsManager;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.ImageView;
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
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.IdentityHashMap;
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
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSmsManager;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import com.baidu.frontia.api.FrontiaPushMessageReceiver;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import antistatic.spinnerwheel.WheelVerticalView;

import backend.BackendServer;

/**
 * The start command, not a test: Robolectric plays the app's host. It launches the manifest's launcher
 * activity (StartUpImgActivity, in SafeCloudApp) against the backend stand-in, prints each screen reached
 * (activity, visible texts, the ids a user can press) and saves a screenshot under target/screenshots.
 * Screenshots need Robolectric's native graphics, which its runtime has for Linux x86_64, macOS and Windows.
 * Run: mvn -B test -Dtest=AppStart [-Dpress=step,step,...] [-Dtype=id=text,...] [-Dcontacts=Name:phone,...] [-Dwait=ms]
 * The steps are what the user, the phone and the devices do, in order (README, "Start the app", lists them).
 * Typed texts go into the fields of those ids as soon as a screen shows them, before the next press;
 * {sms:PHONE} stands for the last SMS code the backend stand-in sent to PHONE. The host also runs each service
 * the app starts, fires its alarms when due, and prints each SMS it sends and each notification it posts.
 */
@RunWith(AppStart.Host.class)
@org.robolectric.annotation.Config(shadows = { AppTestBase.EdgeGlow.class, AppTestBase.HostGeocoder.class, AppTestBase.Microphone.class })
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
    /** The app's request to another app (camera, image pick) that waits for an answer: {activity, intent, code}. */
    private Object[] pending;
    private final List<BluetoothDevice> tags = new ArrayList<BluetoothDevice>();
    private long advertised;
    private final Map<Object, Boolean> notified = new IdentityHashMap<Object, Boolean>();
    private final long wait = Long.getLong("wait", 4000);
    /** The phone's line number (a GSM phone with a SIM card). */
    private static final String SIM = "13800000001";
    private int screens, toasts;
    private boolean drawFailed, shown;
    /** The text of the QR code that a screen showed last (a group's or a device's card). */
    private String qrShown;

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
        List<String[]> people = new ArrayList<String[]>();
        for (String c : list(System.getProperty("contacts")))
            people.add(new String[] { String.valueOf(people.size() + 1), c.substring(0, c.indexOf(':')),
                    c.substring(c.indexOf(':') + 1) });
        contacts(people.toArray(new String[0][]));
        shadowOf(app.getPackageManager()).setSystemFeature(android.content.pm.PackageManager.FEATURE_BLUETOOTH_LE, true);
        simCard(app, SIM);
        externalStorage();
        if (System.getProperty("serverType") != null) { // that build installed: the app's process starts with it
            installServerType(Integer.getInteger("serverType"));
            restartProcess();
            System.out.println("installed: the build with SERVER_TYPE " + SafeCloudApp.serverType);
        }
        open(launch, -1);
        List<String> steps = list(System.getProperty("press"));
        for (int i = 0; ; ) {
            // a user presses Back twice within a second
            if (settle(i > 0 && steps.get(i - 1).equals("back") ? Math.min(wait, 1000) : wait)) continue;
            if (stack.isEmpty()) {
                System.out.println("the app has no activity left");
                break;
            }
            show();
            if (i == steps.size() || stack.isEmpty()) break;
            type(top());
            while (!press(top(), steps.get(i++)) && i < steps.size()) // typing: on to the next step
                type(top());
        }
    }

    /** The comma-separated items; commas inside {} or [] (JSON) and before a coordinate's longitude stay. */
    private static List<String> list(String s) {
        List<String> l = new ArrayList<String>();
        int depth = 0, from = 0;
        for (int i = 0; s != null && i <= s.length(); i++) {
            char c = i < s.length() ? s.charAt(i) : ',';
            if (c == '{' || c == '[') depth++;
            if (c == '}' || c == ']') depth--;
            if (c != ',' || depth > 0) continue;
            String x = s.substring(from, i).trim();
            from = i + 1;
            if (!l.isEmpty() && x.matches("-?[0-9.]+(:.*)?") && l.get(l.size() - 1).matches("(location|device):.*[0-9]"))
                l.set(l.size() - 1, l.get(l.size() - 1) + "," + x);
            else if (x.length() > 0) l.add(x);
        }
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
        simCard(top(), SIM);
        requestCodes.add(requestCode);
        intents.add(intent);
    }

    /** Runs the app until the top activity starts another or finishes (true), or is still for a while. */
    private boolean settle(long wait) throws Exception {
        long end = System.currentTimeMillis() + wait;
        while (System.currentTimeMillis() < end) {
            shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(20));
            Thread.sleep(20);
            host();
            Activity a = top();
            ShadowActivity s = shadowOf(a);
            ShadowActivity.IntentForResult r = s.peekNextStartedActivityForResult();
            if (r != null) {
                s.getNextStartedActivityForResult();
                if (BluetoothAdapter.ACTION_REQUEST_ENABLE.equals(r.intent.getAction())) {
                    System.out.println("host: Bluetooth turned on at the app's request");
                    bluetoothOn();
                    a.getApplicationContext().sendBroadcast(new Intent(BluetoothAdapter.ACTION_STATE_CHANGED)
                            .putExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.STATE_ON));
                    if (r.requestCode >= 0) s.receiveResult(r.intent, Activity.RESULT_OK, null);
                    continue;
                }
                if (r.intent.getComponent() == null) {
                    System.out.println("intent for another app: " + r.intent);
                    pending = new Object[] { a, r.intent, r.requestCode };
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

    /**
     * What the host does by itself meanwhile: fires the alarms that fall due, runs the services the app started,
     * answers its LE scans with the tags in range, prints the SMS it sends and the notifications it posts.
     */
    private void host() throws Exception {
        fireDueAlarms();
        runServices();
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        if (!tags.isEmpty() && android.os.SystemClock.uptimeMillis() - advertised >= 1000) { // tags advertise each second
            advertised = android.os.SystemClock.uptimeMillis();
            for (BluetoothAdapter.LeScanCallback cb : new ArrayList<BluetoothAdapter.LeScanCallback>(shadowOf(adapter).getLeScanCallbacks()))
                for (BluetoothDevice t : tags)
                    cb.onLeScan(t, -60, new byte[0]);
        }
        ShadowSmsManager sms = shadowOf(SmsManager.getDefault());
        if (sms.getLastSentTextMessageParams() != null) {
            System.out.println("sms sent to " + sms.getLastSentTextMessageParams().getDestinationAddress() + ": \""
                    + sms.getLastSentTextMessageParams().getText() + "\"");
            sms.clearLastSentTextMessageParams();
        }
        for (Notification n : notifications())
            if (notified.put(n, true) == null)
                System.out.println("notification: \"" + n.extras.getCharSequence(Notification.EXTRA_TITLE) + "\" \""
                        + n.extras.getCharSequence(Notification.EXTRA_TEXT) + "\"");
    }

    private static List<Notification> notifications() {
        return shadowOf((NotificationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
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

    /** Does the step; false for typing, after which the app need not run before the next step. */
    private boolean press(Activity a, String step) throws Exception {
        String arg = step.substring(step.indexOf(':') + 1);
        boolean typing = step.indexOf('=') > 0 && step.substring(0, step.indexOf('=')).indexOf(':') < 0;
        if (!typing) System.out.println("press: " + step);
        if (step.equals("back")) {
            List<View> ws = windows(a);
            View w = ws.isEmpty() ? a.getWindow().getDecorView() : ws.get(ws.size() - 1);
            w.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
            w.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        } else if (step.equals("swipe")) {
            View v = null;
            for (View w : windows(a)) if (v == null) v = pager(w);
            if (v != null) swipeLeft(v);
        } else if (step.startsWith("swipe:")) {
            View v = shown(a, arg);
            if (v instanceof WheelVerticalView) drag(v, 0, -1.5f * v.getHeight() / ((ViewGroup) v).getChildCount());
            else if (wheel(v)) drag(v, 0, -0.25f * v.getHeight()); // a drawn wheel (five rows shown): up by a row
            else if (pager(v) == null && row(v) != null) // a row of a list: dragged across the list at its height
                swipeLeft((View) row(v).getParent(), row(v).getTop() + row(v).getHeight() / 2f);
            else swipeLeft(pager(v) != null ? pager(v) : v);
        } else if (step.startsWith("tap:")) {
            View v = shown(a, arg);
            drag(v, 0, 0);
        } else if (step.startsWith("long:")) {
            View v = shown(a, arg);
            while (!v.isLongClickable() && v.getParent() instanceof View && !(v.getParent() instanceof AdapterView))
                v = (View) v.getParent();
            if (v.getParent() instanceof AdapterView) {
                AdapterView<?> list = (AdapterView<?>) v.getParent();
                int pos = list.getPositionForView(v);
                list.getOnItemLongClickListener().onItemLongClick(list, v, pos, list.getItemIdAtPosition(pos));
            } else {
                v.performLongClick();
            }
        } else if (step.startsWith("hold:")) { // a finger holds the view that long (seconds), then lets go
            View v = shown(a, arg.substring(0, arg.lastIndexOf(':')));
            long t = android.os.SystemClock.uptimeMillis();
            long end = t + (long) (Double.parseDouble(arg.substring(arg.lastIndexOf(':') + 1)) * 1000);
            float x = v.getWidth() / 2f, y = v.getHeight() / 2f;
            v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
            while (android.os.SystemClock.uptimeMillis() < end) {
                shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(20));
                Thread.sleep(20);
                host();
            }
            v.dispatchTouchEvent(MotionEvent.obtain(t, android.os.SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x, y, 0));
        } else if (step.startsWith("date:")) {
            pickDate(a, arg);
        } else if (step.startsWith("location:") && arg.split(",")[1].contains(":")) { // LAT,LON:ADDRESS[:CITY]
            String[] l = arg.split("[,:]", 4);
            here(Double.parseDouble(l[0]), Double.parseDouble(l[1]), l[2], l.length > 3 ? l[3] : null);
        } else if (step.startsWith("location:")) {
            here(Double.parseDouble(arg.split(",")[0]), Double.parseDouble(arg.split(",")[1]));
        } else if (step.startsWith("device:")) {
            String[] d = arg.split("[:,]");
            BackendServer.devicePosition(d[0], Double.parseDouble(d[1]), Double.parseDouble(d[2]), 80,
                    d.length > 3 && d[3].equals("sos"));
        } else if (step.startsWith("readings:")) {
            BackendServer.deviceReport(arg.substring(0, arg.indexOf(':')), arg.substring(arg.indexOf(':') + 1));
        } else if (step.startsWith("record:") || step.startsWith("photo:")) {
            deviceAnswers(arg, step.startsWith("photo:"));
        } else if (step.startsWith("elsewhere:")) {
            BackendServer.loginElsewhere(arg);
        } else if (step.equals("camera:{qr}")) {
            if (qrShown == null) throw new AssertionError("the app has shown no QR code");
            answerPending(qr(qrShown), null);
        } else if (step.startsWith("camera:") || step.startsWith("image:")) {
            answerPending(step.startsWith("camera:") ? qr(arg) : null, arg);
        } else if (step.startsWith("push:")) {
            new com.rensara.sshome.http.MyPushMessageReceiver().onReceive(a.getApplicationContext(),
                    new Intent(FrontiaPushMessageReceiver.ACTION_MESSAGE).putExtra(FrontiaPushMessageReceiver.EXTRA_MESSAGE, arg));
        } else if (step.startsWith("pushbind:")) {
            new com.rensara.sshome.http.MyPushMessageReceiver().onReceive(a.getApplicationContext(),
                    new Intent(FrontiaPushMessageReceiver.ACTION_BIND).putExtra(FrontiaPushMessageReceiver.EXTRA_USER_ID, arg));
        } else if (step.startsWith("notification:")) {
            for (Notification n : notifications())
                if ((n.extras.getCharSequence(Notification.EXTRA_TITLE) + " " + n.extras.getCharSequence(Notification.EXTRA_TEXT))
                        .contains(arg)) {
                    n.contentIntent.send();
                    return true;
                }
            throw new AssertionError("no notification: " + arg);
        } else if (step.equals("restart")) { // the user leaves the app, its process ends, the launcher starts it anew
            newProcess();
            Context app = RuntimeEnvironment.getApplication();
            open(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()), -1);
        } else if (step.equals("crash")) { // the app's handler starts its error screen in a new process
            Intent error = crashMainThread(new RuntimeException("the host's crash step: the main thread throws"));
            shadowOf(top()).getNextStartedActivityForResult(); // the same start's other record
            System.out.println("crashed; the app's crash handler starts " + (error == null ? "nothing" : error.getComponent().getClassName()));
            newProcess();
            if (error != null) open(error, -1);
        } else if (step.startsWith("tag:")) {
            tags.add(tag(String.format("00:11:22:33:%02X:%02X", arg.hashCode() >>> 8 & 0xff, arg.hashCode() & 0xff), arg));
            gattAnswers(tags.get(tags.size() - 1), true);
        } else if (step.startsWith("untag:")) { // the tag leaves range: it stops advertising, connections drop
            for (BluetoothDevice t : new ArrayList<BluetoothDevice>(tags))
                if (arg.equals(t.getName())) {
                    tags.remove(t);
                    gattAnswers(t, false);
                    return true;
                }
            throw new AssertionError("no tag in range named " + arg);
        } else if (typing) {
            View v = shown(a, step.substring(0, step.indexOf('=')));
            String text = step.substring(step.indexOf('=') + 1);
            if (text.startsWith("{sms:")) text = BackendServer.lastVerifyCode(text.substring(5, text.length() - 1));
            ((EditText) v).setText(text);
            System.out.println("typed: " + step.substring(0, step.indexOf('=')) + " \"" + text + "\"");
            return false;
        } else {
            View v = shown(a, step);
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
        return true;
    }

    /** The app's process has ended (its activities stopped and gone) and a new one starts. */
    private void newProcess() throws Exception {
        while (!stack.isEmpty()) stack.remove(stack.size() - 1).pause().stop();
        requestCodes.clear();
        intents.clear();
        pending = null;
        restartProcess();
    }

    private static View shown(Activity a, String key) throws Exception {
        View v = find(a, key);
        if (v == null) v = scrollTo(a, key);
        if (v == null) throw new AssertionError("nothing on the screen named " + key);
        return v;
    }

    /** The user scrolls each list on the screen down, a screenful at a time, until a view named so shows. */
    private static View scrollTo(Activity a, String key) throws Exception {
        List<AdapterView<?>> lists = new ArrayList<AdapterView<?>>();
        for (View w : windows(a)) lists(w, lists);
        for (AdapterView<?> list : lists)
            for (int p = list.getLastVisiblePosition() + 1; p < list.getCount(); p = list.getLastVisiblePosition() + 1) {
                list.setSelection(p);
                shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50));
                View v = find(a, key);
                if (v != null) return v;
                if (list.getLastVisiblePosition() < p) break;
            }
        return null;
    }

    private static void lists(View v, List<AdapterView<?>> out) {
        if (v instanceof AdapterView && v.isShown()) out.add((AdapterView<?>) v);
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++)
                lists(((ViewGroup) v).getChildAt(i), out);
    }

    /** A finger down in the middle of the view, moved by dx, dy, and up: a tap when both are 0. */
    private static void drag(View v, float dx, float dy) {
        long t = android.os.SystemClock.uptimeMillis();
        float x = v.getWidth() / 2f, y = v.getHeight() / 2f;
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        if (dx != 0 || dy != 0)
            v.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, x + dx, y + dy, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, x + dx, y + dy, 0));
    }

    /** Sets the date picker that is open (Android's or the datetimepicker library's) and confirms it. */
    private static void pickDate(Activity a, String date) {
        String[] d = date.split("-");
        int y = Integer.parseInt(d[0]), m = Integer.parseInt(d[1]) - 1, day = Integer.parseInt(d[2]);
        android.app.Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog instanceof android.app.DatePickerDialog && dialog.isShowing()) {
            ((android.app.DatePickerDialog) dialog).updateDate(y, m, day);
            ((android.app.DatePickerDialog) dialog).getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
            return;
        }
        if (a instanceof android.support.v4.app.FragmentActivity)
            for (android.support.v4.app.Fragment f : ((android.support.v4.app.FragmentActivity) a).getSupportFragmentManager().getFragments())
                if (f instanceof com.fourmob.datetimepicker.date.DatePickerDialog && f.isAdded()) {
                    ((com.fourmob.datetimepicker.date.DatePickerDialog) f).onDayOfMonthSelected(y, m, day);
                    f.getView().findViewById(com.fourmob.datetimepicker.R.id.done).performClick();
                    return;
                }
        throw new AssertionError("no date picker open");
    }

    /** A picture of a QR code holding the text, as zxing writes it. */
    private static Bitmap qr(String text) throws Exception {
        BitMatrix m = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 240, 240);
        int[] px = new int[m.getWidth() * m.getHeight()];
        for (int y = 0; y < m.getHeight(); y++)
            for (int x = 0; x < m.getWidth(); x++)
                px[y * m.getWidth() + x] = m.get(x, y) ? Color.BLACK : Color.WHITE;
        return Bitmap.createBitmap(px, m.getWidth(), m.getHeight(), Bitmap.Config.ARGB_8888);
    }

    /** Answers the app's camera or image-pick request with that picture (or the picture in that file). */
    private void answerPending(Bitmap picture, String file) throws Exception {
        if (pending == null) throw new AssertionError("the app asks for no picture");
        Activity a = (Activity) pending[0];
        Intent request = (Intent) pending[1];
        pending = null;
        File f = picture != null ? new File(a.getCacheDir(), "camera.png") : new File(file);
        if (picture != null)
            try (FileOutputStream out = new FileOutputStream(f)) {
                picture.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
        Intent result = new Intent();
        Uri output = request.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        if (MediaStore.ACTION_IMAGE_CAPTURE.equals(request.getAction()) && output != null)
            java.nio.file.Files.copy(f.toPath(), new File(output.getPath()).toPath(), StandardCopyOption.REPLACE_EXISTING);
        else if (MediaStore.ACTION_IMAGE_CAPTURE.equals(request.getAction()))
            result.putExtra("data", picture != null ? picture : BitmapFactory.decodeFile(f.getPath()));
        else
            result.setData(Uri.fromFile(f));
        System.out.println("answered: " + request.getAction() + " with " + (picture != null ? "a QR code" : f));
        shadowOf(a).receiveResult(request, Activity.RESULT_OK, result);
    }

    /** The shown view with that id name, text, content description or image resource name, topmost window first. */
    private static View find(Activity a, String key) throws Exception {
        if (key.indexOf('/') > 0 && !key.contains("://")) { // OUTER/NAME: NAME inside the view named OUTER
            View outer = find(a, key.substring(0, key.indexOf('/')));
            String inner = key.substring(key.indexOf('/') + 1);
            if (outer != null && inner.matches(".+#[0-9]+")) return nth(java.util.Collections.singletonList(outer), a, inner);
            return outer == null ? null : find(outer, a.getResources().getIdentifier(inner, "id", a.getPackageName()), inner);
        }
        if (key.matches(".+#[0-9]+")) return nth(windows(a), a, key);
        int id = a.getResources().getIdentifier(key, "id", a.getPackageName());
        List<View> ws = windows(a);
        for (int i = ws.size() - 1; i >= 0; i--) {
            View v = find(ws.get(i), id, key);
            if (v != null) return v;
        }
        return null;
    }

    /** NAME#n: the n-th of the shown views named so, counted from 1 in the order the screen is printed. */
    private static View nth(List<View> in, Activity a, String key) {
        int n = Integer.parseInt(key.substring(key.lastIndexOf('#') + 1));
        key = key.substring(0, key.lastIndexOf('#'));
        List<View> all = new ArrayList<View>();
        for (View w : in) named(w, a.getResources().getIdentifier(key, "id", a.getPackageName()), key, all);
        return n >= 1 && n <= all.size() ? all.get(n - 1) : null;
    }

    private static void named(View v, int id, String key, List<View> out) {
        if (!v.isShown()) return;
        if (is(v, id, key)) out.add(v);
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++)
                named(((ViewGroup) v).getChildAt(i), id, key, out);
    }

    private static boolean is(View v, int id, String key) {
        return id != 0 && v.getId() == id || v instanceof TextView && key.equalsIgnoreCase(((TextView) v).getText().toString().trim())
                || v.getContentDescription() != null && key.equalsIgnoreCase(v.getContentDescription().toString().trim())
                || key.equals(imageName(v));
    }

    private static View find(View v, int id, String key) {
        if (!v.isShown()) return null;
        if (is(v, id, key)) return v;
        if (v instanceof ViewGroup)
            for (int i = ((ViewGroup) v).getChildCount() - 1; i >= 0; i--) {
                View f = find(((ViewGroup) v).getChildAt(i), id, key);
                if (f != null) return f;
            }
        return null;
    }

    /** The resource name of an image view's picture, or null. */
    private static String imageName(View v) {
        if (v instanceof TextView && !(v instanceof EditText)) // a picture beside or above a text (a menu item)
            for (android.graphics.drawable.Drawable d : ((TextView) v).getCompoundDrawables())
                try {
                    if (d != null && shadowOf(d).getCreatedFromResId() > 0)
                        return v.getResources().getResourceEntryName(shadowOf(d).getCreatedFromResId());
                } catch (RuntimeException | LinkageError e) {
                    // a drawable the host does not track
                }
        if (!(v instanceof ImageView)) return null;
        int res = ReflectionHelpers.getField(v, "mResource");
        try { // set as a drawable (AppCompat): the resource the host made it from
            if (res == 0 && ((ImageView) v).getDrawable() != null) res = shadowOf(((ImageView) v).getDrawable()).getCreatedFromResId();
        } catch (RuntimeException | LinkageError e) {
            // a drawable the host does not track
        }
        return res <= 0 ? null : v.getResources().getResourceEntryName(res);
    }

    /** The row of a list that holds the view, or null. */
    private static View row(View v) {
        for (; v.getParent() instanceof View; v = (View) v.getParent())
            if (v.getParent() instanceof android.widget.AbsListView) return v;
        return null;
    }

    /** A wheel that draws its rows itself (no child views), as the app's time dialogs show. */
    private static boolean wheel(View v) {
        return !(v instanceof ViewGroup) && v.getClass().getSimpleName().startsWith("Wheel");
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
        String qr = shownQrCode(a);
        if (qr != null && !qr.equals(qrShown)) System.out.println("  host: the screen shows a QR code of \"" + (qrShown = qr) + "\"");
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
        if (v.getContentDescription() != null && v.getContentDescription().length() > 0)
            text += " desc=\"" + v.getContentDescription() + "\"";
        boolean pressable = v.hasOnClickListeners() || v.isLongClickable() || v instanceof EditText
                || v instanceof WheelVerticalView || wheel(v) || v instanceof ViewPager || v.getClass().getName().endsWith(".MapView");
        for (View p = v; !pressable && p.getParent() instanceof View; p = (View) p.getParent())
            pressable = ((View) p.getParent()).hasOnClickListeners();
        String image = pressable && imageName(v) != null ? " image=" + imageName(v) : "";
        for (View p = v; image.length() > 0 && p.getParent() instanceof View; p = (View) p.getParent())
            if (((View) p.getParent()).getId() > 0 && (((View) p.getParent()).getId() >>> 24) == 0x7f) {
                image += " in @" + v.getResources().getResourceEntryName(((View) p.getParent()).getId());
                break;
            }
        if (text.length() > 0 || ((id.length() > 0 || image.length() > 0) && pressable))
            System.out.println(indent + v.getClass().getSimpleName() + id + image + text);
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
