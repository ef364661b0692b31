/*
 * Stand-in backend: login, the user's info and the Home screen's calls (LoginApi.clientLogin,
 * clientLogout, checkToken; MyApi.fetchUserInfo and openPlat; ShopApi.getSellerInfo; ReportApi), the
 * pages of the Home plats that open in a web view, the privacy page, the poster guide, the
 * open-account page of the user's QR code and the seller's shop page.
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
    /** The pages served from the data: {plat_code (of a plat that opens it), url, title, text}. */
    private static JsonNode pages;
    /** Tokens handed out and not logged out. */
    private static final List<String> sessions = new ArrayList<>();
    /** Module codes opened, in order. */
    public static final List<String> opened = new ArrayList<>();

    @Override
    public void register(StubServer s) {
        users = StubServer.data("login").get("users");
        pages = StubServer.data("login").get("pages");
        for (JsonNode page : pages) {
            List<String> lines = new ArrayList<>();
            for (JsonNode line : page.get("text")) lines.add(line.asText());
            s.on(page.get("url").asText(), r -> StubServer.html(r, page.get("title").asText(), lines));
        }
        s.on("page/open_account.html", r -> {
            List<String> lines = new ArrayList<>();
            for (JsonNode u : users) {
                JsonNode vcard = u.get("userInfo").get("vcard");
                if (u.get("userInfo").get("base").get("uuid").asText().equals(r.param("uid"))) {
                    lines.add(vcard.get("shareTitle").asText());
                    lines.add(vcard.get("shareContent").asText());
                }
            }
            JsonNode channel = MarketingRoutes.channels.get(r.param("channel", ""));
            if (channel != null) lines.add(channel.get("channelName").asText());
            return StubServer.html(r, "开户", lines);
        });
        s.on("page/shop.html", r -> {
            for (JsonNode u : users) {
                JsonNode seller = u.get("seller");
                if (seller.get("id").asText().equals(r.param("id"))) {
                    return StubServer.html(r, seller.get("nickname").asText() + "的店铺", java.util.Arrays.asList(
                            seller.get("position").asText(), seller.get("ability").asText(), seller.get("invest_idea").asText()));
                }
            }
            r.status = 404;
            return StubServer.fail(404, "店铺不存在");
        });
        s.on("login/client_login", r -> {
            JsonNode u = byName(r.param("user"));
            if (u == null || !encode(u.get("password").asText()).equals(r.param("password"))) {
                return StubServer.fail(10010101, "用户名或密码错误");
            }
            ObjectNode data = StubServer.JSON.createObjectNode();
            data.put("token", u.get("token").asText());
            data.put("user_name", u.get("user_name").asText());
            data.put("plats", u.get("plats").asText());
            data.set("plat_detail", plats(u));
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
            if (u == null) return expired();
            ObjectNode info = u.get("userInfo").deepCopy();
            ((ObjectNode) info.get("vcard")).put("qrCodeInfo", StubServer.url(info.get("vcard").get("qrCodeInfo").asText()));
            return StubServer.ok(info);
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
            seller.set("detail", ((ObjectNode) u.get("seller").deepCopy()).put("qrcode", StubServer.url(u.get("seller").get("qrcode").asText())));
            return StubServer.ok(seller);
        });
        s.on("rptlog/commit_rpt_log", r -> StubServer.ok(null));
        s.on("a/common/statics/report", r -> StubServer.ok(null));
    }

    /** The user's plats, each that opens a page with the page's address. */
    private static JsonNode plats(JsonNode u) {
        JsonNode plats = u.get("plat_detail").deepCopy();
        for (JsonNode plat : plats) {
            for (JsonNode page : pages) {
                if (page.path("plat_code").asText().equals(plat.get("plat_code").asText())) {
                    ((ObjectNode) plat).put("url", StubServer.url(page.get("url").asText()));
                }
            }
        }
        return plats;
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
