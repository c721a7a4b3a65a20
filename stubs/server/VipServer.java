package server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Stand-in for the app's server, which can't be had here: it serves the VIP prices and the user
 * of stubs/server/vip.json, and makes an order for a known goodsId. Run it from the project root.
 * Each answer is {"code", "msg", "data"}; code 200 is success.
 */
public class VipServer {
    public static final int PORT = 8090;

    public static HttpServer start(int port) throws IOException {
        JsonObject store = JsonParser.parseString(new String(Files.readAllBytes(Paths.get("stubs/server/vip.json")), StandardCharsets.UTF_8)).getAsJsonObject();
        JsonObject vipList = new JsonObject();
        vipList.add("vipPriceVos", store.get("vipPriceVos"));
        AtomicInteger orders = new AtomicInteger();
        HttpServer server = HttpServer.create(new InetSocketAddress("localhost", port), 0);
        server.createContext("/vip/list", exchange -> reply(exchange, "200", "ok", vipList));
        server.createContext("/user/info", exchange -> reply(exchange, "200", "ok", store.get("user")));
        server.createContext("/order/add", exchange -> {
            JsonObject order = JsonParser.parseReader(new InputStreamReader(exchange.getRequestBody(), StandardCharsets.UTF_8)).getAsJsonObject();
            for (JsonElement element : store.getAsJsonArray("vipPriceVos")) {
                JsonObject price = element.getAsJsonObject();
                if (price.get("id").getAsInt() == order.get("goodsId").getAsInt()) {
                    JsonObject data = new JsonObject();
                    data.addProperty("trademsg", "out_trade_no=" + orders.incrementAndGet() + "&goods_id=" + price.get("id") + "&total_amount=" + price.get("price").getAsString());
                    reply(exchange, "200", "ok", data);
                    return;
                }
            }
            reply(exchange, "500", "商品不存在", null);
        });
        server.start();
        return server;
    }

    private static void reply(HttpExchange exchange, String code, String msg, JsonElement data) throws IOException {
        JsonObject answer = new JsonObject();
        answer.addProperty("code", code);
        answer.addProperty("msg", msg);
        answer.add("data", data);
        byte[] bytes = answer.toString().getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    public static void main(String[] args) throws IOException {
        start(PORT);
        System.out.println("VIP stub server on http://localhost:" + PORT + "/");
    }
}
