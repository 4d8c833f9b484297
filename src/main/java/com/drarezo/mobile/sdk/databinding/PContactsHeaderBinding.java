/*
 * Binds the contacts header layout, p_contacts_header, to typed references so callers never look
 * these views up themselves. Both inflate overloads build the view tree and pass its root to bind.
 * bind finds each required child by id and wraps the search view in its own binding. Only then
 * does it call the private constructor, so every field of a returned instance is non-null. The
 * references are final and set once in bind, and the class holds no other state. A tree that lacks
 * any required id makes bind throw rather than return a partial binding.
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
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.viewbinding.ViewBinding;

import com.drarezo.mobile.sdk.R;

public final class PContactsHeaderBinding implements ViewBinding {
  /**
   * Root of the bound tree, handed back by getRoot; bind fills it by casting the view it was given
   * to LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppCompatImageButton assistantImage;

  @NonNull
  public final AppCompatImageButton externalContactImage;

  @NonNull
  public final LinearLayoutCompat externalContactLayout;

  @NonNull
  public final LinearLayoutCompat fileTranLayout;

  @NonNull
  public final AppCompatImageButton groupIb;

  @NonNull
  public final LinearLayoutCompat groupLayout;

  @NonNull
  public final LinearLayoutCompat navLayout;

  @NonNull
  public final AppCompatImageButton organizationIb;

  @NonNull
  public final LinearLayoutCompat organizationLayout;

  @NonNull
  public final AppCompatImageButton pcImage;

  @NonNull
  public final RelativeLayout personAssistantLayout;

  @NonNull
  public final TextView personAssistantName;

  /**
   * Holds a nested binding built in bind from the view with id search, so callers reach that
   * view's children through this object instead of through a raw View.
   */
  @NonNull
  public final ViewMcGrayCommonSearchBinding search;

  @NonNull
  public final AppCompatImageButton serviceNoIb;

  @NonNull
  public final LinearLayoutCompat serviceNoLayout;

  /**
   * Private, so instances come only from bind, which has already null-checked every argument it
   * passes here.
   */
  private PContactsHeaderBinding(@NonNull LinearLayout rootView,
      @NonNull AppCompatImageButton assistantImage,
      @NonNull AppCompatImageButton externalContactImage,
      @NonNull LinearLayoutCompat externalContactLayout,
      @NonNull LinearLayoutCompat fileTranLayout, @NonNull AppCompatImageButton groupIb,
      @NonNull LinearLayoutCompat groupLayout, @NonNull LinearLayoutCompat navLayout,
      @NonNull AppCompatImageButton organizationIb,
      @NonNull LinearLayoutCompat organizationLayout, @NonNull AppCompatImageButton pcImage,
      @NonNull RelativeLayout personAssistantLayout, @NonNull TextView personAssistantName,
      @NonNull ViewMcGrayCommonSearchBinding search,
      @NonNull AppCompatImageButton serviceNoIb, @NonNull LinearLayoutCompat serviceNoLayout) {
    this.rootView = rootView;
    this.assistantImage = assistantImage;
    this.externalContactImage = externalContactImage;
    this.externalContactLayout = externalContactLayout;
    this.fileTranLayout = fileTranLayout;
    this.groupIb = groupIb;
    this.groupLayout = groupLayout;
    this.navLayout = navLayout;
    this.organizationIb = organizationIb;
    this.organizationLayout = organizationLayout;
    this.pcImage = pcImage;
    this.personAssistantLayout = personAssistantLayout;
    this.personAssistantName = personAssistantName;
    this.search = search;
    this.serviceNoIb = serviceNoIb;
    this.serviceNoLayout = serviceNoLayout;
  }

  /**
   * Returns the very LinearLayout that was given to bind, not a child of it or a new view.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent and without attaching. The root then gets no layout params from a
   * parent, and the caller supplies them when it adds the view somewhere.
   */
  @NonNull
  public static PContactsHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PContactsHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false lets the inflater build layout params suited to
    // parent while leaving the attach to the check below. Either way bind receives the new root,
    // never parent.
    View root = inflater.inflate(R.layout.p_contacts_header, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * findViewById searches rootView and all its descendants. A binding comes back only when all
   * fifteen child ids resolve.
   */
  @NonNull
  public static PContactsHeaderBinding bind(@NonNull View rootView) {
    // Each required view is looked up in turn; the first missing one ends in the exception below.
    int id;
    // The labelled block gives one exit for failure. Each null check breaks out of it and skips
    // the return, leaving id set to the id that was just looked up.
    missingId: {
      id = R.id.assistant_image;
      AppCompatImageButton assistantImage = rootView.findViewById(id);
      if (assistantImage == null) {
        break missingId;
      }

      id = R.id.externalContactImage;
      AppCompatImageButton externalContactImage = rootView.findViewById(id);
      if (externalContactImage == null) {
        break missingId;
      }

      id = R.id.externalContactLayout;
      LinearLayoutCompat externalContactLayout = rootView.findViewById(id);
      if (externalContactLayout == null) {
        break missingId;
      }

      id = R.id.file_tran_layout;
      LinearLayoutCompat fileTranLayout = rootView.findViewById(id);
      if (fileTranLayout == null) {
        break missingId;
      }

      id = R.id.group_ib;
      AppCompatImageButton groupIb = rootView.findViewById(id);
      if (groupIb == null) {
        break missingId;
      }

      id = R.id.group_layout;
      LinearLayoutCompat groupLayout = rootView.findViewById(id);
      if (groupLayout == null) {
        break missingId;
      }

      id = R.id.nav_layout;
      LinearLayoutCompat navLayout = rootView.findViewById(id);
      if (navLayout == null) {
        break missingId;
      }

      id = R.id.organization_ib;
      AppCompatImageButton organizationIb = rootView.findViewById(id);
      if (organizationIb == null) {
        break missingId;
      }

      id = R.id.organization_layout;
      LinearLayoutCompat organizationLayout = rootView.findViewById(id);
      if (organizationLayout == null) {
        break missingId;
      }

      id = R.id.pc_image;
      AppCompatImageButton pcImage = rootView.findViewById(id);
      if (pcImage == null) {
        break missingId;
      }

      id = R.id.person_assistant_layout;
      RelativeLayout personAssistantLayout = rootView.findViewById(id);
      if (personAssistantLayout == null) {
        break missingId;
      }

      id = R.id.person_assistant_name;
      TextView personAssistantName = rootView.findViewById(id);
      if (personAssistantName == null) {
        break missingId;
      }

      id = R.id.search;
      View search = rootView.findViewById(id);
      if (search == null) {
        break missingId;
      }
      // The search view is found as a plain View and then passed to
      // ViewMcGrayCommonSearchBinding.bind before the remaining lookups run, so the field holds
      // that binding type.
      ViewMcGrayCommonSearchBinding bindingSearch = ViewMcGrayCommonSearchBinding.bind(search);

      id = R.id.service_no_ib;
      AppCompatImageButton serviceNoIb = rootView.findViewById(id);
      if (serviceNoIb == null) {
        break missingId;
      }

      id = R.id.service_no_layout;
      LinearLayoutCompat serviceNoLayout = rootView.findViewById(id);
      if (serviceNoLayout == null) {
        break missingId;
      }

      // The cast throws ClassCastException when rootView is not a LinearLayout, even if every
      // child was found.
      return new PContactsHeaderBinding((LinearLayout) rootView, assistantImage,
          externalContactImage, externalContactLayout, fileTranLayout, groupIb, groupLayout,
          navLayout, organizationIb, organizationLayout, pcImage, personAssistantLayout,
          personAssistantName, bindingSearch, serviceNoIb, serviceNoLayout);
    }
    // Turns the failing numeric id back into its resource name for the message. For example, if
    // group_ib is absent, id was set to R.id.group_ib just before the break, so that name is what
    // gets reported.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
