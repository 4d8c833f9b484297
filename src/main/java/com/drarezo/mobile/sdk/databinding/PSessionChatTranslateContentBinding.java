/*
 * Binds the seven views of the p_session_chat_translate_content layout, covering the translated
 * text, progress, error and action labels. inflate attaches the layout's views to the given parent
 * and binds against parent, so getRoot returns the caller's container. bind resolves every id
 * before building the binding. A layout that drops any one of them therefore fails at bind time
 * rather than when a field is first used.
 */
package com.drarezo.mobile.sdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;

import com.drarezo.mobile.sdk.R;
import com.drarezo.widget.textview.McLinkTextView;

public final class PSessionChatTranslateContentBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  /**
   * errorText, translateDone and translateProgressTips are typed as AppCompatTextView, so the
   * layout must supply that class or a subclass under those ids, or the cast in bind throws.
   */
  @NonNull
  public final AppCompatTextView errorText;

  @NonNull
  public final TextView line;

  @NonNull
  public final AppCompatTextView translateDone;

  @NonNull
  public final TextView translateMore;

  @NonNull
  public final ProgressBar translateProgress;

  @NonNull
  public final AppCompatTextView translateProgressTips;

  @NonNull
  public final McLinkTextView translateText;

  private PSessionChatTranslateContentBinding(@NonNull View rootView,
      @NonNull AppCompatTextView errorText, @NonNull TextView line,
      @NonNull AppCompatTextView translateDone, @NonNull TextView translateMore,
      @NonNull ProgressBar translateProgress, @NonNull AppCompatTextView translateProgressTips,
      @NonNull McLinkTextView translateText) {
    this.rootView = rootView;
    this.errorText = errorText;
    this.line = line;
    this.translateDone = translateDone;
    this.translateMore = translateMore;
    this.translateProgress = translateProgress;
    this.translateProgressTips = translateProgressTips;
    this.translateText = translateText;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  /**
   * parent is required because the views are added to it directly. The explicit check turns a null
   * into a NullPointerException with the message parent.
   */
  @NonNull
  public static PSessionChatTranslateContentBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    inflater.inflate(R.layout.p_session_chat_translate_content, parent);
    return bind(parent);
  }

  /**
   * Lookups run error_text, line, translate_done, translate_more, translate_progress,
   * translate_progress_tips, translate_text. id holds the last one tried, so if translate_more and
   * translate_text are both absent, the exception names translate_more.
   */
  @NonNull
  public static PSessionChatTranslateContentBinding bind(@NonNull View rootView) {
    // id tracks the view being looked up so a missing one can be named in the exception.
    int id;
    missingId: {
      id = R.id.error_text;
      AppCompatTextView errorText = (AppCompatTextView) rootView.findViewById(id);
      if (errorText == null) {
        break missingId;
      }

      id = R.id.line;
      TextView line = (TextView) rootView.findViewById(id);
      if (line == null) {
        break missingId;
      }

      id = R.id.translate_done;
      AppCompatTextView translateDone = (AppCompatTextView) rootView.findViewById(id);
      if (translateDone == null) {
        break missingId;
      }

      id = R.id.translate_more;
      TextView translateMore = (TextView) rootView.findViewById(id);
      if (translateMore == null) {
        break missingId;
      }

      id = R.id.translate_progress;
      ProgressBar translateProgress = (ProgressBar) rootView.findViewById(id);
      if (translateProgress == null) {
        break missingId;
      }

      id = R.id.translate_progress_tips;
      AppCompatTextView translateProgressTips = (AppCompatTextView) rootView.findViewById(id);
      if (translateProgressTips == null) {
        break missingId;
      }

      id = R.id.translate_text;
      McLinkTextView translateText = (McLinkTextView) rootView.findViewById(id);
      if (translateText == null) {
        break missingId;
      }

      // Reached only after all seven lookups returned non-null, so every field of the new binding
      // is set.
      return new PSessionChatTranslateContentBinding(rootView, errorText, line, translateDone,
          translateMore, translateProgress, translateProgressTips, translateText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
