/*
 * Keeps the user name field's clear button in step with its text: hidden (keeping its space)
 * while the field is empty, shown once it has content.
 */
package com.drarezo.start.widget;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;

public class LoginUserTextWatcher implements TextWatcher {
    private final ImageButton clearBtn;

    public LoginUserTextWatcher(EditText userET, ImageButton clearBtn) {
        this.clearBtn = clearBtn;
        if (clearBtn != null && userET != null) {
            clearBtn.setVisibility(TextUtils.isEmpty(userET.getText()) ? View.INVISIBLE : View.VISIBLE);
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        if (clearBtn != null) {
            clearBtn.setVisibility(TextUtils.isEmpty(s) ? View.INVISIBLE : View.VISIBLE);
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
    }
}
