package biz.garvoza.stubs;

import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.Executors;

/**
 * The one local HTTP server of the stand-ins for the servers that the app calls (route, search,
 * EV, certification, ...): a com.sun.net.httpserver.HttpServer bound to 127.0.0.1 on a free port.
 * Each server stand-in registers its paths with {@link #register}; {@link #start} creates every
 * registered context, and a path registered later is added to the running server at once.
 * The base URL is the app's server setting: start() puts it in the system property
 * {@value #PROPERTY}, from which the engine stand-in answers nativeGetFatosUri and its siblings.
 */
public final class StubServer {
    private StubServer() {}

    public static final String PROPERTY = "anavi.server";

    private static final Map<String, HttpHandler> HANDLERS = new LinkedHashMap<>();
    private static HttpServer server;
    private static String baseUrl;

    /** Registers (or replaces) the handler for a path such as "/fatosRp.php". */
    public static synchronized void register(String path, HttpHandler handler) {
        if (HANDLERS.containsKey(path) && server != null) {
            server.removeContext(path);
        }
        HANDLERS.put(path, handler);
        if (server != null) {
            server.createContext(path, handler);
        }
    }

    /** Starts the server once; returns its base URL without a trailing slash. */
    public static synchronized String start() {
        if (server == null) {
            StubSearch.register();
            StubAuthServer.register();
            StubRouteServer.register();
            StubEvServer.register();
            try {
                server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
            for (Map.Entry<String, HttpHandler> entry : HANDLERS.entrySet()) {
                server.createContext(entry.getKey(), entry.getValue());
            }
            server.setExecutor(Executors.newCachedThreadPool(runnable -> {
                Thread thread = new Thread(runnable, "stub-server");
                thread.setDaemon(true);
                return thread;
            }));
            server.start();
            baseUrl = "http://127.0.0.1:" + server.getAddress().getPort();
        }
        System.setProperty(PROPERTY, baseUrl);
        return baseUrl;
    }
}
