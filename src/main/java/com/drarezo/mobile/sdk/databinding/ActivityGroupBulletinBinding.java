/*
 * Binds the activity_group_bulletin layout, whose ScrollView root holds a date text, a delete
 * text, an EmojiconEditText input and a word_number text. Callers get an instance through inflate,
 * which always ends in bind, or by passing an existing root to bind. The private constructor runs
 * only after all four lookups succeed.
 */
package com.drarezo.mobile.sdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;

import com.drarezo.mobile.sdk.R;
import com.drarezo.sticker.emojicon.EmojiconEditText;

public final class ActivityGroupBulletinBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final AppCompatTextView date;

  @NonNull
  public final TextView delete;

  /**
   * Typed as EmojiconEditText, so callers use that class directly without casting. The layout must
   * declare that class or a subclass under this ID, or the assignment in bind throws
   * ClassCastException.
   */
  @NonNull
  public final EmojiconEditText input;

  @NonNull
  public final TextView wordNumber;

  private ActivityGroupBulletinBinding(@NonNull ScrollView rootView,
      @NonNull AppCompatTextView date, @NonNull TextView delete, @NonNull EmojiconEditText input,
      @NonNull TextView wordNumber) {
    this.rootView = rootView;
    this.date = date;
    this.delete = delete;
    this.input = input;
    this.wordNumber = wordNumber;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityGroupBulletinBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityGroupBulletinBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only shapes layout params; addView below attaches the root when requested, and it
    // needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_group_bulletin, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityGroupBulletinBinding bind(@NonNull View rootView) {
    // Looks up each required view in turn; a missing one breaks out to the error below.
    int id;
    // Lookups run in the order date, delete, input, word_number. With the first two present and
    // input absent, id holds R.id.input at the break and the error names it.
    missingId: {
      id = R.id.date;
      AppCompatTextView date = rootView.findViewById(id);
      if (date == null) {
        break missingId;
      }

      id = R.id.delete;
      TextView delete = rootView.findViewById(id);
      if (delete == null) {
        break missingId;
      }

      id = R.id.input;
      EmojiconEditText input = rootView.findViewById(id);
      if (input == null) {
        break missingId;
      }

      id = R.id.word_number;
      TextView wordNumber = rootView.findViewById(id);
      if (wordNumber == null) {
        break missingId;
      }

      // The root must be a ScrollView; this cast runs only after all four views are found.
      return new ActivityGroupBulletinBinding((ScrollView) rootView, date, delete, input,
          wordNumber);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
