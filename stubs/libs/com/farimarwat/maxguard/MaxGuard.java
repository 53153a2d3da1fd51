// Stand-in for MaxGuard (io.github.farimarwat:maxguard), which is not served here. MaxGuard detects
// Frida injection and closes the app when it finds it; this one looks for Frida's libraries and
// threads in its own process every few seconds and ends the process if they appear.
package com.farimarwat.maxguard;

import android.os.Process;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.Locale;

public class MaxGuard {

    private static final long CHECK_INTERVAL_MS = 5000L;

    public void startMaxGuard() {
        Thread guard = new Thread(() -> {
            while (!Thread.currentThread().isInterrupted()) {
                if (fridaFound()) {
                    Process.killProcess(Process.myPid());
                    return;
                }
                try {
                    Thread.sleep(CHECK_INTERVAL_MS);
                } catch (InterruptedException e) {
                    return;
                }
            }
        }, "MaxGuard");
        guard.setDaemon(true);
        guard.start();
    }

    private static boolean fridaFound() {
        return fileMentionsFrida(new File("/proc/self/maps")) || threadNamedLikeFrida();
    }

    private static boolean fileMentionsFrida(File file) {
        try (BufferedReader reader = new BufferedReader(new FileReader(file))) {
            String line;
            while ((line = reader.readLine()) != null) {
                if (line.toLowerCase(Locale.ROOT).contains("frida")) {
                    return true;
                }
            }
        } catch (IOException ignored) {
        }
        return false;
    }

    private static boolean threadNamedLikeFrida() {
        File[] tasks = new File("/proc/self/task").listFiles();
        if (tasks == null) return false;
        for (File task : tasks) {
            try (BufferedReader reader = new BufferedReader(new FileReader(new File(task, "comm")))) {
                String name = reader.readLine();
                if (name == null) continue;
                name = name.trim().toLowerCase(Locale.ROOT);
                if (name.contains("frida") || name.equals("gum-js-loop")) {
                    return true;
                }
            } catch (IOException ignored) {
            }
        }
        return false;
    }
}
