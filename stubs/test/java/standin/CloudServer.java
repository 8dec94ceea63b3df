// Stand-in for the cloud API that ServiceFactory's clients call (DeviceService, OperationService,
// ConfigService), on 127.0.0.1. It serves what it was given: devices (the last date of each logger and
// its configuration), the loggers that support local configuration, and the online documents. It takes
// only requests whose Authorization header carries the token it was given, and answers as the cloud
// does: 401 for a missing or wrong token, 412 with an error code for an SN it doesn't know, 503 while it
// is told it is busy. The app reaches it through the base URL JS saves (BaseUrlHelper.saveBaseUrlFromRN)
// or the host passed to ConfigServiceImpl.checkDeviceSupport.
package standin;

import com.alibaba.fastjson.JSON;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;

public final class CloudServer {

    private final HttpServer server;
    private final String token;
    private final Map<String, Long> lastDates = new ConcurrentHashMap<>();
    private final Map<String, Map<String, Object>> configs = new ConcurrentHashMap<>();
    private final Map<String, Map<String, Object>> loggers = new ConcurrentHashMap<>();
    private final List<Map<String, Object>> documents = new CopyOnWriteArrayList<>();
    private final AtomicInteger busy = new AtomicInteger();
    private final AtomicInteger requests = new AtomicInteger();

    public CloudServer(String token) throws IOException {
        this.token = token;
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    public void stop() {
        server.stop(0);
    }

    /** A device: its logger's last data frame (seconds since 1970) and its configuration. */
    public void addDevice(String sn, long lastDate, Map<String, Object> config) {
        lastDates.put(sn, lastDate);
        configs.put(sn, config);
    }

    /** A logger that supports local configuration, and over which channels. */
    public void addLogger(String sn, String deviceName, String localCommMode, String... channels) {
        Map<String, Object> logger = new HashMap<>();
        logger.put("deviceName", deviceName);
        logger.put("localCommMode", localCommMode);
        logger.put("channels", channels);
        loggers.put(sn, logger);
    }

    public void addDocument(String platformCode, String scene, String channel, String name, String url) {
        Map<String, Object> doc = new HashMap<>();
        doc.put("platformCode", platformCode);
        doc.put("scene", scene);
        doc.put("channel", channel);
        doc.put("name", name);
        doc.put("url", url);
        documents.add(doc);
    }

    /** Answers the next n requests with 503. */
    public void busyFor(int n) {
        busy.set(n);
    }

    public int requests() {
        return requests.get();
    }

    private void handle(HttpExchange exchange) throws IOException {
        requests.incrementAndGet();
        String path = exchange.getRequestURI().getPath();
        Map<String, String> query = query(exchange.getRequestURI().getRawQuery());
        if (busy.getAndUpdate(n -> Math.max(0, n - 1)) > 0) {
            reply(exchange, 503, status("SERVER_BUSY", "busy, try again later"));
            return;
        }
        String authorization = exchange.getRequestHeaders().getFirst("Authorization");
        if (authorization == null) {
            reply(exchange, 401, status("AUTH_TOKEN_MISSING", "no token"));
            return;
        }
        if (!authorization.equals(token)) {
            reply(exchange, 401, status("AUTH_TOKEN_INVALID", "token invalid or expired"));
            return;
        }
        String sn;
        if ((sn = after(path, "/device-s/device/deviceMsg/")) != null) {
            Long lastDate = lastDates.get(sn);
            if (lastDate == null) {
                reply(exchange, 412, status("DEVICE_NOT_FOUND", "no device " + sn));
                return;
            }
            Map<String, Object> body = ok();
            body.put("deviceSn", sn);
            body.put("lastDate", String.valueOf(lastDate));
            reply(exchange, 200, body);
        } else if ((sn = after(path, "/deviceConfig-s/mix/config/device/")) != null
                || (sn = after(path, "/deviceConfig-s/mix/config/open/device/")) != null) {
            if (!query.containsKey("isGetSimple")) {
                reply(exchange, 400, status("PARAM_MISSING", "isGetSimple"));
            } else if (!configs.containsKey(sn)) {
                reply(exchange, 412, status("DEVICE_NOT_FOUND", "no device " + sn));
            } else {
                Map<String, Object> body = ok();
                body.put("data", configs.get(sn));
                reply(exchange, 200, body);
            }
        } else if (path.equals("/announcement-s/document/getDocList")) {
            List<Map<String, Object>> found = new ArrayList<>();
            for (Map<String, Object> doc : documents) {
                if (doc.get("platformCode").equals(query.get("platformCode")) && doc.get("scene").equals(query.get("scene"))
                        && doc.get("channel").equals(query.get("channel"))) {
                    found.add(doc);
                }
            }
            Map<String, Object> body = ok();
            body.put("data", found);
            reply(exchange, 200, body);
        } else if (path.equals("/device-s/collector-manage/network-config/logger")) {
            Map<String, Object> logger = loggers.get(String.valueOf(query.get("sn")));
            if (logger == null) {
                reply(exchange, 412, status("LOGGER_NOT_SUPPORTED", "no logger " + query.get("sn")));
                return;
            }
            Map<String, Object> body = ok();
            body.put("data", logger);
            reply(exchange, 200, body);
        } else {
            reply(exchange, 404, status("NOT_FOUND", path));
        }
    }

    private static String after(String path, String prefix) {
        return path.startsWith(prefix) && path.length() > prefix.length() ? path.substring(prefix.length()) : null;
    }

    private static Map<String, String> query(String raw) throws IOException {
        Map<String, String> query = new HashMap<>();
        if (raw != null) {
            for (String pair : raw.split("&")) {
                String[] kv = pair.split("=", 2);
                query.put(kv[0], URLDecoder.decode(kv.length > 1 ? kv[1] : "", "UTF-8"));
            }
        }
        return query;
    }

    private static Map<String, Object> ok() {
        return status("0", "success");
    }

    private static Map<String, Object> status(String code, String message) {
        Map<String, Object> body = new HashMap<>();
        body.put("code", code);
        body.put("message", message);
        return body;
    }

    private static void reply(HttpExchange exchange, int status, Map<String, Object> body) throws IOException {
        byte[] bytes = JSON.toJSONString(body).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
