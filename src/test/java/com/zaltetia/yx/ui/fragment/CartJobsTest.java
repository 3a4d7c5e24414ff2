/*
 * Tests the cart tab of MainActivity (listing, selection, quantity, deletion) and adding to the
 * cart from the goods detail sheet, against the stub store. cart() seeds rows as mutable maps that
 * the stub server updates in place, so tests assert on those same maps after clicking. openCart
 * and sheet bring a screen up and wait until its data has arrived; row, item and clickText then
 * reach views by child index or shown text. OrderJobsTest reuses cart, openCart, sheet and
 * clickText.
 */
package com.zaltetia.yx.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import com.zaltetia.yx.AppTestBase;
import com.zaltetia.yx.R;
import com.zaltetia.yx.ui.activity.MainActivity;
import com.zaltetia.yx.ui.activity.home.GoodsDetailActivity;
import java.util.HashMap;
import java.util.Map;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import stubserver.Store;

/** J26–J30: the cart tab (view, select, quantity, delete) and adding to it from the goods detail. */
@RunWith(RobolectricTestRunner.class)
public class CartJobsTest extends AppTestBase {
    /** Puts a row in the user's cart as the server keeps it. */
    public static Map<String, String> cart(Store.User u, String cartId, String goodsId, String spec, int n, String selected) {
        // Copies into a HashMap because Map.of is immutable and the server writes is_selected and
        // buy_number into the row. All values are strings; spec is "" for goods without specs.
        Map<String, String> row = new HashMap<>(Map.of("cart_id", cartId, "goods_id", goodsId, "spec_key", spec,
                "buy_number", String.valueOf(n), "is_selected", selected));
        u.cart.add(row);
        return row;
    }

    /** MainActivity, tab 3, once the cart list has arrived with the given number of shops. */
    public static ShopFragment openCart(int shops) {
        MainActivity main = Robolectric.buildActivity(MainActivity.class, new Intent().putExtra("type9", 0)).setup().get();
        // Clicks the cart tab's container, which switches MainActivity to the cart fragment.
        main.findViewById(R.id.tab_shop).findViewById(R.id.tab_btn_container).performClick();
        ShopFragment shop = (ShopFragment) main.getSupportFragmentManager().findFragmentById(R.id.fm_shop);
        // An empty list is also the state before loading. For zero shops, the wait therefore also
        // requires the adapter's empty view to be set.
        waitFor(() -> !shop.isHidden() && shop.getAdapter().getData().size() == shops && (shops > 0 || shop.getAdapter().getEmptyView() != null));
        // Lets the rows lay out so that getChildAt finds them.
        idle(100);
        return shop;
    }

    /**
     * getChildAt counts laid-out children, so i is the on-screen shop row. This holds for these
     * short lists.
     */
    static View row(ShopFragment shop, int i) { return ((RecyclerView) shop.getView().findViewById(R.id.recyclerView)).getChildAt(i); }

    /**
     * Item j of shop row i, taken from the row's nested recycler_view.
     */
    static View item(ShopFragment shop, int i, int j) { return ((RecyclerView) row(shop, i).findViewById(R.id.recycler_view)).getChildAt(j); }

    static String text(View root, int id) { return ((TextView) root.findViewById(id)).getText().toString(); }

    /** Clicks the first view under root that shows this text. */
    public static boolean clickText(View root, String text) {
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) return root.performClick();
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) if (clickText(((ViewGroup) root).getChildAt(i), text)) return true;
        }
        return false;
    }

    /**
     * Only row 501 is selected, so the total is 2 × 12.80 = ¥25.60 for goods 1 with spec 11.
     */
    @Test
    public void j26CartShowsShopsItemsAndSelectedTotal() {
        Store.User u = login("13800000001");
        cart(u, "501", "1", "11", 2, "1");
        cart(u, "502", "4", "", 1, "0");
        ShopFragment shop = openCart(2);
        assertEquals("鲜果坊", text(row(shop, 0), R.id.tv_title));
        assertEquals("老街小吃", text(row(shop, 1), R.id.tv_title));
        assertEquals("重量:500g", text(item(shop, 0, 0), R.id.ggxh));
        assertEquals("2", text(item(shop, 0, 0), R.id.tv_count));
        assertEquals("¥25.60", text(shop.getView(), R.id.sumprice));
    }

    /**
     * With no rows, the checkout bar rl_js is gone and edit mode is refused. The empty view's tv2
     * hides the cart and shows the home fragment.
     */
    @Test
    public void j26EmptyCartShowsEmptyViewWhoseButtonGoesHomeAndRefusesEditing() {
        login("13800000001");
        ShopFragment shop = openCart(0);
        assertEquals(View.GONE, shop.getView().findViewById(R.id.rl_js).getVisibility());
        shop.getView().findViewById(R.id.tv_right).performClick();
        assertEquals("没有可编辑商品", toast());
        shop.getAdapter().getEmptyView().findViewById(R.id.tv2).performClick();
        waitFor(() -> shop.isHidden() && !shop.requireActivity().getSupportFragmentManager().findFragmentById(R.id.fm_home).isHidden());
    }

    /**
     * Selection changes write is_selected on the server and update the total.
     */
    @Test
    public void j27SelectItemThenAllThenShopChangesServerFlagsAndTotal() {
        Store.User u = login("13800000001");
        Map<String, String> a = cart(u, "501", "1", "11", 2, "1");
        Map<String, String> b = cart(u, "502", "4", "", 1, "0");
        ShopFragment shop = openCart(2);
        // Selecting 502 adds ¥7.00, giving 25.60 + 7.00 = 32.60.
        item(shop, 1, 0).findViewById(R.id.iv).performClick();
        waitFor(() -> "¥32.60".equals(text(shop.getView(), R.id.sumprice)));
        assertEquals("1", b.get("is_selected"));
        // With both rows selected, iv_qx clears them all.
        shop.getView().findViewById(R.id.iv_qx).performClick();
        waitFor(() -> "¥0.00".equals(text(shop.getView(), R.id.sumprice)));
        assertEquals("0", a.get("is_selected"));
        assertEquals("0", b.get("is_selected"));
        idle(100);
        // The shop-level check of shop row 1 selects only that shop's item, which gives ¥7.00.
        row(shop, 1).findViewById(R.id.iv).performClick();
        waitFor(() -> "¥7.00".equals(text(shop.getView(), R.id.sumprice)));
        assertEquals("0", a.get("is_selected"));
        assertEquals("1", b.get("is_selected"));
    }

    /**
     * Plus raises 501 from 2 to 3, giving 3 × 12.80 + 7.00 = 45.40. Minus on 502, already at 1,
     * leaves it at 1. Minus on 501 brings it back to 32.60.
     */
    @Test
    public void j28QuantityPlusAndMinusSaveOnServerAndMinusStopsAtOne() {
        Store.User u = login("13800000001");
        Map<String, String> a = cart(u, "501", "1", "11", 2, "1");
        Map<String, String> b = cart(u, "502", "4", "", 1, "1");
        ShopFragment shop = openCart(2);
        item(shop, 0, 0).findViewById(R.id.iv_add).performClick();
        waitFor(() -> "3".equals(text(item(shop, 0, 0), R.id.tv_count)));
        assertEquals("3", a.get("buy_number"));
        assertEquals("¥45.40", text(shop.getView(), R.id.sumprice));
        item(shop, 1, 0).findViewById(R.id.iv_d).performClick();
        // Gives a stray request time before checking that 502 is still at 1.
        idle(300);
        assertEquals("1", b.get("buy_number"));
        item(shop, 0, 0).findViewById(R.id.iv_d).performClick();
        waitFor(() -> "¥32.60".equals(text(shop.getView(), R.id.sumprice)));
        assertEquals("2", a.get("buy_number"));
    }

    /**
     * In edit mode tv_right reads 完成 and cancle deletes. With nothing selected it only shows a
     * toast. After selecting 501, it asks for confirmation and then removes just that row.
     */
    @Test
    public void j29DeleteSelectedInEditModeAfterConfirm() {
        Store.User u = login("13800000001");
        cart(u, "501", "1", "11", 2, "0");
        Map<String, String> b = cart(u, "502", "4", "", 1, "0");
        ShopFragment shop = openCart(2);
        shop.getView().findViewById(R.id.tv_right).performClick();
        assertEquals("完成", text(shop.getView(), R.id.tv_right));
        shop.getView().findViewById(R.id.cancle).performClick();
        assertEquals("请选中在删除", toast());
        item(shop, 0, 0).findViewById(R.id.iv).performClick();
        waitFor(() -> "¥25.60".equals(text(shop.getView(), R.id.sumprice)));
        shop.getView().findViewById(R.id.cancle).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("确定要删除吗?", ((TextView) dialog.findViewById(R.id.tv_title)).getText().toString());
        dialog.findViewById(R.id.tvRight).performClick();
        waitFor(() -> shop.getAdapter().getData().size() == 1);
        assertEquals(1, u.cart.size());
        assertTrue(u.cart.contains(b));
        assertEquals("¥0.00", text(shop.getView(), R.id.sumprice));
    }

    /** Opens the goods detail, its sheet with the button given, and picks the spec items at these positions. */
    public static GoodsDetailActivity sheet(String goodsId, int button, int... items) {
        GoodsDetailActivity d = Robolectric.buildActivity(GoodsDetailActivity.class, new Intent().putExtra("goods_id", goodsId)).setup().get();
        // Waits until the sheet's button is visible and the goods name has loaded before clicking.
        waitFor(() -> d.findViewById(button).getVisibility() == View.VISIBLE && !text(d.getWindow().getDecorView(), R.id.tv_name).isEmpty());
        d.findViewById(button).performClick();
        idle(100);
        RecyclerView specs = d.findViewById(R.id.recyclerView3);
        for (int i = 0; i < items.length; i++) {
            ((ViewGroup) specs.getChildAt(i).findViewById(R.id.flowlayout_gg)).getChildAt(items[i]).performClick();
        }
        // Matches while the stock count is "" or "0", so this waits for the spec's stock to
        // arrive.
        waitFor(() -> !d.getStore_count().matches("0?"));
        return d;
    }

    /**
     * Adds goods 1 with its first spec item at quantity 2, stored as spec key "11". The cart badge
     * then counts one row. Adding the same spec again adds into that row, 2 + 2 = 4, instead of
     * making a second row.
     */
    @Test
    public void j30AddToCartFromGoodsDetailMergesSameSpecAndRefreshesCount() {
        Store.User u = login("13800000001");
        GoodsDetailActivity d = sheet("1", R.id.tv_gwc, 0);
        d.findViewById(R.id.iv_add).performClick();
        d.findViewById(R.id.tv_sure).performClick();
        waitFor(() -> "加入购物车成功".equals(toast()));
        waitFor(() -> "1".equals(text(d.getWindow().getDecorView(), R.id.tv_gwcsum)));
        assertEquals(1, u.cart.size());
        assertEquals("11", u.cart.get(0).get("spec_key"));
        assertEquals("2", u.cart.get(0).get("buy_number"));
        d.findViewById(R.id.tv_gwc).performClick();
        ((ViewGroup) ((RecyclerView) d.findViewById(R.id.recyclerView3)).getChildAt(0).findViewById(R.id.flowlayout_gg)).getChildAt(0).performClick();
        idle(300);
        d.findViewById(R.id.tv_sure).performClick();
        waitFor(() -> "4".equals(u.cart.get(0).get("buy_number")));
        assertEquals(1, u.cart.size());
    }

    /**
     * User 13800000003 is refused by both the cart and buy sheets for goods 1, so nothing is
     * stored or started. Then another user's row of 20 at spec 12 is refused by plus with 库存不足.
     * The count stays 20 and the total stays 20 × 24.00 = ¥480.00.
     */
    @Test
    public void ownGoodsAreRefusedAndQuantityBeyondStockKeepsTheCount() {
        Store.User owner = login("13800000003");
        GoodsDetailActivity d = sheet("1", R.id.tv_gwc, 0);
        d.findViewById(R.id.tv_sure).performClick();
        assertEquals("不能购买自己商品", toast());
        d.findViewById(R.id.tv_gm).performClick();
        d.findViewById(R.id.tv_sure).performClick();
        assertEquals("不能购买自己商品", toast());
        idle(300);
        assertTrue(owner.cart.isEmpty());
        assertEquals(null, org.robolectric.Shadows.shadowOf(d).getNextStartedActivity());

        Store.User u = login("13800000001");
        Map<String, String> a = cart(u, "501", "1", "12", 20, "1");
        ShopFragment shop = openCart(1);
        item(shop, 0, 0).findViewById(R.id.iv_add).performClick();
        waitFor(() -> "库存不足".equals(toast()));
        assertEquals("20", a.get("buy_number"));
        assertEquals("20", text(item(shop, 0, 0), R.id.tv_count));
        assertEquals("¥480.00", text(shop.getView(), R.id.sumprice));
    }
}
