/*
 * Binds the fragment_language layout, a LinearLayout root with four text views. inflate passes the
 * root to bind, which finds the views by id in a fixed order and stores them in final fields. It
 * throws NullPointerException naming the first id it cannot find.
 */
package com.drarezo.mobile.sdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.drarezo.mobile.sdk.R;

public final class FragmentLanguageBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView languageCancel;

  @NonNull
  public final TextView languageCn;

  @NonNull
  public final TextView languageEn;

  @NonNull
  public final TextView languageJp;

  private FragmentLanguageBinding(@NonNull LinearLayout rootView,
      @NonNull TextView languageCancel, @NonNull TextView languageCn, @NonNull TextView languageEn,
      @NonNull TextView languageJp) {
    this.rootView = rootView;
    this.languageCancel = languageCancel;
    this.languageCn = languageCn;
    this.languageEn = languageEn;
    this.languageJp = languageJp;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentLanguageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The inflater never attaches; attachment happens afterwards through addView. The returned
   * binding therefore always wraps the inflated root, and a null parent with attachToParent true
   * throws NullPointerException.
   */
  @NonNull
  public static FragmentLanguageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_language, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentLanguageBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // The order sets which id is reported: if language_cn and language_jp are both missing, the
    // message names language_cn.
    missingId: {
      id = R.id.language_cancel;
      // Because the cast comes before the null check, a non-TextView under this id throws
      // ClassCastException instead.
      TextView languageCancel = (TextView) rootView.findViewById(id);
      if (languageCancel == null) {
        break missingId;
      }

      id = R.id.language_cn;
      TextView languageCn = (TextView) rootView.findViewById(id);
      if (languageCn == null) {
        break missingId;
      }

      id = R.id.language_en;
      TextView languageEn = (TextView) rootView.findViewById(id);
      if (languageEn == null) {
        break missingId;
      }

      id = R.id.language_jp;
      TextView languageJp = (TextView) rootView.findViewById(id);
      if (languageJp == null) {
        break missingId;
      }

      // The root cast comes last, so a root that is not a LinearLayout is detected only after all
      // four text views were found.
      return new FragmentLanguageBinding((LinearLayout) rootView, languageCancel, languageCn,
          languageEn, languageJp);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
