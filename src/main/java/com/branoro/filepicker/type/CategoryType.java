/*
 * File categories of the picker's category tabs, each with its tab title and the file
 * extensions it gathers from the media store.
 */
package com.branoro.filepicker.type;

import com.branoro.filepicker.R;

public enum CategoryType {
    DOCUMENT(R.string.file_picker_document, "doc", "docx", "xls", "xlsx", "ppt", "pptx", "pdf", "txt"),
    VIDEO(R.string.file_picker_video, "mp4", "3gp", "avi", "mkv", "mov", "wmv"),
    AUDIO(R.string.file_picker_audio, "mp3", "wav", "aac", "amr", "m4a", "ogg"),
    ZIP(R.string.file_picker_zip, "zip", "rar", "7z", "tar", "gz");

    private final int titleRes;
    private final String[] extensions;

    CategoryType(int titleRes, String... extensions) {
        this.titleRes = titleRes;
        this.extensions = extensions;
    }

    public int getTitleRes() {
        return titleRes;
    }

    public String[] getExtensions() {
        return extensions;
    }
}
