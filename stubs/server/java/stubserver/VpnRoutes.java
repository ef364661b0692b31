/*
 * Stand-in for the firm's VPN gateway: checks the password, then the token (dynamic password), then
 * opens the session for the twfid it handed out, authorizes the device and answers the periodic
 * authorization check while the session lasts.
 */
package stubserver;

import com.fasterxml.jackson.databind.JsonNode;
import com.garsadex.ssl.rdp.utils.crypto.Crypto;
import com.garsadex.ssl.service.auth.AuthNativesManager;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Moves each twfid through three static maps in order: the right password puts it in
 * passwordPassed, the matching token moves it to tokenPassed, and login_sid moves it to open until
 * logout. A step taken out of order is refused. The authorization endpoints decrypt auth_info and
 * answer ret 0 only while that user has an open session.
 */
public class VpnRoutes implements StubServer.Routes {
    /** twfid → user; a session passes the password, then the token, then opens. */
    private static final Map<String, String> passwordPassed = new HashMap<>();
    private static final Map<String, String> tokenPassed = new HashMap<>();
    public static final Map<String, String> open = new HashMap<>();

    @Override
    public void register(StubServer s) {
        JsonNode data = StubServer.data("vpn");
        int interval = data.get("interval").asInt();
        s.on("vpn/por/login_password.csp", r -> {
            JsonNode account = account(data, r.param("username"));
            if (account == null || !account.get("password").asText().equals(r.param("password"))) {
                return reply(false, "VPN密码错误", "");
            }
            String twfid = UUID.randomUUID().toString();
            passwordPassed.put(twfid, r.param("username"));
            return reply(true, "", "<TwfID>" + twfid + "</TwfID>");
        });
        s.on("vpn/por/login_token.csp", r -> {
            String user = passwordPassed.get(r.param("twfid"));
            if (user == null) return reply(false, "请先输入VPN密码", "");
            if (!account(data, user).get("token").asText().equals(r.param("token"))) {
                return reply(false, "动态口令错误", "");
            }
            tokenPassed.put(r.param("twfid"), passwordPassed.remove(r.param("twfid")));
            return reply(true, "", "");
        });
        s.on("vpn/por/login_sid.csp", r -> {
            String twfid = r.param("twfid");
            String user = tokenPassed.remove(twfid);
            if (user == null) return reply(false, "会话无效", "");
            open.put(twfid, user);
            return reply(true, "", "");
        });
        s.on("vpn/por/emm_auth.csp", r ->
                reply(true, "", "<AuthInfo>" + authorization(r.param("auth_info"), interval) + "</AuthInfo>"));
        s.on("vpn/por/check_emm.csp", r -> authorization(r.param("auth_info"), interval));
        s.on("vpn/por/logout.csp", r -> {
            open.remove(r.param("twfid"));
            return reply(true, "", "");
        });
    }

    /** The encrypted answer to an authorization request: ret 0 while the user has an open session, else -1. */
    private static String authorization(String authInfo, int interval) {
        String request = new Crypto(AuthNativesManager.AUTH_KEY).decrypt(authInfo);
        String user = value(request, "user_name");
        String answer = "<auth><ret>" + (open.containsValue(user) ? 0 : -1) + "</ret><interval>" + interval
                + "</interval><rank>" + value(request, "auth_rank") + "</rank><random>"
                + value(request, "random") + "</random></auth>";
        return new Crypto(AuthNativesManager.AUTH_KEY).encrypt(answer);
    }

    private static String value(String plist, String key) {
        Matcher m = Pattern.compile("<key>" + key + "</key>\\s*<(?:string|integer)>([^<]*)<").matcher(plist);
        return m.find() ? m.group(1) : "";
    }

    private static String reply(boolean passed, String message, String extra) {
        return "<Auth><Result>" + (passed ? 1 : 0) + "</Result><Message>" + message + "</Message>" + extra + "</Auth>";
    }

    private static JsonNode account(JsonNode data, String user) {
        for (JsonNode a : data.get("accounts")) {
            if (a.get("user").asText().equals(user)) return a;
        }
        return null;
    }
}
