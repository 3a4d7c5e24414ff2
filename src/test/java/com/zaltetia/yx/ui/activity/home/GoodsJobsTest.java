/*
 * Drives the goods detail screen under Robolectric against data arranged in the test server's
 * store, checking what it shows, where its buttons lead, the favourite toggle, the spec and
 * quantity sheet, and the paged list of all comments. Each test first arranges the store
 * (comments, orders, shop status, a login), then builds the screen and waits for its content,
 * because the screen fills itself asynchronously. The feed, list and clock helpers come from
 * HomeJobsTest as static imports, while login, follow, idle, toast and waitFor are inherited from
 * AppTestBase.
 */
package com.zaltetia.yx.ui.activity.home;

import static com.zaltetia.yx.ui.activity.home.HomeJobsTest.clock;
import static com.zaltetia.yx.ui.activity.home.HomeJobsTest.home;
import static com.zaltetia.yx.ui.activity.home.HomeJobsTest.pull;
import static com.zaltetia.yx.ui.activity.home.HomeJobsTest.rows;
import static com.zaltetia.yx.ui.activity.home.HomeJobsTest.tapRow;
import static com.zaltetia.yx.ui.activity.home.HomeJobsTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import com.zaltetia.yx.AppTestBase;
import com.zaltetia.yx.R;
import com.zaltetia.yx.ui.activity.Chat2Activity;
import com.zaltetia.yx.ui.activity.MainActivity;
import com.zaltetia.yx.ui.activity.common.LookBigImgActivity;
import com.zaltetia.yx.ui.activity.login.LoginActivity;
import com.zaltetia.yx.ui.activity.shop.ConfirmOrderActivity;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import stubserver.Store;

/** J14–J17: goods detail, favourites, the spec and quantity sheet, all comments. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1400dp")
public class GoodsJobsTest extends AppTestBase {
    /**
     * Builds and sets up the screen for one goods id, then waits until tv_name has any text, the
     * sign that the detail response was applied, so callers can assert without a wait of their
     * own.
     */
    private static GoodsDetailActivity detail(String goodsId) {
        GoodsDetailActivity d = Robolectric.buildActivity(GoodsDetailActivity.class, new Intent().putExtra("goods_id", goodsId)).setup().get();
        waitFor(() -> ((TextView) d.findViewById(R.id.tv_name)).getText().length() > 0);
        return d;
    }

    private static String shown(Activity a, int id) { return ((TextView) a.findViewById(id)).getText().toString(); }

    /**
     * Adds a comment on goodsId by shop 1 and user 1, stamped with the store's current time;
     * nextId gives each call a fresh id, and with no pictures the picture list stays empty.
     */
    private void comment(String goodsId, String text, String... pictures) {
        Store.Comment c = new Store.Comment();
        c.comment_id = server.store.nextId();
        c.goods_id = goodsId;
        c.shop_id = "1";
        c.user_id = "1";
        c.content = text;
        c.add_time = Store.now();
        c.pictures.addAll(List.of(pictures));
        server.store.comments.add(c);
    }

    /**
     * The resource the favourite icon's drawable was created from, read through its shadow, so a
     * test can tell home_cp_icon_ysc from home_cp_icon_sc.
     */
    private static int icon(Activity a) {
        return shadowOf(((android.widget.ImageView) a.findViewById(R.id.iv_sc)).getDrawable()).getCreatedFromResId();
    }

    /** Taps spec value `item` of spec row `spec` in the sheet. */
    private static void choose(GoodsDetailActivity d, int spec, int item) {
        RecyclerView specs = d.findViewById(R.id.recyclerView3);
        // The sheet's spec list binds its rows after it opens, so the holder for row spec may not
        // exist yet.
        waitFor(() -> specs.findViewHolderForAdapterPosition(spec) != null);
        ViewGroup tags = specs.findViewHolderForAdapterPosition(spec).itemView.findViewById(R.id.flowlayout_gg);
        tags.getChildAt(item).performClick();
    }

    @Test
    public void detailFromHomeShowsGoodsCommentsTickerAndIconsLead() {
        Store.User u = login("13800000001");
        // Two comments are added before the screen opens; the detail later shows three comment
        // rows, with the last one added on top.
        comment("1", "第三条");
        comment("1", "第四条");
        MainActivity main = home();
        RecyclerView feed = main.findViewById(R.id.recyclerView);
        // Position 1 is the first goods of the feed, so more than one item must be present before
        // it is tapped.
        waitFor(() -> feed.getAdapter().getItemCount() > 1);
        // The detail is built from the very intent the feed row started, which checks that the
        // extras the feed passes are enough to load it.
        GoodsDetailActivity d = Robolectric.buildActivity(GoodsDetailActivity.class, tapRow(main, feed, 1)).setup().get();
        waitFor(() -> shown(d, R.id.tv_name).equals("红富士苹果"));
        assertEquals("¥12.80", shown(d, R.id.tv_price));
        assertEquals("销量:36", shown(d, R.id.tv_xl));
        assertEquals("240m", shown(d, R.id.tv_jl));
        RecyclerView comments = d.findViewById(R.id.recyclerView);
        assertEquals(3, comments.getAdapter().getItemCount());
        assertEquals("第四条", text(comments, 0, R.id.tv2));
        assertEquals(View.VISIBLE, d.findViewById(R.id.rl_xgtj).getVisibility());
        assertEquals("<p>红富士苹果</p>", shadowOf((android.webkit.WebView) d.findViewById(R.id.recyclerView2)).getLastLoadDataWithBaseURL().data);
        // Opening the detail while logged in records goods 1 in the user's browse_goods.
        assertEquals(List.of("1"), u.browse_goods);

        // After 5 s with no order in status 7 in the store, the ticker tv9009 is still empty; once
        // such an order exists and another 10 s pass, the screen has picked it up and shows its
        // goods name.
        clock(5000);
        idle(300);
        assertEquals("", shown(d, R.id.tv9009));
        Store.Order o = new Store.Order();
        o.order_status = "7";
        o.goods_name = "海南香蕉";
        o.user_name = "小李";
        o.use_time = "18";
        server.store.orders.add(o);
        clock(10000);
        waitFor(() -> shown(d, R.id.tv9009).contains("海南香蕉"));

        // iv_dp starts a screen carrying shop_id 1, iv_chart starts Chat2Activity, and iv_gwc
        // finishes the detail, after which the main screen shows its fm_shop fragment.
        d.findViewById(R.id.iv_dp).performClick();
        assertEquals("1", shadowOf(d).getNextStartedActivity().getStringExtra("shop_id"));
        d.findViewById(R.id.iv_chart).performClick();
        assertEquals(Chat2Activity.class.getName(), shadowOf(d).getNextStartedActivity().getComponent().getClassName());
        d.findViewById(R.id.iv_gwc).performClick();
        assertTrue(d.isFinishing());
        waitFor(() -> !main.getSupportFragmentManager().findFragmentById(R.id.fm_shop).isHidden());
    }

    @Test
    public void closedOrPublicisingShopHidesBuyButtons() {
        // Shop states 0, 1 and 2 pair by index with the words expected in tv_bd; each pass sets
        // the state in the store and opens a fresh screen, since the state is read when the detail
        // loads.
        String[] states = {"0", "1", "2"};
        String[] words = {"打烊中", "公示中", "闭店中"};
        for (int i = 0; i < 3; i++) {
            server.store.shop("1").put("shop_status", states[i]);
            GoodsDetailActivity d = detail("1");
            waitFor(() -> d.findViewById(R.id.tv_bd).getVisibility() == View.VISIBLE);
            assertEquals(words[i], shown(d, R.id.tv_bd));
            assertEquals(View.GONE, d.findViewById(R.id.tv_gm).getVisibility());
            assertEquals(View.GONE, d.findViewById(R.id.tv_gwc).getVisibility());
        }
    }

    @Test
    public void favouriteTogglesBothWaysAndNeedsLogin() {
        // Logged out, the favourite icon only sends the user to LoginActivity.
        GoodsDetailActivity out = detail("2");
        out.findViewById(R.id.iv_sc).performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(out).getNextStartedActivity().getComponent().getClassName());

        Store.User u = login("13800000001");
        GoodsDetailActivity d = detail("2");
        d.findViewById(R.id.iv_sc).performClick();
        waitFor(() -> "收藏成功".equals(toast()));
        assertEquals(List.of("2"), u.favorite_goods);
        assertEquals(R.mipmap.home_cp_icon_ysc, icon(d));
        // A second screen for the same goods loads the filled icon from the server, so the
        // favourite lives in the store and not only in the first screen.
        GoodsDetailActivity again = detail("2");
        waitFor(() -> icon(again) == R.mipmap.home_cp_icon_ysc);
        // Tapping again on the first screen removes the favourite and restores the empty icon.
        d.findViewById(R.id.iv_sc).performClick();
        waitFor(() -> "已取消收藏".equals(toast()));
        assertTrue(u.favorite_goods.isEmpty());
        assertEquals(R.mipmap.home_cp_icon_sc, icon(d));
    }

    @Test
    public void chosenSpecSetsPriceAndQuantityThenBuys() {
        login("13800000001");
        GoodsDetailActivity d = detail("1");
        // tv_gm opens the sheet rl; choosing value 1 of spec row 0 sets the sheet price to ¥24.00.
        d.findViewById(R.id.tv_gm).performClick();
        assertEquals(View.VISIBLE, d.findViewById(R.id.rl).getVisibility());
        choose(d, 0, 1);
        waitFor(() -> shown(d, R.id.tv_price2).equals("¥24.00"));
        // Two taps on iv_add raise the quantity from 1 to 3.
        d.findViewById(R.id.iv_add).performClick();
        d.findViewById(R.id.iv_add).performClick();
        assertEquals("3", shown(d, R.id.tv_count2));
        d.findViewById(R.id.tv_sure).performClick();
        Intent buy = shadowOf(d).getNextStartedActivity();
        assertEquals(ConfirmOrderActivity.class.getName(), buy.getComponent().getClassName());
        // The four extras are joined with spaces so one assert checks goods_id 1, type 0,
        // buy_number 3 and goods_spec 12 together.
        assertEquals("1 0 3 12", buy.getStringExtra("goods_id") + " " + buy.getStringExtra("type") + " "
                + buy.getStringExtra("buy_number") + " " + buy.getStringExtra("goods_spec"));
    }

    @Test
    public void everySpecMustBeChosenEmptyStockRefusesAndQuantityStaysWithinStock() {
        login("13800000001");
        GoodsDetailActivity d = detail("3");
        // Goods 3 has two spec rows and tv_gwc opens the same sheet; with only row 0 chosen,
        // iv_add is refused with the must-choose toast.
        d.findViewById(R.id.tv_gwc).performClick();
        choose(d, 0, 0);
        d.findViewById(R.id.iv_add).performClick();
        assertEquals("请选中规格参数", toast());
        // Value 1 of row 1 prices the pair at ¥12.90 and has no stock, so iv_add is refused with
        // the out-of-stock toast.
        choose(d, 1, 1);
        waitFor(() -> shown(d, R.id.tv_price2).equals("¥12.90"));
        d.findViewById(R.id.iv_add).performClick();
        assertEquals("库存不足", toast());
        choose(d, 0, 1);
        waitFor(() -> shown(d, R.id.tv_price2).equals("¥9.90"));
        // With row 0 switched to value 1 (¥9.90), four taps stop at 3, the stock of that pair, and
        // four taps of iv_d then stop at 1.
        for (int i = 0; i < 4; i++) d.findViewById(R.id.iv_add).performClick();
        assertEquals("3", shown(d, R.id.tv_count2));
        for (int i = 0; i < 4; i++) d.findViewById(R.id.iv_d).performClick();
        assertEquals("1", shown(d, R.id.tv_count2));
    }

    @Test
    public void allCommentsComeInPagesAndPictureOpensFullScreen() {
        // Eleven comments are added, the last one with two pictures; the first page holds 10 rows
        // with that one on top.
        for (int i = 0; i < 10; i++) comment("1", "评论" + i);
        comment("1", "有图", "Uploads/comment/9.png", "Uploads/comment/10.png");
        GoodsDetailActivity d = detail("1");
        d.findViewById(R.id.toComments).performClick();
        CommentsActivity all = follow(d, CommentsActivity.class);
        RecyclerView rv = all.findViewById(R.id.recyclerView);
        waitFor(() -> rows(rv) == 10);
        assertEquals("有图", text(rv, 0, R.id.comment_content));
        assertEquals("小王", text(rv, 0, R.id.nickname));
        pull(all.findViewById(R.id.refreshLayout), true);
        // Loading more brings 13 rows, two more than were added here, so the last row is a comment
        // already in the store.
        waitFor(() -> rows(rv) == 13);
        assertEquals("苹果很脆，很甜", text(rv, 12, R.id.comment_content));
        // Back at the top, row 0 must be laid out again before its inner picture list can be
        // reached; tapping picture 1 opens LookBigImgActivity with both paths and position 1.
        rv.scrollToPosition(0);
        idle(50);
        RecyclerView pictures = rv.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.recyclerView);
        pictures.findViewHolderForAdapterPosition(1).itemView.performClick();
        Intent big = shadowOf(all).getNextStartedActivity();
        assertEquals(LookBigImgActivity.class.getName(), big.getComponent().getClassName());
        assertEquals(List.of("Uploads/comment/9.png", "Uploads/comment/10.png"), big.getStringArrayListExtra("imgBeen"));
        assertEquals(1, big.getIntExtra("position", -1));
    }
}
