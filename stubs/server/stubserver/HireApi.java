// Stand-in endpoints of the shop server for hire tasks: publishing and paying tasks, browsing and taking them, task orders
// (hand-over by QR code, completion, rating, tips, rider replacement), task complaints and order appeals.
package stubserver;

import static stubserver.ApiServer.fail;
import static stubserver.ApiServer.ok;
import static stubserver.CommonApi.money;
import static stubserver.StartApi.metres;
import static stubserver.StartApi.parse;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.WeakHashMap;
import javax.imageio.ImageIO;

public final class HireApi {
    /** A rider may take a task within this distance of it. */
    static final double TAKE_METRES = 10_000;
    static final List<String> COMPLAINT_TYPES = List.of("虚假任务", "违法违规", "色情低俗", "骚扰诈骗", "其他");
    static final List<String> REPORT_TYPES = List.of("未按要求完成", "态度恶劣", "恶意拖延", "虚假交易", "其他");
    static final Map<String, String> AUDIT = Map.of("6", "待支付", "0", "待审核", "1", "招募中", "2", "已取消", "3", "已接单",
            "4", "进行中", "5", "审核未通过", "7", "已完成");
    static final Map<String, String> STATUS = Map.of("0", "待对接", "1", "进行中", "2", "待评价", "3", "已完成", "4", "申诉中", "5", "已取消");
    private static final Map<ApiServer, HireApi> AREAS = Collections.synchronizedMap(new WeakHashMap<>());

    /**
     * A published task. audit_status: 6 unpaid, 0 under review, 1 open for riders, 2 cancelled, 3 taken, 4 in progress,
     * 5 refused, 7 done. Money in yuan; openAt/expireAt in epoch millis (riders may take it between them).
     */
    public static class Task {
        public String id, order_sn, user_id, task_name, task_sex, task_address, lng, lat, task_content, task_ideal, limit_point;
        public String is_add = "0", is_start = "0", start_time = "", audit_status = "6", add_time = Store.now();
        public double task_price, task_add_price;
        public int duration_hours = 24;
        public List<String> task_img = new ArrayList<>();
        public long openAt, expireAt;
        public boolean deleted;

        double total() { return task_price + ("1".equals(is_add) ? task_add_price : 0); }
    }

    /**
     * A taken task. order_status: 0 taken (hand-over pending), 1 handed over (the rider scanned the employer's QR code), 2 done
     * (to rate), 3 rated, 4 under appeal, 5 cancelled or rider replaced. code is the hand-over code the employer's QR image holds.
     */
    public static class TaskOrder {
        public String id, order_sn, task_id, user_id, rider_id, code, order_status = "0", add_time = Store.now();
        public String docking_time = "", completion_time = "", content = "", score = "", reward_status = "0", is_settlement = "0";
        public List<String> img_url = new ArrayList<>();
        /** The appeal now open (order_status 4) or last made, and each side's appeal by category (0 employer, 1 rider). */
        public String report_id = "";
        public Map<String, String> appeals = new LinkedHashMap<>();
        public double reward;
        public boolean hiddenForUser, hiddenForRider;
    }

    /** An appeal on a task order. audit_status: 0 under review, 1 handled, 2 withdrawn. */
    public static class Report {
        public String id, category, task_order_id, user_id, type, content, audit_status = "0", add_time = Store.now();
        public List<String> img_url;
    }

    /** A report of a task to the platform. */
    public static class Complaint {
        public String id, task_id, user_id, type, content, add_time = Store.now();
        public List<String> img_url;
    }

    public final List<Task> tasks = new ArrayList<>();
    public final List<TaskOrder> orders = new ArrayList<>();
    public final List<Report> reports = new ArrayList<>();
    public final List<Complaint> complaints = new ArrayList<>();
    /** Users who have seen the publishing tips. */
    public final Set<String> tipped = new HashSet<>();
    /** The order-status websocket started beside the server, once it runs. */
    volatile OrderSocket socket;
    private final ApiServer s;
    private final Store st;

    private HireApi(ApiServer s) {
        this.s = s;
        this.st = s.store;
    }

    public static HireApi of(ApiServer s) { return AREAS.get(s); }

    static void register(ApiServer s) {
        HireApi h = new HireApi(s);
        AREAS.put(s, h);
        h.routes();
    }

    private void routes() {
        s.userRoute("TipsLog/publish_task_tips", req -> {
            boolean first = tipped.add(req.user.user_id);
            return ok(Map.of("is_tips", first ? 1 : 0, "tips_content", "发布的任务经平台审核后展示给附近的游侠；佣金在发布时支付，任务完成并评价后结算给游侠。"));
        });
        s.userRoute("Task/create_task", this::create);
        s.userRoute("Task/pay_task", req -> {
            Task t = null;
            for (Task x : tasks) if (x.order_sn.equals(req.param("order_sn")) && x.user_id.equals(req.user.user_id)) t = x;
            if (t == null) return fail("任务不存在");
            if (!"6".equals(t.audit_status)) return fail("任务已支付");
            if (!"3".equals(req.param("pay_type"))) return billing(req.param("pay_type"), t.order_sn, t.total());
            String refused = st.payFromBalance(req.user, t.total(), req.param("pay_password"), 5, "发布雇佣任务 " + t.order_sn);
            if (refused != null) return fail(refused);
            t.audit_status = "1"; // the stand-in's review passes at once
            t.openAt = "1".equals(t.is_start) ? startAt(t.start_time) : System.currentTimeMillis();
            t.expireAt = t.openAt + t.duration_hours * 3_600_000L;
            return ok("支付成功", null);
        });
        s.route("Task/get_task_list", req -> {
            List<Task> open = new ArrayList<>();
            for (Task t : tasks) if ("1".equals(t.audit_status) && t.expireAt > System.currentTimeMillis()) open.add(0, t);
            open.sort((a, b) -> b.is_add.compareTo(a.is_add)); // urgent tasks first, newest first within each
            List<Map<String, Object>> rows = new ArrayList<>();
            for (Task t : StartApi.page(open, req.intParam("p", 1))) rows.add(task(t, req, false));
            return ok(rows);
        });
        s.route("Task/get_task_detail", req -> {
            Task t = task(req.param("task_id"));
            return t == null ? fail("任务不存在") : ok(task(t, req, true));
        });
        s.userRoute("Task/get_my_task_list", req -> {
            List<Map<String, Object>> rows = new ArrayList<>();
            for (Task t : tasks) {
                if (t.deleted || !t.user_id.equals(req.user.user_id)) continue;
                Map<String, Object> m = new LinkedHashMap<>();
                m.put("task_id", t.id);
                m.put("order_sn", t.order_sn);
                m.put("task_name", t.task_name);
                m.put("task_commission", money(t.total()));
                m.put("pay_price", money(t.total()));
                m.put("task_add_price", t.is_add);
                m.put("task_duration_time", String.valueOf(t.duration_hours));
                m.put("audit_status", t.audit_status);
                m.put("audit_status_name", AUDIT.get(t.audit_status));
                m.put("task_status", t.audit_status);
                m.put("add_time", t.add_time);
                rows.add(0, m);
            }
            return ok(paged(rows, req));
        });
        s.userRoute("Task/get_my_task_detail", req -> {
            Task t = task(req.param("task_id"));
            if (t == null || !t.user_id.equals(req.user.user_id)) return fail("任务不存在");
            Map<String, Object> m = task(t, req, true);
            m.put("surplus_hour", String.valueOf(hoursLeft(t)));
            return ok(m);
        });
        s.userRoute("Task/cancel_task", req -> {
            Task t = task(req.param("task_id"));
            if (t == null || !t.user_id.equals(req.user.user_id)) return fail("任务不存在");
            if (!"0".equals(t.audit_status) && !"1".equals(t.audit_status)) return fail("当前状态不能取消");
            t.audit_status = "2";
            req.user.user_money = Math.round((req.user.user_money + t.total()) * 100) / 100.0;
            st.log(req.user, 5, t.total(), "取消雇佣任务退款 " + t.order_sn);
            return ok("任务已取消，佣金已退回余额", null);
        });
        s.userRoute("Task/del_task", req -> {
            Task t = task(req.param("task_id"));
            if (t == null || !t.user_id.equals(req.user.user_id)) return fail("任务不存在");
            if (!Set.of("2", "5", "7").contains(t.audit_status)) return fail("当前状态不能删除");
            t.deleted = true;
            return ok("删除成功", null);
        });
        s.userRoute("TaskComplaint/get_complaint_type_list", req -> ok(COMPLAINT_TYPES));
        s.userRoute("TaskComplaint/complaint", req -> {
            if (task(req.param("task_id")) == null) return fail("任务不存在");
            if (req.param("content").isBlank()) return fail("举报内容不能为空");
            Complaint c = new Complaint();
            c.id = st.nextId();
            c.task_id = req.param("task_id");
            c.user_id = req.user.user_id;
            c.type = req.param("type");
            c.content = req.param("content");
            c.img_url = images(req);
            complaints.add(c);
            return ok("举报成功，平台会尽快处理", null);
        });
        taskOrderRoutes();
    }

    private ApiServer.Reply create(ApiServer.Req req) {
        String name = req.param("task_name"), price = req.param("task_price"), add = req.param("task_add_price");
        if (name.isBlank()) return fail("输入任务标题");
        if (!amount(price)) return fail("输入佣金");
        if (req.param("task_content").isBlank()) return fail("输入任务描述");
        if (req.param("task_ideal").isBlank()) return fail("输入理想目标");
        if (req.param("task_address").isBlank()) return fail("请选择任务发布区域");
        if ("1".equals(req.param("is_add")) && !amount(add)) return fail("加急金额不能为空");
        if ("1".equals(req.param("is_start")) && !req.param("start_time").matches("\\d{2}:\\d{2}")) return fail("指定时间不能为空");
        Task t = new Task();
        t.id = st.nextId();
        t.order_sn = "T" + new SimpleDateFormat("yyyyMMddHHmmss").format(System.currentTimeMillis()) + t.id;
        t.user_id = req.user.user_id;
        t.task_name = name;
        t.task_price = Double.parseDouble(price);
        t.task_sex = req.param("task_sex");
        if (!req.param("task_duration_time").isEmpty()) t.duration_hours = req.intParam("task_duration_time", 24);
        t.task_address = req.param("task_address");
        t.lng = req.param("lng");
        t.lat = req.param("lat");
        t.task_content = req.param("task_content");
        t.task_ideal = req.param("task_ideal");
        t.task_img = images(req);
        t.limit_point = req.param("limit_point");
        t.is_add = "1".equals(req.param("is_add")) ? "1" : "0";
        if ("1".equals(t.is_add)) t.task_add_price = Double.parseDouble(add);
        t.is_start = "1".equals(req.param("is_start")) ? "1" : "0";
        t.start_time = req.param("start_time");
        tasks.add(t);
        return ok(Map.of("order_sn", t.order_sn, "pay_price", money(t.total()), "user_money", money(req.user.user_money)));
    }

    private void taskOrderRoutes() {
        s.userRoute("TaskOrder/order_taking", req -> {
            Task t = task(req.param("task_id"));
            Store.User u = req.user;
            if (t == null || !"1".equals(t.audit_status) || t.expireAt <= System.currentTimeMillis()) return fail("任务已被接或已失效");
            if (!"1".equals(u.is_certification) || !"1".equals(u.is_rider)) return fail("请先完成实名和游侠认证");
            if (t.user_id.equals(u.user_id)) return fail("不能接自己发布的任务");
            if (t.openAt > System.currentTimeMillis()) return fail("任务尚未开始");
            if (metres(parse(req.param("rider_latitude")), parse(req.param("rider_longitude")), parse(t.lat), parse(t.lng)) > TAKE_METRES) {
                return fail("超出配送距离,不能接单");
            }
            take(t, u);
            return ok("接单成功", null);
        });
        // the employer's orders by tab (status 0..3; orders under appeal show on tab 2, where the appeal was made)
        s.userRoute("TaskOrder/get_my_task_order_list", req -> {
            String tab = req.param("order_status");
            List<Map<String, Object>> rows = new ArrayList<>();
            for (TaskOrder o : orders) {
                if (o.hiddenForUser || !o.user_id.equals(req.user.user_id)) continue;
                if (o.order_status.equals(tab) || "2".equals(tab) && "4".equals(o.order_status)) rows.add(0, order(o, req, "0"));
            }
            return ok(paged(rows, req));
        });
        // the rider's orders: all but cancelled ones, or one status (appealed orders with status 2)
        s.userRoute("TaskOrder/get_task_order_to_be_completed", req -> {
            String status = req.param("order_status");
            List<Map<String, Object>> rows = new ArrayList<>();
            for (TaskOrder o : orders) {
                if (o.hiddenForRider || !o.rider_id.equals(req.user.user_id) || "5".equals(o.order_status)) continue;
                if (status.isEmpty() || o.order_status.equals(status) || "2".equals(status) && "4".equals(o.order_status)) {
                    rows.add(0, order(o, req, "1"));
                }
            }
            return ok(paged(rows, req));
        });
        s.userRoute("TaskOrder/get_task_order_detail", req -> {
            TaskOrder o = mine(req, req.param("id"), null);
            if (o == null) return fail("订单不存在");
            Task t = task(o.task_id);
            Store.User rider = st.user(o.rider_id), employer = st.user(o.user_id);
            Map<String, Object> m = order(o, req, o.rider_id.equals(req.user.user_id) ? "1" : "0");
            double d = metres(parse(req.param("lat")), parse(req.param("lng")), parse(t.lat), parse(t.lng));
            m.put("distance", Math.round(d) / 1.0);
            m.put("order_sn", o.order_sn);
            m.put("appeal_id", o.report_id);
            m.put("add_time", o.add_time);
            m.put("docking_time", o.docking_time);
            m.put("completion_time", o.completion_time);
            m.put("receiving_user_id", rider.user_id);
            m.put("receiving_user_mobile", masked(rider.mobile));
            m.put("user_mobile", masked(employer.mobile));
            m.put("lat", t.lat);
            m.put("lng", t.lng);
            m.put("task_address", t.task_address);
            m.put("task_ideal", t.task_ideal);
            m.put("task_content", t.task_content);
            m.put("task_img", t.task_img);
            return ok(m);
        });
        s.userRoute("TaskOrder/confirm_task_order", req -> {
            TaskOrder o = null;
            for (TaskOrder x : orders) if (x.code.equals(req.param("id"))) o = x;
            if (o == null || !"0".equals(o.order_status)) return fail("二维码无效");
            if (!o.rider_id.equals(req.user.user_id)) return fail("不是您接的订单");
            o.order_status = "1";
            o.docking_time = Store.now();
            task(o.task_id).audit_status = "4";
            // the employer hears of it when the rider's app sends scan_order over the websocket
            return ok("对接成功，请开始任务", null);
        });
        s.userRoute("TaskOrder/cancel_task_order", req -> {
            TaskOrder o = mine(req, req.param("id"), "1");
            if (o == null || !"0".equals(o.order_status)) return fail("当前状态不能取消");
            if (!"1".equals(task(o.task_id).is_add)) return fail("该订单不能取消");
            return reopen(o, "订单已取消");
        });
        s.userRoute("Order/replace_rider", req -> {
            TaskOrder o = mine(req, req.param("id"), "0");
            if (o == null || !"0".equals(o.order_status)) return fail("当前状态不能更换游侠");
            return reopen(o, "已更换游侠，任务重新发布");
        });
        s.userRoute("TaskOrder/complete_task_order", req -> {
            TaskOrder o = mine(req, req.param("id"), "1");
            if (o == null || !"1".equals(o.order_status)) return fail("当前状态不能完成");
            if (req.param("content").isBlank()) return fail("输入完成任务的描述内容");
            if (images(req).isEmpty()) return fail("请上传图片");
            o.content = req.param("content");
            o.img_url = images(req);
            o.completion_time = Store.now();
            task(o.task_id).audit_status = "7";
            return changed(o, "2", "任务已完成");
        });
        s.userRoute("TaskOrder/comment_user_info", req -> {
            TaskOrder o = mine(req, req.param("id"), "0");
            if (o == null) return fail("订单不存在");
            Store.User rider = st.user(o.rider_id);
            return ok(Map.of("head_pic", rider.head_pic, "nickname", rider.nickname, "time", o.completion_time));
        });
        s.userRoute("TaskOrder/comment", req -> {
            TaskOrder o = mine(req, req.param("id"), "0");
            if (o == null || !"2".equals(o.order_status)) return fail("当前状态不能评价");
            int score = req.intParam("score", 0);
            if (score < 1 || score > 5) return fail("请选择评分");
            o.score = String.valueOf(score);
            Task t = task(o.task_id);
            Store.User rider = st.user(o.rider_id);
            rider.user_money = Math.round((rider.user_money + t.total()) * 100) / 100.0;
            st.log(rider, 5, t.total(), "雇佣任务佣金 " + o.order_sn);
            o.is_settlement = "1";
            return changed(o, "3", "评价成功");
        });
        s.userRoute("TaskOrder/reward_receiving", req -> {
            TaskOrder o = mine(req, req.param("id"), "0");
            if (o == null || !"3".equals(o.order_status)) return fail("当前状态不能打赏");
            if (!amount(req.param("price"))) return fail("打赏金额不正确");
            double price = Double.parseDouble(req.param("price"));
            if (!"3".equals(req.param("pay_type"))) return billing(req.param("pay_type"), o.order_sn, price);
            String refused = st.payFromBalance(req.user, price, req.param("pay_password"), 5, "打赏游侠 " + o.order_sn);
            if (refused != null) return fail(refused);
            Store.User rider = st.user(o.rider_id);
            rider.user_money = Math.round((rider.user_money + price) * 100) / 100.0;
            st.log(rider, 5, price, "雇主打赏 " + o.order_sn);
            o.reward += price;
            o.reward_status = "1";
            return ok("打赏成功", null);
        });
        s.userRoute("TaskOrder/del_task_order", req -> {
            TaskOrder o = mine(req, req.param("id"), "0");
            if (o == null || !"3".equals(o.order_status)) return fail("当前状态不能删除");
            o.hiddenForUser = true;
            return ok("删除成功", null);
        });
        s.userRoute("TaskOrder/del_task_order_receiving", req -> {
            TaskOrder o = mine(req, req.param("id"), "1");
            if (o == null || !"3".equals(o.order_status)) return fail("当前状态不能删除");
            o.hiddenForRider = true;
            return ok("删除成功", null);
        });
        s.userRoute("TaskOrderReport/get_report_type_list", req -> ok(REPORT_TYPES));
        s.userRoute("TaskOrderReport/report", req -> {
            String category = req.param("category");
            TaskOrder o = mine(req, req.param("task_order_id"), "0".equals(category) ? "0" : "1".equals(category) ? "1" : "-");
            if (o == null || !"2".equals(o.order_status)) return fail("当前状态不能申诉");
            if (req.param("type").isBlank()) return fail("请选择申诉类型");
            if (req.param("content").isBlank()) return fail("申诉内容不能为空");
            if (images(req).isEmpty()) return fail("请上传图片");
            Report r = new Report();
            r.id = st.nextId();
            r.category = category;
            r.task_order_id = o.id;
            r.user_id = req.user.user_id;
            r.type = req.param("type");
            r.content = req.param("content");
            r.img_url = images(req);
            reports.add(r);
            o.report_id = r.id;
            o.appeals.put(category, r.id);
            return changed(o, "4", "申诉已提交");
        });
        s.userRoute("TaskOrder/get_report_detail", req -> {
            Report r = report(req.param("report_id"));
            if (r == null) return fail("申诉不存在");
            TaskOrder o = order(r.task_order_id);
            if (!o.user_id.equals(req.user.user_id) && !o.rider_id.equals(req.user.user_id)) return fail("申诉不存在");
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("add_time", r.add_time);
            m.put("audit_status", r.audit_status);
            m.put("audit_status_name", Map.of("0", "审核中", "1", "已处理", "2", "已撤销").get(r.audit_status));
            m.put("category", r.category);
            m.put("is_show_cancel", "0".equals(r.audit_status) && r.user_id.equals(req.user.user_id) ? "1" : "0");
            m.put("content", r.content);
            m.put("img_url", r.img_url);
            m.put("type", r.type);
            return ok(m);
        });
        s.userRoute("TaskOrder/cancel_report", req -> {
            Report r = report(req.param("report_id"));
            if (r == null || !r.user_id.equals(req.user.user_id)) return fail("申诉不存在");
            if (!"0".equals(r.audit_status)) return fail("申诉已处理，不能撤销");
            r.audit_status = "2";
            return changed(order(r.task_order_id), "2", "申诉已撤销");
        });
    }

    /** A new order of the rider for the task, with its hand-over code and the QR image of that code in the bucket. */
    public TaskOrder take(Task t, Store.User rider) {
        TaskOrder o = new TaskOrder();
        o.id = st.nextId();
        o.order_sn = "TO" + t.order_sn.substring(1) + o.id;
        o.task_id = t.id;
        o.user_id = t.user_id;
        o.rider_id = rider.user_id;
        o.code = UUID.randomUUID().toString().replace("-", "");
        s.objects.put("/qr/" + o.code + ".png", qr(o.code));
        orders.add(o);
        t.audit_status = "3";
        return o;
    }

    /** The rider leaves the order (cancelled or replaced): the task is open to other riders again. */
    private ApiServer.Reply reopen(TaskOrder o, String info) {
        task(o.task_id).audit_status = "1";
        return changed(o, "5", info);
    }

    /** Sets the order's status and tells the websocket's clients. */
    private ApiServer.Reply changed(TaskOrder o, String status, String info) {
        o.order_status = status;
        OrderSocket ws = socket;
        if (ws != null) ws.orderStatus(o);
        return ok(info, null);
    }

    /** The rider's scan_order: the order, when the token is its rider's and the hand-over is done; else null. */
    TaskOrder scanned(String orderId, String token) {
        TaskOrder o = order(orderId);
        Store.User u = st.userByToken(token);
        return o != null && u != null && o.rider_id.equals(u.user_id) && "1".equals(o.order_status) ? o : null;
    }

    /** HireBean (list) or HireDetalBean (detail) of a task, with its distance from the request's lat/lng. */
    private Map<String, Object> task(Task t, ApiServer.Req req, boolean detail) {
        double d = metres(parse(req.param("lat")), parse(req.param("lng")), parse(t.lat), parse(t.lng));
        long left = Math.max(0, t.expireAt - System.currentTimeMillis());
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("id", t.id);
        m.put("task_name", t.task_name);
        m.put("task_commission", money(t.total()));
        m.put("task_add_price", t.is_add);
        m.put("distance", detail ? (Object) (Math.round(d) / 1.0) : String.valueOf(Math.round(d)));
        m.put("distance_text", d < 1000 ? Math.round(d) + "m" : String.format("%.1fkm", d / 1000));
        m.put("is_order_taking", d <= TAKE_METRES ? "1" : "0");
        m.put("lat", t.lat);
        m.put("lng", t.lng);
        // riders may take it from openAt on (epoch seconds); the list shows hours left, the detail counts seconds down
        m.put("surplus_seconds", String.valueOf(t.openAt / 1000));
        m.put("surplus_hour", String.valueOf(detail ? left / 1000 : hoursLeft(t)));
        if (detail) {
            m.put("user_id", t.user_id);
            m.put("order_sn", t.order_sn);
            m.put("add_time", t.add_time);
            m.put("limit_point", t.limit_point);
            m.put("task_address", t.task_address);
            m.put("task_content", t.task_content);
            m.put("task_ideal", t.task_ideal);
            m.put("task_img", t.task_img);
        }
        return m;
    }

    /** HireOrder2Bean of a task order as the employer (side "0") or the rider (side "1") sees it. */
    private Map<String, Object> order(TaskOrder o, ApiServer.Req req, String side) {
        Task t = task(o.task_id);
        double d = metres(parse(req.param("lat")), parse(req.param("lng")), parse(t.lat), parse(t.lng));
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("id", o.id);
        m.put("task_id", t.id);
        m.put("user_id", o.user_id);
        m.put("task_name", t.task_name);
        m.put("task_commission", money(t.total()));
        m.put("task_add_price", t.is_add);
        m.put("order_status", o.order_status);
        m.put("order_status_name", STATUS.get(o.order_status));
        m.put("surplus_hour", String.valueOf(Math.max(0, t.expireAt - System.currentTimeMillis()) / 60_000));
        m.put("qr_code", "0".equals(side) ? s.url() + "/qr/" + o.code + ".png" : "");
        m.put("jump_url", "");
        m.put("reward_status", o.reward_status);
        m.put("is_settlement", o.is_settlement);
        m.put("appeal_status", o.appeals.containsKey(side) ? "2" : "0");
        m.put("appeal_id", o.appeals.getOrDefault(side, ""));
        m.put("receiving_user_name", st.user(o.rider_id).nickname);
        m.put("nickname", st.user(o.user_id).nickname);
        m.put("distance", String.valueOf(Math.round(d)));
        m.put("distance_text", d < 1000 ? Math.round(d) + "m" : String.format("%.1fkm", d / 1000));
        return m;
    }

    /** The task order with this id when the requester is its employer (side "0"), its rider ("1") or either (null). */
    private TaskOrder mine(ApiServer.Req req, String id, String side) {
        TaskOrder o = order(id);
        if (o == null) return null;
        boolean employer = o.user_id.equals(req.user.user_id), rider = o.rider_id.equals(req.user.user_id);
        return side == null ? (employer || rider ? o : null) : ("0".equals(side) ? employer : "1".equals(side) && rider) ? o : null;
    }

    public Task task(String id) {
        for (Task t : tasks) if (t.id.equals(id)) return t;
        return null;
    }

    public TaskOrder order(String id) {
        for (TaskOrder o : orders) if (o.id.equals(id)) return o;
        return null;
    }

    Report report(String id) {
        for (Report r : reports) if (r.id.equals(id)) return r;
        return null;
    }

    static long hoursLeft(Task t) {
        return (Math.max(0, t.expireAt - System.currentTimeMillis()) + 3_599_999) / 3_600_000;
    }

    /** Today at HH:mm, or now when that time has passed. */
    static long startAt(String hhmm) {
        Calendar c = Calendar.getInstance();
        c.set(Calendar.HOUR_OF_DAY, Integer.parseInt(hhmm.substring(0, 2)));
        c.set(Calendar.MINUTE, Integer.parseInt(hhmm.substring(3)));
        c.set(Calendar.SECOND, 0);
        return Math.max(c.getTimeInMillis(), System.currentTimeMillis());
    }

    /** A positive amount with at most two decimals. */
    static boolean amount(String s) {
        return s.matches("\\d+(\\.\\d{1,2})?") && Double.parseDouble(s) > 0;
    }

    static List<String> images(ApiServer.Req req) {
        List<String> out = new ArrayList<>();
        for (String u : req.param("img_url").isEmpty() ? req.param("task_img").split(",") : req.param("img_url").split(",")) {
            if (!u.isBlank()) out.add(u);
        }
        return out;
    }

    /** All rows when the app sends no page, else page p. */
    static <T> List<T> paged(List<T> rows, ApiServer.Req req) {
        return req.params.containsKey("p") ? StartApi.page(rows, req.intParam("p", 1)) : rows;
    }

    static String masked(String mobile) {
        return mobile.substring(0, 3) + "****" + mobile.substring(7);
    }

    /** What the billing services need to start a payment: Alipay's signed order string (1) or WeChat's prepay order (2). */
    static ApiServer.Reply billing(String payType, String sn, double amount) {
        if ("1".equals(payType)) {
            // Alipay's app payment expects the order string to carry an RSA signature made with
            // the merchant's private key; this stub's sign is only the order number's Java hash
            // code, which Alipay would not accept.
            return ok("app_id=2021000000000000&method=alipay.trade.app.pay&out_trade_no=" + sn + "&total_amount=" + money(amount) + "&sign=" + sn.hashCode());
        }
        if (!"2".equals(payType)) return fail("请选择支付方式");
        String nonce = UUID.randomUUID().toString().replace("-", "");
        // A WeChat Pay app payment is signed over its parameters with the merchant's key; this
        // stub's sign is only the hex Java hash of the order number and nonce, and its prepayid is
        // made locally rather than issued by WeChat.
        return ok(Map.of("appid", "wx0000000000000000", "partnerid", "1900000000", "prepayid", "wx" + sn, "package", "Sign=WXPay",
                "noncestr", nonce, "timestamp", String.valueOf(System.currentTimeMillis() / 1000), "sign", Integer.toHexString((sn + nonce).hashCode())));
    }

    /** The hand-over QR code as a PNG image. */
    static byte[] qr(String text) {
        try {
            BitMatrix m = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 240, 240);
            BufferedImage img = new BufferedImage(m.getWidth(), m.getHeight(), BufferedImage.TYPE_INT_RGB);
            for (int x = 0; x < m.getWidth(); x++) for (int y = 0; y < m.getHeight(); y++) img.setRGB(x, y, m.get(x, y) ? 0 : 0xFFFFFF);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            ImageIO.write(img, "png", out);
            return out.toByteArray();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
