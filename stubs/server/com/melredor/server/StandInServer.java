package com.melredor.server;

import static org.json.JSONObject.quote;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/**
 * Stand-in for the SDK's server (a game's server, not rebuilt here) on the configured port: auth
 * (a user id per token, regFlag 1 the first time), order check (200 only for orders that test code
 * marked paid) and update check (what whoever started it set).
 */
public final class StandInServer {

    private final Map<String, String> users = new HashMap<>();
    private final Map<String, String> paidOrders = new HashMap<>();
    private volatile String update = "{\"result\":200,\"data\":{}}";

    public StandInServer(int port) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/user/auth", exchange -> answer(exchange, auth(form(exchange))));
        server.createContext("/payment/pay/checkorder", exchange -> answer(exchange, checkOrder(form(exchange))));
        server.createContext("/app/checkupdate", exchange -> answer(exchange, update));
        server.start();
    }

    public void setUpdate(String updateUrl, int noticeCode, String notice) {
        update = "{\"result\":200,\"data\":{\"updateUrl\":" + quote(updateUrl) + ",\"noticeCode\":" + noticeCode
                + ",\"notice\":" + quote(notice) + "}}";
    }

    public synchronized void markPaid(String orderId, String productId, String productName, int amount) {
        paidOrders.put(orderId, "{\"orderId\":" + quote(orderId) + ",\"productId\":" + quote(productId)
                + ",\"productName\":" + quote(productName) + ",\"amount\":" + amount + "}");
    }

    private synchronized String auth(Map<String, String> form) {
        String token = form.containsKey("userToken") ? form.get("userToken") : form.get("code");
        if (token == null || token.isEmpty()) {
            return "{\"result\":401,\"msg\":\"empty token\"}";
        }
        int regFlag = users.containsKey(token) ? 0 : 1;
        users.putIfAbsent(token, String.valueOf(10001 + users.size()));
        return "{\"result\":200,\"data\":{\"userId\":\"" + users.get(token) + "\",\"token\":\"" + UUID.randomUUID()
                + "\",\"regFlag\":" + regFlag + "}}";
    }

    private synchronized String checkOrder(Map<String, String> form) {
        String order = paidOrders.get(form.get("orderId"));
        return order == null ? "{\"result\":402,\"msg\":\"unpaid\"}" : "{\"result\":200,\"data\":{\"data\":" + quote(order) + "}}";
    }

    private static Map<String, String> form(HttpExchange exchange) throws IOException {
        Map<String, String> form = new HashMap<>();
        for (String pair : new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8).split("&")) {
            String[] keyValue = pair.split("=", 2);
            if (keyValue.length == 2) {
                form.put(URLDecoder.decode(keyValue[0], StandardCharsets.UTF_8), URLDecoder.decode(keyValue[1], StandardCharsets.UTF_8));
            }
        }
        return form;
    }

    private static void answer(HttpExchange exchange, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, bytes.length);
        exchange.getResponseBody().write(bytes);
        exchange.close();
    }
}
