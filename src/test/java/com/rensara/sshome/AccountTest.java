package com.rensara.sshome;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.rensara.sshome.ui.TopBannerActivity;
import com.rensara.sshome.utils.PrefsUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import backend.BackendServer;

public class AccountTest extends AppTestBase {

    static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    /** Clicks the view and waits for the info popup to show the text of that string resource. */
    static void expectPopup(final Activity a, int clickId, int stringId) throws Exception {
        final String text = a.getString(stringId);
        a.findViewById(clickId).performClick();
        try {
            waitFor(() -> texts(a).contains(text));
        } catch (AssertionError e) {
            throw new AssertionError("no \"" + text + "\" in:\n" + texts(a));
        }
        closePopup(a);
    }

    static void closePopup(final Activity a) throws Exception {
        for (View w : windows(a))
            if (w.findViewById(R.id.info_text) != null) w.findViewById(R.id.close_btn).performClick();
        waitFor(() -> windows(a).size() == 1);
    }

    @Test
    public void loginOpensHome() throws Exception {
        registerAccount("13800000001", "Ann", "secret1");
        login("13800000001", "secret1");
        assertEquals("Ann", SafeCloudApp.getMyLoginInfo().getCName());
        assertEquals("13800000001", PrefsUtils.getLoginedName());
    }

    /** The login form's checks in order, then the server's refusal of a wrong password. */
    @Test
    public void loginChecks() throws Exception {
        registerAccount("13800000002", "Bob", "secret1");
        final LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        expectPopup(login, R.id.login_btn, R.string.username_empty);
        type(login, R.id.username, "13800000002");
        expectPopup(login, R.id.login_btn, R.string.password_empty);
        type(login, R.id.password, "abc");
        expectPopup(login, R.id.login_btn, R.string.invalid_password);
        type(login, R.id.password, "wrong1");
        login.findViewById(R.id.login_btn).performClick();
        waitFor(() -> texts(login).contains("Wrong password."));
        assertTrue(shadowOf(login).peekNextStartedActivity() == null);
        closePopup(login);

        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(android.content.Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(null);
        expectPopup(login, R.id.login_btn, R.string.no_def_network);
    }

    /** The visitor button logs in without an account and opens the home screen in visitor mode. */
    @Test
    public void visitorLogin() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.login_visitor_btn).performClick();
        next(login, MainActivity.class);
        assertTrue(TopBannerActivity.isVisitor());
    }

    /** The links to registration and password reset, the scan link, and the sign-in platforms (unavailable here). */
    @Test
    public void loginScreenLinks() throws Exception {
        final LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        for (int id : new int[] { R.id.login_qq_btn, R.id.login_sina_btn }) {
            login.findViewById(id).performClick();
            try {
                waitFor(() -> windows(login).size() == 1);
            } catch (AssertionError e) {
                throw new AssertionError("still shown:\n" + texts(login));
            }
            assertTrue(shadowOf(login).peekNextStartedActivity() == null);
        }
        login.findViewById(R.id.register).performClick();
        next(login, RegistActivity.class);
        login.findViewById(R.id.forget_pwd).performClick();
        next(login, FindPwdActivity.class);

        login.findViewById(R.id.scan_link).performClick();
        ShadowActivity.IntentForResult scan = shadowOf(login).getNextStartedActivityForResult();
        assertEquals(88, scan.requestCode);
        shadowOf(login).getNextStartedActivity();
        shadowOf(login).receiveResult(scan.intent, Activity.RESULT_OK, new Intent().putExtra("userId", "hello"));
        assertEquals(login.getString(R.string.msg_qr_invalid), ShadowToast.getTextOfLatestToast());
        shadowOf(login).receiveResult(scan.intent, Activity.RESULT_OK, new Intent().putExtra("userId", "backey://77aa01"));
        assertEquals("77aa01", next(login, AddDeviceMd5Activity.class).getIntent().getStringExtra("deviceId"));

    }

    /** Registration: SMS code with its countdown, the form, then the home screen as the new member. */
    @Test
    public void register() throws Exception {
        final RegistActivity reg = Robolectric.buildActivity(RegistActivity.class).setup().get();
        type(reg, R.id.et_mobile, "13800000003");
        reg.findViewById(R.id.et_code_get).performClick();
        final TextView get = (TextView) reg.findViewById(R.id.et_code_get);
        waitFor(() -> get.getText().toString().startsWith("11"));
        type(reg, R.id.et_code, BackendServer.lastVerifyCode("13800000003"));
        type(reg, R.id.name_edit, "Cy");
        type(reg, R.id.et_pwd, "secret3");
        type(reg, R.id.et_pwd_confirm, "secret3");
        reg.findViewById(R.id.btn_ok).performClick();
        next(reg, MainActivity.class);
        assertEquals("Cy", SafeCloudApp.getMyLoginInfo().getCName());
        assertTrue(post("account/login.action", "loginname=13800000003&password=secret3").contains("\"state\":2"));
    }

    /** Registration's checks in order, and the server's refusal of a wrong code. */
    @Test
    public void registerChecks() throws Exception {
        final RegistActivity reg = Robolectric.buildActivity(RegistActivity.class).setup().get();
        type(reg, R.id.et_mobile, "12345");
        expectPopup(reg, R.id.et_code_get, R.string.need_input_correct_phone_number);
        expectPopup(reg, R.id.btn_ok, R.string.text_register_need_correct_phone_number);
        type(reg, R.id.et_mobile, "13800000004");
        expectPopup(reg, R.id.btn_ok, R.string.need_input_verification_code);
        type(reg, R.id.et_code, "000000");
        expectPopup(reg, R.id.btn_ok, R.string.text_register_need_user_name);
        type(reg, R.id.name_edit, "Di");
        expectPopup(reg, R.id.btn_ok, R.string.need_input_password);
        type(reg, R.id.et_pwd, "abc");
        expectPopup(reg, R.id.btn_ok, R.string.text_register_need_confirm_password);
        type(reg, R.id.et_pwd_confirm, "abc");
        expectPopup(reg, R.id.btn_ok, R.string.text_password_too_simple_tips);
        type(reg, R.id.et_pwd, "abcd");
        type(reg, R.id.et_pwd_confirm, "abce");
        expectPopup(reg, R.id.btn_ok, R.string.tip_diff_pwd);
        type(reg, R.id.et_pwd_confirm, "abcd");
        reg.findViewById(R.id.btn_ok).performClick();
        waitFor(() -> texts(reg).contains("Wrong verification code."));
        assertTrue(shadowOf(reg).peekNextStartedActivity() == null);
    }

    /** Password reset with an SMS code: the popup closes the screen and the new password logs in. */
    @Test
    public void findPassword() throws Exception {
        registerAccount("13800000005", "Ed", "secret1");
        final FindPwdActivity find = Robolectric.buildActivity(FindPwdActivity.class).setup().get();
        View get = find.findViewById(R.id.find_verifyCodeButton);
        assertTrue(!get.isClickable());
        type(find, R.id.find_phoneEdit, "13800000005");
        get.performClick();
        waitFor(() -> BackendServer.lastVerifyCode("13800000005") != null);
        type(find, R.id.find_verifyCodeEdit, BackendServer.lastVerifyCode("13800000005"));
        type(find, R.id.find_passwordEdit, "newpass");
        type(find, R.id.find_confirmPasswordEdit, "newpas");
        expectPopup(find, R.id.find_submitButton, R.string.two_password_not_consistent);
        type(find, R.id.find_confirmPasswordEdit, "new");
        expectPopup(find, R.id.find_submitButton, R.string.password_length_str);
        type(find, R.id.find_confirmPasswordEdit, "newpass");
        find.findViewById(R.id.find_submitButton).performClick();
        waitFor(() -> windows(find).size() > 1 && texts(find).contains("success"));
        for (View w : windows(find))
            if (w.findViewById(R.id.close_btn2) != null) w.findViewById(R.id.close_btn2).performClick();
        assertTrue(find.isFinishing());
        assertTrue(post("account/login.action", "loginname=13800000005&password=newpass").contains("\"state\":2"));
    }

    /** A visitor completes the account: code, form with agreement, then the member's phone. */
    @Test
    public void visitorBecomesMember() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.login_visitor_btn).performClick();
        next(login, MainActivity.class);
        final VisitorCompleteActivity vc = Robolectric.buildActivity(VisitorCompleteActivity.class).setup().get();
        type(vc, R.id.phoneInput, "13800000006");
        vc.findViewById(R.id.getVerifyCodeView).performClick();
        waitFor(() -> BackendServer.lastVerifyCode("13800000006") != null);
        type(vc, R.id.verifyCodeInput, BackendServer.lastVerifyCode("13800000006"));
        type(vc, R.id.userNameInput, "Flo");
        type(vc, R.id.passwordInput, "secret6");
        type(vc, R.id.confirmPasswordInput, "secret6");
        expectPopup(vc, R.id.registerNewAccountBtn, R.string.agreement_contract_cannot_empty);
        vc.findViewById(R.id.agreementCheckBox).performClick();
        vc.findViewById(R.id.registerNewAccountBtn).performClick();
        waitFor(() -> vc.isFinishing());
        assertTrue(!TopBannerActivity.isVisitor());
        assertEquals("13800000006", PrefsUtils.getLoginedName());
        assertTrue(post("account/login.action", "loginname=13800000006&password=secret6").contains("\"state\":2"));
    }

    /** A reply with code 100 (the account logged in elsewhere) shows the forced exit and returns to login. */
    @Test
    public void forcedLogoutOnCode100() throws Exception {
        registerAccount("13800000007", "Gus", "secret1");
        login("13800000007", "secret1");
        post("account/login.action", "loginname=13800000007&password=secret1");
        final MessageCenterActivity mc = Robolectric.buildActivity(MessageCenterActivity.class).setup().get();
        final String exit = mc.getString(R.string.forced_exit);
        waitFor(() -> texts(mc).contains(exit));
        next(mc, LoginActivity.class);
        assertTrue(mc.isFinishing());
    }

    /** The crash screen sends the crash log and restarts the app from StartActivity; a test build's offers both. */
    @Test
    public void crashScreenReportsAndRestarts() throws Exception {
        CustomErrorActivity err = Robolectric.buildActivity(CustomErrorActivity.class, new Intent()
                .putExtra("cat.ereza.customactivityoncrash.EXTRA_STACK_TRACE", "java.lang.IllegalStateException: boom"))
                .setup().get();
        next(err, StartActivity.class);
        waitFor(() -> BackendServer.crashLogs().contains("IllegalStateException: boom"));

        // a test build's screen: its details show the crash, its Restart opens the restart activity
        int type = SafeCloudApp.serverType;
        SafeCloudApp.serverType = 2;
        try {
            final CustomErrorActivity test = Robolectric.buildActivity(CustomErrorActivity.class, new Intent()
                    .putExtra("cat.ereza.customactivityoncrash.EXTRA_STACK_TRACE", "java.lang.IllegalStateException: boom")
                    .putExtra("cat.ereza.customactivityoncrash.EXTRA_RESTART_ACTIVITY_CLASS", StartActivity.class))
                    .setup().get();
            test.findViewById(R.id.customactivityoncrash_error_activity_more_info_button).performClick();
            waitFor(() -> texts(test).contains("IllegalStateException: boom"));
            test.findViewById(R.id.customactivityoncrash_error_activity_restart_button).performClick();
            next(test, StartActivity.class);
            assertTrue(test.isFinishing());
        } finally {
            SafeCloudApp.serverType = type;
        }
    }

    /** Log out: home's menu → settings → exit, confirmed; the session ends and login comes back. */
    @Test
    public void logout() throws Exception {
        registerAccount("13800000008", "Hal", "secret1");
        PrefsUtils.put("map_type", 2);
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(login, R.id.username, "13800000008");
        type(login, R.id.password, "secret1");
        login.findViewById(R.id.login_btn).performClick();
        MainActivityForGMap home = next(login, MainActivityForGMap.class);
        final String ak = SafeCloudApp.getMyLoginInfo().getCAk();
        PrefsUtils.putboolean("guide_shown_more_functions", true);
        home.findViewById(R.id.left_button_3).performClick();
        ShadowActivity.IntentForResult toMenu = shadowOf(home).getNextStartedActivityForResult();
        MenuActivity menu = next(home, MenuActivity.class);
        android.widget.ListView list = (android.widget.ListView) menu.findViewById(R.id.listView);
        list.performItemClick(null, 4, 4);
        ShadowActivity.IntentForResult toSet = shadowOf(menu).getNextStartedActivityForResult();
        final AppSetActivity set = next(menu, AppSetActivity.class);
        set.findViewById(R.id.rlOut).performClick();
        waitFor(() -> texts(set).contains(set.getString(R.string.iftoexit)));
        for (View w : windows(set))
            if (w.findViewById(R.id.confirm_btn) != null) w.findViewById(R.id.confirm_btn).performClick();
        assertTrue(set.isFinishing());
        shadowOf(menu).receiveResult(toSet.intent, shadowOf(set).getResultCode(), shadowOf(set).getResultIntent());
        assertTrue(menu.isFinishing());
        shadowOf(home).receiveResult(toMenu.intent, shadowOf(menu).getResultCode(), shadowOf(menu).getResultIntent());
        next(home, LoginActivity.class);
        assertTrue(home.isFinishing());
        waitFor(() -> post("user/findUserInfoV2.action", "ak=" + ak).contains("\"code\":100"));
    }
}
