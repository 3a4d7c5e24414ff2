/*
 * Covers the shop page and the merchant application under Robolectric with the stub server. The
 * shop tests view a shop's details, categories, goods, licence and messages, like and follow it,
 * check that both need login, and write a message with a photo. The application tests run the
 * two-step form reached from home, each step's field checks, and the state home shows afterwards.
 * Helpers act as the gallery picker by answering its start-for-result with one compressed temp
 * photo, count uploaded objects by key prefix, and pick rows in the choice popups. Tests seed and
 * inspect users and shops directly in server.store, so assertions see what the app sent to the
 * server as well as what the screen shows.
 */
package com.zaltetia.yx.ui.activity.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.PopupWindow;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;
import com.zaltetia.yx.AppTestBase;
import com.zaltetia.yx.R;
import com.zaltetia.yx.ui.activity.CgActivity;
import com.zaltetia.yx.ui.activity.LocationMyActivity;
import com.zaltetia.yx.ui.activity.MainActivity;
import com.zaltetia.yx.ui.activity.common.LookBigImgActivity;
import com.zaltetia.yx.ui.activity.login.LoginActivity;
import com.zaltetia.yx.ui.fragment.HomeFragment;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import stubserver.Store;

/** J21–J25: the shop page, liking and following a shop, leaving a message, applying to open a shop. */
@RunWith(RobolectricTestRunner.class)
public class ShopJobsTest extends AppTestBase {
    private static String text(Activity a, int id) { return ((TextView) a.findViewById(id)).getText().toString(); }

    private static void click(Activity a, int id) { a.findViewById(id).performClick(); }

    private static void type(Activity a, int id, String text) { ((EditText) a.findViewById(id)).setText(text); }

    /** The shop page as Home's shop list, goods detail and the order and follow lists open it. */
    private static ActivityController<ShopDetailActivity> openShop(String shopId) {
        // Opens the page with the shop id in the shop_id extra.
        ActivityController<ShopDetailActivity> c = Robolectric.buildActivity(ShopDetailActivity.class, new Intent().putExtra("shop_id", shopId)).setup();
        // Returns only once the shop name and at least one goods row have loaded, so callers can
        // read either one at once.
        waitFor(() -> text(c.get(), R.id.tv_shopname).length() > 0 && ((RecyclerView) c.get().findViewById(R.id.recyclerView2)).getAdapter().getItemCount() > 0);
        return c;
    }

    /** The row at pos of a list, laid out as on screen. */
    private static View row(RecyclerView rv, int pos) {
        // Forces a measure and layout at a fixed 720 by 2400 so the row at pos is bound. Without
        // it the holder can be null and the next call throws.
        rv.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2400, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 720, 2400);
        return rv.findViewHolderForAdapterPosition(pos).itemView;
    }

    /**
     * Reads the adapter's data list rather than its views, so counts do not depend on layout; the
     * list must use a BaseQuickAdapter.
     */
    private static List<?> rows(Activity a, int id) { return ((BaseQuickAdapter<?, ?>) ((RecyclerView) a.findViewById(id)).getAdapter()).getData(); }

    /** The gallery picker (playing its part): opened by the trigger, it hands back one compressed photo. */
    private File pick(Activity a, Runnable open) throws Exception {
        idle(850); // the picker ignores a second opening within 800 ms
        open.run();
        // The trigger must have started the picker for a result with request code 188; that same
        // intent is answered below.
        ShadowActivity.IntentForResult opened = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(188, opened.requestCode);
        File photo = File.createTempFile("photo", ".jpg");
        // Gives the temp file a small fixed body so the upload has content to send.
        Files.write(photo.toPath(), new byte[]{(byte) 0xFF, (byte) 0xD8, 1, 2, 3});
        LocalMedia media = new LocalMedia();
        media.setPath(photo.getPath());
        // The original and compressed paths both point at the file, and the entry is flagged
        // compressed, so whichever path the screen reads, it gets this photo.
        media.setCompressPath(photo.getPath());
        media.setCompressed(true);
        // putIntentResult packs the list the way the picker returns it, and it is delivered to the
        // screen as RESULT_OK.
        shadowOf(a).receiveResult(opened.intent, Activity.RESULT_OK, PictureSelector.putIntentResult(new ArrayList<>(List.of(media))));
        return photo;
    }

    /**
     * Counts stored objects whose key starts with prefix; after two uploads under /uploads/ it
     * returns 2.
     */
    private int uploads(String prefix) {
        int n = 0;
        for (String key : server.objects.keySet()) if (key.startsWith(prefix)) n++;
        return n;
    }

    @Test
    public void j21ShopPageShowsDetailCategoriesGoodsLicenceAndMessages() {
        ShopDetailActivity shop = openShop("1").get();
        assertEquals("联系电话：138****0003", text(shop, R.id.tv_dh));
        assertEquals("店铺地址：兰山区水果市场12号", text(shop, R.id.tv_address));
        RecyclerView cates = shop.findViewById(R.id.recyclerView1);
        assertEquals("水果生鲜", ((TextView) row(cates, 0).findViewById(R.id.add_title)).getText().toString());
        assertEquals(2, rows(shop, R.id.recyclerView2).size());
        // The second category narrows the goods list to its single item.
        row(cates, 1).findViewById(R.id.mRela).performClick();
        waitFor(() -> rows(shop, R.id.recyclerView2).size() == 1);
        assertEquals("鲜榨橙汁", ((TextView) row(shop.findViewById(R.id.recyclerView2), 0).findViewById(R.id.tv1)).getText().toString());

        assertEquals(View.VISIBLE, shop.findViewById(R.id.rl_yyzz).getVisibility());
        click(shop, R.id.iv_dpsjzp1);
        LookBigImgActivity big = follow(shop, LookBigImgActivity.class);
        // Tapping the licence image opens the big-image viewer with the shop's business_license as
        // the only entry in imgBeen.
        assertEquals(List.of(server.store.shop("1").get("business_license")), big.getIntent().getStringArrayListExtra("imgBeen"));

        click(shop, R.id.tv_ly);
        // With no messages, the messages tab shows its empty view and the write button.
        assertEquals(View.VISIBLE, shop.findViewById(R.id.nodata3).getVisibility());
        assertEquals(View.VISIBLE, shop.findViewById(R.id.tv_wyly).getVisibility());
    }

    @Test
    public void j22LikeThenUnlikeChangesTheCount() {
        Store.User u = login("13800000001");
        // Another user already likes shop 1, so the count starts at 1 and this user's like brings
        // it to 2.
        server.store.user("2").like_shops.add("1");
        ShopDetailActivity shop = openShop("1").get();
        assertEquals("1", text(shop, R.id.tv_like));
        click(shop, R.id.like90);
        waitFor(() -> "2".equals(text(shop, R.id.tv_like)));
        assertEquals(List.of("1"), u.like_shops);
        click(shop, R.id.like90);
        waitFor(() -> "1".equals(text(shop, R.id.tv_like)));
        assertTrue(u.like_shops.isEmpty());
        // A freshly opened page still reads 1, so the unlike reached the server and not just the
        // screen.
        assertEquals("1", text(openShop("1").get(), R.id.tv_like));
    }

    @Test
    public void j23FollowThenUnfollow() {
        Store.User u = login("13800000001");
        ShopDetailActivity shop = openShop("1").get();
        click(shop, R.id.iv_fav);
        waitFor(() -> "关注成功".equals(toast()));
        assertEquals(List.of("1"), u.follow_shops);
        // After following, the icon shows the followed image.
        assertEquals(R.mipmap.home_dp_icon_sc1, shadowOf(((android.widget.ImageView) shop.findViewById(R.id.iv_fav)).getDrawable()).getCreatedFromResId());
        click(shop, R.id.iv_fav);
        waitFor(() -> "已取消关注".equals(toast()));
        assertTrue(u.follow_shops.isEmpty());
    }

    @Test
    public void likeAndFollowAskALoggedOutUserToLogIn() {
        ShopDetailActivity shop = openShop("1").get();
        click(shop, R.id.like90);
        follow(shop, LoginActivity.class);
        click(shop, R.id.iv_fav);
        follow(shop, LoginActivity.class);
        // Neither tap reached the server for any user.
        for (Store.User u : server.store.users) assertTrue(u.like_shops.isEmpty() && u.follow_shops.isEmpty());
    }

    @Test
    public void j24LeaveAMessageWithAPhotoThatShowsOnTheShopPage() throws Exception {
        login("13800000001");
        ActivityController<ShopDetailActivity> page = openShop("1");
        ShopDetailActivity shop = page.get();
        click(shop, R.id.tv_ly);
        click(shop, R.id.tv_wyly);
        ToCommentActivity write = follow(shop, ToCommentActivity.class);
        type(write, R.id.ed_ly, "苹果很新鲜");
        // Messages are anonymous by default, as the blank-message test shows; this tap makes the
        // nickname show with the message.
        click(write, R.id.iv_nm);
        GridView grid = write.findViewById(R.id.mGridView);
        // Tapping the first grid cell is what opens the picker.
        pick(write, () -> grid.performItemClick(grid.getAdapter().getView(0, null, grid), 0, 0));
        // One pick brings the grid to two cells.
        waitFor(() -> grid.getAdapter().getCount() == 2);
        click(write, R.id.tv_tjly);
        waitFor(write::isFinishing);
        assertEquals("提交成功！", toast());
        // Exactly one object under /photo/ was uploaded for the message.
        assertEquals(1, uploads("/photo/"));

        // Cycling the page's lifecycle makes it reload its messages, which should now hold the new
        // one.
        page.pause().stop().restart().resume();
        waitFor(() -> rows(shop, R.id.recyclerView3).size() == 1);
        ShopMesDataBean msg = (ShopMesDataBean) rows(shop, R.id.recyclerView3).get(0);
        assertEquals("苹果很新鲜", msg.getContent());
        assertEquals("小王", msg.getNickname());
        assertTrue(msg.getPictures().get(0).contains("/photo/"));
        waitFor(() -> "留言(1)".equals(text(shop, R.id.tv_ly)));
    }

    @Test
    public void blankMessageIsRefusedAndAnAnonymousOneHidesTheName() {
        login("13800000001");
        ToCommentActivity write = Robolectric.buildActivity(ToCommentActivity.class, new Intent().putExtra("shop_id", "2")).setup().get();
        // Text of only spaces is refused with a toast, and the screen stays open.
        type(write, R.id.ed_ly, "   ");
        click(write, R.id.tv_tjly);
        assertEquals("请输入留言内容", toast());
        type(write, R.id.ed_ly, "煎饼好吃");
        click(write, R.id.tv_tjly);
        waitFor(write::isFinishing);
        ShopDetailActivity shop = openShop("2").get();
        waitFor(() -> rows(shop, R.id.recyclerView3).size() == 1);
        assertEquals("匿名用户", ((TextView) row(shop.findViewById(R.id.recyclerView3), 0).findViewById(R.id.nickName)).getText().toString());
    }

    /** Picks the row at pos in the popup the screen shows, then confirms. */
    private static void choose(int pos) {
        // Takes the newest popup the app has shown, picks the row and presses sure to confirm the
        // choice.
        PopupWindow pop = shadowOf(getApplication()).getLatestPopupWindow();
        row(pop.getContentView().findViewById(R.id.recyclerView), pos).performClick();
        pop.getContentView().findViewById(R.id.sure).performClick();
    }

    /** Opens the picker behind the trigger and chooses the row at pos once the popup with that title shows. */
    private static void choose(RuZhuActivity step1, int trigger, String title, int pos) {
        click(step1, trigger);
        // Both pickers use popups, so waiting for the matching title keeps the previous popup from
        // being used.
        waitFor(() -> shadowOf(getApplication()).getLatestPopupWindow() != null && title.equals(
                ((TextView) shadowOf(getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.title)).getText().toString()));
        choose(pos);
    }

    @Test
    public void j25ApplyToOpenAShopFromHome() throws Exception {
        Store.User u = login("13800000001");
        MainActivity main = Robolectric.buildActivity(MainActivity.class, new Intent().putExtra("type9", 0)).setup().get();
        HomeFragment home = (HomeFragment) main.getSupportFragmentManager().findFragmentById(R.id.fm_home);
        // Home must first report is_shop "0" so that the entry opens the form.
        waitFor(() -> "0".equals(home.is_shop()));
        main.findViewById(R.id.iv_rz).performClick();
        RuZhuActivity step1 = follow(main, RuZhuActivity.class);
        type(step1, R.id.ed_dpmc, "小王便利店");
        type(step1, R.id.ed_fzr, "王小明");
        type(step1, R.id.ed_phone, "13800000001");
        // Category row 1 yields the label asserted just below.
        choose(step1, R.id.tv_dplm, "店铺类目", 1);
        choose(step1, R.id.tv_splx, "商品类型", 0);
        // This choice makes the distance field required, as the refusal test shows.
        click(step1, R.id.tv_szps);
        type(step1, R.id.ed_psjl, "3");
        assertEquals("美食餐饮", text(step1, R.id.tv_dplm));
        waitFor(() -> "5".equals(step1.getMaxjl())); // the distance limit the server allows
        click(step1, R.id.next);
        // Submitting step one already sets the user's shop_apply to "1" on the server.
        waitFor(() -> "1".equals(u.shop_apply));
        RuZhuActivity2 step2 = follow(step1, RuZhuActivity2.class);
        int[] photos = {R.id.iv_sfz1, R.id.iv_sfz2, R.id.iv_sfz12, R.id.iv_dpsjzp};
        for (int i = 0; i < photos.length; i++) {
            int id = photos[i];
            // pick idles 850 ms first so that the picker's repeat guard does not swallow this
            // opening. Waiting for the nth upload before the next pick keeps the four uploads in
            // order.
            pick(step2, () -> click(step2, id));
            int n = i + 1;
            waitFor(() -> uploads("/uploads/") == n);
        }
        // shop_real_pic fills only after the last upload's response has been handled.
        waitFor(() -> !step2.getShop_real_pic().isEmpty());
        ((CheckBox) step2.findViewById(R.id.check2)).setChecked(true);
        click(step2, R.id.next);
        waitFor(step2::isFinishing);
        CgActivity done = follow(step2, CgActivity.class);
        assertEquals("提交成功！", text(done, R.id.tjcg));
        assertEquals("您是第3位入驻商家", text(done, R.id.sl));
        // Step one is finished as well, so going back does not return to the form.
        assertTrue(step1.isFinishing());
        assertEquals("2", u.shop_apply);

        // Once the application is pending, home reports "2". The entry then shows a waiting
        // dialog, and the loop drains every started intent to prove no form was opened.
        waitFor(() -> "2".equals(home.is_shop()));
        main.findViewById(R.id.iv_rz).performClick();
        Dialog waiting = ShadowDialog.getLatestDialog();
        assertTrue(waiting.isShowing() && waiting.findViewById(R.id.wtdfd) != null);
        for (Intent next; (next = shadowOf(main).getNextStartedActivity()) != null; ) {
            assertFalse(RuZhuActivity.class.getName().equals(next.getComponent().getClassName()));
        }
    }

    @Test
    public void stepOneRefusesMissingFieldsAndTooFarSelfDelivery() {
        Store.User u = login("13800000001");
        RuZhuActivity step1 = Robolectric.buildActivity(RuZhuActivity.class).setup().get();
        String[] refusals = {"请输入店铺名称", "请输入负责人", "请输入负责人电话"};
        int[] fields = {R.id.ed_dpmc, R.id.ed_fzr, R.id.ed_phone};
        // Each click is refused for the first empty field, and typing "x" fills it so the next
        // click reaches the next check: name, then person, then phone.
        for (int i = 0; i < refusals.length; i++) {
            click(step1, R.id.next);
            assertEquals(refusals[i], toast());
            type(step1, fields[i], "x");
        }
        click(step1, R.id.next);
        assertEquals("请选择店铺类目", toast());
        choose(step1, R.id.tv_dplm, "店铺类目", 0);
        click(step1, R.id.next);
        assertEquals("请选择商品类型", toast());
        choose(step1, R.id.tv_splx, "商品类型", 1);
        click(step1, R.id.tv_szps);
        click(step1, R.id.next);
        assertEquals("请输入配送距离", toast());
        // The value 6 is above the server's limit of 5 and is refused; 5 passes that check below.
        type(step1, R.id.ed_psjl, "6");
        waitFor(() -> "5".equals(step1.getMaxjl()));
        click(step1, R.id.next);
        assertEquals("配送距离过大", toast());
        type(step1, R.id.ed_psjl, "5");
        // tv_sjd chooses time-slot hours, which then require a time range.
        click(step1, R.id.tv_sjd);
        click(step1, R.id.next);
        assertEquals("请输入时间段", toast());
        idle(300);
        // No refused attempt reached the server, so shop_apply is still "0".
        assertEquals("0", u.shop_apply);
    }

    @Test
    public void stepTwoNeedsTheAgreementPhotosAndWithALicenceItsImagesAndAddress() throws Exception {
        Store.User u = login("13800000001");
        // The user is put in the state step one leaves behind. Step two takes step one's fields
        // from these extras; empty values are enough because only step two's own checks run here.
        u.shop_apply = "1";
        Intent extras = new Intent();
        for (String k : new String[]{"shop_name", "contacts_name", "user_mobile", "class_id", "product_type", "shipping_methods",
                "delivery_distance", "business_hour", "business_starttime", "business_endtime"}) extras.putExtra(k, "");
        RuZhuActivity2 step2 = Robolectric.buildActivity(RuZhuActivity2.class, extras).setup().get();
        click(step2, R.id.next);
        assertEquals("请勾选入驻协议", toast());
        ((CheckBox) step2.findViewById(R.id.check2)).setChecked(true);
        click(step2, R.id.next);
        assertEquals("请上传身份证正面照", toast());
        for (int id : new int[]{R.id.iv_sfz1, R.id.iv_sfz2, R.id.iv_sfz12, R.id.iv_dpsjzp}) pick(step2, () -> click(step2, id));
        waitFor(() -> uploads("/uploads/") == 4);

        // Choosing to have a licence adds a second agreement box and the licence images to the
        // required fields.
        click(step2, R.id.iv_sfyyzz);
        click(step2, R.id.next);
        assertEquals("请勾选入驻协议", toast());
        ((CheckBox) step2.findViewById(R.id.check)).setChecked(true);
        click(step2, R.id.next);
        assertEquals("请上传营业执照", toast());
        pick(step2, () -> row(step2.findViewById(R.id.mGridView), 0).performClick());
        // The licence pick is the fifth upload, and the grid then holds two entries.
        waitFor(() -> uploads("/uploads/") == 5 && rows(step2, R.id.mGridView).size() == 2);
        click(step2, R.id.next);
        assertEquals("请选择地址", toast());
        // The refused attempts sent no application.
        assertEquals("1", u.shop_apply);

        click(step2, R.id.ll_dz);
        ShadowActivity.IntentForResult place = shadowOf(step2).getNextStartedActivityForResult();
        // The address picker is built from the intent step two started for a result. Its first row
        // is tapped, and its result intent is fed back to step two.
        LocationMyActivity picker = Robolectric.buildActivity(LocationMyActivity.class, place.intent).setup().get();
        waitFor(() -> rows(picker, R.id.rv).size() > 0);
        row(picker.findViewById(R.id.rv), 0).performClick();
        shadowOf(step2).receiveResult(place.intent, Activity.RESULT_OK, shadowOf(picker).getResultIntent());
        // The address label no longer shows its placeholder.
        assertFalse(text(step2, R.id.adress2).equals("选择店铺地址"));
        click(step2, R.id.next);
        waitFor(() -> "2".equals(u.shop_apply));
    }
}
