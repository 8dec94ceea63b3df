package standin;

import android.content.Context;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;

/**
 * Stand-in for the image host that serves the JS bundle's remote icons: an HTTP server on 127.0.0.1
 * that answers GET /NAME.png with the bytes of the app's drawable NAME, and 404 for any other name.
 */
public class IconServer implements AutoCloseable {
    private final HttpServer server;

    public IconServer(Context context) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            String name = exchange.getRequestURI().getPath().replaceAll("^/|\\.png$", "");
            int id = context.getResources().getIdentifier(name, "drawable", context.getPackageName());
            if (id == 0) {
                exchange.sendResponseHeaders(404, -1);
            } else {
                byte[] body;
                try (InputStream in = context.getResources().openRawResource(id)) {
                    body = in.readAllBytes();
                }
                exchange.getResponseHeaders().set("Content-Type", "image/png");
                exchange.sendResponseHeaders(200, body.length);
                try (OutputStream out = exchange.getResponseBody()) {
                    out.write(body);
                }
            }
            exchange.close();
        });
        server.start();
    }

    public String url(String drawableName) {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/" + drawableName + ".png";
    }

    @Override
    public void close() {
        server.stop(0);
    }
}
