/*
 * Binds the address-book search layout, exposing a TextView, a FrameLayout, a
 * StickyListHeadersListView and a Sidebar as typed fields. inflate creates the tree and bind looks
 * up each child by id, failing fast with the resource name of the first one it cannot find. A
 * layout edit that drops or renames one of these ids therefore shows up as soon as the screen is
 * bound.
 */
package com.drarezo.mobile.sdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.drarezo.mobile.sdk.R;
import com.branoro.widget.Sidebar;

import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

public final class ActivityAddressBookSearchBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView dialogTv;

  @NonNull
  public final FrameLayout listviewLayout;

  @NonNull
  public final StickyListHeadersListView lvContacts;

  @NonNull
  public final LinearLayout searchLayout;

  @NonNull
  public final Sidebar sidebar;

  private ActivityAddressBookSearchBinding(@NonNull LinearLayout rootView,
      @NonNull TextView dialogTv, @NonNull FrameLayout listviewLayout,
      @NonNull StickyListHeadersListView lvContacts, @NonNull LinearLayout searchLayout,
      @NonNull Sidebar sidebar) {
    this.rootView = rootView;
    this.dialogTv = dialogTv;
    this.listviewLayout = listviewLayout;
    this.lvContacts = lvContacts;
    this.searchLayout = searchLayout;
    this.sidebar = sidebar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityAddressBookSearchBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAddressBookSearchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached so the root passed to bind is always this layout's root; attaching to
    // parent is done afterwards only on request.
    View root = inflater.inflate(R.layout.activity_address_book_search, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityAddressBookSearchBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    // id is set before every lookup, so when a break leaves the block it still holds the id that
    // was missing.
    missingId: {
      id = R.id.dialog_tv;
      TextView dialogTv = rootView.findViewById(id);
      if (dialogTv == null) {
        break missingId;
      }

      id = R.id.listview_layout;
      FrameLayout listviewLayout = rootView.findViewById(id);
      if (listviewLayout == null) {
        break missingId;
      }

      id = R.id.lv_contacts;
      StickyListHeadersListView lvContacts = rootView.findViewById(id);
      if (lvContacts == null) {
        break missingId;
      }

      // searchLayout is the root itself, not a child, so it needs no lookup and can never be the
      // missing view.
      LinearLayout searchLayout = (LinearLayout) rootView;

      id = R.id.sidebar;
      Sidebar sidebar = rootView.findViewById(id);
      if (sidebar == null) {
        break missingId;
      }

      // Reached only after all four lookups succeed, which keeps every @NonNull field non-null.
      return new ActivityAddressBookSearchBinding((LinearLayout) rootView, dialogTv, listviewLayout,
          lvContacts, searchLayout, sidebar);
    }
    // Example: if no view has R.id.sidebar, the first three lookups succeed, id stays at the
    // sidebar id, and the message ends with that id's full resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
