/*
 * Binds the fragment_multi_language_lay layout, a LinearLayout root holding a plain divider view,
 * a RecyclerView and two TextViews. inflate creates the tree detached and optionally attaches it,
 * then bind looks up line, recycler, title and tv_cancel in that order. The first missing ID stops
 * binding and is named in a NullPointerException.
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

public final class FragmentMultiLanguageLayBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Kept as a plain View, so bind applies no cast and accepts any view type under this ID.
   */
  @NonNull
  public final View line;

  @NonNull
  public final RecyclerView recycler;

  @NonNull
  public final TextView title;

  @NonNull
  public final TextView tvCancel;

  private FragmentMultiLanguageLayBinding(@NonNull LinearLayout rootView, @NonNull View line,
      @NonNull RecyclerView recycler, @NonNull TextView title, @NonNull TextView tvCancel) {
    this.rootView = rootView;
    this.line = line;
    this.recycler = recycler;
    this.title = title;
    this.tvCancel = tvCancel;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentMultiLanguageLayBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentMultiLanguageLayBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Detached inflation makes the returned view the layout root, the one bind searches and casts.
    View root = inflater.inflate(R.layout.fragment_multi_language_lay, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentMultiLanguageLayBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The lookup order determines which ID is reported when several are missing; line is checked
      // first.
      id = R.id.line;
      View line = rootView.findViewById(id);
      if (line == null) {
        break missingId;
      }

      id = R.id.recycler;
      RecyclerView recycler = (RecyclerView) rootView.findViewById(id);
      if (recycler == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = (TextView) rootView.findViewById(id);
      if (title == null) {
        break missingId;
      }

      id = R.id.tv_cancel;
      TextView tvCancel = (TextView) rootView.findViewById(id);
      if (tvCancel == null) {
        break missingId;
      }

      return new FragmentMultiLanguageLayBinding((LinearLayout) rootView, line, recycler, title,
          tvCancel);
    }
    // Reports the ID held when the block broke out; reaching here means one of the four lookups
    // returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
