/*
 * Binds one row of the person assistant settings list, exposing its icon, title, content text,
 * state image, arrow and their enclosing relative layouts as typed fields. A caller either
 * inflates a fresh row through inflate, which ends in bind, or binds an already inflated row view
 * directly. bind walks seven ids in a fixed order and stops at the first missing one, so a
 * returned binding always has every field non-null. The row's root element must be a LinearLayout.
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

public final class PPersonAssistantSettingItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView arrow;

  @NonNull
  public final RelativeLayout assistantItem;

  @NonNull
  public final RelativeLayout personAssistantContent;

  @NonNull
  public final TextView personAssistantContentTv;

  @NonNull
  public final ImageView personAssistantImg;

  @NonNull
  public final ImageView personAssistantState;

  @NonNull
  public final TextView personAssistantTitle;

  private PPersonAssistantSettingItemBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView arrow, @NonNull RelativeLayout assistantItem,
      @NonNull RelativeLayout personAssistantContent, @NonNull TextView personAssistantContentTv,
      @NonNull ImageView personAssistantImg, @NonNull ImageView personAssistantState,
      @NonNull TextView personAssistantTitle) {
    this.rootView = rootView;
    this.arrow = arrow;
    this.assistantItem = assistantItem;
    this.personAssistantContent = personAssistantContent;
    this.personAssistantContentTv = personAssistantContentTv;
    this.personAssistantImg = personAssistantImg;
    this.personAssistantState = personAssistantState;
    this.personAssistantTitle = personAssistantTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PPersonAssistantSettingItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the root's layout_* attributes are not turned into layout
    // params. Use the three-argument overload to have them resolved against a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PPersonAssistantSettingItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is left to addView so the method can return this row's root rather than the
    // parent. With attachToParent true, parent must be non-null.
    View root = inflater.inflate(R.layout.p_person_assistant_setting_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PPersonAssistantSettingItemBinding bind(@NonNull View rootView) {
    // The first missing view breaks out to the error below, with its id still in "id".
    int id;
    missingId: {
      // Each lookup searches the whole row tree from the root, so an id that also appears deeper
      // in the row resolves to the first match found.
      id = R.id.arrow;
      ImageView arrow = rootView.findViewById(id);
      if (arrow == null) {
        break missingId;
      }

      id = R.id.assistant_item;
      RelativeLayout assistantItem = rootView.findViewById(id);
      if (assistantItem == null) {
        break missingId;
      }

      id = R.id.person_assistant_content;
      RelativeLayout personAssistantContent = rootView.findViewById(id);
      if (personAssistantContent == null) {
        break missingId;
      }

      id = R.id.person_assistant_content_tv;
      TextView personAssistantContentTv = rootView.findViewById(id);
      if (personAssistantContentTv == null) {
        break missingId;
      }

      id = R.id.person_assistant_img;
      ImageView personAssistantImg = rootView.findViewById(id);
      if (personAssistantImg == null) {
        break missingId;
      }

      id = R.id.person_assistant_state;
      ImageView personAssistantState = rootView.findViewById(id);
      if (personAssistantState == null) {
        break missingId;
      }

      id = R.id.person_assistant_title;
      TextView personAssistantTitle = rootView.findViewById(id);
      if (personAssistantTitle == null) {
        break missingId;
      }

      // Only reached once all seven lookups succeed. A root that is not a LinearLayout throws
      // ClassCastException here instead of the missing-view error.
      return new PPersonAssistantSettingItemBinding((LinearLayout) rootView, arrow, assistantItem,
          personAssistantContent, personAssistantContentTv, personAssistantImg, personAssistantState,
          personAssistantTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
