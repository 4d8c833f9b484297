/*
 * Binds the unread-style action bar layout, whose text1 and text2 children carry the platform's
 * own ids rather than ids defined in this layout. Inflate produces the tree and passes its root to
 * bind. Bind checks the four children in order and either constructs the binding or throws, naming
 * the first one missing. The root must be a RelativeLayout and is also exposed as actionbarLayout.
 */
package com.drarezo.mobile.sdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.drarezo.mobile.sdk.R;

public final class ViewCustomActionbarUnreadBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RelativeLayout actionbarLayout;

  @NonNull
  public final TextView actionbarLeftText;

  @NonNull
  public final LinearLayout llTitle;

  @NonNull
  public final TextView text1;

  @NonNull
  public final TextView text2;

  /**
   * Only bind constructs this, after all lookups have succeeded.
   */
  private ViewCustomActionbarUnreadBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout actionbarLayout, @NonNull TextView actionbarLeftText,
      @NonNull LinearLayout llTitle, @NonNull TextView text1, @NonNull TextView text2) {
    this.rootView = rootView;
    this.actionbarLayout = actionbarLayout;
    this.actionbarLeftText = actionbarLeftText;
    this.llTitle = llTitle;
    this.text1 = text1;
    this.text2 = text2;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewCustomActionbarUnreadBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and no attaching, so the caller must place the view.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewCustomActionbarUnreadBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Keeps attach false so that bind receives the layout root. The parent is used only to build
    // LayoutParams.
    View root = inflater.inflate(R.layout.view_custom_actionbar_unread, parent, false);
    // A true flag with a null parent throws NullPointerException at addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewCustomActionbarUnreadBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id kept for the error message.
    int id;
    missingId: {
      // This cast is the first step, so a root of the wrong class throws ClassCastException before
      // any child is looked up.
      RelativeLayout actionbarLayout = (RelativeLayout) rootView;

      id = R.id.actionbar_left_text;
      TextView actionbarLeftText = rootView.findViewById(id);
      if (actionbarLeftText == null) {
        break missingId;
      }

      id = R.id.ll_title;
      LinearLayout llTitle = rootView.findViewById(id);
      if (llTitle == null) {
        break missingId;
      }

      // These are platform ids, so if one is missing the message shows a name in the android
      // package, such as android:id/text1.
      id = android.R.id.text1;
      TextView text1 = rootView.findViewById(id);
      if (text1 == null) {
        break missingId;
      }

      id = android.R.id.text2;
      TextView text2 = rootView.findViewById(id);
      if (text2 == null) {
        break missingId;
      }

      return new ViewCustomActionbarUnreadBinding((RelativeLayout) rootView, actionbarLayout,
          actionbarLeftText, llTitle, text1, text2);
    }
    // Here id holds whichever lookup broke out of the block.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
