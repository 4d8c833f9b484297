/*
 * Wraps the activity_message_state layout, whose root is a ScrollView. It exposes two custom grid
 * views, each paired with a header text view, as typed final fields. inflate builds the tree and
 * passes it to bind. bind looks up the four views in declaration order (read_grid, readed_header,
 * unread_grid, unread_header) and throws with the resource name of the first one missing, so a
 * returned binding never holds a null field.
 */
package com.drarezo.mobile.sdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.drarezo.mobile.sdk.R;
import com.branoro.widget.MideaGridView;

public final class ActivityMessageStateBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final MideaGridView readGrid;

  @NonNull
  public final TextView readedHeader;

  @NonNull
  public final MideaGridView unreadGrid;

  @NonNull
  public final TextView unreadHeader;

  private ActivityMessageStateBinding(@NonNull ScrollView rootView, @NonNull MideaGridView readGrid,
      @NonNull TextView readedHeader, @NonNull MideaGridView unreadGrid,
      @NonNull TextView unreadHeader) {
    this.rootView = rootView;
    this.readGrid = readGrid;
    this.readedHeader = readedHeader;
    this.unreadGrid = unreadGrid;
    this.unreadHeader = unreadHeader;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMessageStateBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no container-derived layout params and stays
    // detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMessageStateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false lets parent only supply layout params; the addView call below attaches the root when
    // attachToParent is true, and then parent must not be null.
    View root = inflater.inflate(R.layout.activity_message_state, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMessageStateBinding bind(@NonNull View rootView) {
    int id;
    // id is updated before each lookup, so breaking out carries the failing id to the exception
    // code after this block.
    missingId: {
      // Example: if unread_grid is absent, read_grid and readed_header succeed, id becomes
      // R.id.unread_grid and the lookup returns null. The break skips the constructor, and the
      // message names unread_grid.
      id = R.id.read_grid;
      MideaGridView readGrid = rootView.findViewById(id);
      if (readGrid == null) {
        break missingId;
      }

      id = R.id.readed_header;
      TextView readedHeader = rootView.findViewById(id);
      if (readedHeader == null) {
        break missingId;
      }

      id = R.id.unread_grid;
      MideaGridView unreadGrid = rootView.findViewById(id);
      if (unreadGrid == null) {
        break missingId;
      }

      id = R.id.unread_header;
      TextView unreadHeader = rootView.findViewById(id);
      if (unreadHeader == null) {
        break missingId;
      }

      // The cast throws ClassCastException when the root is not a ScrollView, even though all four
      // lookups succeeded.
      return new ActivityMessageStateBinding((ScrollView) rootView, readGrid, readedHeader,
          unreadGrid, unreadHeader);
    }
    // getResourceName converts the failing numeric id into its package:id/entry name for the
    // exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
