// Small working replacement for the app's backend (parking, member and mall services of
// common/Constants.java; a server that can't be had). A loopback HTTP server that the app reaches
// through the JVM proxy settings (http/https.proxyHost/proxyPort), so Constants stay as they are. It
// answers each URL from the records in stubs/backend.json (or the file that the system property
// stubs.backend.data names), selected by the request's fields, in the {code, data} shape the app
// reads. An unknown token answers code "2001" (login needed). A GET of a URL that the records
// name (a picture, whatever its ending) answers a placeholder image.
package backend;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.DistanceUtil;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.KeyStore;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class Backend {
    private static HttpServer server;

    /** Starts the server once and points the JVM's HTTP proxy at it; returns its port. */
    public static synchronized int start() throws Exception {
        if (server == null) {
            server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
            server.createContext("/", Backend::handle);
            server.start();
            System.setProperty("http.proxyHost", "127.0.0.1");
            System.setProperty("http.proxyPort", String.valueOf(server.getAddress().getPort()));
            // https URLs: a tunnel (CONNECT) to the same handler behind TLS, with the stand-in's
            // own certificate for the app's host (stubs/backend.p12) as the one that the JVM trusts.
            KeyStore keys = KeyStore.getInstance("PKCS12");
            try (InputStream in = Files.newInputStream(Paths.get("stubs/backend.p12"))) {
                keys.load(in, "backend".toCharArray());
            }
            KeyManagerFactory keyManagers = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            keyManagers.init(keys, "backend".toCharArray());
            SSLContext tls = SSLContext.getInstance("TLS");
            tls.init(keyManagers.getKeyManagers(), null, null);
            HttpsServer secure = HttpsServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
            secure.setHttpsConfigurator(new HttpsConfigurator(tls));
            secure.createContext("/", Backend::handle);
            secure.start();
            ServerSocket tunnel = new ServerSocket(0, 50, InetAddress.getLoopbackAddress());
            Thread accept = new Thread(() -> {
                while (true) {
                    try {
                        tunnel(tunnel.accept(), secure.getAddress().getPort());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
            accept.setDaemon(true);
            accept.start();
            System.setProperty("https.proxyHost", "127.0.0.1");
            System.setProperty("https.proxyPort", String.valueOf(tunnel.getLocalPort()));
            System.setProperty("javax.net.ssl.trustStore", "stubs/backend.p12");
            System.setProperty("javax.net.ssl.trustStorePassword", "backend");
            System.setProperty("javax.net.ssl.trustStoreType", "PKCS12");
        }
        return server.getAddress().getPort();
    }

    /** Answers a CONNECT request and then passes the bytes both ways between it and the TLS server. */
    private static void tunnel(Socket client, int port) throws Exception {
        InputStream in = client.getInputStream();
        for (int n = 0, c; n < 4 && (c = in.read()) >= 0; ) {
            n = (c == '\r' || c == '\n') ? n + 1 : 0;
        }
        client.getOutputStream().write("HTTP/1.1 200 Connection established\r\n\r\n".getBytes(StandardCharsets.US_ASCII));
        Socket server = new Socket(InetAddress.getLoopbackAddress(), port);
        pass(in, server.getOutputStream(), server);
        pass(server.getInputStream(), client.getOutputStream(), client);
    }

    private static void pass(InputStream from, OutputStream to, Socket closing) {
        Thread pipe = new Thread(() -> {
            try {
                from.transferTo(to);
            } catch (Exception e) {
                // the other side closed
            }
            try {
                closing.close();
            } catch (Exception e) {
                // already closed
            }
        });
        pipe.setDaemon(true);
        pipe.start();
    }

    private static void handle(HttpExchange exchange) {
        try {
            byte[] body;
            boolean found;
            if ("GET".equals(exchange.getRequestMethod())) {
                // A URL that the records name is the placeholder stubs/picture.png; other GETs are unknown.
                String uri = exchange.getRequestURI().toString();
                found = data().replace("\\/", "/").contains("\"" + uri + "\"");
                body = found ? Files.readAllBytes(Paths.get("stubs/picture.png")) : new byte[0];
                exchange.getResponseHeaders().set("Content-Type", "image/png");
            } else {
                JSONObject request = new JSONObject(read(exchange.getRequestBody()));
                String session = exchange.getRequestHeaders().getFirst("SESSIONNO");
                JSONObject reply = answer(exchange.getRequestURI().getPath(), request, session);
                found = reply != null;
                body = (reply == null ? "" : reply.toString()).getBytes(StandardCharsets.UTF_8);
                exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
            }
            exchange.sendResponseHeaders(found ? 200 : 404, body.length == 0 ? -1 : body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        } catch (Exception e) {
            e.printStackTrace();
            exchange.close();
        }
    }

    static JSONObject answer(String path, JSONObject request, String session) throws Exception {
        JSONObject data = new JSONObject(data());
        String token = session != null ? session : request.optString("token");
        JSONObject user = find(data.getJSONArray("users"), "token", token);
        switch (path.substring(path.lastIndexOf('/', path.lastIndexOf('/') - 1))) {
            case "/advert/queryAdvert":
                return ok(new JSONObject().put("haveMall", data.getString("haveMall"))
                        .put("advertList", select(data.getJSONArray("adverts"), "advertType", request.getString("type"))));
            case "/news/queryNewsList":
                return ok(new JSONObject().put("newsList", data.getJSONArray("news")));
            case "/version/queryLatestVersionInfo":
                JSONObject version = find(data.getJSONArray("versions"), "appId", request.getString("appId"));
                boolean newer = version != null && compareVersions(version.getString("appLatestVersion"), request.getString("version")) > 0;
                return new JSONObject().put("code", newer ? "200" : "201").put("data", version == null ? new JSONObject() : version);
            case "/park/querypark":
                return parks(data, request);
            case "/channel/queryChannelList":
                return ok(select(data.getJSONArray("channels"), "isRecommend", request.optString("isRecommend", "1")));
            case "/shop/queryNearShopList":
                return shops(data, request);
            default:
                break;
        }
        if (user == null) {
            return new JSONObject().put("code", "2001").put("resType", "09").put("data", "");
        }
        switch (path.substring(path.lastIndexOf('/', path.lastIndexOf('/') - 1))) {
            case "/park/queryorderlist":
                return orders(data.getJSONArray("parkingOrders"), token, request);
            case "/charge/queryCharge":
                return orders(data.getJSONArray("chargeOrders"), token, request);
            case "/parkorder/payment":
                return voucher(data.getJSONArray("parkingOrders"), token, request);
            case "/home/info":
                return ok(user.getJSONObject("home"));
            case "/help/list":
                return ok(new JSONObject().put("isNewReplyCn", user.getString("isNewReplyCn")));
            default:
                return null;
        }
    }

    private static String data() throws Exception {
        return new String(Files.readAllBytes(Paths.get(
                System.getProperty("stubs.backend.data", "stubs/backend.json"))), StandardCharsets.UTF_8);
    }

    private static JSONObject parks(JSONObject data, JSONObject request) throws Exception {
        double[] centre = lngLat(request.getString("gps"));
        double[] user = request.has("usergps") ? lngLat(request.getString("usergps")) : centre;
        double range = Double.parseDouble(request.optString("range", "3000"));
        String type = request.optString("type");
        List<JSONObject> found = new ArrayList<>();
        JSONArray parks = data.getJSONArray("parks");
        int recommend = 0;
        for (int i = 0; i < parks.length(); i++) {
            JSONObject park = new JSONObject(parks.getJSONObject(i).toString());
            double[] at = lngLat(park.getString("gps"));
            if (distance(centre, at) <= range && (type.isEmpty() || type.equals(park.getString("type")))) {
                park.put("range", String.valueOf(Math.round(distance(user, at))));
                found.add(park);
                recommend += "1".equals(park.optString("isRecommend")) ? 1 : 0;
            }
        }
        Collections.sort(found, (a, b) -> Double.compare(Double.parseDouble(a.optString("range")), Double.parseDouble(b.optString("range"))));
        return ok(new JSONObject().put("recommendNum", String.valueOf(recommend)).put("parklist", new JSONArray(found)));
    }

    private static JSONObject shops(JSONObject data, JSONObject request) throws Exception {
        double[] centre = {request.getDouble("lon"), request.getDouble("lat")};
        JSONArray found = new JSONArray();
        JSONArray shops = data.getJSONArray("shops");
        for (int i = 0; i < shops.length(); i++) {
            JSONObject shop = new JSONObject(shops.getJSONObject(i).toString());
            double metres = distance(centre, new double[]{shop.getDouble("longitude"), shop.getDouble("latitude")});
            if (metres <= 3000) {
                found.put(shop.put("range", String.valueOf(Math.round(metres))));
            }
        }
        return ok(new JSONObject().put("shopList", found));
    }

    private static JSONObject orders(JSONArray orders, String token, JSONObject request) throws Exception {
        List<String> statuses = Arrays.asList(request.optString("ordstatus").split(","));
        int page = Integer.parseInt(request.optString("currentPage", "1"));
        int size = Integer.parseInt(request.optString("pageSize", "100"));
        JSONArray found = new JSONArray();
        int matched = 0;
        for (int i = 0; i < orders.length(); i++) {
            JSONObject order = orders.getJSONObject(i);
            if (token.equals(order.getString("token")) && statuses.contains(order.getString("ordstatus"))
                    && matched++ >= (page - 1) * size && found.length() < size) {
                found.put(order);
            }
        }
        return ok(new JSONObject().put("respTime", new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()))
                .put("ordlist", found.length() == 0 ? JSONObject.NULL : found));
    }

    private static JSONObject voucher(JSONArray orders, String token, JSONObject request) throws Exception {
        JSONObject order = find(orders, "ordid", request.optString("orderId"));
        if (order == null || !token.equals(order.getString("token")) || !"04".equals(order.getString("ordstatus"))
                || !order.optString("carno").equals(request.optString("carSeatNo"))
                || order.optInt("currentamt") != request.optInt("amt")) {
            return new JSONObject().put("code", "500").put("data", "");
        }
        return ok(new JSONObject().put("parkpayssn", "PS" + order.getString("ordid") + request.getString("payreqtype")));
    }

    private static JSONObject ok(Object data) throws Exception {
        return new JSONObject().put("code", "200").put("data", data);
    }

    private static JSONObject find(JSONArray items, String key, String value) throws Exception {
        for (int i = 0; i < items.length(); i++) {
            if (items.getJSONObject(i).optString(key).equals(value) && !value.isEmpty()) {
                return items.getJSONObject(i);
            }
        }
        return null;
    }

    private static JSONArray select(JSONArray items, String key, String value) throws Exception {
        JSONArray found = new JSONArray();
        for (int i = 0; i < items.length(); i++) {
            if (items.getJSONObject(i).optString(key).equals(value)) {
                found.put(items.getJSONObject(i));
            }
        }
        return found;
    }

    private static int compareVersions(String a, String b) {
        String[] x = a.split("\\."), y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int d = Integer.compare(i < x.length ? Integer.parseInt(x[i]) : 0, i < y.length ? Integer.parseInt(y[i]) : 0);
            if (d != 0) {
                return d;
            }
        }
        return 0;
    }

    private static double[] lngLat(String gps) {
        String[] parts = gps.split(",");
        return new double[]{Double.parseDouble(parts[0]), Double.parseDouble(parts[1])};
    }

    private static double distance(double[] a, double[] b) {
        return DistanceUtil.getDistance(new LatLng(a[1], a[0]), new LatLng(b[1], b[0]));
    }

    private static String read(InputStream in) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        String body = out.toString("UTF-8");
        return body.isEmpty() ? "{}" : body;
    }
}
