/*
 * Starts the StubBackend once per JVM and keeps it in a static field, so every test class calling
 * ensureStarted in its @BeforeClass shares one server.
 */
package bot.touchkin;

import bot.touchkin.stub.StubBackend;

/** One stand-in backend per test JVM, on the port that surefire's bot.touchkin.host names. */
public final class TestBackend {
    private static StubBackend backend;

    private TestBackend() {
    }

    public static synchronized StubBackend ensureStarted() throws java.io.IOException {
        if (backend == null) {
            String host = System.getProperty("bot.touchkin.host");
            try {
                // The port is the text after the last ':' of the property, for example "...:8089"
                // binds port 8089.
                backend = StubBackend.start(Integer.parseInt(host.substring(host.lastIndexOf(':') + 1)));
            } catch (java.net.BindException alreadyServing) {
                // another Robolectric sandbox of this JVM started it: the port serves the same backend
            }
        }
        // After a BindException the field stays null and null is returned; the shown callers
        // ignore the result.
        return backend;
    }
}
