/*
 * Holds typed references to the p_app_fragment_workplace_v5 layout, a LinearLayout root with four
 * bound children. Those children are a more button, a SwipeRefreshLayout, a CardScaffold and a
 * title TextView. Both inflate overloads load the layout detached, attach it with addView if
 * asked, and call bind. bind resolves the four ids in order and builds the binding only when all
 * are found. Otherwise it throws, naming the first missing id.
 */
package com.drarezo.mobile.sdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;

import com.drarezo.app.card.CardScaffold;
import com.drarezo.mobile.sdk.R;

public final class PAppFragmentWorkplaceV5Binding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppCompatImageButton btnMore;

  @NonNull
  public final SwipeRefreshLayout refreshLayout;

  @NonNull
  public final CardScaffold scaffold;

  @NonNull
  public final TextView title;

  private PAppFragmentWorkplaceV5Binding(@NonNull LinearLayout rootView,
      @NonNull AppCompatImageButton btnMore, @NonNull SwipeRefreshLayout refreshLayout,
      @NonNull CardScaffold scaffold, @NonNull TextView title) {
    this.rootView = rootView;
    this.btnMore = btnMore;
    this.refreshLayout = refreshLayout;
    this.scaffold = scaffold;
    this.title = title;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PAppFragmentWorkplaceV5Binding inflate(@NonNull LayoutInflater inflater) {
    // Null parent, no attaching: the returned tree is detached and gets no parent-made layout
    // params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PAppFragmentWorkplaceV5Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false makes inflate return the new root and not the parent,
    // while the parent still supplies layout params. Attaching is done with addView, which throws
    // NullPointerException when attachToParent is true and parent is null.
    View root = inflater.inflate(R.layout.p_app_fragment_workplace_v5, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PAppFragmentWorkplaceV5Binding bind(@NonNull View rootView) {
    // On the first missing view, break out with its id to report it.
    int id;
    missingId: {
      // Lookups follow field order, and only the first failure is reported. For example, with both
      // scaffold and title absent, the message names scaffold.
      id = R.id.btn_more;
      AppCompatImageButton btnMore = (AppCompatImageButton) rootView.findViewById(id);
      if (btnMore == null) {
        break missingId;
      }

      id = R.id.refresh_layout;
      SwipeRefreshLayout refreshLayout = (SwipeRefreshLayout) rootView.findViewById(id);
      if (refreshLayout == null) {
        break missingId;
      }

      id = R.id.scaffold;
      CardScaffold scaffold = (CardScaffold) rootView.findViewById(id);
      if (scaffold == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = (TextView) rootView.findViewById(id);
      if (title == null) {
        break missingId;
      }

      // The root is cast to LinearLayout only after all four lookups succeed; another root type
      // throws ClassCastException.
      return new PAppFragmentWorkplaceV5Binding((LinearLayout) rootView, btnMore, refreshLayout,
          scaffold, title);
    }
    // Only a break leads here, so id is the first id not found, and getResourceName gives its full
    // resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
