/*
 * Stand-in backend: login, the user's info and the Home screen's calls (LoginApi.clientLogin,
 * clientLogout, checkToken; MyApi.fetchUserInfo and openPlat; ShopApi.getSellerInfo; ReportApi).
 */
package stubserver;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ObjectNode;

import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.List;

public class LoginRoutes implements StubServer.Routes {
    /** HttpClientFactory's "login expired" status code. */
    public static final int EXPIRED = -999;

    private static JsonNode users;
    /** Tokens handed out and not logged out. */
    private static final List<String> sessions = new ArrayList<>();
    /** Module codes opened, in order. */
    public static final List<String> opened = new ArrayList<>();

    @Override
    public void register(StubServer s) {
        users = StubServer.data("login").get("users");
        s.on("login/client_login", r -> {
            JsonNode u = byName(r.param("user"));
            if (u == null || !encode(u.get("password").asText()).equals(r.param("password"))) {
                return StubServer.fail(10010101, "用户名或密码错误");
            }
            ObjectNode data = StubServer.JSON.createObjectNode();
            data.put("token", u.get("token").asText());
            data.put("user_name", u.get("user_name").asText());
            data.put("plats", u.get("plats").asText());
            data.set("plat_detail", u.get("plat_detail"));
            sessions.add(u.get("token").asText());
            return StubServer.ok(data);
        });
        s.on("login/token_check", r -> user(r) == null ? expired() : StubServer.ok(null));
        s.on("login/client_logout", r -> {
            sessions.remove(r.headers.get("token"));
            return StubServer.ok(null);
        });
        s.on("a/yc/user/info", r -> {
            JsonNode u = user(r);
            return u == null ? expired() : StubServer.ok(u.get("userInfo"));
        });
        s.on("a/yc/user/open_plat", r -> {
            if (user(r) == null) return expired();
            opened.add(r.param("plat"));
            return StubServer.ok(null);
        });
        s.on("shop/app/get_user_info", r -> {
            JsonNode u = user(r);
            if (u == null) return expired();
            ObjectNode seller = StubServer.JSON.createObjectNode();
            seller.set("detail", u.get("seller"));
            return StubServer.ok(seller);
        });
        s.on("rptlog/commit_rpt_log", r -> StubServer.ok(null));
        s.on("a/common/statics/report", r -> StubServer.ok(null));
    }

    /** The user whose token the request carries, while logged in; null otherwise. */
    public static JsonNode user(StubServer.Request r) {
        String token = r.headers.get("token");
        if (token == null || !sessions.contains(token)) return null;
        for (JsonNode u : users) {
            if (u.get("token").asText().equals(token)) return u;
        }
        return null;
    }

    /** Ends every session, as if each had expired on the server. */
    public static void expireSessions() {
        sessions.clear();
    }

    static ObjectNode expired() {
        return StubServer.fail(EXPIRED, "登录已过期");
    }

    private static JsonNode byName(String name) {
        for (JsonNode u : users) {
            if (u.get("user").asText().equals(name)) return u;
        }
        return null;
    }

    /** The password as the app sends it (CryptoUtil.encode). */
    static String encode(String password) throws Exception {
        StringBuilder sb = new StringBuilder();
        for (byte b : MessageDigest.getInstance("MD5").digest(password.getBytes("UTF-8"))) {
            sb.append(String.format("%02x", b & 0xff));
        }
        return sb.toString();
    }
}
