/*
 * Binds the small p_session_layout_voice_language_option layout, a RelativeLayout root holding one
 * TextView found under tv_option. inflate creates the tree without letting the inflater attach it,
 * optionally adds it to a parent, and passes it to bind. bind succeeds only if tv_option exists
 * somewhere under the root.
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

import com.drarezo.mobile.sdk.R;

/**
 * A view binding class for the layout file R.layout.p_session_layout_voice_language_option
 */
public final class PSessionLayoutVoiceLanguageOptionBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * The only child exposed; bind guarantees it is non-null.
   */
  @NonNull
  public final TextView tvOption;

  private PSessionLayoutVoiceLanguageOptionBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView tvOption) {
    this.rootView = rootView;
    this.tvOption = tvOption;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PSessionLayoutVoiceLanguageOptionBinding inflate(@NonNull LayoutInflater inflater) {
    // Equivalent to inflating with a null parent and no attachment.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PSessionLayoutVoiceLanguageOptionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.p_session_layout_voice_language_option, parent, false);
    if (attachToParent) {
      // Needs a non-null parent whenever attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PSessionLayoutVoiceLanguageOptionBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // With a single lookup, the labeled block can only exit with id set to R.id.tv_option.
      id = R.id.tv_option;
      TextView tvOption = rootView.findViewById(id);
      if (tvOption == null) {
        break missingId;
      }

      // Requires the inflated root to be a RelativeLayout, otherwise the cast throws.
      return new PSessionLayoutVoiceLanguageOptionBinding((RelativeLayout) rootView, tvOption);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
