// Stand-in endpoints of the shop server for riders: applications, order receiving, express tasks, delivery orders and their exceptions.
package stubserver;

import static stubserver.ApiServer.fail;
import static stubserver.ApiServer.ok;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;

/**
 * Delivery orders are the shop orders (Store.Order) that are paid, delivered by a rider and not yet taken; the rider's
 * flow on them is Store.Order.rider_status 0 → 1 taken → 2 picked up → 3 delivered. The app sees a delivery order's
 * rider_status one higher: "1" to take, "2" to pick up (is_pickup "1" once arrived at the shop), "3" to deliver.
 */
public final class RiderApi {
    /** A rider's receiving state; the product preference is asked each time receiving is switched on. */
    public static class Rider {
        public boolean receiving, received_before;
        /** "" until chosen; 0 all, 1 large, 2 small, 3 medium (the app's order). */
        public String product_type = "";
        public String lat = "", lng = "";
        /** Orders the new-order check has announced, and orders removed from the history list. */
        public Set<String> announced = new HashSet<>(), history_deleted = new HashSet<>();
    }

    /** A rider application. audit_state 0: under review. */
    public static class Application {
        public String id, user_id, contact_name, contact_mobile, apply_photo, work, province, city, district, address, add_time;
        public int audit_state;
    }

    /** An exception report on a delivery order: report_type 1 shop closed, 2 shop unreachable, 3 with content and photos. */
    public static class Report {
        public String id, order_id, rider_id, report_type, report_content = "", report_img = "", lat, lng, add_time;
    }

    /** A delivery order a rider gave back, with the reason chosen. */
    public static class Cancel {
        public String order_id, rider_id, cancell_type, add_time;
    }

    static final String AGE = "18-55周岁";
    static final List<String> WORKS = List.of("学生", "上班族", "自由职业", "个体经营", "其他");
    static final String[][] REASONS = {{"1", "商家出餐太慢"}, {"2", "距离太远"}, {"3", "车辆故障"}, {"4", "个人原因"}};
    static final String REMIND = "接单后请尽快到店取货，送达前请先电话联系顾客。";
    static final String[] PRODUCT = {"", "小件", "中件", "大件"};
    private static final Map<ApiServer, RiderApi> ALL = Collections.synchronizedMap(new WeakHashMap<>());

    public final Map<String, Rider> riders = new HashMap<>();
    public final List<Application> applications = new ArrayList<>();
    public final List<Report> reports = new ArrayList<>();
    public final List<Cancel> cancels = new ArrayList<>();
    /** Orders whose rider reported arrival at the shop, orders whose commission was paid, and when each was offered / taken. */
    public final Set<String> arrived = new HashSet<>(), settled = new HashSet<>();
    public final Map<String, Long> offered = new HashMap<>(), taken = new HashMap<>();
    private final Store st;

    private RiderApi(ApiServer s) {
        st = s.store;
    }

    /** The rider state of a running server. */
    public static RiderApi of(ApiServer s) { return ALL.get(s); }

    public Rider rider(Store.User u) { return riders.computeIfAbsent(u.user_id, k -> new Rider()); }

    static void register(ApiServer s) {
        RiderApi r = new RiderApi(s);
        ALL.put(s, r);
        Store st = s.store;
        s.userRoute("Rider/get_rider_work", req -> ok(Map.of("age", AGE, "work_list", WORKS)));
        s.userRoute("Rider/apply_rider", req -> {
            Store.User u = req.user;
            if ("1".equals(u.is_rider)) return fail("您已是游侠");
            if ("0".equals(u.is_rider)) return ok(Map.of("audit_state", 1));
            for (String k : new String[] {"contact_name", "contact_mobile", "work", "province", "city", "district", "address", "apply_photo"}) {
                if (req.param(k).isBlank()) return fail("请完善申请资料");
            }
            if (!req.param("contact_mobile").matches("1\\d{10}")) return fail("请输入正确手机号");
            if (!s.objects.containsKey(java.net.URI.create(req.param("apply_photo")).getPath())) return fail("身份认证图片未上传");
            Application a = new Application();
            a.id = st.nextId();
            a.user_id = u.user_id;
            a.contact_name = req.param("contact_name");
            a.contact_mobile = req.param("contact_mobile");
            a.apply_photo = req.param("apply_photo");
            a.work = req.param("work");
            a.province = req.param("province");
            a.city = req.param("city");
            a.district = req.param("district");
            a.address = req.param("address");
            a.add_time = Store.now();
            r.applications.add(a);
            u.is_rider = "0";
            return ok("提交成功", Map.of("audit_state", a.audit_state));
        });
        s.userRoute("Rider/get_rider_data", req -> ok(Map.of("is_order_receiving", r.receivingState(req.user), "rider_remind", REMIND)));
        s.route("Rider/get_express_task_list", req -> {
            List<Store.Order> open = r.available(null);
            open.sort((a, b) -> Double.compare(r.distance(req, a), r.distance(req, b)));
            List<Map<String, Object>> out = new ArrayList<>();
            for (Store.Order o : page(open, req.intParam("p", 1))) out.add(r.task(req, o));
            return ok(out);
        });
        s.route("Rider/get_express_task_detail", req -> {
            Store.Order o = r.order(req.param("task_id"));
            if (o == null) return fail("任务不存在");
            Map<String, Object> m = r.task(req, o);
            m.put("distance", r.distance(req, o));
            m.put("order_sn", o.order_sn);
            m.put("delivery_time", r.expected(o));
            m.put("product_type", PRODUCT[Integer.parseInt(productType(o))]);
            m.put("remark", o.remark);
            return ok(m);
        });
        s.userRoute("Rider/change_order_receiving", req -> {
            Store.User u = req.user;
            Rider d = r.rider(u);
            d.lat = req.param("lat");
            d.lng = req.param("lng");
            if (!"1".equals(u.is_rider)) return reply(1, "");
            if ("0".equals(req.param("type"))) {
                if (!r.mine(u, "1", "2").isEmpty()) return reply(0, "");
                d.receiving = false;
                d.product_type = "";
                return reply(3, "0");
            }
            if (d.product_type.isEmpty()) return reply(2, "");
            String first = d.received_before ? "0" : "1";
            d.receiving = d.received_before = true;
            return reply(3, first);
        });
        s.userRoute("Rider/change_product_type", req -> {
            if (!"1".equals(req.user.is_rider)) return fail("请先认证游侠");
            if (!req.param("type").matches("[0-3]")) return fail("请选择接单类型");
            r.rider(req.user).product_type = req.param("type");
            return ok("设置成功", null);
        });
        s.userRoute("Rider/checkRiderOrder", req -> {
            Rider d = r.rider(req.user);
            boolean fresh = false;
            if ("1".equals(req.user.is_rider) && d.receiving) for (Store.Order o : r.available(d)) fresh |= d.announced.add(o.order_id);
            return ok(Map.of("rider_status", fresh ? "2" : "1"));
        });
        s.userRoute("Order/delivery_order", req -> {
            Store.User u = req.user;
            r.position(req);
            String type = req.param("order_type");
            if (!"1".equals(u.is_rider) && "0".equals(type)) return fail("请先认证游侠");
            List<Store.Order> list = "0".equals(type) ? r.available(r.rider(u)) : r.mine(u, "1".equals(type) ? "1" : "2");
            List<Map<String, Object>> out = new ArrayList<>();
            for (Store.Order o : page(list, req.intParam("p", 1))) out.add(r.delivery(o));
            return ok(out);
        });
        s.userRoute("Order/delivery_order_details", req -> {
            Store.Order o = r.visible(req);
            if (o == null) return fail("订单不存在");
            Map<String, Object> m = r.delivery(o);
            Store.User customer = st.user(o.user_id);
            Map<String, String> shop = st.shop(o.shop_id);
            boolean mine = req.user.user_id.equals(o.rider_id);
            m.put("accept_time", String.valueOf(m.get("accept_time")));
            m.put("is_report", mine && ("1".equals(o.rider_status) || "2".equals(o.rider_status)) ? "1" : "0");
            m.put("other_money", "0.00");
            m.put("order_sn", o.order_sn);
            m.put("user_id", o.user_id);
            m.put("express_amount", money(o.express_amount));
            m.put("shop_express_add_amount", "0.00");
            m.put("total_express_amount", money(o.express_amount));
            m.put("shop_logo", shop == null ? "" : shop.getOrDefault("shop_logo", ""));
            m.put("user_head_pic", customer == null ? "" : customer.head_pic);
            m.put("remark", o.remark);
            m.put("telphone", o.mobile);
            Rider d = mine ? r.rider(req.user) : null;
            m.put("rider_latitude", d == null ? "" : d.lat);
            m.put("rider_longitude", d == null ? "" : d.lng);
            List<Map<String, String>> goods = new ArrayList<>();
            for (Store.OrderGoods g : o.goods) {
                Map<String, String> row = new LinkedHashMap<>();
                row.put("buy_number", String.valueOf(g.num));
                row.put("goods_id", g.goods_id);
                row.put("goods_img", g.goods_img);
                row.put("goods_name", g.goods_name);
                row.put("goods_spec_key", g.goods_spec_key);
                row.put("goods_spec_value", g.goods_spec_value);
                row.put("price", money(g.price));
                row.put("user_id", o.user_id);
                goods.add(row);
            }
            m.put("order_goods_list", goods);
            return ok(m);
        });
        s.userRoute("Order/order_taking", req -> {
            Store.Order o = r.order(req.param("record_id"));
            r.position(req);
            if (!"1".equals(req.user.is_rider)) return fail("请先认证游侠");
            if (o == null || !r.available(null).contains(o)) return fail("订单已被抢");
            o.rider_id = req.user.user_id;
            o.rider_name = req.user.nickname;
            o.rider_status = "1";
            o.use_time = "0";
            r.taken.put(o.order_id, System.currentTimeMillis());
            return ok("接单成功", null);
        });
        s.userRoute("Order/rider_arrived_store", req -> {
            Store.Order o = r.own(req, "1");
            if (o == null) return fail("订单状态已变更");
            r.arrived.add(o.order_id);
            return ok("已确认到店", null);
        });
        s.userRoute("Order/rider_picked_up", req -> {
            Store.Order o = r.own(req, "1");
            if (o == null) return fail("订单状态已变更");
            if (!r.arrived.contains(o.order_id)) return fail("请先确认到店");
            o.rider_status = "2";
            o.order_status = "4";
            return ok("已取货", null);
        });
        s.userRoute("Order/complete_delivery", req -> {
            Store.Order o = r.own(req, "2");
            if (o == null) return fail("订单状态已变更");
            o.rider_status = "3";
            o.order_status = "6";
            o.finish_time = Store.now();
            o.use_time = String.valueOf((System.currentTimeMillis() - r.taken.getOrDefault(o.order_id, System.currentTimeMillis())) / 60000);
            if (o.commission <= 0) o.commission = o.express_amount;
            if (o.commission > 0 && r.settled.add(o.order_id)) {
                req.user.user_money = Math.round((req.user.user_money + o.commission) * 100) / 100.0;
                st.log(req.user, 2, o.commission, "配送佣金 " + o.order_sn);
            }
            return ok("配送完成", null);
        });
        s.userRoute("Order/rider_cancell_type", req -> {
            List<Map<String, Object>> out = new ArrayList<>();
            for (String[] c : REASONS) out.add(Map.of("id", c[0], "state", 0, "type_name", c[1]));
            return ok(out);
        });
        s.userRoute("Order/cancell_delivery_order", req -> {
            if (req.param("cancell_type").isBlank()) return fail("请选择取消原因");
            Store.Order o = r.own(req, "1");
            if (o == null) return fail("订单已取货，无法取消");
            Cancel c = new Cancel();
            c.order_id = o.order_id;
            c.rider_id = o.rider_id;
            c.cancell_type = req.param("cancell_type");
            c.add_time = Store.now();
            r.cancels.add(c);
            o.rider_id = "";
            o.rider_name = null;
            o.rider_status = "0";
            r.arrived.remove(o.order_id);
            r.taken.remove(o.order_id);
            return ok("取消成功", null);
        });
        s.userRoute("Order/exception_reporting", req -> {
            Store.Order o = r.own(req, "1", "2");
            if (o == null) return fail("订单不存在");
            if (!req.param("report_type").matches("[12]")) return fail("请选择异常类型");
            r.report(req, o, req.param("report_type"));
            return ok("上报成功", null);
        });
        s.userRoute("Order/operate_exception_reporting", req -> {
            Store.Order o = r.own(req, "1", "2");
            if (o == null) return fail("订单不存在");
            if (req.param("report_content").isBlank()) return fail("描述内容不能为空");
            if (req.param("report_img").isBlank()) return fail("请上传图片");
            Report p = r.report(req, o, "3");
            p.report_content = req.param("report_content");
            p.report_img = req.param("report_img");
            return ok("上报成功", null);
        });
        s.userRoute("Order/order_history", req -> {
            List<Store.Order> done = r.mine(req.user, "3");
            List<Store.Order> shown = new ArrayList<>();
            for (Store.Order o : done) if (!r.rider(req.user).history_deleted.contains(o.order_id)) shown.add(o);
            List<Map<String, Object>> out = new ArrayList<>();
            for (Store.Order o : page(shown, req.intParam("p", 1))) out.add(r.history(o));
            return ok(Map.of("list", out, "total_num", String.valueOf(done.size())));
        });
        s.userRoute("Order/del_order_history", req -> {
            Store.Order o = r.own(req, "3");
            if (o == null || !r.rider(req.user).history_deleted.add(o.order_id)) return fail("记录不存在");
            return ok("删除成功", null);
        });
    }

    static ApiServer.Reply reply(int status, String first) {
        return ok(Map.of("status", status, "rider_remind", REMIND, "first_order_receiving", first));
    }

    /** "0" off, "1" receiving, "2" delivering (orders taken and not yet delivered). */
    String receivingState(Store.User u) {
        if (!"1".equals(u.is_rider)) return "0";
        if (!mine(u, "1", "2").isEmpty()) return "2";
        return rider(u).receiving ? "1" : "0";
    }

    /** Paid orders a rider delivers that nobody has taken, of the rider's product preference (all when d is null). */
    List<Store.Order> available(Rider d) {
        List<Store.Order> out = new ArrayList<>();
        for (Store.Order o : st.orders) {
            if (!("2".equals(o.order_status) || "3".equals(o.order_status)) || "1".equals(o.is_distribution)) continue;
            if (!"0".equals(o.rider_status) || (o.rider_id != null && !o.rider_id.isEmpty())) continue;
            if (d != null && !d.product_type.isEmpty() && !"0".equals(d.product_type)
                    && !productType(o).equals(new String[] {"", "3", "1", "2"}[Integer.parseInt(d.product_type)])) continue;
            offered.putIfAbsent(o.order_id, System.currentTimeMillis());
            out.add(o);
        }
        return out;
    }

    /** This rider's orders in the given Store rider_status values. */
    List<Store.Order> mine(Store.User u, String... statuses) {
        List<Store.Order> out = new ArrayList<>();
        for (Store.Order o : st.orders) {
            if (u.user_id.equals(o.rider_id) && List.of(statuses).contains(o.rider_status)) out.add(o);
        }
        return out;
    }

    Store.Order order(String id) {
        for (Store.Order o : st.orders) if (o.order_id.equals(id)) return o;
        return null;
    }

    /** The order named by record_id when it is this rider's and in one of the statuses. */
    Store.Order own(ApiServer.Req req, String... statuses) {
        position(req);
        Store.Order o = order(req.param("record_id"));
        return o != null && mine(req.user, statuses).contains(o) ? o : null;
    }

    /** An order the rider may look at: one of theirs, or one still to take. */
    Store.Order visible(ApiServer.Req req) {
        Store.Order o = order(req.param("record_id"));
        if (o == null) return null;
        return req.user.user_id.equals(o.rider_id) || available(null).contains(o) ? o : null;
    }

    void position(ApiServer.Req req) {
        if (req.param("rider_latitude").isEmpty()) return;
        Rider d = rider(req.user);
        d.lat = req.param("rider_latitude");
        d.lng = req.param("rider_longitude");
    }

    Report report(ApiServer.Req req, Store.Order o, String type) {
        Report p = new Report();
        p.id = st.nextId();
        p.order_id = o.order_id;
        p.rider_id = req.user.user_id;
        p.report_type = type;
        p.lat = req.param("rider_latitude");
        p.lng = req.param("rider_longitude");
        p.add_time = Store.now();
        reports.add(p);
        return p;
    }

    /** PsOrderBean of an order. */
    Map<String, Object> delivery(Store.Order o) {
        Map<String, String> shop = shopOf(o);
        Map<String, Object> m = new LinkedHashMap<>();
        int minutes = minutes(o);
        m.put("accept_time", (int) (offered.getOrDefault(o.order_id, System.currentTimeMillis()) / 1000 + 600));
        m.put("address", o.address);
        m.put("arrival_time", String.valueOf(minutes * 60));
        m.put("estimated_time", String.valueOf(minutes));
        m.put("commission", money(o.commission > 0 ? o.commission : o.express_amount));
        m.put("consignee", o.consignee);
        m.put("is_pickup", arrived.contains(o.order_id) ? "1" : "0");
        m.put("day_order_sn", o.order_sn);
        m.put("delivery_distance", km(deliveryMetres(o)));
        m.put("expected_delivery_time", expected(o));
        m.put("id", o.order_id);
        m.put("is_arrival_shop", o.is_arrival_shop);
        m.put("is_arrival_user", o.is_arrival_user);
        m.put("mobile", o.mobile);
        m.put("order_id", o.order_id);
        m.put("product_type", productType(o));
        m.put("rider_status", String.valueOf(Integer.parseInt(o.rider_status) + 1));
        m.put("shop_id", o.shop_id);
        m.put("shop_latitude", shop.get("latitude"));
        m.put("shop_longitude", shop.get("longitude"));
        m.put("shop_mobile", shop.getOrDefault("mobile", ""));
        m.put("shop_name", shop.get("shop_name"));
        m.put("start_address", shop.getOrDefault("address", shop.get("shop_name")));
        m.put("user_latitude", o.user_latitude);
        m.put("user_longitude", o.user_longitude);
        return m;
    }

    /** RideBean of an open order, measured from the lat/lng asked about. */
    Map<String, Object> task(ApiServer.Req req, Store.Order o) {
        Map<String, String> shop = shopOf(o);
        double d = distance(req, o);
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("actual_delivery_distance", km(deliveryMetres(o)));
        m.put("actual_delivery_distance_text", "配送距离" + km(deliveryMetres(o)) + "km");
        m.put("distance", km(d));
        m.put("distance_text", "距您" + km(d) + "km");
        m.put("is_distance", d < 5000 ? "1" : "0");
        m.put("order_id", o.order_id);
        m.put("shop_id", o.shop_id);
        m.put("shop_latitude", shop.get("latitude"));
        m.put("shop_longitude", shop.get("longitude"));
        m.put("shop_name", shop.get("shop_name"));
        m.put("total_express_amount", money(o.express_amount));
        return m;
    }

    /** DeliveryOrder of a delivered order. */
    Map<String, Object> history(Store.Order o) {
        Map<String, Object> m = delivery(o);
        Map<String, Object> h = new LinkedHashMap<>();
        for (String k : new String[] {"address", "commission", "consignee", "day_order_sn", "delivery_distance", "expected_delivery_time", "id",
                "mobile", "order_id", "product_type", "shop_id", "shop_mobile", "shop_name", "start_address"}) h.put(k, m.get(k));
        h.put("actual_delivery_distance", m.get("delivery_distance"));
        h.put("order_status", o.order_status);
        h.put("settlement_status", settled.contains(o.order_id) ? "1" : "0");
        h.put("task_product_type", m.get("product_type"));
        h.put("total_express_amount", money(o.express_amount));
        return h;
    }

    Map<String, String> shopOf(Store.Order o) {
        Map<String, String> shop = st.shop(o.shop_id);
        return shop != null ? shop : Map.of("shop_name", "", "latitude", "0", "longitude", "0");
    }

    /** Metres from the lat/lng of the request to the order's shop. */
    double distance(ApiServer.Req req, Store.Order o) {
        Map<String, String> shop = shopOf(o);
        return metres(num(req.param("lat")), num(req.param("lng")), num(shop.get("latitude")), num(shop.get("longitude")));
    }

    double deliveryMetres(Store.Order o) {
        Map<String, String> shop = shopOf(o);
        return metres(num(shop.get("latitude")), num(shop.get("longitude")), num(o.user_latitude), num(o.user_longitude));
    }

    /** Riding at 250 m a minute, at least 10 minutes. */
    int minutes(Store.Order o) { return Math.max(10, (int) Math.ceil(deliveryMetres(o) / 250)); }

    String expected(Store.Order o) {
        long from = taken.getOrDefault(o.order_id, System.currentTimeMillis());
        return new SimpleDateFormat("HH:mm").format(new Date(from + minutes(o) * 60_000L));
    }

    /** 1 small (up to 2 items), 2 medium (up to 5), 3 large. */
    static String productType(Store.Order o) {
        int n = 0;
        for (Store.OrderGoods g : o.goods) n += g.num;
        return n <= 2 ? "1" : n <= 5 ? "2" : "3";
    }

    static <T> List<T> page(List<T> all, int p) {
        int from = Math.max(0, (p - 1) * StartApi.PAGE);
        return from >= all.size() ? new ArrayList<>() : all.subList(from, Math.min(all.size(), from + StartApi.PAGE));
    }

    static double num(String s) {
        try { return Double.parseDouble(s); } catch (RuntimeException e) { return 0; }
    }

    static double metres(double lat1, double lng1, double lat2, double lng2) {
        double p1 = Math.toRadians(lat1), p2 = Math.toRadians(lat2), dp = p2 - p1, dl = Math.toRadians(lng2 - lng1);
        double h = Math.sin(dp / 2) * Math.sin(dp / 2) + Math.cos(p1) * Math.cos(p2) * Math.sin(dl / 2) * Math.sin(dl / 2);
        return 2 * 6_371_000 * Math.asin(Math.min(1, Math.sqrt(h)));
    }

    static String km(double metres) { return String.format("%.2f", metres / 1000); }

    static String money(double v) { return String.format("%.2f", v); }
}
