/*
 * Binds the contact book screen: a FrameLayout root with an access row, a call frame, a dialog
 * label, a floating button, a sticky-header contact list and a side index bar. Callers inflate
 * through inflate or pass an inflated tree to bind. bind looks up the six ids in a fixed order and
 * either builds the immutable binding or throws naming the first absent id. The list type comes
 * from the stickylistheaders library, and Sidebar is a custom widget.
 */
package com.drarezo.mobile.sdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.drarezo.mobile.sdk.R;
import com.branoro.widget.Sidebar;

import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

public final class ActivityContactBookBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final LinearLayout accessLayout;

  @NonNull
  public final FrameLayout callFrame;

  @NonNull
  public final TextView dialogTv;

  @NonNull
  public final ImageView floatingButton;

  /**
   * A list view with sticky section headers from the stickylistheaders library, not a
   * RecyclerView.
   */
  @NonNull
  public final StickyListHeadersListView lvContacts;

  /**
   * A custom widget whose behaviour is defined outside this binding.
   */
  @NonNull
  public final Sidebar sidebar;

  private ActivityContactBookBinding(@NonNull FrameLayout rootView,
      @NonNull LinearLayout accessLayout, @NonNull FrameLayout callFrame,
      @NonNull TextView dialogTv, @NonNull ImageView floatingButton,
      @NonNull StickyListHeadersListView lvContacts, @NonNull Sidebar sidebar) {
    this.rootView = rootView;
    this.accessLayout = accessLayout;
    this.callFrame = callFrame;
    this.dialogTv = dialogTv;
    this.floatingButton = floatingButton;
    this.lvContacts = lvContacts;
    this.sidebar = sidebar;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityContactBookBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityContactBookBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is inflated without attaching so the returned view is the layout root; attaching,
    // when asked, happens next.
    View root = inflater.inflate(R.layout.activity_contact_book, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityContactBookBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id, which is then reported.
    int id;
    // If access_layout and sidebar are both absent, id still holds R.id.access_layout at the
    // break, so only that one is named.
    missingId: {
      id = R.id.access_layout;
      LinearLayout accessLayout = (LinearLayout) rootView.findViewById(id);
      if (accessLayout == null) {
        break missingId;
      }

      id = R.id.call_frame;
      FrameLayout callFrame = (FrameLayout) rootView.findViewById(id);
      if (callFrame == null) {
        break missingId;
      }

      id = R.id.dialog_tv;
      TextView dialogTv = (TextView) rootView.findViewById(id);
      if (dialogTv == null) {
        break missingId;
      }

      id = R.id.floating_button;
      ImageView floatingButton = (ImageView) rootView.findViewById(id);
      if (floatingButton == null) {
        break missingId;
      }

      id = R.id.lv_contacts;
      // The cast fails if a view with this id exists but is not a StickyListHeadersListView.
      StickyListHeadersListView lvContacts = (StickyListHeadersListView) rootView.findViewById(id);
      if (lvContacts == null) {
        break missingId;
      }

      id = R.id.sidebar;
      Sidebar sidebar = (Sidebar) rootView.findViewById(id);
      if (sidebar == null) {
        break missingId;
      }

      // The root is passed both as rootView and, through getRoot, as the FrameLayout type.
      return new ActivityContactBookBinding((FrameLayout) rootView, accessLayout, callFrame,
          dialogTv, floatingButton, lvContacts, sidebar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
