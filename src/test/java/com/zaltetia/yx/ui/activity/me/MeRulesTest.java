/*
 * Drives screens reached from the Me tab through Robolectric to check how each one refuses or
 * branches. An incomplete form must show the prompt for its first empty field and leave the
 * server's store unchanged. A wrong old password keeps the stored password, and a certification
 * under review opens read-only. A question matching several answers lists them for picking, and
 * clearing one record list leaves the others intact. Every test starts with meTab, opens screens
 * with tap and uses waitFor until the screen's asynchronous requests have landed.
 */
package com.zaltetia.yx.ui.activity.me;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;
import com.zaltetia.yx.R;
import com.zaltetia.yx.ui.activity.Chat2Activity;
import com.zaltetia.yx.ui.activity.CollectionActivity;
import com.zaltetia.yx.ui.activity.FabulousActivity;
import com.zaltetia.yx.ui.activity.MainActivity;
import com.zaltetia.yx.ui.activity.ModifyPwdActivity;
import com.zaltetia.yx.ui.activity.SmrzActivity;
import com.zaltetia.yx.ui.activity.WEbbActivity3;
import java.util.Arrays;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import stubserver.MeApi;

/** The rules J46–J60 rest on: required fields, the old password, the certification lock, Q&A branches, clearing by record type. */
@RunWith(RobolectricTestRunner.class)
public class MeRulesTest extends MeTestBase {
    /**
     * Clicks the button and asserts the toast at once, without waiting, so it fits only checks the
     * screen decides before sending any request, such as empty-field prompts; toasts that follow a
     * server reply are awaited with waitFor instead.
     */
    private static void saveExpecting(Activity a, int button, String message) {
        a.findViewById(button).performClick();
        assertEquals(message, toast());
    }

    @Test
    public void addressNeedsNamePhoneLocatedPlaceAndDetail() {
        MyAddressActivity list = tap(meTab("13800000001"), R.id.rl_shdz, MyAddressActivity.class);
        // The add button is looked up inside row 0 of the address list, so the list must have
        // loaded before tapping it.
        waitFor(() -> row(list, R.id.recyclerView, 0).findViewById(R.id.tv_add) != null);
        AddAddressActivity add = tap(list, R.id.tv_add, AddAddressActivity.class);
        // The prompts come in a fixed order (name, phone, located place, detail), and each save is
        // refused at the first field still empty.
        saveExpecting(add, R.id.tv_save, "请输入联系人姓名");
        type(add, R.id.ed_lxrxm, "王五");
        saveExpecting(add, R.id.tv_save, "请输入联系电话");
        type(add, R.id.ed_lxdh, "13612345678");
        saveExpecting(add, R.id.tv_save, "请选择定位地址");
        add.findViewById(R.id.lldz).performClick();
        // The located place comes from a screen started for a result, answered here with city, lng
        // and lat extras, which fills the third required field and leaves only the detail address
        // missing.
        Intent asked = shadowOf(add).getNextStartedActivityForResult().intent;
        shadowOf(add).receiveResult(asked, Activity.RESULT_OK, new Intent().putExtra("city", "人民广场").putExtra("lng", "118.43").putExtra("lat", "35.01"));
        saveExpecting(add, R.id.tv_save, "请输入详细地址");
        // Waiting for an empty list would pass before any request could return, so the test idles
        // a fixed time and then checks that nothing was stored and the screen is still open.
        idle(300);
        assertTrue(server.store.addresses.isEmpty());
        assertFalse(add.isFinishing());
    }

    @Test
    public void wrongOldPasswordOrBlankFieldsChangeNothing() {
        ModifyPwdActivity pwd = tap(tap(meTab("13800000001"), R.id.iv_sz, SettingActivity.class), R.id.xgpwd, ModifyPwdActivity.class);
        // The old password is typed into the field with id phone; the three prompts follow old,
        // new, confirm order.
        saveExpecting(pwd, R.id.commit, "输入原登录密码");
        type(pwd, R.id.phone, "000000");
        saveExpecting(pwd, R.id.commit, "输入新登录密码");
        type(pwd, R.id.pwd, "654321");
        saveExpecting(pwd, R.id.commit, "确认新登录密码");
        type(pwd, R.id.pwd2, "654321");
        pwd.findViewById(R.id.commit).performClick();
        waitFor(() -> "原登录密码错误".equals(toast()));
        // The server refused the change, so the user keeps the password the login fixture gave.
        assertEquals("123456", user.password);
        assertFalse(pwd.isFinishing());
    }

    @Test
    public void certificationNeedsEveryFieldAndLocksWhileUnderReview() {
        MainActivity main = meTab("13800000001");
        SmrzActivity smrz = tap(tap(main, R.id.iv_sz, SettingActivity.class), R.id.smrenz, SmrzActivity.class);
        // An empty audit status means no certification record exists yet, so the form is editable
        // and the field checks can run.
        waitFor(() -> "".equals(smrz.getAudit_status()));
        saveExpecting(smrz, R.id.commit, "输入姓名");
        type(smrz, R.id.name, "王小明");
        saveExpecting(smrz, R.id.commit, "输入身份证号码");
        type(smrz, R.id.id_tv, "37130219900101123X");
        // With name and ID number filled, the front photo is the next required field, so no
        // request is sent yet.
        saveExpecting(smrz, R.id.commit, "身份证号正面照片不能为空");

        // Seeds a complete certification record and sets is_certification to 2, which the settings
        // screen shows as under review.
        MeApi.Cert cert = new MeApi.Cert();
        cert.real_name = "王小明";
        cert.idcard_num = "37130219900101123X";
        cert.idcard_front = cert.idcard_back = "http://media-bucket.example/uploads/1.jpg";
        MeApi.certs.put(user, cert);
        user.is_certification = "2";
        // Settings is opened again from the main screen so it reads the new status rather than the
        // earlier one.
        SettingActivity settings = tap(main, R.id.iv_sz, SettingActivity.class);
        waitFor(() -> "审核中".equals(text(settings, R.id.state)));
        SmrzActivity locked = tap(settings, R.id.smrenz, SmrzActivity.class);
        waitFor(() -> "王小明".equals(text(locked, R.id.name)));
        assertEquals(View.GONE, locked.findViewById(R.id.commit).getVisibility());
        assertFalse(locked.findViewById(R.id.id_tv).isEnabled());
        locked.findViewById(R.id.iv_sfz1).performClick();
        idle(200);
        // Robolectric records plain startActivity calls with request code -1, so draining every
        // recorded start and asserting -1 shows that tapping the photo opened no picker for a
        // result.
        for (ShadowActivity.IntentForResult r; (r = shadowOf(locked).getNextStartedActivityForResult()) != null; ) assertEquals(-1, r.requestCode);
    }

    @Test
    public void questionBlankRefusedOneAnswerShownSeveralListedToPick() throws Exception {
        Chat2Activity chat = tap(meTab("13800000001"), R.id.chart, Chat2Activity.class);
        saveExpecting(chat, R.id.save, "咨询问题不能为空");
        type(chat, R.id.zx, "退款");
        chat.findViewById(R.id.save).performClick();
        // The keyword matches two entries in the server's problem list, so the list shows two
        // rows.
        waitFor(() -> rows(chat, R.id.rv) == 2);
        assertEquals(View.VISIBLE, chat.findViewById(R.id.rv).getVisibility());
        assertEquals("【退款多久到账】", ((TextView) row(chat, R.id.rv, 1).findViewById(R.id.desc)).getText().toString());
        row(chat, R.id.rv, 1).performClick();
        Intent page = shadowOf(chat).getNextStartedActivity();
        assertEquals(WEbbActivity3.class.getName(), page.getComponent().getClassName());
        WEbbActivity3 web = Robolectric.buildActivity(WEbbActivity3.class, page).setup().get();
        // The WebView's URL is refetched from the test server by path and query, and the page must
        // hold the answer text.
        assertTrue(fetch(shadowOf((WebView) web.findViewById(R.id.web)).getLastLoadedUrl()).contains("1至3个工作日原路到账"));
        row(chat, R.id.rv, 0).performClick();
        // Tapping row 0 puts the content of problems entry 2 into the chat screen's own desc view
        // and hides the list, instead of opening a page.
        assertEquals(server.store.problems.get(2).get("content"), text(chat, R.id.desc));
        assertEquals(View.GONE, chat.findViewById(R.id.rv).getVisibility());
    }

    @Test
    public void clearEmptiesOnlyItsOwnRecordType() {
        MainActivity main = meTab("13800000001");
        // All four record lists get the same two ids, so a clear that touched the wrong list would
        // show up as a changed list.
        List<String> all = Arrays.asList("1", "2");
        user.favorite_goods.addAll(all);
        user.browse_goods.addAll(all);
        user.follow_shops.addAll(all);
        user.like_shops.addAll(all);
        FabulousActivity likes = tap(main, R.id.dz, FabulousActivity.class);
        waitFor(() -> rows(likes, R.id.rv) == 2);
        likes.findViewById(R.id.tv_right).performClick();
        confirm();
        waitFor(() -> rows(likes, R.id.rv) == 0);
        assertTrue(user.like_shops.isEmpty());
        // With the likes list now empty, a second tap on the clear button is refused on the spot
        // without a dialog.
        saveExpecting(likes, R.id.tv_right, "没有可清空数据");
        CollectionActivity fav = tap(main, R.id.sc, CollectionActivity.class);
        waitFor(() -> rows(fav, R.id.rv) == 2);
        fav.findViewById(R.id.tv_right).performClick();
        confirm();
        waitFor(() -> user.favorite_goods.isEmpty());
        // Browse history and followed shops must still hold both ids after likes and favourites
        // were cleared.
        assertEquals(Arrays.asList(all, all), Arrays.asList(user.browse_goods, user.follow_shops));
    }
}
