// Stand-in for the shop server's database: in-memory state seeded from stubs/server/seed.json.
package stubserver;

import com.google.gson.Gson;
import java.io.IOException;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.UUID;

/** Catalogue rows stay as the seed gives them (field name → text); users and orders are typed. */
public class Store {
    /**
     * A user and what every area reads of them; an area keeps its own per-user rows in its own file.
     * is_rider: "1" rider, "0" application under review, "4" suspended this month, "2" not a rider.
     * is_certification: "0" not certified, "2" under review, "1" certified, "3" refused.
     */
    public static class User {
        public String user_id, mobile, password, nickname, is_rider = "2", is_certification = "0";
        public String token;
        public String online = "2";
        public List<Map<String, String>> cart = new ArrayList<>();
        public String head_pic = "", sex = "0", openid = "", invitation_code = "", invitation_uid = "0";
        /** Wallet: balance and frozen money in yuan; "" = no pay password set. */
        public double user_money, frozen_money;
        public String pay_password = "";
        public String alipay_name = "", alipay_num = "";
        /** Promoter and membership figures. */
        public String promoter_level = "0", rank_id = "0";
        public double popularize_money;
        public int user_gold;
        /** Membership end day ("" = never a member); rider guarantee fund and mountain welfare fund in yuan. */
        public String rank_time = "";
        public double ranger_security_fund, mountain_public_welfare_fund;
        /** Goods ids favourited and browsed, shop ids followed and liked (newest last). */
        public List<String> favorite_goods = new ArrayList<>(), browse_goods = new ArrayList<>(),
                follow_shops = new ArrayList<>(), like_shops = new ArrayList<>();
        /** The last position the user's app reported (a rider's while delivering); "" = none. */
        public String lat = "", lng = "";
        /** A notice shown once the user logs in (LoginBean is_return "1" with return_text); "" = none. */
        public String return_text = "";
        /** Application to open a shop: "0" none, "1" step 1 saved, "2" submitted and waiting for review. */
        public String shop_apply = "0";
    }

    /** A shop order line: goods, chosen spec and quantity at the price paid. */
    public static class OrderGoods {
        public String order_goods_id, goods_id, goods_name, goods_img, goods_spec_key = "", goods_spec_value = "";
        public double price;
        public int num;
    }

    /**
     * A shop order. order_status: 0 cancelled, 1 unpaid, 2 paid (waiting for the shop), 3 shop accepted (waiting for a rider),
     * 4 on the way, 6 delivered (to rate), 7 done; deleted orders leave the list. rider_status: 0 waiting for a rider,
     * 1 taken, 2 picked up, 3 delivered. is_distribution "1" = the shop delivers itself.
     */
    public static class Order {
        public String order_id, order_sn, user_id, shop_id, goods_name, user_name, rider_name, use_time, order_status;
        public double commission;
        public List<OrderGoods> goods = new ArrayList<>();
        public double goods_amount, express_amount, coupon_amount, real_pay_amount;
        /** The platform service fee in real_pay_amount (0 when a free-service card waived it). */
        public double platform_amount;
        public String consignee = "", mobile = "", address = "", user_latitude = "", user_longitude = "", remark = "";
        public String is_distribution = "0", pay_code = "", appeal_status = "0", is_comment = "0";
        public String add_time = "", pay_time = "", finish_time = "";
        public String rider_id = "", rider_status = "0", is_arrival_shop = "0", is_arrival_user = "0";
    }

    /** A delivery address of a user. */
    public static class Address {
        public String address_id, user_id, consignee, mobile, telphone = "", location_address, address, lng, lat, is_default = "0";
        public String province = "", city = "", district = "";
    }

    /** A card in the card bag. type: 1 shopping card (an order coupon), 2 free-service card, 3 credit-growth card, 4 voucher. */
    public static class Card {
        public String id, user_id, type, card_id = "", coupon_title, expiration_time = "", end_time = "", is_use = "0";
        public double amount, min_amount;
    }

    /** A spec of a goods (e.g. weight) with its items ({id, item, spec_id}). */
    public static class Spec {
        public String goods_id, spec_id, spec_name;
        public List<Map<String, String>> item_list = new ArrayList<>();
    }

    /** Stock and price of one spec combination: key = the chosen item ids in spec order joined by "_" ("" without specs). */
    public static class Sku {
        public String id, goods_id, key = "", key_name = "", key_img = "", price;
        public int store_count;
    }

    /** A comment on a goods (and its shop) by a user. */
    public static class Comment {
        public String comment_id, goods_id, shop_id, order_id = "", user_id, content, add_time, rank = "5";
        public List<String> pictures = new ArrayList<>();
    }

    /** A wallet row. type: 1 promotion commission, 2 delivery settlement, 3 shopping, 4 withdrawal, 5 other. */
    public static class AccountLog {
        public String user_id, type, user_money, change_desc, change_time;
    }

    public Map<String, String> version;
    public String service_tel = "";
    /** Help texts by id ({id, name, content}) and articles by id ({title, content}). */
    public Map<String, Map<String, String>> help = new HashMap<>(), articles = new HashMap<>();
    public List<Map<String, String>> ads = new ArrayList<>();
    public List<Map<String, String>> categories = new ArrayList<>();
    public List<Map<String, String>> shops = new ArrayList<>();
    public List<Map<String, String>> goods = new ArrayList<>();
    public List<Spec> specs = new ArrayList<>();
    public List<Sku> skus = new ArrayList<>();
    public List<Comment> comments = new ArrayList<>();
    public List<User> users = new ArrayList<>();
    public List<Order> orders = new ArrayList<>();
    public List<Address> addresses = new ArrayList<>();
    public List<Card> cards = new ArrayList<>();
    public List<AccountLog> account_log = new ArrayList<>();
    /** SMS codes sent, by mobile + "/" + type. */
    public Map<String, String> sms = new HashMap<>();
    /** Customer-service Q&A entries ({id, name, content, web_url}), searched by keyword. */
    public List<Map<String, String>> problems = new ArrayList<>();
    /** Administrative regions {id, parent_id, region_code, region_name}: country "1", then province, city, district, town. */
    public List<Map<String, String>> regions = new ArrayList<>();
    private transient int lastId = 1000;
    private final transient Random random = new Random();

    static Store load() {
        try (Reader r = Files.newBufferedReader(Paths.get("stubs/server/seed.json"), StandardCharsets.UTF_8)) {
            return new Gson().fromJson(r, Store.class);
        } catch (IOException e) {
            throw new IllegalStateException("seed data stubs/server/seed.json not readable from " + Paths.get("").toAbsolutePath(), e);
        }
    }

    public User userByToken(String token) {
        if (token == null || token.isEmpty()) return null;
        for (User u : users) if (token.equals(u.token)) return u;
        return null;
    }

    public User userByMobile(String mobile) {
        for (User u : users) if (u.mobile.equals(mobile)) return u;
        return null;
    }

    /** A fresh token per login; the previous one stops working. */
    public String newToken(User u) {
        u.token = UUID.randomUUID().toString().replace("-", "");
        return u.token;
    }

    public Map<String, String> goods(String goodsId) {
        for (Map<String, String> g : goods) if (g.get("goods_id").equals(goodsId)) return g;
        return null;
    }

    public Sku sku(String goodsId, String key) {
        for (Sku k : skus) if (k.goods_id.equals(goodsId) && k.key.equals(key)) return k;
        return null;
    }

    public Map<String, String> shop(String shopId) {
        for (Map<String, String> s : shops) if (s.get("shop_id").equals(shopId)) return s;
        return null;
    }

    public User user(String userId) {
        for (User u : users) if (u.user_id.equals(userId)) return u;
        return null;
    }

    /** A fresh id for any new row. */
    public String nextId() { return String.valueOf(++lastId); }

    public static String now() { return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()); }

    /** The stand-in SMS gateway: a new 6-digit code for this mobile and type, printed where a tester reads it. */
    public String sendSms(String mobile, String type) {
        String code = String.format("%06d", random.nextInt(1_000_000));
        sms.put(mobile + "/" + type, code);
        System.out.println("[sms] " + mobile + " type " + type + ": " + code);
        return code;
    }

    /** True when the code is the last one sent to this mobile for this type; a used code is spent. */
    public boolean checkSms(String mobile, String type, String code) {
        if (code == null || code.isEmpty() || !code.equals(sms.get(mobile + "/" + type))) return false;
        sms.remove(mobile + "/" + type);
        return true;
    }

    /** Adds a wallet row; money is signed (negative = paid out). */
    public void log(User u, int type, double money, String desc) {
        AccountLog row = new AccountLog();
        row.user_id = u.user_id;
        row.type = String.valueOf(type);
        row.user_money = (money >= 0 ? "+" : "") + String.format("%.2f", money);
        row.change_desc = desc;
        row.change_time = now();
        account_log.add(row);
    }

    /**
     * Pays from the balance with the pay password: the reason it is refused, or null once paid (balance lowered, row logged).
     */
    public String payFromBalance(User u, double amount, String payPassword, int logType, String desc) {
        if (u.pay_password.isEmpty()) return "请先设置支付密码";
        if (!u.pay_password.equals(payPassword)) return "支付密码错误";
        if (amount <= 0) return "金额不正确";
        if (u.user_money + 1e-9 < amount) return "余额不足";
        u.user_money = Math.round((u.user_money - amount) * 100) / 100.0;
        log(u, logType, -amount, desc);
        return null;
    }
}
