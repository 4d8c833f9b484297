package com.branoro.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.drarezo.log.MLog;

import java.io.File;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/** Chat screen helpers: the soft keyboard, and reading a text file for display. */
public class ChatUtil {
    public interface TxtCallback {
        void onResult(String result);

        void onError();
    }

    private Activity activity;
    private int keyboardHeight;

    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    /** Starts following the keyboard height (visible window bottom vs screen height). */
    public void calcKeyboardHeight() {
        if (activity == null) return;
        View root = activity.getWindow().getDecorView();
        root.getViewTreeObserver().addOnGlobalLayoutListener(() -> {
            Rect r = new Rect();
            root.getWindowVisibleDisplayFrame(r);
            int h = root.getRootView().getHeight() - r.bottom;
            if (h > root.getRootView().getHeight() / 5) keyboardHeight = h;
        });
    }

    public int getKeyboardHeight() {
        return keyboardHeight;
    }

    public void hideKeyboard(Activity activity) {
        View focus = activity.getCurrentFocus();
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (focus != null && imm != null) imm.hideSoftInputFromWindow(focus.getWindowToken(), 0);
    }

    /**
     * Reads the text file (UTF-8, or GBK when it is not valid UTF-8). With sync the callback runs
     * at once on this thread, otherwise the file is read on a worker and the callback runs on the
     * main thread.
     */
    public static void displayText(String path, TxtCallback callback, boolean sync) {
        Runnable read = () -> {
            String text;
            try {
                text = decode(Files.readAllBytes(new File(path).toPath()));
            } catch (Exception e) {
                MLog.e(e);
                text = null;
            }
            final String result = text;
            Runnable deliver = () -> {
                if (result == null) callback.onError();
                else callback.onResult(result);
            };
            if (sync) deliver.run();
            else new Handler(Looper.getMainLooper()).post(deliver);
        };
        if (sync) read.run();
        else AppUtil.getAppThreadPool().submit(read);
    }

    private static String decode(byte[] bytes) {
        try {
            return StandardCharsets.UTF_8.newDecoder().decode(java.nio.ByteBuffer.wrap(bytes)).toString();
        } catch (java.nio.charset.CharacterCodingException e) {
            return new String(bytes, Charset.forName("GBK"));
        }
    }
}
