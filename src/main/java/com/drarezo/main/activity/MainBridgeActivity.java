/*
 * Relays a tab index to MainActivity: on first launch and on every new intent it opens
 * MainActivity with the EXTRA_TAB_POSITION extra copied over. A missing extra becomes 0, the first
 * tab.
 */
package com.drarezo.main.activity;

import android.content.Intent;
import android.os.Bundle;

import com.drarezo.base.BaseActivity;
import com.drarezo.sdk.MxApplication;

public class MainBridgeActivity extends BaseActivity<MxApplication> {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // MainActivity reads this extra only in onNewIntent and onActivityResult; its onCreate
        // does not.
        int position = getIntent().getIntExtra(MainActivity.EXTRA_TAB_POSITION, 0);
        Intent intent = new Intent(getActivity(), MainActivity.class);
        intent.putExtra(MainActivity.EXTRA_TAB_POSITION, position);
        startActivity(intent);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        // Repeated launches of this activity forward the tab again through the intent that has
        // just arrived, not through getIntent.
        super.onNewIntent(intent);
        int position = intent.getIntExtra(MainActivity.EXTRA_TAB_POSITION, 0);
        Intent newIntent = new Intent(getActivity(), MainActivity.class);
        newIntent.putExtra(MainActivity.EXTRA_TAB_POSITION, position);
        startActivity(newIntent);
    }
}
