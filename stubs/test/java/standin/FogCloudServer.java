// Stand-in for the fog cloud's BLE key service (GET <base>network-config/auth/ble-key), on 127.0.0.1.
// It holds the BLE key of each device it was given, by product key and device name, and hands out a
// device's key only for a cipher that proves that key over the random (FogBlePeer.proof); otherwise it
// answers with a non-zero code, as the service does. It doesn't check the Authorization token: the app
// builds its fog client with the Application's context of that moment, and under Robolectric each test has
// its own. Starting it sets the system property fog.baseUrl, which the app's ServiceFactory reads when it is
// built (on first use, and again when the base URL that JS saved changes): start it before that.
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class FogCloudServer {

    private static FogCloudServer running;

    private final HttpServer server;
    private final Map<String, String> keys = new ConcurrentHashMap<>();

    /** The one server of this process (a ServiceFactory built earlier keeps its address). */
    public static synchronized FogCloudServer start() throws IOException {
        if (running == null) {
            running = new FogCloudServer();
            System.setProperty("fog.baseUrl", "http://127.0.0.1:" + running.server.getAddress().getPort() + "/iot-api/");
        }
        return running;
    }

    private FogCloudServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/iot-api/network-config/auth/ble-key", this::bleKey);
        server.start();
    }

    public void addDevice(String productKey, String deviceName, String bleKey) {
        keys.put(productKey + "/" + deviceName, bleKey);
    }

    private void bleKey(HttpExchange exchange) throws IOException {
        Map<String, String> query = new HashMap<>();
        for (String pair : exchange.getRequestURI().getRawQuery().split("&")) {
            String[] kv = pair.split("=", 2);
            query.put(kv[0], URLDecoder.decode(kv.length > 1 ? kv[1] : "", "UTF-8"));
        }
        String key = keys.get(query.get("product_key") + "/" + query.get("device_name"));
        String random = query.get("random");
        String answer;
        if (key == null) {
            answer = "{\"code\":404,\"message\":\"device not found\"}";
        } else if (random == null || random.isEmpty() || !FogBlePeer.proof(key, random).equals(query.get("cipher"))) {
            answer = "{\"code\":403,\"message\":\"cipher check failed\"}";
        } else {
            answer = "{\"code\":0,\"message\":\"success\",\"data\":{\"ble_key\":\"" + key + "\"}}";
        }
        byte[] body = answer.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
