// Stand-in endpoints of the shop server that the app's start reaches: version, login, online status, red dots, tickers, home feed.
package stubserver;

import static stubserver.ApiServer.fail;
import static stubserver.ApiServer.ok;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class StartApi {
    static final int PAGE = 10;

    static void register(ApiServer s) {
        Store st = s.store;
        s.route("Public/getVersionInfo", req -> ok(st.version));
        s.route("Public/login", req -> {
            Store.User u = st.userByMobile(req.param("mobile"));
            if (u == null) return fail("账号不存在");
            if (!u.password.equals(req.param("password"))) return fail("密码错误");
            return ok("登录成功", LoginApi.loginBean(st, u));
        });
        s.userRoute("User/update_online_status", req -> {
            req.user.online = req.param("type");
            return ok(null);
        });
        s.userRoute("Index/index_red_dot", req -> ok(Map.of(
                "cart_num", String.valueOf(req.user.cart.size()),
                "task_num", String.valueOf("1".equals(req.user.is_rider) ? count(st, null, "2") : 0))));
        s.userRoute("User/user_red_dot", req -> ok(Map.of(
                "unpaid_num", String.valueOf(count(st, req.user, "1")),
                "service_num", String.valueOf(count(st, req.user, "2") + count(st, req.user, "3") + count(st, req.user, "4")),
                "evaluate_num", String.valueOf(count(st, req.user, "6")),
                "after_sales_num", String.valueOf(st.orders.stream().filter(o -> o.user_id.equals(req.user.user_id) && "1".equals(o.appeal_status)).count()))));
        // tickers: the newest paid order, and the newest order a rider delivered
        s.route("Index/index_rider_order", req -> {
            for (int i = st.orders.size() - 1; i >= 0; i--) {
                Store.Order o = st.orders.get(i);
                if (!"1".equals(o.order_status)) return ok(Map.of("goods_name", o.goods_name, "use_time", o.use_time, "user_name", o.user_name));
            }
            return ok(null);
        });
        s.route("Index/task_rider_order", req -> {
            for (int i = st.orders.size() - 1; i >= 0; i--) {
                Store.Order o = st.orders.get(i);
                if (o.rider_name != null) return ok(Map.of("commission", o.commission, "rider_name", o.rider_name, "use_time", o.use_time));
            }
            return ok(null);
        });
        s.route("Index/get_ad_list", req -> {
            List<Map<String, String>> out = new ArrayList<>();
            for (Map<String, String> ad : st.ads) if (ad.get("position").equals(req.param("type"))) out.add(ad);
            return ok(out);
        });
        s.route("Index/get_category_list", req -> {
            List<Map<String, String>> out = new ArrayList<>();
            for (Map<String, String> c : st.categories) if (c.get("kind").equals(req.param("type"))) out.add(c);
            return ok(out);
        });
        s.route("Index/index_goods", req -> {
            List<Map<String, String>> rows = new ArrayList<>();
            for (Map<String, String> g : st.goods) {
                if (!g.get("cate_id").equals(req.param("cate_id"))) continue;
                Map<String, String> row = withShop(st.shop(g.get("shop_id")), req);
                row.putAll(g);
                rows.add(row);
            }
            return ok(page(rows, req.intParam("p", 1)));
        });
        s.route("Index/index_shop", req -> {
            List<Map<String, String>> rows = new ArrayList<>();
            for (Map<String, String> shop : st.shops) if (shop.get("large_id").equals(req.param("cate_id"))) rows.add(withShop(shop, req));
            return ok(page(rows, req.intParam("p", 1)));
        });
        s.route("Index/index_data", req -> ok(Map.of(
                "push_num", "0",
                "is_shop", req.user == null ? "0" : ownsShop(st, req.user) ? "1" : "2".equals(req.user.shop_apply) ? "2" : "0")));
    }

    static boolean ownsShop(Store st, Store.User u) {
        for (Map<String, String> shop : st.shops) if (u.user_id.equals(shop.get("owner_id"))) return true;
        return false;
    }

    static int count(Store st, Store.User u, String status) {
        int n = 0;
        for (Store.Order o : st.orders) if ((u == null || u.user_id.equals(o.user_id)) && status.equals(o.order_status)) n++;
        return n;
    }

    /** The shop's fields and its distance from the request's lat/lng (great-circle, metres). */
    static Map<String, String> withShop(Map<String, String> shop, ApiServer.Req req) {
        Map<String, String> row = new LinkedHashMap<>(shop);
        double d = metres(parse(req.param("lat")), parse(req.param("lng")), parse(shop.get("latitude")), parse(shop.get("longitude")));
        row.put("distance", String.valueOf(Math.round(d)));
        row.put("distance_text", d < 1000 ? Math.round(d) + "m" : String.format("%.1fkm", d / 1000));
        row.put("is_distance", d <= parse(shop.get("delivery_km")) * 1000 ? "1" : "0");
        return row;
    }

    static <T> List<T> page(List<T> rows, int p) {
        int from = Math.max(0, (p - 1) * PAGE);
        return from >= rows.size() ? new ArrayList<>() : new ArrayList<>(rows.subList(from, Math.min(rows.size(), from + PAGE)));
    }

    static double parse(String s) {
        try { return Double.parseDouble(s); } catch (RuntimeException e) { return 0; }
    }

    static double metres(double lat1, double lng1, double lat2, double lng2) {
        double r = Math.PI / 180, a = Math.sin((lat2 - lat1) * r / 2), b = Math.sin((lng2 - lng1) * r / 2);
        return 2 * 6371000 * Math.asin(Math.sqrt(a * a + Math.cos(lat1 * r) * Math.cos(lat2 * r) * b * b));
    }
}
