/*
 * Binds the gallery preview layout's views to typed, non-null fields so callers can reach them
 * without repeated lookups. Either inflate overload builds the view tree from the layout resource
 * and hands its root to bind. bind looks up each required child by ID, stops at the first one
 * absent and throws a NullPointerException naming that ID; otherwise it builds one holder. The
 * root is cast to RelativeLayout, so the layout's top element must be one. Fields are set once in
 * the private constructor, so a binding stays tied to the tree it was built from.
 */
package com.drarezo.mobile.sdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.drarezo.mobile.sdk.R;
import com.drarezo.widget.McButton;
import com.drarezo.widget.McCheckBox;
import com.drarezo.widget.McViewPager;

public final class PSessionActivityGalleryPreviewBinding implements ViewBinding {
  /**
   * Kept private and reached only through getRoot, which narrows the ViewBinding return type to
   * RelativeLayout.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ConstraintLayout bottomBar;

  @NonNull
  public final TextView cancelBtn;

  @NonNull
  public final McCheckBox checkbox;

  @NonNull
  public final TextView editBtn;

  @NonNull
  public final TextView pageCount;

  @NonNull
  public final McButton sendBtn;

  @NonNull
  public final McCheckBox sourceCheck;

  @NonNull
  public final TextView sourceCheckTv;

  @NonNull
  public final ConstraintLayout toolbar;

  @NonNull
  public final ImageView videoPlayButton;

  @NonNull
  public final McViewPager viewpager;

  /**
   * Private, so the only way to get an instance is bind, which has already checked every argument
   * for null.
   */
  private PSessionActivityGalleryPreviewBinding(@NonNull RelativeLayout rootView,
      @NonNull ConstraintLayout bottomBar, @NonNull TextView cancelBtn,
      @NonNull McCheckBox checkbox, @NonNull TextView editBtn, @NonNull TextView pageCount,
      @NonNull McButton sendBtn, @NonNull McCheckBox sourceCheck, @NonNull TextView sourceCheckTv,
      @NonNull ConstraintLayout toolbar, @NonNull ImageView videoPlayButton,
      @NonNull McViewPager viewpager) {
    this.rootView = rootView;
    this.bottomBar = bottomBar;
    this.cancelBtn = cancelBtn;
    this.checkbox = checkbox;
    this.editBtn = editBtn;
    this.pageCount = pageCount;
    this.sendBtn = sendBtn;
    this.sourceCheck = sourceCheck;
    this.sourceCheckTv = sourceCheckTv;
    this.toolbar = toolbar;
    this.videoPlayButton = videoPlayButton;
    this.viewpager = viewpager;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PSessionActivityGalleryPreviewBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent with no attaching means the root is not added anywhere; the caller must place
    // getRoot in a hierarchy itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PSessionActivityGalleryPreviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater always gets false for attaching, so the returned view is this layout's root
    // rather than the parent. The parent is still passed so the inflater can build layout params
    // for it.
    View root = inflater.inflate(R.layout.p_session_activity_gallery_preview, parent, false);
    if (attachToParent) {
      // A null parent with attachToParent true fails here with a NullPointerException before bind
      // runs.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PSessionActivityGalleryPreviewBinding bind(@NonNull View rootView) {
    // Holds the ID currently being looked up, so after a break it names exactly the view that was
    // missing.
    int id;
    // Labeled block: each failed lookup breaks out to the error path below instead of nesting ifs,
    // and reaching the return means all eleven children were found.
    missingId: {
      id = R.id.bottom_bar;
      ConstraintLayout bottomBar = rootView.findViewById(id);
      if (bottomBar == null) {
        break missingId;
      }

      id = R.id.cancel_btn;
      TextView cancelBtn = rootView.findViewById(id);
      if (cancelBtn == null) {
        break missingId;
      }

      id = R.id.checkbox;
      McCheckBox checkbox = rootView.findViewById(id);
      if (checkbox == null) {
        break missingId;
      }

      id = R.id.edit_btn;
      TextView editBtn = rootView.findViewById(id);
      if (editBtn == null) {
        break missingId;
      }

      id = R.id.page_count;
      TextView pageCount = rootView.findViewById(id);
      if (pageCount == null) {
        break missingId;
      }

      id = R.id.send_btn;
      McButton sendBtn = rootView.findViewById(id);
      if (sendBtn == null) {
        break missingId;
      }

      id = R.id.source_check;
      McCheckBox sourceCheck = rootView.findViewById(id);
      if (sourceCheck == null) {
        break missingId;
      }

      id = R.id.source_check_tv;
      TextView sourceCheckTv = rootView.findViewById(id);
      if (sourceCheckTv == null) {
        break missingId;
      }

      id = R.id.toolbar;
      ConstraintLayout toolbar = rootView.findViewById(id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.video_play_button;
      ImageView videoPlayButton = rootView.findViewById(id);
      if (videoPlayButton == null) {
        break missingId;
      }

      id = R.id.viewpager;
      McViewPager viewpager = rootView.findViewById(id);
      if (viewpager == null) {
        break missingId;
      }

      // Even when every child exists, the cast throws ClassCastException if the passed view is not
      // a RelativeLayout.
      return new PSessionActivityGalleryPreviewBinding((RelativeLayout) rootView, bottomBar,
          cancelBtn, checkbox, editBtn, pageCount, sendBtn, sourceCheck, sourceCheckTv, toolbar,
          videoPlayButton, viewpager);
    }
    // Reached only by a break. Example: if cancel_btn is absent, id still holds R.id.cancel_btn,
    // its full resource name goes into the message, and the checks after it never run.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
