/*
 * Base user plugin: answers a page's look-ups of organization users and departments through the
 * main process' IOrganization (getUser: uid and appkey; getUserByEmpId: employee id;
 * getDepartment: department id), as JSON. Subclasses add their own actions and fall back here.
 */
package com.branoro.web.plugin;

import com.branoro.web.IOrganization;
import com.branoro.web.WebAidlManger;
import com.drarezo.log.MLog;
import com.google.gson.Gson;

import org.apache.cordova.CallbackContext;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MideaUserPlugin extends PermissionPlugin {

    @Override
    public boolean execute(String action, JSONArray args, CallbackContext callbackContext) throws JSONException {
        if (!"getUser".equals(action) && !"getUserByEmpId".equals(action) && !"getDepartment".equals(action)) {
            return false;
        }
        cordova.getThreadPool().execute(() -> {
            try {
                IOrganization org = WebAidlManger.getInterface().getOrganization();
                Object result = null;
                if (org != null) {
                    switch (action) {
                        case "getUser":
                            result = org.getUser(args.optString(0), args.optString(1, null));
                            break;
                        case "getUserByEmpId":
                            result = org.getUserByEmpId(args.optString(0));
                            break;
                        default:
                            result = org.getDepartment(args.optString(0));
                            break;
                    }
                }
                if (result == null) {
                    callbackContext.error("");
                } else {
                    callbackContext.success(new JSONObject(new Gson().toJson(result)));
                }
            } catch (Exception e) {
                MLog.e(e);
                callbackContext.error(String.valueOf(e.getMessage()));
            }
        });
        return true;
    }
}
