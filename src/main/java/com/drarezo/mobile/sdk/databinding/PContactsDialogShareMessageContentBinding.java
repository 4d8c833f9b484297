/*
 * Wraps the share-message dialog content layout, a LinearLayout root, in an object with typed
 * references to a content frame, an EmojiconEditText input, a selection RecyclerView and a title.
 * Either inflate overload ends in bind, which finds all four views in a fixed order and throws,
 * naming the first missing one, if any is absent.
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
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.drarezo.mobile.sdk.R;
import com.drarezo.sticker.emojicon.EmojiconEditText;

public final class PContactsDialogShareMessageContentBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final FrameLayout content;

  /**
   * Typed as EmojiconEditText, so the view under the input ID must be that class or a subclass, or
   * the assignment in bind throws ClassCastException.
   */
  @NonNull
  public final EmojiconEditText input;

  @NonNull
  public final RecyclerView selectedList;

  @NonNull
  public final TextView title;

  private PContactsDialogShareMessageContentBinding(@NonNull LinearLayout rootView,
      @NonNull FrameLayout content, @NonNull EmojiconEditText input,
      @NonNull RecyclerView selectedList, @NonNull TextView title) {
    this.rootView = rootView;
    this.content = content;
    this.input = input;
    this.selectedList = selectedList;
    this.title = title;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PContactsDialogShareMessageContentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PContactsDialogShareMessageContentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is told not to attach, so parent only provides layout params; a true
    // attachToParent adds the view below and needs a non-null parent.
    View root = inflater.inflate(R.layout.p_contacts_dialog_share_message_content, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PContactsDialogShareMessageContentBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      // The order is content, input, selected_list, title, and id is updated before each lookup.
      // For example, if input is absent, the break leaves id at R.id.input, and title is never
      // searched.
      id = R.id.content;
      FrameLayout content = rootView.findViewById(id);
      if (content == null) {
        break missingId;
      }

      id = R.id.input;
      EmojiconEditText input = rootView.findViewById(id);
      if (input == null) {
        break missingId;
      }

      id = R.id.selected_list;
      RecyclerView selectedList = rootView.findViewById(id);
      if (selectedList == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = rootView.findViewById(id);
      if (title == null) {
        break missingId;
      }

      // The root is cast to LinearLayout, so binding a view of another class throws
      // ClassCastException even when all four children exist.
      return new PContactsDialogShareMessageContentBinding((LinearLayout) rootView, content, input,
          selectedList, title);
    }
    // The resource name of the first missing ID, in package:type/entry form, completes the
    // exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
