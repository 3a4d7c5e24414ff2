// Stand-in endpoints of the shop server for the Me tab: profile, phone and password, real-name certification, feedback,
// favourite/browse/follow/like lists, customer-service Q&A, data analysis and the download page.
package stubserver;

import static stubserver.ApiServer.fail;
import static stubserver.ApiServer.ok;

import java.net.URI;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

public final class MeApi {
    /** A real-name certification as submitted; its audit state is the user's is_certification. */
    public static class Cert {
        public String id = "", real_name = "", idcard_num = "", idcard_front = "", idcard_back = "";
    }

    /** A feedback message with its photo URLs. */
    public static class Feedback {
        public String comment, add_time;
        public List<String> pictures = new ArrayList<>();
    }

    /** Per user (of the server that holds the user): the certification submitted and the feedback sent. */
    public static final Map<Store.User, Cert> certs = Collections.synchronizedMap(new WeakHashMap<>());
    public static final Map<Store.User, List<Feedback>> feedback = Collections.synchronizedMap(new WeakHashMap<>());

    static void register(ApiServer s) {
        Store st = s.store;
        s.userRoute("User/user_favorite", req -> ok(goods(st, req, req.user.favorite_goods)));
        s.userRoute("User/user_browse", req -> ok(goods(st, req, req.user.browse_goods)));
        s.userRoute("User/del_user_browse", req -> CommonApi.remove(req.user.browse_goods, req.param("id"), "删除成功"));
        s.userRoute("User/user_favorite_shop", req -> ok(shops(st, req, req.user.follow_shops)));
        s.userRoute("User/user_like_shop", req -> ok(shops(st, req, req.user.like_shops)));
        s.userRoute("User/clear_record", req -> {
            Store.User u = req.user;
            List<List<String>> lists = Arrays.asList(u.favorite_goods, u.browse_goods, u.follow_shops, u.like_shops);
            int type = req.intParam("record_type", 0);
            if (type < 1 || type > 4) return fail("参数错误");
            lists.get(type - 1).clear();
            return ok("清空成功", null);
        });
        s.userRoute("User/edit_user_info", req -> {
            if (req.param("nickname").isBlank()) return fail("昵称不能为空");
            req.user.nickname = req.param("nickname").trim();
            req.user.head_pic = req.param("head_pic");
            req.user.sex = req.param("sex");
            return ok("保存成功", null);
        });
        s.userRoute("User/edit_mobile", req -> {
            String mobile = req.param("mobile");
            if (!mobile.matches("1\\d{10}")) return fail("请输入正确手机号");
            if (st.userByMobile(mobile) != null) return fail("该手机号已注册");
            if (!st.checkSms(req.user.mobile, "3", req.param("mobile_code"))) return fail("原手机号验证码错误");
            if (!st.checkSms(mobile, "3", req.param("new_mobile_code"))) return fail("新手机号验证码错误");
            req.user.mobile = mobile;
            return ok("修改成功", null);
        });
        s.userRoute("User/edit_password", req -> {
            String pwd = req.param("new_password");
            if (!req.user.password.equals(req.param("old_password"))) return fail("原登录密码错误");
            if (pwd.length() < 6) return fail("新密码不能少于6位");
            if (!pwd.equals(req.param("con_password"))) return fail("两次输入的新密码不一致");
            req.user.password = pwd;
            return ok("修改成功", null);
        });
        s.userRoute("User/get_certification", req -> {
            Cert c = certs.getOrDefault(req.user, new Cert());
            // audit_status: "0" under review, "1" certified, "2" refused, "" never submitted
            return ok(Map.of("id", c.id, "real_name", c.real_name, "idcard_num", c.idcard_num, "idcard_front", c.idcard_front,
                    "idcard_back", c.idcard_back, "audit_status", Map.of("2", "0", "1", "1", "3", "2").getOrDefault(req.user.is_certification, "")));
        });
        s.userRoute("User/user_certification", req -> {
            if ("1".equals(req.user.is_certification)) return fail("已完成实名认证");
            if ("2".equals(req.user.is_certification)) return fail("实名认证审核中");
            if (req.param("real_name").isBlank()) return fail("请输入姓名");
            if (!req.param("idcard_num").matches("\\d{17}[\\dXx]")) return fail("身份证号码格式不正确");
            if (!uploaded(s, req.param("idcard_front")) || !uploaded(s, req.param("idcard_back"))) return fail("请上传身份证正反面照片");
            Cert c = new Cert();
            c.id = st.nextId();
            c.real_name = req.param("real_name");
            c.idcard_num = req.param("idcard_num");
            c.idcard_front = req.param("idcard_front");
            c.idcard_back = req.param("idcard_back");
            certs.put(req.user, c);
            req.user.is_certification = "2";
            return ok("提交成功，请等待审核", null);
        });
        s.userRoute("User/post_feedback", req -> {
            if (req.param("comment").isBlank()) return fail("反馈意见不能为空");
            Feedback f = new Feedback();
            f.comment = req.param("comment");
            f.add_time = Store.now();
            if (!req.param("picture_url").isEmpty()) f.pictures.addAll(Arrays.asList(req.param("picture_url").split(",")));
            if (f.pictures.size() > 9) return fail("最多上传9张图片");
            feedback.computeIfAbsent(req.user, k -> new ArrayList<>()).add(f);
            return ok("提交成功，感谢您的反馈", null);
        });
        s.route("Public/get_problem", req -> {
            String key = req.param("keyword").trim();
            if (key.isEmpty()) return fail("咨询问题不能为空");
            List<Map<String, String>> found = new ArrayList<>();
            for (Map<String, String> q : st.problems) {
                if (q.get("name").contains(key) || key.contains(q.get("name")) || q.get("content").contains(key)) found.add(q);
            }
            Map<String, Object> m = new LinkedHashMap<>();
            if (found.size() > 1 || found.size() == 1 && !found.get(0).get("web_url").isEmpty()) {
                m.put("type", "1");
                m.put("info", Map.of("name", "", "content", ""));
                m.put("list", found);
            } else {
                m.put("type", "0");
                m.put("info", found.isEmpty() ? Map.of("name", key, "content", "暂未找到相关问题，可拨打客服电话" + st.service_tel + "咨询")
                        : Map.of("name", found.get(0).get("name"), "content", found.get(0).get("content")));
                m.put("list", new ArrayList<>());
            }
            return ok(m);
        });
        s.userRoute("User/data_analysis", req -> {
            String commission = day(req.param("commission_time")), balance = day(req.param("balance_time"));
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("commission_data", commission(st, req.user, commission));
            m.put("balance_data", balance(st, req.user, balance));
            int delivered = 0, appeals = 0;
            for (Store.Order o : st.orders) {
                if (req.user.user_id.equals(o.rider_id) && "3".equals(o.rider_status) && o.finish_time.startsWith(commission.substring(0, 7))) delivered++;
                if (req.user.user_id.equals(o.user_id) && !"0".equals(o.appeal_status) && o.add_time.startsWith(balance.substring(0, 7))) appeals++;
            }
            m.put("delivery_quantity", String.valueOf(delivered));
            m.put("appeal_quantity", String.valueOf(appeals));
            return ok(m);
        });
        s.route("Public/download", req -> ApiServer.page("<html><head><title>APP下载</title></head><body><h3>APP下载</h3><p>最新版本 "
                + st.version.get("version") + "</p><a href=\"" + st.version.get("version_link") + "\">立即下载</a></body></html>"));
    }

    /** GooDScBean rows of the goods ids, newest first, one page; the row id is the goods id. */
    static List<Map<String, String>> goods(Store st, ApiServer.Req req, List<String> ids) {
        List<Map<String, String>> out = new ArrayList<>();
        for (int i = ids.size() - 1; i >= 0; i--) {
            for (Map<String, String> g : st.goods) {
                if (!g.get("goods_id").equals(ids.get(i))) continue;
                Map<String, String> row = new LinkedHashMap<>();
                row.put("id", g.get("goods_id"));
                row.put("favorite_id", g.get("goods_id"));
                row.put("goods_id", g.get("goods_id"));
                row.put("goods_name", g.get("goods_name"));
                row.put("goods_img", g.get("goods_img"));
                row.put("goods_desc", g.getOrDefault("goods_desc", ""));
                row.put("shop_price", g.get("shop_price"));
                row.put("distance", StartApi.withShop(st.shop(g.get("shop_id")), req).get("distance_text"));
                out.add(row);
            }
        }
        return StartApi.page(out, req.intParam("p", 1));
    }

    /** FollowBeanX rows of the shop ids, newest first, one page. */
    static List<Map<String, String>> shops(Store st, ApiServer.Req req, List<String> ids) {
        List<Map<String, String>> out = new ArrayList<>();
        for (int i = ids.size() - 1; i >= 0; i--) {
            Map<String, String> shop = st.shop(ids.get(i));
            if (shop == null) continue;
            out.add(Map.of("id", ids.get(i), "shop_id", ids.get(i), "shop_name", shop.get("shop_name"), "shop_logo", shop.get("shop_logo"),
                    "distance", StartApi.withShop(shop, req).get("distance_text")));
        }
        return StartApi.page(out, req.intParam("p", 1));
    }

    /** True when the URL's path names an object uploaded to the bucket. */
    static boolean uploaded(ApiServer s, String url) {
        try { return !url.isEmpty() && s.objects.containsKey(URI.create(url).getPath()); } catch (IllegalArgumentException e) { return false; }
    }

    /** The requested date (yyyy-MM-dd, month and day possibly one digit) or today. */
    static String day(String date) {
        String[] p = date.split("-");
        if (p.length != 3) return Store.now().substring(0, 10);
        return String.format("%s-%02d-%02d", p[0], Integer.parseInt(p[1]), Integer.parseInt(p[2]));
    }

    /** Income (commission and delivery settlement) per day from the 1st of the date's month to the date. */
    static List<String> commission(Store st, Store.User u, String date) {
        double[] days = new double[Integer.parseInt(date.substring(8))];
        for (Store.AccountLog l : st.account_log) {
            if (!u.user_id.equals(l.user_id) || !l.change_time.startsWith(date.substring(0, 8)) || l.change_time.substring(0, 10).compareTo(date) > 0) continue;
            double v = Double.parseDouble(l.user_money);
            if (("1".equals(l.type) || "2".equals(l.type)) && v > 0) days[Integer.parseInt(l.change_time.substring(8, 10)) - 1] += v;
        }
        List<String> out = new ArrayList<>();
        for (double d : days) out.add(CommonApi.money(d));
        return out;
    }

    /** The balance at the end of each day from the 1st of the date's month to the date (today's balance less later moves). */
    static List<String> balance(Store st, Store.User u, String date) {
        int n = Integer.parseInt(date.substring(8));
        List<String> out = new ArrayList<>();
        for (int d = 1; d <= n; d++) {
            String end = date.substring(0, 8) + String.format("%02d", d) + " 23:59:59";
            double v = u.user_money;
            for (Store.AccountLog l : st.account_log) {
                if (u.user_id.equals(l.user_id) && l.change_time.compareTo(end) > 0) v -= Double.parseDouble(l.user_money);
            }
            out.add(CommonApi.money(v));
        }
        return out;
    }
}
