// Stand-in for com.mpaas.nebula.adapter.api.MpaasNebulaUpdateCallback (mPaaS Nebula): result of an app update.
package com.mpaas.nebula.adapter.api;

public class MpaasNebulaUpdateCallback {
    public void onResult(boolean success, boolean isLimit) { }
}
