package com.peldevo.msx;

import org.junit.rules.ExternalResource;

import java.io.File;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;

/**
 * Starts the stand-in backend (stubs/server/StubServer.java) once for the whole test JVM and
 * stops it when that JVM ends. Use it in any test that lets the app reach its backend:
 * <pre>
 *     &#64;ClassRule public static final StubServerRule SERVER = new StubServerRule();
 * </pre>
 * or call {@link #ensureStarted()} from a &#64;BeforeClass method.
 * <p>
 * The server runs as a child process, {@code java stubs/server/StubServer.java DATA KEYSTORE} (the JDK's
 * source launcher, so nothing has to compile it), and not inside the test JVM: under Robolectric the
 * test-side classes are loaded again, instrumented, by each sandbox class loader, so an in-process server
 * would be loaded and bound to ports 80/443 once per sandbox. A JVM-wide system property marks the
 * server started for every class loader. A shutdown hook ends the child; should the test JVM die
 * otherwise, the child ends by itself when its stdin closes ({@code -Dstubserver.exitWithParent=true}).
 * If ports 80 and 443 already answer (a server started by hand, as the README shows), that one is used.
 * <p>
 * Needs: the working directory is the project folder (surefire's default); surefire's argLine sets
 * {@code jdk.net.hosts.file} (stubs/server/hosts) and {@code javax.net.ssl.trustStore} (the key store
 * that stubs/server/make-keystore.sh makes; made here too when missing); the right to bind ports 80 and
 * 443 (root, or CAP_NET_BIND_SERVICE / net.ipv4.ip_unprivileged_port_start=0). The server's log goes
 * to server.log beside the key store.
 */
public class StubServerRule extends ExternalResource {

    private static final String STARTED = "msx.stubserver.started";

    @Override
    protected void before() throws Throwable {
        ensureStarted();
    }

    public static synchronized void ensureStarted() throws IOException, InterruptedException {
        if (System.getProperty(STARTED) != null) {
            return;
        }
        if (answers(80) && answers(443)) {
            System.setProperty(STARTED, "already running");
            return;
        }
        File keystore = new File(System.getProperty("javax.net.ssl.trustStore", "target/stub-server/keystore.jks"));
        File dir = keystore.getAbsoluteFile().getParentFile();
        if (!keystore.isFile()) {
            run(new ProcessBuilder("bash", "stubs/server/make-keystore.sh", dir.getPath()).inheritIO());
        }
        ProcessBuilder builder = new ProcessBuilder(
                new File(System.getProperty("java.home"), "bin/java").getPath(),
                "-Dstubserver.exitWithParent=true",
                "stubs/server/StubServer.java", "stubs/server/data", keystore.getPath());
        builder.redirectErrorStream(true);
        builder.redirectOutput(ProcessBuilder.Redirect.appendTo(new File(dir, "server.log")));
        final Process server = builder.start();
        Runtime.getRuntime().addShutdownHook(new Thread() {
            @Override
            public void run() {
                server.destroy();
            }
        });
        for (int i = 0; i < 300 && !(answers(80) && answers(443)); i++) {
            if (!server.isAlive()) {
                throw new IllegalStateException("stand-in server ended, see " + new File(dir, "server.log"));
            }
            Thread.sleep(100);
        }
        if (!(answers(80) && answers(443))) {
            server.destroy();
            throw new IllegalStateException("stand-in server did not answer, see " + new File(dir, "server.log"));
        }
        System.setProperty(STARTED, "child process");
    }

    private static void run(ProcessBuilder builder) throws IOException, InterruptedException {
        int rc = builder.start().waitFor();
        if (rc != 0) {
            throw new IllegalStateException(builder.command() + " failed: " + rc);
        }
    }

    private static boolean answers(int port) {
        Socket socket = new Socket();
        try {
            socket.connect(new InetSocketAddress("127.0.0.1", port), 500);
            return true;
        } catch (IOException e) {
            return false;
        } finally {
            try {
                socket.close();
            } catch (IOException ignored) {
            }
        }
    }
}
