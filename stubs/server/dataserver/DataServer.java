/*
 * Stand-in for the app's data servers (api.example, clinic-list.example, api.myjson.com), which
 * can't be reached here: an HTTPS server on 127.0.0.1:443 that serves the files of a folder by
 * request path. The hosts file beside it points those names here, and server.p12, the test JVM's
 * trust store, also holds this server's key.
 */
package dataserver;

import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.FileInputStream;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.KeyStore;
import java.util.concurrent.atomic.AtomicInteger;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public final class DataServer {
    /**
     * The handler counts into this and requests() reads it from other threads, so it is atomic.
     */
    private static final AtomicInteger requests = new AtomicInteger();
    /**
     * This is volatile because a later serve call can swap the folder while the running handler
     * reads it; each request resolves against the folder set last.
     */
    private static volatile Path folder;
    private static HttpsServer server;

    /** Serves the files under root from now on; the first call starts the server. */
    public static synchronized void serve(Path root) throws Exception {
        // The folder is set before the check, so a later call repoints the running server instead
        // of being ignored.
        folder = root;
        if (server != null) {
            return;
        }
        // The trust store file and its password double as the key store, because that file also
        // holds this server's key.
        char[] password = System.getProperty("javax.net.ssl.trustStorePassword").toCharArray();
        KeyStore keys = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(System.getProperty("javax.net.ssl.trustStore"))) {
            keys.load(in, password);
        }
        KeyManagerFactory keyManagers = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keyManagers.init(keys, password);
        SSLContext ssl = SSLContext.getInstance("TLS");
        // Only key managers are given; the trust managers and random source fall back to the
        // defaults.
        ssl.init(keyManagers.getKeyManagers(), null, null);
        server = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(ssl));
        server.createContext("/", exchange -> {
            requests.incrementAndGet();
            // The leading slash is dropped so that resolve treats the path as relative:
            // /clinics/list.json maps to root/clinics/list.json.
            Path file = folder.resolve(exchange.getRequestURI().getPath().substring(1));
            if (Files.isRegularFile(file)) {
                byte[] body = Files.readAllBytes(file);
                exchange.getResponseHeaders().set("Content-Type",
                        file.toString().endsWith(".png") ? "image/png" : "application/json; charset=utf-8");
                exchange.sendResponseHeaders(200, body.length);
                exchange.getResponseBody().write(body);
            } else {
                // A length of -1 sends the 404 with no body.
                exchange.sendResponseHeaders(404, -1);
            }
            // Closing ends the exchange on both branches, so the client never waits for more data.
            exchange.close();
        });
        server.start();
    }

    /** How many requests the server has had. */
    public static int requests() {
        return requests.get();
    }
}
