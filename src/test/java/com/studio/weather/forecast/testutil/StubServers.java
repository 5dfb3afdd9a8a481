package com.studio.weather.forecast.testutil;

import java.io.File;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Starts the forecast and place stand-in servers (stubs/servers/serve.py, python3) unless they
 * already answer on 127.0.0.1:8091 and :8092, and waits until they do.
 */
public final class StubServers {
    private static Process process;

    private StubServers() {
    }

    public static synchronized void start() throws Exception {
        // Both already answer, for example because an earlier test class in this JVM started them,
        // so nothing is launched.
        if (answers()) return;
        File script = new File("stubs/servers/serve.py").getAbsoluteFile();
        // Walks up the ancestors so a run from a module subfolder still finds the script; if no
        // ancestor has it, python3 gets a path that does not exist and the process exits, which
        // the wait loop reports.
        for (File dir = new File("").getAbsoluteFile(); !script.exists() && dir != null; dir = dir.getParentFile()) {
            script = new File(dir, "stubs/servers/serve.py");
        }
        // Launches at most one process per JVM; a dead one is replaced.
        if (process == null || !process.isAlive()) {
            process = new ProcessBuilder("python3", script.getPath()).redirectErrorStream(true)
                    .redirectOutput(new File(System.getProperty("java.io.tmpdir"), "stub-servers.log")).start();
            Process started = process;
            // The hook holds this process rather than the field, so replacing the field later does
            // not change what the hook destroys.
            Runtime.getRuntime().addShutdownHook(new Thread(started::destroy));
        }
        // 150 polls of 100 ms give about 15 s before the final check fails.
        for (int i = 0; i < 150 && !answers(); i++) {
            if (!process.isAlive()) throw new IllegalStateException("stub servers exited: " + process.exitValue());
            Thread.sleep(100);
        }
        if (!answers()) throw new IllegalStateException("stub servers do not answer");
    }

    private static boolean answers() {
        return answers("http://127.0.0.1:8091/forecast?lat=0&lon=0") && answers("http://127.0.0.1:8092/search?q=a");
    }

    private static boolean answers(String url) {
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(500);
            connection.setReadTimeout(5000);
            try (InputStream in = connection.getInputStream()) {
                // getInputStream throws on HTTP error codes and the catch turns that into false,
                // so only a readable 200 counts as answering.
                return connection.getResponseCode() == 200;
            } finally {
                connection.disconnect();
            }
        } catch (Exception e) {
            return false;
        }
    }
}
