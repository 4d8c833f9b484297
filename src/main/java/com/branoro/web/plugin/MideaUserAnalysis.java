/*
 * Forwards analytics calls from web pages. "upLoadUserAnalysisData" hands the first argument
 * string to IMop.h5ExtraAction. "datarangersOnEvent" passes args to UserAnalysisPluginImpl,
 * obtained through PluginFragment, with the Cordova callback wrapped in PluginCallback.
 */
package com.branoro.web.plugin;

import android.os.RemoteException;

import com.drarezo.plugin.PluginCallback;
import com.drarezo.plugin.PluginFragment;
import com.drarezo.plugin.UserAnalysisPluginImpl;
import com.branoro.web.IMop;
import com.branoro.web.WebAidlManger;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaPlugin;
import org.json.JSONArray;
import org.json.JSONException;

/**
 * 美云统计插件
 */

public class MideaUserAnalysis extends CordovaPlugin {

    @Override
    public boolean execute(String action, JSONArray args, CallbackContext callbackContext) throws JSONException {
        // No result is sent to the callback for this action. A null IMop or a RemoteException
        // simply skips the upload.
        if (action.equals("upLoadUserAnalysisData")) {//pv和事件上报
            IMop iMop = WebAidlManger.getInterface().getIMop();
            if (iMop != null) {
                try {
                    iMop.h5ExtraAction(args.optString(0));
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }

        } else if ("datarangersOnEvent".equals(action)) {
            PluginFragment.obtain(cordova.getActivity().getSupportFragmentManager(), UserAnalysisPluginImpl.class)
                    .dataRangersOnEvent(args, new PluginCallback(callbackContext));
        }
        // True is returned for every action, unknown ones included.
        return true;
    }
}
