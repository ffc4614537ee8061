package network.xyo.coin;

import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.notification.Failure;

/**
 * The start: mvn -q test-compile exec:java -Dexec.classpathScope=test -Dexec.mainClass=network.xyo.coin.StartApp
 * Runs StartRun (backend stand-in on 127.0.0.1, the app under Robolectric from its launcher activity).
 */
public class StartApp {
    public static void main(String[] args) {
        // Runs StartRun under JUnit directly. Each failure's stack trace goes to stderr.
        Result r = JUnitCore.runClasses(StartRun.class);
        for (Failure f : r.getFailures()) {
            System.err.println(f.getTrace());
        }
        System.out.println(r.wasSuccessful() ? "START OK" : "START FAILED");
        // The exit status is 0 only when every test passed, so a calling script can check the run.
        System.exit(r.wasSuccessful() ? 0 : 1);
    }
}
