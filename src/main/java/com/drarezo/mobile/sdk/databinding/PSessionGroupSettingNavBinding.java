/*
 * Holds the fifteen views of p_session_group_setting_nav under a ConstraintLayout root. For each
 * of bulletin, coco, file, image and video there is an ImageView, a LinearLayout and a TextView,
 * with IDs prefixed iv_, ll_ and tv_. inflate creates the tree and calls bind, which looks them
 * all up and either returns the holder or throws naming the first absent one. The binding only
 * stores references and sets no listeners or content.
 */
package com.drarezo.mobile.sdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.drarezo.mobile.sdk.R;

public final class PSessionGroupSettingNavBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * The ImageView, LinearLayout and TextView fields each follow the same entry order: bulletin,
   * coco, file, image, video.
   */
  @NonNull
  public final ImageView ivBulletin;

  @NonNull
  public final ImageView ivCoco;

  @NonNull
  public final ImageView ivFile;

  @NonNull
  public final ImageView ivImage;

  @NonNull
  public final ImageView ivVideo;

  @NonNull
  public final LinearLayout llBulletin;

  @NonNull
  public final LinearLayout llCoco;

  @NonNull
  public final LinearLayout llFile;

  @NonNull
  public final LinearLayout llImage;

  @NonNull
  public final LinearLayout llVideo;

  @NonNull
  public final TextView tvBulletin;

  @NonNull
  public final TextView tvCoco;

  @NonNull
  public final TextView tvFile;

  @NonNull
  public final TextView tvImage;

  @NonNull
  public final TextView tvVideo;

  /**
   * The constructor takes fifteen arguments in three groups of five with the same type inside each
   * group. Swapping two arguments within a group still compiles but binds the wrong view, so the
   * order must match the call in bind.
   */
  private PSessionGroupSettingNavBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView ivBulletin, @NonNull ImageView ivCoco, @NonNull ImageView ivFile,
      @NonNull ImageView ivImage, @NonNull ImageView ivVideo, @NonNull LinearLayout llBulletin,
      @NonNull LinearLayout llCoco, @NonNull LinearLayout llFile, @NonNull LinearLayout llImage,
      @NonNull LinearLayout llVideo, @NonNull TextView tvBulletin, @NonNull TextView tvCoco,
      @NonNull TextView tvFile, @NonNull TextView tvImage, @NonNull TextView tvVideo) {
    this.rootView = rootView;
    this.ivBulletin = ivBulletin;
    this.ivCoco = ivCoco;
    this.ivFile = ivFile;
    this.ivImage = ivImage;
    this.ivVideo = ivVideo;
    this.llBulletin = llBulletin;
    this.llCoco = llCoco;
    this.llFile = llFile;
    this.llImage = llImage;
    this.llVideo = llVideo;
    this.tvBulletin = tvBulletin;
    this.tvCoco = tvCoco;
    this.tvFile = tvFile;
    this.tvImage = tvImage;
    this.tvVideo = tvVideo;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PSessionGroupSettingNavBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent and no attach, so the caller must add getRoot() to a container itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PSessionGroupSettingNavBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The tree is never attached here, and a manual addView follows, so attachToParent true
    // requires a non-null parent or NullPointerException is thrown.
    View root = inflater.inflate(R.layout.p_session_group_setting_nav, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PSessionGroupSettingNavBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in a fixed order: all five ImageViews, then the LinearLayouts, then the
    // TextViews. id is set before each lookup, so after a break it names the failed one. Example:
    // if ll_coco and tv_file are both missing, the five iv_ lookups and ll_bulletin succeed, the
    // break at ll_coco leaves id equal to R.id.ll_coco, and tv_file is never checked.
    missingId: {
      id = R.id.iv_bulletin;
      ImageView ivBulletin = rootView.findViewById(id);
      if (ivBulletin == null) {
        break missingId;
      }

      id = R.id.iv_coco;
      ImageView ivCoco = rootView.findViewById(id);
      if (ivCoco == null) {
        break missingId;
      }

      id = R.id.iv_file;
      ImageView ivFile = rootView.findViewById(id);
      if (ivFile == null) {
        break missingId;
      }

      id = R.id.iv_image;
      ImageView ivImage = rootView.findViewById(id);
      if (ivImage == null) {
        break missingId;
      }

      id = R.id.iv_video;
      ImageView ivVideo = rootView.findViewById(id);
      if (ivVideo == null) {
        break missingId;
      }

      // Reached only after all five ImageViews were found.
      id = R.id.ll_bulletin;
      LinearLayout llBulletin = rootView.findViewById(id);
      if (llBulletin == null) {
        break missingId;
      }

      id = R.id.ll_coco;
      LinearLayout llCoco = rootView.findViewById(id);
      if (llCoco == null) {
        break missingId;
      }

      id = R.id.ll_file;
      LinearLayout llFile = rootView.findViewById(id);
      if (llFile == null) {
        break missingId;
      }

      id = R.id.ll_image;
      LinearLayout llImage = rootView.findViewById(id);
      if (llImage == null) {
        break missingId;
      }

      id = R.id.ll_video;
      LinearLayout llVideo = rootView.findViewById(id);
      if (llVideo == null) {
        break missingId;
      }

      // The TextViews are checked last, so reaching this point means the ten views above all
      // exist.
      id = R.id.tv_bulletin;
      TextView tvBulletin = rootView.findViewById(id);
      if (tvBulletin == null) {
        break missingId;
      }

      id = R.id.tv_coco;
      TextView tvCoco = rootView.findViewById(id);
      if (tvCoco == null) {
        break missingId;
      }

      id = R.id.tv_file;
      TextView tvFile = rootView.findViewById(id);
      if (tvFile == null) {
        break missingId;
      }

      id = R.id.tv_image;
      TextView tvImage = rootView.findViewById(id);
      if (tvImage == null) {
        break missingId;
      }

      id = R.id.tv_video;
      TextView tvVideo = rootView.findViewById(id);
      if (tvVideo == null) {
        break missingId;
      }

      // The root cast throws ClassCastException if the root is not a ConstraintLayout. The
      // arguments follow the grouped iv, ll, tv order the constructor expects.
      return new PSessionGroupSettingNavBinding((ConstraintLayout) rootView, ivBulletin, ivCoco,
          ivFile, ivImage, ivVideo, llBulletin, llCoco, llFile, llImage, llVideo, tvBulletin, tvCoco,
          tvFile, tvImage, tvVideo);
    }
    // The message carries the package:id/entry name of the first missing view, such as one ending
    // in id/ll_coco in the example above.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
