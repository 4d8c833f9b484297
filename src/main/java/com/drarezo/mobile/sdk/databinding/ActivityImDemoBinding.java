/*
 * Wraps the activity_im_demo layout, whose root is a ScrollView, and exposes its four buttons as
 * typed final fields. Callers get an instance from inflate, which builds the view tree and passes
 * it to bind, or they call bind directly on a tree that is already inflated. bind looks up each
 * button in a fixed order and throws on the first one it cannot find, so a returned binding never
 * holds a null button.
 */
package com.drarezo.mobile.sdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.drarezo.mobile.sdk.R;

public final class ActivityImDemoBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final Button atMeBtn;

  @NonNull
  public final Button heartLogBtn;

  @NonNull
  public final Button logEnableBtn;

  @NonNull
  public final Button logFailedBtn;

  private ActivityImDemoBinding(@NonNull ScrollView rootView, @NonNull Button atMeBtn,
      @NonNull Button heartLogBtn, @NonNull Button logEnableBtn, @NonNull Button logFailedBtn) {
    this.rootView = rootView;
    this.atMeBtn = atMeBtn;
    this.heartLogBtn = heartLogBtn;
    this.logEnableBtn = logEnableBtn;
    this.logFailedBtn = logFailedBtn;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityImDemoBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses no parent, so the root gets no container-derived layout params and stays detached from
    // any view group.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityImDemoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // False is passed here so that the parent only supplies layout params. Attaching happens in
    // the addView call below, which uses parent and so needs it to be non-null when attachToParent
    // is true.
    View root = inflater.inflate(R.layout.activity_im_demo, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityImDemoBinding bind(@NonNull View rootView) {
    int id;
    // id always holds the most recent lookup, so breaking out of this block lets the code after it
    // name exactly the first missing view.
    missingId: {
      id = R.id.at_me_btn;
      Button atMeBtn = rootView.findViewById(id);
      if (atMeBtn == null) {
        break missingId;
      }

      id = R.id.heart_log_btn;
      Button heartLogBtn = rootView.findViewById(id);
      if (heartLogBtn == null) {
        break missingId;
      }

      id = R.id.log_enable_btn;
      Button logEnableBtn = rootView.findViewById(id);
      if (logEnableBtn == null) {
        break missingId;
      }

      id = R.id.log_failed_btn;
      Button logFailedBtn = rootView.findViewById(id);
      if (logFailedBtn == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the given root is not a ScrollView.
      return new ActivityImDemoBinding((ScrollView) rootView, atMeBtn, heartLogBtn, logEnableBtn,
          logFailedBtn);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
