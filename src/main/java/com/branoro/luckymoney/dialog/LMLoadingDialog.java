/*
 * Small modal spinner shown while a red-packet request runs.
 */
package com.branoro.luckymoney.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.widget.ProgressBar;

import com.branoro.luckymoney.R;

public class LMLoadingDialog extends Dialog {
    public LMLoadingDialog(Activity activity) {
        super(activity, R.style.LM_DialogStyle);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(new ProgressBar(getContext()));
    }
}
