/*
 * Stand-in backend of the shared screens: the SMS captcha that guards private data
 * (LoginApi.getPrivateCaptcha, privateLogin), the PC login by QR code (queryQrcodeStatus,
 * authorizedLogin), image upload (MyApi.uploadImage) and the OSS object store that
 * BaseOssCaptchaFragment's client writes to (getOssToken, addErrorRecord, PUT/GET of objects in the
 * bucket). Uploaded bytes are kept in memory and served back at the URLs it hands out; the
 * pictures of the circles and the shop are served under page/img/.
 */
package stubserver;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ObjectNode;

import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Random;

public class SharedRoutes implements StubServer.Routes {
    /** The OSS bucket that getOssToken hands out. */
    public static final String BUCKET = "tjyc-oss";

    /** The captcha last "sent by SMS", by the token of the user who asked for it. */
    public static final Map<String, String> captchas = new HashMap<>();
    /** PC login sessions (the id in the PC's QR code) and their state: waiting or the user logged in. */
    public static final Map<String, String> pcSessions = new LinkedHashMap<>();
    /** Images uploaded through upload_image, by the path they are served at. */
    public static final Map<String, byte[]> files = new LinkedHashMap<>();
    /** Pictures served under page/img/ by file name: each OSS upload as RESOURCE_ID.png, the shop's. */
    public static final Map<String, byte[]> images = new LinkedHashMap<>();
    /** OSS objects by key (dir/name). */
    public static final Map<String, byte[]> objects = new LinkedHashMap<>();

    private static final String WAITING = "waiting";
    private final Random random = new Random();

    @Override
    public void register(StubServer s) {
        JsonNode data = StubServer.data("shared");
        for (JsonNode id : data.get("pcSessions")) {
            pcSessions.put(id.asText(), WAITING);
        }
        final String server = System.getProperty("tjyc.server", "http://127.0.0.1:" + StubServer.DEFAULT_PORT + "/");

        s.on("login/client_get_private_captcha", r -> {
            if (LoginRoutes.user(r) == null) return LoginRoutes.expired();
            captchas.put(r.headers.get("token"), String.format("%06d", random.nextInt(1000000)));
            return StubServer.ok(null);
        });
        s.on("login/client_private_login", r -> {
            if (LoginRoutes.user(r) == null) return LoginRoutes.expired();
            String code = captchas.get(r.headers.get("token"));
            if (code == null || !code.equals(r.param("captcha"))) {
                return StubServer.fail(10010106, "验证码错误");
            }
            captchas.remove(r.headers.get("token"));
            ObjectNode token = StubServer.JSON.createObjectNode();
            token.put("private_token", "pt-" + r.headers.get("token") + "-" + random.nextInt(100000));
            return StubServer.ok(token);
        });

        s.on("a/yc/user/query_qrcode_status", r -> {
            ObjectNode status = StubServer.JSON.createObjectNode();
            status.put("status", WAITING.equals(pcSessions.get(r.param("sessionId"))) ? 1 : 0);
            return StubServer.ok(status);
        });
        s.on("a/yc/user/authorized_login", r -> {
            if (!WAITING.equals(pcSessions.get(r.param("sessionId")))) {
                return StubServer.fail(1, "二维码已失效");
            }
            if (LoginRoutes.user(r) == null) return LoginRoutes.expired();
            pcSessions.put(r.param("sessionId"), r.param("user_name"));
            ObjectNode status = StubServer.JSON.createObjectNode();
            status.put("status", 1);
            return StubServer.ok(status);
        });

        s.on("a/yc/file/upload_image", r -> {
            String body = new String(r.body, StandardCharsets.UTF_8);
            int comma = body.indexOf(',');
            if (!body.startsWith("data:image/") || comma < 0) {
                return StubServer.fail(1, "图片格式错误");
            }
            String path = "files/" + (files.size() + 1) + ".jpg";
            files.put(path, Base64.getDecoder().decode(body.substring(comma + 1)));
            ObjectNode url = StubServer.JSON.createObjectNode();
            url.put("url", server + path);
            return StubServer.ok(url);
        });

        s.on("files/", r -> {
            byte[] bytes = files.get(r.path.substring(r.path.lastIndexOf("files/")));
            return bytes == null ? StubServer.fail(404, "no such file") : bytes;
        });

        s.on("page/img/", r -> {
            byte[] bytes = images.get(r.path.substring(r.path.lastIndexOf('/') + 1));
            if (bytes == null) r.status = 404;
            return bytes == null ? StubServer.fail(404, "no such picture") : bytes;
        });

        s.on("getOssToken", r -> {
            Map<String, String> token = new LinkedHashMap<>();
            token.put("accessid", "stand-in-id");
            token.put("accessSecret", "stand-in-secret");
            token.put("securityToken", "stand-in-sts-" + random.nextInt(100000));
            // A host name, not an IP: the OSS client then puts to the endpoint as the bucket's own
            // domain, PUT /<dir>/<name>.
            token.put("endpoint", server.replaceAll("/$", "").replace("127.0.0.1", "localhost"));
            token.put("bucketName", BUCKET);
            token.put("dir", BUCKET + "/" + r.param("appid", "app"));
            token.put("callbackUrl", server + "oss/callback");
            token.put("callbackBody", "object=${object}");
            return StubServer.ok(token);
        });
        s.on("addErrorRecord", r -> StubServer.ok(null));
        // The bucket (the objects' dir starts with its name): PUT stores the object, answering the
        // upload callback with its resource id; GET reads it back.
        s.on(BUCKET + "/", r -> {
            String key = r.path.substring(r.path.indexOf(BUCKET + "/") + BUCKET.length() + 1);
            if ("PUT".equals(r.method)) {
                objects.put(key, r.body);
                images.put("res-" + objects.size() + ".png", r.body);
                ObjectNode callback = StubServer.JSON.createObjectNode();
                callback.put("resourcesId", "res-" + objects.size());
                callback.put("url", server + BUCKET + "/" + key);
                return callback;
            }
            byte[] bytes = objects.get(key);
            return bytes == null ? StubServer.fail(404, "NoSuchKey") : bytes;
        });
    }
}
