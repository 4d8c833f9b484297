/*
 * Binds quote-text children that are inflated straight into a parent the caller supplies. The
 * binding's root is that parent, not a new view, and it exposes a close image and a text. There is
 * no inflate overload without a parent, and no attach flag. bind searches the given view for both
 * children and throws naming the first missing ID.
 */
package com.drarezo.mobile.sdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.drarezo.mobile.sdk.R;

public final class PSessionLayoutQuoteTextBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final ImageView quoteTextCloseBtn;

  @NonNull
  public final TextView quoteTextTv;

  private PSessionLayoutQuoteTextBinding(@NonNull View rootView,
      @NonNull ImageView quoteTextCloseBtn, @NonNull TextView quoteTextTv) {
    this.rootView = rootView;
    this.quoteTextCloseBtn = quoteTextCloseBtn;
    this.quoteTextTv = quoteTextTv;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static PSessionLayoutQuoteTextBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // A null parent fails here with a NullPointerException naming parent, before any inflation
    // happens.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // The two-argument inflate attaches the inflated views to parent. That is why bind is called
    // on parent, and why getRoot returns parent.
    inflater.inflate(R.layout.p_session_layout_quote_text, parent);
    return bind(parent);
  }

  @NonNull
  public static PSessionLayoutQuoteTextBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Lookups go quote_text_close_btn, then quote_text_tv. findViewById searches the whole
      // subtree of parent and returns the first match, so other children of parent carrying these
      // IDs are found too.
      id = R.id.quote_text_close_btn;
      ImageView quoteTextCloseBtn = rootView.findViewById(id);
      if (quoteTextCloseBtn == null) {
        break missingId;
      }

      id = R.id.quote_text_tv;
      TextView quoteTextTv = rootView.findViewById(id);
      if (quoteTextTv == null) {
        break missingId;
      }

      // rootView stays a plain View with no cast, so any container type can serve as the root.
      return new PSessionLayoutQuoteTextBinding(rootView, quoteTextCloseBtn, quoteTextTv);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
