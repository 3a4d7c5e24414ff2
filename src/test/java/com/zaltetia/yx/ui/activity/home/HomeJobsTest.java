/*
 * Drives MainActivity's home tab against the test server's store: the goods feed with paging and
 * refresh, the category tabs, the goods and shops toggle, and the banner. It also holds static
 * helpers that GoodsJobsTest imports: building the main screen, reading or tapping a row after
 * scrolling it into view, pulling a SmartRefreshLayout, counting adapter data, and letting the
 * main looper's clock run. Lists load asynchronously, so the tests wait on item counts before each
 * assert.
 */
package com.zaltetia.yx.ui.activity.home;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.zaltetia.yx.AppTestBase;
import com.zaltetia.yx.R;
import com.zaltetia.yx.ui.activity.MainActivity;
import java.util.HashMap;
import java.util.Map;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** J10, J11: the home tab's feed and banner. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1400dp")
public class HomeJobsTest extends AppTestBase {
    /**
     * Starts MainActivity with extra type9 set to 0, which opens it on the home tab.
     */
    static MainActivity home() {
        return Robolectric.buildActivity(MainActivity.class, new Intent().putExtra("type9", 0)).setup().get();
    }

    /** Taps row `position` of a list (a header counts as a row) and returns the screen it starts. */
    static Intent tapRow(Activity a, RecyclerView rv, int position) {
        // A RecyclerView keeps holders only for laid-out positions, so the row is scrolled into
        // view and the main looper idled before its holder is looked up; without this an
        // off-screen position gives null.
        rv.scrollToPosition(position);
        idle(50);
        rv.findViewHolderForAdapterPosition(position).itemView.performClick();
        // Takes the next started intent off the shadow's queue, so a second call does not see it
        // again; null when the tap started nothing.
        return shadowOf(a).getNextStartedActivity();
    }

    static String text(RecyclerView rv, int position, int id) {
        rv.scrollToPosition(position);
        idle(50);
        return ((TextView) rv.findViewHolderForAdapterPosition(position).itemView.findViewById(id)).getText().toString();
    }

    /** The user pulls the list down (refresh) or up (more): the layout plays the pull and hands it to the screen. */
    static void pull(SmartRefreshLayout layout, boolean up) {
        // Both calls play the pull animation on the main looper; 3 s of clock let it end and reach
        // the screen's listener, while the reply may come later, so callers wait on counts.
        if (up) layout.autoLoadMore();
        else layout.autoRefresh();
        clock(3000);
    }

    /** The rows a list's adapter holds (its empty view is no row). */
    static int rows(RecyclerView rv) {
        // getData counts only data items, unlike getItemCount, which also counts a header; the
        // feed with one header and 10 goods gives 11 items.
        return ((com.chad.library.adapter.base.BaseQuickAdapter<?, ?>) rv.getAdapter()).getData().size();
    }

    /** Lets ms of the device clock pass (animations, delayed posts). */
    static void clock(long ms) {
        // Advances the paused main looper's clock by ms and runs every task due within it.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(ms));
    }

    /** Eleven more goods in the first category, so that its list has a second page. */
    void addBananas() {
        for (int i = 0; i < 11; i++) {
            // Each copy starts from goods 2's map, keeping its category and other fields, and gets
            // ids 100 to 1010 and names 香蕉0 to 香蕉10.
            Map<String, String> g = new HashMap<>(server.store.goods(String.valueOf(2)));
            g.put("goods_id", "10" + i);
            g.put("goods_name", "香蕉" + i);
            server.store.goods.add(g);
        }
    }

    @Test
    public void feedPagesRefreshesSwitchesCategoryAndShopsAndOpensItems() {
        addBananas();
        MainActivity main = home();
        RecyclerView rv = main.findViewById(R.id.recyclerView);
        SmartRefreshLayout refresh = main.findViewById(R.id.refreshLayout90);
        // Eleven items are the header and the first page of 10 goods; loading more adds the last 3
        // of the category's 13 goods, giving 14, with 香蕉10 at position 13.
        waitFor(() -> rv.getAdapter().getItemCount() == 11);
        assertEquals("红富士苹果", text(rv, 1, R.id.goods_name));
        assertEquals("月售36", text(rv, 1, R.id.show_count));
        pull(refresh, true);
        waitFor(() -> rv.getAdapter().getItemCount() == 14);
        assertEquals("香蕉10", text(rv, 13, R.id.goods_name));
        // A refresh drops back to page one, 11 items.
        pull(refresh, false);
        waitFor(() -> rv.getAdapter().getItemCount() == 11);
        // The regex strips the Bundle's text before the first brace and from the closing brace on,
        // so the assert checks that goods_id=1 is the intent's only extra.
        assertEquals("goods_id=1", tapRow(main, rv, 1).getExtras().toString().replaceAll(".*\\{|\\}.*", ""));

        rv.scrollToPosition(0);
        idle(50);
        ViewGroup tabs = main.findViewById(R.id.ll_title);
        // The second category tab lists the header and two goods; ll2 then switches the list to
        // shops, the header and one shop.
        tabs.getChildAt(1).performClick();
        waitFor(() -> rv.getAdapter().getItemCount() == 3);
        assertEquals("鲜榨橙汁", text(rv, 1, R.id.goods_name));

        main.findViewById(R.id.ll2).performClick();
        waitFor(() -> rv.getAdapter().getItemCount() == 2 && "鲜果坊".equals(text(rv, 1, R.id.goods_name)));
        Intent shop = tapRow(main, rv, 1);
        assertEquals(ShopDetailActivity.class.getName(), shop.getComponent().getClassName());
        assertEquals("1", shop.getStringExtra("shop_id"));
    }

    @Test
    public void goodsShopsToggleStartsAtPageOneAndListsTheHighlightedCategory() {
        addBananas();
        MainActivity main = home();
        RecyclerView rv = main.findViewById(R.id.recyclerView);
        waitFor(() -> rv.getAdapter().getItemCount() == 11);
        pull(main.findViewById(R.id.refreshLayout90), true);
        waitFor(() -> rv.getAdapter().getItemCount() == 14);
        main.findViewById(R.id.ll2).performClick();
        waitFor(() -> rv.getAdapter().getItemCount() == 2 && "鲜果坊".equals(text(rv, 1, R.id.goods_name)));

        // Back on goods after paging, the list shows 11 items, so the toggle reloads from page
        // one.
        main.findViewById(R.id.ll1).performClick();
        waitFor(() -> rv.getAdapter().getItemCount() == 11);
        ((ViewGroup) main.findViewById(R.id.ll_title)).getChildAt(1).performClick();
        waitFor(() -> rv.getAdapter().getItemCount() == 3);
        main.findViewById(R.id.ll2).performClick();
        waitFor(() -> rv.getAdapter().getItemCount() == 2);
        // After choosing the second category, visiting shops and coming back, the list is still
        // that category, and only its tab shows add_line.
        main.findViewById(R.id.ll1).performClick();
        waitFor(() -> rv.getAdapter().getItemCount() == 3 && "鲜榨橙汁".equals(text(rv, 1, R.id.goods_name)));
        ViewGroup tabs = main.findViewById(R.id.ll_title);
        assertEquals(android.view.View.VISIBLE, tabs.getChildAt(1).findViewById(R.id.add_line).getVisibility());
        assertEquals(android.view.View.INVISIBLE, tabs.getChildAt(0).findViewById(R.id.add_line).getVisibility());
    }

    @Test
    public void bannerOpensByTypeGoodsLinkOrServerPage() {
        MainActivity main = home();
        com.youth.banner.Banner<?, ?> banner = main.findViewById(R.id.banner);
        // The banner is ready once it reports three real items.
        waitFor(() -> banner.getRealCount() == 3);
        String[] opened = new String[3];
        for (int i = 0; i < 3; i++) {
            // Page i + 1 is used for real item i, both to select the page and to find its holder
            // in the ViewPager2's inner list.
            banner.setCurrentItem(i + 1, false);
            idle(50);
            RecyclerView pages = (RecyclerView) banner.getViewPager2().getChildAt(0);
            pages.findViewHolderForAdapterPosition(i + 1).itemView.performClick();
            Intent next = shadowOf(main).getNextStartedActivity();
            // The first item is checked by its goods_id extra, the other two by their url extra.
            opened[i] = next.getComponent().getShortClassName() + " " + (i == 0 ? next.getStringExtra("goods_id") : next.getStringExtra("url"));
        }
        assertEquals(".ui.activity.home.GoodsDetailActivity 1", opened[0]);
        assertEquals(".ui.activity.login.WebActivity http://static.shop.example/notice.html", opened[1]);
        assertEquals(".ui.activity.login.WebActivity http://shop.example/index.php/Api/Public/get_banner_info", opened[2]);
    }
}
