/*
 * Holds typed references to the views of the group_assistant_default_layout resource, so callers
 * can reach them without repeated lookups. Callers either inflate the layout through one of the
 * inflate overloads, which both end in bind, or pass an already inflated view straight to bind.
 * bind looks up each required child in a fixed order and builds an instance only once all seven
 * are found, so every public field is non-null for the life of the object. The root must be a
 * LinearLayout, because bind casts it to that type.
 */
package com.drarezo.mobile.sdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.drarezo.mobile.sdk.R;

public final class GroupAssistantDefaultLayoutBinding implements ViewBinding {
  /**
   * Kept private and reached only through getRoot, which returns it as a LinearLayout rather than
   * a plain View.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView addAssistant;

  @NonNull
  public final LinearLayout assistantEmptyTips;

  @NonNull
  public final LinearLayout groupAssistantNoneTips;

  @NonNull
  public final TextView groupAssistantNoneTipsOne;

  @NonNull
  public final TextView groupAssistantNoneTipsTwo;

  @NonNull
  public final TextView groupAssistantTips;

  @NonNull
  public final ImageView groupAssistantTipsImg;

  private GroupAssistantDefaultLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull TextView addAssistant, @NonNull LinearLayout assistantEmptyTips,
      @NonNull LinearLayout groupAssistantNoneTips,
      @NonNull TextView groupAssistantNoneTipsOne,
      @NonNull TextView groupAssistantNoneTipsTwo, @NonNull TextView groupAssistantTips,
      @NonNull ImageView groupAssistantTipsImg) {
    this.rootView = rootView;
    this.addAssistant = addAssistant;
    this.assistantEmptyTips = assistantEmptyTips;
    this.groupAssistantNoneTips = groupAssistantNoneTips;
    this.groupAssistantNoneTipsOne = groupAssistantNoneTipsOne;
    this.groupAssistantNoneTipsTwo = groupAssistantNoneTipsTwo;
    this.groupAssistantTips = groupAssistantTips;
    this.groupAssistantTipsImg = groupAssistantTipsImg;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static GroupAssistantDefaultLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent the root is returned detached, and the layout_* attributes on its XML root
    // are not turned into layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GroupAssistantDefaultLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachment off lets the inflater build layout params from the parent
    // while leaving the add to the next step. attachToParent may be true only when parent is
    // non-null, because addView is called on parent directly.
    View root = inflater.inflate(R.layout.group_assistant_default_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GroupAssistantDefaultLayoutBinding bind(@NonNull View rootView) {
    int id;
    // The labeled block lets any failed lookup jump to the error path. id is overwritten before
    // each lookup, so after a break it holds the ID that failed. For example, if add_assistant is
    // found but assistant_empty_tips is not, id is left at R.id.assistant_empty_tips, the
    // exception names that view, and the later five are never searched.
    missingId: {
      id = R.id.add_assistant;
      TextView addAssistant = rootView.findViewById(id);
      if (addAssistant == null) {
        break missingId;
      }

      id = R.id.assistant_empty_tips;
      LinearLayout assistantEmptyTips = rootView.findViewById(id);
      if (assistantEmptyTips == null) {
        break missingId;
      }

      id = R.id.group_assistant_none_tips;
      LinearLayout groupAssistantNoneTips = rootView.findViewById(id);
      if (groupAssistantNoneTips == null) {
        break missingId;
      }

      id = R.id.group_assistant_none_tips_one;
      TextView groupAssistantNoneTipsOne = rootView.findViewById(id);
      if (groupAssistantNoneTipsOne == null) {
        break missingId;
      }

      id = R.id.group_assistant_none_tips_two;
      TextView groupAssistantNoneTipsTwo = rootView.findViewById(id);
      if (groupAssistantNoneTipsTwo == null) {
        break missingId;
      }

      id = R.id.group_assistant_tips;
      TextView groupAssistantTips = rootView.findViewById(id);
      if (groupAssistantTips == null) {
        break missingId;
      }

      id = R.id.group_assistant_tips_img;
      ImageView groupAssistantTipsImg = rootView.findViewById(id);
      if (groupAssistantTipsImg == null) {
        break missingId;
      }

      // This is reached only when all seven lookups succeed. The cast throws ClassCastException if
      // the root is not a LinearLayout.
      return new GroupAssistantDefaultLayoutBinding((LinearLayout) rootView, addAssistant,
          assistantEmptyTips, groupAssistantNoneTips, groupAssistantNoneTipsOne,
          groupAssistantNoneTipsTwo, groupAssistantTips, groupAssistantTipsImg);
    }
    // getResourceName turns the numeric ID into its package:type/entry name, so the message
    // identifies the view in readable form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
