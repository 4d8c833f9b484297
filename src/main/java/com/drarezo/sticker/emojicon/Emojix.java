/*
 * Makes text views show the app's faces: wrapView hooks a TextView (or every TextView inside a
 * ViewGroup) so that whenever its text is set or edited, each known "[name]" is drawn as the face
 * picture at the view's text size.
 */
package com.drarezo.sticker.emojicon;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

public final class Emojix {
    private static final int TAG_WRAPPED = 0x7f0e3110;

    private Emojix() {
    }

    public static void wrapView(View view) {
        if (view instanceof TextView) {
            wrap((TextView) view);
        } else if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                wrapView(group.getChildAt(i));
            }
        }
    }

    private static void wrap(TextView textView) {
        if (textView.getTag(TAG_WRAPPED) != null) {
            return;
        }
        textView.setTag(TAG_WRAPPED, Boolean.TRUE);
        // With a watcher attached, TextView keeps its text as an Editable, so spans can be added
        // in afterTextChanged for every later setText as well as for typing.
        textView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                EmojiconHandler.addEmojis(textView.getContext(), s, (int) (textView.getTextSize() * 1.2f));
            }
        });
        CharSequence current = textView.getText();
        if (current != null && current.length() > 0) {
            textView.setText(current);
        }
    }
}
