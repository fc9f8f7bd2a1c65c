// Stand-in for the game engine's native helper class that the SDK calls by name
// (GameProxyTool.onProxyToEngine): the engine is not here, so each call it gets is printed as
// "engine: METHOD ARGS" and recorded in LOG.
package org.zaltador.foundation;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class BJMFoundationHelpler {

    public static final List<String> LOG = new CopyOnWriteArrayList<>();

    /** The result of a screen capture the game asked the SDK to save. */
    public static void doScreenCapture(boolean success) {
        LOG.add("doScreenCapture " + success);
        System.out.println("engine: doScreenCapture " + success);
    }
}
