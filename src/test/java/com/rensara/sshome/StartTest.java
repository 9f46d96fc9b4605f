package com.rensara.sshome;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.ConnectivityManager;
import android.support.v4.view.ViewPager;

import com.rensara.sshome.http.HomeClient;
import com.rensara.sshome.utils.PrefsUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import backend.BackendServer;

@Config(shadows = AppTestBase.EdgeGlow.class)
public class StartTest extends AppTestBase {
    /** First run: version check, server URLs, limits and feature switches from the config server, then the guide. */
    @Test
    public void firstRunLoadsConfigAndGoesToGuide() throws Exception {
        PrefsUtils.put("APP_SERVER", "");
        HomeClient.refreshUrls();
        StartActivity start = Robolectric.buildActivity(StartActivity.class).setup().get();
        next(start, GuideActivity.class);
        assertEquals(BackendServer.baseUrl() + "safecloud/", HomeClient.getBaseUrl());
        waitFor(() -> SafeCloudApp.getGroupMaxMember() == 500);
        assertTrue(SafeCloudApp.checkAvailabilityOf(SafeCloudApp.Func.visitor_login));
        assertTrue(!PrefsUtils.getboolean(PrefsUtils.b, true));
    }

    /** Later runs: to login without saved credentials, straight home with them; offline always to login. */
    @Test
    public void laterRunsLogInWithSavedCredentials() throws Exception {
        PrefsUtils.putboolean(PrefsUtils.b, false);
        next(Robolectric.buildActivity(StartActivity.class).setup().get(), LoginActivity.class);

        registerAccount("13800000011", "Bea", "secret1");
        PrefsUtils.setLoginedName("13800000011");
        PrefsUtils.setLoginedPwd("secret1");
        next(Robolectric.buildActivity(StartActivity.class).setup().get(), MainActivity.class);
        assertEquals("13800000011", SafeCloudApp.getMyLoginInfo().getCTel());

        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(android.content.Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(null);
        next(Robolectric.buildActivity(StartActivity.class).setup().get(), LoginActivity.class);

        // Back during the splash: once the screen is gone, its delayed step opens nothing.
        org.robolectric.android.controller.ActivityController<StartActivity> left =
                Robolectric.buildActivity(StartActivity.class).setup();
        left.get().onBackPressed();
        left.pause().stop().destroy();
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(3));
        org.junit.Assert.assertNull(shadowOf(left.get()).getNextStartedActivity());
    }

    /** An installed version below the compatible one gets the forced upgrade popup, whose button opens the upgrade. */
    @Test
    public void tooOldVersionIsForcedToUpgrade() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .getInternalMutablePackageInfo(RuntimeEnvironment.getApplication().getPackageName()).versionCode = 20;
        final StartActivity start = Robolectric.buildActivity(StartActivity.class).setup().get();
        final String upgrade = start.getString(R.string.action_upgrade);
        waitFor(() -> texts(start).contains(upgrade));
        android.view.View button = null;
        for (android.view.View w : windows(start))
            if (w.findViewById(R.id.close_btn) != null) button = w.findViewById(R.id.close_btn);
        button.performClick();
        Intent i = shadowOf(start).getNextStartedActivity();
        assertEquals(UpgradeActivity.class.getName(), i.getComponent().getClassName());
        assertTrue(i.getStringExtra("download").endsWith("/app2.apk"));
        assertTrue(!start.isFinishing());
    }

    /** The guide's pages turn with a swipe; past the last one comes FastBind, whose "skip" goes to login. */
    @Test
    public void guideLeadsToFastBindAndLogin() throws Exception {
        GuideActivity guide = Robolectric.buildActivity(GuideActivity.class).setup().get();
        ViewPager pager = (ViewPager) guide.findViewById(R.id.guideViewPager);
        for (int page = 1; page <= 2; page++) {
            swipeLeft(pager);
            final int p = page;
            waitFor(() -> pager.getCurrentItem() == p);
        }
        assertEquals(android.view.View.GONE, guide.findViewById(R.id.viewGroup).getVisibility());
        swipeLeft(pager);
        FastBindActivity fast = next(guide, FastBindActivity.class);
        assertTrue(guide.isFinishing());
        assertNull("the drag goes on past the last page, but opens FastBind once", shadowOf(guide).getNextStartedActivity());
        fast.findViewById(R.id.txt_skip).performClick();
        next(fast, LoginActivity.class);
    }

    /** FastBind's scan: a device's QR leads to binding it; any other code is refused. */
    @Test
    public void fastBindScansADevice() throws Exception {
        FastBindActivity fast = Robolectric.buildActivity(FastBindActivity.class).setup().get();
        fast.findViewById(R.id.btn_quick_scan).performClick();
        org.robolectric.shadows.ShadowActivity.IntentForResult scan = shadowOf(fast).getNextStartedActivityForResult();
        assertEquals(ScanActivity.class.getName(), shadowOf(fast).getNextStartedActivity().getComponent().getClassName());
        shadowOf(fast).receiveResult(scan.intent, android.app.Activity.RESULT_OK, new Intent().putExtra("userId", "hello"));
        assertEquals(fast.getString(R.string.qr_version_not_support), org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        shadowOf(fast).receiveResult(scan.intent, android.app.Activity.RESULT_OK,
                new Intent().putExtra("userId", "backey://5f2b0c1d9e"));
        AddDeviceMd5Activity add = next(fast, AddDeviceMd5Activity.class);
        assertEquals("5f2b0c1d9e", add.getIntent().getStringExtra("deviceId"));
    }

    /** No start-up ad published: the ad fetch that the start runs keeps none, and the start goes on. */
    @Test
    public void startWithoutAdKeepsNone() throws Exception {
        final java.util.List<String> done = new java.util.concurrent.CopyOnWriteArrayList<String>();
        com.rensara.sshome.http.RequestManager.getRequestQueue().addRequestFinishedListener(
                (com.android.volley.RequestQueue.RequestFinishedListener<Object>) r -> done.add(r.getUrl()));
        StartActivity start = Robolectric.buildActivity(StartActivity.class).setup().get();
        Robolectric.buildService(com.rensara.sshome.service.DownloadImgService.class,
                shadowOf(start).getNextStartedService()).create();
        waitFor(() -> done.stream().anyMatch(u -> u.contains("adInfo/getAdInfo")));
        assertEquals("", PrefsUtils.get("StartupImgs", ""));
        next(start, GuideActivity.class);
    }

    /** The launcher is the start-up ad screen: with no ad it goes straight on; the ad that start caches shows next time. */
    @Test
    public void launcherShowsTheAdTheLastStartCached() throws Exception {
        android.content.Context app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertEquals(StartUpImgActivity.class.getName(), launch.getComponent().getClassName());
        long day = 86400000L;
        java.text.SimpleDateFormat f = new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        BackendServer.putFile("ad1.png", SettingsTest.png());
        BackendServer.putAd("ad1.png", f.format(new java.util.Date(System.currentTimeMillis() - day)),
                f.format(new java.util.Date(System.currentTimeMillis() + day)), BackendServer.baseUrl(), "Sale");
        StartUpImgActivity first = Robolectric.buildActivity(StartUpImgActivity.class, launch).setup().get();
        StartActivity start = next(first, StartActivity.class);
        runStartedService(com.rensara.sshome.service.DownloadImgService.class);
        waitFor(() -> PrefsUtils.get("StartupImgs", "").contains("ad1.png"));
        next(start, GuideActivity.class);
        StartUpImgActivity second = Robolectric.buildActivity(StartUpImgActivity.class, launch).setup().get();
        assertEquals(android.view.View.VISIBLE, second.findViewById(R.id.txt_skip).getVisibility());
        assertTrue(shadowOf(second).peekNextStartedActivity() == null);
        next(second, StartActivity.class); // after 4 s
    }
}
