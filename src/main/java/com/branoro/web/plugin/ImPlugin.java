/*
 * Routes instant-messaging, group-file, online-editing and net-disk actions from the web page to
 * ImPluginImpl. Each recognised action posts work to the UI thread that obtains an instance
 * through the activity's support fragment manager, wraps the Cordova callback in PluginCallback
 * and calls one method; execute returns true at once, so the reply always arrives asynchronously.
 * Most actions pass only the first argument as a JSONObject, some pass the whole argument array
 * and a few pass none. Unknown actions return false, which Cordova reports as an invalid action,
 * and nothing is forwarded to the parent plugin.
 */
package com.branoro.web.plugin;

import com.drarezo.plugin.ImPluginImpl;
import com.drarezo.plugin.PluginCallback;
import com.drarezo.util.MainThreadUtils;

import org.apache.cordova.CallbackContext;
import org.json.JSONArray;

public class ImPlugin extends PermissionPlugin {

    @Override
    public boolean execute(final String action, final JSONArray args, final CallbackContext callbackContext) {
        // Parameters are final because each lambda reads args and callbackContext after execute
        // has returned.
        switch (action){
            case "forwardMsg":
                // The instance is obtained inside the UI-thread task, so the fragment manager is
                // only used on the main thread; optJSONObject(0) yields null when the first
                // argument is missing or not an object.
                MainThreadUtils.runOnUiThread(() -> ImPluginImpl.obtain(cordova.getActivity().getSupportFragmentManager()).forwardMsg(args.optJSONObject(0),new PluginCallback(callbackContext)));
                return true;
            case "getListGroupId":
                // Takes no arguments; only the callback is passed.
                MainThreadUtils.runOnUiThread(() -> ImPluginImpl.obtain(cordova.getActivity().getSupportFragmentManager()).getListGroupId(new PluginCallback(callbackContext)));
                return true;
            case "getGroupShareFileList":
                MainThreadUtils.runOnUiThread(() -> ImPluginImpl.obtain(cordova.getActivity().getSupportFragmentManager()).getGroupShareFileList(args.optJSONObject(0),new PluginCallback(callbackContext)));
                return true;
            case "sendMessageToChat":
                MainThreadUtils.runOnUiThread(()-> ImPluginImpl.obtain(cordova.getActivity().getSupportFragmentManager()).sendMessageToChat(args.optJSONObject(0),new PluginCallback(callbackContext)));
                return true;
            case "go2ChatAndScrolltoTargetMsg":
                // The action string and the method name differ in letter case, so the page must
                // send the action exactly as spelled here.
                MainThreadUtils.runOnUiThread(()-> ImPluginImpl.obtain(cordova.getActivity().getSupportFragmentManager()).go2ChatAndScrollToTargetMsg(args.optJSONObject(0),new PluginCallback(callbackContext)));
                return true;
            case "removeGroupShareFile":
                MainThreadUtils.runOnUiThread(()-> ImPluginImpl.obtain(cordova.getActivity().getSupportFragmentManager()).removeGroupShareFile(args.optJSONObject(0),new PluginCallback(callbackContext)));
                return true;
            case "deleteFile":
                // The action name "deleteFile" maps to deleteMsgFile.
                MainThreadUtils.runOnUiThread(()->ImPluginImpl.obtain(cordova.getActivity().getSupportFragmentManager()).deleteMsgFile(args.optJSONObject(0),new PluginCallback(callbackContext)));
                return true;
            case "openFilePickerSendChat":
                MainThreadUtils.runOnUiThread(() -> ImPluginImpl.obtain(cordova.getActivity().getSupportFragmentManager()).openFilePickerSendChat(args.optJSONObject(0),new PluginCallback(callbackContext)));
                return true;
            case "openFilePickerUpLoad":
                MainThreadUtils.runOnUiThread(() -> ImPluginImpl.obtain(cordova.getActivity().getSupportFragmentManager()).openFilePickerUpLoad(args.optJSONObject(0),new PluginCallback(callbackContext)));
                return true;
            case "openNetDisk":
                MainThreadUtils.runOnUiThread(() -> ImPluginImpl.obtain(cordova.getActivity().getSupportFragmentManager()).openNetDisk(args.optJSONObject(0),new PluginCallback(callbackContext)));
                return true;
            case "openImFile":
                MainThreadUtils.runOnUiThread(() -> ImPluginImpl.obtain(cordova.getActivity().getSupportFragmentManager()).openImFile(args.optJSONObject(0),new PluginCallback(callbackContext)));
                return true;
            case "getOnlineEditUrl":
                // Takes no arguments, unlike "onlineEditFetchUrl" just below, which passes an
                // options object to a similarly named method.
                MainThreadUtils.runOnUiThread(() -> ImPluginImpl.obtain(cordova.getActivity().getSupportFragmentManager()).getOnlineEditUrl(new PluginCallback(callbackContext)));
                return true;
            case "onlineEditFetchUrl":
                MainThreadUtils.runOnUiThread(() -> ImPluginImpl.obtain(cordova.getActivity().getSupportFragmentManager()).getOnlineEditFetchUrl(args.optJSONObject(0), new PluginCallback(callbackContext)));
                return true;
            case "watchImEvent":
                MainThreadUtils.runOnUiThread(()->ImPluginImpl.obtain(cordova.getActivity().getSupportFragmentManager()).watchImEvent(new PluginCallback(callbackContext)));
                return true;
            case "queryEmployeeNamesWithUids":
                // The whole argument array is passed, so the page can send each uid as its own
                // element instead of wrapping them in an object.
                MainThreadUtils.runOnUiThread(() -> ImPluginImpl.obtain(cordova.getActivity().getSupportFragmentManager()).queryEmployeeNamesWithUids(args,new PluginCallback(callbackContext)));
                return true;
            case "queryGroupNamesWithGroupIds":
                // Like the employee query, this passes the whole array, here of group ids.
                MainThreadUtils.runOnUiThread(() -> ImPluginImpl.obtain(cordova.getActivity().getSupportFragmentManager()).queryGroupNamesWithGroupIds(args,new PluginCallback(callbackContext)));
                return true;
            case "showSystemOtherAppMenu":
                MainThreadUtils.runOnUiThread(()-> ImPluginImpl.obtain(cordova.getActivity().getSupportFragmentManager()).showSystemOtherAppMenu(args.optJSONObject(0),new PluginCallback(callbackContext)));
                return true;
            case "getIMAuthority":
                // The action name "getIMAuthority" maps to getImAppAccess and receives the whole
                // argument array.
                MainThreadUtils.runOnUiThread(()-> ImPluginImpl.obtain(cordova.getActivity().getSupportFragmentManager()).getImAppAccess(args,new PluginCallback(callbackContext)));
                return true;
            case "onlineEditFetchPreviewUrl":
                MainThreadUtils.runOnUiThread(()-> ImPluginImpl.obtain(cordova.getActivity().getSupportFragmentManager()).getOnlinePreviewFetchUrl(args.optJSONObject(0), new PluginCallback(callbackContext)));
                return true;
            case "faverateFile":
                // The action keeps the spelling "faverateFile", which maps to favouriteFile;
                // changing either side breaks the page call.
                MainThreadUtils.runOnUiThread(()-> ImPluginImpl.obtain(cordova.getActivity().getSupportFragmentManager()).favouriteFile(args.optJSONObject(0),new PluginCallback(callbackContext)));
                return true;
            case "onlineEditForward":
                // Passes the whole array, as does onlineEditTransfer below, while the neighbouring
                // online-edit actions take only the first object.
                MainThreadUtils.runOnUiThread(()-> ImPluginImpl.obtain(cordova.getActivity().getSupportFragmentManager()).onlineEditForward(args,new PluginCallback(callbackContext)));
                return true;
            case "fetchUserOnlineEditHistory":
                MainThreadUtils.runOnUiThread(()-> ImPluginImpl.obtain(cordova.getActivity().getSupportFragmentManager()).fetchUserOnlineEditHistory(args.optJSONObject(0),new PluginCallback(callbackContext)));
                return true;
            case "onlineEditTransfer":
                MainThreadUtils.runOnUiThread(()-> ImPluginImpl.obtain(cordova.getActivity().getSupportFragmentManager()).onlineEditTransfer(args,new PluginCallback(callbackContext)));
                return true;
            case "queryMsg":
                MainThreadUtils.runOnUiThread(()-> ImPluginImpl.obtain(cordova.getActivity().getSupportFragmentManager()).queryMsg(args.optJSONObject(0),new PluginCallback(callbackContext)));
                return true;
            case "onlineEditCreate":
                MainThreadUtils.runOnUiThread(()-> ImPluginImpl.obtain(cordova.getActivity().getSupportFragmentManager()).onlineEditCreate(args.optJSONObject(0), new PluginCallback(callbackContext)));
                return true;
            case "onlineEditFileInfo":
                MainThreadUtils.runOnUiThread(()-> ImPluginImpl.obtain(cordova.getActivity().getSupportFragmentManager()).getOnlineEditFileInfo(args.optJSONObject(0), new PluginCallback(callbackContext)));
                return true;
            case "transformToNetDisk":
                MainThreadUtils.runOnUiThread(()-> ImPluginImpl.obtain(cordova.getActivity().getSupportFragmentManager()).transformToNetDisk(args.optJSONObject(0), new PluginCallback(callbackContext)));
                return true;
            case "transformOnlineDoc":
                MainThreadUtils.runOnUiThread(()-> ImPluginImpl.obtain(cordova.getActivity().getSupportFragmentManager()).transformOnlineDoc(args.optJSONObject(0),new PluginCallback(callbackContext)));
                return true;
            case "transformGroupShareFile":
                MainThreadUtils.runOnUiThread(()-> ImPluginImpl.obtain(cordova.getActivity().getSupportFragmentManager()).transformGroupShareFile(args.optJSONObject(0),new PluginCallback(callbackContext)));
                return true;
            // Returning false here, instead of calling the parent, means inherited actions are not
            // reachable through this switch.
            default:
                return false;
        }
    }

}
