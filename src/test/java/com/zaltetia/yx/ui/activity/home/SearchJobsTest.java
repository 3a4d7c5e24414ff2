/*
 * Exercises search from the home search bar and the results list. It covers submitting through the
 * keyboard search action, per-user history that the stub server records, re-searching from a
 * history tag and deleting history. It also covers paging results ten at a time and toggling the
 * sales and price sorts. Goods are added to server.store before the results screen is built, and
 * names reads the grid back as a comma-joined string that waitFor polls until it matches.
 */
package com.zaltetia.yx.ui.activity.home;

import static com.zaltetia.yx.ui.activity.home.HomeJobsTest.home;
import static com.zaltetia.yx.ui.activity.home.HomeJobsTest.pull;
import static com.zaltetia.yx.ui.activity.home.HomeJobsTest.rows;
import static com.zaltetia.yx.ui.activity.home.HomeJobsTest.tapRow;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import com.zaltetia.yx.AppTestBase;
import com.zaltetia.yx.R;
import com.zaltetia.yx.ui.activity.MainActivity;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import stubserver.HomeApi;
import stubserver.Store;

/** J12, J13: search with history, and the sorted, paged results. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1400dp")
public class SearchJobsTest extends AppTestBase {
    /**
     * Reaches search the way a user does, by building it from the intent that tapping the home
     * search bar fired.
     */
    private ActivityController<SearchActivity> openSearch() {
        MainActivity main = home();
        main.findViewById(R.id.tv_search).performClick();
        return Robolectric.buildActivity(SearchActivity.class, shadowOf(main).getNextStartedActivity()).setup();
    }

    /**
     * Submits through IME_ACTION_SEARCH, the action a keyboard's search key sends.
     */
    private static void search(SearchActivity s, String text) {
        EditText et = s.findViewById(R.id.et_search);
        et.setText(text);
        et.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
    }

    private void goods(String id, String name, String sales, String price) {
        // Copies every field of stored goods "2" so the new entry is complete. Only id, name,
        // sales and price are then overridden, and the stored original is left unchanged.
        Map<String, String> g = new HashMap<>(server.store.goods("2"));
        g.put("goods_id", id);
        g.put("goods_name", name);
        g.put("sale_num", sales);
        g.put("shop_price", price);
        server.store.goods.add(g);
    }

    private static SearchListActivity results(String key) {
        // Opens the results directly with the query in the key extra, skipping the search screen.
        return Robolectric.buildActivity(SearchListActivity.class, new Intent().putExtra("key", key)).setup().get();
    }

    /** The goods names the result grid shows, in order ("" while a row is not laid out yet). */
    private static String names(RecyclerView rv) {
        StringBuilder out = new StringBuilder();
        for (int i = 0; i < rows(rv); i++) {
            RecyclerView.ViewHolder h = rv.findViewHolderForAdapterPosition(i);
            // An unbound row adds an empty name, so a comparison fails until every row is laid out
            // and waitFor keeps polling.
            out.append(i > 0 ? "," : "").append(h == null ? "" : ((TextView) h.itemView.findViewById(R.id.tv_name)).getText());
        }
        return out.toString();
    }

    @Test
    public void typedSearchShowsResultsKeepsHistoryTagSearchesAgainAndDeleteClears() {
        Store.User u = login("13800000001");
        ActivityController<SearchActivity> c = openSearch();
        SearchActivity s = c.get();
        search(s, "苹果");
        SearchListActivity list = follow(s, SearchListActivity.class);
        RecyclerView rv = list.findViewById(R.id.recyclerView);
        // Only one seeded goods name contains the query, so the grid holds exactly that item.
        waitFor(() -> "红富士苹果".equals(names(rv)));
        // The server has recorded the query as this user's history.
        assertEquals(List.of("苹果"), HomeApi.searches(u));

        // Coming back to search makes it reload history, which should now show the one tag.
        c.pause().stop().restart().resume();
        ViewGroup flow = s.findViewById(R.id.flow);
        waitFor(() -> flow.getChildCount() == 1);
        assertEquals("苹果", ((TextView) flow.getChildAt(0)).getText().toString());
        flow.getChildAt(0).performClick();
        // A history tag starts the results screen again with its own text as the key.
        assertEquals("苹果", shadowOf(s).getNextStartedActivity().getStringExtra("key"));

        s.findViewById(R.id.iv).performClick();
        // The delete icon asks for confirmation in a dialog, and tvRight confirms it.
        ShadowDialog.getLatestDialog().findViewById(R.id.tvRight).performClick();
        waitFor(() -> s.findViewById(R.id.lsil).getVisibility() == View.GONE);
        assertTrue(HomeApi.searches(u).isEmpty());
    }

    @Test
    public void blankSearchOpensNothingAndKeepsNoHistory() {
        Store.User u = login("13800000001");
        SearchActivity s = openSearch().get();
        // A query of only spaces counts as blank.
        search(s, "   ");
        // Idling gives any request time to run, so the absence checks below are not just a race.
        idle(300);
        assertNull(shadowOf(s).getNextStartedActivity());
        assertTrue(HomeApi.searches(u).isEmpty());
    }

    @Test
    public void resultsComeInPagesOfTenAndOpenTheGoods() {
        // Eleven extra matches plus one seeded match make twelve: the first page holds ten, and
        // pulling with true loads the remaining two.
        for (int i = 0; i < 11; i++) goods("3" + i, "果脯" + i, "1", "1.00");
        SearchListActivity list = results("果");
        RecyclerView rv = list.findViewById(R.id.recyclerView);
        waitFor(() -> rows(rv) == 10);
        pull(list.findViewById(R.id.refreshLayout), true);
        waitFor(() -> rows(rv) == 12);
        Intent detail = tapRow(list, rv, 0);
        assertEquals(GoodsDetailActivity.class.getName(), detail.getComponent().getClassName());
        // In the default order the seeded goods "1" comes first.
        assertEquals("1", detail.getStringExtra("goods_id"));
    }

    @Test
    public void sortsBySalesAndPriceEachWayThenBackToDefault() {
        // The new goods have sales of 5 and 80 and prices of 20.00 and 15.00. The expected orders
        // put the seeded goods between them on sales and below both on price.
        goods("20", "果干", "5", "20.00");
        goods("21", "果冻", "80", "15.00");
        SearchListActivity list = results("果");
        RecyclerView rv = list.findViewById(R.id.recyclerView);
        waitFor(() -> names(rv).equals("红富士苹果,果干,果冻"));
        // The first tap sorts by sales ascending (5, seeded, 80), and the second tap reverses that
        // order.
        list.findViewById(R.id.rl_xl).performClick();
        waitFor(() -> names(rv).equals("果干,红富士苹果,果冻"));
        list.findViewById(R.id.rl_xl).performClick();
        waitFor(() -> names(rv).equals("果冻,红富士苹果,果干"));
        // Price also starts ascending (seeded, 15.00, 20.00) and flips to descending on the next
        // tap.
        list.findViewById(R.id.rl_jg).performClick();
        waitFor(() -> names(rv).equals("红富士苹果,果冻,果干"));
        list.findViewById(R.id.rl_jg).performClick();
        waitFor(() -> names(rv).equals("果干,果冻,红富士苹果"));
        // tv_zh returns the list to the default order.
        list.findViewById(R.id.tv_zh).performClick();
        waitFor(() -> names(rv).equals("红富士苹果,果干,果冻"));
    }
}
