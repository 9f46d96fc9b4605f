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
import org.robolectric.RuntimeEnvironment;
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

    /** Each test is a new process: statics an earlier test left (home group, caches, local broadcasts) start empty. */
    @Before
    public void freshStatics() {
        SafeCloudApp.getmCache().clearCache();
        MainActivity.currentGroup = new com.rensara.sshome.model.GroupListItem();
        MainActivity.groupMemberItems.clear();
        MainActivity.groupUserInfos.clear();
        MainActivity.groupMemberIds.clear();
        MessageCenterActivity.messageMap = new java.util.HashMap();
        try { // screens of earlier tests stay registered on the local broadcasts
            java.lang.reflect.Field f = android.support.v4.content.LocalBroadcastManager.class.getDeclaredField("mInstance");
            f.setAccessible(true);
            f.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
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
        swipeLeft(v, v.getHeight() / 2f);
    }

    /** Drags a finger from right to left across the view at that height (a list's row: its swipe menu opens). */
    public static void swipeLeft(android.view.View v, float y) {
        long t = android.os.SystemClock.uptimeMillis();
        float x = v.getWidth() * 0.9f;
        v.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 10; i++)
            v.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + i * 10, android.view.MotionEvent.ACTION_MOVE,
                    x - i * v.getWidth() * 0.08f, y, 0));
        v.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 120, android.view.MotionEvent.ACTION_UP,
                x - v.getWidth() * 0.8f, y, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    // The host's parts: what Android, the phone and the devices do for the app, for the tests and AppStart.

    /** A content provider of the host that only answers queries. */
    public abstract static class HostProvider extends android.content.ContentProvider {
        public boolean onCreate() {
            return true;
        }

        public String getType(android.net.Uri uri) {
            return null;
        }

        public android.net.Uri insert(android.net.Uri uri, android.content.ContentValues v) {
            return null;
        }

        public int delete(android.net.Uri uri, String s, String[] a) {
            return 0;
        }

        public int update(android.net.Uri uri, android.content.ContentValues v, String s, String[] a) {
            return 0;
        }
    }

    /** The phone's contacts as the host's contacts provider holds them: {id, name, phone} each. */
    public static class Contacts extends HostProvider {
        static String[][] people = {};

        public android.database.Cursor query(android.net.Uri uri, String[] projection, String selection,
                String[] args, String order) {
            boolean phones = uri.toString().contains("phones");
            android.database.MatrixCursor c = new android.database.MatrixCursor(phones ? new String[] { "data1" }
                    : new String[] { "_id", "display_name", "has_phone_number" });
            for (String[] p : people)
                if (!phones)
                    c.addRow(new Object[] { p[0], p[1], "1" });
                else if (p[0].equals(args[0]))
                    c.addRow(new Object[] { p[2] });
            return c;
        }
    }

    /** The host's contacts provider holds these {id, name, phone} entries. */
    public static void contacts(String[][] people) {
        Contacts.people = people;
        Robolectric.setupContentProvider(Contacts.class, "com.android.contacts");
    }

    /** The phone's own network fix. */
    public static void here(double lat, double lon) {
        android.location.LocationManager lm = (android.location.LocationManager) RuntimeEnvironment.getApplication()
                .getSystemService(android.content.Context.LOCATION_SERVICE);
        android.location.Location l = new android.location.Location(android.location.LocationManager.NETWORK_PROVIDER);
        l.setLatitude(lat);
        l.setLongitude(lon);
        l.setTime(System.currentTimeMillis());
        shadowOf(lm).setProviderEnabled(android.location.LocationManager.NETWORK_PROVIDER, true);
        shadowOf(lm).simulateLocation(l);
    }

    /** Bluetooth (with LE) is on. */
    public static android.bluetooth.BluetoothAdapter bluetoothOn() {
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .setSystemFeature(android.content.pm.PackageManager.FEATURE_BLUETOOTH_LE, true);
        android.bluetooth.BluetoothAdapter adapter = android.bluetooth.BluetoothAdapter.getDefaultAdapter();
        shadowOf(adapter).setEnabled(true);
        return adapter;
    }

    /** A Bluetooth device of that address and name. */
    public static android.bluetooth.BluetoothDevice tag(String address, String name) {
        android.bluetooth.BluetoothDevice d = org.robolectric.shadows.ShadowBluetoothDevice.newInstance(address);
        shadowOf(d).setName(name);
        return d;
    }

    /** The tags answer the app's LE scan that is running. */
    public static void inRange(android.bluetooth.BluetoothAdapter adapter, android.bluetooth.BluetoothDevice... tags) {
        for (android.bluetooth.BluetoothDevice t : tags)
            shadowOf(adapter).getSingleLeScanCallback().onLeScan(t, -60, new byte[0]);
    }

    /**
     * The tag answers the app's GATT connections as a device does: in range each connects; out of range each fails
     * after the 30 s connection timeout, and the connections it had drop (link lost, status 8).
     */
    public static void gattAnswers(android.bluetooth.BluetoothDevice tag, boolean inRange) {
        shadowOf(tag).setGattConnectionInterceptor(g -> new android.os.Handler(Looper.getMainLooper()).postDelayed(() -> {
            if (inRange) g.connect();
            else shadowOf(g).getGattCallback().onConnectionStateChange(g, 133, android.bluetooth.BluetoothProfile.STATE_DISCONNECTED);
        }, inRange ? 100 : 30000));
        if (!inRange)
            for (android.bluetooth.BluetoothGatt g : new java.util.ArrayList<android.bluetooth.BluetoothGatt>(shadowOf(tag).getBluetoothGatts()))
                if (shadowOf(g).isConnected()) {
                    org.robolectric.util.ReflectionHelpers.setField(shadowOf(g), "isConnected", false);
                    shadowOf(g).getGattCallback().onConnectionStateChange(g, 8, android.bluetooth.BluetoothProfile.STATE_DISCONNECTED);
                }
    }

    /** The last start of the given service since the last look. */
    public static Intent started(Class<?> service) {
        Intent i, found = null;
        while ((i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null)
            if (service.getName().equals(i.getComponent().getClassName()))
                found = i;
        org.junit.Assert.assertTrue(service.getSimpleName() + " started", found != null);
        return found;
    }

    /** Runs the service of that type that the app has started, as Android would; returns its intent. */
    public static Intent runStartedService(Class<? extends android.app.Service> type) {
        Intent i;
        while ((i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null)
            if (type.getName().equals(i.getComponent().getClassName())) {
                Robolectric.buildService(type, i).create().startCommand(0, 1);
                return i;
            }
        throw new AssertionError("not started: " + type);
    }

    private static final Map<String, android.app.Service> running = new java.util.HashMap<String, android.app.Service>();
    private static int startId;

    /**
     * Runs every service the app has started or stopped since the last look, as Android does: one instance
     * of each, created on its first start and started with each intent; a stopped one is destroyed.
     */
    public static void runServices() throws Exception {
        android.app.Application app = RuntimeEnvironment.getApplication();
        Intent i;
        while ((i = shadowOf(app).getNextStoppedService()) != null) {
            android.app.Service s = running.remove(i.getComponent().getClassName());
            if (s != null) s.onDestroy();
        }
        while ((i = shadowOf(app).getNextStartedService()) != null) {
            if (i.getComponent() == null) continue;
            String name = i.getComponent().getClassName();
            android.app.Service s = running.get(name);
            if (s == null)
                running.put(name, s = Robolectric.buildService(Class.forName(name).asSubclass(android.app.Service.class), i)
                        .create().get());
            s.onStartCommand(i, 0, ++startId);
        }
        for (String name : new java.util.ArrayList<String>(running.keySet()))
            if (shadowOf(running.get(name)).isStoppedBySelf()) running.remove(name).onDestroy();
    }

    /** Fires each AlarmManager alarm that has fallen due (RTC: the wall clock the app reads), as Android does. */
    public static void fireDueAlarms() {
        android.app.AlarmManager am = (android.app.AlarmManager) RuntimeEnvironment.getApplication()
                .getSystemService(android.content.Context.ALARM_SERVICE);
        for (org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm a : shadowOf(am).getScheduledAlarms())
            if (a.getTriggerAtMs() <= (a.getType() == android.app.AlarmManager.RTC || a.getType() == android.app.AlarmManager.RTC_WAKEUP
                    ? System.currentTimeMillis() : android.os.SystemClock.elapsedRealtime()))
                shadowOf(am).fireAlarm(a);
    }

    /** The phone has a SIM card: the context's TelephonyManager gives a GSM phone of that line number. */
    public static void simCard(android.content.Context c, String number) {
        android.telephony.TelephonyManager tm = (android.telephony.TelephonyManager) c
                .getSystemService(android.content.Context.TELEPHONY_SERVICE);
        shadowOf(tm).setPhoneType(android.telephony.TelephonyManager.PHONE_TYPE_GSM);
        shadowOf(tm).setLine1Number(number);
    }

    /** The phone's external storage is mounted, and the host's media store lists its pictures. */
    public static void externalStorage() {
        org.robolectric.shadows.ShadowEnvironment.setExternalStorageState(android.os.Environment.MEDIA_MOUNTED);
        Robolectric.setupContentProvider(Pictures.class, "media");
    }

    /** The host's media store: the JPEG and PNG files on the external storage, oldest first. */
    public static class Pictures extends HostProvider {
        public android.database.Cursor query(android.net.Uri uri, String[] projection, String selection,
                String[] args, String order) {
            android.database.MatrixCursor c = new android.database.MatrixCursor(new String[] { "_data", "mime_type" });
            java.util.List<java.io.File> files = new java.util.ArrayList<java.io.File>();
            try (java.util.stream.Stream<java.nio.file.Path> s = java.nio.file.Files.walk(
                    android.os.Environment.getExternalStorageDirectory().toPath())) {
                s.forEach(p -> files.add(p.toFile()));
            } catch (java.io.IOException | java.io.UncheckedIOException e) {
                return c; // no storage yet
            }
            files.sort(java.util.Comparator.comparingLong(java.io.File::lastModified));
            for (java.io.File f : files) {
                String n = f.getName().toLowerCase();
                String type = n.endsWith(".png") ? "image/png" : n.endsWith(".jpg") || n.endsWith(".jpeg") ? "image/jpeg" : null;
                if (type != null && (args == null || java.util.Arrays.asList(args).contains(type)))
                    c.addRow(new Object[] { f.getPath(), type });
            }
            return c;
        }

        /** The media scan Android runs on a camera's target file: its uri stays the file's. */
        public android.os.Bundle call(String method, String arg, android.os.Bundle extras) {
            android.os.Bundle b = new android.os.Bundle();
            b.putParcelable(Intent.EXTRA_STREAM, android.net.Uri.fromFile(new java.io.File(arg)));
            return b;
        }
    }

    /** The phone's Geocoder: the address line and city given for a fix (here), nothing for other points. */
    @org.robolectric.annotation.Implements(android.location.Geocoder.class)
    public static class HostGeocoder {
        static final Map<String, android.location.Address> places = new java.util.HashMap<String, android.location.Address>();

        @org.robolectric.annotation.Implementation
        protected static boolean isPresent() {
            return true;
        }

        @org.robolectric.annotation.Implementation
        protected java.util.List<android.location.Address> getFromLocation(double lat, double lon, int max) {
            android.location.Address a = places.get(lat + "," + lon);
            return a == null ? java.util.Collections.<android.location.Address>emptyList() : java.util.Collections.singletonList(a);
        }

        @org.robolectric.annotation.Resetter
        public static void reset() {
            places.clear();
        }
    }

    /** The phone's own network fix, for which its Geocoder (HostGeocoder) answers that address line and city. */
    public static void here(double lat, double lon, String address, String city) {
        android.location.Address a = new android.location.Address(java.util.Locale.getDefault());
        a.setLatitude(lat);
        a.setLongitude(lon);
        a.setAddressLine(0, address);
        a.setLocality(city);
        HostGeocoder.places.put(lat + "," + lon, a);
        here(lat, lon);
    }

    /**
     * The device of that serial answers the last remote recording (or photo) asked of it: it sends the
     * recording (or photo) in its chat to the account that asked; a recording is also uploaded, and the server
     * tells the device's watchers of it.
     */
    public static void deviceAnswers(String sn, boolean photo) throws Exception {
        String from = null;
        for (Object o : com.alibaba.fastjson.JSON.parseArray(BackendServer.commandsSent(sn)))
            if (((com.alibaba.fastjson.JSONObject) o).getString("cmd").startsWith(photo ? "PHOTO" : "RECORD"))
                from = ((com.alibaba.fastjson.JSONObject) o).getString("from");
        if (from == null) throw new AssertionError("nobody asked " + sn + (photo ? " for a photo" : " for a recording"));
        java.io.File f = java.io.File.createTempFile(sn, photo ? ".jpg" : ".amr");
        if (photo) { // a plain picture
            android.graphics.Bitmap b = android.graphics.Bitmap.createBitmap(320, 240, android.graphics.Bitmap.Config.ARGB_8888);
            b.eraseColor(android.graphics.Color.GRAY);
            try (java.io.FileOutputStream out = new java.io.FileOutputStream(f)) {
                b.compress(android.graphics.Bitmap.CompressFormat.JPEG, 90, out);
            }
        } else { // AMR: its header and 3 s of silent frames (20 ms each)
            byte[] amr = new byte[6 + 150];
            System.arraycopy("#!AMR\n".getBytes("US-ASCII"), 0, amr, 0, 6);
            java.util.Arrays.fill(amr, 6, amr.length, (byte) 0x7c);
            java.nio.file.Files.write(f.toPath(), amr);
            BackendServer.putFile(f.getName(), amr);
            BackendServer.deviceRecording(sn, f.getName());
        }
        com.easemob.chat.EMMessage m = com.easemob.chat.EMMessage.createReceiveMessage(
                photo ? com.easemob.chat.EMMessage.Type.IMAGE : com.easemob.chat.EMMessage.Type.VOICE);
        m.setFrom("hxid" + BackendServer.deviceId(sn).toLowerCase());
        m.setReceipt("hxid" + from.toLowerCase());
        m.addBody(photo ? new com.easemob.chat.ImageMessageBody(f) : new com.easemob.chat.VoiceMessageBody(f, 3));
        com.easemob.chat.ChatServer.deliver(m);
    }

    /** The text of the QR code that the activity's QR view (a group's or a device's card) shows, or null. */
    public static String shownQrCode(Activity a) {
        for (String name : new String[] { "img_group_qr_code", "qr_image" }) {
            android.view.View v = a.findViewById(a.getResources().getIdentifier(name, "id", a.getPackageName()));
            if (!(v instanceof android.widget.ImageView)
                    || !(((android.widget.ImageView) v).getDrawable() instanceof android.graphics.drawable.BitmapDrawable))
                continue;
            android.graphics.Bitmap b = ((android.graphics.drawable.BitmapDrawable) ((android.widget.ImageView) v).getDrawable()).getBitmap();
            int[] px = new int[b.getWidth() * b.getHeight()];
            b.getPixels(px, 0, b.getWidth(), 0, 0, b.getWidth(), b.getHeight());
            try {
                return new com.google.zxing.qrcode.QRCodeReader().decode(new com.google.zxing.BinaryBitmap(
                        new com.google.zxing.common.HybridBinarizer(new com.google.zxing.RGBLuminanceSource(
                                b.getWidth(), b.getHeight(), px)))).getText();
            } catch (com.google.zxing.ReaderException e) {
                // not (yet) a QR code
            }
        }
        return null;
    }

    /**
     * The app's process ends and a new one starts, as Android does it: its services and receivers go, each class
     * of the app's own code that was loaded gets its static state anew (its static initializer runs again), what
     * it saved (preferences, files) stays, and the new process creates the application. The caller drops its
     * activities.
     */
    public static void restartProcess() throws Exception {
        android.app.Application app = RuntimeEnvironment.getApplication();
        running.clear();
        for (org.robolectric.shadows.ShadowApplication.Wrapper w : shadowOf(app).getRegisteredReceivers())
            app.unregisterReceiver(w.getBroadcastReceiver());
        org.robolectric.util.ReflectionHelpers.setStaticField(android.support.v4.content.LocalBroadcastManager.class, "mInstance", null);
        java.lang.reflect.Field f = sun.misc.Unsafe.class.getDeclaredField("theUnsafe");
        f.setAccessible(true);
        sun.misc.Unsafe unsafe = (sun.misc.Unsafe) f.get(null);
        java.nio.file.Path dir = java.nio.file.Paths.get(AppTestBase.class.getClassLoader()
                .getResource("com/rensara/sshome/SafeCloudApp.class").toURI()).getParent().getParent().getParent().getParent();
        java.util.List<java.nio.file.Path> files = new java.util.ArrayList<java.nio.file.Path>();
        try (java.util.stream.Stream<java.nio.file.Path> s = java.nio.file.Files.walk(dir.resolve("com/rensara/sshome"))) {
            s.filter(p -> p.toString().endsWith(".class")).forEach(files::add);
        }
        for (java.nio.file.Path p : files) {
            String name = dir.relativize(p).toString().replace(java.io.File.separatorChar, '.').replaceAll("\\.class$", "");
            Class<?> c = Class.forName(name, false, AppTestBase.class.getClassLoader());
            if (!c.isInterface() && !c.isEnum() && !unsafe.shouldBeInitialized(c)) staticInitializer(c, java.nio.file.Files.readAllBytes(p));
        }
        app.onCreate();
    }

    /**
     * The app's main thread throws, as on Android: the uncaught-exception handler that the app installed runs, and
     * the end of the process it asks for (System.exit) ends no more than the handler here. Returns the activity
     * that the handler started, or null; the caller then starts a new process (restartProcess) for it.
     */
    @SuppressWarnings("removal")
    public static Intent crashMainThread(Throwable e) {
        SecurityManager before = System.getSecurityManager();
        System.setSecurityManager(new SecurityManager() {
            public void checkExit(int status) {
                throw new SecurityException("the process ends: " + status);
            }

            public void checkPermission(java.security.Permission p) {
            }
        });
        try {
            Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Looper.getMainLooper().getThread(), e);
        } catch (SecurityException ended) {
            // the process has ended
        } finally {
            System.setSecurityManager(before);
        }
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** The host installs the build whose SERVER_TYPE meta-data is that (a test build: 2); its next process reads it. */
    public static void installServerType(int type) throws Exception {
        android.content.pm.PackageManager pm = RuntimeEnvironment.getApplication().getPackageManager();
        android.content.pm.PackageInfo p = pm.getPackageInfo(RuntimeEnvironment.getApplication().getPackageName(),
                android.content.pm.PackageManager.GET_META_DATA);
        p.applicationInfo.metaData.putInt("SERVER_TYPE", type);
        shadowOf(pm).installPackage(p);
    }

    /** Sets the class's static fields as a fresh load would: defaults, then its static initializer again (finals stay). */
    private static void staticInitializer(Class<?> c, byte[] bytes) throws Exception {
        for (java.lang.reflect.Field f : c.getDeclaredFields())
            if (java.lang.reflect.Modifier.isStatic(f.getModifiers()) && !java.lang.reflect.Modifier.isFinal(f.getModifiers())) {
                f.setAccessible(true);
                f.set(null, f.getType().isPrimitive() ? java.lang.reflect.Array.get(java.lang.reflect.Array.newInstance(f.getType(), 1), 0) : null);
            }
        org.objectweb.asm.tree.ClassNode cn = new org.objectweb.asm.tree.ClassNode();
        new org.objectweb.asm.ClassReader(bytes).accept(cn, 0);
        for (org.objectweb.asm.tree.MethodNode m : cn.methods) {
            if (!m.name.equals("<clinit>")) continue;
            for (org.objectweb.asm.tree.AbstractInsnNode i : m.instructions.toArray()) // a final keeps its value
                if (i.getOpcode() == org.objectweb.asm.Opcodes.PUTSTATIC && java.lang.reflect.Modifier.isFinal(
                        fieldOf(c, (org.objectweb.asm.tree.FieldInsnNode) i))) {
                    String desc = ((org.objectweb.asm.tree.FieldInsnNode) i).desc;
                    m.instructions.set(i, new org.objectweb.asm.tree.InsnNode(desc.equals("J") || desc.equals("D")
                            ? org.objectweb.asm.Opcodes.POP2 : org.objectweb.asm.Opcodes.POP));
                }
            m.name = "run";
            org.objectweb.asm.tree.ClassNode h = new org.objectweb.asm.tree.ClassNode();
            h.version = cn.version;
            h.access = org.objectweb.asm.Opcodes.ACC_PUBLIC | org.objectweb.asm.Opcodes.ACC_SUPER;
            h.name = cn.name + "$StaticInit";
            h.superName = "java/lang/Object";
            h.methods.add(m);
            org.objectweb.asm.ClassWriter w = new org.objectweb.asm.ClassWriter(org.objectweb.asm.ClassWriter.COMPUTE_MAXS);
            h.accept(w);
            java.lang.invoke.MethodHandles.Lookup l = java.lang.invoke.MethodHandles.privateLookupIn(c, java.lang.invoke.MethodHandles.lookup())
                    .defineHiddenClass(w.toByteArray(), true, java.lang.invoke.MethodHandles.Lookup.ClassOption.NESTMATE);
            try {
                l.findStatic(l.lookupClass(), "run", java.lang.invoke.MethodType.methodType(void.class)).invoke();
            } catch (Throwable e) {
                throw new Exception("static initializer of " + c.getName(), e);
            }
        }
    }

    private static int fieldOf(Class<?> c, org.objectweb.asm.tree.FieldInsnNode i) {
        try {
            return Class.forName(i.owner.replace('/', '.'), false, c.getClassLoader()).getDeclaredField(i.name).getModifiers();
        } catch (ReflectiveOperationException e) {
            return java.lang.reflect.Modifier.FINAL;
        }
    }

    /**
     * The phone's microphone (Robolectric's recorder writes nothing): the recording the app asked MediaRecorder for
     * is in its output file when it stops, AMR-NB (what the app asks for) as long as it ran, of a quiet room.
     */
    @org.robolectric.annotation.Implements(android.media.MediaRecorder.class)
    public static class Microphone extends org.robolectric.shadows.ShadowMediaRecorder {
        private long started;

        @org.robolectric.annotation.Implementation
        protected void start() {
            super.start();
            started = android.os.SystemClock.elapsedRealtime();
        }

        @org.robolectric.annotation.Implementation
        protected void stop() {
            super.stop();
            try (java.io.FileOutputStream out = new java.io.FileOutputStream(getOutputPath())) {
                out.write("#!AMR\n".getBytes("US-ASCII"));
                byte[] frame = new byte[32];
                frame[0] = 0x3c; // a 20 ms frame at 12.2 kbit/s
                for (long t = started; t < android.os.SystemClock.elapsedRealtime(); t += 20) out.write(frame);
            } catch (java.io.IOException e) {
                throw new RuntimeException(e);
            }
        }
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
