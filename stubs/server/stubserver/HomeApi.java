// Stand-in endpoints of the shop server for the home area: search history and goods search, all comments of a goods,
// the banner page, and the message centre (system messages and order messages per user, with unread counts).
package stubserver;

import static stubserver.ApiServer.ok;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

public final class HomeApi {
    /** A system message to one user. type 10 coupon, 12 help task, other types open url; is_show_pop "1" = still on offer. */
    public static class SysMsg {
        public String id, type, title, content, add_time = Store.now(), is_show_pop = "1", url = "", is_see = "0";
    }

    /** Per user (one server's users): search keywords (newest first), system messages, and the order status last read per order. */
    static final Map<Store.User, List<String>> searches = new WeakHashMap<>();
    static final Map<Store.User, List<SysMsg>> sysMsgs = new WeakHashMap<>();
    static final Map<Store.User, Map<String, String>> orderSeen = new WeakHashMap<>();
    static final Map<String, String> ORDER_NEWS = Map.of("0", "已取消", "1", "待支付", "2", "已支付，等待商家接单",
            "3", "商家已接单，等待骑手取货", "4", "配送中", "6", "已送达，请评价", "7", "已完成");

    /** Sends a system message to the user (the platform's notices, coupons and help tasks). */
    public static SysMsg sysMessage(Store st, Store.User u, String type, String title, String content, String url, String showPop) {
        SysMsg m = new SysMsg();
        m.id = st.nextId();
        m.type = type;
        m.title = title;
        m.content = content;
        m.url = url;
        m.is_show_pop = showPop;
        sysMsgs.computeIfAbsent(u, k -> new ArrayList<>()).add(0, m);
        return m;
    }

    public static List<String> searches(Store.User u) { return searches.computeIfAbsent(u, k -> new ArrayList<>()); }

    static void register(ApiServer s) {
        Store st = s.store;
        s.route("Search/search_data", req -> {
            List<Map<String, String>> out = new ArrayList<>();
            if (req.user != null) for (String k : searches(req.user)) out.add(Map.of("keyword", k));
            return ok(out);
        });
        s.userRoute("Search/reset_search", req -> {
            searches(req.user).clear();
            return ok("已清空", null);
        });
        // sort 0 catalogue order, 1/2 sales up/down, 3/4 price up/down; a search adds its keyword to the user's history
        s.route("Search/search_goods_list", req -> {
            String key = req.param("keyword").trim();
            if (req.user != null && !key.isEmpty()) {
                searches(req.user).remove(key);
                searches(req.user).add(0, key);
            }
            List<Map<String, String>> rows = new ArrayList<>();
            for (Map<String, String> g : st.goods) {
                if (!g.get("goods_name").contains(key)) continue;
                Map<String, String> row = StartApi.withShop(st.shop(g.get("shop_id")), req);
                row.putAll(g);
                rows.add(row);
            }
            int sort = req.intParam("sort", 0);
            if (sort > 0) {
                Comparator<Map<String, String>> by = Comparator.comparingDouble(r -> StartApi.parse(r.get(sort <= 2 ? "sale_num" : "shop_price")));
                rows.sort(sort % 2 == 1 ? by : by.reversed());
            }
            return ok(StartApi.page(rows, req.intParam("p", 1)));
        });
        s.route("Goods/get_goods_comment_list", req -> {
            List<Map<String, Object>> rows = new ArrayList<>();
            for (int i = st.comments.size() - 1; i >= 0; i--) {
                Store.Comment c = st.comments.get(i);
                if (c.goods_id.equals(req.param("goods_id"))) rows.add(GoodsApi.comment(st, c));
            }
            return ok(StartApi.page(rows, req.intParam("p", 1)));
        });
        // the page of the newest banner of type 3 (a banner whose content lives on the server)
        s.route("Public/get_banner_info", req -> {
            for (int i = st.ads.size() - 1; i >= 0; i--) {
                Map<String, String> ad = st.ads.get(i);
                if ("3".equals(ad.get("type"))) {
                    return ApiServer.page("<html><head><title>" + ad.get("title") + "</title></head><body><h3>" + ad.get("title")
                            + "</h3>" + ad.get("content") + "</body></html>");
                }
            }
            return ApiServer.page("<html><body>活动不存在</body></html>");
        });
        s.userRoute("User/getPushNumber", req -> {
            List<SysMsg> sys = sysMsgs.getOrDefault(req.user, List.of());
            List<Map<String, String>> orders = orderMessages(st, req.user);
            Map<String, String> m = new LinkedHashMap<>();
            m.put("order_count", String.valueOf(orders.stream().filter(o -> o.get("is_see").equals("0")).count()));
            m.put("order_news", orders.isEmpty() ? "暂无消息" : orders.get(0).get("content"));
            m.put("order_news_time", orders.isEmpty() ? "" : orders.get(0).get("add_time"));
            m.put("sys_count", String.valueOf(sys.stream().filter(x -> x.is_see.equals("0")).count()));
            m.put("sys_news", sys.isEmpty() ? "暂无消息" : sys.get(0).content);
            m.put("sys_news_time", sys.isEmpty() ? "" : sys.get(0).add_time);
            return ok(m);
        });
        // a page is read once it is listed: it shows its unread marks this time, and the counts drop
        s.userRoute("User/getSysMsgList", req -> {
            List<Map<String, String>> out = new ArrayList<>();
            for (SysMsg m : StartApi.page(sysMsgs.getOrDefault(req.user, List.of()), req.intParam("p", 1))) {
                Map<String, String> row = new LinkedHashMap<>();
                row.put("add_time", m.add_time);
                row.put("content", m.content);
                row.put("id", m.id);
                row.put("is_see", m.is_see);
                row.put("open_type", m.type);
                row.put("order_sn", "");
                row.put("record_id", m.id);
                row.put("title", m.title);
                row.put("type", m.type);
                row.put("is_show_pop", m.is_show_pop);
                row.put("url", m.url);
                out.add(row);
                m.is_see = "1";
            }
            return ok(out);
        });
        s.userRoute("User/getOrderMsgList", req -> {
            List<Map<String, String>> out = StartApi.page(orderMessages(st, req.user), req.intParam("p", 1));
            Map<String, String> seen = orderSeen.computeIfAbsent(req.user, k -> new HashMap<>());
            for (Map<String, String> row : out) seen.put(row.get("record_id"), row.get("status"));
            return ok(out);
        });
    }

    /** One message per order of the user: its current status, newest first; unread until the list shows that status. */
    static List<Map<String, String>> orderMessages(Store st, Store.User u) {
        Map<String, String> seen = orderSeen.getOrDefault(u, Map.of());
        List<Map<String, String>> out = new ArrayList<>();
        for (Store.Order o : st.orders) {
            if (!u.user_id.equals(o.user_id)) continue;
            String time = !o.finish_time.isEmpty() ? o.finish_time : !o.pay_time.isEmpty() ? o.pay_time : o.add_time;
            Map<String, String> row = new LinkedHashMap<>();
            row.put("add_time", time);
            row.put("content", "您的订单" + o.order_sn + ORDER_NEWS.getOrDefault(o.order_status, "状态已更新"));
            row.put("id", o.order_id);
            row.put("is_see", o.order_status.equals(seen.get(o.order_id)) ? "1" : "0");
            row.put("open_type", "1");
            row.put("order_sn", o.order_sn);
            row.put("record_id", o.order_id);
            row.put("title", "订单消息");
            row.put("type", "30");
            row.put("url", "");
            row.put("status", o.order_status);
            out.add(row);
        }
        out.sort(Comparator.comparing((Map<String, String> r) -> r.get("add_time")).reversed());
        return out;
    }
}
