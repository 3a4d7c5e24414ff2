// Stand-in endpoints of the shop server for promotion: dashboard, share poster, promoter package and application, invites,
// gold-grain shop, lottery page and records, help-a-friend tasks, commission to balance.
package stubserver;

import static stubserver.ApiServer.fail;
import static stubserver.ApiServer.ok;
import static stubserver.CommonApi.money;
import static stubserver.WalletApi.page;

import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;
import javax.imageio.ImageIO;

/** Per-server promotion state; a test reaches it with {@link #of(ApiServer)}. */
public final class PromoteApi {
    /** A user (type "1") or shop (type "2") a promoter invited: when it joined and the commission it has earned the promoter. */
    public static class Invite {
        public String promoter_id, type, id, register_time;
        public double amount;
        public Invite(String promoterId, String type, String id, String registerTime, double amount) {
            promoter_id = promoterId; this.type = type; this.id = id; register_time = registerTime; this.amount = amount;
        }
    }

    /** An application to become an honorary promoter. status: "0" under review, "1" approved, "2" refused. */
    public static class Application {
        public String user_id, promoter_number_id, region_code, region, work_time, wx_number, wx_active_friend, part_time, status = "0";
    }

    /** A gold-grain row. change_type: "1" earned, "2" spent. */
    public static class GoldLog {
        public String id, user_id, change_desc, change_time, change_type, direction, gold_amount;
    }

    /** A prize the user won on the lottery wheel. */
    public static class GameRecord {
        public String id, user_id, game_gift_id, gift_name, card_id = "", add_time = Store.now();
    }

    /** A friend's request that user_id help with goods_id. is_participate: "" unanswered, "1" joined, "0" declined. */
    public static class HelpTask {
        public String id, user_id, from_user_id, goods_id, is_participate = "";
    }

    /** Promoter types: id, name, the region level an application names (2 city, 3 district, 4 town), places per region. */
    static final String[][] TYPES = {{"1", "市级", "2", "1"}, {"2", "区县级", "3", "2"}, {"3", "乡镇级", "4", "3"}};
    /** Cards of the gold-grain shop: id, name, price in grains, card type. */
    static final String[][] GOLD_CARDS = {{"1", "购物免服务费卡", "100", "1"}, {"2", "提现免手续费卡", "150", "2"}, {"3", "信誉增长卡", "200", "3"}};
    static final double PROMOTER_BAG = 88;

    private static final Map<ApiServer, PromoteApi> STATE = Collections.synchronizedMap(new WeakHashMap<>());

    public final List<Invite> invites = new ArrayList<>();
    public final List<Application> applications = new ArrayList<>();
    public final List<GoldLog> gold_log = new ArrayList<>();
    public final List<GameRecord> game_records = new ArrayList<>();
    public final List<HelpTask> help_tasks = new ArrayList<>();

    public static PromoteApi of(ApiServer s) { return STATE.get(s); }

    static void register(ApiServer s) {
        PromoteApi p = new PromoteApi();
        STATE.put(s, p);
        p.routes(s, s.store);
    }

    private void routes(ApiServer s, Store st) {
        s.userRoute("UserShare/getShareInfo", req -> ok(shareInfo(st, req.user)));
        s.userRoute("UserShare/share", req -> {
            Store.User u = req.user;
            if (u.invitation_code.isEmpty()) u.invitation_code = String.format("YX%05d", Integer.parseInt(u.user_id));
            String link = s.url() + "/Api/UserShare/invite?code=" + u.invitation_code;
            s.objects.put("/share/qr_" + u.user_id + ".png", png(link, 0));
            s.objects.put("/share/poster.png", png(null, 0xFFEC5D29));
            return ok(Map.of("share_img", s.url() + "/share/poster.png", "share_url", link, "share_qr_code", s.url() + "/share/qr_" + u.user_id + ".png"));
        });
        s.route("UserShare/invite", req -> {
            for (Store.User u : st.users) {
                if (!u.invitation_code.isEmpty() && u.invitation_code.equals(req.param("code"))) {
                    return ApiServer.page("<html><head><meta charset=\"utf-8\"><title>邀请</title></head><body><h3>" + u.nickname
                            + " 邀请您加入</h3><p>注册时填写邀请码 " + u.invitation_code + "</p></body></html>");
                }
            }
            return ApiServer.page("<html><body>邀请码无效</body></html>");
        });
        // the promoter package: balance (3) pays for real and makes the user a promoter; 1/2 go to the billing stand-ins
        s.userRoute("UserShare/payPromoterBag", req -> {
            Store.User u = req.user;
            if (!u.promoter_level.equals("0")) return fail("无需重复购买");
            if (!req.param("pay_type").equals("3")) return WalletApi.bill(st, req.param("pay_type"), "TG", money(PROMOTER_BAG));
            String refused = st.payFromBalance(u, PROMOTER_BAG, req.param("pay_password"), 3, "购买推广礼包");
            if (refused != null) return fail(refused);
            u.promoter_level = "1";
            return ok("购买成功", null);
        });
        s.userRoute("UserShare/getPromoterNumList", req -> {
            List<Map<String, Object>> out = new ArrayList<>();
            for (String[] t : TYPES) out.add(Map.of("id", t[0], "state", 0, "name", t[1]));
            return ok(out);
        });
        s.route("Public/get_region", req -> {
            List<Map<String, Object>> out = new ArrayList<>();
            for (Map<String, String> r : st.regions) {
                if (r.get("parent_id").equals(req.param("parent_id"))) {
                    out.add(Map.of("id", r.get("id"), "region_code", r.get("region_code"), "state", 0, "region_name", r.get("region_name")));
                }
            }
            return ok(out);
        });
        s.userRoute("UserShare/getPromoterNumber", req -> {
            String[] t = type(req.param("promoter_number_id"));
            if (t == null) return fail("请选择申请类型");
            String code = req.param(CODES[Integer.parseInt(t[2]) - 1]);
            if (region(st, code) == null) return fail("请选择地区");
            return ok(Map.of("num", places(t, code)));
        });
        s.userRoute("UserShare/applyPromoter", req -> {
            String[] t = type(req.param("promoter_number_id"));
            if (t == null) return fail("申请类型不能为空");
            for (String k : new String[]{"work_time", "wx_number", "wx_active_friend", "part_time"}) if (req.param(k).isBlank()) return fail("请填写完整信息");
            String code = req.param(CODES[Integer.parseInt(t[2]) - 1]);
            if (region(st, code) == null) return fail("请选择地区");
            if (pending(req.user) != null) return fail("您的申请正在审核中");
            if (places(t, code) <= 0) return fail("该地区名额已满");
            Application a = new Application();
            a.user_id = req.user.user_id;
            a.promoter_number_id = t[0];
            a.region_code = code;
            a.region = req.param("province") + req.param("city") + req.param("district") + req.param("town");
            a.work_time = req.param("work_time");
            a.wx_number = req.param("wx_number");
            a.wx_active_friend = req.param("wx_active_friend");
            a.part_time = req.param("part_time");
            applications.add(a);
            return ok("申请已提交，请等待审核", null);
        });
        s.userRoute("UserShare/getPromoterApplyStatus", req -> {
            if (pending(req.user) != null) return fail("您的申请正在审核中");
            if (req.user.promoter_level.equals("2")) return fail("您已是荣誉推广员");
            return ok(null);
        });
        s.userRoute("UserShare/getUserInviteList", req -> ok(page(inviteRows(st, req.user, req.param("type")), req.intParam("p", 1))));
        s.userRoute("UserShare/getGoldShopInfo", req -> {
            List<Map<String, String>> cards = new ArrayList<>();
            for (String[] c : GOLD_CARDS) cards.add(Map.of("id", c[0], "card_name", c[1], "card_price", c[2], "card_type", c[3]));
            return ok(Map.of("list", cards, "user_gold", String.valueOf(req.user.user_gold), "user_id", req.user.user_id));
        });
        // exchanging grains for a card: the grains go down, the card lands in the card bag
        s.userRoute("UserShare/doGoldPay", req -> {
            String[] card = null;
            for (String[] c : GOLD_CARDS) if (c[0].equals(req.param("card_id"))) card = c;
            if (card == null) return fail("卡券不存在");
            Store.User u = req.user;
            int price = Integer.parseInt(card[2]);
            if (u.user_gold < price) return fail("金粒不足");
            u.user_gold -= price;
            GoldLog g = new GoldLog();
            g.id = st.nextId();
            g.user_id = u.user_id;
            g.change_desc = "兑换" + card[1];
            g.change_time = Store.now();
            g.change_type = g.direction = "2";
            g.gold_amount = card[2];
            gold_log.add(g);
            WalletApi.grant(st, u, card[3], "gold" + card[0], card[1], 0, 30);
            return ok("兑换成功", null);
        });
        s.userRoute("UserShare/getGoldLogList", req -> {
            List<GoldLog> rows = new ArrayList<>();
            for (GoldLog g : gold_log) if (g.user_id.equals(req.user.user_id)) rows.add(0, g);
            return ok(page(rows, req.intParam("p", 1)));
        });
        s.userRoute("UserShare/getGameRecordList", req -> {
            List<GameRecord> rows = new ArrayList<>();
            for (GameRecord g : game_records) if (g.user_id.equals(req.user.user_id)) rows.add(0, g);
            return ok(page(rows, req.intParam("p", 1)));
        });
        // the lottery page the app opens in its WebView; its buttons call the app's injectedObject
        s.route("Public/turntable", req -> {
            if (req.user == null) return ApiServer.page("<html><body>请先登录</body></html>");
            int won = 0;
            for (GameRecord g : game_records) if (g.user_id.equals(req.user.user_id)) won++;
            return ApiServer.page("<html><head><meta charset=\"utf-8\"><title>幸运大转盘</title></head><body><h3>幸运大转盘</h3>"
                    + "<p>金粒 " + req.user.user_gold + "，已中奖 " + won + " 次</p>"
                    + "<button onclick=\"injectedObject.startFunction('lookup')\">中奖记录</button>"
                    + "<button onclick=\"injectedObject.startFunction('share')\">分享得抽奖次数</button></body></html>");
        });
        s.userRoute("User/help_task_goods", req -> {
            for (int i = help_tasks.size() - 1; i >= 0; i--) {
                HelpTask t = help_tasks.get(i);
                if (!t.user_id.equals(req.user.user_id) || !t.is_participate.isEmpty()) continue;
                Map<String, String> g = goods(st, t.goods_id);
                String link = s.url() + "/Api/UserShare/helpTask?record_id=" + t.id;
                return ok(Map.of("goods_img", g.get("goods_img"), "goods_name", g.get("goods_name"), "help_task_url", link + "&token=" + req.user.token,
                        "id", t.id, "share_url", link));
            }
            return fail("暂无助力任务");
        });
        s.userRoute("User/participate_help_task", req -> {
            for (HelpTask t : help_tasks) {
                if (!t.id.equals(req.param("record_id")) || !t.user_id.equals(req.user.user_id)) continue;
                if (!t.is_participate.isEmpty()) return fail("该助力任务已处理");
                t.is_participate = req.param("is_participate").equals("1") ? "1" : "0";
                return ok(t.is_participate.equals("1") ? "参与成功" : "已放弃", null);
            }
            return fail("助力任务不存在");
        });
        // the help task page (help_task_url / share_url): its button shares the task to WeChat through injectedObject
        s.route("UserShare/helpTask", req -> {
            HelpTask t = null;
            for (HelpTask h : help_tasks) if (h.id.equals(req.param("record_id"))) t = h;
            if (t == null) return ApiServer.page("<html><body>助力任务不存在</body></html>");
            int helpers = 0;
            for (HelpTask h : help_tasks) if (h.from_user_id.equals(t.from_user_id) && h.goods_id.equals(t.goods_id) && h.is_participate.equals("1")) helpers++;
            return ApiServer.page("<html><head><meta charset=\"utf-8\"><title>助力任务</title></head><body><h3>" + goods(st, t.goods_id).get("goods_name")
                    + "</h3><p>已有 " + helpers + " 位好友助力</p><button onclick=\"injectedObject.startFunction()\">邀请好友助力</button></body></html>");
        });
        // the commission moves to the balance with an account-log row
        s.userRoute("User/post_royalty", req -> {
            Store.User u = req.user;
            if (u.popularize_money <= 0) return fail("暂无可转化的提成");
            double m = u.popularize_money;
            u.user_money = Math.round((u.user_money + m) * 100) / 100.0;
            u.popularize_money = 0;
            st.log(u, 1, m, "推广提成转入余额");
            return ok("转化成功", null);
        });
    }

    /** The region code field an application of each level names. */
    static final String[] CODES = {"province_code", "city_code", "district_code", "town_code"};

    static String[] type(String id) {
        for (String[] t : TYPES) if (t[0].equals(id)) return t;
        return null;
    }

    static Map<String, String> region(Store st, String code) {
        for (Map<String, String> r : st.regions) if (!code.isEmpty() && r.get("region_code").equals(code)) return r;
        return null;
    }

    static Map<String, String> goods(Store st, String id) {
        for (Map<String, String> g : st.goods) if (g.get("goods_id").equals(id)) return g;
        return Map.of("goods_img", "", "goods_name", "");
    }

    /** Places left for this promoter type in this region: its quota less the applications not refused. */
    int places(String[] type, String code) {
        int left = Integer.parseInt(type[3]);
        for (Application a : applications) if (a.promoter_number_id.equals(type[0]) && a.region_code.equals(code) && !a.status.equals("2")) left--;
        return left;
    }

    Application pending(Store.User u) {
        for (Application a : applications) if (a.user_id.equals(u.user_id) && a.status.equals("0")) return a;
        return null;
    }

    /** BuyInfo rows of the users (type "1") or shops (type "2") this promoter invited, newest first. */
    List<Map<String, String>> inviteRows(Store st, Store.User promoter, String type) {
        List<Map<String, String>> out = new ArrayList<>();
        for (Invite i : invites) {
            if (!i.promoter_id.equals(promoter.user_id) || !i.type.equals(type)) continue;
            Store.User u = type.equals("1") ? st.user(i.id) : null;
            Map<String, String> shop = type.equals("2") ? st.shop(i.id) : null;
            Map<String, String> row = new LinkedHashMap<>();
            row.put("amount", money(i.amount));
            row.put("head_pic", u != null ? u.head_pic : shop != null ? shop.get("shop_logo") : "");
            row.put("nickname", u != null ? u.nickname : shop != null ? shop.get("shop_name") : "");
            row.put("register_time", i.register_time);
            row.put("shop_id", type.equals("2") ? i.id : "");
            row.put("user_id", type.equals("1") ? i.id : "");
            out.add(0, row);
        }
        return out;
    }

    /** TGHome: the promoter's figures this month and in total, for invited users and shops. */
    Map<String, Object> shareInfo(Store st, Store.User u) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("head_pic", u.head_pic);
        m.put("honor_promoter", u.promoter_level.equals("2") ? "1" : "0");
        m.put("promoter_level", u.promoter_level);
        m.put("promoter_msg", u.promoter_level.equals("0") ? "购买推广礼包成为推广员，邀请好友赚提成" : u.promoter_level.equals("1") ? "您是推广员，邀请好友赚提成" : "您是荣誉推广员");
        Application a = pending(u);
        m.put("audit_status", a == null ? "" : a.status);
        m.put("promotion_package_id", "1");
        m.put("is_certification", u.is_certification);
        m.put("rank_id", u.rank_id);
        m.put("user_id", u.user_id);
        m.put("user_name", u.nickname);
        String month = Store.now().substring(0, 7);
        for (String[] t : new String[][]{{"1", "user"}, {"2", "shop"}}) {
            int monthNum = 0, total = 0;
            double amount = 0;
            for (Invite i : invites) {
                if (!i.promoter_id.equals(u.user_id) || !i.type.equals(t[0])) continue;
                total++;
                amount += i.amount;
                if (i.register_time.startsWith(month)) monthNum++;
            }
            m.put(t[1] + "_list", page(inviteRows(st, u, t[0]), 1));
            m.put(t[1] + "_mouth_num", String.valueOf(monthNum));
            m.put(t[1] + "_total_num", String.valueOf(total));
            m.put(t[1] + "_total_amount", money(amount));
        }
        return m;
    }

    /** A PNG: the QR code of text, or a solid block of the given colour when text is null. */
    static byte[] png(String text, int argb) {
        try {
            BufferedImage img;
            if (text == null) {
                img = new BufferedImage(300, 480, BufferedImage.TYPE_INT_ARGB);
                for (int x = 0; x < 300; x++) for (int y = 0; y < 480; y++) img.setRGB(x, y, argb);
            } else {
                BitMatrix qr = new QRCodeWriter().encode(text, com.google.zxing.BarcodeFormat.QR_CODE, 240, 240);
                img = new BufferedImage(qr.getWidth(), qr.getHeight(), BufferedImage.TYPE_INT_RGB);
                for (int x = 0; x < qr.getWidth(); x++) for (int y = 0; y < qr.getHeight(); y++) img.setRGB(x, y, qr.get(x, y) ? 0xFF000000 : 0xFFFFFFFF);
            }
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            ImageIO.write(img, "png", out);
            return out.toByteArray();
        } catch (WriterException | IOException e) {
            throw new IllegalStateException(e);
        }
    }
}
