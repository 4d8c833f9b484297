/*
 * Binds the rich_text view of the p_session_chat_rich_text_content layout, whose views are
 * inflated straight into a caller-supplied parent rather than under a root of their own. inflate
 * adds them to parent and then calls bind on parent, so getRoot returns that parent. bind alone
 * can wrap any view that already contains a RichTextView with that id.
 */
package com.drarezo.mobile.sdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.drarezo.mobile.sdk.R;
import com.drarezo.session.widget.RichTextView;

public final class PSessionChatRichTextContentBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final RichTextView richText;

  private PSessionChatRichTextContentBinding(@NonNull View rootView,
      @NonNull RichTextView richText) {
    this.rootView = rootView;
    this.richText = richText;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  /**
   * The two-argument inflate attaches the new views to parent at once, which is why parent is
   * required and is checked before use.
   */
  @NonNull
  public static PSessionChatRichTextContentBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    inflater.inflate(R.layout.p_session_chat_rich_text_content, parent);
    return bind(parent);
  }

  @NonNull
  public static PSessionChatRichTextContentBinding bind(@NonNull View rootView) {
    // id tracks the view being looked up so a missing one can be named in the exception.
    int id;
    missingId: {
      id = R.id.rich_text;
      RichTextView richText = (RichTextView) rootView.findViewById(id);
      if (richText == null) {
        break missingId;
      }

      return new PSessionChatRichTextContentBinding(rootView, richText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
