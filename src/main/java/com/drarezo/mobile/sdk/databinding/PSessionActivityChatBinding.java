/*
 * Collects the views of the chat screen, a CoordinatorLayout holding an app bar with a toolbar,
 * the message list container, a group app list, a no-authorisation text and a switchable panel
 * root. It also holds the voice, sticker, gallery and options panels. Two included layouts, the
 * send-message bar and the more-messages bar, are wrapped in their own binding types instead of
 * being exposed as bare views. inflate builds the tree and calls bind, which resolves all fourteen
 * children in a fixed order and either constructs the binding or throws, naming the first missing
 * ID.
 */
package com.drarezo.mobile.sdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.appbar.AppBarLayout;
import com.drarezo.mobile.sdk.R;
import com.drarezo.widget.kpswitch.widget.KPSwitchPanelFrameLayout;

public final class PSessionActivityChatBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final AppBarLayout appbar;

  @NonNull
  public final View bottomFunctionLine;

  /**
   * Binding for the included send-message bar, created in bind from the view found under
   * chat_bottom_bar.
   */
  @NonNull
  public final PSessionSendMessageBarBinding chatBottomBar;

  @NonNull
  public final FrameLayout chatGalleryPanel;

  @NonNull
  public final FrameLayout chatListLayout;

  @NonNull
  public final FrameLayout chatOptionsPanel;

  @NonNull
  public final KPSwitchPanelFrameLayout chatPanelRoot;

  @NonNull
  public final FrameLayout chatStickerPanel;

  @NonNull
  public final FrameLayout chatVoicePanel;

  @NonNull
  public final RecyclerView groupAppList;

  @NonNull
  public final TextView mixinNoAuth;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final View viewDivider;

  /**
   * Binding for the included more-messages bar, built in bind from the view with ID
   * view_message_more.
   */
  @NonNull
  public final PSessionMessageMoreBarBinding viewMessageMore;

  private PSessionActivityChatBinding(@NonNull CoordinatorLayout rootView,
      @NonNull AppBarLayout appbar, @NonNull View bottomFunctionLine,
      @NonNull PSessionSendMessageBarBinding chatBottomBar,
      @NonNull FrameLayout chatGalleryPanel, @NonNull FrameLayout chatListLayout,
      @NonNull FrameLayout chatOptionsPanel, @NonNull KPSwitchPanelFrameLayout chatPanelRoot,
      @NonNull FrameLayout chatStickerPanel, @NonNull FrameLayout chatVoicePanel,
      @NonNull RecyclerView groupAppList, @NonNull TextView mixinNoAuth, @NonNull Toolbar toolbar,
      @NonNull View viewDivider, @NonNull PSessionMessageMoreBarBinding viewMessageMore) {
    this.rootView = rootView;
    this.appbar = appbar;
    this.bottomFunctionLine = bottomFunctionLine;
    this.chatBottomBar = chatBottomBar;
    this.chatGalleryPanel = chatGalleryPanel;
    this.chatListLayout = chatListLayout;
    this.chatOptionsPanel = chatOptionsPanel;
    this.chatPanelRoot = chatPanelRoot;
    this.chatStickerPanel = chatStickerPanel;
    this.chatVoicePanel = chatVoicePanel;
    this.groupAppList = groupAppList;
    this.mixinNoAuth = mixinNoAuth;
    this.toolbar = toolbar;
    this.viewDivider = viewDivider;
    this.viewMessageMore = viewMessageMore;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PSessionActivityChatBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PSessionActivityChatBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Only the layout parameters come from the parent here; the explicit addView below is what
    // attaches the screen when requested.
    View root = inflater.inflate(R.layout.p_session_activity_chat, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PSessionActivityChatBinding bind(@NonNull View rootView) {
    int id;
    // All lookups share one labelled block; a break skips the constructor and leaves id set to the
    // view that could not be found, for use in the error message.
    missingId: {
      id = R.id.appbar;
      AppBarLayout appbar = rootView.findViewById(id);
      if (appbar == null) {
        break missingId;
      }

      id = R.id.bottom_function_line;
      View bottomFunctionLine = rootView.findViewById(id);
      if (bottomFunctionLine == null) {
        break missingId;
      }

      id = R.id.chat_bottom_bar;
      // The include is first checked as a plain view, so a missing include reports
      // chat_bottom_bar; only then is it wrapped by the nested binding's own bind.
      View chatBottomBar = rootView.findViewById(id);
      if (chatBottomBar == null) {
        break missingId;
      }
      PSessionSendMessageBarBinding binding_chatBottomBar = PSessionSendMessageBarBinding.bind(chatBottomBar);

      id = R.id.chat_gallery_panel;
      FrameLayout chatGalleryPanel = rootView.findViewById(id);
      if (chatGalleryPanel == null) {
        break missingId;
      }

      id = R.id.chat_list_layout;
      FrameLayout chatListLayout = rootView.findViewById(id);
      if (chatListLayout == null) {
        break missingId;
      }

      id = R.id.chat_options_panel;
      FrameLayout chatOptionsPanel = rootView.findViewById(id);
      if (chatOptionsPanel == null) {
        break missingId;
      }

      id = R.id.chat_panel_root;
      // findViewById is generic, so the cast to KPSwitchPanelFrameLayout happens at this
      // assignment; a view of another class under this ID throws ClassCastException here.
      KPSwitchPanelFrameLayout chatPanelRoot = rootView.findViewById(id);
      if (chatPanelRoot == null) {
        break missingId;
      }

      id = R.id.chat_sticker_panel;
      FrameLayout chatStickerPanel = rootView.findViewById(id);
      if (chatStickerPanel == null) {
        break missingId;
      }

      id = R.id.chat_voice_panel;
      FrameLayout chatVoicePanel = rootView.findViewById(id);
      if (chatVoicePanel == null) {
        break missingId;
      }

      id = R.id.group_app_list;
      RecyclerView groupAppList = rootView.findViewById(id);
      if (groupAppList == null) {
        break missingId;
      }

      id = R.id.mixin_no_auth;
      TextView mixinNoAuth = rootView.findViewById(id);
      if (mixinNoAuth == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = rootView.findViewById(id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.view_divider;
      View viewDivider = rootView.findViewById(id);
      if (viewDivider == null) {
        break missingId;
      }

      id = R.id.view_message_more;
      // Same two-step pattern as the bottom bar: presence is checked under view_message_more, and
      // then the view is wrapped in its own binding.
      View viewMessageMore = rootView.findViewById(id);
      if (viewMessageMore == null) {
        break missingId;
      }
      PSessionMessageMoreBarBinding binding_viewMessageMore = PSessionMessageMoreBarBinding.bind(viewMessageMore);

      // The constructor receives the two nested bindings rather than the raw include views, so
      // callers reach the included layouts through those binding objects.
      return new PSessionActivityChatBinding((CoordinatorLayout) rootView, appbar,
          bottomFunctionLine, binding_chatBottomBar, chatGalleryPanel, chatListLayout,
          chatOptionsPanel, chatPanelRoot, chatStickerPanel, chatVoicePanel, groupAppList,
          mixinNoAuth, toolbar, viewDivider, binding_viewMessageMore);
    }
    // Example: if every view before view_divider is found but view_divider is absent, id equals
    // R.id.view_divider and the NullPointerException message ends with that resource's full name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
