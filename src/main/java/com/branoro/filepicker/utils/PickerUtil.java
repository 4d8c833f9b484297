/*
 * File helpers of the picker: sizes as text, extensions and their icons, directory listings in
 * three orders, and the media-store query of a category.
 */
package com.branoro.filepicker.utils;

import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;

import com.branoro.filepicker.R;
import com.branoro.filepicker.type.CategoryType;
import com.branoro.filepicker.type.SortType;

import java.io.File;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

public final class PickerUtil {
    private PickerUtil() {
    }

    /** 1536 gives "1.5KB"; units up to GB. */
    public static String formatFileSize(long size) {
        DecimalFormat df = new DecimalFormat("#.##");
        if (size < 1024) {
            return size + "B";
        } else if (size < 1024L * 1024) {
            return df.format(size / 1024.0) + "KB";
        } else if (size < 1024L * 1024 * 1024) {
            return df.format(size / (1024.0 * 1024)) + "MB";
        }
        return df.format(size / (1024.0 * 1024 * 1024)) + "GB";
    }

    /** Lower-case extension without the dot; "" when the name has none. */
    public static String getExtensionName(String name) {
        if (name == null) {
            return "";
        }
        int dot = name.lastIndexOf('.');
        return dot >= 0 && dot < name.length() - 1 ? name.substring(dot + 1).toLowerCase(Locale.US) : "";
    }

    public static int getFileIcon(String extension) {
        switch (extension == null ? "" : extension) {
            case "doc": case "docx": return R.drawable.mc_ic_file_word;
            case "xls": case "xlsx": return R.drawable.mc_ic_file_exl;
            case "ppt": case "pptx": return R.drawable.mc_ic_file_ppt;
            case "pdf": return R.drawable.mc_ic_file_pdf;
            case "txt": case "log": return R.drawable.mc_ic_file_txt;
            case "zip": case "rar": case "7z": case "tar": case "gz": return R.drawable.mc_ic_file_zip;
            case "apk": return R.drawable.mc_ic_file_apk;
            case "exe": return R.drawable.mc_ic_file_exe;
            case "html": case "htm": return R.drawable.mc_ic_file_html;
            case "psd": return R.drawable.mc_ic_file_psd;
            case "ai": return R.drawable.mc_ic_file_ai;
            case "mp3": case "wav": case "aac": case "amr": case "m4a": return R.drawable.file_ic_mp3;
            case "jpg": case "jpeg": case "png": case "gif": case "bmp": case "webp": return R.drawable.mc_ic_file_picture;
            default: return R.drawable.mc_ic_file_unknow;
        }
    }

    private static List<File> list(String path, boolean showHidden) {
        File[] files = new File(path).listFiles(f -> showHidden || !f.getName().startsWith("."));
        return files == null ? new ArrayList<>() : new ArrayList<>(Arrays.asList(files));
    }

    /** Directories first, then files, each by name ignoring case. */
    public static List<File> orderByName(String path, boolean showHidden) {
        List<File> files = list(path, showHidden);
        Collections.sort(files, (a, b) -> a.isDirectory() != b.isDirectory() ? (a.isDirectory() ? -1 : 1)
                : a.getName().compareToIgnoreCase(b.getName()));
        return files;
    }

    /** Newest first. */
    public static List<File> orderByDate(String path, boolean showHidden) {
        List<File> files = list(path, showHidden);
        Collections.sort(files, (a, b) -> Long.compare(b.lastModified(), a.lastModified()));
        return files;
    }

    /** Directories first, then files from largest to smallest. */
    public static List<File> orderByLength(String path, boolean showHidden) {
        List<File> files = list(path, showHidden);
        Collections.sort(files, (a, b) -> a.isDirectory() != b.isDirectory() ? (a.isDirectory() ? -1 : 1)
                : Long.compare(b.length(), a.length()));
        return files;
    }

    /** Media-store files of the category's extensions, in the given order. */
    public static Cursor query(Context context, CategoryType categoryType, SortType sortType) {
        String[] exts = categoryType.getExtensions();
        StringBuilder where = new StringBuilder();
        String[] args = new String[exts.length];
        for (int i = 0; i < exts.length; i++) {
            where.append(i == 0 ? "" : " OR ").append(MediaStore.Files.FileColumns.DATA).append(" LIKE ?");
            args[i] = "%." + exts[i];
        }
        String order = sortType == SortType.SIZE ? MediaStore.Files.FileColumns.SIZE + " DESC"
                : sortType == SortType.NAME ? MediaStore.Files.FileColumns.DISPLAY_NAME + " ASC"
                : MediaStore.Files.FileColumns.DATE_MODIFIED + " DESC";
        String[] projection = {MediaStore.Files.FileColumns._ID, MediaStore.Files.FileColumns.DATA,
                MediaStore.Files.FileColumns.SIZE, MediaStore.Files.FileColumns.DATE_MODIFIED};
        return context.getContentResolver().query(MediaStore.Files.getContentUri("external"), projection,
                where.toString(), args, order);
    }
}
