/*
 * Gives typed access to the fragment_photo_scroll layout, whose root is a LinearLayout holding a
 * photo RecyclerView, a preview bar with its own checkbox, a count text and a send button. inflate
 * builds the tree and always routes through bind, which is also usable alone on an existing tree.
 * bind checks ten required ids in the same order as the fields and fails fast on the first missing
 * one. The holder keeps references only, so anything shown in these views lives in the views
 * themselves, not here.
 */
package com.drarezo.mobile.sdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.drarezo.mobile.sdk.R;
import com.drarezo.widget.McButton;
import com.drarezo.widget.McCheckBox;

public final class FragmentPhotoScrollBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView cancelBtn;

  @NonNull
  public final CheckBox checkbox;

  @NonNull
  public final TextView noPictures;

  @NonNull
  public final TextView openGallery;

  @NonNull
  public final TextView pSessionImageEdit;

  @NonNull
  public final RecyclerView photoRecyclerView;

  @NonNull
  public final ConstraintLayout previewBar;

  /**
   * McCheckBox and McButton are project widget types rather than platform ones; the layout
   * elements must be of these classes or the typed lookups fail.
   */
  @NonNull
  public final McCheckBox previewCheckbox;

  @NonNull
  public final TextView previewNumberTv;

  @NonNull
  public final McButton sendPhoto;

  private FragmentPhotoScrollBinding(@NonNull LinearLayout rootView, @NonNull TextView cancelBtn,
      @NonNull CheckBox checkbox, @NonNull TextView noPictures, @NonNull TextView openGallery,
      @NonNull TextView pSessionImageEdit, @NonNull RecyclerView photoRecyclerView,
      @NonNull ConstraintLayout previewBar, @NonNull McCheckBox previewCheckbox,
      @NonNull TextView previewNumberTv, @NonNull McButton sendPhoto) {
    this.rootView = rootView;
    this.cancelBtn = cancelBtn;
    this.checkbox = checkbox;
    this.noPictures = noPictures;
    this.openGallery = openGallery;
    this.pSessionImageEdit = pSessionImageEdit;
    this.photoRecyclerView = photoRecyclerView;
    this.previewBar = previewBar;
    this.previewCheckbox = previewCheckbox;
    this.previewNumberTv = previewNumberTv;
    this.sendPhoto = sendPhoto;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentPhotoScrollBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and attachToParent false, so the result is a detached tree.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentPhotoScrollBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The third argument is always false; attaching is done only through the explicit addView
    // below, which needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_photo_scroll, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentPhotoScrollBinding bind(@NonNull View rootView) {
    int id;
    // Example: if cancel_btn is present but checkbox is absent, the second lookup returns null, id
    // still holds R.id.checkbox at the break, and the error names checkbox while the remaining
    // eight ids are never looked up.
    missingId: {
      id = R.id.cancel_btn;
      TextView cancelBtn = rootView.findViewById(id);
      if (cancelBtn == null) {
        break missingId;
      }

      id = R.id.checkbox;
      CheckBox checkbox = rootView.findViewById(id);
      if (checkbox == null) {
        break missingId;
      }

      id = R.id.no_pictures;
      TextView noPictures = rootView.findViewById(id);
      if (noPictures == null) {
        break missingId;
      }

      id = R.id.open_gallery;
      TextView openGallery = rootView.findViewById(id);
      if (openGallery == null) {
        break missingId;
      }

      id = R.id.p_session_image_edit;
      TextView pSessionImageEdit = rootView.findViewById(id);
      if (pSessionImageEdit == null) {
        break missingId;
      }

      id = R.id.photo_recycler_view;
      RecyclerView photoRecyclerView = rootView.findViewById(id);
      if (photoRecyclerView == null) {
        break missingId;
      }

      id = R.id.preview_bar;
      ConstraintLayout previewBar = rootView.findViewById(id);
      if (previewBar == null) {
        break missingId;
      }

      id = R.id.preview_checkbox;
      McCheckBox previewCheckbox = rootView.findViewById(id);
      if (previewCheckbox == null) {
        break missingId;
      }

      id = R.id.preview_number_tv;
      TextView previewNumberTv = rootView.findViewById(id);
      if (previewNumberTv == null) {
        break missingId;
      }

      id = R.id.send_photo;
      McButton sendPhoto = rootView.findViewById(id);
      if (sendPhoto == null) {
        break missingId;
      }

      // Reached only when all ten lookups returned non-null views; the cast requires a
      // LinearLayout root and throws ClassCastException for any other type.
      return new FragmentPhotoScrollBinding((LinearLayout) rootView, cancelBtn, checkbox,
          noPictures, openGallery, pSessionImageEdit, photoRecyclerView, previewBar,
          previewCheckbox, previewNumberTv, sendPhoto);
    }
    // getResourceName maps the failing id to its full resource name so the exception says which
    // view the layout lacks.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
