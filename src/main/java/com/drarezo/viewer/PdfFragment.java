/*
 * Shows a PDF with Android's PdfRenderer: one image per page in a vertical list, each page
 * rendered at the list's width when it is bound. Reports the page count when loaded and the first
 * visible page while scrolling; a protected PDF is reported as a wrong password, an unreadable one
 * as an error. It also works when only its view is used (PdfListAdapter), without being attached.
 */
package com.drarezo.viewer;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.pdf.PdfRenderer;
import android.os.ParcelFileDescriptor;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.drarezo.util.FileProvider7;

import java.io.File;
import java.io.IOException;

public class PdfFragment extends DocumentFragment {
    private RecyclerView pageList;
    private PdfRenderer renderer;
    private ParcelFileDescriptor descriptor;
    private File currentFile;
    private int lastReportedPage = -1;

    @Override
    protected Intent getExtIntent() {
        if (currentFile == null) {
            return null;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(FileProvider7.getUriForFile(getContext(), currentFile), "application/pdf");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        return intent;
    }

    @Override
    public View onCreatedDocumentView(@NonNull ViewGroup container) {
        pageList = new RecyclerView(container.getContext());
        pageList.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        LinearLayoutManager lm = new LinearLayoutManager(container.getContext());
        pageList.setLayoutManager(lm);
        pageList.setBackgroundColor(Color.LTGRAY);
        pageList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                int page = lm.findFirstVisibleItemPosition();
                if (page >= 0 && page != lastReportedPage && renderer != null && mDocumentLoadListener != null) {
                    lastReportedPage = page;
                    mDocumentLoadListener.onPageChange(page, renderer.getPageCount());
                }
            }
        });
        return pageList;
    }

    @Override
    public void open(File file) {
        open(file, null, null);
    }

    @Override
    public void open(String path) {
        open(new File(path), null, null);
    }

    @Override
    public void open(File file, String password) {
        open(file, password, null);
    }

    @Override
    public void open(String path, String password) {
        open(new File(path), password, null);
    }

    @Override
    public void open(String path, String password, String ext) {
        open(new File(path), password, ext);
    }

    @Override
    public void open(File file, String password, String ext) {
        close();
        currentFile = file;
        try {
            descriptor = ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY);
            renderer = new PdfRenderer(descriptor);
        } catch (SecurityException e) {
            close();
            hideLoading();
            if (mDocumentLoadListener != null) {
                mDocumentLoadListener.onWrongPassword();
            }
            return;
        } catch (IOException | RuntimeException e) {
            close();
            hideLoading();
            if (mDocumentLoadListener != null) {
                mDocumentLoadListener.onError(file, e.getMessage(), e);
            }
            return;
        }
        hideLoading();
        if (pageList != null) {
            pageList.setAdapter(new PageAdapter());
        }
        if (mDocumentLoadListener != null) {
            mDocumentLoadListener.onDocumentLoaded(renderer.getPageCount());
            mDocumentLoadListener.onPageChange(0, renderer.getPageCount());
        }
    }

    private void close() {
        try {
            if (renderer != null) {
                renderer.close();
            }
            if (descriptor != null) {
                descriptor.close();
            }
        } catch (IOException | IllegalStateException ignored) {
        }
        renderer = null;
        descriptor = null;
        lastReportedPage = -1;
    }

    @Override
    public void onDestroy() {
        close();
        super.onDestroy();
    }

    private class PageAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            ImageView image = new ImageView(parent.getContext());
            image.setAdjustViewBounds(true);
            image.setScaleType(ImageView.ScaleType.FIT_CENTER);
            RecyclerView.LayoutParams lp = new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            lp.bottomMargin = 8;
            image.setLayoutParams(lp);
            return new RecyclerView.ViewHolder(image) {
            };
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            ImageView image = (ImageView) holder.itemView;
            if (renderer == null) {
                image.setImageDrawable(null);
                return;
            }
            synchronized (PdfFragment.this) {
                PdfRenderer.Page page = renderer.openPage(position);
                int width = Math.max(pageList.getWidth(), 1);
                int height = Math.max(1, (int) ((long) width * page.getHeight() / Math.max(page.getWidth(), 1)));
                Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
                bitmap.eraseColor(Color.WHITE);
                page.render(bitmap, null, null, PdfRenderer.Page.RENDER_MODE_FOR_DISPLAY);
                page.close();
                image.setImageBitmap(bitmap);
            }
        }

        @Override
        public int getItemCount() {
            return renderer == null ? 0 : renderer.getPageCount();
        }
    }
}
