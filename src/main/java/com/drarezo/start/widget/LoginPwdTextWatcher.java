/*
 * Keeps a password field's trailing clear and show buttons in step with its text. On every change,
 * both buttons are hidden while the text is empty and shown once it has content. The clear button
 * is shown only while the field uses the password or hide-returns transformation. Emptying the
 * field also resets the show icon and masks the text again, so new input always starts hidden.
 */
package com.drarezo.start.widget;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.ImageButton;

import com.google.android.material.textfield.TextInputEditText;
import com.drarezo.mobile.sdk.R;

public class LoginPwdTextWatcher implements TextWatcher {

    private TextInputEditText passwordET;
    private ImageButton clearBtn;
    private ImageButton showBtn;

    public LoginPwdTextWatcher(TextInputEditText passwordET, ImageButton clearBtn, ImageButton showBtn) {
        this.passwordET = passwordET;
        this.clearBtn = clearBtn;
        this.showBtn = showBtn;
    }


    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        handleRightBtns(clearBtn, s);
        handleRightBtns(showBtn, s);
        // Emptying the field undoes any earlier reveal.
        if (TextUtils.isEmpty(s)) {
            showBtn.setImageResource(R.drawable.p_start_login_visible);
            passwordET.setTransformationMethod(PasswordTransformationMethod.getInstance());
        }
    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    private void handleRightBtns(ImageButton btn, CharSequence s) {
        // A null button is skipped, so either button may be left out.
        if (btn != null) {
            if (TextUtils.isEmpty(s)) {
                // INVISIBLE keeps the button's space in the layout, so the field width stays the
                // same as text comes and goes.
                if (btn.getVisibility() != View.INVISIBLE) {
                    btn.setVisibility(View.INVISIBLE);
                }
            } else {
                if (btn == clearBtn) {
                    // The comparison is by identity against the shared instances; under any other
                    // transformation the clear button keeps its current visibility.
                    if (passwordET.getTransformationMethod() == PasswordTransformationMethod.getInstance() || passwordET.getTransformationMethod() == HideReturnsTransformationMethod.getInstance()) {
                        btn.setVisibility(View.VISIBLE);
                    }
                } else {
                    btn.setVisibility(View.VISIBLE);
                }
            }
        }

    }

}
