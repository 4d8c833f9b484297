/*
 * Binds the fragment_address_book_search layout to typed fields for a dialog TextView, a list
 * FrameLayout, a StickyListHeadersListView and a Sidebar. inflate builds the view tree without
 * attaching it, adds it to parent only on request, then hands it to bind. bind looks up each
 * required child by id, stops at the first one absent, and otherwise builds the holder through the
 * private constructor. The LinearLayout root also serves as searchLayout, so that field and
 * getRoot return the same object.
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

public final class FragmentAddressBookSearchBinding implements ViewBinding {
  /**
   * Same instance as searchLayout; getRoot returns it typed as LinearLayout rather than plain
   * View.
   */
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

  private FragmentAddressBookSearchBinding(@NonNull LinearLayout rootView, @NonNull TextView dialogTv,
      @NonNull FrameLayout listviewLayout, @NonNull StickyListHeadersListView lvContacts,
      @NonNull LinearLayout searchLayout, @NonNull Sidebar sidebar) {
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
  public static FragmentAddressBookSearchBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent the inflater has no container to resolve the root's layout params against,
    // and nothing is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentAddressBookSearchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is always told not to attach, so parent only supplies layout params; attaching
    // happens below, which means attachToParent true requires a non-null parent.
    View root = inflater.inflate(R.layout.fragment_address_book_search, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentAddressBookSearchBinding bind(@NonNull View rootView) {
    // Every missing view breaks out to the shared error below.
    int id;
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

      // searchLayout is the root itself rather than a child found by id, so it needs no null
      // check; a root of another type fails here with ClassCastException instead of the
      // missing-view error.
      LinearLayout searchLayout = (LinearLayout) rootView;

      id = R.id.sidebar;
      Sidebar sidebar = rootView.findViewById(id);
      if (sidebar == null) {
        break missingId;
      }

      return new FragmentAddressBookSearchBinding((LinearLayout) rootView, dialogTv, listviewLayout, lvContacts, searchLayout, sidebar);
    }
    // id still holds the last id tried, so the message names the first missing view; for example,
    // if dialog_tv is found but listview_layout is not, the lookup stops there and reports
    // listview_layout.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
