/*
 * Callbacks of a document fragment to its host: the view exists, loading progress (0..100), the
 * document loaded with its page count, the visible page changed, a password is needed or wrong,
 * or the file cannot be shown.
 */
package com.drarezo.viewer;

import android.view.View;

import java.io.File;

public interface DocumentLoadListener {
    void onDocumentViewCreated(View view);

    void onProgressChanged(int progress);

    void onDocumentLoaded(int pageCount);

    void onPageChange(int currentPage, int pageCount);

    void onWrongPassword();

    void onError(File file, String message, Throwable e);
}
