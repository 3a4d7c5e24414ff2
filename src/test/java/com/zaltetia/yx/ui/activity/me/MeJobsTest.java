/*
 * Exercises the Me tab's screens under Robolectric against the test server's store. A test enters
 * through `meTab` or an on-screen login, moves between screens with `tap` and `follow`, and acts
 * on views. It then waits for asynchronous effects. Results are checked in several places: the
 * fields of `user` in the store, what `MeApi` recorded for certification and feedback, and the
 * uploaded files in `server.objects`. Toasts, started intents and what a chart view draws are
 * checked too. `address` and `log` add rows for `user` directly to the store, so they must run
 * after `user` is set.
 */
package com.zaltetia.yx.ui.activity.me;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.NumberPicker;
import android.widget.TextView;
import com.zaltetia.yx.R;
import com.zaltetia.yx.ui.activity.Chat2Activity;
import com.zaltetia.yx.ui.activity.CollectionActivity;
import com.zaltetia.yx.ui.activity.DataAnalysisActivity;
import com.zaltetia.yx.ui.activity.DownActivity;
import com.zaltetia.yx.ui.activity.FabulousActivity;
import com.zaltetia.yx.ui.activity.FeedbackActivity;
import com.zaltetia.yx.ui.activity.FollowActivity;
import com.zaltetia.yx.ui.activity.FootprintActivity;
import com.zaltetia.yx.ui.activity.LocationMyActivity;
import com.zaltetia.yx.ui.activity.MainActivity;
import com.zaltetia.yx.ui.activity.ModifyPhoneActivity;
import com.zaltetia.yx.ui.activity.ModifyPwdActivity;
import com.zaltetia.yx.ui.activity.MyInfoActivity;
import com.zaltetia.yx.ui.activity.SmrzActivity;
import com.zaltetia.yx.ui.activity.WEbbActivity;
import com.zaltetia.yx.ui.activity.WEbbActivity2;
import com.zaltetia.yx.ui.activity.AboutActivity;
import com.zaltetia.yx.ui.activity.home.GoodsDetailActivity;
import com.zaltetia.yx.ui.activity.home.ShopDetailActivity;
import com.zaltetia.yx.ui.activity.login.LoginActivity;
import com.zaltetia.yx.ui.activity.login.WebActivity;
import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowCanvas;
import org.robolectric.shadows.ShadowDialog;
import stubserver.MeApi;
import stubserver.Store;

/** J46–J60: the Me tab's addresses, profile, phone, password, certification, feedback, settings, lists, Q&A, data and pages. */
@RunWith(RobolectricTestRunner.class)
public class MeJobsTest extends MeTestBase {
    /**
     * Adds an address owned by the current user, with a fixed place and coordinates and a fresh id
     * from `nextId`; `user` must already be set.
     */
    private void address(String consignee, String mobile) {
        Store.Address a = new Store.Address();
        a.address_id = server.store.nextId();
        a.user_id = user.user_id;
        a.consignee = consignee;
        a.mobile = mobile;
        a.location_address = "兰山区人民广场";
        a.address = "3号楼";
        a.lng = "118.431";
        a.lat = "35.012";
        server.store.addresses.add(a);
    }

    @Test
    public void j46_addressesShowMaskedPhonesEditAndDeleteAfterConfirm() {
        MainActivity main = meTab("13800000001");
        // The addresses are added after the Me tab opens but before the list screen, so the list
        // loads both.
        address("张三", "13912345678");
        address("李四", "13700001111");
        MyAddressActivity list = tap(main, R.id.rl_shdz, MyAddressActivity.class);
        waitFor(() -> rows(list, R.id.recyclerView) == 2);
        // Only the first three and last four digits are shown: "13912345678" becomes "139" + five
        // stars + "5678".
        assertEquals("139*****5678", ((TextView) row(list, R.id.recyclerView, 0).findViewById(R.id.tel)).getText().toString());
        // The second row is "李四"; editing it must open the form already filled with that contact.
        row(list, R.id.recyclerView, 1).findViewById(R.id.iv_edit).performClick();
        AddAddressActivity edit = follow(list, AddAddressActivity.class);
        assertEquals("李四", text(edit, R.id.ed_lxrxm));
        type(edit, R.id.ed_dz, "5号楼");
        edit.findViewById(R.id.tv_save).performClick();
        waitFor(edit::isFinishing);
        // The store keeps insertion order, so index 1 is the address that was edited.
        assertEquals("5号楼", server.store.addresses.get(1).address);
        // Deleting takes effect only after `confirm()` accepts the dialog; the edited address is
        // the one left.
        row(list, R.id.recyclerView, 0).findViewById(R.id.tvDel).performClick();
        confirm();
        waitFor(() -> rows(list, R.id.recyclerView) == 1);
        assertEquals("李四", ((TextView) row(list, R.id.recyclerView, 0).findViewById(R.id.tv_name)).getText().toString());
        assertEquals(1, server.store.addresses.size());
    }

    @Test
    public void j47_newAddressWithLocatedPlaceIsSaved() {
        MyAddressActivity list = tap(meTab("13800000001"), R.id.rl_shdz, MyAddressActivity.class);
        // With no addresses, the first row of the list holds the add button, so the test waits
        // until that row exists.
        waitFor(() -> row(list, R.id.recyclerView, 0).findViewById(R.id.tv_add) != null);
        AddAddressActivity add = tap(list, R.id.tv_add, AddAddressActivity.class);
        type(add, R.id.ed_lxrxm, "王五");
        type(add, R.id.ed_lxdh, "13612345678");
        type(add, R.id.ed_dz, "2单元501");
        // `lldz` starts the place picker for a result; the picker is built from that intent, its
        // first place is chosen, and its result is handed back to the form.
        add.findViewById(R.id.lldz).performClick();
        Intent asked = shadowOf(add).getNextStartedActivityForResult().intent;
        LocationMyActivity place = Robolectric.buildActivity(LocationMyActivity.class, asked).setup().get();
        waitFor(() -> rows(place, R.id.rv) > 0);
        row(place, R.id.rv, 0).performClick();
        shadowOf(add).receiveResult(asked, shadowOf(place).getResultCode(), shadowOf(place).getResultIntent());
        // Whatever place text the picker put on the form is expected to be saved unchanged as
        // `location_address`.
        String located = text(add, R.id.tv_dz);
        add.findViewById(R.id.tv_save).performClick();
        waitFor(add::isFinishing);
        Store.Address saved = server.store.addresses.get(0);
        assertEquals(Arrays.asList("王五", "13612345678", located, "2单元501"), Arrays.asList(saved.consignee, saved.mobile, saved.location_address, saved.address));
        assertTrue(!located.isEmpty() && !saved.lat.isEmpty());
    }

    @Test
    public void j48_profileAvatarNicknameAndSexAreSaved() throws Exception {
        MyInfoActivity info = tap(meTab("13800000001"), R.id.head1, MyInfoActivity.class);
        // Waits until the profile has loaded from the server before editing it.
        waitFor(() -> "小王".equals(text(info, R.id.name2)) && "13800000001".equals(text(info, R.id.phone22)));
        info.findViewById(R.id.head).performClick();
        pick(info, "face.jpg");
        // The avatar counts as uploaded once the activity holds a non-empty picture address.
        waitFor(() -> !info.getHead_pic().isEmpty());
        type(info, R.id.name2, "老王");
        info.findViewById(R.id.zrr).performClick();
        ViewGroup picker = (ViewGroup) ShadowDialog.getLatestDialog().findViewById(android.R.id.content);
        // Wheel value 2 must show as "女" and be saved as sex "2".
        find(picker, NumberPicker.class).setValue(2);
        clickText(picker, "请选择");
        assertEquals("女", text(info, R.id.zrr));
        info.findViewById(R.id.tv_right).performClick();
        waitFor(info::isFinishing);
        // Only one file is uploaded in this test, so the first key is the avatar, and the saved
        // picture is the bucket address plus that key.
        String key = server.objects.keySet().iterator().next();
        assertEquals(Arrays.asList("老王", "2", "http://media-bucket.example" + key), Arrays.asList(user.nickname, user.sex, user.head_pic));
        assertEquals("保存成功", toast());
        info.findViewById(R.id.phone22).performClick();
        assertEquals(ModifyPhoneActivity.class.getName(), shadowOf(info).getNextStartedActivity().getComponent().getClassName());
    }

    /** Logs in on the login screen as the user does; the Main screen it opens. */
    private MainActivity loginOnScreen(String mobile, String password) {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(login, R.id.edit_dh, mobile);
        type(login, R.id.edit_ps, password);
        login.findViewById(R.id.btn_login).performClick();
        waitFor(login::isFinishing);
        return follow(login, MainActivity.class);
    }

    @Test
    public void j49_phoneChangedWithCodesToBothPhonesThenNewPhoneLogsIn() {
        // `user` is set by hand here, because this test logs in on the screen; the other tests
        // read it after `meTab`.
        user = server.store.userByMobile("13800000001");
        MainActivity main = loginOnScreen("13800000001", "123456");
        main.findViewById(R.id.tab_me).findViewById(R.id.tab_btn_container).performClick();
        waitFor(() -> "小王".equals(text(main, R.id.name3)));
        ModifyPhoneActivity phone = tap(tap(main, R.id.iv_sz, SettingActivity.class), R.id.phjone, ModifyPhoneActivity.class);
        assertEquals("138*****0001", text(phone, R.id.phone2));
        phone.findViewById(R.id.get_code).performClick();
        // Both codes use type "3": first one to the current phone, then one to the new phone, each
        // read back from the store under "phone/3".
        waitFor(() -> server.store.sms.containsKey("13800000001/3"));
        type(phone, R.id.code, server.store.sms.get("13800000001/3"));
        type(phone, R.id.phone, "13900000009");
        phone.findViewById(R.id.getcode2).performClick();
        waitFor(() -> server.store.sms.containsKey("13900000009/3"));
        type(phone, R.id.new_code, server.store.sms.get("13900000009/3"));
        phone.findViewById(R.id.commit).performClick();
        waitFor(phone::isFinishing);
        assertTrue(org.robolectric.shadows.ShadowToast.showedToast("修改成功"));
        assertEquals("13900000009", user.mobile);
        // The changed phone must log in with the unchanged password "123456".
        loginOnScreen("13900000009", "123456");
    }

    @Test
    public void j50_loginPasswordChanged() {
        ModifyPwdActivity pwd = tap(tap(meTab("13800000001"), R.id.iv_sz, SettingActivity.class), R.id.xgpwd, ModifyPwdActivity.class);
        // On this screen the field with id `phone` takes the current password.
        type(pwd, R.id.phone, "123456");
        type(pwd, R.id.pwd, "654321");
        type(pwd, R.id.pwd2, "654321");
        pwd.findViewById(R.id.commit).performClick();
        waitFor(pwd::isFinishing);
        assertEquals("修改成功", toast());
        assertEquals("654321", user.password);
    }

    @Test
    public void j51_certificationSentWithUploadedIdPhotos() throws Exception {
        SmrzActivity smrz = tap(tap(meTab("13800000001"), R.id.iv_sz, SettingActivity.class), R.id.smrenz, SmrzActivity.class);
        // An empty audit status marks a user with no certification sent yet.
        waitFor(() -> "".equals(smrz.getAudit_status()));
        smrz.findViewById(R.id.iv_sfz1).performClick();
        pick(smrz, "front.jpg");
        waitFor(() -> !smrz.getIdcard_front().isEmpty());
        idle(900); // the gallery opens at most once in 800 ms
        smrz.findViewById(R.id.iv_sfz2).performClick();
        pick(smrz, "back.jpg");
        waitFor(() -> !smrz.getIdcard_back().isEmpty());
        type(smrz, R.id.name, "王小明");
        type(smrz, R.id.id_tv, "37130219900101123X");
        smrz.findViewById(R.id.commit).performClick();
        waitFor(smrz::isFinishing);
        assertEquals("提交成功，请等待审核", toast());
        MeApi.Cert cert = MeApi.certs.get(user);
        // Submitting sets the user's certification state to "2".
        assertEquals("2", user.is_certification);
        assertEquals(Arrays.asList("王小明", "37130219900101123X"), Arrays.asList(cert.real_name, cert.idcard_num));
        // Two uploads are expected, one per side of the ID card; the back photo's address without
        // the bucket prefix must be one of the stored keys.
        assertEquals(2, server.objects.size());
        assertTrue(server.objects.containsKey(cert.idcard_back.replace("http://media-bucket.example", "")));
    }

    @Test
    public void j52_feedbackSentWithPhotos() throws Exception {
        FeedbackActivity back = tap(tap(meTab("13800000001"), R.id.iv_sz, SettingActivity.class), R.id.back_tv, FeedbackActivity.class);
        // Row 0 is the add-photo cell; after two pictures are picked the list has three rows.
        row(back, R.id.rv, 0).performClick();
        pick(back, "a.jpg", "b.jpg");
        waitFor(() -> rows(back, R.id.rv) == 3);
        type(back, R.id.desc, "配送很快");
        back.findViewById(R.id.commit).performClick();
        waitFor(back::isFinishing);
        assertEquals("提交成功，感谢您的反馈", toast());
        MeApi.Feedback sent = MeApi.feedback.get(user).get(0);
        assertEquals("配送很快", sent.comment);
        assertEquals(2, sent.pictures.size());
        // Each feedback picture is uploaded separately, giving two stored files.
        assertEquals(2, server.objects.size());
    }

    @Test
    public void j53_settingsShowCertificationClearCacheDialHotlineAndOpenAbout() throws Exception {
        File cached = new File(getApplication().getCacheDir(), "pages.bin");
        // Writes 300 × 1024 = 307200 bytes into the cache, which the settings screen must show as
        // a size starting with "300.".
        Files.write(cached.toPath(), new byte[300 * 1024]);
        MainActivity main = meTab("13800000002");
        SettingActivity settings = tap(main, R.id.iv_sz, SettingActivity.class);
        waitFor(() -> "已认证".equals(text(settings, R.id.state)));
        assertTrue(text(settings, R.id.get_size).startsWith("300."));
        settings.findViewById(R.id.qk).performClick();
        // Confirming the clear dialog must both reset the shown size to "0M" and delete the file.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv).performClick();
        assertEquals("0M", text(settings, R.id.get_size));
        assertTrue(!cached.exists());
        settings.findViewById(R.id.chat).performClick();
        Dialog hotline = ShadowDialog.getLatestDialog();
        assertEquals("400-800-1234", ((TextView) hotline.findViewById(R.id.phone)).getText().toString());
        // Confirming the hotline dialog opens the dialler with the number, not a direct call.
        hotline.findViewById(R.id.tv_confirm).performClick();
        Intent dial = shadowOf(settings).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:400-800-1234", dial.getData().toString());
        // The privacy page opened from About must load a page whose text the test server serves.
        WebActivity page = tap(tap(settings, R.id.gywm, AboutActivity.class), R.id.yszc, WebActivity.class);
        assertEquals("隐私政策", text(page, R.id.tv_title));
        assertTrue(fetch(shadowOf((WebView) page.findViewById(R.id.mWebView)).getLastLoadedUrl()).contains("我们只为提供服务收集必要的信息"));
    }

    @Test
    public void j54_favouritesListedDeletedClearedAndOpenGoods() {
        MainActivity main = meTab("13800000001");
        // The list shows favourites newest first: row 0 is goods "3" ("鲜榨橙汁") and row 1 opens
        // goods "2", so deleting row 0 leaves ["1", "2"].
        user.favorite_goods.addAll(Arrays.asList("1", "2", "3"));
        CollectionActivity fav = tap(main, R.id.sc, CollectionActivity.class);
        waitFor(() -> rows(fav, R.id.rv) == 3);
        assertEquals("鲜榨橙汁", ((TextView) row(fav, R.id.rv, 0).findViewById(R.id.name)).getText().toString());
        row(fav, R.id.rv, 1).performClick();
        Intent goods = shadowOf(fav).getNextStartedActivity();
        assertEquals(GoodsDetailActivity.class.getName(), goods.getComponent().getClassName());
        assertEquals("2", goods.getStringExtra("goods_id"));
        row(fav, R.id.rv, 0).findViewById(R.id.cz).performClick();
        confirm();
        waitFor(() -> rows(fav, R.id.rv) == 2);
        assertEquals(Arrays.asList("1", "2"), user.favorite_goods);
        // `tv_right` clears the whole list after confirmation.
        fav.findViewById(R.id.tv_right).performClick();
        confirm();
        waitFor(() -> rows(fav, R.id.rv) == 0);
        assertTrue(user.favorite_goods.isEmpty());
    }

    @Test
    public void j55_browseHistoryListedDeletedAndCleared() {
        MainActivity main = meTab("13800000001");
        // Opening a goods page records it in the browse history; each visit is awaited so the
        // order is fixed as "4" then "1".
        for (String id : new String[] {"4", "1"}) {
            Robolectric.buildActivity(GoodsDetailActivity.class, new Intent().putExtra("goods_id", id)).setup();
            waitFor(() -> user.browse_goods.contains(id));
        }
        FootprintActivity seen = tap(main, R.id.zj, FootprintActivity.class);
        waitFor(() -> rows(seen, R.id.rv) == 2);
        // The history is newest first, so row 0 is goods "1" and deleting it leaves ["4"].
        assertEquals("¥12.80", ((TextView) row(seen, R.id.rv, 0).findViewById(R.id.size)).getText().toString());
        row(seen, R.id.rv, 0).findViewById(R.id.cz).performClick();
        confirm();
        waitFor(() -> rows(seen, R.id.rv) == 1);
        assertEquals(List.of("4"), user.browse_goods);
        seen.findViewById(R.id.tv_right).performClick();
        confirm();
        waitFor(() -> rows(seen, R.id.rv) == 0);
        assertTrue(user.browse_goods.isEmpty());
    }

    @Test
    public void j56_followedShopsListedDeletedAndOpenShop() {
        MainActivity main = meTab("13800000001");
        user.follow_shops.addAll(Arrays.asList("1", "2"));
        FollowActivity follows = tap(main, R.id.gz, FollowActivity.class);
        waitFor(() -> rows(follows, R.id.rv) == 2);
        // Shops are listed newest first: row 0 is shop "2", which is why opening it passes shop_id
        // "2" and deleting it leaves ["1"].
        View first = row(follows, R.id.rv, 0);
        assertEquals("老街小吃", ((TextView) first.findViewById(R.id.name)).getText().toString());
        // The distance is expected to end in "km".
        assertTrue(((TextView) first.findViewById(R.id.jl)).getText().toString().endsWith("km"));
        first.performClick();
        assertEquals("2", shadowOf(follows).getNextStartedActivity().getStringExtra("shop_id"));
        first.findViewById(R.id.cz).performClick();
        confirm();
        waitFor(() -> rows(follows, R.id.rv) == 1);
        assertEquals(List.of("1"), user.follow_shops);
    }

    @Test
    public void j57_likedShopsListedAndCleared() {
        MainActivity main = meTab("13800000001");
        user.like_shops.add("1");
        FabulousActivity likes = tap(main, R.id.dz, FabulousActivity.class);
        waitFor(() -> rows(likes, R.id.rv) == 1);
        row(likes, R.id.rv, 0).performClick();
        assertEquals(ShopDetailActivity.class.getName(), shadowOf(likes).getNextStartedActivity().getComponent().getClassName());
        // `tv_right` clears all liked shops after confirmation, with a toast on success.
        likes.findViewById(R.id.tv_right).performClick();
        confirm();
        waitFor(() -> rows(likes, R.id.rv) == 0);
        assertEquals("清空成功", toast());
        assertTrue(user.like_shops.isEmpty());
    }

    @Test
    public void j58_questionAnswered() {
        Chat2Activity chat = tap(meTab("13800000001"), R.id.chart, Chat2Activity.class);
        type(chat, R.id.zx, "收货地址");
        chat.findViewById(R.id.save).performClick();
        // The answer shown must be the content of the store's first problem, while `descc` repeats
        // the question and the list stays hidden.
        waitFor(() -> text(chat, R.id.desc).equals(server.store.problems.get(0).get("content")));
        assertEquals("收货地址", text(chat, R.id.descc));
        assertEquals(View.GONE, chat.findViewById(R.id.rv).getVisibility());
    }

    @Test
    public void j59_dataAnalysisDrawsTheDaysOfThePickedDate() {
        MainActivity main = meTab("13800000002");
        // Balance and account log rows are set after the Me tab opens, so the data screen reads
        // them when it is opened.
        user.user_money = 20;
        log("1", "+3.20", "2025-03-02 10:00:00");
        log("2", "+12.00", "2025-03-05 18:00:00");
        log("3", "-4.00", "2025-03-05 19:00:00");
        DataAnalysisActivity data = tap(main, R.id.sjfx, DataAnalysisActivity.class);
        waitFor(() -> !text(data, R.id.num1).isEmpty());
        data.findViewById(R.id.time).performClick();
        ViewGroup picker = (ViewGroup) ShadowDialog.getLatestDialog().findViewById(android.R.id.content);
        List<NumberPicker> wheels = all(picker, NumberPicker.class);
        // The three wheels are year, month and day; picking 2025-03-05 must show on the screen and
        // reload the chart.
        wheels.get(0).setValue(2025);
        wheels.get(1).setValue(3);
        wheels.get(2).setValue(5);
        picker.findViewById(R.id.tv_finish).performClick();
        assertEquals("2025-03-05", text(data, R.id.time));
        // The chart view is redrawn on every poll, until five circles have been drawn for the
        // picked date.
        waitFor(() -> drawn(data.findViewById(R.id.chartview)).getCirclePaintHistoryCount() == 5);
        ShadowCanvas chart = drawn(data.findViewById(R.id.chartview));
        // Circles 0, 1 and 4, named by their expected values, must sit progressively higher
        // (smaller y) as the value grows.
        float zero = chart.getDrawnCircle(0).centerY, four = chart.getDrawnCircle(1).centerY, twelve = chart.getDrawnCircle(4).centerY;
        assertTrue(zero > four && four > twelve);
    }

    /** What the view draws at 600×400. */
    private static ShadowCanvas drawn(View v) {
        // Exact 600×400 measure specs and layout give the view a fixed size, so circle positions
        // can be compared between runs.
        v.measure(View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY));
        v.layout(0, 0, 600, 400);
        Canvas c = new Canvas(Bitmap.createBitmap(600, 400, Bitmap.Config.ARGB_8888));
        v.draw(c);
        // The shadow canvas records the circles drawn, so tests can count them and read their
        // centres.
        return shadowOf(c);
    }

    /**
     * Adds an account log row for the current user; `type` and the signed amount are kept as
     * strings, and the description is left empty.
     */
    private void log(String type, String money, String time) {
        Store.AccountLog l = new Store.AccountLog();
        l.user_id = user.user_id;
        l.type = type;
        l.user_money = money;
        l.change_desc = "";
        l.change_time = time;
        server.store.account_log.add(l);
    }

    @Test
    public void j60_infoPagesLoadArticlesAndDownload() throws Exception {
        MainActivity main = meTab("13800000001");
        WEbbActivity article = tap(main, R.id.gzh, WEbbActivity.class);
        assertEquals("公众号", text(article, R.id.tv_title));
        // Each page's URL is fetched from the test server and its text checked.
        assertTrue(fetch(shadowOf((WebView) article.findViewById(R.id.web)).getLastLoadedUrl()).contains("关注公众号"));
        DownActivity down = tap(main, R.id.xz, DownActivity.class);
        String page = fetch(shadowOf((WebView) down.findViewById(R.id.web)).getLastLoadedUrl());
        // The download page must contain the store's version link, and the page `WEbbActivity2`
        // loads must match it exactly.
        assertTrue(page.contains(server.store.version.get("version_link")));
        WEbbActivity2 app = Robolectric.buildActivity(WEbbActivity2.class).setup().get();
        assertEquals(page, fetch(shadowOf((WebView) app.findViewById(R.id.web)).getLastLoadedUrl()));
    }
}
