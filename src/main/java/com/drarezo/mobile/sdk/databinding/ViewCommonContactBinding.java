/*
 * Binds the contact-function panel layout, giving typed access to its function-layout containers,
 * the add-function icon and the action rows. inflate builds the tree from
 * R.layout.view_common_contact and passes it to bind. bind finds each child by id in a fixed order
 * and stops at the first one missing. The root RelativeLayout is stored twice, as rootView and as
 * contactAddFunction. Because every field is final and non-null after construction, callers can
 * attach listeners without null checks.
 */
package com.drarezo.mobile.sdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.drarezo.mobile.sdk.R;

public final class ViewCommonContactBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final LinearLayout connectFunctionLayout;

  @NonNull
  public final RelativeLayout contactAddFunction;

  @NonNull
  public final ImageView contactAddFunctionIv;

  @NonNull
  public final LinearLayout createDiscuss;

  @NonNull
  public final LinearLayout createSession;

  @NonNull
  public final LinearLayout departmentCreateDiscuss;

  @NonNull
  public final LinearLayout messageGroupSend;

  @NonNull
  public final LinearLayout outCreateDiscuss;

  @NonNull
  public final LinearLayout outCreateSession;

  @NonNull
  public final LinearLayout outFunctionLayout;

  @NonNull
  public final LinearLayout outScan;

  @NonNull
  public final LinearLayout phoneMetting;

  @NonNull
  public final LinearLayout scan;

  @NonNull
  public final LinearLayout task;

  private ViewCommonContactBinding(@NonNull RelativeLayout rootView,
      @NonNull LinearLayout connectFunctionLayout, @NonNull RelativeLayout contactAddFunction,
      @NonNull ImageView contactAddFunctionIv, @NonNull LinearLayout createDiscuss,
      @NonNull LinearLayout createSession, @NonNull LinearLayout departmentCreateDiscuss,
      @NonNull LinearLayout messageGroupSend, @NonNull LinearLayout outCreateDiscuss,
      @NonNull LinearLayout outCreateSession, @NonNull LinearLayout outFunctionLayout,
      @NonNull LinearLayout outScan, @NonNull LinearLayout phoneMetting,
      @NonNull LinearLayout scan, @NonNull LinearLayout task) {
    this.rootView = rootView;
    this.connectFunctionLayout = connectFunctionLayout;
    this.contactAddFunction = contactAddFunction;
    this.contactAddFunctionIv = contactAddFunctionIv;
    this.createDiscuss = createDiscuss;
    this.createSession = createSession;
    this.departmentCreateDiscuss = departmentCreateDiscuss;
    this.messageGroupSend = messageGroupSend;
    this.outCreateDiscuss = outCreateDiscuss;
    this.outCreateSession = outCreateSession;
    this.outFunctionLayout = outFunctionLayout;
    this.outScan = outScan;
    this.phoneMetting = phoneMetting;
    this.scan = scan;
    this.task = task;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewCommonContactBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewCommonContactBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the returned view is this layout's root; with attachToParent true,
    // parent must not be null or addView throws.
    View root = inflater.inflate(R.layout.view_common_contact, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewCommonContactBinding bind(@NonNull View rootView) {
    // id tracks the lookup in progress. A break leaves it pointing at the first missing view,
    // which the exception then names.
    int id;
    missingId: {
      id = R.id.connect_function_layout;
      LinearLayout connectFunctionLayout = rootView.findViewById(id);
      if (connectFunctionLayout == null) {
        break missingId;
      }

      // This field is the root view itself, so there is no lookup or null check, and id is not
      // updated. A ClassCastException here means the layout root is not a RelativeLayout.
      RelativeLayout contactAddFunction = (RelativeLayout) rootView;

      // The add-function icon is looked up like the other children, unlike its container on the
      // line above.
      id = R.id.contact_add_function_iv;
      ImageView contactAddFunctionIv = rootView.findViewById(id);
      if (contactAddFunctionIv == null) {
        break missingId;
      }

      // From here the action rows are checked one by one. For example, if create_session is
      // missing, the block exits there and the rows after it are never searched.
      id = R.id.create_discuss;
      LinearLayout createDiscuss = rootView.findViewById(id);
      if (createDiscuss == null) {
        break missingId;
      }

      id = R.id.create_session;
      LinearLayout createSession = rootView.findViewById(id);
      if (createSession == null) {
        break missingId;
      }

      id = R.id.department_create_discuss;
      LinearLayout departmentCreateDiscuss = rootView.findViewById(id);
      if (departmentCreateDiscuss == null) {
        break missingId;
      }

      id = R.id.message_group_send;
      LinearLayout messageGroupSend = rootView.findViewById(id);
      if (messageGroupSend == null) {
        break missingId;
      }

      id = R.id.out_create_discuss;
      LinearLayout outCreateDiscuss = rootView.findViewById(id);
      if (outCreateDiscuss == null) {
        break missingId;
      }

      id = R.id.out_create_session;
      LinearLayout outCreateSession = rootView.findViewById(id);
      if (outCreateSession == null) {
        break missingId;
      }

      // out_function_layout is checked after the out_* action rows; only the order of these
      // checks, not the view hierarchy, decides which missing id is reported.
      id = R.id.out_function_layout;
      LinearLayout outFunctionLayout = rootView.findViewById(id);
      if (outFunctionLayout == null) {
        break missingId;
      }

      id = R.id.out_scan;
      LinearLayout outScan = rootView.findViewById(id);
      if (outScan == null) {
        break missingId;
      }

      id = R.id.phone_metting;
      LinearLayout phoneMetting = rootView.findViewById(id);
      if (phoneMetting == null) {
        break missingId;
      }

      id = R.id.scan;
      LinearLayout scan = rootView.findViewById(id);
      if (scan == null) {
        break missingId;
      }

      id = R.id.task;
      LinearLayout task = rootView.findViewById(id);
      if (task == null) {
        break missingId;
      }

      // Reached only when all thirteen lookups succeeded; rootView and contactAddFunction are
      // passed the same object.
      return new ViewCommonContactBinding((RelativeLayout) rootView, connectFunctionLayout,
          contactAddFunction, contactAddFunctionIv, createDiscuss, createSession,
          departmentCreateDiscuss, messageGroupSend, outCreateDiscuss, outCreateSession,
          outFunctionLayout, outScan, phoneMetting, scan, task);
    }
    // Only a break reaches this point, so id is always a real view id from the lookups above.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
