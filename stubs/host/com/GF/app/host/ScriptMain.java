package com.GF.app.host;

import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.notification.Failure;

/**
 * The game: starts the program under Robolectric and runs the command script named by -Dscript.
 */
public final class ScriptMain {
    public static void main(String[] args) {
        Result r = JUnitCore.runClasses(ScriptRunner.class);
        for (Failure f : r.getFailures()) {
            System.out.println("FAIL: " + f.getTrace());
        }
        System.exit(r.wasSuccessful() ? 0 : 1);
    }
}
