/*
 * Stand-in endpoints of the chat room (com.syvonix.finochat.modules.room): the knowledge base's
 * search (answers whose title or text holds the query, from data/chatroom.json) and each answer's
 * page, and the preview of a typed link (the page's title, text and picture, from the pages in data/chatroom.json; no
 * other site is reached).
 */
package stubserver;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;

import java.net.URI;

/**
 * Registers three handlers that each read data("chatroom") again on every request.
 * knowledge/search lists answers matching the q parameter, page/knowledge/ renders one answer as
 * HTML or fails with 404, and inputting turns a typed URL into a preview. The search items link to
 * the same answers that the page handler serves, through each answer's url field.
 */
public class ChatRoomRoutes implements StubServer.Routes {

    @Override
    public void register(StubServer s) {
        s.on("knowledge/search", r -> {
            String query = r.param("q", "");
            ArrayNode items = StubServer.JSON.createArrayNode();
            for (JsonNode answer : StubServer.data("chatroom").get("knowledge")) {
                // An empty query matches nothing, so the result is total 0. The match is a
                // case-sensitive substring test on title or description.
                if (!query.isEmpty() && (answer.get("title").asText().contains(query)
                        || answer.get("description").asText().contains(query))) {
                    ObjectNode content = items.addObject().putObject("content");
                    content.put("description", answer.get("title").asText());
                    content.putArray("descriptions").add(answer.get("description").asText()).add(answer.get("source").asText());
                    // addObject above appended the item, so the last element is that item, and its
                    // remaining fields go beside content.
                    ObjectNode item = (ObjectNode) items.get(items.size() - 1);
                    item.put("publishedDate", answer.get("publishedDate").asText());
                    item.putObject("firstAnswer").put("image", answer.get("image").asText());
                    item.put("firstAnswerUrl", StubServer.url(answer.get("url").asText()));
                }
            }
            ObjectNode result = StubServer.JSON.createObjectNode();
            // There is no paging: total equals the number of items returned.
            result.put("total", items.size());
            result.set("items", items);
            return result;
        });
        s.on("page/knowledge/", r -> {
            for (JsonNode answer : StubServer.data("chatroom").get("knowledge")) {
                // The leading slash makes the whole last part match, so url "12" fits a path
                // ending "/12" but not one ending "/112".
                if (r.path.endsWith("/" + answer.get("url").asText())) {
                    return StubServer.html(r, answer.get("title").asText(), java.util.Arrays.asList(answer.get("description").asText(), answer.get("source").asText()));
                }
            }
            r.status = 404;
            return StubServer.fail(404, "没有该答案");
        });
        s.on("inputting", r -> {
            JsonNode request = StubServer.JSON.readTree(r.body);
            String url = request.path("content").asText();
            ObjectNode preview = StubServer.JSON.createObjectNode();
            for (JsonNode page : StubServer.data("chatroom").get("pages")) {
                // The whole URL is compared ignoring case. No match leaves an empty object, and
                // because the loop does not stop, a later matching page overwrites an earlier one.
                if (page.get("url").asText().equalsIgnoreCase(url)) {
                    preview.put("title", page.get("title").asText());
                    preview.put("description", page.get("description").asText());
                    preview.put("image", page.get("image").asText());
                    preview.put("url", url);
                    // The domain is the host part of the URL exactly as it was typed.
                    preview.put("domain", URI.create(url).getHost());
                }
            }
            return preview;
        });
    }
}
