/*
 * Binds a group-assistant list item: a LinearLayout root with a checkbox, an arrow image, a bottom
 * wrapper and six text views. inflate builds the item, and bind resolves all nine children by id
 * in declaration order before the private constructor stores them in final fields. If any child is
 * absent, the labelled block is exited and the resource name of that id goes into a
 * NullPointerException. A partly built binding is therefore never returned.
 */
package com.drarezo.mobile.sdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.drarezo.mobile.sdk.R;

public final class ViewAdapterGroupAssistantItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout bottomWrapper;

  @NonNull
  public final CheckBox checkbox;

  @NonNull
  public final ImageView imageArrow;

  @NonNull
  public final TextView tvContent;

  @NonNull
  public final TextView tvCreateAgain;

  @NonNull
  public final TextView tvNum;

  @NonNull
  public final TextView tvPersons;

  @NonNull
  public final TextView tvPersonsExpand;

  @NonNull
  public final TextView tvTime;

  /**
   * The private constructor is reached only through bind, so every field is set from a lookup that
   * succeeded.
   */
  private ViewAdapterGroupAssistantItemBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout bottomWrapper, @NonNull CheckBox checkbox,
      @NonNull ImageView imageArrow, @NonNull TextView tvContent, @NonNull TextView tvCreateAgain,
      @NonNull TextView tvNum, @NonNull TextView tvPersons, @NonNull TextView tvPersonsExpand,
      @NonNull TextView tvTime) {
    this.rootView = rootView;
    this.bottomWrapper = bottomWrapper;
    this.checkbox = checkbox;
    this.imageArrow = imageArrow;
    this.tvContent = tvContent;
    this.tvCreateAgain = tvCreateAgain;
    this.tvNum = tvNum;
    this.tvPersons = tvPersons;
    this.tvPersonsExpand = tvPersonsExpand;
    this.tvTime = tvTime;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewAdapterGroupAssistantItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewAdapterGroupAssistantItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only for layout params; attaching is explicit so that bind gets the
    // inflated root, not the parent. A true attachToParent with a null parent throws at addView.
    View root = inflater.inflate(R.layout.view_adapter_group_assistant_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewAdapterGroupAssistantItemBinding bind(@NonNull View rootView) {
    // Each lookup keeps its id so a missing view can be reported by resource name.
    int id;
    missingId: {
      // Each step overwrites id before its lookup, so at the break id always names the view that
      // was not found. For example, a layout lacking tv_persons_expand breaks after seven
      // successful lookups and reports tv_persons_expand.
      id = R.id.bottom_wrapper;
      LinearLayout bottomWrapper = rootView.findViewById(id);
      if (bottomWrapper == null) {
        break missingId;
      }

      id = R.id.checkbox;
      CheckBox checkbox = rootView.findViewById(id);
      if (checkbox == null) {
        break missingId;
      }

      id = R.id.image_arrow;
      ImageView imageArrow = rootView.findViewById(id);
      if (imageArrow == null) {
        break missingId;
      }

      id = R.id.tv_content;
      TextView tvContent = rootView.findViewById(id);
      if (tvContent == null) {
        break missingId;
      }

      id = R.id.tv_create_again;
      TextView tvCreateAgain = rootView.findViewById(id);
      if (tvCreateAgain == null) {
        break missingId;
      }

      id = R.id.tv_num;
      TextView tvNum = rootView.findViewById(id);
      if (tvNum == null) {
        break missingId;
      }

      id = R.id.tv_persons;
      TextView tvPersons = rootView.findViewById(id);
      if (tvPersons == null) {
        break missingId;
      }

      id = R.id.tv_persons_expand;
      TextView tvPersonsExpand = rootView.findViewById(id);
      if (tvPersonsExpand == null) {
        break missingId;
      }

      id = R.id.tv_time;
      TextView tvTime = rootView.findViewById(id);
      if (tvTime == null) {
        break missingId;
      }

      // All nine references are known to be non-null here. The root cast requires a LinearLayout
      // top view.
      return new ViewAdapterGroupAssistantItemBinding((LinearLayout) rootView, bottomWrapper,
          checkbox, imageArrow, tvContent, tvCreateAgain, tvNum, tvPersons, tvPersonsExpand,
          tvTime);
    }
    // getResourceName turns the numeric id into a package:type/name string for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
