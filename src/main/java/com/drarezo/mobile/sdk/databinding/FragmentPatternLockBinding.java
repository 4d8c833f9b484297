/*
 * Binds the fragment_pattern_lock layout, a RelativeLayout root with two TextViews and two
 * PatternLockView widgets. inflate builds the tree detached, attaches it on request, and calls
 * bind. bind looks up cancel, patter_lock_view, patter_lock_view_msg and pattern_pre in that
 * order. The first absent ID aborts binding with a NullPointerException naming it.
 */
package com.drarezo.mobile.sdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.andrognito.patternlockview.PatternLockView;
import com.drarezo.mobile.sdk.R;

public final class FragmentPatternLockBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView cancel;

  /**
   * One of two PatternLockView fields; this one comes from ID patter_lock_view, the other from
   * pattern_pre, so the two are distinct views.
   */
  @NonNull
  public final PatternLockView patterLockView;

  @NonNull
  public final TextView patterLockViewMsg;

  @NonNull
  public final PatternLockView patternPre;

  private FragmentPatternLockBinding(@NonNull RelativeLayout rootView, @NonNull TextView cancel,
      @NonNull PatternLockView patterLockView, @NonNull TextView patterLockViewMsg,
      @NonNull PatternLockView patternPre) {
    this.rootView = rootView;
    this.cancel = cancel;
    this.patterLockView = patterLockView;
    this.patterLockViewMsg = patterLockViewMsg;
    this.patternPre = patternPre;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentPatternLockBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentPatternLockBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Detached inflation keeps the returned view as the RelativeLayout root that bind expects.
    View root = inflater.inflate(R.layout.fragment_pattern_lock, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentPatternLockBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Lookup order fixes which missing ID is reported first; cancel is checked before both lock
      // views.
      id = R.id.cancel;
      TextView cancel = (TextView) rootView.findViewById(id);
      if (cancel == null) {
        break missingId;
      }

      id = R.id.patter_lock_view;
      PatternLockView patterLockView = (PatternLockView) rootView.findViewById(id);
      if (patterLockView == null) {
        break missingId;
      }

      id = R.id.patter_lock_view_msg;
      TextView patterLockViewMsg = (TextView) rootView.findViewById(id);
      if (patterLockViewMsg == null) {
        break missingId;
      }

      id = R.id.pattern_pre;
      PatternLockView patternPre = (PatternLockView) rootView.findViewById(id);
      if (patternPre == null) {
        break missingId;
      }

      // The RelativeLayout cast throws ClassCastException if bind was given a root of another
      // type.
      return new FragmentPatternLockBinding((RelativeLayout) rootView, cancel, patterLockView,
          patterLockViewMsg, patternPre);
    }
    // Reports the ID held when the block exited; reaching here means one of the four lookups
    // returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
