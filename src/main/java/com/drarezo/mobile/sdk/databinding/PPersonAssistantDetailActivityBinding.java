/*
 * Wraps the person assistant detail screen layout so callers get typed references to its five
 * child views instead of looking each one up. Both inflate overloads end in bind, and a caller may
 * also hand an already inflated root straight to bind. bind looks up every child by id in a fixed
 * order and fails on the first one absent, so a binding object only exists with all fields set.
 * The layout root must be a LinearLayout, because bind casts it without checking.
 */
package com.drarezo.mobile.sdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;

import com.drarezo.mobile.sdk.R;
import com.drarezo.widget.SettingOptionView;

public final class PPersonAssistantDetailActivityBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final SettingOptionView personAssistantChatStickyTop;

  @NonNull
  public final LinearLayout personAssistantDetailLin;

  @NonNull
  public final TextView personAssistantIntroduce;

  @NonNull
  public final TextView personAssistantSkillIntroduce;

  @NonNull
  public final SwipeRefreshLayout refreshLayout;

  private PPersonAssistantDetailActivityBinding(@NonNull LinearLayout rootView,
      @NonNull SettingOptionView personAssistantChatStickyTop,
      @NonNull LinearLayout personAssistantDetailLin, @NonNull TextView personAssistantIntroduce,
      @NonNull TextView personAssistantSkillIntroduce,
      @NonNull SwipeRefreshLayout refreshLayout) {
    this.rootView = rootView;
    this.personAssistantChatStickyTop = personAssistantChatStickyTop;
    this.personAssistantDetailLin = personAssistantDetailLin;
    this.personAssistantIntroduce = personAssistantIntroduce;
    this.personAssistantSkillIntroduce = personAssistantSkillIntroduce;
    this.refreshLayout = refreshLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PPersonAssistantDetailActivityBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent with attachToParent false, so the root is inflated without parent
    // layout params and is left detached for the caller to place.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PPersonAssistantDetailActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation always passes false for attaching, because LayoutInflater would otherwise return
    // the parent instead of this layout's root, which bind needs. The parent still supplies layout
    // params, and addView below does the attaching. With attachToParent true, the parent must not
    // be null.
    View root = inflater.inflate(R.layout.p_person_assistant_detail_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PPersonAssistantDetailActivityBinding bind(@NonNull View rootView) {
    // The first missing view breaks out to the error below, with its id still in "id".
    int id;
    missingId: {
      id = R.id.person_assistant_chat_sticky_top;
      SettingOptionView personAssistantChatStickyTop = rootView.findViewById(id);
      if (personAssistantChatStickyTop == null) {
        break missingId;
      }

      id = R.id.person_assistant_detail_lin;
      LinearLayout personAssistantDetailLin = rootView.findViewById(id);
      if (personAssistantDetailLin == null) {
        break missingId;
      }

      id = R.id.person_assistant_introduce;
      TextView personAssistantIntroduce = rootView.findViewById(id);
      if (personAssistantIntroduce == null) {
        break missingId;
      }

      id = R.id.person_assistant_skill_introduce;
      TextView personAssistantSkillIntroduce = rootView.findViewById(id);
      if (personAssistantSkillIntroduce == null) {
        break missingId;
      }

      id = R.id.refresh_layout;
      SwipeRefreshLayout refreshLayout = rootView.findViewById(id);
      if (refreshLayout == null) {
        break missingId;
      }

      // The cast assumes the layout's root element is a LinearLayout. Any other root type fails
      // here with a ClassCastException rather than with the missing-view error.
      return new PPersonAssistantDetailActivityBinding((LinearLayout) rootView,
          personAssistantChatStickyTop, personAssistantDetailLin, personAssistantIntroduce,
          personAssistantSkillIntroduce, refreshLayout);
    }
    // getResourceName turns the numeric id into its full resource name, so the message names the
    // view that was absent. For example, if only the refresh layout lookup returned null, it names
    // refresh_layout.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
