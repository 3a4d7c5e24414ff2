/*
 * Drives the login screens through Robolectric against a test server whose in-memory store
 * (`server.store`) each test seeds beforehand and inspects afterwards. A test starts
 * `MainActivity` or `LoginActivity`, types into fields and clicks. It waits with `waitFor` for
 * answers that arrive asynchronously. It then checks four things: the store, the app's "yx"
 * preferences, the user held by `LoginUtils`, and the next activity started. The helpers cover the
 * repeated steps: passing the agreement dialog, fetching an SMS code from the store's `sms` map
 * (keyed "mobile/type"), and playing WeChat's auth answer into `WXEntryActivity`.
 */
package com.zaltetia.yx.ui.activity.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;
import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.zaltetia.yx.AppTestBase;
import com.zaltetia.yx.R;
import com.zaltetia.yx.ui.activity.MainActivity;
import com.zaltetia.yx.ui.activity.me.SettingActivity;
import com.zaltetia.yx.util.LoginUtils;
import com.zaltetia.yx.wxapi.WXEntryActivity;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import stubserver.Store;

/** J03–J09: agreement, login, WeChat login and binding, register, password reset, log out. */
@RunWith(RobolectricTestRunner.class)
public class LoginJobsTest extends AppTestBase {
    /**
     * The app's own preferences file, opened with mode 0 (private), so tests can read the keys the
     * app writes, such as "state9", "phone", "yx" and "is_certification".
     */
    private static SharedPreferences prefs() { return getApplication().getSharedPreferences("yx", 0); }

    /**
     * Runs the home screen through create, start and resume, with the "type9" extra set to 0,
     * before any click is made on it.
     */
    private static MainActivity main() {
        return Robolectric.buildActivity(MainActivity.class, new Intent().putExtra("type9", 0)).setup().get();
    }

    /** The Me tab of a logged-out app opens the login screen; its agreement dialog is accepted when it shows. */
    private static LoginActivity openLogin() {
        MainActivity main = main();
        // The clickable part of a tab is the `tab_btn_container` inside the tab view, not the tab
        // view itself.
        main.findViewById(R.id.tab_me).findViewById(R.id.tab_btn_container).performClick();
        LoginActivity login = follow(main, LoginActivity.class);
        // The dialog is only present when agreement has not been recorded, so a missing or already
        // dismissed dialog is skipped instead of clicked; `btn_1` is the accept button (j03 shows
        // it stores "state9" = 1).
        Dialog agreement = ShadowDialog.getLatestDialog();
        if (agreement != null && agreement.isShowing()) agreement.findViewById(R.id.btn_1).performClick();
        return login;
    }

    /**
     * Casts to `EditText`, so an id that is not an edit field fails with a `ClassCastException`,
     * not a silent no-op.
     */
    private static void type(Activity a, int id, String text) { ((EditText) a.findViewById(id)).setText(text); }

    private static void click(Activity a, int id) { a.findViewById(id).performClick(); }

    /**
     * Polls instead of reading once, because these toasts follow a server answer that is not there
     * when the click returns.
     */
    private static void waitToast(String text) { waitFor(() -> text.equals(toast())); }

    /** Asks for an SMS code on the screen and returns the code the stand-in gateway sent. */
    private String smsCode(Activity a, String mobile, String type) {
        type(a, R.id.edit_dh, mobile);
        click(a, R.id.tv_getCode);
        // Both conditions must hold: the store has a code under, for example, "13900000009/1", and
        // the button is disabled, which marks the start of its countdown; the next line checks
        // that the label then ends in seconds ("s").
        waitFor(() -> server.store.sms.containsKey(mobile + "/" + type) && !a.findViewById(R.id.tv_getCode).isEnabled());
        assertTrue(((TextView) a.findViewById(R.id.tv_getCode)).getText().toString().endsWith("s"));
        return server.store.sms.get(mobile + "/" + type);
    }

    /**
     * The register, reset and WeChat binding screens share these three ids: code, new password and
     * confirm password.
     */
    private static void fillPasswords(Activity a, String code, String password) {
        type(a, R.id.edit_yzm, code);
        type(a, R.id.edit_srps, password);
        type(a, R.id.edit_qrps, password);
    }

    @Test
    public void j03AgreementRefuseClosesAcceptRemembersAndLinksOpenArticles() throws Exception {
        MainActivity main = main();
        main.findViewById(R.id.tab_me).findViewById(R.id.tab_btn_container).performClick();
        LoginActivity refused = follow(main, LoginActivity.class);
        // `btn_2` refuses, which must close the login screen and leave "state9" at its default of
        // 0.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_2).performClick();
        assertTrue(refused.isFinishing());
        assertEquals(0, prefs().getInt("state9", 0));

        // Built directly, the login screen shows the agreement again, because refusing stored
        // nothing.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        Dialog agreement = ShadowDialog.getLatestDialog();
        assertEquals("同意", ((TextView) agreement.findViewById(R.id.btn_1)).getText().toString());
        agreement.findViewById(R.id.fwxy).performClick();
        WebActivity web = follow(login, WebActivity.class);
        String url = shadowOf((WebView) web.findViewById(R.id.mWebView)).getLastLoadedUrl();
        assertTrue(url.endsWith("Api/Public/get_article_info?id=1"));
        // Only the path and query of the loaded URL are kept and joined to `server.url()`, so the
        // page comes from the test server and must contain article "1"'s title.
        try (InputStream page = new URL(server.url() + new URL(url).getFile()).openStream()) {
            assertTrue(new String(page.readAllBytes(), StandardCharsets.UTF_8).contains(server.store.articles.get("1").get("title")));
        }
        agreement.findViewById(R.id.btn_1).performClick();
        assertFalse(agreement.isShowing());
        assertEquals(1, prefs().getInt("state9", 0));
        // A fresh login screen after acceptance must not show the dialog; the latest dialog is
        // then the one already dismissed.
        Robolectric.buildActivity(LoginActivity.class).setup();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void j04PhoneLoginOpensMainAndStoresTheUserWithTheServerNotice() {
        Store.User u = server.store.userByMobile("13800000002");
        // The notice set on the store user must come back through login and be shown in a dialog
        // on the home screen (checked at the end).
        u.return_text = "您的保证金已退回";
        LoginActivity login = openLogin();
        type(login, R.id.edit_dh, "13800000002");
        type(login, R.id.edit_ps, "123456");
        click(login, R.id.btn_login);
        // Login finishes the screen only after the server answers, so the checks below wait for
        // that.
        waitFor(login::isFinishing);
        assertEquals(u.token, LoginUtils.INSTANCE.getUser().getToken());
        assertEquals("13800000002", prefs().getString("phone", ""));
        assertEquals("1", prefs().getString("yx", ""));
        assertEquals("1", prefs().getString("is_certification", ""));
        follow(login, MainActivity.class);
        waitFor(() -> ShadowDialog.getLatestDialog() != null
                && "您的保证金已退回".equals(((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_1)).getText().toString()));
    }

    @Test
    public void loginRefusesShortPhoneEmptyPasswordAndWrongPassword() {
        LoginActivity login = openLogin();
        // Ten digits fail the local phone check; eleven digits then pass it and stop at the empty
        // password; neither reaches the server.
        type(login, R.id.edit_dh, "1380000000");
        click(login, R.id.btn_login);
        assertEquals("请输入正确手机号", toast());
        type(login, R.id.edit_dh, "13800000001");
        click(login, R.id.btn_login);
        assertEquals("请输入密码", toast());
        // A well-formed but wrong password is refused by the server, so its toast is awaited, and
        // the screen stays open with nobody logged in.
        type(login, R.id.edit_ps, "654321");
        click(login, R.id.btn_login);
        waitToast("密码错误");
        assertFalse(LoginUtils.INSTANCE.isLogin());
        assertFalse(login.isFinishing());
    }

    /** WeChat (playing its part): installed, it answers the app's auth request with a code at the app's entry activity. */
    private void weChatAnswers(LoginActivity login, String code) {
        // With WeChat installed, the click must start an activity in WeChat's package; that intent
        // is taken off the queue here and only its package is checked.
        click(login, R.id.iv_wx);
        Intent asked = shadowOf(login).getNextStartedActivity();
        assertEquals("com.tencent.mm", asked.getComponent().getPackageName());
        // The code and state are written into a bundle as a WeChat auth response, with the token
        // key the SDK checks, then sent to this app's package.
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.code = code;
        resp.state = "diandi_wx_login";
        Bundle bundle = new Bundle();
        resp.toBundle(bundle);
        bundle.putString("wx_token_key", "com.tencent.mm.openapi.token");
        MMessageActV2.Args args = new MMessageActV2.Args();
        args.targetPkgName = getApplication().getPackageName();
        args.content = "weixin://sendresp?appid=YOUR_WX_APP_ID";
        args.bundle = bundle;
        MMessageActV2.send(getApplication(), args);
        // The activity that `MMessageActV2.send` started is built as `WXEntryActivity`, which
        // receives the response and continues the login.
        Robolectric.buildActivity(WXEntryActivity.class, shadowOf(getApplication()).getNextStartedActivity()).setup();
    }

    /**
     * Registering the package lets the app's installed check pass; j05 clicks once before this to
     * see the not-installed toast.
     */
    private static void installWeChat() {
        PackageInfo wx = new PackageInfo();
        wx.packageName = "com.tencent.mm";
        shadowOf(getApplication().getPackageManager()).installPackage(wx);
    }

    @Test
    public void j05WeChatLoginOfABoundAccountOpensMain() {
        LoginActivity login = openLogin();
        click(login, R.id.iv_wx);
        assertEquals("微信未安装,请先安装微信", toast());

        installWeChat();
        Store.User u = server.store.userByMobile("13800000001");
        u.openid = "o" + "code-7f3a"; // the stand-in derives the openid from the auth code
        weChatAnswers(login, "code-7f3a");
        waitFor(login::isFinishing);
        follow(login, MainActivity.class);
        assertEquals(u.token, LoginUtils.INSTANCE.getUser().getToken());
        assertEquals("13800000001", prefs().getString("phone", ""));
    }

    @Test
    public void j06NewWeChatAccountBindsAPhoneThenLogsIn() {
        installWeChat();
        LoginActivity login = openLogin();
        weChatAnswers(login, "code-19b2");
        // An openid that no store user carries has no account, so the app starts a binding screen
        // instead of finishing; this waits for that start.
        waitFor(() -> shadowOf(login).peekNextStartedActivity() != null);
        BangWxActivity bind = follow(login, BangWxActivity.class);
        // The binding screen asks for a code of type "1", the same type registration uses.
        String code = smsCode(bind, "13900000009", "1");
        fillPasswords(bind, code, "abc123");
        click(bind, R.id.btn_login);
        waitFor(bind::isFinishing);
        follow(bind, MainActivity.class);
        // Binding must close the login screen underneath as well.
        assertTrue(login.isFinishing());
        Store.User u = server.store.userByMobile("13900000009");
        assertEquals("ocode-19b2", u.openid);
        assertTrue(u.nickname.startsWith("微信用户"));
        assertEquals(u.token, LoginUtils.INSTANCE.getUser().getToken());
        assertEquals("13900000009", prefs().getString("phone", ""));
        // The password typed on the form must not be kept in preferences.
        assertFalse(prefs().contains("password"));
    }

    @Test
    public void j07RegisterWithInvitationThenLoggedIn() {
        // The invitation code is set on an existing user, so typing "YX1" on the form links the
        // new account to that user.
        server.store.userByMobile("13800000001").invitation_code = "YX1";
        LoginActivity login = openLogin();
        click(login, R.id.tv_register);
        RegisterActivity reg = follow(login, RegisterActivity.class);
        fillPasswords(reg, smsCode(reg, "13900000007", "1"), "pw7777");
        type(reg, R.id.edit_yqm, "YX1");
        click(reg, R.id.btn_login);
        waitFor(reg::isFinishing);
        follow(reg, MainActivity.class);
        Store.User u = server.store.userByMobile("13900000007");
        assertEquals("pw7777", u.password);
        assertEquals("1", u.invitation_uid);
        assertEquals(u.token, LoginUtils.INSTANCE.getUser().getToken());
        assertFalse(prefs().contains("password"));
    }

    @Test
    public void j08ResetPasswordThenOnlyTheNewOneLogsIn() {
        LoginActivity login = openLogin();
        // The reset form asks for a code of type "2".
        click(login, R.id.tv_foget);
        FogetActivity reset = follow(login, FogetActivity.class);
        fillPasswords(reset, smsCode(reset, "13800000001", "2"), "newpass");
        click(reset, R.id.btn_login);
        waitFor(reset::isFinishing);
        assertEquals("密码重置成功", toast());
        assertEquals("newpass", server.store.userByMobile("13800000001").password);
        // After the reset, the app returns to the login screen, where the old password "123456"
        // must fail and "newpass" must succeed.
        LoginActivity again = follow(reset, LoginActivity.class);
        type(again, R.id.edit_dh, "13800000001");
        type(again, R.id.edit_ps, "123456");
        click(again, R.id.btn_login);
        waitToast("密码错误");
        type(again, R.id.edit_ps, "newpass");
        click(again, R.id.btn_login);
        waitFor(again::isFinishing);
        follow(again, MainActivity.class);
    }

    @Test
    public void j09LogOutFromSettingsClearsTheUserAndGatesTabsAgain() {
        // `login` sets up a logged-in user before the home screen starts; at startup the push
        // alias is then "1".
        Store.User u = login("13800000001");
        SharedPreferences push = getApplication().getSharedPreferences("jpush", 0);
        MainActivity main = main();
        assertEquals("1", push.getString("alias", null));
        main.findViewById(R.id.tab_me).findViewById(R.id.tab_btn_container).performClick();
        // Opening the Me tab reports the user as online ("1"); logging out must later report "2".
        waitFor(() -> u.online.equals("1"));
        main.findViewById(R.id.iv_sz).performClick();
        SettingActivity settings = follow(main, SettingActivity.class);
        click(settings, R.id.tv_tczh);
        // `tvRight` confirms the log-out dialog.
        ShadowDialog.getLatestDialog().findViewById(R.id.tvRight).performClick();
        Intent next = shadowOf(settings).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        // `FLAG_ACTIVITY_CLEAR_TASK` ensures no logged-in screen stays behind the login screen.
        assertTrue((next.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
        waitFor(() -> u.online.equals("2"));
        assertFalse(LoginUtils.INSTANCE.isLogin());
        assertNull(push.getString("alias", null));
        assertEquals("0", prefs().getString("yx", ""));

        // After log-out, the shop tab must send a fresh home screen back to login.
        MainActivity again = main();
        again.findViewById(R.id.tab_shop).findViewById(R.id.tab_btn_container).performClick();
        follow(again, LoginActivity.class);
    }

    @Test
    public void registerAndResetRefuseIncompleteFormsBeforeAskingTheServer() {
        LoginActivity login = openLogin();
        click(login, R.id.tv_register);
        Activity register = follow(login, RegisterActivity.class);
        // Both forms are opened from the same login screen, then checked in turn by the loop.
        click(login, R.id.tv_foget);
        // The user count is recorded so the test can prove that no refused form created an
        // account.
        int users = server.store.users.size();
        for (Activity form : new Activity[]{register, follow(login, FogetActivity.class)}) {
            // Seven digits count as no phone, both for requesting a code and for submitting; then
            // each empty field is reported in order: code, password, confirm password.
            type(form, R.id.edit_dh, "1390000");
            click(form, R.id.tv_getCode);
            assertEquals("请输入手机号码", toast());
            click(form, R.id.btn_login);
            assertEquals("请输入手机号码", toast());
            type(form, R.id.edit_dh, "13900000005");
            click(form, R.id.btn_login);
            assertEquals("请输入验证码", toast());
            type(form, R.id.edit_yzm, "123456");
            click(form, R.id.btn_login);
            assertEquals("请输入密码", toast());
            type(form, R.id.edit_srps, "pw");
            click(form, R.id.btn_login);
            assertEquals("请输入确认密码", toast());
        }
        // Waits 300 ms so that any request sent by mistake would have reached the store before the
        // two checks.
        idle(300);
        assertTrue(server.store.sms.isEmpty());
        assertEquals(users, server.store.users.size());
    }

    @Test
    public void registerShowsTheServersRefusalOfAWrongCodeOrATakenPhone() {
        LoginActivity login = openLogin();
        click(login, R.id.tv_register);
        RegisterActivity reg = follow(login, RegisterActivity.class);
        String code = smsCode(reg, "13900000006", "1");
        // Picks whichever of two fixed codes differs from the one sent, so the server must refuse
        // it.
        fillPasswords(reg, code.equals("000000") ? "111111" : "000000", "pw6666");
        click(reg, R.id.btn_login);
        waitToast("验证码错误");
        assertNull(server.store.userByMobile("13900000006"));

        // The form still holds the wrong code; with a phone that is already registered, the
        // server's taken-phone refusal is the answer expected.
        type(reg, R.id.edit_dh, "13800000001");
        click(reg, R.id.btn_login);
        waitToast("该手机号已注册");
        assertFalse(reg.isFinishing());
        assertFalse(LoginUtils.INSTANCE.isLogin());
    }

    @Test
    public void expiredTokenOnAGatedCallOpensLoginAndLogsOut() {
        // Changing the token in the store makes the app's saved token invalid, so its next call
        // that needs login is refused.
        login("13800000001").token = "replaced-by-a-login-elsewhere";
        MainActivity main = main();
        waitFor(() -> !LoginUtils.INSTANCE.isLogin());
        Intent next;
        // Other screens may start first, so started intents are skipped until `LoginActivity`; the
        // assertion fails if the queue runs out before it appears.
        do {
            next = shadowOf(main).getNextStartedActivity();
            assertNotNull("LoginActivity opens", next);
        } while (!LoginActivity.class.getName().equals(next.getComponent().getClassName()));
        assertTrue((next.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
    }
}
