/*
 * Checks what the OkHttp clients from HttpClientFactory add to every request. Before each test, a
 * JDK HttpServer listens on loopback, records the raw query and token header of the latest
 * request, and answers a fixed JSON body. App's token and private token are also set to known
 * values. call sends GET /api/list?page=2 through a client and returns the received query as
 * decoded name-value pairs. The tests compare these pairs with the token values and the signing
 * rule.
 */
package com.gx.tjyc.api;

import com.gx.tjyc.App;
import com.gx.tjyc.Constants;
import com.gx.tjyc.util2.CryptoUtil;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class HttpClientFactoryTest {

    private HttpServer server;
    /**
     * Written by the server's handler thread for the latest request, and read once execute() has
     * returned.
     */
    private String query;
    private String token;

    @Before
    public void startServer() throws Exception {
        // Port 0 lets the system pick a free port, which call reads back; a backlog of 0 means the
        // system default.
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", exchange -> {
            // The raw query keeps values percent-encoded until call decodes them.
            query = exchange.getRequestURI().getRawQuery();
            token = exchange.getRequestHeaders().getFirst("token");
            byte[] body = "{\"statusCode\":0}".getBytes("UTF-8");
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        App.setToken("t-1");
        App.setPrivateToken("p-2");
    }

    @After
    public void stopServer() {
        server.stop(0);
    }

    private Map<String, String> call(OkHttpClient client) throws Exception {
        String url = "http://127.0.0.1:" + server.getAddress().getPort() + "/api/list?page=2";
        try (Response response = client.newCall(new Request.Builder().url(url).build()).execute()) {
            // Reading the body to its end completes the exchange, and the try closes the response.
            response.body().string();
        }
        Map<String, String> params = new HashMap<>();
        for (String pair : query.split("&")) {
            // Splitting at the first = only keeps any = inside a value; a later duplicate name
            // overwrites an earlier one.
            String[] kv = pair.split("=", 2);
            params.put(kv[0], URLDecoder.decode(kv[1], "UTF-8"));
        }
        return params;
    }

    @Test
    public void addsTheCommonQueryParametersAndTheToken() throws Exception {
        Map<String, String> params = call(HttpClientFactory.createDefaultClient());

        assertEquals("2", params.get("page"));
        assertEquals("tjyc_android", params.get("appInfo"));
        assertEquals(Constants.apiHost, params.get("deviceId"));
        assertTrue(Long.parseLong(params.get("tssign")) > 0);
        assertNotNull(params.get("appVer"));
        // The default client adds no comm_params.
        assertFalse(params.containsKey("comm_params"));
        assertEquals("t-1", token);
    }

    @Test
    public void signsTheCommParamsOfAPlat() throws Exception {
        String plat = Constants.PermissionEnum.运筹财务平台系统.getType();
        Map<String, String> params = call(HttpClientFactory.createClient(plat));

        assertEquals("tjyc_android", params.get("appInfo"));
        // comm_params arrives as one JSON object inside a single query value.
        JSONObject comm = new JSONObject(params.get("comm_params"));
        assertEquals(plat, comm.getString("plat"));
        assertEquals("t-1", comm.getString("token"));
        assertEquals("p-2", comm.getString("private_token"));
        assertTrue(comm.getString("device").endsWith("&devtype=8"));
        // The sign is md5 applied twice to plat, reqid and ts joined together. reqid and ts are
        // read from the same JSON, so the test needs no knowledge of how they are made.
        String expected = CryptoUtil.md5(CryptoUtil.md5(plat + comm.getString("reqid") + comm.getString("ts")));
        assertEquals(expected, comm.getString("sign"));
    }
}
