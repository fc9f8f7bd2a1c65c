// Stand-in for the maker's patch host and app package download host: GET /patch/NAME answers the
// bytes registered under NAME (by a test, with put), else the file NAME names under the working
// folder (a script's file, e.g. /patch/examples/codepush/name_12.zip), else 404.
package stub.server;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class PatchHost implements StandInServer.Handler {

    public static final String PATH = "/patch/";

    private static final Map<String, byte[]> ZIPS = new ConcurrentHashMap<>();

    /** Serves zip under http://127.0.0.1:PORT/patch/NAME; returns that url. */
    public static String put(String name, byte[] zip) {
        ZIPS.put(name, zip);
        return "http://127.0.0.1:" + StandInServer.PORT + PATH + name;
    }

    @Override
    public StandInServer.Response handle(StandInServer.Request request) throws Exception {
        String name = request.path.substring(PATH.length());
        byte[] zip = ZIPS.get(name);
        Path root = Paths.get("").toAbsolutePath();
        Path file = root.resolve(name).normalize();
        if (zip == null && file.startsWith(root) && Files.isRegularFile(file)) {
            zip = Files.readAllBytes(file);
        }
        return zip == null ? new StandInServer.Response(404, "text/plain", new byte[0])
                : new StandInServer.Response(200, "application/zip", zip);
    }
}
