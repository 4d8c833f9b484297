/*
 * Presents English, Chinese and Japanese choices in a bottom sheet and tells a LanguageListener
 * about a change only when the tapped row differs from the language in use. Each tap re-reads the
 * active language through LocaleHelper and maps it to an index. That index is compared with the
 * integer parsed from the row's tag. On a difference, the new index, an ISO language code and the
 * row's label go to the listener. Every tap, cancel included, dismisses the sheet; callers chain
 * listener() before show().
 */
package com.drarezo.start.fragment;

import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatDialogFragment;
import androidx.fragment.app.FragmentActivity;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.drarezo.mobile.sdk.R;
import com.drarezo.util.LocaleHelper;

import java.util.Locale;

/**
 * 选择语言的Fragment
 */

public class LanguageFragment extends AppCompatDialogFragment implements View.OnClickListener {

    /**
     * Language index: 0 for English and for any unrecognised language, 1 for Chinese, 2 for
     * Japanese. It is overwritten on every check, so it holds the last tag that counted as a
     * change.
     */
    private int mLanguage;

    public static LanguageFragment newInstance() {
        return new LanguageFragment();
    }

    private LanguageListener listener;

    public LanguageFragment listener(LanguageListener listener) {
        this.listener = listener;
        return this;
    }

    public void show(FragmentActivity activity) {
        show(activity.getSupportFragmentManager(), LanguageFragment.class.getName());
    }

    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        BottomSheetDialog dialog = new BottomSheetDialog(getContext(), getTheme());
        View view = View.inflate(getContext(), R.layout.fragment_language, null);
        dialog.setContentView(view);
        view.findViewById(R.id.language_en).setOnClickListener(this);
        view.findViewById(R.id.language_cn).setOnClickListener(this);
        view.findViewById(R.id.language_jp).setOnClickListener(this);
        view.findViewById(R.id.language_cancel).setOnClickListener(this);
        return dialog;
    }

    @Override
    public void onClick(View view) {
        TextView textView = (TextView) view;
        if (view.getId() == R.id.language_en) {
            // With no listener set, the tap only dismisses the sheet.
            if (listener != null && checkLanguageValueChange(view.getTag())) {
                listener.change(mLanguage, "en", textView.getText());
            }
        } else if (view.getId() == R.id.language_cn) {
            if (listener != null && checkLanguageValueChange(view.getTag())) {
                listener.change(mLanguage, "zh", textView.getText());
            }
        } else if (view.getId() == R.id.language_jp) {
            if (listener != null && checkLanguageValueChange(view.getTag())) {
                listener.change(mLanguage, "ja", textView.getText());
            }
        } else if (view.getId() == R.id.language_cancel) {

        }
        // Runs for every row, so the sheet closes whether or not anything was reported.
        dismiss();
    }

    private boolean checkLanguageValueChange(Object tag) {
        // Refreshes mLanguage from the locale first, so the comparison never uses a value left
        // from an earlier tap. Example: with the locale in Japanese, mLanguage becomes 2. A row
        // tagged 0 then differs, so mLanguage is set to 0 and true is returned. A row tagged 2
        // returns false and nothing is reported.
        getLanguage();
        // A row without a tag never counts as a change.
        if (tag != null && Integer.valueOf(tag.toString()) != mLanguage) {
            mLanguage = Integer.valueOf(tag.toString());
            return true;
        }
        return false;
    }

    private void getLanguage() {
        String language = LocaleHelper.getLanguage(getContext());
        // Only the language code is compared, so any locale whose language is "zh" maps to 1,
        // whatever its region.
        if (TextUtils.equals(Locale.SIMPLIFIED_CHINESE.getLanguage(), language)) {
            mLanguage = 1;
        } else if (TextUtils.equals(Locale.JAPAN.getLanguage(), language)) {
            mLanguage = 2;
        } else {
            mLanguage = 0;
        }

    }

    public interface LanguageListener {
        void change(int language, String languageCode, CharSequence text);
    }
}
