/*
 * Wraps the view_screenshot_show layout so callers get its child views as typed final fields
 * instead of looking each one up. Both inflate overloads inflate the layout and end in bind, and
 * an already inflated root can also go straight to bind. bind resolves every required child by ID
 * in a fixed order and builds the binding only when all are present. Otherwise it throws, naming
 * the first ID it could not find, so a binding that exists always has every field set.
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
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;

import com.drarezo.mobile.sdk.R;

public final class ViewScreenshotShowBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final AppCompatImageView closeBtn;

  @NonNull
  public final AppCompatImageView screenPic;

  @NonNull
  public final RelativeLayout screenshotLayout;

  @NonNull
  public final LinearLayout screenshotLl;

  @NonNull
  public final TextView transferMission;

  @NonNull
  public final View transferMissionView;

  @NonNull
  public final TextView transferTv;

  @NonNull
  public final TextView uploadErrorTv;

  @NonNull
  public final View uploadErrorView;

  private ViewScreenshotShowBinding(@NonNull RelativeLayout rootView,
      @NonNull AppCompatImageView closeBtn, @NonNull AppCompatImageView screenPic,
      @NonNull RelativeLayout screenshotLayout, @NonNull LinearLayout screenshotLl,
      @NonNull TextView transferMission, @NonNull View transferMissionView,
      @NonNull TextView transferTv, @NonNull TextView uploadErrorTv,
      @NonNull View uploadErrorView) {
    this.rootView = rootView;
    this.closeBtn = closeBtn;
    this.screenPic = screenPic;
    this.screenshotLayout = screenshotLayout;
    this.screenshotLl = screenshotLl;
    this.transferMission = transferMission;
    this.transferMissionView = transferMissionView;
    this.transferTv = transferTv;
    this.uploadErrorTv = uploadErrorTv;
    this.uploadErrorView = uploadErrorView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewScreenshotShowBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewScreenshotShowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed with attachToRoot false so the inflater can size the root with the
    // parent's layout params, while attaching stays under the flag below. When attachToParent is
    // true, parent must be non-null or addView throws NullPointerException.
    View root = inflater.inflate(R.layout.view_screenshot_show, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewScreenshotShowBinding bind(@NonNull View rootView) {
    // Leaves the block with the ID of the first missing view.
    int id;
    // Any null lookup breaks to the throw with id still holding the ID that failed. For example,
    // if close_btn is found but screen_pic is not, the message names screen_pic and the later
    // views are never looked up.
    missingId: {
      id = R.id.close_btn;
      AppCompatImageView closeBtn = rootView.findViewById(id);
      if (closeBtn == null) {
        break missingId;
      }

      id = R.id.screen_pic;
      AppCompatImageView screenPic = rootView.findViewById(id);
      if (screenPic == null) {
        break missingId;
      }

      // There is no lookup here because the root itself serves as screenshotLayout. A root that is
      // not a RelativeLayout therefore fails with ClassCastException rather than the missing-view
      // error.
      RelativeLayout screenshotLayout = (RelativeLayout) rootView;

      id = R.id.screenshot_ll;
      LinearLayout screenshotLl = rootView.findViewById(id);
      if (screenshotLl == null) {
        break missingId;
      }

      id = R.id.transfer_mission;
      TextView transferMission = rootView.findViewById(id);
      if (transferMission == null) {
        break missingId;
      }

      id = R.id.transfer_mission_view;
      View transferMissionView = rootView.findViewById(id);
      if (transferMissionView == null) {
        break missingId;
      }

      id = R.id.transfer_tv;
      TextView transferTv = rootView.findViewById(id);
      if (transferTv == null) {
        break missingId;
      }

      id = R.id.upload_error_tv;
      TextView uploadErrorTv = rootView.findViewById(id);
      if (uploadErrorTv == null) {
        break missingId;
      }

      id = R.id.upload_error_view;
      View uploadErrorView = rootView.findViewById(id);
      if (uploadErrorView == null) {
        break missingId;
      }

      return new ViewScreenshotShowBinding((RelativeLayout) rootView, closeBtn, screenPic,
          screenshotLayout, screenshotLl, transferMission, transferMissionView, transferTv,
          uploadErrorTv, uploadErrorView);
    }
    // getResourceName turns the numeric ID into a name of the form package:type/entry, so the
    // message ends in something like id/screen_pic.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
