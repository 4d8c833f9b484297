/*
 * Gives typed access to the view_group_assistant_add_item layout. inflate builds the tree and
 * hands it to bind. bind finds the seven required children by id, in a fixed order, and wraps them
 * with the root. Even assistantItem, a LinearLayout like the root, is found by lookup rather than
 * taken from the root. Instances are built only through bind, and their fields never change
 * afterwards.
 */
package com.drarezo.mobile.sdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.drarezo.mobile.sdk.R;

public final class ViewGroupAssistantAddItemBinding implements ViewBinding {
  /**
   * Root of the bound tree, returned by getRoot; bind casts the given view to LinearLayout, so the
   * layout's top element must be one.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView addArrowImg;

  @NonNull
  public final RelativeLayout assistantContent;

  @NonNull
  public final TextView assistantContentTv;

  @NonNull
  public final ImageView assistantImg;

  @NonNull
  public final LinearLayout assistantItem;

  @NonNull
  public final TextView assistantState;

  @NonNull
  public final TextView assistantTitle;

  /**
   * Private, so every instance comes from bind with all seven children already found.
   */
  private ViewGroupAssistantAddItemBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView addArrowImg, @NonNull RelativeLayout assistantContent,
      @NonNull TextView assistantContentTv, @NonNull ImageView assistantImg,
      @NonNull LinearLayout assistantItem, @NonNull TextView assistantState,
      @NonNull TextView assistantTitle) {
    this.rootView = rootView;
    this.addArrowImg = addArrowImg;
    this.assistantContent = assistantContent;
    this.assistantContentTv = assistantContentTv;
    this.assistantImg = assistantImg;
    this.assistantItem = assistantItem;
    this.assistantState = assistantState;
    this.assistantTitle = assistantTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflating with no parent leaves the root's declared layout params unapplied until the view is
   * added somewhere.
   */
  @NonNull
  public static ViewGroupAssistantAddItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewGroupAssistantAddItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params during inflation; attaching happens once, by addView
    // below, which needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.view_group_assistant_add_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Checks the ids in a fixed order and stops at the first missing one, so the error names only
   * that view even if others are absent too.
   */
  @NonNull
  public static ViewGroupAssistantAddItemBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id kept for the error message.
    int id;
    missingId: {
      id = R.id.add_arrow_img;
      ImageView addArrowImg = rootView.findViewById(id);
      if (addArrowImg == null) {
        break missingId;
      }

      id = R.id.assistant_content;
      RelativeLayout assistantContent = rootView.findViewById(id);
      if (assistantContent == null) {
        break missingId;
      }

      id = R.id.assistant_content_tv;
      TextView assistantContentTv = rootView.findViewById(id);
      if (assistantContentTv == null) {
        break missingId;
      }

      id = R.id.assistant_img;
      ImageView assistantImg = rootView.findViewById(id);
      if (assistantImg == null) {
        break missingId;
      }

      // Found by id like the other children, so the layout must give this id to some view in the
      // tree, and a missing one is reported like the rest.
      id = R.id.assistant_item;
      LinearLayout assistantItem = rootView.findViewById(id);
      if (assistantItem == null) {
        break missingId;
      }

      id = R.id.assistant_state;
      TextView assistantState = rootView.findViewById(id);
      if (assistantState == null) {
        break missingId;
      }

      id = R.id.assistant_title;
      TextView assistantTitle = rootView.findViewById(id);
      if (assistantTitle == null) {
        break missingId;
      }

      // The root is cast only after every lookup succeeds, so a root of the wrong type shows up as
      // ClassCastException rather than as the missing-view error.
      return new ViewGroupAssistantAddItemBinding((LinearLayout) rootView, addArrowImg,
          assistantContent, assistantContentTv, assistantImg, assistantItem, assistantState,
          assistantTitle);
    }
    // id keeps the failed lookup; for example, if add_arrow_img is present but assistant_content
    // is not, the message names assistant_content.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
