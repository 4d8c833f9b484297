/*
 * Serves a web page's requests for a contact card, user and department pickers and the signed-in
 * user's password, and hands any other action to the parent plugin. execute stores the callback in
 * a shared field, then either answers at once (vcard, getUserPassword) or starts a chooser built
 * by buildContactChooser or buildDepartChooser under request code 100 or 101. onActivityResult
 * matches those codes and turns the returned extras into a JSON object with "result" and "array"
 * keys. Because one field holds the callback, a second picker request made before the first
 * returns replaces it, and the result goes to the later caller.
 */
package com.branoro.web.plugin;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.drarezo.log.MLog;
import com.drarezo.util.AlgorithmUtils;
import com.branoro.model.OrganizationNode;
import com.branoro.web.WebAidlManger;

import java.util.ArrayList;

import org.apache.cordova.CallbackContext;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ConnectUserPlugin extends MideaUserPlugin {
    /**
     * Overwritten on every execute call and read later in onActivityResult, so it always refers to
     * the most recent caller.
     */
    private CallbackContext mCallbackContext;
    /**
     * Request codes passed to startActivityForResult and compared in onActivityResult; the two
     * values must differ so that user-list and department results are routed apart.
     */
    private static final int FLAG_GET_USER_LIST = 100;
    private static final int FLAG_DEPART_CHOOSE = 101;

    /**
     * Passed as maxSelectedCount for all three user-picking actions; department choice uses its
     * own limit instead.
     */
    private static final int DEFAULT_MAX_USER_COUNT = 3000;


    @Override
    public boolean execute(String action, JSONArray args, CallbackContext callbackContext) throws JSONException {
        // Stored before the switch so the picker actions can reply from onActivityResult after
        // execute has returned.
        this.mCallbackContext = callbackContext;
        switch (action) {
            case "vcard":
                String uid;
                String appKey = null;
                int length = args.length();
                // The argument count picks the shape: 1 gives uid only, leaving appKey null; 2
                // gives uid and appKey; 0 or 3 or more sends the fixed error message and still
                // returns true, so Cordova treats the action as handled.
                switch (length) {
                    case 1:
                        uid = args.optString(0);
                        break;
                    case 2:
                        uid = args.optString(0);
                        appKey = args.optString(1);
                        break;
                    default:
                        callbackContext.error("参数错误");
                        return true;
                }
                // The card screen is found by intent action, built from the host package name plus
                // ".vcard". A null appKey is still put as an extra, and success is sent as soon as
                // the activity starts, not when it closes.
                Intent intent = new Intent(cordova.getActivity().getPackageName() + ".vcard");
                intent.putExtra("uid", uid);
                intent.putExtra("appkey", appKey);
                cordova.getActivity().startActivity(intent);
                callbackContext.success();
                return true;

            case "orgChoose":
                // Registering this plugin makes Cordova deliver the chooser result to
                // onActivityResult below; this variant is single-select, cancellable and has no
                // preselected users.
                cordova.setActivityResultCallback(this);
                cordova.startActivityForResult(this, buildContactChooser(true, true, null, DEFAULT_MAX_USER_COUNT), FLAG_GET_USER_LIST);
                return true;
            case "orgMuChoose":
                // Each argument is copied as a string into the preselected list. If copying
                // throws, the error is logged and the partly filled list is still used; an empty
                // list leaves the "uids" extra out.
                ArrayList<String> uidList = null;
                if (args != null) {
                    try {
                        uidList = new ArrayList<>(args.length());
                        for (int i = 0; i < args.length(); i++) {
                            uidList.add(args.optString(i));
                        }
                    } catch (Exception e) {
                        MLog.e(e);
                    }
                }
                cordova.setActivityResultCallback(this);
                cordova.startActivityForResult(this, buildContactChooser(false, true, uidList, DEFAULT_MAX_USER_COUNT), FLAG_GET_USER_LIST);
                return true;

            case "orgMuChooseNotDel":
                ArrayList<String> fixedUidList = null;
                if (args != null) {
                    try {
                        fixedUidList = new ArrayList<>(args.length());
                        for (int i = 0; i < args.length(); i++) {
                            // Ids are lowercased here, for example "AbC" becomes "abc", and the
                            // chooser is opened with canCancel false.
                            fixedUidList.add(args.optString(i).toLowerCase());
                        }
                    } catch (Exception e) {
                        MLog.e(e);
                    }
                }
                cordova.setActivityResultCallback(this);
                cordova.startActivityForResult(this, buildContactChooser(false, false, fixedUidList, DEFAULT_MAX_USER_COUNT), FLAG_GET_USER_LIST);
                return true;
            case "departmentChoose":
                // Twenty applies only when no argument is given. With an options object, optInt
                // returns 0 for a missing "limit", which is then rejected as an error rather than
                // falling back to 20. If the first argument is not an object, options is null, the
                // exception is caught and logged, and the limit stays 20.
                int limit = 20;
                try {
                    if(args.length() > 0){
                        JSONObject options = args.optJSONObject(0);
                        limit = options.optInt("limit");
                        if(limit <= 0){
                            mCallbackContext.error("error: limit must > 0");
                            return true;
                        }
                    }
                } catch (Exception e){
                    MLog.e(e);
                }
                cordova.setActivityResultCallback(this);
                cordova.startActivityForResult(this, buildDepartChooser(limit), FLAG_DEPART_CHOOSE);
                return true;

            case "getUserPassword":
                try {
                    // Both values come over the AIDL interface; the caller's identifier decides
                    // which of three replies is sent.
                    String pkgName = WebAidlManger.getInterface().getIPlugin().getOpenIdentifier();
                    String password = WebAidlManger.getInterface().getIApplication().getUserPassword();
                    // these apps receive the decrypted password
                    if (TextUtils.equals(pkgName, "com.branoro.global.mail")
                            || TextUtils.equals(pkgName, "com.branoro.mlearning.in")
                            || TextUtils.equals(pkgName, "M-Learning-in-test")
                            || TextUtils.equals(pkgName, "com.branoro.financeNewAppDependence")
                            || TextUtils.equals(pkgName, "com.cnd.jffc.asms")
                            || TextUtils.equals(pkgName, "com.cnd.jffc.lqmp")
                            || TextUtils.equals(pkgName, "com.cnd.jff")
                            || TextUtils.equals(pkgName, "com.cnd.jffc.tyypt")
                            || TextUtils.equals(pkgName, "com.cnd.jffc.roomcheck")
                            || TextUtils.equals(pkgName, "com.branoro.financeContract")
                            || TextUtils.equals(pkgName, "com.drarezo.consult")) {
                        // For the first group the stored value is decrypted with MdCipher; if
                        // decryption gives an empty string the stored value is returned unchanged,
                        // and an empty stored value gives an error with an empty message.
                        if (!TextUtils.isEmpty(password)) {
                            if (TextUtils.isEmpty(AlgorithmUtils.MdCipher.decryptString(password))) {
                                mCallbackContext.success(password);
                            } else {
                                mCallbackContext.success(AlgorithmUtils.MdCipher.decryptString(password));
                            }
                        } else {
                            mCallbackContext.error("");
                        }
                    // these apps receive the password re-encrypted with DES
                    } else if (TextUtils.equals(pkgName, "com.branoro.msd.meixinCourse")
                            || TextUtils.equals(pkgName, "com.branoro.msd.shoppingExam")
                            || TextUtils.equals(pkgName, "com.branoro.msd.shoppingCourse")
                            || TextUtils.equals(pkgName, "com.branoro.msd.shoppingResearch")
                            || TextUtils.equals(pkgName, "com.branoro.msd.learning")
                            || TextUtils.equals(pkgName, "com.branoro.msd.iSales.survey")) {
                        if (!TextUtils.isEmpty(password)) {
                            // For the second group the password is decrypted and then encrypted
                            // with DES, using this one string both as key and as IV bytes;
                            // newlines are removed so the result is sent as a single line.
                            String initKey = "KEY_HERE";
                            String p = AlgorithmUtils.DES.encryptString(initKey, initKey.getBytes(), AlgorithmUtils.MdCipher.decryptString(password));
                            mCallbackContext.success(p.replaceAll("\\n", ""));
                        } else {
                            mCallbackContext.error("");
                        }
                    } else {
                        // Callers in neither group get success with an empty string, not an error.
                        mCallbackContext.success("");
                    }
                } catch (Exception e) {
                    // Failures from the AIDL calls or the ciphers are logged and answered with an
                    // empty error message.
                    MLog.e(e.getLocalizedMessage());
                    mCallbackContext.error("");
                }
                return true;
        }
        // Actions not matched above fall through to the parent plugin with the same arguments.
        return super.execute(action, args, callbackContext);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // The parent runs first so it can handle any request codes of its own.
        super.onActivityResult(requestCode, resultCode, intent);
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == FLAG_GET_USER_LIST) {
                try {
                    JSONObject res = new JSONObject();
                    Bundle bundle = intent.getExtras();
                    // The chosen users arrive as JSON array text and are parsed into "array". When
                    // the extra is absent, "array" is an empty string rather than an empty array;
                    // text that does not parse throws and is reported as an error.
                    boolean result = intent.getBooleanExtra("EXTRA_CHOOSE_RESULT", false);
                    if (bundle != null && bundle.containsKey("EXTRA_CHOOSE_USER")) {
                        String users = intent.getStringExtra("EXTRA_CHOOSE_USER");
                        res.put("result", result);
                        res.put("array", new JSONArray(users));
                    } else {
                        res.put("result", result);
                        res.put("array", "");
                    }
                    if (null != mCallbackContext) {
                        mCallbackContext.success(res);
                    }
                } catch (JSONException e) {
                    MLog.e(e.getLocalizedMessage());
                    mCallbackContext.error(e.getMessage());
                }
            } else if (requestCode == FLAG_DEPART_CHOOSE) {
                try {
                    // Each OrganizationNode becomes an object with "orgId" and "orgName", e.g. two
                    // nodes give a two-element "array" with result true.
                    ArrayList<OrganizationNode> arrayList = (ArrayList<OrganizationNode>) intent.getSerializableExtra("chooseDepart");
                    if (arrayList != null && arrayList.size() > 0) {
                        JSONArray array = new JSONArray();
                        for (OrganizationNode node : arrayList) {
                            JSONObject o = new JSONObject();
                            o.put("orgId", node.getOrgId());
                            o.put("orgName", node.getName());
                            array.put(o);
                        }
                        JSONObject res = new JSONObject();
                        res.put("array", array);
                        res.put("result", true);
                        mCallbackContext.success(res);
                        MLog.i("chooseDepart : " + res.toString());
                    } else {
                        // A missing or empty list is reported through the error callback with
                        // result false.
                        JSONObject res = new JSONObject();
                        res.put("array", new String[0]);
                        res.put("result", false);
                        mCallbackContext.error(res);
                        MLog.i("chooseDepart : empty");
                    }
                } catch (Exception e) {
                    new JSONObject();
                    mCallbackContext.error("error occurred:" + e.getMessage());
                    e.printStackTrace();
                }
            }
        } else if (mCallbackContext != null && (requestCode == FLAG_GET_USER_LIST || requestCode == FLAG_DEPART_CHOOSE)) {
            mCallbackContext.error("");
        }
    }

    /**
     * isSingle and forceMulti are always opposite values. canChooseOwn is always true, and
     * preselected uids are attached only when the list is non-empty.
     */
    private Intent buildContactChooser(boolean isSingle, boolean canCancel, ArrayList<String> memberList, int maxSelectedCount) {
        Intent intent = new Intent(cordova.getActivity().getPackageName() + ".ChooseActivity");
        intent.putExtra("isSingle", isSingle);
        intent.putExtra("forceMulti", !isSingle);
        intent.putExtra("actionType", 9);
        intent.putExtra("cancelAble", canCancel);
        intent.putExtra("canChooseOwn", true);
        intent.putExtra("maxSelectedCount", maxSelectedCount);
        if (memberList != null && !memberList.isEmpty()) {
            intent.putStringArrayListExtra("uids", memberList);
        }

        return intent;
    }

    /**
     * Opens the same chooser activity in department mode, with the page's limit as
     * maxSelectedCount.
     */
    private Intent buildDepartChooser(int max) {
        Intent intent = new Intent(cordova.getActivity().getPackageName() + ".ChooseActivity");
        intent.putExtra("actionType", 9);
        intent.putExtra("chooseDepart", true);
        intent.putExtra("maxSelectedCount", max);

        return intent;
    }
}
