/*
 * Binds the fragment_main_contacts layout: a LinearLayout root, five Buttons and a ProgressButton.
 * inflate passes the root to bind, which looks the six children up by id in a fixed order and
 * keeps them in final fields. It throws NullPointerException naming the first id it cannot find.
 */
package com.drarezo.mobile.sdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.drarezo.mobile.sdk.R;
import com.branoro.commonui.widget.ProgressButton;

public final class FragmentMainContactsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btnLm;

  @NonNull
  public final Button btnOrganization;

  @NonNull
  public final Button btnTest1;

  @NonNull
  public final Button btnTest2;

  @NonNull
  public final Button btnTest3;

  @NonNull
  public final ProgressButton progressButton;

  private FragmentMainContactsBinding(@NonNull LinearLayout rootView, @NonNull Button btnLm,
      @NonNull Button btnOrganization, @NonNull Button btnTest1, @NonNull Button btnTest2,
      @NonNull Button btnTest3, @NonNull ProgressButton progressButton) {
    this.rootView = rootView;
    this.btnLm = btnLm;
    this.btnOrganization = btnOrganization;
    this.btnTest1 = btnTest1;
    this.btnTest2 = btnTest2;
    this.btnTest3 = btnTest3;
    this.progressButton = progressButton;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentMainContactsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * attach is always false at inflation. The root is added to parent by addView only when
   * attachToParent is true, and that path needs a non-null parent.
   */
  @NonNull
  public static FragmentMainContactsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_main_contacts, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentMainContactsBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // The first miss ends the lookups: with btn_test2 and progress_button both absent, only
    // btn_test2 is reported.
    missingId: {
      id = R.id.btn_lm;
      Button btnLm = (Button) rootView.findViewById(id);
      if (btnLm == null) {
        break missingId;
      }

      id = R.id.btn_organization;
      Button btnOrganization = (Button) rootView.findViewById(id);
      if (btnOrganization == null) {
        break missingId;
      }

      id = R.id.btn_test1;
      Button btnTest1 = (Button) rootView.findViewById(id);
      if (btnTest1 == null) {
        break missingId;
      }

      id = R.id.btn_test2;
      Button btnTest2 = (Button) rootView.findViewById(id);
      if (btnTest2 == null) {
        break missingId;
      }

      id = R.id.btn_test3;
      Button btnTest3 = (Button) rootView.findViewById(id);
      if (btnTest3 == null) {
        break missingId;
      }

      id = R.id.progress_button;
      // The cast to ProgressButton runs before the null check, so a view of another class under
      // progress_button throws ClassCastException rather than the missing-view message.
      ProgressButton progressButton = (ProgressButton) rootView.findViewById(id);
      if (progressButton == null) {
        break missingId;
      }

      // All six children were found before this root cast, which throws ClassCastException unless
      // the root is a LinearLayout.
      return new FragmentMainContactsBinding((LinearLayout) rootView, btnLm, btnOrganization,
          btnTest1, btnTest2, btnTest3, progressButton);
    }
    // id holds the id of whichever lookup broke out of the block, and getResourceName gives its
    // package:id/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
