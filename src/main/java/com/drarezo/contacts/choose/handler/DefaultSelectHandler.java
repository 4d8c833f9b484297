/*
 * The handler for choosers started without a known action type: confirming returns the selected
 * uids to the caller (see SelectHandler.handleActivityResult); a single pick returns that item.
 */
package com.drarezo.contacts.choose.handler;

import android.os.Bundle;

import com.drarezo.contacts.choose.ChooseEnv;

public class DefaultSelectHandler extends SelectHandler {

    public DefaultSelectHandler(ChooseEnv env) {
        super(env);
    }

    @Override
    public void handleResult(Bundle extras) {
        handleActivityResult();
    }

    @Override
    public int requestCode() {
        return 0;
    }
}
