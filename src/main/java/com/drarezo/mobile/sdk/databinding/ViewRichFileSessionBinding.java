/*
 * Binds the view_rich_file_session layout: a RelativeLayout root holding an ImageView file_image
 * and the TextViews file_name, file_size and file_state. inflate builds the tree and passes its
 * root to bind. bind looks up each child once, stores it in a final field and throws if any is
 * absent, so a returned object never has a null field.
 */
package com.drarezo.mobile.sdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.drarezo.mobile.sdk.R;

public final class ViewRichFileSessionBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView fileImage;

  /**
   * This is not a separate child. bind fills it with the root itself, so fileLayout and getRoot()
   * return the same object.
   */
  @NonNull
  public final RelativeLayout fileLayout;

  @NonNull
  public final TextView fileName;

  @NonNull
  public final TextView fileSize;

  @NonNull
  public final TextView fileState;

  private ViewRichFileSessionBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView fileImage, @NonNull RelativeLayout fileLayout, @NonNull TextView fileName,
      @NonNull TextView fileSize, @NonNull TextView fileState) {
    this.rootView = rootView;
    this.fileImage = fileImage;
    this.fileLayout = fileLayout;
    this.fileName = fileName;
    this.fileSize = fileSize;
    this.fileState = fileState;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewRichFileSessionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewRichFileSessionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching, so parent only supplies layout parameters. attachToParent true
    // then calls addView, which needs a non-null parent.
    View root = inflater.inflate(R.layout.view_rich_file_session, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewRichFileSessionBinding bind(@NonNull View rootView) {
    // On a missing view, breaks out with its id left in "id".
    int id;
    // Checks run file_image, file_name, file_size, file_state. The first null breaks out with that
    // id still in id, so only one missing view is named even when several are absent.
    missingId: {
      id = R.id.file_image;
      ImageView fileImage = (ImageView) rootView.findViewById(id);
      if (fileImage == null) {
        break missingId;
      }

      // The root is reused, so there is no lookup and id is not updated. A root that is not a
      // RelativeLayout throws ClassCastException at this cast.
      RelativeLayout fileLayout = (RelativeLayout) rootView;

      id = R.id.file_name;
      TextView fileName = (TextView) rootView.findViewById(id);
      if (fileName == null) {
        break missingId;
      }

      id = R.id.file_size;
      TextView fileSize = (TextView) rootView.findViewById(id);
      if (fileSize == null) {
        break missingId;
      }

      id = R.id.file_state;
      TextView fileState = (TextView) rootView.findViewById(id);
      if (fileState == null) {
        break missingId;
      }

      return new ViewRichFileSessionBinding((RelativeLayout) rootView, fileImage, fileLayout,
          fileName, fileSize, fileState);
    }
    // Reports the first missing view by resource name, for example one ending in id/file_size.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
