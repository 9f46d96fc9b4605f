package com.rensara.sshome;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.rensara.sshome.http.HomeClient;
import com.rensara.sshome.service.DownloadImgService;
import com.rensara.sshome.utils.PrefsUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.concurrent.Callable;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import backend.BackendServer;
import cn.sharesdk.onekeyshare.OnekeyShare;

/** Settings, about, sharing, start-up ad, upgrade and server-setting jobs (jobs.md §2.7, §2.1). */
public class SettingsTest extends AppTestBase {

    static final String ME = "13900000001";

    /** the home screen's menu (MainActivity$5 starts it for result 4) opens the settings row */
    static AppSetActivity settings(MenuActivity menu) throws Exception {
        ListView lv = (ListView) menu.findViewById(R.id.listView);
        FriendTest.rowWith(lv, "");
        lv.performItemClick(lv.getChildAt(4), 4, 4);
        return next(menu, AppSetActivity.class);
    }

    static MenuActivity menu() throws Exception {
        FriendTest.account(ME, "Ann");
        FriendTest.signIn(ME);
        return Robolectric.buildActivity(MenuActivity.class).setup().get();
    }

    /** feedback: empty text refused; a crash report with text reaches the server, then the screen closes */
    @Test
    public void feedbackFromSettings() throws Exception {
        AppSetActivity set = settings(menu());
        set.findViewById(R.id.rlFeedback).performClick();
        final FeedbackActivity fb = next(set, FeedbackActivity.class);
        fb.findViewById(R.id.right_text).performClick();
        assertEquals(fb.getString(R.string.cant_empty), FriendTest.popupText());
        FriendTest.popup().dismiss();
        fb.findViewById(R.id.radio_crash).performClick();
        ((EditText) fb.findViewById(R.id.txtDesc)).setText("It stopped");
        fb.findViewById(R.id.right_text).performClick();
        assertEquals(fb.getString(R.string.feedback_submit_success), FriendTest.popupText());
        JSONObject sent = JSON.parseArray(BackendServer.feedback()).getJSONObject(0);
        assertEquals("It stopped", sent.getString("content"));
        assertEquals("1", sent.getString("type"));
        FriendTest.popup().getContentView().findViewById(R.id.close_btn2).performClick();
        assertTrue(fb.isFinishing());
    }

    /** map type: the wheel's choice is stored and shown; the offline-map row is for AMap only and opens OfflineMap */
    @Test
    public void mapTypeAndOfflineMap() throws Exception {
        AppSetActivity set = settings(menu());
        TextView type = (TextView) set.findViewById(R.id.tvMapType);
        assertEquals(set.getString(R.string.autonavi), type.getText().toString());
        for (int item : new int[] { 1, 0 }) {
            set.findViewById(R.id.rlMapType).performClick();
            View wheel = FriendTest.popup().getContentView();
            ((antistatic.spinnerwheel.WheelVerticalView) wheel.findViewById(R.id.male_or_female)).setCurrentItem(item);
            wheel.findViewById(R.id.queding).performClick();
            assertEquals(item + 1, PrefsUtils.get("map_type", 0));
            assertEquals(set.getString(item == 1 ? R.string.google : R.string.autonavi), type.getText().toString());
            assertEquals(item == 1 ? View.GONE : View.VISIBLE, set.findViewById(R.id.rlOfflineMap).getVisibility());
        }
        set.findViewById(R.id.rlOfflineMap).performClick();
        next(set, OfflineMap.class);
    }

    /** about: the version shown, the disclaimer opened */
    @Test
    public void aboutAndDisclaimer() throws Exception {
        AppSetActivity set = settings(menu());
        set.findViewById(R.id.rlAboutUs).performClick();
        AboutScActivity about = next(set, AboutScActivity.class);
        String version = set.getPackageManager().getPackageInfo(set.getPackageName(), 0).versionName;
        assertEquals(about.getString(R.string.current_version) + version,
                ((TextView) about.findViewById(R.id.tv_version)).getText().toString());
        about.findViewById(R.id.ll_mianze).performClick();
        next(about, ReadmeActivity.class);
    }

    static byte[] png() throws Exception {
        java.awt.image.BufferedImage img = new java.awt.image.BufferedImage(8, 8, java.awt.image.BufferedImage.TYPE_INT_RGB);
        java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
        javax.imageio.ImageIO.write(img, "png", out);
        return out.toByteArray();
    }

    /** start-up ad: fetched at start and cached; shown in its date range; tap opens its link, skip goes on */
    @Test
    public void startUpAd() throws Exception {
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        long day = 86400000L;
        BackendServer.putFile("ad1.png", png());
        BackendServer.putAd("ad1.png", f.format(new Date(System.currentTimeMillis() - day)),
                f.format(new Date(System.currentTimeMillis() + day)), BackendServer.baseUrl() + "websafe/sale.html", "Sale");
        StartActivity start = Robolectric.buildActivity(StartActivity.class).setup().get();
        Intent service = shadowOf(start).getNextStartedService();
        assertEquals(DownloadImgService.class.getName(), service.getComponent().getClassName());
        Robolectric.buildService(DownloadImgService.class, service).create();
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return PrefsUtils.get("StartupImgs", "").contains("ad1.png");
            }
        });
        StartUpImgActivity ad = Robolectric.buildActivity(StartUpImgActivity.class).setup().get();
        assertEquals(View.VISIBLE, ad.findViewById(R.id.txt_skip).getVisibility());
        ad.findViewById(R.id.img_startup).performClick();
        Intent web = shadowOf(ad).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), web.getComponent().getClassName());
        assertEquals(BackendServer.baseUrl() + "websafe/sale.html", web.getStringExtra("content"));
        assertEquals("Sale", web.getStringExtra("title"));
        WebViewActivity page = Robolectric.buildActivity(WebViewActivity.class, web).setup().get();
        assertEquals(BackendServer.baseUrl() + "websafe/sale.html",
                shadowOf((android.webkit.WebView) page.findViewById(R.id.webView)).getLastLoadedUrl());

        ad = Robolectric.buildActivity(StartUpImgActivity.class).setup().get();
        ad.findViewById(R.id.txt_skip).performClick();
        next(ad, StartActivity.class);

        // out of its date range the ad is not shown
        JSONObject stale = JSON.parseArray(PrefsUtils.get("StartupImgs", "")).getJSONObject(0);
        stale.put("endDate", f.format(new Date(System.currentTimeMillis() - 1000)));
        PrefsUtils.put("StartupImgs", "[" + stale + "]");
        ad = Robolectric.buildActivity(StartUpImgActivity.class).setup().get();
        assertTrue(ad.isFinishing());
        next(ad, StartActivity.class);
    }

    /** upgrade: the version check's package is downloaded and handed to the installer; a missing one fails */
    @Test
    public void upgradeDownloadsAndInstalls() throws Exception {
        BackendServer.putFile("app2.apk", "PK-apk".getBytes("UTF-8"));
        final UpgradeActivity up = Robolectric.buildActivity(UpgradeActivity.class, new Intent()
                .putExtra("download", BackendServer.baseUrl() + "app2.apk").putExtra("verName", "2.1")).setup().get();
        assertTrue(((TextView) up.findViewById(R.id.tv_version)).getText().toString().contains("2.1"));
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return shadowOf(up).peekNextStartedActivity() != null;
            }
        });
        Intent install = shadowOf(up).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertEquals("PK-apk", new String(java.nio.file.Files.readAllBytes(new java.io.File(install.getData().getPath())
                .toPath()), "UTF-8"));

        UpgradeActivity missing = Robolectric.buildActivity(UpgradeActivity.class, new Intent()
                .putExtra("download", BackendServer.baseUrl() + "app3.apk")).setup().get();
        assertEquals(missing.getString(R.string.upgrade_failed), FriendTest.popupText());
    }

    /** a test build (SERVER_TYPE 2): the login screen's logo opens the server setting, which the app then uses */
    @Test
    public void serverSetting() throws Exception {
        int type = SafeCloudApp.serverType;
        SafeCloudApp.serverType = 2;
        try {
            LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
            login.findViewById(R.id.app_logo).performClick();
            SettingsActivity s = next(login, SettingsActivity.class);
            ((EditText) s.findViewById(R.id.et_server_host)).setText("127.0.0.1");
            s.findViewById(R.id.right_text).performClick();
            assertTrue(s.isFinishing());
            assertEquals("http://127.0.0.1:8080/safecloud/", HomeClient.getBaseUrl());
            s = Robolectric.buildActivity(SettingsActivity.class).setup().get();
            ((EditText) s.findViewById(R.id.et_server_host)).setText("");
            s.findViewById(R.id.right_text).performClick();
            assertEquals(null, HomeClient.serverHost);
        } finally {
            SafeCloudApp.serverType = type;
            HomeClient.serverHost = null;
        }
    }

    /** sharing a friend's position: share link with the server's token by SMS; WeChat needs its app;
     *  each platform shows only when its feature switch is on */
    @Test
    public void shareSheet() throws Exception {
        String akB = FriendTest.account("13900000002", "Bob");
        String ann = JSON.parseObject(FriendTest.call(FriendTest.account(ME, "Ann"), "friendship/userShare.action", ""))
                .getString("tokenId");
        FriendTest.call(akB, "friendship/sendFriendRequest.action", "addType=1&friendId="
                + JSON.parseArray(FriendTest.call(akB, "user/findUserInfoV2.action", "type=3&accounts=" + ME))
                        .getJSONObject(0).getString("id"));
        FriendTest.signIn(ME);
        FriendTest.call(SafeCloudApp.getMyLoginInfo().getCAk(), "friendship/addFriend.action", "friendId="
                + FriendTest.ids.get(akB));
        final AppDetailActivity detail = Robolectric.buildActivity(AppDetailActivity.class, new Intent()
                .putExtra("friendId", FriendTest.ids.get(akB))).setup().get();
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return "Bob".equals(((TextView) detail.findViewById(R.id.txtName)).getText().toString());
            }
        });
        detail.findViewById(R.id.rlShare).performClick();
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return FriendTest.popup() != null && FriendTest.popup().getContentView().findViewById(R.id.contacts_layout) != null;
            }
        });
        View sheet = FriendTest.popup().getContentView();
        sheet.findViewById(R.id.wechat_layout).performClick();
        assertEquals(detail.getString(R.string.wechat_not_installed), ShadowToast.getTextOfLatestToast());
        detail.findViewById(R.id.rlShare).performClick();
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return FriendTest.popup() != null && FriendTest.popup().getContentView().findViewById(R.id.contacts_layout) != null;
            }
        });
        FriendTest.popup().getContentView().findViewById(R.id.contacts_layout).performClick();
        String text = String.valueOf(OnekeyShare.lastShown.params.get("text"));
        assertEquals("ShortMessage", OnekeyShare.lastShown.params.get("platform"));
        String url = text.substring(text.indexOf("http"));
        assertTrue(url, url.startsWith(BackendServer.baseUrl() + "websafe/share/index.html?token="));
        try (java.util.Scanner in = new java.util.Scanner(new java.net.URL(url).openStream(), "UTF-8")) {
            assertTrue(in.useDelimiter("\\A").next().contains("Bob"));
        }
        assertTrue(!url.endsWith(ann));

        String abilities = SafeCloudApp.getConfigValue();
        SafeCloudApp.setConfigValue("0110101111111"); // switches: weibo off, WeChat friends and moments on, SMS off
        try {
        detail.findViewById(R.id.rlShare).performClick();
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return FriendTest.popup() != null && FriendTest.popup().getContentView().findViewById(R.id.contacts_layout) != null;
            }
        });
        sheet = FriendTest.popup().getContentView();
        assertEquals(View.GONE, sheet.findViewById(R.id.sina_wb_layout).getVisibility());
        assertEquals(View.VISIBLE, sheet.findViewById(R.id.wechat_layout).getVisibility());
        assertEquals(View.VISIBLE, sheet.findViewById(R.id.wechat_moments_layout).getVisibility());
        assertEquals(View.GONE, sheet.findViewById(R.id.contacts_layout).getVisibility());
        } finally {
            SafeCloudApp.setConfigValue(abilities);
        }
    }

    /** the host's gallery: pictures in the camera folder */
    public static class Media extends AppTestBase.HostProvider {
        static String picture;

        public android.database.Cursor query(android.net.Uri uri, String[] projection, String selection,
                String[] args, String order) {
            android.database.MatrixCursor c = new android.database.MatrixCursor(new String[] { "_data", "mime_type" });
            c.addRow(new Object[] { picture, "image/jpeg" });
            return c;
        }

        /** the media scan Android runs on a camera target file: its uri stays the file's */
        public android.os.Bundle call(String method, String arg, android.os.Bundle extras) {
            android.os.Bundle b = new android.os.Bundle();
            b.putParcelable(Intent.EXTRA_STREAM, android.net.Uri.fromFile(new java.io.File(arg)));
            return b;
        }
    }

    static java.io.File jpeg(java.io.File f) throws Exception {
        f.getParentFile().mkdirs();
        java.awt.image.BufferedImage img = new java.awt.image.BufferedImage(64, 48, java.awt.image.BufferedImage.TYPE_INT_RGB);
        javax.imageio.ImageIO.write(img, "jpg", f);
        return f;
    }

    /** a device avatar: pick a picture from the gallery or take one with the camera, crop it; view an image */
    @Test
    public void pickTakeCropAndViewImages() throws Exception {
        org.robolectric.shadows.ShadowEnvironment.setExternalStorageState(android.os.Environment.MEDIA_MOUNTED);
        java.io.File dir = org.robolectric.RuntimeEnvironment.getApplication().getFilesDir();
        Media.picture = jpeg(new java.io.File(dir, "DCIM/Camera/p1.jpg")).getPath();
        Robolectric.setupContentProvider(Media.class, "media");
        final ImageGalleryActivity gallery = Robolectric.buildActivity(ImageGalleryActivity.class).setup().get();
        final android.widget.GridView grid = (android.widget.GridView) gallery.findViewById(R.id.gv_gallery);
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return grid.getAdapter() != null && grid.getAdapter().getCount() == 2;
            }
        });
        grid.performItemClick(null, 1, 1);
        assertEquals(Activity.RESULT_OK, shadowOf(gallery).getResultCode());
        String picked = shadowOf(gallery).getResultIntent().getStringExtra("uri");
        assertEquals(new java.io.File(Media.picture), new java.io.File(picked));

        final ImageGalleryActivity camera = Robolectric.buildActivity(ImageGalleryActivity.class).setup().get();
        final android.widget.GridView grid2 = (android.widget.GridView) camera.findViewById(R.id.gv_gallery);
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return grid2.getAdapter() != null && grid2.getAdapter().getCount() == 2;
            }
        });
        grid2.performItemClick(null, 0, 0);
        Intent shot = shadowOf(camera).getNextStartedActivity();
        assertEquals(android.provider.MediaStore.ACTION_IMAGE_CAPTURE, shot.getAction());
        android.net.Uri out = shot.getParcelableExtra(android.provider.MediaStore.EXTRA_OUTPUT);
        jpeg(new java.io.File(out.getPath()));
        shadowOf(camera).receiveResult(shot, Activity.RESULT_OK, new Intent());
        assertEquals(out.getPath(), shadowOf(camera).getResultIntent().getStringExtra("uri"));

        final ImageCropActivity crop = Robolectric.buildActivity(ImageCropActivity.class,
                new Intent().putExtra("uri", picked)).setup().get();
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return crop.outputPath != null && new java.io.File(crop.outputPath).exists();
            }
        });
        crop.findViewById(R.id.btn_crop).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(crop).getResultCode());
        String cropped = shadowOf(crop).getResultIntent().getStringExtra("uri");
        assertTrue(cropped, new java.io.File(cropped).length() > 0);

        ImageViewActivity view = Robolectric.buildActivity(ImageViewActivity.class,
                new Intent().putExtra("imagePath", "ad1.png")).setup().get();
        view.findViewById(R.id.ivView).performClick();
        assertTrue(view.isFinishing());
    }
}
