/*
 * Binds the test choose layout to four Buttons, a RecyclerView and four TextViews under a
 * LinearLayout root. Both inflate methods end in bind, which looks up the nine children by id in a
 * fixed order and either builds the binding or throws, naming the first id it could not find. The
 * fields are final and set once in the private constructor, so a binding always matches the tree
 * passed to bind.
 */
package com.drarezo.mobile.sdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.drarezo.mobile.sdk.R;

public final class ActivityTestChooseBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btnChooseMultiUser;

  @NonNull
  public final Button btnChooseMultiUserOrg;

  @NonNull
  public final Button btnChooseSingleUser;

  @NonNull
  public final Button btnChooseSingleUserOrg;

  @NonNull
  public final RecyclerView listTestChooseResult;

  @NonNull
  public final TextView txtSendData1;

  @NonNull
  public final TextView txtSendData2;

  @NonNull
  public final TextView txtSendData3;

  @NonNull
  public final TextView txtSendData4;

  /**
   * Private, so instances come only from bind, after all nine lookups have returned non-null
   * views.
   */
  private ActivityTestChooseBinding(@NonNull LinearLayout rootView,
      @NonNull Button btnChooseMultiUser, @NonNull Button btnChooseMultiUserOrg,
      @NonNull Button btnChooseSingleUser, @NonNull Button btnChooseSingleUserOrg,
      @NonNull RecyclerView listTestChooseResult, @NonNull TextView txtSendData1,
      @NonNull TextView txtSendData2, @NonNull TextView txtSendData3,
      @NonNull TextView txtSendData4) {
    this.rootView = rootView;
    this.btnChooseMultiUser = btnChooseMultiUser;
    this.btnChooseMultiUserOrg = btnChooseMultiUserOrg;
    this.btnChooseSingleUser = btnChooseSingleUser;
    this.btnChooseSingleUserOrg = btnChooseSingleUserOrg;
    this.listTestChooseResult = listTestChooseResult;
    this.txtSendData1 = txtSendData1;
    this.txtSendData2 = txtSendData2;
    this.txtSendData3 = txtSendData3;
    this.txtSendData4 = txtSendData4;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    // Returns the root that bind received, unchanged.
    return rootView;
  }

  @NonNull
  public static ActivityTestChooseBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityTestChooseBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated without attaching so that the returned view is the layout's root rather than the
    // parent; a non-null parent still supplies layout params.
    View root = inflater.inflate(R.layout.activity_test_choose, parent, false);
    if (attachToParent) {
      // attachToParent true needs a non-null parent, otherwise this throws NullPointerException.
      parent.addView(root);
    }
    // findViewById searches only the root's subtree, so attaching first does not change which
    // views bind finds.
    return bind(root);
  }

  @NonNull
  public static ActivityTestChooseBinding bind(@NonNull View rootView) {
    // On the first missing view, break out with its id still in "id".
    int id;
    // Checks run from btn_choose_multi_user to txt_send_data4, and only the first missing id in
    // that order is reported.
    missingId: {
      id = R.id.btn_choose_multi_user;
      Button btnChooseMultiUser = rootView.findViewById(id);
      if (btnChooseMultiUser == null) {
        break missingId;
      }

      id = R.id.btn_choose_multi_user_org;
      Button btnChooseMultiUserOrg = rootView.findViewById(id);
      if (btnChooseMultiUserOrg == null) {
        break missingId;
      }

      id = R.id.btn_choose_single_user;
      Button btnChooseSingleUser = rootView.findViewById(id);
      if (btnChooseSingleUser == null) {
        break missingId;
      }

      id = R.id.btn_choose_single_user_org;
      Button btnChooseSingleUserOrg = rootView.findViewById(id);
      if (btnChooseSingleUserOrg == null) {
        break missingId;
      }

      id = R.id.list_test_choose_result;
      // findViewById's generic result is cast to RecyclerView when assigned, so a view of another
      // type under this id throws ClassCastException instead of taking the missing-view path.
      RecyclerView listTestChooseResult = rootView.findViewById(id);
      if (listTestChooseResult == null) {
        break missingId;
      }

      id = R.id.txt_send_data1;
      TextView txtSendData1 = rootView.findViewById(id);
      if (txtSendData1 == null) {
        break missingId;
      }

      id = R.id.txt_send_data2;
      TextView txtSendData2 = rootView.findViewById(id);
      if (txtSendData2 == null) {
        break missingId;
      }

      id = R.id.txt_send_data3;
      TextView txtSendData3 = rootView.findViewById(id);
      if (txtSendData3 == null) {
        break missingId;
      }

      id = R.id.txt_send_data4;
      TextView txtSendData4 = rootView.findViewById(id);
      if (txtSendData4 == null) {
        break missingId;
      }

      // Reached only when every lookup succeeded; the root cast throws ClassCastException if the
      // layout's root is not a LinearLayout.
      return new ActivityTestChooseBinding((LinearLayout) rootView, btnChooseMultiUser,
          btnChooseMultiUserOrg, btnChooseSingleUser, btnChooseSingleUserOrg, listTestChooseResult,
          txtSendData1, txtSendData2, txtSendData3, txtSendData4);
    }
    // Example: if the buttons, the list and txt_send_data1 to txt_send_data3 are found but
    // txt_send_data4 is not, id holds R.id.txt_send_data4 and getResourceName names it in
    // package:id/txt_send_data4 form.
    String missingId = rootView.getResources().getResourceName(id);
    // Thrown instead of returning null, so the @NonNull bind never yields a partly filled binding.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
