// Stand-in for com.taobao.weex.utils.WXFileUtils (Weex SDK): reads a bundle from a file path or the app's assets.
package com.taobao.weex.utils;

import android.content.Context;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ByteArrayOutputStream;

public class WXFileUtils {
    public static String loadFileOrAsset(String path, Context context) {
        if (path == null || path.isEmpty()) return null;
        File f = new File(path);
        try (InputStream in = f.exists() ? new FileInputStream(f) : context.getAssets().open(path)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] b = new byte[4096];
            for (int n; (n = in.read(b)) > 0; ) out.write(b, 0, n);
            return out.toString("UTF-8");
        } catch (IOException e) {
            return null;
        }
    }
}
