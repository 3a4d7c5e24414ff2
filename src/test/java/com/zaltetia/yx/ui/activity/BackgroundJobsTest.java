/*
 * Drives screens that react to things outside the app against the test server: the place picker
 * feeding the address form, the full-screen image pager, the task tab's help tip, push broadcasts
 * handed to the app's receiver, the push alias across login and logout, and WeChat pay responses
 * sent to the pay entry screen. Each test logs in through the inherited helpers, builds activities
 * with Robolectric, then runs the main looper with waitFor or idle until views or the server's
 * records change. The push and pay checks read started intents off the application's shadow, so
 * each read takes the next queued start in order.
 */
package com.zaltetia.yx.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;
import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.service.JPushMessageReceiver;
import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelpay.PayResp;
import com.zaltetia.yx.R;
import com.zaltetia.yx.bean.WxPayBean;
import com.zaltetia.yx.ui.activity.common.LookBigImgActivity;
import com.zaltetia.yx.ui.activity.me.AddAddressActivity;
import com.zaltetia.yx.ui.activity.me.SettingActivity;
import com.zaltetia.yx.wxapi.WXPayEntryActivity;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import stubserver.Store;

/** J103–J105 and the background parts: place picker, full-screen images, help tips, push messages, WeChat pay results. */
@RunWith(RobolectricTestRunner.class)
public class BackgroundJobsTest extends RiderTestBase {
    /** Sends the broadcast the push service sends for a notification that arrived or was tapped. */
    private static void push(String action, String extras, String title) {
        // The receiver gets the application and an intent that carries the extras JSON and the
        // title, as the push service would send them.
        JPushMessageReceiver.deliver(getApplication(), new Intent(action).putExtra(JPushInterface.EXTRA_EXTRA, extras)
                .putExtra(JPushInterface.EXTRA_TITLE, title));
        // A fixed idle instead of waitFor, because some pushes must start nothing and so give no
        // condition to wait on; the 100 ms lets work posted to the main looper run before the
        // caller checks.
        idle(100);
    }

    /**
     * Pops from the application's queue of started activities, so each call uses up one entry; it
     * gives null once the queue is empty, which the coupon test uses to show that a push started
     * nothing.
     */
    private static Intent nextStarted() { return shadowOf(getApplication()).getNextStartedActivity(); }

    /**
     * The address row is opened for a result, and its intent is replayed into a real
     * LocationMyActivity so the picker's result can be fed back by hand.
     */
    @Test
    public void placePickerSearchesAPlaceAndTheAddressFormSavesIt() {
        Store.User u = login("13800000001");
        AddAddressActivity add = Robolectric.buildActivity(AddAddressActivity.class).setup().get();
        add.findViewById(R.id.lldz).performClick();
        Intent pick = shadowOf(add).getNextStartedActivityForResult().intent;
        LocationMyActivity loc = Robolectric.buildActivity(LocationMyActivity.class, pick).setup().get();
        RecyclerView places = loc.findViewById(R.id.rv);
        // Reaches the first row of the initial place list before any search is typed.
        row(places, 0);
        EditText search = loc.findViewById(R.id.search_et);
        // A search with an empty field must be refused with the "搜索地点不能为空" toast.
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertEquals("搜索地点不能为空", toast());
        search.setText("火车站");
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // Tapping the row whose text is the searched name picks it and finishes the picker.
        rowShowing(places, R.id.text, "火车站").performClick();
        assertTrue(loc.isFinishing());
        // The picker's result intent is returned under the original request, and that fills tv_dz
        // with the place's address.
        shadowOf(add).receiveResult(pick, Activity.RESULT_OK, shadowOf(loc).getResultIntent());
        assertEquals("兰山区站前街1号", ((TextView) add.findViewById(R.id.tv_dz)).getText().toString());

        ((EditText) add.findViewById(R.id.ed_lxrxm)).setText("小王");
        ((EditText) add.findViewById(R.id.ed_lxdh)).setText("13800000001");
        ((EditText) add.findViewById(R.id.ed_dz)).setText("2号楼");
        add.findViewById(R.id.tv_save).performClick();
        // Saving posts the form; the stored coordinates 35.1021, 118.3603 differ from the device
        // fix of 35.012, 118.431 set at startup, so they must come from the picked place. Owner
        // and coordinates are compared as one string, so a failure shows all three values.
        waitFor(() -> !server.store.addresses.isEmpty());
        Store.Address a = server.store.addresses.get(0);
        assertEquals(u.user_id + " 35.1021 118.3603", a.user_id + " " + a.lat + " " + a.lng);
    }

    /**
     * Three images are served as one-byte objects under /uploads, and the pager gets their full
     * URLs with position 1, the middle one.
     */
    @Test
    public void fullScreenImagesOpenAtTheGivenPositionAndPage() {
        ArrayList<String> images = new ArrayList<>();
        for (String name : new String[] {"a", "b", "c"}) {
            server.objects.put("/uploads/" + name + ".png", new byte[] {1});
            images.add(server.url() + "/uploads/" + name + ".png");
        }
        Activity big = Robolectric.buildActivity(LookBigImgActivity.class,
                new Intent().putStringArrayListExtra("imgBeen", images).putExtra("position", 1)).setup().get();
        ViewPager pager = big.findViewById(R.id.vp_view);
        assertEquals(3, pager.getAdapter().getCount());
        assertEquals(1, pager.getCurrentItem());
        // A fake drag to the left by 80 % of the pager's width should turn one page; later(1000)
        // gives the settle time to end, so the current item goes from 1 to 2.
        pager.beginFakeDrag();
        pager.fakeDragBy(-pager.getWidth() * 0.8f);
        pager.endFakeDrag();
        later(1000);
        assertEquals(2, pager.getCurrentItem());
        big.findViewById(R.id.iv_finish).performClick();
        assertTrue(big.isFinishing());
    }

    /**
     * The help tip's body must equal the content of the server's help entry with id "5"; the wait
     * covers the dialog appearing only after its reply.
     */
    @Test
    public void helpTipShowsTheTextSavedForItsId() {
        MainActivity main = tab(R.id.tab_task);
        main.findViewById(R.id.smss).performClick();
        waitFor(() -> dialog() != null && dialog().findViewById(R.id.tv_title2) != null);
        assertEquals("任务说明", ((TextView) dialog().findViewById(R.id.tv_title2)).getText().toString());
        assertEquals(server.store.help.get("5").get("content"), ((TextView) dialog().findViewById(R.id.tv_title)).getText().toString());
    }

    @Test
    public void pushedNewOrderPlaysTheAlertAndTappingItOpensTheDeliveryOrders() {
        login("13800000002");
        List<Object> played = new ArrayList<>();
        // The provider records every data source a media player is given, so any alert sound
        // leaves an entry; each source reports a 1000 ms duration and no preparation delay.
        ShadowMediaPlayer.setMediaInfoProvider(source -> { played.add(source); return new ShadowMediaPlayer.MediaInfo(1000, 0); });
        MainActivity main = Robolectric.buildActivity(MainActivity.class, new Intent().putExtra("type9", 0)).setup().get();
        // A received type 30 push must set getType1 to 1 and play a sound; opening the same push
        // must start OrderListActivity.
        push(JPushInterface.ACTION_NOTIFICATION_RECEIVED, "{\"type\":30}", "新订单");
        assertEquals(1, main.getType1());
        assertTrue(!played.isEmpty());
        push(JPushInterface.ACTION_NOTIFICATION_OPENED, "{\"type\":30}", "新订单");
        assertEquals(OrderListActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    /**
     * Type 10 must start the coupon dialog and type 12 the help dialog, which gets the
     * notification title in its url extra. A received type 99 and an opened type 10 must start
     * nothing, so after them the queue is empty.
     */
    @Test
    public void pushedCouponAndHelpTaskOpenTheirDialogsAndOtherTypesDoNothing() {
        login("13800000001");
        push(JPushInterface.ACTION_NOTIFICATION_RECEIVED, "{\"type\":10}", "领取代金券");
        assertEquals(CouponDialogActivity.class.getName(), nextStarted().getComponent().getClassName());
        push(JPushInterface.ACTION_NOTIFICATION_RECEIVED, "{\"type\":12}", "帮帮任务");
        Intent help = nextStarted();
        assertEquals(DialogHelpActivity.class.getName(), help.getComponent().getClassName());
        assertEquals("帮帮任务", help.getStringExtra("url"));
        push(JPushInterface.ACTION_NOTIFICATION_RECEIVED, "{\"type\":99}", "其他");
        push(JPushInterface.ACTION_NOTIFICATION_OPENED, "{\"type\":10}", "领取代金券");
        assertNull(nextStarted());
    }

    /**
     * The alias is read from the "jpush" shared preferences: building MainActivity for user 2
     * stores "2", and logging out through settings and confirming removes it.
     */
    @Test
    public void pushAliasIsTheUserIdWhileLoggedInAndGoneAfterLogout() {
        login("13800000002");
        SharedPreferences push = getApplication().getSharedPreferences("jpush", 0);
        Robolectric.buildActivity(MainActivity.class, new Intent().putExtra("type9", 0)).setup();
        assertEquals("2", push.getString("alias", null));
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        settings.findViewById(R.id.tv_tczh).performClick();
        confirm();
        assertNull(push.getString("alias", null));
    }

    /**
     * A cancel response is replayed first, then a success: the cancel toasts and leaves the
     * recharge screen open, the success finishes it. The balance stays 0 and no account log row
     * appears, so the result is handled on the device alone.
     */
    @Test
    public void weChatPayResultReachesThePayScreenWithoutPayingOnTheServer() {
        Store.User u = login("13800000001");
        RechargeActivity recharge = Robolectric.buildActivity(RechargeActivity.class).setup().get();
        // The recharge screen is given the pay order carrying wx0001, the same id that fromWeChat
        // puts in each PayResp.
        recharge.setData2(new WxPayBean("wxapp", "n1", "Sign=WXPay", "p1", "wx0001", "s1", "1700000000"));
        for (int code : new int[] {BaseResp.ErrCode.ERR_USER_CANCEL, BaseResp.ErrCode.ERR_OK}) {
            Robolectric.buildActivity(WXPayEntryActivity.class, fromWeChat(code)).setup();
            if (code != BaseResp.ErrCode.ERR_OK) assertEquals("支付已取消", toast());
            assertEquals(code == BaseResp.ErrCode.ERR_OK, recharge.isFinishing());
        }
        assertEquals(0.0, u.user_money, 0);
        assertTrue(server.store.account_log.isEmpty());
    }

    /** The intent WeChat sends back to the app's pay entry screen with its PayResp (test code only). */
    private static Intent fromWeChat(int errCode) {
        // The PayResp is written into a bundle, together with a token entry, and sent through the
        // SDK to the app's own WXPayEntryActivity.
        PayResp resp = new PayResp();
        resp.errCode = errCode;
        resp.prepayId = "wx0001";
        Bundle b = new Bundle();
        resp.toBundle(b);
        b.putString("wx_token_key", "com.tencent.mm.openapi.token");
        MMessageActV2.Args args = new MMessageActV2.Args();
        Application app = getApplication();
        args.targetPkgName = app.getPackageName();
        args.targetClassName = WXPayEntryActivity.class.getName();
        args.content = "weixin://sendresp?appid=wxapp";
        args.bundle = b;
        // Under Robolectric the send only records a started activity instead of launching one;
        // nextStarted takes that intent so the caller can build the entry screen from it.
        MMessageActV2.send(app, args);
        return nextStarted();
    }
}
