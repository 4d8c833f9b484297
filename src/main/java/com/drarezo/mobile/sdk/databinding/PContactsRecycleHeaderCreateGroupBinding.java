/*
 * Binds layout p_contacts_recycle_header_create_group, whose views are inflated straight into a
 * caller-supplied parent. Because of that, the binding's root is the parent itself and not a
 * separate inflated view. A parent is required, and bind then finds the two button containers
 * anywhere within it.
 */
package com.drarezo.mobile.sdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.drarezo.mobile.sdk.R;

public final class PContactsRecycleHeaderCreateGroupBinding implements ViewBinding {
  /**
   * Typed as View because it is whatever view bind received; inflate passes the parent here.
   */
  @NonNull
  private final View rootView;

  @NonNull
  public final LinearLayout privateGroupCreateBtn;

  @NonNull
  public final LinearLayout selectDeptBtn;

  private PContactsRecycleHeaderCreateGroupBinding(@NonNull View rootView,
      @NonNull LinearLayout privateGroupCreateBtn, @NonNull LinearLayout selectDeptBtn) {
    this.rootView = rootView;
    this.privateGroupCreateBtn = privateGroupCreateBtn;
    this.selectDeptBtn = selectDeptBtn;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static PContactsRecycleHeaderCreateGroupBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // @NonNull is not enforced at runtime, so this check makes a null parent fail with the message
    // parent before anything is inflated.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // With a non-null parent, this two-argument inflate attaches the layout's content to parent.
    // There is no overload that leaves it detached.
    inflater.inflate(R.layout.p_contacts_recycle_header_create_group, parent);
    // The lookups run over the whole of parent. If parent already holds another view with one of
    // these ids, findViewById may return that view instead.
    return bind(parent);
  }

  @NonNull
  public static PContactsRecycleHeaderCreateGroupBinding bind(@NonNull View rootView) {
    // Each required view is looked up in turn; the first missing one ends in the exception below.
    int id;
    missingId: {
      id = R.id.private_group_create_btn;
      LinearLayout privateGroupCreateBtn = rootView.findViewById(id);
      if (privateGroupCreateBtn == null) {
        break missingId;
      }

      id = R.id.select_dept_btn;
      LinearLayout selectDeptBtn = rootView.findViewById(id);
      if (selectDeptBtn == null) {
        break missingId;
      }

      // No cast is needed: the root is stored as the View it was given.
      return new PContactsRecycleHeaderCreateGroupBinding(rootView, privateGroupCreateBtn,
          selectDeptBtn);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
