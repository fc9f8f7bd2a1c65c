// Stand-in for the maker's servers: one small HTTP server on 127.0.0.1 (see the class comment).
package stub.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for the maker's servers (account, invite, collection, patch and applet-code hosts): one
 * small HTTP server on 127.0.0.1:18765, where the settings (assets/sdk.xml) point. Each host's
 * paths are answered by a handler of this folder, from what it was sent and what it keeps. Every
 * request is printed as "server: METHOD PATH BODY" and recorded.
 */
public final class StandInServer {

    public static final int PORT = 18765;

    /** One request: its method, path, headers, raw body, and its query and form parameters. */
    public static final class Request {
        public final String method;
        public final String path;
        public final Map<String, List<String>> headers;
        public final byte[] body;
        public final Map<String, String> params = new LinkedHashMap<>();

        Request(HttpExchange exchange) throws IOException {
            method = exchange.getRequestMethod();
            path = exchange.getRequestURI().getPath();
            headers = exchange.getRequestHeaders();
            body = readAll(exchange.getRequestBody());
            parse(exchange.getRequestURI().getRawQuery());
            String type = exchange.getRequestHeaders().getFirst("Content-Type");
            if (type != null && type.startsWith("application/x-www-form-urlencoded")) {
                parse(text());
            }
        }

        public String text() {
            return new String(body, StandardCharsets.UTF_8);
        }

        public String header(String name) {
            List<String> values = headers.get(name);
            return values == null || values.isEmpty() ? null : values.get(0);
        }

        private void parse(String query) {
            if (query == null || query.isEmpty()) {
                return;
            }
            for (String pair : query.split("&")) {
                int at = pair.indexOf('=');
                String key = URLDecoder.decode(at < 0 ? pair : pair.substring(0, at), StandardCharsets.UTF_8);
                params.put(key, at < 0 ? "" : URLDecoder.decode(pair.substring(at + 1), StandardCharsets.UTF_8));
            }
        }
    }

    /** A handler's answer. */
    public static final class Response {
        final int status;
        final String type;
        final byte[] body;

        public Response(int status, String type, byte[] body) {
            this.status = status;
            this.type = type;
            this.body = body;
        }

        public static Response json(String json) {
            return new Response(200, "application/json; charset=utf-8", json.getBytes(StandardCharsets.UTF_8));
        }
    }

    public interface Handler {
        Response handle(Request request) throws Exception;
    }

    /** What the server was sent, one "METHOD PATH BODY" line a request. */
    public static final List<String> LOG = new CopyOnWriteArrayList<>();

    /** The requests themselves (with their headers), in the order of LOG. */
    public static final List<Request> REQUESTS = new CopyOnWriteArrayList<>();

    private static final Map<String, Handler> routes = new LinkedHashMap<>();
    private static HttpServer server;

    private StandInServer() {
    }

    /** Starts the server once a process; the paths of every host are answered from then on. */
    public static synchronized void start() throws IOException {
        if (server != null) {
            return;
        }
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", PORT), 0);
        server.createContext("/", StandInServer::serve);
        route("/collect/", new CollectionHandler());
        route(PatchHost.PATH, new PatchHost());
        route("/gf/invitesdk/invite.do", new InviteHandler());
        route("/applet/code", new AppletCodeHost());
        route("/gf/twsdk/account.do", new AccountHandler());
        server.start();
    }

    /** Answers a path (or every path under it when it ends with "/"). */
    public static synchronized void route(String path, Handler handler) {
        routes.put(path, handler);
    }

    private static void serve(HttpExchange exchange) throws IOException {
        Response response;
        try {
            Request request = new Request(exchange);
            String line = request.method + " " + request.path + " "
                    + (request.params.isEmpty() ? request.text() : request.params);
            LOG.add(line);
            REQUESTS.add(request);
            System.out.println("server: " + line);
            Handler handler = handler(request.path);
            response = handler == null ? new Response(404, "text/plain", new byte[0]) : handler.handle(request);
        } catch (Exception e) {
            response = new Response(500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
        exchange.getResponseHeaders().set("Content-Type", response.type);
        exchange.sendResponseHeaders(response.status, response.body.length == 0 ? -1 : response.body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(response.body);
        }
    }

    private static synchronized Handler handler(String path) {
        Handler handler = routes.get(path);
        if (handler != null) {
            return handler;
        }
        for (Map.Entry<String, Handler> route : routes.entrySet()) {
            if (route.getKey().endsWith("/") && path.startsWith(route.getKey())) {
                return route.getValue();
            }
        }
        return null;
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        in.transferTo(out);
        return out.toByteArray();
    }
}
