/*
 * Binds the PDF pager layout, a FrameLayout root holding a title TextView and a PdfRecyclerView.
 * bind looks up both children and throws a NullPointerException naming the first missing ID.
 * Otherwise it returns a holder whose fields never change.
 */
package com.drarezo.mobile.sdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.drarezo.mobile.sdk.R;
import com.drarezo.session.viewer.PdfRecyclerView;

public final class PSessionActivityPdfPagerBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextView documentTitle;

  /**
   * The field keeps the spelling recycleView, taken from the layout ID recycle_view.
   */
  @NonNull
  public final PdfRecyclerView recycleView;

  private PSessionActivityPdfPagerBinding(@NonNull FrameLayout rootView,
      @NonNull TextView documentTitle, @NonNull PdfRecyclerView recycleView) {
    this.rootView = rootView;
    this.documentTitle = documentTitle;
    this.recycleView = recycleView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PSessionActivityPdfPagerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PSessionActivityPdfPagerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is returned unattached; it is added to parent only when attachToParent is true,
    // which needs a non-null parent.
    View root = inflater.inflate(R.layout.p_session_activity_pdf_pager, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PSessionActivityPdfPagerBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The title is checked first, so if both children are missing the error names
      // document_title.
      id = R.id.document_title;
      TextView documentTitle = rootView.findViewById(id);
      if (documentTitle == null) {
        break missingId;
      }

      id = R.id.recycle_view;
      PdfRecyclerView recycleView = rootView.findViewById(id);
      if (recycleView == null) {
        break missingId;
      }

      // Example: with both children present but a LinearLayout root, the cast throws
      // ClassCastException instead of the missing-view error.
      return new PSessionActivityPdfPagerBinding((FrameLayout) rootView, documentTitle,
          recycleView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
