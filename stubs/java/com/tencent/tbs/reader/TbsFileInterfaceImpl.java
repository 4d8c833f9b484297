// Stand-in for com.tencent.tbs.reader.TbsFileInterfaceImpl (Tencent TBS file reader, vendor jar + native engine): can show plain-text files only, as text in the given container; office formats are left to the app's other viewers.
package com.tencent.tbs.reader;

import android.content.Context;
import android.os.Bundle;
import android.widget.FrameLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

public class TbsFileInterfaceImpl {
    public static final int FILE_READER_WINDOW_TYPE_DEFAULT = 1, FILE_READER_WINDOW_TYPE_VIEW = 2;
    private static final List<String> TEXT = Arrays.asList("txt", "log", "csv", "json", "xml", "md");
    private static final TbsFileInterfaceImpl INSTANCE = new TbsFileInterfaceImpl();
    private static boolean engineReady;
    private static String providerAuthority;
    private FrameLayout container;

    public static TbsFileInterfaceImpl getInstance() { return INSTANCE; }

    public static int initEngine(Context context) { engineReady = true; return 0; }

    public static void setProviderSetting(String providerClass) { providerAuthority = providerClass; }

    public static boolean canOpenFile(String ext) { return engineReady && ext != null && TEXT.contains(ext.toLowerCase(Locale.ROOT)); }

    /** Returns 0 when shown, -1 when the file can't be read. */
    public int openFileReader(Context context, Bundle params, ITbsReaderCallback callback, FrameLayout parent) {
        String path = params == null ? null : params.getString("filePath");
        String ext = params == null ? null : params.getString("fileExt");
        if (path == null || parent == null || !canOpenFile(ext)) return -1;
        String text;
        try {
            text = new String(Files.readAllBytes(new File(path).toPath()), StandardCharsets.UTF_8);
        } catch (Exception e) {
            return -1;
        }
        TextView tv = new TextView(context);
        tv.setText(text);
        tv.setTextIsSelectable(true);
        int pad = (int) (12 * context.getResources().getDisplayMetrics().density);
        tv.setPadding(pad, pad, pad, pad);
        ScrollView scroll = new ScrollView(context);
        scroll.addView(tv);
        parent.removeAllViews();
        parent.addView(scroll, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        container = parent;
        return 0;
    }

    public void closeFileReader() {
        if (container != null) container.removeAllViews();
        container = null;
    }
}
