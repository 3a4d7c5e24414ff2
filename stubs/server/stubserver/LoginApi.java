// Stand-in endpoints of the shop server for accounts (register, WeChat sign-in and binding, password reset), and a plain
// stand-in for WeChat's sign-in server (sns/oauth2/access_token, sns/userinfo): the openid is derived from the auth code.
package stubserver;

import static stubserver.ApiServer.fail;
import static stubserver.ApiServer.ok;

import com.google.gson.Gson;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

final class LoginApi {
    /** WeChat's side: access tokens to the openid they were issued for, and auth codes already spent. */
    final Map<String, String> wxTokens = new HashMap<>();
    final Set<String> usedCodes = new HashSet<>();

    static void register(ApiServer s) {
        Store st = s.store;
        LoginApi wx = new LoginApi();
        // WeChat answers bare JSON (no envelope); the app reads the body as text
        s.route("oauth2/access_token", req -> {
            String code = req.param("code");
            if (code.isEmpty() || !wx.usedCodes.add(code)) return wechat(Map.of("errcode", 40029, "errmsg", "invalid code"));
            String token = UUID.randomUUID().toString().replace("-", "");
            wx.wxTokens.put(token, openid(code));
            return wechat(Map.of("access_token", token, "expires_in", 7200, "openid", openid(code), "scope", "snsapi_userinfo"));
        });
        s.route("sns/userinfo", req -> {
            String openid = wx.wxTokens.get(req.param("access_token"));
            if (openid == null) return wechat(Map.of("errcode", 40001, "errmsg", "invalid credential, access_token is invalid"));
            if (!openid.equals(req.param("openid"))) return wechat(Map.of("errcode", 40003, "errmsg", "invalid openid"));
            return wechat(Map.of("openid", openid, "nickname", "微信用户" + openid.substring(openid.length() - 4),
                    "sex", 0, "headimgurl", "http://static.shop.example/wx/" + openid + ".png", "unionid", openid));
        });
        // a known openid logs in; an unknown one gets a bean with no mobile (the app then asks to bind a phone)
        s.route("Public/wechat_login", req -> {
            String openid = req.param("unionid");
            if (openid.isEmpty()) return fail("参数错误");
            for (Store.User u : st.users) if (openid.equals(u.openid)) return ok("登录成功", loginBean(st, u));
            Map<String, String> none = new LinkedHashMap<>();
            for (String k : new String[]{"is_return", "return_text", "mobile", "token", "is_rider", "is_certification", "user_id"}) none.put(k, "");
            return ok("请绑定手机号", none);
        });
        s.route("Public/register", req -> {
            String refused = checkNew(st, req, "1");
            if (refused != null) return fail(refused);
            Store.User u = newUser(st, req, "用户" + req.param("mobile").substring(7));
            return ok("注册成功", registerBean(st, u));
        });
        s.route("Public/perfect_info", req -> {
            if (req.param("unionid").isEmpty()) return fail("参数错误");
            for (Store.User u : st.users) if (req.param("unionid").equals(u.openid)) return fail("该微信已绑定手机号");
            String refused = checkNew(st, req, "1");
            if (refused != null) return fail(refused);
            Store.User u = newUser(st, req, req.param("nickname"));
            u.openid = req.param("unionid");
            u.head_pic = req.param("head_image");
            return ok("绑定成功", registerBean(st, u));
        });
        s.route("Public/find_password", req -> {
            Store.User u = st.userByMobile(req.param("mobile"));
            if (u == null) return fail("该手机号未注册");
            if (!st.checkSms(req.param("mobile"), "2", req.param("sms_code"))) return fail("验证码错误");
            if (!req.param("password").equals(req.param("re_password"))) return fail("两次密码不一致");
            u.password = req.param("password");
            return ok("密码重置成功", null);
        });
    }

    /** The openid WeChat issues for an auth code (derived from it). */
    static String openid(String code) { return "o" + code; }

    static ApiServer.Reply wechat(Map<String, Object> body) { return ApiServer.page(new Gson().toJson(body)); }

    /** LoginBean for a user with a fresh token; is_return is "1" while the server holds a notice (return_text) for them. */
    static Map<String, String> loginBean(Store st, Store.User u) {
        Map<String, String> bean = new LinkedHashMap<>();
        bean.put("is_return", u.return_text.isEmpty() ? "0" : "1");
        bean.put("return_text", u.return_text);
        bean.put("mobile", u.mobile);
        bean.put("token", st.newToken(u));
        bean.put("is_rider", u.is_rider);
        bean.put("is_certification", u.is_certification);
        bean.put("user_id", u.user_id);
        return bean;
    }

    /** Why a new account for this mobile is refused, or null: mobile format, taken mobile, SMS code, passwords, invitation code. */
    static String checkNew(Store st, ApiServer.Req req, String smsType) {
        String mobile = req.param("mobile");
        if (!mobile.matches("1\\d{10}")) return "请输入正确手机号";
        if (st.userByMobile(mobile) != null) return "该手机号已注册";
        if (req.param("password").isEmpty()) return "请输入密码";
        if (!req.param("password").equals(req.param("re_password"))) return "两次密码不一致";
        if (!req.param("invitation_code").isEmpty() && inviter(st, req.param("invitation_code")) == null) return "邀请码不存在";
        if (!st.checkSms(mobile, smsType, req.param("sms_code"))) return "验证码错误";
        return null;
    }

    static Store.User inviter(Store st, String code) {
        if (code.isEmpty()) return null;
        for (Store.User u : st.users) if (code.equals(u.invitation_code)) return u;
        return null;
    }

    static Store.User newUser(Store st, ApiServer.Req req, String nickname) {
        Store.User u = new Store.User();
        u.user_id = st.nextId();
        u.mobile = req.param("mobile");
        u.password = req.param("password");
        u.nickname = nickname;
        u.invitation_code = "YX" + u.user_id;
        Store.User inviter = inviter(st, req.param("invitation_code"));
        if (inviter != null) u.invitation_uid = inviter.user_id;
        st.users.add(u);
        return u;
    }

    static Map<String, String> registerBean(Store st, Store.User u) {
        return Map.of("token", st.newToken(u), "user_id", u.user_id);
    }
}
