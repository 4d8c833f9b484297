/*
 * Opens a file with whatever app handles its type; tells the user when none does.
 */
package com.branoro.filepicker.utils;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.webkit.MimeTypeMap;
import android.widget.Toast;

import com.branoro.filepicker.R;
import com.drarezo.util.FileProvider7;

import java.io.File;

public final class OpenFilesUtil {
    private OpenFilesUtil() {
    }

    public static void open(Context context, File file) {
        String mime = MimeTypeMap.getSingleton().getMimeTypeFromExtension(PickerUtil.getExtensionName(file.getName()));
        Intent intent = new Intent(Intent.ACTION_VIEW)
                .setDataAndType(FileProvider7.getUriForFile(context, file), mime == null ? "*/*" : mime)
                .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(context, R.string.file_picker_can_not_open_this_file, Toast.LENGTH_SHORT).show();
        }
    }
}
