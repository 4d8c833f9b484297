/*
 * Wraps the view_contact_header layout so callers reach its views through typed final fields
 * instead of repeated lookups. Callers get an instance from either inflate overload, which
 * inflates the layout and hands the root to bind, or call bind directly on a root that is already
 * inflated. bind looks up all twenty-six child ids in a fixed order. It either fills every field
 * or throws naming the first id it could not find, so a constructed binding never holds a null
 * field. Instances share no state; each holds only references into its own view tree.
 */
package com.drarezo.mobile.sdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.drarezo.mobile.sdk.R;

/**
 * Instances exist only through bind, since the constructor is private; each field refers to a view
 * inside the tree whose root is rootView.
 */
public final class ViewContactHeaderBinding implements ViewBinding {
  /**
   * Kept private and exposed through getRoot, which returns the LinearLayout type so callers need
   * no cast.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView addressBookImage;

  @NonNull
  public final RelativeLayout addressBookLayout;

  @NonNull
  public final ImageView contentGroupImage;

  @NonNull
  public final TextView contentGroupText;

  @NonNull
  public final ImageView contentSpecialFocusImage;

  @NonNull
  public final RelativeLayout groupLayout;

  @NonNull
  public final ImageView imgRightArrow;

  @NonNull
  public final ImageView ivRightArrow;

  @NonNull
  public final LinearLayout layoutNav;

  @NonNull
  public final ImageView organizationIv;

  @NonNull
  public final RelativeLayout organizationLayout;

  @NonNull
  public final View organizationLayoutDiv;

  @NonNull
  public final TextView organizationTv;

  @NonNull
  public final ImageView pcImage;

  @NonNull
  public final RelativeLayout pcLayout;

  @NonNull
  public final View pcLayoutLine;

  @NonNull
  public final RelativeLayout pcLayoutOuter;

  @NonNull
  public final ImageView serviceIv;

  @NonNull
  public final RelativeLayout serviceLayout;

  @NonNull
  public final TextView serviceTv;

  @NonNull
  public final ImageView snsFocusImage;

  @NonNull
  public final RelativeLayout snsFocusLayout;

  @NonNull
  public final RelativeLayout specialFocusLayout;

  @NonNull
  public final ImageView supplierImage;

  @NonNull
  public final RelativeLayout supplierLayout;

  @NonNull
  public final TextView textRoster;

  /**
   * Stores the references exactly as bind found them and does no lookup or checking of its own, so
   * every argument must already be non-null.
   */
  private ViewContactHeaderBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView addressBookImage, @NonNull RelativeLayout addressBookLayout,
      @NonNull ImageView contentGroupImage, @NonNull TextView contentGroupText,
      @NonNull ImageView contentSpecialFocusImage, @NonNull RelativeLayout groupLayout,
      @NonNull ImageView imgRightArrow, @NonNull ImageView ivRightArrow,
      @NonNull LinearLayout layoutNav, @NonNull ImageView organizationIv,
      @NonNull RelativeLayout organizationLayout, @NonNull View organizationLayoutDiv,
      @NonNull TextView organizationTv, @NonNull ImageView pcImage,
      @NonNull RelativeLayout pcLayout, @NonNull View pcLayoutLine,
      @NonNull RelativeLayout pcLayoutOuter, @NonNull ImageView serviceIv,
      @NonNull RelativeLayout serviceLayout, @NonNull TextView serviceTv,
      @NonNull ImageView snsFocusImage, @NonNull RelativeLayout snsFocusLayout,
      @NonNull RelativeLayout specialFocusLayout, @NonNull ImageView supplierImage,
      @NonNull RelativeLayout supplierLayout, @NonNull TextView textRoster) {
    this.rootView = rootView;
    this.addressBookImage = addressBookImage;
    this.addressBookLayout = addressBookLayout;
    this.contentGroupImage = contentGroupImage;
    this.contentGroupText = contentGroupText;
    this.contentSpecialFocusImage = contentSpecialFocusImage;
    this.groupLayout = groupLayout;
    this.imgRightArrow = imgRightArrow;
    this.ivRightArrow = ivRightArrow;
    this.layoutNav = layoutNav;
    this.organizationIv = organizationIv;
    this.organizationLayout = organizationLayout;
    this.organizationLayoutDiv = organizationLayoutDiv;
    this.organizationTv = organizationTv;
    this.pcImage = pcImage;
    this.pcLayout = pcLayout;
    this.pcLayoutLine = pcLayoutLine;
    this.pcLayoutOuter = pcLayoutOuter;
    this.serviceIv = serviceIv;
    this.serviceLayout = serviceLayout;
    this.serviceTv = serviceTv;
    this.snsFocusImage = snsFocusImage;
    this.snsFocusLayout = snsFocusLayout;
    this.specialFocusLayout = specialFocusLayout;
    this.supplierImage = supplierImage;
    this.supplierLayout = supplierLayout;
    this.textRoster = textRoster;
  }

  /**
   * Returns the same LinearLayout that bind was given, which is the view to add to a window or
   * container.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent and no attachment, so the root's layout_ attributes are not resolved
   * against any container; the caller adds getRoot to a parent later.
   */
  @NonNull
  public static ViewContactHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewContactHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is fixed at false here even when the caller asks to attach. The parent only
    // supplies layout parameters, and the attaching is done by the explicit addView below.
    View root = inflater.inflate(R.layout.view_contact_header, parent, false);
    // When attachToParent is true, parent must be non-null, because addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after any attaching, so a missing id throws only after the root has already been
    // added to the parent.
    return bind(root);
  }

  /**
   * Fails fast on any missing id so callers may use every field without null checks. A root that
   * is not a LinearLayout ends in a ClassCastException at the constructor call, not in this
   * method's message.
   */
  @NonNull
  public static ViewContactHeaderBinding bind(@NonNull View rootView) {
    // Leaves the block with id set to the first view that is missing.
    int id;
    missingId: {
      // The lookup order decides which id is reported. If both content_group_text and pc_image are
      // absent, the block leaves at content_group_text and the message names only that id.
      // findViewById also checks the root itself, so an id on the root would satisfy a lookup.
      id = R.id.address_book_image;
      ImageView addressBookImage = rootView.findViewById(id);
      if (addressBookImage == null) {
        break missingId;
      }

      id = R.id.address_book_layout;
      RelativeLayout addressBookLayout = rootView.findViewById(id);
      if (addressBookLayout == null) {
        break missingId;
      }

      id = R.id.content_group_image;
      ImageView contentGroupImage = rootView.findViewById(id);
      if (contentGroupImage == null) {
        break missingId;
      }

      id = R.id.content_group_text;
      TextView contentGroupText = rootView.findViewById(id);
      if (contentGroupText == null) {
        break missingId;
      }

      id = R.id.content_special_focus_image;
      ImageView contentSpecialFocusImage = rootView.findViewById(id);
      if (contentSpecialFocusImage == null) {
        break missingId;
      }

      id = R.id.group_layout;
      RelativeLayout groupLayout = rootView.findViewById(id);
      if (groupLayout == null) {
        break missingId;
      }

      // img_right_arrow and iv_right_arrow are separate ids, and both must be present; each fills
      // its own field.
      id = R.id.img_right_arrow;
      ImageView imgRightArrow = rootView.findViewById(id);
      if (imgRightArrow == null) {
        break missingId;
      }

      id = R.id.iv_right_arrow;
      ImageView ivRightArrow = rootView.findViewById(id);
      if (ivRightArrow == null) {
        break missingId;
      }

      id = R.id.layout_nav;
      LinearLayout layoutNav = rootView.findViewById(id);
      if (layoutNav == null) {
        break missingId;
      }

      id = R.id.organization_iv;
      ImageView organizationIv = rootView.findViewById(id);
      if (organizationIv == null) {
        break missingId;
      }

      id = R.id.organization_layout;
      RelativeLayout organizationLayout = rootView.findViewById(id);
      if (organizationLayout == null) {
        break missingId;
      }

      // organization_layout_div and pc_layout_line are looked up as plain View, so any widget type
      // under those ids is accepted.
      id = R.id.organization_layout_div;
      View organizationLayoutDiv = rootView.findViewById(id);
      if (organizationLayoutDiv == null) {
        break missingId;
      }

      id = R.id.organization_tv;
      TextView organizationTv = rootView.findViewById(id);
      if (organizationTv == null) {
        break missingId;
      }

      id = R.id.pc_image;
      ImageView pcImage = rootView.findViewById(id);
      if (pcImage == null) {
        break missingId;
      }

      id = R.id.pc_layout;
      RelativeLayout pcLayout = rootView.findViewById(id);
      if (pcLayout == null) {
        break missingId;
      }

      id = R.id.pc_layout_line;
      View pcLayoutLine = rootView.findViewById(id);
      if (pcLayoutLine == null) {
        break missingId;
      }

      id = R.id.pc_layout_outer;
      RelativeLayout pcLayoutOuter = rootView.findViewById(id);
      if (pcLayoutOuter == null) {
        break missingId;
      }

      id = R.id.service_iv;
      ImageView serviceIv = rootView.findViewById(id);
      if (serviceIv == null) {
        break missingId;
      }

      id = R.id.service_layout;
      RelativeLayout serviceLayout = rootView.findViewById(id);
      if (serviceLayout == null) {
        break missingId;
      }

      id = R.id.service_tv;
      TextView serviceTv = rootView.findViewById(id);
      if (serviceTv == null) {
        break missingId;
      }

      id = R.id.sns_focus_image;
      ImageView snsFocusImage = rootView.findViewById(id);
      if (snsFocusImage == null) {
        break missingId;
      }

      id = R.id.sns_focus_layout;
      RelativeLayout snsFocusLayout = rootView.findViewById(id);
      if (snsFocusLayout == null) {
        break missingId;
      }

      id = R.id.special_focus_layout;
      RelativeLayout specialFocusLayout = rootView.findViewById(id);
      if (specialFocusLayout == null) {
        break missingId;
      }

      id = R.id.supplier_image;
      ImageView supplierImage = rootView.findViewById(id);
      if (supplierImage == null) {
        break missingId;
      }

      id = R.id.supplier_layout;
      RelativeLayout supplierLayout = rootView.findViewById(id);
      if (supplierLayout == null) {
        break missingId;
      }

      id = R.id.text_roster;
      TextView textRoster = rootView.findViewById(id);
      if (textRoster == null) {
        break missingId;
      }

      // Reached only when all twenty-six lookups returned non-null.
      return new ViewContactHeaderBinding((LinearLayout) rootView, addressBookImage,
          addressBookLayout, contentGroupImage, contentGroupText, contentSpecialFocusImage,
          groupLayout, imgRightArrow, ivRightArrow, layoutNav, organizationIv, organizationLayout,
          organizationLayoutDiv, organizationTv, pcImage, pcLayout, pcLayoutLine, pcLayoutOuter,
          serviceIv, serviceLayout, serviceTv, snsFocusImage, snsFocusLayout, specialFocusLayout,
          supplierImage, supplierLayout, textRoster);
    }
    // Runs only after a break, when id holds the last id assigned, which is the one whose lookup
    // returned null. getResourceName turns it into the full resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    // The failure is raised as a NullPointerException with the resource name appended, so no
    // partly built binding escapes.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
