/*
 * Stand-in endpoints of the chat SDK (com.syvonix.finochat): ChatApi's, under the host's apiURL +
 * apiPrefix (the stock list that $-mentions name, from data/chat.json), the quote page that a tapped
 * $-mention opens under apiURL (AppConfig.STOCK_QUOTE_URL_FORMAT), and the licence check's
 * validity server, which refuses every key (HTTP 403).
 */
package stubserver;

public class ChatRoutes implements StubServer.Routes {

    @Override
    public void register(StubServer s) {
        s.on("stocks", r -> StubServer.data("chat").get("stocks"));
        s.on("stocks/quote", r -> {
            for (com.fasterxml.jackson.databind.JsonNode stock : StubServer.data("chat").get("stocks")) {
                if (stock.get("code").asText().equals(r.param("code"))) {
                    return StubServer.html(r, stock.get("name").asText() + " " + stock.get("code").asText(),
                            java.util.Arrays.asList(stock.get("exchangeName").asText()));
                }
            }
            r.status = 404;
            return StubServer.fail(404, "no such stock");
        });
        s.on("sdk/auth/validity", r -> {
            r.status = 403;
            return StubServer.fail(403, "licence refused");
        });
    }
}
