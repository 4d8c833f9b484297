/*
 * Binds the dialog_share_content layout, a RelativeLayout root containing content and title
 * TextViews, a comment EditText, an iv_share ImageView and an ll_content LinearLayout. inflate
 * builds the tree unattached, optionally adds it to parent and calls bind. bind resolves the child
 * ids in order and also exposes the root a second time as rlMain. Any absent id aborts the bind
 * with an exception naming it.
 */
package com.drarezo.mobile.sdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.drarezo.mobile.sdk.R;

public final class DialogShareContentBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView content;

  @NonNull
  public final EditText etComment;

  @NonNull
  public final ImageView ivShare;

  @NonNull
  public final LinearLayout llContent;

  @NonNull
  public final RelativeLayout rlMain;

  @NonNull
  public final TextView title;

  private DialogShareContentBinding(@NonNull RelativeLayout rootView, @NonNull TextView content,
      @NonNull EditText etComment, @NonNull ImageView ivShare, @NonNull LinearLayout llContent,
      @NonNull RelativeLayout rlMain, @NonNull TextView title) {
    this.rootView = rootView;
    this.content = content;
    this.etComment = etComment;
    this.ivShare = ivShare;
    this.llContent = llContent;
    this.rlMain = rlMain;
    this.title = title;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogShareContentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogShareContentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach set to false makes root the RelativeLayout itself, which both rootView
    // and rlMain rely on; a true attachToParent then needs a non-null parent.
    View root = inflater.inflate(R.layout.dialog_share_content, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogShareContentBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the first missing view can be reported.
    int id;
    missingId: {
      id = R.id.content;
      TextView content = rootView.findViewById(id);
      if (content == null) {
        break missingId;
      }

      id = R.id.et_comment;
      EditText etComment = rootView.findViewById(id);
      if (etComment == null) {
        break missingId;
      }

      id = R.id.iv_share;
      ImageView ivShare = rootView.findViewById(id);
      if (ivShare == null) {
        break missingId;
      }

      id = R.id.ll_content;
      LinearLayout llContent = rootView.findViewById(id);
      if (llContent == null) {
        break missingId;
      }

      // rlMain is not looked up: it is the root cast directly, so rlMain and getRoot() return the
      // same object, and id stays at ll_content until the title lookup.
      RelativeLayout rlMain = (RelativeLayout) rootView;

      id = R.id.title;
      TextView title = rootView.findViewById(id);
      if (title == null) {
        break missingId;
      }

      return new DialogShareContentBinding((RelativeLayout) rootView, content, etComment, ivShare,
          llContent, rlMain, title);
    }
    // Failures come only from the five findViewById calls; the rlMain step cannot break out, so a
    // missing title reports title, and a root that is not a RelativeLayout throws
    // ClassCastException instead.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
