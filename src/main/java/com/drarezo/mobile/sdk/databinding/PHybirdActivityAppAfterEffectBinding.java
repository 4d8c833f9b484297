/*
 * Binds thirteen views of the p_hybird_activity_app_after_effect layout, whose root is a
 * LinearLayout: action controls, a DrawView, two image views, a RelativeLayout container, five
 * RadioButtons and a RadioGroup. inflate creates a separate root, adds it to the parent only when
 * asked, and then binds that root. bind looks each id up in field order, stops at the first that
 * is missing and reports it, and builds the binding only when all thirteen are found, casting the
 * root to LinearLayout at that point.
 */
package com.drarezo.mobile.sdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.drarezo.mobile.sdk.R;
import com.branoro.web.camera.widget.sketchpad.DrawView;

public final class PHybirdActivityAppAfterEffectBinding implements ViewBinding {
  /**
   * Typed as LinearLayout so getRoot can return the layout root without a cast.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView actionFinish;

  @NonNull
  public final ImageView actionUndo;

  @NonNull
  public final ImageButton actionbarBack;

  @NonNull
  public final DrawView drawView;

  @NonNull
  public final ImageView ivOriginPic;

  @NonNull
  public final ImageView ivPalettePaint;

  @NonNull
  public final RelativeLayout outCssPaintContainer;

  @NonNull
  public final RadioButton paletteBlue;

  @NonNull
  public final RadioButton paletteGreen;

  @NonNull
  public final RadioButton paletteOrange;

  @NonNull
  public final RadioButton paletteRed;

  @NonNull
  public final RadioButton paletteYellow;

  @NonNull
  public final RadioGroup rgPalette;

  /**
   * Private, so instances come only from bind, which passes it views it has already checked for
   * null.
   */
  private PHybirdActivityAppAfterEffectBinding(@NonNull LinearLayout rootView,
      @NonNull TextView actionFinish, @NonNull ImageView actionUndo,
      @NonNull ImageButton actionbarBack, @NonNull DrawView drawView,
      @NonNull ImageView ivOriginPic, @NonNull ImageView ivPalettePaint,
      @NonNull RelativeLayout outCssPaintContainer, @NonNull RadioButton paletteBlue,
      @NonNull RadioButton paletteGreen, @NonNull RadioButton paletteOrange,
      @NonNull RadioButton paletteRed, @NonNull RadioButton paletteYellow,
      @NonNull RadioGroup rgPalette) {
    this.rootView = rootView;
    this.actionFinish = actionFinish;
    this.actionUndo = actionUndo;
    this.actionbarBack = actionbarBack;
    this.drawView = drawView;
    this.ivOriginPic = ivOriginPic;
    this.ivPalettePaint = ivPalettePaint;
    this.outCssPaintContainer = outCssPaintContainer;
    this.paletteBlue = paletteBlue;
    this.paletteGreen = paletteGreen;
    this.paletteOrange = paletteOrange;
    this.paletteRed = paletteRed;
    this.paletteYellow = paletteYellow;
    this.rgPalette = rgPalette;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PHybirdActivityAppAfterEffectBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attaching, so the caller gets a detached root to place or set
    // as content itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PHybirdActivityAppAfterEffectBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is always told not to attach; parent, when non-null, only provides layout
    // parameters for the new root.
    View root = inflater.inflate(R.layout.p_hybird_activity_app_after_effect, parent, false);
    // Attaching uses parent.addView, so passing true needs a non-null parent; with false, parent
    // may be null.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PHybirdActivityAppAfterEffectBinding bind(@NonNull View rootView) {
    int id;
    // Each null lookup breaks out with id left at that view's id, so a later lookup never
    // overwrites the first failure.
    missingId: {
      // Lookups run in the same order as the fields; a layout missing several of these ids reports
      // only the earliest in this sequence.
      id = R.id.action_finish;
      TextView actionFinish = rootView.findViewById(id);
      if (actionFinish == null) {
        break missingId;
      }

      id = R.id.action_undo;
      ImageView actionUndo = rootView.findViewById(id);
      if (actionUndo == null) {
        break missingId;
      }

      id = R.id.actionbar_back;
      ImageButton actionbarBack = rootView.findViewById(id);
      if (actionbarBack == null) {
        break missingId;
      }

      id = R.id.draw_view;
      // Assigned to DrawView, so a view with this id of another type fails with a
      // ClassCastException, not a missing-view message.
      DrawView drawView = rootView.findViewById(id);
      if (drawView == null) {
        break missingId;
      }

      id = R.id.iv_origin_pic;
      ImageView ivOriginPic = rootView.findViewById(id);
      if (ivOriginPic == null) {
        break missingId;
      }

      id = R.id.iv_palette_paint;
      ImageView ivPalettePaint = rootView.findViewById(id);
      if (ivPalettePaint == null) {
        break missingId;
      }

      id = R.id.out_css_paint_container;
      RelativeLayout outCssPaintContainer = rootView.findViewById(id);
      if (outCssPaintContainer == null) {
        break missingId;
      }

      id = R.id.palette_blue;
      RadioButton paletteBlue = rootView.findViewById(id);
      if (paletteBlue == null) {
        break missingId;
      }

      id = R.id.palette_green;
      RadioButton paletteGreen = rootView.findViewById(id);
      if (paletteGreen == null) {
        break missingId;
      }

      id = R.id.palette_orange;
      RadioButton paletteOrange = rootView.findViewById(id);
      if (paletteOrange == null) {
        break missingId;
      }

      // Example: if palette_red and rg_palette are both absent, the break happens here with id
      // equal to R.id.palette_red, and that is the only name in the message.
      id = R.id.palette_red;
      RadioButton paletteRed = rootView.findViewById(id);
      if (paletteRed == null) {
        break missingId;
      }

      id = R.id.palette_yellow;
      RadioButton paletteYellow = rootView.findViewById(id);
      if (paletteYellow == null) {
        break missingId;
      }

      // This is the last lookup; passing it means all thirteen children were found.
      id = R.id.rg_palette;
      RadioGroup rgPalette = rootView.findViewById(id);
      if (rgPalette == null) {
        break missingId;
      }

      // The cast to LinearLayout comes after every lookup, so a root of another type throws a
      // ClassCastException even when all children are present.
      return new PHybirdActivityAppAfterEffectBinding((LinearLayout) rootView, actionFinish,
          actionUndo, actionbarBack, drawView, ivOriginPic, ivPalettePaint, outCssPaintContainer,
          paletteBlue, paletteGreen, paletteOrange, paletteRed, paletteYellow, rgPalette);
    }
    // getResourceName turns the first failing id into its resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
