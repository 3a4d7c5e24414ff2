// Stand-in endpoints of the shop server for shop pages (detail, categories, goods, messages) and applications to open a shop.
package stubserver;

import static stubserver.ApiServer.fail;
import static stubserver.ApiServer.ok;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class ShopApi {
    /** A message left on a shop's page; pictures are the uploaded photos' URLs. */
    static class Message {
        String id, shop_id, user_id, content, is_anonymous, add_time;
        List<String> pictures = new ArrayList<>();
    }

    final List<Message> messages = new ArrayList<>();
    /** Shop applications by user id: the fields of step 1, then those of step 2 (the user's shop_apply tells the step). */
    final Map<String, Map<String, String>> applications = new HashMap<>();
    /** The farthest a shop may deliver itself (km), and the product types an applicant picks from. */
    final int maxDistance = 5;
    final List<String> productTypes = Arrays.asList("生鲜果蔬", "休闲零食", "餐饮美食", "日用百货");

    static void register(ApiServer s) {
        Store st = s.store;
        ShopApi a = new ShopApi();
        s.route("Store/get_shop_detail", req -> {
            Map<String, String> shop = st.shop(req.param("shop_id"));
            if (shop == null) return fail("店铺不存在");
            Map<String, String> row = StartApi.withShop(shop, req);
            Map<String, Object> m = new LinkedHashMap<>();
            for (String k : new String[]{"shop_id", "shop_name", "shop_logo", "shop_real_pic", "shop_score", "latitude", "longitude", "distance_text"}) m.put(k, row.get(k));
            for (String k : new String[]{"address", "province", "city", "county", "description", "business_starttime", "business_endtime"}) m.put(k, shop.getOrDefault(k, ""));
            m.put("distance", Double.parseDouble(row.get("distance")));
            List<String> licence = split(shop.getOrDefault("business_license", ""));
            m.put("business_license", licence);
            m.put("is_business_license", licence.isEmpty() ? "0" : "1");
            m.put("shop_status", "1");
            m.put("user_mobile", shop.get("mobile"));
            m.put("comment_count", String.valueOf(a.messagesOf(shop.get("shop_id")).size()));
            int likes = 0;
            for (Store.User u : st.users) if (u.like_shops.contains(shop.get("shop_id"))) likes++;
            m.put("like_count", String.valueOf(likes));
            m.put("is_like", req.user != null && req.user.like_shops.contains(shop.get("shop_id")) ? "1" : "0");
            m.put("is_favorite", req.user != null && req.user.follow_shops.contains(shop.get("shop_id")) ? "1" : "0");
            return ok(m);
        });
        // the shop's own categories: those its goods are filed under, in catalogue order
        s.route("Store/get_shop_cate_list", req -> {
            List<Map<String, Object>> out = new ArrayList<>();
            for (Map<String, String> c : st.categories) {
                for (Map<String, String> g : st.goods) {
                    if (g.get("shop_id").equals(req.param("shop_id")) && g.get("cate_id").equals(c.get("cate_id"))) {
                        out.add(Map.of("id", c.get("cate_id"), "cate_name", c.get("cate_name"), "is_selected", 0));
                        break;
                    }
                }
            }
            return ok(out);
        });
        s.route("Store/get_shop_goods_list", req -> {
            List<Map<String, String>> out = new ArrayList<>();
            for (Map<String, String> g : st.goods) {
                if (!g.get("shop_id").equals(req.param("shop_id")) || !g.get("cate_id").equals(req.param("shop_category_id"))) continue;
                out.add(Map.of("goods_id", g.get("goods_id"), "goods_img", g.get("goods_img"), "goods_name", g.get("goods_name"),
                        "mouth_sale_num", g.get("sale_num"), "shop_price", g.get("shop_price")));
            }
            return ok(out);
        });
        // newest first; an anonymous message shows no name or picture of its writer
        s.route("Store/get_message_list", req -> {
            List<Map<String, Object>> rows = new ArrayList<>();
            List<Message> list = a.messagesOf(req.param("shop_id"));
            for (int i = list.size() - 1; i >= 0; i--) {
                Message msg = list.get(i);
                Store.User u = st.user(msg.user_id);
                boolean hidden = "1".equals(msg.is_anonymous);
                Map<String, Object> m = new LinkedHashMap<>();
                m.put("id", msg.id);
                m.put("user_id", msg.user_id);
                m.put("nickname", hidden ? "匿名用户" : u.nickname);
                m.put("head_pic", hidden ? "" : u.head_pic);
                m.put("is_anonymous", msg.is_anonymous);
                m.put("content", msg.content);
                m.put("pictures", msg.pictures);
                m.put("add_time", msg.add_time);
                rows.add(m);
            }
            return ok(StartApi.page(rows, req.intParam("p", 1)));
        });
        s.userRoute("Store/leaving_message", req -> {
            if (st.shop(req.param("shop_id")) == null) return fail("店铺不存在");
            if (req.param("content").isBlank()) return fail("请输入留言内容");
            Message msg = new Message();
            msg.id = st.nextId();
            msg.shop_id = req.param("shop_id");
            msg.user_id = req.user.user_id;
            msg.content = req.param("content");
            msg.is_anonymous = "1".equals(req.param("is_anonymous")) ? "1" : "0";
            msg.pictures = split(req.param("img_url"));
            msg.add_time = Store.now();
            a.messages.add(msg);
            return ok("留言成功", null);
        });
        // applying to open a shop: step 1 (shop facts), then step 2 (photos, licence, address); then it waits for review
        s.userRoute("Store/get_delivery_distance", req -> ok(Map.of("name", String.valueOf(a.maxDistance))));
        s.userRoute("Store/get_product_type", req -> ok(a.productTypes));
        s.userRoute("Store/apply_shop_first_step", req -> {
            String refused = a.checkFirstStep(st, req);
            if (refused != null) return fail(refused);
            Map<String, String> app = new LinkedHashMap<>();
            for (String k : new String[]{"shop_name", "contacts_name", "user_mobile", "class_id", "product_type", "shipping_methods",
                    "delivery_distance", "business_hour", "business_starttime", "business_endtime"}) app.put(k, req.param(k));
            a.applications.put(req.user.user_id, app);
            req.user.shop_apply = "1";
            return ok("保存成功", null);
        });
        s.userRoute("Store/apply_shop", req -> {
            if (!"1".equals(req.user.shop_apply)) return fail("2".equals(req.user.shop_apply) ? "店铺审核中，请耐心等待" : "请先填写店铺信息");
            for (String[] photo : new String[][]{{"idcard_up", "请上传身份证正面照"}, {"idcard_down", "请上传身份证反面照"},
                    {"holding_idcard", "请上传手持身份证正面照"}, {"shop_real_pic", "请上传店铺实景照"}}) {
                if (req.param(photo[0]).isEmpty()) return fail(photo[1]);
            }
            boolean licence = "1".equals(req.param("is_business_license"));
            if (licence && split(req.param("business_license")).isEmpty()) return fail("请上传营业执照");
            if (licence && req.param("address").isEmpty()) return fail("请选择地址");
            Map<String, String> app = a.applications.computeIfAbsent(req.user.user_id, k -> new LinkedHashMap<>());
            for (String k : new String[]{"idcard_up", "idcard_down", "holding_idcard", "shop_real_pic", "is_business_license",
                    "business_license", "address", "longitude", "latitude"}) app.put(k, req.param(k));
            app.put("add_time", Store.now());
            req.user.shop_apply = "2";
            int waiting = 0;
            for (Store.User u : st.users) if ("2".equals(u.shop_apply)) waiting++;
            return ok("提交成功", Map.of("audit_state", 0, "name", st.shops.size() + waiting));
        });
    }

    List<Message> messagesOf(String shopId) {
        List<Message> out = new ArrayList<>();
        for (Message msg : messages) if (msg.shop_id.equals(shopId)) out.add(msg);
        return out;
    }

    /** Why step 1 is refused, or null: an owner or a waiting applicant may not apply; then the form's rules. */
    String checkFirstStep(Store st, ApiServer.Req req) {
        if (StartApi.ownsShop(st, req.user)) return "您已开通店铺";
        if ("2".equals(req.user.shop_apply)) return "店铺审核中，请耐心等待";
        for (String[] f : new String[][]{{"shop_name", "请输入店铺名称"}, {"contacts_name", "请输入负责人"}, {"user_mobile", "请输入负责人电话"}}) {
            if (req.param(f[0]).isBlank()) return f[1];
        }
        boolean category = false;
        for (Map<String, String> c : st.categories) category |= "1".equals(c.get("kind")) && c.get("large_id").equals(req.param("class_id"));
        if (!category) return "请选择店铺类目";
        if (!productTypes.contains(req.param("product_type"))) return "请选择商品类型";
        if ("1".equals(req.param("shipping_methods"))) {
            int km = req.intParam("delivery_distance", -1);
            if (km <= 0) return "请输入配送距离";
            if (km > maxDistance) return "配送距离过大";
        }
        if ("1".equals(req.param("business_hour")) && (req.param("business_starttime").isEmpty() || req.param("business_endtime").isEmpty())) {
            return "请输入时间段";
        }
        return null;
    }

    static List<String> split(String csv) {
        List<String> out = new ArrayList<>();
        for (String x : csv.split(",")) if (!x.isBlank()) out.add(x.trim());
        return out;
    }
}
