/* Size of a file or of a folder's files, in the unit asked: 1 B, 2 KB, 3 MB, 4 GB (two decimals). */
package com.selrero.chooseimage;

import java.io.File;
import java.math.BigDecimal;
import java.math.RoundingMode;

public class FileSizeUtil {
    public static final int SIZETYPE_B = 1;
    public static final int SIZETYPE_KB = 2;
    public static final int SIZETYPE_MB = 3;
    public static final int SIZETYPE_GB = 4;

    public static double getFileOrFilesSize(String filePath, int sizeType) {
        long size = sizeOf(new File(filePath));
        double div = sizeType == SIZETYPE_KB ? 1024d : sizeType == SIZETYPE_MB ? 1024d * 1024 : sizeType == SIZETYPE_GB ? 1024d * 1024 * 1024 : 1d;
        return new BigDecimal(size / div).setScale(2, RoundingMode.HALF_UP).doubleValue();
    }

    private static long sizeOf(File f) {
        if (!f.exists()) return 0;
        if (f.isFile()) return f.length();
        long total = 0;
        File[] children = f.listFiles();
        if (children != null) for (File c : children) total += sizeOf(c);
        return total;
    }
}
