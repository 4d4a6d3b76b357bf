package com.calvonia.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.concurrent.atomic.AtomicLong;

/**
 * Stand-in for the SDK server, a game's server that is not part of this project: HTTP on the
 * loopback address, on a free port, started in-process by the tests and the example. Every answer
 * is JSON with "code" 0, or another code and "msg".
 * <ul>
 * <li>POST /login {"token"}: the account of the one-tap login token (see the JVerificationInterface
 * stand-in): the phone number, and a user name made from it.</li>
 * <li>POST /order {"goodsName", "total_fee", "user_name", "phone_no", "channel"}: a billing
 * stand-in. It makes an order number and answers the pay page address for it; every order stays
 * unpaid, nothing here marks one paid.</li>
 * </ul>
 */
public class Up2SkyServer {
    private final HttpServer server;
    private final AtomicLong lastOrderNo = new AtomicLong();

    public Up2SkyServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/login", this::login);
        server.createContext("/order", this::order);
        server.start();
    }

    public String getUrl() {
        return "http://" + InetAddress.getLoopbackAddress().getHostAddress() + ":" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    private void login(HttpExchange exchange) throws IOException {
        JSONObject answer = new JSONObject();
        try {
            String phone = new String(Base64.getUrlDecoder().decode(read(exchange).getString("token")),
                    StandardCharsets.UTF_8);
            if (!phone.matches("\\d+")) {
                throw new IllegalArgumentException();
            }
            answer.put("code", 0).put("phone_no", phone).put("user_name", "up2sky_" + phone);
        } catch (JSONException | IllegalArgumentException e) {
            error(answer, "invalid token");
        }
        write(exchange, answer);
    }

    private void order(HttpExchange exchange) throws IOException {
        JSONObject answer = new JSONObject();
        try {
            JSONObject order = read(exchange);
            String orderNo = String.format("UP%010d", lastOrderNo.incrementAndGet());
            answer.put("code", 0).put("pay_url", getUrl() + "/pay/"
                    + order.getString("channel") + "?order_no=" + orderNo + "&total_fee=" + order.getString("total_fee"));
        } catch (JSONException e) {
            error(answer, "invalid order");
        }
        write(exchange, answer);
    }

    private static void error(JSONObject answer, String msg) {
        try {
            answer.put("code", 1).put("msg", msg);
        } catch (JSONException ignored) {
            // Only thrown for a null key.
        }
    }

    private static JSONObject read(HttpExchange exchange) throws IOException, JSONException {
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        try (InputStream in = exchange.getRequestBody()) {
            in.transferTo(body);
        }
        return new JSONObject(body.toString(StandardCharsets.UTF_8));
    }

    private static void write(HttpExchange exchange, JSONObject answer) throws IOException {
        byte[] bytes = answer.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
