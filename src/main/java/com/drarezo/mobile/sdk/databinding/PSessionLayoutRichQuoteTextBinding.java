/*
 * Binds rich quote-text children that are inflated straight into a caller-supplied parent, which
 * becomes the binding's root. It exposes an arrow image, a divider view and a text. Only the
 * parent-taking inflate exists, and it always attaches. bind searches the given view for all three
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

public final class PSessionLayoutRichQuoteTextBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final ImageView quoteTextArrow;

  @NonNull
  public final View quoteTextDivider;

  @NonNull
  public final TextView quoteTextTv;

  private PSessionLayoutRichQuoteTextBinding(@NonNull View rootView,
      @NonNull ImageView quoteTextArrow, @NonNull View quoteTextDivider,
      @NonNull TextView quoteTextTv) {
    this.rootView = rootView;
    this.quoteTextArrow = quoteTextArrow;
    this.quoteTextDivider = quoteTextDivider;
    this.quoteTextTv = quoteTextTv;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static PSessionLayoutRichQuoteTextBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // A null parent is rejected here with a NullPointerException naming parent, before any
    // inflation.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // The two-argument inflate attaches the new views to parent, so bind runs on parent and
    // getRoot later returns parent itself.
    inflater.inflate(R.layout.p_session_layout_rich_quote_text, parent);
    return bind(parent);
  }

  @NonNull
  public static PSessionLayoutRichQuoteTextBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Lookups go quote_text_arrow, quote_text_divider, quote_text_tv. Each searches parent's
      // whole subtree and takes the first view found with that ID.
      id = R.id.quote_text_arrow;
      ImageView quoteTextArrow = rootView.findViewById(id);
      if (quoteTextArrow == null) {
        break missingId;
      }

      id = R.id.quote_text_divider;
      View quoteTextDivider = rootView.findViewById(id);
      if (quoteTextDivider == null) {
        break missingId;
      }

      id = R.id.quote_text_tv;
      TextView quoteTextTv = rootView.findViewById(id);
      if (quoteTextTv == null) {
        break missingId;
      }

      // The root is kept as a plain View with no cast, so any container works. quoteTextDivider is
      // also plain View and accepts any view class.
      return new PSessionLayoutRichQuoteTextBinding(rootView, quoteTextArrow, quoteTextDivider,
          quoteTextTv);
    }
    // id holds the ID whose lookup failed, and its full resource name goes into the exception
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
