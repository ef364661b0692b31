/*
 * Stand-in backend for the marketing tools (ui/marketing, MarketingApi): the user's channels and
 * the channels still without a QR code (compose), the accounts opened through a channel, the
 * user's posters (upload, list, delete) and the material library. Seeded from
 * stubs/server/data/marketing.json, kept in memory; images are served from market/img/.
 */
package stubserver;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;

import java.awt.Color;
import java.util.ArrayList;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class MarketingRoutes implements StubServer.Routes {

    /** Channels by code; "qrcode" tells whether its QR code was generated (it is then one of "my channels"). */
    public static final Map<String, ObjectNode> channels = new LinkedHashMap<>();
    /** Accounts opened through the channels, each with its channelCode. */
    public static final List<JsonNode> clients = new ArrayList<>();
    /** The user's posters, newest first. */
    public static final List<ObjectNode> posters = new ArrayList<>();
    /** The material library's backgrounds. */
    public static final List<ObjectNode> media = new ArrayList<>();
    /** Images served under market/img/, by file name. */
    public static final Map<String, byte[]> images = new LinkedHashMap<>();

    private static String server;
    private static int nextId = 100;

    /** Puts the seed data back (tests start from it). */
    public static synchronized void reset() {
        server = System.getProperty("tjyc.server", "http://127.0.0.1:" + StubServer.DEFAULT_PORT + "/");
        channels.clear();
        clients.clear();
        posters.clear();
        media.clear();
        images.clear();
        JsonNode seed = StubServer.data("marketing");
        for (JsonNode c : seed.get("channels")) channels.put(c.get("channelCode").asText(), (ObjectNode) c.deepCopy());
        for (JsonNode c : seed.get("clients")) clients.add(c);
        for (JsonNode p : seed.get("posters")) {
            posters.add(poster(p.get("id").asText(), image(p.get("id").asText(), new Color(0xE79F38)), p.get("channelCode").asText()));
        }
        for (JsonNode m : seed.get("media")) media.add(poster(m.asText(), image(m.asText(), new Color(0x1E88E5)), ""));
    }

    @Override
    public void register(StubServer s) {
        reset();
        s.on("market/img/", r -> {
            byte[] png = images.get(r.path.substring(r.path.lastIndexOf('/') + 1));
            if (png == null) r.status = 404;
            return png == null ? StubServer.fail(404, "no such image") : png;
        });
        s.on("market/OpenQrcode/indexlist", r -> channelPage(r, true));
        s.on("market/OpenQrcode/generateList", r -> channelPage(r, false));
        s.on("market/OpenQrcode/generateQrcode", r -> {
            JsonNode codes = StubServer.JSON.readTree(r.param("channelCodeList", "[]"));
            if (!codes.isArray() || codes.size() == 0) return StubServer.fail(1, "请选择要合成的渠道");
            for (JsonNode code : codes) {
                if (!channels.containsKey(code.asText())) return StubServer.fail(1, "渠道不存在：" + code.asText());
            }
            for (JsonNode code : codes) channels.get(code.asText()).put("qrcode", true);
            return StubServer.ok(null);
        });
        s.on("market/OpenQrcode/openAccountDetail", r -> {
            List<JsonNode> list = new ArrayList<>();
            for (JsonNode c : clients) {
                if (c.get("channelCode").asText().equals(r.param("channelCode"))) list.add(c);
            }
            return page(r, list);
        });
        s.on("market/source/posterlist", r -> page(r, posters));
        s.on("market/source/medialist", r -> page(r, media));
        s.on("market/source/uploadpic", r -> {
            // pictures: a JSON array of base64 images (MakePosterFragment.encodePosterToBase64).
            JsonNode pictures = StubServer.JSON.readTree(r.param("pictures", "[]"));
            List<byte[]> images = new ArrayList<>();
            for (JsonNode picture : pictures) {
                try {
                    images.add(Base64.getDecoder().decode(picture.asText()));
                } catch (IllegalArgumentException e) {
                    return StubServer.fail(1, "图片格式错误");
                }
            }
            if (images.isEmpty() || images.get(0).length == 0) return StubServer.fail(1, "图片不能为空");
            for (byte[] image : images) {
                String id = "P" + nextId++;
                MarketingRoutes.images.put(id + ".jpg", image);
                posters.add(0, poster(id, id + ".jpg", r.param("channelCode", "")));
            }
            return StubServer.ok(null);
        });
        s.on("market/source/delposter", r -> {
            List<String> ids = new ArrayList<>();
            for (String id : r.param("id", "").split(",")) {
                if (find(id) == null) return StubServer.fail(1, "海报不存在");
                ids.add(id);
            }
            for (String id : ids) posters.remove(find(id));
            return StubServer.ok(null);
        });
    }

    private static ObjectNode find(String id) {
        for (ObjectNode p : posters) {
            if (p.get("id").asText().equals(id)) return p;
        }
        return null;
    }

    /** A poster as the app reads it; desc names the channel whose QR code it carries. */
    private static ObjectNode poster(String id, String file, String channelCode) {
        ObjectNode p = StubServer.JSON.createObjectNode();
        p.put("id", id).put("posterUrl", server + "market/img/" + file).put("smPosterUrl", server + "market/img/" + file);
        ObjectNode channel = channels.get(channelCode);
        p.put("isChannel", channel == null ? 0 : 1);
        if (channel != null) {
            ObjectNode desc = p.putObject("desc");
            desc.put("channelCode", channelCode).put("channelName", channel.get("channelName").asText())
                    .put("contacts", channel.get("contacts").asText());
        }
        return p;
    }

    /** One page of the channels with (mine) or without (to compose) a QR code, filtered by keyWord. */
    private static ObjectNode channelPage(StubServer.Request r, boolean withQrcode) {
        String keyWord = r.param("keyWord", "");
        List<JsonNode> list = new ArrayList<>();
        for (ObjectNode c : channels.values()) {
            if (c.get("qrcode").asBoolean() != withQrcode) continue;
            if (!c.get("channelName").asText().contains(keyWord) && !c.get("channelCode").asText().contains(keyWord)) continue;
            ObjectNode out = c.deepCopy();
            out.remove("qrcode");
            int count = 0;
            for (JsonNode client : clients) {
                if (client.get("channelCode").asText().equals(c.get("channelCode").asText())) count++;
            }
            out.put("openAccountCount", String.valueOf(count));
            if (withQrcode) out.put("qrCodeUrl", server + "page/open_account.html?channel=" + c.get("channelCode").asText());
            list.add(out);
        }
        return page(r, list);
    }

    /** {list, page: {currentPage, total, totalPage}} for the request's page and limit. */
    private static ObjectNode page(StubServer.Request r, List<? extends JsonNode> all) {
        int limit = Math.max(1, r.intParam("limit", 10));
        int page = Math.max(1, r.intParam("page", 1));
        ArrayNode list = StubServer.JSON.createArrayNode();
        for (int i = (page - 1) * limit; i < Math.min(all.size(), page * limit); i++) list.add(all.get(i));
        ObjectNode data = StubServer.JSON.createObjectNode();
        data.set("list", list);
        data.putObject("page").put("currentPage", page).put("total", all.size())
                .put("totalPage", Math.max(1, (all.size() + limit - 1) / limit));
        return StubServer.ok(data);
    }

    /** A solid PNG served as FILE.png; returns the file name. */
    private static String image(String name, Color color) {
        images.put(name + ".png", StubServer.png(color));
        return name + ".png";
    }
}
