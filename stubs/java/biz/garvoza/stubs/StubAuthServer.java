package biz.garvoza.stubs;

import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;

/**
 * Stands in for the app's certification (licence) server, which auth.FatosAutoCertification asks
 * at {authUri}/fatosAuth.php?mac=&serialkey=&model=[&site=] (the base from the app's server
 * setting, FatosBuildConfig.getFatos_Auth_Uri). A licence server's stand-in: it holds no device or
 * key list and refuses every request, {"result":"FAIL"}; the app's code decides what follows.
 * Registered by {@link StubServer#start}.
 */
public final class StubAuthServer {
    private StubAuthServer() {}

    public static final String PATH = "/fatosAuth.php";

    public static void register() {
        StubServer.register(PATH, StubAuthServer::refuse);
    }

    private static void refuse(HttpExchange exchange) throws IOException {
        byte[] body = "{\"result\":\"FAIL\"}".getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=UTF-8");
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        } finally {
            exchange.close();
        }
    }
}
