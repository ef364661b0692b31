/*
 * Stand-in endpoints of the chat SDK (com.syvonix.finochat): ChatApi's, under the host's apiURL +
 * apiPrefix (the stock list that $-mentions name, from data/chat.json), and the licence check's
 * validity server, which refuses every key (HTTP 403).
 */
package stubserver;

public class ChatRoutes implements StubServer.Routes {

    @Override
    public void register(StubServer s) {
        s.on("stocks", r -> StubServer.data("chat").get("stocks"));
        s.on("sdk/auth/validity", r -> {
            r.status = 403;
            return StubServer.fail(403, "licence refused");
        });
    }
}
