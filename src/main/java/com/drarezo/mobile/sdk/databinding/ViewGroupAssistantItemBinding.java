/*
 * Gives typed access to the view_group_assistant_item layout. inflate builds the tree and passes
 * it to bind. bind finds the seven required children by id, in a fixed order, and returns them
 * with the root in a holder whose fields never change. The first view it cannot find ends the
 * lookup and is reported by its resource name.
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

public final class ViewGroupAssistantItemBinding implements ViewBinding {
  /**
   * Root of the bound tree, returned by getRoot; bind casts the given view to LinearLayout, so the
   * layout's top element must be one.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView addAssistantTv;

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
   * Private, so instances exist only after bind has found every child.
   */
  private ViewGroupAssistantItemBinding(@NonNull LinearLayout rootView,
      @NonNull TextView addAssistantTv, @NonNull RelativeLayout assistantContent,
      @NonNull TextView assistantContentTv, @NonNull ImageView assistantImg,
      @NonNull LinearLayout assistantItem, @NonNull TextView assistantState,
      @NonNull TextView assistantTitle) {
    this.rootView = rootView;
    this.addAssistantTv = addAssistantTv;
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
   * With no parent, layout params declared on the root are not applied until the caller adds the
   * view to a container.
   */
  @NonNull
  public static ViewGroupAssistantItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewGroupAssistantItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only for layout params while inflating; addView below does the single
    // attach, and it needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.view_group_assistant_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * bind accepts any tree that holds these ids; findViewById searches the root and all of its
   * descendants, so nesting depth does not matter.
   */
  @NonNull
  public static ViewGroupAssistantItemBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id kept for the error message.
    int id;
    missingId: {
      id = R.id.add_assistant_tv;
      TextView addAssistantTv = rootView.findViewById(id);
      if (addAssistantTv == null) {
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

      // The cast runs last, so a root of the wrong type throws ClassCastException only once every
      // child lookup has passed.
      return new ViewGroupAssistantItemBinding((LinearLayout) rootView, addAssistantTv,
          assistantContent, assistantContentTv, assistantImg, assistantItem, assistantState,
          assistantTitle);
    }
    // Reached only by a break; if add_assistant_tv is present but assistant_img and
    // assistant_title are missing, the message names assistant_img alone.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
