/*
 * Binds the chat record search layout: a back icon, a cancel control, a result list and a text
 * input, all under a LinearLayout root. Callers inflate through inflate or wrap an existing tree
 * with bind. bind checks the four ids in order and throws a NullPointerException naming the first
 * one that cannot be found.
 */
package com.drarezo.mobile.sdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.drarezo.mobile.sdk.R;

public final class ActivityChatRecordSearchBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView actionbarBackIv;

  /**
   * Typed as TextView, so callers set click handling on a text view rather than a Button.
   */
  @NonNull
  public final TextView btnCancel;

  @NonNull
  public final RecyclerView recyclerView;

  /**
   * The input field for queries; here search is an EditText, not a container.
   */
  @NonNull
  public final EditText search;

  private ActivityChatRecordSearchBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView actionbarBackIv, @NonNull TextView btnCancel,
      @NonNull RecyclerView recyclerView, @NonNull EditText search) {
    this.rootView = rootView;
    this.actionbarBackIv = actionbarBackIv;
    this.btnCancel = btnCancel;
    this.recyclerView = recyclerView;
    this.search = search;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityChatRecordSearchBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityChatRecordSearchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is done separately below, so the inflater is always told not to attach. This keeps
    // the returned view equal to the layout root.
    View root = inflater.inflate(R.layout.activity_chat_record_search, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityChatRecordSearchBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id, which is then reported.
    int id;
    // findViewById searches the whole subtree, so these views may sit at any depth under the root.
    missingId: {
      id = R.id.actionbar_back_iv;
      ImageView actionbarBackIv = (ImageView) rootView.findViewById(id);
      if (actionbarBackIv == null) {
        break missingId;
      }

      id = R.id.btn_cancel;
      TextView btnCancel = (TextView) rootView.findViewById(id);
      if (btnCancel == null) {
        break missingId;
      }

      id = R.id.recyclerView;
      RecyclerView recyclerView = (RecyclerView) rootView.findViewById(id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.search;
      EditText search = (EditText) rootView.findViewById(id);
      if (search == null) {
        break missingId;
      }

      // All four lookups have succeeded at this point, so the constructor receives only non-null
      // views.
      return new ActivityChatRecordSearchBinding((LinearLayout) rootView, actionbarBackIv,
          btnCancel, recyclerView, search);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
