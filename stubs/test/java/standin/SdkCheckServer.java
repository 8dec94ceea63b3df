// Stand-in for the vendor's SDK-check server that the BLE configuration's licence check posts its app key
// to: on 127.0.0.1, it holds no valid key, so it refuses every token it is sent.
package standin;

import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

public class SdkCheckServer {
    private static final String PATH = "/deviceConfig-s/sdk/check";
    private final Set<String> validKeys = Collections.emptySet();
    private final HttpServer server;
    /** The tokens it was asked about. */
    public final List<String> tokens = new CopyOnWriteArrayList<>();

    public SdkCheckServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext(PATH, exchange -> {
            String token = "";
            try {
                String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
                token = new JSONObject(body).optString("token");
            } catch (Exception ignored) {
                // an unreadable request is refused like any other
            }
            tokens.add(token);
            byte[] answer = String.valueOf(validKeys.contains(token)).getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, answer.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(answer);
            }
        });
        server.start();
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + PATH;
    }

    public void stop() {
        server.stop(0);
    }
}
