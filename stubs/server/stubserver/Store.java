// Stand-in for the shop server's database: in-memory state seeded from stubs/server/seed.json.
package stubserver;

import com.google.gson.Gson;
import java.io.IOException;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/** Catalogue rows stay as the seed gives them (field name → text); users and orders are typed. */
public class Store {
    public static class User {
        public String user_id, mobile, password, nickname, is_rider = "0", is_certification = "0";
        public String token;
        public String online = "2";
        public List<Map<String, String>> cart = new ArrayList<>();
    }

    public static class Order {
        public String order_id, user_id, goods_name, user_name, rider_name, use_time, order_status;
        public double commission;
    }

    public Map<String, String> version;
    public List<Map<String, String>> ads = new ArrayList<>();
    public List<Map<String, String>> categories = new ArrayList<>();
    public List<Map<String, String>> shops = new ArrayList<>();
    public List<Map<String, String>> goods = new ArrayList<>();
    public List<User> users = new ArrayList<>();
    public List<Order> orders = new ArrayList<>();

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

    public Map<String, String> shop(String shopId) {
        for (Map<String, String> s : shops) if (s.get("shop_id").equals(shopId)) return s;
        return null;
    }
}
