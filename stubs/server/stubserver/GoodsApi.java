// Stand-in endpoints of the shop server for one goods: its detail page (which records the browse history) and the stock
// and price of a spec combination.
package stubserver;

import static stubserver.ApiServer.fail;
import static stubserver.ApiServer.ok;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class GoodsApi {
    static final Map<String, String> SHOP_STATUS = Map.of("0", "打烊中", "1", "公示中", "2", "闭店中", "3", "营业中");

    static void register(ApiServer s) {
        Store st = s.store;
        s.route("Goods/get_goods_detail", req -> {
            Map<String, String> g = st.goods(req.param("goods_id"));
            if (g == null) return fail("商品不存在");
            Map<String, String> shop = StartApi.withShop(st.shop(g.get("shop_id")), req);
            Store.User u = req.user;
            if (u != null) {
                u.browse_goods.remove(g.get("goods_id"));
                u.browse_goods.add(g.get("goods_id"));
            }
            List<Store.Spec> specs = new ArrayList<>();
            for (Store.Spec sp : st.specs) if (sp.goods_id.equals(g.get("goods_id"))) specs.add(sp);
            List<Map<String, Object>> comments = new ArrayList<>();
            for (int i = st.comments.size() - 1; i >= 0 && comments.size() < 3; i--) {
                Store.Comment c = st.comments.get(i);
                if (c.goods_id.equals(g.get("goods_id"))) comments.add(comment(st, c));
            }
            List<Map<String, String>> recommend = new ArrayList<>();
            for (Map<String, String> o : st.goods) {
                if (o.get("shop_id").equals(g.get("shop_id")) && o != g) {
                    recommend.add(Map.of("goods_id", o.get("goods_id"), "goods_img", o.get("goods_img"),
                            "goods_name", o.get("goods_name"), "shop_price", o.get("shop_price")));
                }
            }
            String status = shop.getOrDefault("shop_status", "3");
            Map<String, Object> d = new LinkedHashMap<>();
            d.put("cat_id", g.get("cate_id"));
            d.put("comment", comments);
            d.put("content", "<p>" + g.getOrDefault("goods_remark", g.get("goods_name")) + "</p>");
            d.put("tips_description", shop.getOrDefault("tips_description", ""));
            d.put("is_self", u != null && u.user_id.equals(shop.get("owner_id")) ? "1" : "0");
            d.put("content_img", new ArrayList<>());
            d.put("distance", Double.parseDouble(shop.get("distance")));
            d.put("distance_text", shop.get("distance_text"));
            d.put("goods_id", g.get("goods_id"));
            d.put("goods_images_list", List.of(g.get("goods_img")));
            d.put("goods_img", g.get("goods_img"));
            d.put("goods_name", g.get("goods_name"));
            d.put("is_buy", "1");
            d.put("is_favorite", u != null && u.favorite_goods.contains(g.get("goods_id")) ? "1" : "0");
            d.put("is_spec", specs.isEmpty() ? "0" : "1");
            d.put("recommend_goods_list", recommend);
            d.put("sale_num", g.get("sale_num"));
            d.put("shop_id", g.get("shop_id"));
            d.put("shop_price", g.get("shop_price"));
            d.put("cart_number", String.valueOf(u == null ? 0 : u.cart.size()));
            d.put("shop_status", status);
            d.put("shop_status_name", SHOP_STATUS.getOrDefault(status, ""));
            d.put("spec_list", specs);
            return ok(d);
        });
        // type 0: goods_spec = the chosen item ids joined by "_"; type 1: a goods without specs
        s.route("Goods/get_goods_sku", req -> {
            Store.Sku k = st.sku(req.param("goods_id"), "1".equals(req.param("type")) ? "" : req.param("goods_spec"));
            if (k == null) return fail("规格不存在");
            Map<String, String> g = st.goods(k.goods_id);
            return ok(Map.of("id", k.id, "key_name", k.key_name, "key_img", k.key_img.isEmpty() ? g.get("goods_img") : k.key_img,
                    "price", k.price, "store_count", String.valueOf(k.store_count)));
        });
    }

    /** A comment as the app's Comment bean reads it (the author's name and picture from the user). */
    static Map<String, Object> comment(Store st, Store.Comment c) {
        Store.User author = st.user(c.user_id);
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("add_time", c.add_time);
        m.put("comment_id", c.comment_id);
        m.put("content", c.content);
        m.put("head_pic", author == null ? "" : author.head_pic);
        m.put("is_pictures", c.pictures.isEmpty() ? "0" : "1");
        m.put("nickname", author == null ? "" : author.nickname);
        m.put("pictures", c.pictures);
        m.put("user_id", c.user_id);
        return m;
    }
}
