package com.evlalor.mgd;

import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.notification.Failure;

import stubserver.StubServer;

/**
 * The start: runs the stand-in server on a free loopback port, then the app under Robolectric (its host here)
 * as Android starts it, through {@link StartRun}. Exits 0 when the app reached the login screen, else 1.
 */
public class Start {

    public static void main(String[] args) throws Exception {
        StubServer server = new StubServer(0).start();
        String url = "http://127.0.0.1:" + server.getPort();
        System.setProperty("mgd.start.server", url);
        System.setProperty("nim.server", url);
        System.setProperty("cos.server", url);
        System.out.println("stand-in server: " + url + "/");
        // Robolectric's main thread is not a daemon: run JUnit in a daemon thread and end with System.exit.
        ThreadGroup root = Thread.currentThread().getThreadGroup();
        while (root.getParent() != null) {
            root = root.getParent();
        }
        Result[] result = new Result[1];
        Thread run = new Thread(new ThreadGroup(root, "start"), () -> result[0] = JUnitCore.runClasses(StartRun.class), "start");
        run.setDaemon(true);
        run.start();
        run.join();
        Class.forName("org.robolectric.util.TempDirectory$1");
        server.stop();
        if (result[0] == null || !result[0].wasSuccessful()) {
            if (result[0] != null) {
                for (Failure f : result[0].getFailures()) {
                    System.out.println(f.getTrace());
                }
            }
            System.exit(1);
        }
        System.exit(0);
    }
}
