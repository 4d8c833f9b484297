/*
 * Collects the six views that p_search_merge_search_shortcut adds into a ViewGroup the caller
 * supplies: five TextViews and the shortcut_layout ConstraintLayout. The content is inflated
 * straight into the parent, and bind then searches that parent, so the binding's root is the
 * caller's own view. Every field is final and set once in the private constructor. bind calls that
 * constructor only when all six lookups succeed.
 */
package com.drarezo.mobile.sdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.drarezo.mobile.sdk.R;

import java.util.Objects;

public final class PSearchMergeSearchShortcutBinding implements ViewBinding {
  /**
   * The view that bind searched. For a binding made by inflate, it is the parent passed in.
   */
  @NonNull
  private final View rootView;

  @NonNull
  public final TextView fileTransferBtn;

  @NonNull
  public final TextView groupBtn;

  @NonNull
  public final TextView noticeBtn;

  @NonNull
  public final TextView shortcutLabel;

  @NonNull
  public final ConstraintLayout shortcutLayout;

  @NonNull
  public final TextView subscriptionBtn;

  private PSearchMergeSearchShortcutBinding(@NonNull View rootView,
      @NonNull TextView fileTransferBtn, @NonNull TextView groupBtn, @NonNull TextView noticeBtn,
      @NonNull TextView shortcutLabel, @NonNull ConstraintLayout shortcutLayout,
      @NonNull TextView subscriptionBtn) {
    this.rootView = rootView;
    this.fileTransferBtn = fileTransferBtn;
    this.groupBtn = groupBtn;
    this.noticeBtn = noticeBtn;
    this.shortcutLabel = shortcutLabel;
    this.shortcutLayout = shortcutLayout;
    this.subscriptionBtn = subscriptionBtn;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static PSearchMergeSearchShortcutBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // Rejects a null parent with a NullPointerException before the inflater runs.
    Objects.requireNonNull(parent, "parent");
    // Attaching to parent is what puts the views where bind will look for them.
    inflater.inflate(R.layout.p_search_merge_search_shortcut, parent);
    return bind(parent);
  }

  @NonNull
  public static PSearchMergeSearchShortcutBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // The lookups stop at the first null and jump past the return with id still set, so only the
    // first missing view in this order is reported. If notice_btn and subscription_btn were both
    // absent, the message would name notice_btn.
    missingId: {
      id = R.id.file_transfer_btn;
      TextView fileTransferBtn = rootView.findViewById(id);
      if (fileTransferBtn == null) {
        break missingId;
      }

      id = R.id.group_btn;
      TextView groupBtn = rootView.findViewById(id);
      if (groupBtn == null) {
        break missingId;
      }

      id = R.id.notice_btn;
      TextView noticeBtn = rootView.findViewById(id);
      if (noticeBtn == null) {
        break missingId;
      }

      id = R.id.shortcut_label;
      TextView shortcutLabel = rootView.findViewById(id);
      if (shortcutLabel == null) {
        break missingId;
      }

      id = R.id.shortcut_layout;
      // This lookup is typed ConstraintLayout, so a view of another type with this ID throws
      // ClassCastException at the assignment.
      ConstraintLayout shortcutLayout = rootView.findViewById(id);
      if (shortcutLayout == null) {
        break missingId;
      }

      id = R.id.subscription_btn;
      TextView subscriptionBtn = rootView.findViewById(id);
      if (subscriptionBtn == null) {
        break missingId;
      }

      return new PSearchMergeSearchShortcutBinding(rootView, fileTransferBtn, groupBtn, noticeBtn,
          shortcutLabel, shortcutLayout, subscriptionBtn);
    }
    // Reached only by a break. It builds the message from the full resource name of the missing
    // ID.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
