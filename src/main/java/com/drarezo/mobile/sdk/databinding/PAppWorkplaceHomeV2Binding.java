/*
 * Wraps the layout p_app_workplace_home_v2 in an object with six typed references. Five are views
 * found by id, and fragmentApp is the root itself. inflate creates the tree and passes it to bind,
 * which checks each id in a fixed order and builds the instance only when all are present.
 * Otherwise it throws with the name of the first missing id.
 */
package com.drarezo.mobile.sdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.drarezo.mobile.sdk.R;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

public final class PAppWorkplaceHomeV2Binding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppCompatImageButton btnMore;

  @NonNull
  public final RecyclerView cardList;

  @NonNull
  public final RelativeLayout cateTitle;

  /**
   * The same object as rootView: bind assigns the cast root here instead of searching for it.
   */
  @NonNull
  public final LinearLayout fragmentApp;

  @NonNull
  public final SmartRefreshLayout pullRefreshLayout;

  @NonNull
  public final TextView title;

  private PAppWorkplaceHomeV2Binding(@NonNull LinearLayout rootView,
      @NonNull AppCompatImageButton btnMore, @NonNull RecyclerView cardList,
      @NonNull RelativeLayout cateTitle, @NonNull LinearLayout fragmentApp,
      @NonNull SmartRefreshLayout pullRefreshLayout, @NonNull TextView title) {
    this.rootView = rootView;
    this.btnMore = btnMore;
    this.cardList = cardList;
    this.cateTitle = cateTitle;
    this.fragmentApp = fragmentApp;
    this.pullRefreshLayout = pullRefreshLayout;
    this.title = title;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PAppWorkplaceHomeV2Binding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the caller must attach getRoot() to a container on its own.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PAppWorkplaceHomeV2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only shapes the root's layout params, and addView does the attaching. A true flag
    // with a null parent throws there.
    View root = inflater.inflate(R.layout.p_app_workplace_home_v2, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PAppWorkplaceHomeV2Binding bind(@NonNull View rootView) {
    // Each lookup keeps its id so the first missing view can be reported.
    int id;
    // A missing view breaks out with id naming it. For example, if card_list is absent, btn_more
    // succeeds, id stays at card_list, and cate_title, pull_refresh_layout and title are never
    // searched.
    missingId: {
      id = R.id.btn_more;
      AppCompatImageButton btnMore = rootView.findViewById(id);
      if (btnMore == null) {
        break missingId;
      }

      id = R.id.card_list;
      RecyclerView cardList = rootView.findViewById(id);
      if (cardList == null) {
        break missingId;
      }

      id = R.id.cate_title;
      RelativeLayout cateTitle = rootView.findViewById(id);
      if (cateTitle == null) {
        break missingId;
      }

      // A root that is not a LinearLayout fails here with ClassCastException, before
      // pull_refresh_layout is looked up.
      LinearLayout fragmentApp = (LinearLayout) rootView;

      id = R.id.pull_refresh_layout;
      SmartRefreshLayout pullRefreshLayout = rootView.findViewById(id);
      if (pullRefreshLayout == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = rootView.findViewById(id);
      if (title == null) {
        break missingId;
      }

      return new PAppWorkplaceHomeV2Binding((LinearLayout) rootView, btnMore, cardList, cateTitle,
          fragmentApp, pullRefreshLayout, title);
    }
    // Converts the stored id to its resource name so the error names the absent view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
