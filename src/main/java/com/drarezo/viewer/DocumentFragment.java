/*
 * Base of the fragments that show one document (PDF, office files through the TBS reader, the
 * "unsupported" page). The subclass builds its view into a container that also holds a loading
 * spinner, opens a file by path or File with an optional password and extension, reports to the
 * DocumentLoadListener, and names an Intent for opening the file in another app.
 */
package com.drarezo.viewer;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import java.io.File;

public abstract class DocumentFragment extends Fragment {
    protected DocumentLoadListener mDocumentLoadListener;
    private ProgressBar loadingView;
    private View documentView;

    public void setDocumentLoadListener(DocumentLoadListener listener) {
        this.mDocumentLoadListener = listener;
    }

    /** Opens the shown file in another app; null when no app can take it. */
    protected abstract Intent getExtIntent();

    public abstract View onCreatedDocumentView(@NonNull ViewGroup container);

    public abstract void open(File file);

    public abstract void open(String path);

    public abstract void open(File file, String password);

    public abstract void open(String path, String password);

    public abstract void open(File file, String password, String ext);

    public abstract void open(String path, String password, String ext);

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        FrameLayout root = new FrameLayout(inflater.getContext());
        root.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        documentView = onCreatedDocumentView(root);
        root.addView(documentView);
        loadingView = new ProgressBar(inflater.getContext());
        loadingView.setVisibility(View.GONE);
        root.addView(loadingView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        return root;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (mDocumentLoadListener != null) {
            mDocumentLoadListener.onDocumentViewCreated(documentView);
        }
    }

    public void showLoading() {
        if (loadingView != null) {
            loadingView.setVisibility(View.VISIBLE);
        }
    }

    public void hideLoading() {
        if (loadingView != null) {
            loadingView.setVisibility(View.GONE);
        }
    }
}
