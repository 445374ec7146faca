/*
 * A stand-in for the shop's server, which these machines don't have: it answers the app's
 * requests TYPES, UCL and UFIXS from a data file (stubs/shop.json), on a free port of this machine.
 */
package stubs;

import com.google.gson.JsonArray;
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

public class ShopServer {
    private final JsonObject data;
    private final HttpServer server;

    /** Loads the data file and starts answering on a free port of this machine. */
    public ShopServer(String dataFile) throws IOException {
        data = JsonParser.parseString(new String(Files.readAllBytes(Paths.get(dataFile)), StandardCharsets.UTF_8)).getAsJsonObject();
        server = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    /** The address that the app's server setting takes. */
    public String url() {
        return "http://localhost:" + server.getAddress().getPort() + "/";
    }

    private void handle(HttpExchange exchange) throws IOException {
        JsonObject body = JsonParser.parseReader(new InputStreamReader(exchange.getRequestBody(), StandardCharsets.UTF_8)).getAsJsonObject();
        JsonObject param = body.getAsJsonObject("param");
        String request = body.get("request").getAsString();
        JsonObject reply;
        if (request.equals("TYPES")) {
            reply = reply(1000, data.getAsJsonArray("types"));
        } else if (request.equals("UCL")) {
            reply = userList(param, "cart");
        } else if (request.equals("UFIXS")) {
            reply = userList(param, "cards");
        } else {
            exchange.sendResponseHeaders(404, -1);
            exchange.close();
            return;
        }
        byte[] bytes = reply.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    /** One of a user's lists: 1000 with its entries, 1001 when it is empty, 1002 for no such user. */
    private JsonObject userList(JsonObject param, String list) {
        for (JsonElement element : data.getAsJsonArray("users")) {
            JsonObject user = element.getAsJsonObject();
            if (user.get("uid").equals(param.get("uid")) && user.get("token").equals(param.get("token"))) {
                JsonArray entries = user.getAsJsonArray(list);
                return reply(entries.size() == 0 ? 1001 : 1000, entries);
            }
        }
        return reply(1002, new JsonArray());
    }

    private static JsonObject reply(int code, JsonArray entries) {
        JsonObject reply = new JsonObject();
        reply.addProperty("code", code);
        reply.add("data", entries);
        return reply;
    }
}
