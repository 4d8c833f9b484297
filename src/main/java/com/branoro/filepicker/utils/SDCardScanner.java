/*
 * Storage roots the phone tab can browse: the primary external storage first, then other mounted
 * volumes found in /proc/mounts.
 */
package com.branoro.filepicker.utils;

import android.os.Environment;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public final class SDCardScanner {
    private SDCardScanner() {
    }

    public static List<String> getExtSDCardPaths() {
        List<String> paths = new ArrayList<>();
        paths.add(Environment.getExternalStorageDirectory().getAbsolutePath());
        try (BufferedReader reader = new BufferedReader(new FileReader("/proc/mounts"))) {
            String line;
            while ((line = reader.readLine()) != null) {
                String[] parts = line.split(" ");
                if (parts.length > 2 && (parts[2].equals("vfat") || parts[2].equals("sdcardfs") || parts[2].equals("fuse"))
                        && parts[1].startsWith("/storage/") && !parts[1].contains("emulated")) {
                    File dir = new File(parts[1]);
                    if (dir.isDirectory() && dir.canRead() && !paths.contains(parts[1])) {
                        paths.add(parts[1]);
                    }
                }
            }
        } catch (IOException ignored) {
            // no mount table: only the primary storage
        }
        return paths;
    }
}
