/*
 * Binds the fragment_group_discussion layout: a LinearLayout root with two plain views, two
 * FrameLayouts, two RadioButtons and a NestRadioGroup. inflate hands the root to bind, which
 * checks the seven ids in order. If one is missing, it throws NullPointerException with that id's
 * resource name; otherwise all references are stored unchanged in the final fields.
 */
package com.drarezo.mobile.sdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RadioButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.drarezo.mobile.sdk.R;
import com.branoro.widget.NestRadioGroup;

public final class FragmentGroupDiscussionBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * This field, like groupLine, is typed as View, so its lookup accepts any widget class.
   */
  @NonNull
  public final View discussionLine;

  @NonNull
  public final View groupLine;

  @NonNull
  public final FrameLayout myDiscussionFrame;

  @NonNull
  public final FrameLayout myGroupFrame;

  @NonNull
  public final RadioButton tab1;

  @NonNull
  public final RadioButton tab2;

  /**
   * The lookup casts to NestRadioGroup, so a different view type under this id throws
   * ClassCastException.
   */
  @NonNull
  public final NestRadioGroup tabs;

  private FragmentGroupDiscussionBinding(@NonNull LinearLayout rootView,
      @NonNull View discussionLine, @NonNull View groupLine,
      @NonNull FrameLayout myDiscussionFrame, @NonNull FrameLayout myGroupFrame,
      @NonNull RadioButton tab1, @NonNull RadioButton tab2, @NonNull NestRadioGroup tabs) {
    this.rootView = rootView;
    this.discussionLine = discussionLine;
    this.groupLine = groupLine;
    this.myDiscussionFrame = myDiscussionFrame;
    this.myGroupFrame = myGroupFrame;
    this.tab1 = tab1;
    this.tab2 = tab2;
    this.tabs = tabs;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentGroupDiscussionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Attaching is done by addView after inflation, never by the inflater, so the binding root is
   * always the inflated layout. A null parent with attachToParent true throws
   * NullPointerException.
   */
  @NonNull
  public static FragmentGroupDiscussionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_group_discussion, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentGroupDiscussionBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // The two untyped lookups come first. If discussion_line and tabs are both missing, only
    // discussion_line appears in the message.
    missingId: {
      id = R.id.discussion_line;
      View discussionLine = rootView.findViewById(id);
      if (discussionLine == null) {
        break missingId;
      }

      id = R.id.group_line;
      View groupLine = rootView.findViewById(id);
      if (groupLine == null) {
        break missingId;
      }

      id = R.id.my_discussion_frame;
      FrameLayout myDiscussionFrame = (FrameLayout) rootView.findViewById(id);
      if (myDiscussionFrame == null) {
        break missingId;
      }

      id = R.id.my_group_frame;
      FrameLayout myGroupFrame = (FrameLayout) rootView.findViewById(id);
      if (myGroupFrame == null) {
        break missingId;
      }

      id = R.id.tab1;
      RadioButton tab1 = (RadioButton) rootView.findViewById(id);
      if (tab1 == null) {
        break missingId;
      }

      id = R.id.tab2;
      RadioButton tab2 = (RadioButton) rootView.findViewById(id);
      if (tab2 == null) {
        break missingId;
      }

      id = R.id.tabs;
      NestRadioGroup tabs = (NestRadioGroup) rootView.findViewById(id);
      if (tabs == null) {
        break missingId;
      }

      // The root must be a LinearLayout; any other root type throws ClassCastException, but only
      // after all seven children were found.
      return new FragmentGroupDiscussionBinding((LinearLayout) rootView, discussionLine, groupLine,
          myDiscussionFrame, myGroupFrame, tab1, tab2, tabs);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
