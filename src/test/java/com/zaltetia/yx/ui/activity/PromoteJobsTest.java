/*
 * Exercises the promotion tab and the screens it leads to for USER against the server's PromoteApi
 * and Store: dashboard figures and lists, the share poster, buying the promoter package, applying
 * as promoter, the invite list, gold-grain exchange, the lottery web page and its JavaScript
 * bridge, help tasks and turning commission into balance. Each test seeds promote() lists or user
 * fields first, then reaches a screen through extension or tab followed by follow. Assertions
 * cover both the views and the records the server keeps.
 */
package com.zaltetia.yx.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import com.zaltetia.yx.R;
import com.zaltetia.yx.util.MyJavascriptInterface;
import java.io.File;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.Map;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import stubserver.PromoteApi;
import stubserver.Store;

/** J69–J77: promotion dashboard, share poster, promoter package and application, invites, gold grains, lottery, help task, commission. */
@RunWith(RobolectricTestRunner.class)
public class PromoteJobsTest extends WalletPromoteTestBase {

    /**
     * Looks up the promotion data of this test's server on every call.
     */
    private PromoteApi promote() { return PromoteApi.of(server); }

    /** The promotion tab once the dashboard data has arrived. */
    private View extension(Store.User u) {
        // Waiting for the nickname means the dashboard reply has been applied before any figure is
        // read.
        View page = tab(R.id.tab_tg, R.id.fm_tg);
        waitFor(() -> text(page, R.id.name3897).equals(u.nickname));
        return page;
    }

    /**
     * Two invites have "1" as their second argument (5 this month, 2.5 in 2020) and one has "2" (8
     * this month): num99 reads 1 and num98 reads 2 for the one current-month row and the two rows
     * in all, num96 reads 5 + 2.5 = 7.50, and tg5 switches it to 8.00.
     */
    @Test
    public void j69DashboardShowsInviteFiguresListsAndHelp() {
        Store.User u = login(USER);
        String month = Store.now().substring(0, 7);
        promote().invites.add(new PromoteApi.Invite(u.user_id, "1", "2", month + "-02 10:00:00", 5));
        promote().invites.add(new PromoteApi.Invite(u.user_id, "1", "3", "2020-01-02 10:00:00", 2.5));
        promote().invites.add(new PromoteApi.Invite(u.user_id, "2", "1", month + "-03 10:00:00", 8));
        server.store.help.put("8", Map.of("id", "8", "name", "推广说明", "content", "邀请好友注册即得提成"));
        View page = extension(u);
        assertEquals("1", text(page, R.id.num99));
        assertEquals("2", text(page, R.id.num98));
        assertEquals("7.50", text(page, R.id.num96));
        View rv = page.findViewById(R.id.rv);
        shows(rv, "骑手老李");
        settle(); // the tab loads its figures twice; the lists are switched once both have arrived
        page.findViewById(R.id.tg5).performClick();
        assertEquals("8.00", text(page, R.id.num96));
        page.findViewById(R.id.tg55).performClick();
        shows(rv, "鲜果坊");
        page.findViewById(R.id.smm).performClick();
        // smm must open a dialog with the content of help entry "8".
        waitFor(() -> ShadowDialog.getLatestDialog() != null && find(dialog(), "邀请好友注册即得提成") != null);
    }

    @Test
    public void j70SharePosterCopiesLinkSavesPosterAndGrantsFreeCard() throws Exception {
        Store.User u = login(USER);
        View page = extension(u);
        page.findViewById(R.id.fxx3).performClick();
        ShareActivity share = follow(main(page), ShareActivity.class);
        // lj is tapped on each poll until getUrl3 is non-empty, because copying needs the share
        // link; the last tap leaves the "复制成功" toast.
        waitFor(() -> { share.findViewById(R.id.lj).performClick(); return !share.getUrl3().isEmpty(); });
        // The QR image is stored under /share/qr_ plus the user's id.
        assertNotNull(server.objects.get("/share/qr_" + u.user_id + ".png"));
        ClipboardManager clip = (ClipboardManager) share.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(server.url() + "/Api/UserShare/invite?code=" + u.invitation_code, clip.getText().toString());
        assertEquals("复制成功", toast());
        // The camera folder is made first, then the main looper's clock is moved 4 s ahead so work
        // scheduled on it can write share.png there.
        new File(Environment.getExternalStorageDirectory(), "DCIM/Camera").mkdirs();
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        assertTrue(new File(Environment.getExternalStorageDirectory(), "DCIM/Camera/share.png").exists());
        share.findViewById(R.id.tv_right).performClick();
        share.findViewById(R.id.wxq).performClick();
        // tv_right then wxq must leave exactly one card, of type "1", on the server.
        waitFor(() -> server.store.cards.size() == 1);
        assertEquals("1", server.store.cards.get(0).type);
    }

    /**
     * Starting from 100 with pay password 123456, buying finishes the pay screen, starts
     * PayScuessActivity and sets promoter_level "1"; the 12 left means 88 was taken.
     */
    @Test
    public void j71BuyPromoterPackageFromBalance() {
        Store.User u = login(USER);
        u.user_money = 100;
        u.pay_password = "123456";
        View page = extension(u);
        page.findViewById(R.id.buy88).performClick();
        PayDsActivity2 pay = follow(main(page), PayDsActivity2.class);
        waitFor(() -> text(pay, R.id.tv_ye).equals("（¥:100.00）"));
        pay.findViewById(R.id.btn).performClick();
        payPassword("123456");
        waitFor(() -> pay.isFinishing());
        assertEquals("购买成功", toast());
        assertEquals(PayScuessActivity.class.getName(), shadowOf(pay).getNextStartedActivity().getComponent().getClassName());
        assertEquals("1", u.promoter_level);
        assertEquals(12, u.user_money, 0);
    }

    /**
     * At promoter_level "1" buy88 only toasts "无需重复购买" and starts nothing.
     */
    @Test
    public void promoterPackageIsNotSoldTwice() {
        Store.User u = login(USER);
        u.promoter_level = "1";
        View page = extension(u);
        page.findViewById(R.id.buy88).performClick();
        assertEquals("无需重复购买", toast());
        assertEquals(null, shadowOf(main(page)).getNextStartedActivity());
    }

    /**
     * The region is picked province, city, district, street; the street gives region_code
     * 371302002 and "3个名额" left. The typed num1 "3" and num2 "5" show up as promoter_number_id and
     * wx_active_friend.
     */
    @Test
    public void j72ApplyToBecomePromoterThroughTheRegionPicker() {
        Store.User u = login(USER);
        u.is_certification = "1";
        View page = extension(u);
        page.findViewById(R.id.tgy).performClick();
        inDialog(R.id.ok2).performClick();
        PromoterActivity a = follow(main(page), PromoterActivity.class);
        a.findViewById(R.id.sqlx11).performClick();
        tapRow(a.findViewById(R.id.rv2), "乡镇级荣誉推广员");
        a.findViewById(R.id.qd).performClick();
        a.findViewById(R.id.adr).performClick();
        tapRow(a.findViewById(R.id.rv22), "山东省");
        tapRow(a.findViewById(R.id.rv22), "临沂市");
        tapRow(a.findViewById(R.id.rv22), "兰山区");
        tapRow(a.findViewById(R.id.rv22), "银雀山街道");
        waitFor(() -> text(a, R.id.me).equals("该地区还剩3个名额！"));
        assertEquals("山东省临沂市兰山区银雀山街道", text(a, R.id.adr));
        type(a, R.id.time, "晚上");
        type(a, R.id.num1, "3");
        type(a, R.id.sjs, "4");
        type(a, R.id.num2, "5");
        a.findViewById(R.id.commit).performClick();
        waitFor(() -> a.isFinishing());
        assertEquals("申请已提交，请等待审核", toast());
        PromoteApi.Application app = promote().applications.get(0);
        assertEquals("371302002", app.region_code);
        assertEquals("3", app.promoter_number_id);
        assertEquals("5", app.wx_active_friend);
    }

    /**
     * Uncertified, the dialog's "去认证" leads to SmrzActivity; once certified with an application
     * already stored for the user, the same tap only toasts "您的申请正在审核中".
     */
    @Test
    public void promoterStepChecksCertificationAndPendingApplication() {
        Store.User u = login(USER);
        View page = extension(u);
        page.findViewById(R.id.tgy).performClick();
        find(dialog(), "去认证").performClick();
        follow(main(page), SmrzActivity.class);

        u.is_certification = "1";
        PromoteApi.Application pending = new PromoteApi.Application();
        pending.user_id = u.user_id;
        promote().applications.add(pending);
        // extension is called again so its wait runs after the user's fields changed.
        page = extension(u);
        page.findViewById(R.id.tgy).performClick();
        waitFor(() -> "您的申请正在审核中".equals(toast()));
        assertEquals(null, shadowOf(main(page)).getNextStartedActivity());
    }

    /**
     * Each pass fills one more field, then taps commit, and the toast must name the next field
     * still missing; so the steps follow the order the form checks, and after the last pass only
     * the region is missing and nothing is stored.
     */
    @Test
    public void promoterApplicationRequiresEveryField() {
        login(USER);
        PromoterActivity a = Robolectric.buildActivity(PromoterActivity.class).setup().get();
        String[][] steps = {{"", "申请类型不能为空"}, {"type", "输入平时工作时间"}, {"time", "微信群输入数量"},
                {"num1", "输入时间数"}, {"sjs", "常联系微信群输入数量"}, {"num2", "请选择地区"}};
        for (String[] step : steps) {
            switch (step[0]) {
                case "type": a.findViewById(R.id.sqlx11).performClick(); tapRow(a.findViewById(R.id.rv2), "市级荣誉推广员"); break;
                case "time": type(a, R.id.time, "白天"); break;
                case "num1": type(a, R.id.num1, "2"); break;
                case "sjs": type(a, R.id.sjs, "3"); break;
                case "num2": type(a, R.id.num2, "4"); break;
                default:
            }
            a.findViewById(R.id.commit).performClick();
            assertEquals(step[1], toast());
        }
        assertTrue(promote().applications.isEmpty());
    }

    /**
     * An invite amount of 6 must show as "提成金额6.00元" in the list, titled "购家列表".
     */
    @Test
    public void j73InvitedUsersList() {
        Store.User u = login(USER);
        promote().invites.add(new PromoteApi.Invite(u.user_id, "1", "2", "2024-05-06 08:00:00", 6));
        View page = extension(u);
        page.findViewById(R.id.more90).performClick();
        BuyListActivity list = follow(main(page), BuyListActivity.class);
        assertEquals("购家列表", text(list, R.id.tv_title));
        shows(list.findViewById(R.id.rv), "骑手老李");
        shows(list.findViewById(R.id.rv), "提成金额6.00元");
    }

    /**
     * With 120 grains and a price of "100金粒", exchanging leaves 20 and one type "1" card, and the
     * log shows the exchange with "-100".
     */
    @Test
    public void j74ExchangeGoldGrainsForACardAndSeeTheLog() {
        Store.User u = login(USER);
        u.user_gold = 120;
        View page = extension(u);
        page.findViewById(R.id.line901).performClick();
        GoldenGrainActivity gold = follow(main(page), GoldenGrainActivity.class);
        waitFor(() -> text(gold, R.id.num).equals("120"));
        assertEquals("100金粒", text(gold, R.id.price1));
        gold.findViewById(R.id.duih1).performClick();
        dialog().findViewById(R.id.tvRight).performClick();
        waitFor(() -> text(gold, R.id.num).equals("20"));
        assertEquals("兑换成功", toast());
        assertEquals(20, u.user_gold);
        assertEquals("1", server.store.cards.get(0).type);
        gold.findViewById(R.id.mx).performClick();
        DetailedActivity log = follow(gold, DetailedActivity.class);
        View row = row(shows(log.findViewById(R.id.rv), "兑换购物免服务费卡"));
        assertNotNull(find(row, "-100"));
    }

    /**
     * At 0 grains the tap opens a dialog with srz_bt instead; at 50 the confirm reaches the
     * server, which answers "金粒不足" and changes neither the grains nor the cards.
     */
    @Test
    public void goldExchangeNeedsEnoughGrains() {
        Store.User u = login(USER);
        GoldenGrainActivity gold = Robolectric.buildActivity(GoldenGrainActivity.class).setup().get();
        waitFor(() -> text(gold, R.id.num).equals("0"));
        gold.findViewById(R.id.duih1).performClick();
        assertNotNull(dialog().findViewById(R.id.srz_bt));

        u.user_gold = 50;
        GoldenGrainActivity gold2 = Robolectric.buildActivity(GoldenGrainActivity.class).setup().get();
        waitFor(() -> text(gold2, R.id.num).equals("50"));
        gold2.findViewById(R.id.duih1).performClick();
        dialog().findViewById(R.id.tvRight).performClick();
        waitFor(() -> "金粒不足".equals(toast()));
        assertEquals(50, u.user_gold);
        assertTrue(server.store.cards.isEmpty());
    }

    /**
     * The lottery page loads the turntable URL with the user's token, and its HTML, fetched
     * straight from the server, must call injectedObject. The bridge is then called directly:
     * "lookup" starts the records screen and "share" starts ShareActivity.
     */
    @Test
    public void j75LotteryPageOpensRecordsAndShare() throws Exception {
        Store.User u = login(USER);
        PromoteApi.GameRecord won = new PromoteApi.GameRecord();
        won.id = "1";
        won.user_id = u.user_id;
        won.gift_name = "5金粒";
        promote().game_records.add(won);
        View page = extension(u);
        page.findViewById(R.id.line902).performClick();
        WebZlActivity2 lottery = follow(main(page), WebZlActivity2.class);
        // The WebView is taken as child 0 of ll rather than by an id.
        WebView web = (WebView) ((ViewGroup) lottery.findViewById(R.id.ll)).getChildAt(0);
        String url = shadowOf(web).getLastLoadedUrl();
        assertEquals(server.url() + "/index.php//Api/Public/turntable?token=" + u.token, url);
        String html = new String(new URL(url).openStream().readAllBytes(), StandardCharsets.UTF_8);
        assertTrue(html.contains("injectedObject.startFunction('lookup')"));
        MyJavascriptInterface js = (MyJavascriptInterface) shadowOf(web).getJavascriptInterface("injectedObject");
        js.startFunction("lookup");
        LotteryRecordActivity records = follow(lottery, LotteryRecordActivity.class);
        shows(records.findViewById(R.id.rv), "5金粒");
        js.startFunction("share");
        follow(lottery, ShareActivity.class);
    }

    /**
     * The dialog shows t2 first, with goods "1" and title "红富士苹果": gb closes it, opens the help
     * task page for record t2 and sets t2's is_participate to "1". A new dialog then shows t1,
     * "手工煎饼", and gb89 declines, leaving t1 at "0".
     */
    @Test
    public void j76HelpTaskJoinOpensTaskPageAndDeclineCloses() {
        Store.User u = login(USER);
        for (String id : new String[]{"t1", "t2"}) {
            PromoteApi.HelpTask t = new PromoteApi.HelpTask();
            t.id = id;
            t.user_id = u.user_id;
            t.from_user_id = "2";
            t.goods_id = id.equals("t2") ? "1" : "4";
            promote().help_tasks.add(t);
        }
        DialogHelpActivity help = Robolectric.buildActivity(DialogHelpActivity.class).setup().get();
        waitFor(() -> text(help, R.id.bt).equals("红富士苹果"));
        help.findViewById(R.id.gb).performClick();
        waitFor(() -> help.isFinishing());
        WebZlActivity task = follow(help, WebZlActivity.class);
        WebView web = (WebView) ((ViewGroup) task.findViewById(R.id.ll)).getChildAt(0);
        assertEquals(server.url() + "/Api/UserShare/helpTask?record_id=t2&token=" + u.token, shadowOf(web).getLastLoadedUrl());
        assertEquals("1", promote().help_tasks.get(1).is_participate);

        DialogHelpActivity next = Robolectric.buildActivity(DialogHelpActivity.class).setup().get();
        waitFor(() -> text(next, R.id.bt).equals("手工煎饼"));
        next.findViewById(R.id.gb89).performClick();
        waitFor(() -> next.isFinishing());
        assertEquals("0", promote().help_tasks.get(0).is_participate);
    }

    /**
     * 12.5 of commission on a balance of 10 becomes a balance of 22.5 and commission 0 after
     * confirming, logged as type "1" with "+12.50".
     */
    @Test
    public void j77CommissionMovesToBalance() {
        Store.User u = login(USER);
        u.popularize_money = 12.5;
        u.user_money = 10;
        View me = tab(R.id.tab_me, R.id.fm_me);
        waitFor(() -> text(me, R.id.price).equals("¥12.50"));
        me.findViewById(R.id.tcjj).performClick();
        assertNotNull(find(dialog(), "需要帮您转化提成金吗？"));
        dialog().findViewById(R.id.tvRight).performClick();
        waitFor(() -> "转化成功".equals(toast()));
        assertEquals(22.5, u.user_money, 0);
        assertEquals(0, u.popularize_money, 0);
        Store.AccountLog row = server.store.account_log.get(0);
        assertEquals("1", row.type);
        assertEquals("+12.50", row.user_money);
    }

    /**
     * With 0.00 of commission the tap opens the dialog with tv_cancel and no account log row is
     * written.
     */
    @Test
    public void noCommissionShowsTheStaticDialog() {
        login(USER);
        View me = tab(R.id.tab_me, R.id.fm_me);
        waitFor(() -> text(me, R.id.price).equals("¥0.00"));
        me.findViewById(R.id.tcjj).performClick();
        assertNotNull(dialog().findViewById(R.id.tv_cancel));
        assertTrue(server.store.account_log.isEmpty());
    }
}
