/*
 * Binds the font-scale settings layout to typed fields, so callers reach its cards, images,
 * labels, scroll view and SetFontScaleView without doing their own lookups. Both inflate methods
 * end in bind, and a caller holding an already inflated root can call bind directly. bind looks up
 * every required child by id and either builds the binding or throws, naming the first id it could
 * not find. All fields are final and set once in the private constructor, so a binding always
 * reflects the one view tree it was built from.
 */
package com.drarezo.mobile.sdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;

import com.drarezo.mobile.sdk.R;
import com.branoro.widget.SetFontScaleView;

public final class ActivitySettingFontScaleBinding implements ViewBinding {
  /**
   * The view handed to bind, kept as the layout's root; it is cast to LinearLayout only after
   * every child lookup has succeeded.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CardView card1;

  @NonNull
  public final CardView card2;

  @NonNull
  public final CardView card3;

  @NonNull
  public final ImageView iv1;

  @NonNull
  public final ImageView iv2;

  @NonNull
  public final ImageView iv3;

  @NonNull
  public final LinearLayout layoutBottom;

  @NonNull
  public final CardView layoutIv1;

  @NonNull
  public final CardView layoutIv2;

  @NonNull
  public final CardView layoutIv3;

  @NonNull
  public final ScrollView scrollView;

  /**
   * Looked up like the other children; findViewById's generic result is cast to SetFontScaleView
   * when assigned, so a view of another type under this id throws ClassCastException instead of
   * being reported as missing.
   */
  @NonNull
  public final SetFontScaleView setFontScaleView;

  @NonNull
  public final TextView tv1;

  @NonNull
  public final TextView tv2;

  @NonNull
  public final TextView tv3;

  @NonNull
  public final TextView tvBig;

  @NonNull
  public final TextView tvMore;

  @NonNull
  public final TextView tvNormal;

  @NonNull
  public final TextView tvSuper;

  /**
   * Private, so instances come only from bind, after all nineteen lookups have returned non-null
   * views.
   */
  private ActivitySettingFontScaleBinding(@NonNull LinearLayout rootView, @NonNull CardView card1,
      @NonNull CardView card2, @NonNull CardView card3, @NonNull ImageView iv1,
      @NonNull ImageView iv2, @NonNull ImageView iv3, @NonNull LinearLayout layoutBottom,
      @NonNull CardView layoutIv1, @NonNull CardView layoutIv2, @NonNull CardView layoutIv3,
      @NonNull ScrollView scrollView, @NonNull SetFontScaleView setFontScaleView,
      @NonNull TextView tv1, @NonNull TextView tv2, @NonNull TextView tv3, @NonNull TextView tvBig,
      @NonNull TextView tvMore, @NonNull TextView tvNormal, @NonNull TextView tvSuper) {
    this.rootView = rootView;
    this.card1 = card1;
    this.card2 = card2;
    this.card3 = card3;
    this.iv1 = iv1;
    this.iv2 = iv2;
    this.iv3 = iv3;
    this.layoutBottom = layoutBottom;
    this.layoutIv1 = layoutIv1;
    this.layoutIv2 = layoutIv2;
    this.layoutIv3 = layoutIv3;
    this.scrollView = scrollView;
    this.setFontScaleView = setFontScaleView;
    this.tv1 = tv1;
    this.tv2 = tv2;
    this.tv3 = tv3;
    this.tvBig = tvBig;
    this.tvMore = tvMore;
    this.tvNormal = tvNormal;
    this.tvSuper = tvSuper;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    // Returns the same root that bind received, unchanged, as the ViewBinding contract expects.
    return rootView;
  }

  @NonNull
  public static ActivitySettingFontScaleBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent the root gets no layout params from a container; attaching it is left to the
    // caller.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySettingFontScaleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing attachToRoot false still lets a non-null parent supply layout params, and it makes
    // inflate return the layout's own root rather than the parent, which is what bind must
    // receive.
    View root = inflater.inflate(R.layout.activity_setting_font_scale, parent, false);
    if (attachToParent) {
      // Precondition: attachToParent true needs a non-null parent, otherwise this call throws
      // NullPointerException.
      parent.addView(root);
    }
    // findViewById searches only the root and its descendants, so the result is the same whether
    // or not the root was attached.
    return bind(root);
  }

  @NonNull
  public static ActivitySettingFontScaleBinding bind(@NonNull View rootView) {
    // On the first missing view, break out with its id still in "id".
    int id;
    // Checks run in a fixed order, card1 first and tv_super last; when several views are missing,
    // only the earliest in this order is reported.
    missingId: {
      id = R.id.card1;
      CardView card1 = rootView.findViewById(id);
      if (card1 == null) {
        break missingId;
      }

      id = R.id.card2;
      CardView card2 = rootView.findViewById(id);
      if (card2 == null) {
        break missingId;
      }

      id = R.id.card3;
      CardView card3 = rootView.findViewById(id);
      if (card3 == null) {
        break missingId;
      }

      id = R.id.iv1;
      ImageView iv1 = rootView.findViewById(id);
      if (iv1 == null) {
        break missingId;
      }

      id = R.id.iv2;
      ImageView iv2 = rootView.findViewById(id);
      if (iv2 == null) {
        break missingId;
      }

      id = R.id.iv3;
      ImageView iv3 = rootView.findViewById(id);
      if (iv3 == null) {
        break missingId;
      }

      id = R.id.layout_bottom;
      LinearLayout layoutBottom = rootView.findViewById(id);
      if (layoutBottom == null) {
        break missingId;
      }

      id = R.id.layout_iv1;
      CardView layoutIv1 = rootView.findViewById(id);
      if (layoutIv1 == null) {
        break missingId;
      }

      id = R.id.layout_iv2;
      CardView layoutIv2 = rootView.findViewById(id);
      if (layoutIv2 == null) {
        break missingId;
      }

      id = R.id.layout_iv3;
      CardView layoutIv3 = rootView.findViewById(id);
      if (layoutIv3 == null) {
        break missingId;
      }

      id = R.id.scroll_view;
      ScrollView scrollView = rootView.findViewById(id);
      if (scrollView == null) {
        break missingId;
      }

      id = R.id.set_font_scale_view;
      SetFontScaleView setFontScaleView = rootView.findViewById(id);
      if (setFontScaleView == null) {
        break missingId;
      }

      id = R.id.tv1;
      TextView tv1 = rootView.findViewById(id);
      if (tv1 == null) {
        break missingId;
      }

      id = R.id.tv2;
      TextView tv2 = rootView.findViewById(id);
      if (tv2 == null) {
        break missingId;
      }

      id = R.id.tv3;
      TextView tv3 = rootView.findViewById(id);
      if (tv3 == null) {
        break missingId;
      }

      id = R.id.tv_big;
      TextView tvBig = rootView.findViewById(id);
      if (tvBig == null) {
        break missingId;
      }

      id = R.id.tv_more;
      TextView tvMore = rootView.findViewById(id);
      if (tvMore == null) {
        break missingId;
      }

      id = R.id.tv_normal;
      TextView tvNormal = rootView.findViewById(id);
      if (tvNormal == null) {
        break missingId;
      }

      id = R.id.tv_super;
      TextView tvSuper = rootView.findViewById(id);
      if (tvSuper == null) {
        break missingId;
      }

      // Reached only when every lookup succeeded; the root cast throws ClassCastException if the
      // layout's root is not a LinearLayout.
      return new ActivitySettingFontScaleBinding((LinearLayout) rootView, card1, card2, card3, iv1,
          iv2, iv3, layoutBottom, layoutIv1, layoutIv2, layoutIv3, scrollView, setFontScaleView,
          tv1, tv2, tv3, tvBig, tvMore, tvNormal, tvSuper);
    }
    // Example: if card1 and card2 are found but card3 is not, id still holds R.id.card3 here, and
    // getResourceName yields a name of the form package:id/card3 for the message.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing instead of returning null means callers of the @NonNull bind never get a partly
    // filled binding.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
