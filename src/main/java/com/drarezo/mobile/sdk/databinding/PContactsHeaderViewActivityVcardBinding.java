/*
 * Binds the vcard header layout, p_contacts_header_view_activity_vcard, whose root is a
 * ConstraintLayout, to fifteen typed child references. The inflate overloads build the tree and
 * defer to bind. bind checks every required id in a fixed order before it constructs anything, so
 * a returned binding never holds a null field. Once built, the references never change. The
 * binding only locates views: it sets no text, images or adapters. The layout's content is filled
 * by whatever code holds the instance.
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
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.drarezo.mobile.sdk.R;

public final class PContactsHeaderViewActivityVcardBinding implements ViewBinding {
  /**
   * The ConstraintLayout root that getRoot returns; it comes from casting the view passed to bind.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LinearLayout cardLabelContain;

  @NonNull
  public final RelativeLayout contactLabel;

  /**
   * Typed only as View, so any view class carrying the divider id satisfies bind.
   */
  @NonNull
  public final View divider;

  @NonNull
  public final LinearLayout homeLabelLl;

  @NonNull
  public final ImageView imgVcardRemarks;

  @NonNull
  public final ImageView ivGender;

  @NonNull
  public final ImageView ivProfilePicture;

  @NonNull
  public final TextView labelLoadingTv;

  @NonNull
  public final TextView mcTextVcardRemarks;

  /**
   * A second ConstraintLayout, found by its own id and separate from the root one.
   */
  @NonNull
  public final ConstraintLayout mcVcardRemarksContainer;

  /**
   * Only located here; this class attaches no adapter or layout manager to it.
   */
  @NonNull
  public final RecyclerView medalList;

  @NonNull
  public final TextView signature;

  @NonNull
  public final TextView tvName;

  @NonNull
  public final ImageView vcardRemarksIcon;

  @NonNull
  public final TextView vcardRemarksLabel;

  /**
   * Reached only from bind, after each argument has passed its null check.
   */
  private PContactsHeaderViewActivityVcardBinding(@NonNull ConstraintLayout rootView,
      @NonNull LinearLayout cardLabelContain, @NonNull RelativeLayout contactLabel,
      @NonNull View divider, @NonNull LinearLayout homeLabelLl,
      @NonNull ImageView imgVcardRemarks, @NonNull ImageView ivGender,
      @NonNull ImageView ivProfilePicture, @NonNull TextView labelLoadingTv,
      @NonNull TextView mcTextVcardRemarks,
      @NonNull ConstraintLayout mcVcardRemarksContainer, @NonNull RecyclerView medalList,
      @NonNull TextView signature, @NonNull TextView tvName, @NonNull ImageView vcardRemarksIcon,
      @NonNull TextView vcardRemarksLabel) {
    this.rootView = rootView;
    this.cardLabelContain = cardLabelContain;
    this.contactLabel = contactLabel;
    this.divider = divider;
    this.homeLabelLl = homeLabelLl;
    this.imgVcardRemarks = imgVcardRemarks;
    this.ivGender = ivGender;
    this.ivProfilePicture = ivProfilePicture;
    this.labelLoadingTv = labelLoadingTv;
    this.mcTextVcardRemarks = mcTextVcardRemarks;
    this.mcVcardRemarksContainer = mcVcardRemarksContainer;
    this.medalList = medalList;
    this.signature = signature;
    this.tvName = tvName;
    this.vcardRemarksIcon = vcardRemarksIcon;
    this.vcardRemarksLabel = vcardRemarksLabel;
  }

  /**
   * Narrows the ViewBinding return type to ConstraintLayout, so callers need no cast.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Without a parent, no layout params are generated for the root, and nothing is attached.
   */
  @NonNull
  public static PContactsHeaderViewActivityVcardBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PContactsHeaderViewActivityVcardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates against parent without attaching so the root gets layout params fitting parent; the
    // explicit addView below does the attach only when asked.
    View root = inflater.inflate(R.layout.p_contacts_header_view_activity_vcard, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Works on any view tree that holds these ids under a ConstraintLayout root, whether it came
   * from inflate or elsewhere.
   */
  @NonNull
  public static PContactsHeaderViewActivityVcardBinding bind(@NonNull View rootView) {
    // Each required view is looked up in turn; the first missing one ends in the exception below.
    int id;
    // A failed null check breaks out here. The return is skipped and id keeps the last id tried.
    missingId: {
      id = R.id.card_label_contain;
      LinearLayout cardLabelContain = rootView.findViewById(id);
      if (cardLabelContain == null) {
        break missingId;
      }

      id = R.id.contact_label;
      RelativeLayout contactLabel = rootView.findViewById(id);
      if (contactLabel == null) {
        break missingId;
      }

      id = R.id.divider;
      View divider = rootView.findViewById(id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.home_label_ll;
      LinearLayout homeLabelLl = rootView.findViewById(id);
      if (homeLabelLl == null) {
        break missingId;
      }

      id = R.id.img_vcard_remarks;
      ImageView imgVcardRemarks = rootView.findViewById(id);
      if (imgVcardRemarks == null) {
        break missingId;
      }

      id = R.id.iv_gender;
      ImageView ivGender = rootView.findViewById(id);
      if (ivGender == null) {
        break missingId;
      }

      id = R.id.iv_profile_picture;
      ImageView ivProfilePicture = rootView.findViewById(id);
      if (ivProfilePicture == null) {
        break missingId;
      }

      id = R.id.label_loading_tv;
      TextView labelLoadingTv = rootView.findViewById(id);
      if (labelLoadingTv == null) {
        break missingId;
      }

      id = R.id.mc_text_vcard_remarks;
      TextView mcTextVcardRemarks = rootView.findViewById(id);
      if (mcTextVcardRemarks == null) {
        break missingId;
      }

      id = R.id.mc_vcard_remarks_container;
      ConstraintLayout mcVcardRemarksContainer = rootView.findViewById(id);
      if (mcVcardRemarksContainer == null) {
        break missingId;
      }

      id = R.id.medal_list;
      RecyclerView medalList = rootView.findViewById(id);
      if (medalList == null) {
        break missingId;
      }

      id = R.id.signature;
      TextView signature = rootView.findViewById(id);
      if (signature == null) {
        break missingId;
      }

      id = R.id.tv_name;
      TextView tvName = rootView.findViewById(id);
      if (tvName == null) {
        break missingId;
      }

      id = R.id.vcard_remarks_icon;
      ImageView vcardRemarksIcon = rootView.findViewById(id);
      if (vcardRemarksIcon == null) {
        break missingId;
      }

      id = R.id.vcard_remarks_label;
      TextView vcardRemarksLabel = rootView.findViewById(id);
      if (vcardRemarksLabel == null) {
        break missingId;
      }

      // Throws ClassCastException if the root is not a ConstraintLayout, which is checked only
      // after all lookups succeed.
      return new PContactsHeaderViewActivityVcardBinding((ConstraintLayout) rootView,
          cardLabelContain, contactLabel, divider, homeLabelLl, imgVcardRemarks, ivGender,
          ivProfilePicture, labelLoadingTv, mcTextVcardRemarks, mcVcardRemarksContainer, medalList,
          signature, tvName, vcardRemarksIcon, vcardRemarksLabel);
    }
    // The exception names the id by its resource name. For example, a missing medal_list is
    // reported under that name, because id was set to R.id.medal_list just before the break.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
