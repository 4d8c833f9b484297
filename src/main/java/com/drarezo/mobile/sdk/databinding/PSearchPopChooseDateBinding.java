/*
 * Holds typed references to the thirteen views of the p_search_pop_choose_date layout, whose root
 * must be a LinearLayout. They include a CheckBox, a CalendarView from the com.haibin.calendarview
 * library, image views and text views. Inflation runs through the three-argument inflate, which
 * then passes the new root to bind. bind looks up every view by ID, in alphabetical order of the
 * ID names. It calls the private constructor only when all thirteen are found, so no public field
 * is ever null. Nothing else is stored, and the binding never changes after it is built.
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

import com.haibin.calendarview.CalendarView;
import com.drarezo.mobile.sdk.R;

public final class PSearchPopChooseDateBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CheckBox cbUnlimite;

  /**
   * Declared as the library's CalendarView, not android.widget.CalendarView, so the view with ID
   * date_picker_view must be that class or a subclass of it.
   */
  @NonNull
  public final CalendarView datePickerView;

  @NonNull
  public final ImageView imArrowLeft;

  @NonNull
  public final ImageView imArrowRight;

  @NonNull
  public final ImageView imDivide;

  @NonNull
  public final LinearLayout layoutEnd;

  @NonNull
  public final LinearLayout layoutStart;

  @NonNull
  public final TextView tvBeginTime;

  @NonNull
  public final TextView tvCancelLeft;

  @NonNull
  public final TextView tvConfirmRight;

  @NonNull
  public final TextView tvDateMonth;

  @NonNull
  public final TextView tvEndTime;

  @NonNull
  public final TextView tvTitle;

  /**
   * Only bind calls this constructor, and only with views it has already found, so every argument
   * is non-null.
   */
  private PSearchPopChooseDateBinding(@NonNull LinearLayout rootView,
      @NonNull CheckBox cbUnlimite, @NonNull CalendarView datePickerView,
      @NonNull ImageView imArrowLeft, @NonNull ImageView imArrowRight,
      @NonNull ImageView imDivide, @NonNull LinearLayout layoutEnd,
      @NonNull LinearLayout layoutStart, @NonNull TextView tvBeginTime,
      @NonNull TextView tvCancelLeft, @NonNull TextView tvConfirmRight,
      @NonNull TextView tvDateMonth, @NonNull TextView tvEndTime, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.cbUnlimite = cbUnlimite;
    this.datePickerView = datePickerView;
    this.imArrowLeft = imArrowLeft;
    this.imArrowRight = imArrowRight;
    this.imDivide = imDivide;
    this.layoutEnd = layoutEnd;
    this.layoutStart = layoutStart;
    this.tvBeginTime = tvBeginTime;
    this.tvCancelLeft = tvCancelLeft;
    this.tvConfirmRight = tvConfirmRight;
    this.tvDateMonth = tvDateMonth;
    this.tvEndTime = tvEndTime;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PSearchPopChooseDateBinding inflate(@NonNull LayoutInflater inflater) {
    // Builds a detached tree, with no parent for layout params and no attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PSearchPopChooseDateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attach set to false, inflate returns this layout's own root, which bind then casts to
    // LinearLayout. With true, it would return the parent instead.
    View root = inflater.inflate(R.layout.p_search_pop_choose_date, parent, false);
    // parent must be non-null whenever attachToParent is true, or addView throws
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PSearchPopChooseDateBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Each lookup sets id before searching. When one misses, the break carries that view's ID to
    // the error path and the rest are skipped. Example: if layout_end and tv_title are both
    // missing, the first five lookups succeed, the sixth fails, and the exception names
    // layout_end.
    missingId: {
      id = R.id.cb_unlimite;
      CheckBox cbUnlimite = rootView.findViewById(id);
      if (cbUnlimite == null) {
        break missingId;
      }

      id = R.id.date_picker_view;
      // If the view with this ID is of another class, this assignment throws ClassCastException,
      // because the result is typed as the library CalendarView.
      CalendarView datePickerView = rootView.findViewById(id);
      if (datePickerView == null) {
        break missingId;
      }

      id = R.id.im_arrow_left;
      ImageView imArrowLeft = rootView.findViewById(id);
      if (imArrowLeft == null) {
        break missingId;
      }

      id = R.id.im_arrow_right;
      ImageView imArrowRight = rootView.findViewById(id);
      if (imArrowRight == null) {
        break missingId;
      }

      id = R.id.im_divide;
      ImageView imDivide = rootView.findViewById(id);
      if (imDivide == null) {
        break missingId;
      }

      id = R.id.layout_end;
      LinearLayout layoutEnd = rootView.findViewById(id);
      if (layoutEnd == null) {
        break missingId;
      }

      id = R.id.layout_start;
      LinearLayout layoutStart = rootView.findViewById(id);
      if (layoutStart == null) {
        break missingId;
      }

      id = R.id.tv_begin_time;
      TextView tvBeginTime = rootView.findViewById(id);
      if (tvBeginTime == null) {
        break missingId;
      }

      id = R.id.tv_cancel_left;
      TextView tvCancelLeft = rootView.findViewById(id);
      if (tvCancelLeft == null) {
        break missingId;
      }

      id = R.id.tv_confirm_right;
      TextView tvConfirmRight = rootView.findViewById(id);
      if (tvConfirmRight == null) {
        break missingId;
      }

      id = R.id.tv_date_month;
      TextView tvDateMonth = rootView.findViewById(id);
      if (tvDateMonth == null) {
        break missingId;
      }

      id = R.id.tv_end_time;
      TextView tvEndTime = rootView.findViewById(id);
      if (tvEndTime == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = rootView.findViewById(id);
      if (tvTitle == null) {
        break missingId;
      }

      // The root itself must be a LinearLayout, or this cast throws ClassCastException.
      return new PSearchPopChooseDateBinding((LinearLayout) rootView, cbUnlimite, datePickerView,
          imArrowLeft, imArrowRight, imDivide, layoutEnd, layoutStart, tvBeginTime, tvCancelLeft,
          tvConfirmRight, tvDateMonth, tvEndTime, tvTitle);
    }
    // Only a break reaches this point. The missing ID is turned into its full resource name for
    // the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
