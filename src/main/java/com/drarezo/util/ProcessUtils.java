package com.drarezo.util;

import android.app.Application;

import java.io.BufferedReader;
import java.io.FileReader;

/** Process names. */
public final class ProcessUtils {
    private ProcessUtils() {
    }

    /** Name of the process [pid]; for this process also from Application.getProcessName. */
    public static String getProcessName(int pid) {
        if (pid == android.os.Process.myPid() && android.os.Build.VERSION.SDK_INT >= 28) {
            String name = Application.getProcessName();
            if (name != null && !name.isEmpty()) return name;
        }
        try (BufferedReader r = new BufferedReader(new FileReader("/proc/" + pid + "/cmdline"))) {
            String line = r.readLine();
            return line == null ? null : line.trim().replace("\u0000", "");
        } catch (Exception e) {
            return null;
        }
    }
}
