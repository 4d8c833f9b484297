/*
 * Shows the directional red packet introduction page with the module's red status bar.
 */
package com.branoro.luckymoney.activity;

import android.os.Bundle;

import androidx.core.content.ContextCompat;

import com.drarezo.base.BaseActivity;
import com.branoro.luckymoney.R;

public class IntroduceActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lm_introduction);

        // The title string is looked up by name at runtime. getIdentifier returns 0 when no such
        // resource exists, and the toolbar title is then left as it was.
        int introductionStrId = getResources().getIdentifier("lm_directional_luckymoney_introduction", "string", getPackageName());
        if (introductionStrId != 0) {
            setToolbarTitle(introductionStrId);
        }
    }

    @Override
    public int getStatusBarColor() {
        return ContextCompat.getColor(this,R.color.lm_redee);
    }
}
