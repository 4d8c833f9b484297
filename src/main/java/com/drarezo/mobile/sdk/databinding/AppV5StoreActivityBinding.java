/*
 * Binds the app_v5_store_activity layout, a LinearLayout root holding two RecyclerViews, allList
 * and favList, and two TextViews, cancel and ok. inflate creates the tree unattached, optionally
 * attaches it to parent, and passes it to bind. bind resolves the four ids and either returns the
 * binding or throws, naming the first id it could not find.
 */
package com.drarezo.mobile.sdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.drarezo.mobile.sdk.R;

public final class AppV5StoreActivityBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RecyclerView allList;

  @NonNull
  public final TextView cancel;

  @NonNull
  public final RecyclerView favList;

  @NonNull
  public final TextView ok;

  private AppV5StoreActivityBinding(@NonNull LinearLayout rootView, @NonNull RecyclerView allList,
      @NonNull TextView cancel, @NonNull RecyclerView favList, @NonNull TextView ok) {
    this.rootView = rootView;
    this.allList = allList;
    this.cancel = cancel;
    this.favList = favList;
    this.ok = ok;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AppV5StoreActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AppV5StoreActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The false argument makes the inflater return the layout root itself; parent is then used
    // only by the explicit addView, which needs it non-null.
    View root = inflater.inflate(R.layout.app_v5_store_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AppV5StoreActivityBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the first missing view can be reported.
    int id;
    // Lookups follow the field order allList, cancel, favList, ok; each assigns id before
    // searching so the failure path knows which one broke out.
    missingId: {
      id = R.id.all_list;
      RecyclerView allList = rootView.findViewById(id);
      if (allList == null) {
        break missingId;
      }

      id = R.id.cancel;
      TextView cancel = rootView.findViewById(id);
      if (cancel == null) {
        break missingId;
      }

      id = R.id.fav_list;
      RecyclerView favList = rootView.findViewById(id);
      if (favList == null) {
        break missingId;
      }

      id = R.id.ok;
      TextView ok = rootView.findViewById(id);
      if (ok == null) {
        break missingId;
      }

      return new AppV5StoreActivityBinding((LinearLayout) rootView, allList, cancel, favList, ok);
    }
    // getResourceName turns the stored int id back into its full package:type/entry name for the
    // exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
