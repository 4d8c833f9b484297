/*
 * Holds typed references to the view_chat_setting_top_item layout: one LinearLayout and four
 * RelativeLayout children under a RelativeLayout root. Both inflate overloads build the tree and
 * hand it to bind. bind looks up the five children by id in a fixed order and throws, naming the
 * first one absent. Otherwise it builds the instance through the private constructor; no field
 * here aliases the root.
 */
package com.drarezo.mobile.sdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.drarezo.mobile.sdk.R;

public final class ViewChatSettingTopItemBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final LinearLayout viewChatSettingTop;

  @NonNull
  public final RelativeLayout viewCooperationCircle;

  @NonNull
  public final RelativeLayout viewGroupAnnouncement;

  @NonNull
  public final RelativeLayout viewHistoryFile;

  @NonNull
  public final RelativeLayout viewHistoryImage;

  private ViewChatSettingTopItemBinding(@NonNull RelativeLayout rootView,
      @NonNull LinearLayout viewChatSettingTop, @NonNull RelativeLayout viewCooperationCircle,
      @NonNull RelativeLayout viewGroupAnnouncement, @NonNull RelativeLayout viewHistoryFile,
      @NonNull RelativeLayout viewHistoryImage) {
    this.rootView = rootView;
    this.viewChatSettingTop = viewChatSettingTop;
    this.viewCooperationCircle = viewCooperationCircle;
    this.viewGroupAnnouncement = viewGroupAnnouncement;
    this.viewHistoryFile = viewHistoryFile;
    this.viewHistoryImage = viewHistoryImage;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewChatSettingTopItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no container layout params and stays unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewChatSettingTopItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps the inflater from attaching. addView below does it instead and needs a non-null
    // parent when attachToParent is true.
    View root = inflater.inflate(R.layout.view_chat_setting_top_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewChatSettingTopItemBinding bind(@NonNull View rootView) {
    // Each lookup that fails breaks out so the missing view's id can be reported.
    int id;
    // id holds the last id tried, so a break reports the first missing view in this order. With
    // view_chat_setting_top present but view_cooperation_circle and view_history_file both absent,
    // only view_cooperation_circle is named.
    missingId: {
      id = R.id.view_chat_setting_top;
      // findViewById searches the root and its descendants. A match of another view type throws
      // ClassCastException at the cast instead of being reported as missing.
      LinearLayout viewChatSettingTop = (LinearLayout) rootView.findViewById(id);
      if (viewChatSettingTop == null) {
        break missingId;
      }

      id = R.id.view_cooperation_circle;
      RelativeLayout viewCooperationCircle = (RelativeLayout) rootView.findViewById(id);
      if (viewCooperationCircle == null) {
        break missingId;
      }

      id = R.id.view_group_announcement;
      RelativeLayout viewGroupAnnouncement = (RelativeLayout) rootView.findViewById(id);
      if (viewGroupAnnouncement == null) {
        break missingId;
      }

      id = R.id.view_history_file;
      RelativeLayout viewHistoryFile = (RelativeLayout) rootView.findViewById(id);
      if (viewHistoryFile == null) {
        break missingId;
      }

      id = R.id.view_history_image;
      RelativeLayout viewHistoryImage = (RelativeLayout) rootView.findViewById(id);
      if (viewHistoryImage == null) {
        break missingId;
      }

      // Casting the root fails with ClassCastException if the layout root is not a RelativeLayout.
      return new ViewChatSettingTopItemBinding((RelativeLayout) rootView, viewChatSettingTop,
          viewCooperationCircle, viewGroupAnnouncement, viewHistoryFile, viewHistoryImage);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
