/*
 * Holds typed references to the views of the chat file layout, so callers can reach them without
 * repeated lookups. A caller either inflates the layout with one of the inflate methods or passes
 * an already inflated tree to bind. Both paths end in bind, which finds each view by id and hands
 * them to the private constructor. All fields are final and set once, so a binding keeps pointing
 * at the tree it was bound to. If any of the ten expected views is absent, bind throws rather than
 * return a partial binding.
 */
package com.drarezo.mobile.sdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.drarezo.mobile.sdk.R;
import com.branoro.widget.CircleProgressBar;

public final class ActivityChatFileBinding implements ViewBinding {
  /**
   * The root of the bound tree. It is private and exposed through getRoot, which returns the
   * narrower ConstraintLayout type.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button btnDownload;

  @NonNull
  public final ImageButton chatFileCancel;

  @NonNull
  public final CircleProgressBar chatFileCircleProcess;

  @NonNull
  public final TextView chatFileDownloading;

  @NonNull
  public final ImageView chatFileImage;

  @NonNull
  public final TextView chatFileName;

  @NonNull
  public final ProgressBar chatFileProcess;

  @NonNull
  public final RelativeLayout chatFileProcessLayout;

  @NonNull
  public final ImageButton chatFileRetry;

  @NonNull
  public final TextView sender;

  /**
   * Only bind calls this, so every argument has already been checked to be non-null.
   */
  private ActivityChatFileBinding(@NonNull ConstraintLayout rootView, @NonNull Button btnDownload,
      @NonNull ImageButton chatFileCancel, @NonNull CircleProgressBar chatFileCircleProcess,
      @NonNull TextView chatFileDownloading, @NonNull ImageView chatFileImage,
      @NonNull TextView chatFileName, @NonNull ProgressBar chatFileProcess,
      @NonNull RelativeLayout chatFileProcessLayout, @NonNull ImageButton chatFileRetry,
      @NonNull TextView sender) {
    this.rootView = rootView;
    this.btnDownload = btnDownload;
    this.chatFileCancel = chatFileCancel;
    this.chatFileCircleProcess = chatFileCircleProcess;
    this.chatFileDownloading = chatFileDownloading;
    this.chatFileImage = chatFileImage;
    this.chatFileName = chatFileName;
    this.chatFileProcess = chatFileProcess;
    this.chatFileProcessLayout = chatFileProcessLayout;
    this.chatFileRetry = chatFileRetry;
    this.sender = sender;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent and no attaching, so the caller must add the returned root to a
   * hierarchy itself.
   */
  @NonNull
  public static ActivityChatFileBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityChatFileBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can build layout parameters that suit it.
    // Attaching is done in the next step, so both overloads share the same bind path. When
    // attachToParent is true, parent must be non-null or addView throws.
    View root = inflater.inflate(R.layout.activity_chat_file, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityChatFileBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id, which is then reported.
    int id;
    // Lookups run in a fixed order and the first missing id wins. If both chat_file_cancel and
    // sender are absent, id still holds R.id.chat_file_cancel when the block is left, so only that
    // name is reported.
    missingId: {
      id = R.id.btn_download;
      Button btnDownload = (Button) rootView.findViewById(id);
      if (btnDownload == null) {
        break missingId;
      }

      id = R.id.chat_file_cancel;
      ImageButton chatFileCancel = (ImageButton) rootView.findViewById(id);
      if (chatFileCancel == null) {
        break missingId;
      }

      id = R.id.chat_file_circleProcess;
      CircleProgressBar chatFileCircleProcess = (CircleProgressBar) rootView.findViewById(id);
      if (chatFileCircleProcess == null) {
        break missingId;
      }

      id = R.id.chat_file_downloading;
      TextView chatFileDownloading = (TextView) rootView.findViewById(id);
      if (chatFileDownloading == null) {
        break missingId;
      }

      id = R.id.chat_file_image;
      ImageView chatFileImage = (ImageView) rootView.findViewById(id);
      if (chatFileImage == null) {
        break missingId;
      }

      id = R.id.chat_file_name;
      TextView chatFileName = (TextView) rootView.findViewById(id);
      if (chatFileName == null) {
        break missingId;
      }

      id = R.id.chat_file_process;
      ProgressBar chatFileProcess = (ProgressBar) rootView.findViewById(id);
      if (chatFileProcess == null) {
        break missingId;
      }

      id = R.id.chat_file_process_layout;
      RelativeLayout chatFileProcessLayout = (RelativeLayout) rootView.findViewById(id);
      if (chatFileProcessLayout == null) {
        break missingId;
      }

      id = R.id.chat_file_retry;
      ImageButton chatFileRetry = (ImageButton) rootView.findViewById(id);
      if (chatFileRetry == null) {
        break missingId;
      }

      id = R.id.sender;
      TextView sender = (TextView) rootView.findViewById(id);
      if (sender == null) {
        break missingId;
      }

      // The root is cast to ConstraintLayout, so binding a tree with another root type throws
      // ClassCastException instead of the missing-view error. The casts on each lookup above
      // behave the same way when a view has the wrong class.
      return new ActivityChatFileBinding((ConstraintLayout) rootView, btnDownload, chatFileCancel,
          chatFileCircleProcess, chatFileDownloading, chatFileImage, chatFileName, chatFileProcess,
          chatFileProcessLayout, chatFileRetry, sender);
    }
    // getResourceName turns the integer id into its full package:type/entry name, so the message
    // names the view. Control reaches here only through a break.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
