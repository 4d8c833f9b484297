/*
 * Binds the p_dev_item_list layout, a ConstraintLayout root with btn_add and btn_delete Buttons
 * and a name TextView, into typed fields. inflate creates the tree and hands it to bind. bind
 * resolves each child in order and throws a NullPointerException naming the first missing id. The
 * holder's fields are final, so a binding always refers to the one view tree it was built from.
 */
package com.drarezo.mobile.sdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.drarezo.mobile.sdk.R;

public final class PDevItemListBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button btnAdd;

  @NonNull
  public final Button btnDelete;

  @NonNull
  public final TextView name;

  private PDevItemListBinding(@NonNull ConstraintLayout rootView, @NonNull Button btnAdd,
      @NonNull Button btnDelete, @NonNull TextView name) {
    this.rootView = rootView;
    this.btnAdd = btnAdd;
    this.btnDelete = btnDelete;
    this.name = name;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PDevItemListBinding inflate(@NonNull LayoutInflater inflater) {
    // Short form: null parent and no attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PDevItemListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater does not attach the root; attaching happens below and needs a non-null parent.
    View root = inflater.inflate(R.layout.p_dev_item_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PDevItemListBinding bind(@NonNull View rootView) {
    // Each failed lookup breaks out to the error below with the id of the missing view.
    int id;
    missingId: {
      // btn_add is looked up first, then btn_delete, then name; id follows each step.
      id = R.id.btn_add;
      Button btnAdd = rootView.findViewById(id);
      if (btnAdd == null) {
        break missingId;
      }

      id = R.id.btn_delete;
      Button btnDelete = rootView.findViewById(id);
      if (btnDelete == null) {
        break missingId;
      }

      id = R.id.name;
      TextView name = rootView.findViewById(id);
      if (name == null) {
        break missingId;
      }

      // Reached only when all three children exist; the root must be a ConstraintLayout or the
      // cast throws.
      return new PDevItemListBinding((ConstraintLayout) rootView, btnAdd, btnDelete, name);
    }
    // id names the failed lookup. For example, with btn_add present but btn_delete absent, the
    // message names btn_delete and name is never searched.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
