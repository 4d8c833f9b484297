/*
 * Acts as the scan screen's analysis callback: it takes text decoded from the camera, from an
 * album image, or typed in by hand, classifies it with ResultParser, wraps it in a type-specific
 * ResultHandler and dispatches on the handler type to a route. A route opens an activity, launches
 * a page through WebHelper, or returns the text to the calling activity as a RESULT_OK intent.
 * mFromType is read once from the launching intent in the constructor, and FROM_TYPE_H5 makes most
 * routes hand the result back instead of acting on it. onViewCreated wires the album, barcode-mode
 * and manual-input buttons and stamps the scan start time that onAnalyzeSuccess later measures
 * against. Album picks return through onActivityResult and are decoded by the fragment on an IO
 * thread.
 */
package com.drarezo.scan;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.google.zxing.Result;
import com.drarezo.datatrace.TraceReport;
import com.drarezo.log.MLog;
import com.drarezo.matisse.Matisse;
import com.drarezo.matisse.MimeType;
import com.drarezo.mobile.sdk.R;
import com.drarezo.mop.api.MopSdk;
import com.drarezo.mop.api.model.CustomActionMsg;
import com.drarezo.util.SizeUtils;
import com.drarezo.util.ToastUtils;
import com.branoro.brcode.activity.CaptureActivity;
import com.branoro.brcode.activity.ResultActivity;
import com.branoro.brcode.activity.ScanFragment;
import com.branoro.brcode.result.DefaultAnalyzeCallback;
import com.branoro.brcode.result.MideaAddressBookParsedResult;
import com.branoro.brcode.result.MideaAddressBookResultHandler;
import com.branoro.brcode.result.MideaDefaultResultHandler;
import com.branoro.brcode.result.MideaParsedResult;
import com.branoro.brcode.result.ParsedResult;
import com.branoro.brcode.result.ResultHandler;
import com.branoro.brcode.result.ResultParser;
import com.branoro.brcode.result.SiGeCodeResultHandler;
import com.branoro.brcode.util.ImageUtil;
import com.branoro.commonui.type.From;
import com.branoro.commonui.util.WebHelper;
import com.branoro.fragment.PermissionSettingDialog;
import com.branoro.utils.PluginUtil;
import com.tbruyelle.rxpermissions2.RxPermissions;

import io.reactivex.Observable;
import io.reactivex.schedulers.Schedulers;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;

public class MideaScanCallback extends DefaultAnalyzeCallback {
    /**
     * Values of the "from" intent extra; in this class only FROM_TYPE_H5 is ever compared against,
     * switching results to be returned to the caller rather than acted on here.
     */
    public static int FROM_TYPE_APP = 0;
    public static int FROM_TYPE_H5 = 1;
    public static int FROM_TYPE_QR_CODE = 2;

    public static final String EXTRA_FROM = "from";
    /**
     * Keys of the result intent the caller reads: EXTRA_SCAN_RESULT holds the scanned or typed
     * text, EXTRA_SCAN_TYPE holds the barcode format name or an empty string.
     */
    public static final String EXTRA_SCAN_RESULT = "SCAN_RESULT";
    public static final String EXTRA_FINISH_AFTER_SCAN = "finish_after_scan";
    public static final String EXTRA_SCAN_TYPE = "SCAN_RESULT_TYPE";

    /**
     * Request codes matched in onActivityResult: REQUEST_IMAGE expects a content Uri in the
     * returned intent's data, REQUEST_CODE_ALBUM expects the Matisse pick started from the album
     * button.
     */
    public static final int REQUEST_IMAGE = 112;
    public static final int REQUEST_CODE_ALBUM = 113;

    /**
     * The host, cast from the constructor's Context; every route uses it to start activities, set
     * results and show toasts.
     */
    private Activity activity;

    /**
     * Mirrors the barcode-mode checkbox wired in onViewCreated; only used to choose which label
     * newReport sends for a camera scan.
     */
    private boolean isBarCode;// 条形码

    /**
     * Stays FROM_TYPE_APP unless the launching intent carries the "from" extra.
     */
    private int mFromType = FROM_TYPE_APP;
    /**
     * Start times for the two success durations: a view created at 1000 ms and a camera success at
     * 3500 ms reports 2500.
     */
    private long mStartScanTimestamp;
    private long mStartAlbumScanTimestamp;

    /**
     * The Context must be an Activity or the cast throws ClassCastException; the from type is read
     * at once, so the launching intent must already hold it.
     */
    public MideaScanCallback(Context activity) {
        super(activity);
        this.activity = (Activity) activity;
        handleFrom(this.activity);
    }

    /**
     * Reads the extra only when the key exists, so an intent without it keeps FROM_TYPE_APP.
     */
    private void handleFrom(Activity activity) {
        Intent intent = activity.getIntent();
        if (intent.hasExtra(EXTRA_FROM)) {
            mFromType = intent.getIntExtra(EXTRA_FROM, FROM_TYPE_APP);
        }
    }

    /**
     * Entry for text supplied directly: it is wrapped in a ZXing Result with no raw bytes, points
     * or format, so routes that read getBarcodeFormat see null and send an empty scan type.
     */
    public void onAnalyzeText(String text) {
        final Result result = new Result(text, null, null, null);
        ParsedResult parsedResult = parseResult(result);
        ResultHandler ret;
        // Chooses the handler class by parsed type: the MIDEA-family types share
        // MideaDefaultResultHandler, both SIGE types share SiGeCodeResultHandler, anything else
        // gets the base ResultHandler. The same mapping is repeated in onAnalyzeSuccess, so a new
        // type needs adding in both places.
        switch (parsedResult.getType()) {
            case MIDEA_ADDRESS_BOOK:
                ret = new MideaAddressBookResultHandler(activity, parsedResult);
                break;
            case MIDEA:
            case MIDEA_WALLET:
            case MXP:
            case MIDEA_CLOUD:
            case MIDEA_JSON:
                ret = new MideaDefaultResultHandler(activity, parsedResult);
                break;
            case SIGE_JSON:
            case SIGE_URL:
                ret = new SiGeCodeResultHandler(activity, parsedResult);
                break;
            default:
                ret = new ResultHandler(activity, parsedResult);
                break;
        }
        // handleDecode switches on the handler's getType, not on the parsed result directly.
        handleDecode(ret, result);
    }

    /**
     * Reports the elapsed time since the matching start stamp, sends a behaviour event, then
     * routes the result as onAnalyzeText does.
     */
    @Override
    public void onAnalyzeSuccess(Bitmap barcode, Result rawResult) {
        //no bitmap means the code was scanned from the camera
        boolean scanFromCamera = barcode == null;

        String action = scanFromCamera ? "scan_success" : "scan_album_success";
        // If the album was never opened through the album button, mStartAlbumScanTimestamp is
        // still 0 and the album duration equals the current epoch milliseconds.
        long duration = scanFromCamera ? System.currentTimeMillis() - mStartScanTimestamp : System.currentTimeMillis() - mStartAlbumScanTimestamp;
        report(action, duration);

        if (scanFromCamera) {
            if (rawResult != null) {
                // A camera scan sends the behaviour event only when ZXing reported a format,
                // choosing the barcode-mode label when isBarCode is set and the direct-scan label
                // otherwise; album decodes send the album label unconditionally.
                if (rawResult.getBarcodeFormat() != null) {
                    newReport(isBarCode ? "条形码扫描" : "直接扫描");
                }
            }
        } else {
            newReport("相册扫描");
        }

        // Same type-to-handler mapping as in onAnalyzeText.
        ParsedResult parsedResult = parseResult(rawResult);
        ResultHandler ret;
        switch (parsedResult.getType()) {
            case MIDEA_ADDRESS_BOOK:
                ret = new MideaAddressBookResultHandler(activity, parsedResult);
                break;
            case MIDEA:
            case MIDEA_WALLET:
            case MXP:
            case MIDEA_CLOUD:
            case MIDEA_JSON:
                ret = new MideaDefaultResultHandler(activity, parsedResult);
                break;

            case SIGE_JSON:
            case SIGE_URL:
                ret = new SiGeCodeResultHandler(activity, parsedResult);
                break;

            default:
                ret = new ResultHandler(activity, parsedResult);
                break;
        }
        handleDecode(ret, rawResult);
    }


    @Override
    public void onAnalyzeFailed(Bitmap barcode) {
        // Decoding may finish off the main thread, so the toast is posted through runOnUiThread;
        // the bitmap is not used.
        activity.runOnUiThread(() -> ToastUtils.showShort(activity, R.string.scan_fail));

    }


    /**
     * Static wrapper over ResultParser.parseResult, which assigns the type the handler switches
     * rely on.
     */
    private static ParsedResult parseResult(Result rawResult) {
        return ResultParser.parseResult(rawResult);
    }

    /**
     * A null handler is ignored. Any exception thrown by a route, such as a null identity field or
     * no activity able to handle an intent, is caught here, logged and shown as a format-error
     * toast on the UI thread, so a bad code does not crash the scan screen.
     */
    private void handleDecode(ResultHandler resultHandler, Result result) {
        if (resultHandler == null) return;
        try {
            // Any handler type not listed here goes to handleDefault.
            switch (resultHandler.getType()) {
                case MIDEA_ADDRESS_BOOK:
                    handleMideaAddressBookResult(resultHandler, result);
                    break;
                case MIDEA:
                    handleMideaResult(resultHandler, result);
                    break;
                case MXP:
                    handleMxpResult(resultHandler, result);
                    break;
                case MIDEA_JSON:
                    handleMideaJson(resultHandler, result);
                    break;
                case MIDEA_KIT_QRCODE:
                    handleMideaKitQrCode(resultHandler, result);
                    break;
                case URI:
                    handleUri(resultHandler, result);
                    break;
                default:
                    handleDefault(resultHandler, result);
                    break;
            }
        } catch (Exception e) {
            activity.runOnUiThread(() -> ToastUtils.showShort(activity, R.string.mc_err_format));
            MLog.e(e);
        }
    }

    private boolean isPresent(String className) {
        try {
            Class.forName(className);
            return true;
        } catch (Exception ignore) {
            return false;
        }
    }

    /**
     * Fallback for address-book codes with no usable routing identity: every vCard field goes to
     * ResultHandler.addContact. Only the first address and its type are passed; a null or empty
     * array gives null for that field.
     */
    private void handleDefaultVcard(ResultHandler resultHandler) {
        MideaAddressBookParsedResult addressBook = (MideaAddressBookParsedResult) resultHandler.getResult();
        String[] addresses = addressBook.getAddresses();
        String address = addresses != null && addresses.length >= 1 ? addresses[0] : null;
        String[] addressTypes = addressBook.getAddressTypes();
        String addressType = addressTypes != null && addressTypes.length >= 1 ? addressTypes[0] : null;
        resultHandler.addContact(addressBook.getNames(), addressBook.getNicknames(), addressBook.getPronunciation(), addressBook.getPhoneNumbers(),
                addressBook.getPhoneTypes(), addressBook.getEmails(), addressBook.getEmailTypes(), addressBook.getNote(),
                addressBook.getInstantMessenger(), address, addressType, addressBook.getOrg(), addressBook.getTitle(),
                addressBook.getURLs(), addressBook.getBirthday(), addressBook.getGeo());
    }

    /**
     * The base implementation runs first, but its return value is ignored; this method returns
     * true for both known request codes even when nothing is decoded, and false for any other
     * code.
     */
    @Override
    public boolean onActivityResult(ScanFragment fragment, int requestCode, int resultCode, Intent data) {
        super.onActivityResult(fragment, requestCode, resultCode, data);
        switch (requestCode) {
            case REQUEST_IMAGE:
                // A null data intent, as on a cancelled pick, skips decoding.
                if (data != null) {
                    Uri imageUri = data.getData();
                    // Resolving the Uri to a file path runs on Schedulers.io; with no observeOn,
                    // decodeFile is also called on that IO thread, and a failure is only logged.
                    Observable.fromCallable(() -> ImageUtil.getImageAbsolutePath(activity, imageUri))
                            .subscribeOn(Schedulers.io())
                            .subscribe(imagePath -> {
                                fragment.decodeFile(activity, imagePath);
                            }, Des -> {
                                MLog.e(Des);
                            });
                }
                return true;
            case REQUEST_CODE_ALBUM:
                // Only RESULT_OK is decoded; a cancel still returns true.
                if (resultCode == Activity.RESULT_OK) {
                    // maxSelectable(1) in onClick limits the pick to one path; firstElement takes
                    // it and completes without decoding if the list is empty.
                    List<String> mSelectedPaths = Matisse.obtainPathResult(data);
                    Observable.fromIterable(mSelectedPaths)
                            .firstElement()
                            .subscribeOn(Schedulers.io())
                            .subscribe(path -> {
                                fragment.decodeFile(activity, path);
                            }, Des -> {
                                MLog.e(Des);
                            });
                }
                return true;
            default:
                return false;
        }
    }

    /**
     * Handles two buttons by id: manual input opens a dialog whose OK returns the typed text to
     * the caller without parsing it, and the album button asks for storage read permission before
     * opening the single-image picker.
     */
    @Override
    public void onClick(View view, Fragment fragment) {
        if (view.getId() == R.id.btn_input) {
            FrameLayout frameLayout = new FrameLayout(view.getContext());
            int padding15 = SizeUtils.dp2px(view.getContext(), 15f);
            frameLayout.setPadding(padding15, padding15, padding15, padding15);
            TextInputLayout input = new TextInputLayout(view.getContext());
            frameLayout.addView(input);
            TextInputEditText editText = new TextInputEditText(view.getContext());
            input.addView(editText);
            // The visible-password variation keeps the text shown while keyboards typically offer
            // no suggestions, which suits codes typed character by character.
            editText.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
            editText.setHint(R.string.scan_manual_input_hint);
            if (activity != null) {
                new AlertDialog.Builder(activity).setTitle(R.string.scan_manual_input)
                        .setView(frameLayout)
                        .setPositiveButton(android.R.string.ok, (dialog, which) -> {
                            Intent intent = new Intent();
                            // The text is returned as typed with an empty scan type, the same
                            // shape H5 routes use; an empty field still yields RESULT_OK with an
                            // empty string.
                            intent.putExtra(EXTRA_SCAN_RESULT, editText.getText() != null ? editText.getText().toString() : null);
                            intent.putExtra(EXTRA_SCAN_TYPE, "");
                            activity.setResult(Activity.RESULT_OK, intent);
                            activity.finish();
                        })
                        .setNegativeButton(android.R.string.cancel, null)
                        .show();
            }
        } else if (view.getId() == R.id.btn_album) {
            // RxPermissions emits one boolean for the single requested permission.
            new RxPermissions(fragment.getActivity())
                    .request(Manifest.permission.READ_EXTERNAL_STORAGE)
                    .subscribe(granted -> {
                        if (granted) {
                            // The album timer starts only after permission is granted, so the
                            // reported duration excludes the permission prompt.
                            mStartAlbumScanTimestamp = System.currentTimeMillis();
                            report("enter_scan_album", 0l);
                            // Limits the picker to one non-GIF image in portrait orientation; the
                            // pick comes back through onActivityResult under REQUEST_CODE_ALBUM.
                            Matisse.from(fragment)
                                    .choose(MimeType.ofImageWithoutGif(), false)
                                    .countable(true)
                                    .maxSelectable(1)
                                    .thumbnailScale(0.85f)
                                    .showSingleMediaType(true)
                                    .actionText(view.getContext().getString(android.R.string.ok))
                                    .countable(false)
                                    .originalEnable(false)
                                    .restrictOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)
                                    .forResult(REQUEST_CODE_ALBUM);
                        } else {
                            // A denial with no rationale to show is the state after the user chose
                            // not to be asked again, so a dialog points to the permission
                            // settings; an ordinary denial does nothing.
                            if (ContextCompat.checkSelfPermission(fragment.getActivity(), Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_DENIED && !ActivityCompat.shouldShowRequestPermissionRationale(fragment.getActivity(), Manifest.permission.READ_EXTERNAL_STORAGE)) {
                                new PermissionSettingDialog().
                                        showDialog(fragment.getFragmentManager(), Manifest.permission.READ_EXTERNAL_STORAGE);
                            }
                        }
                    });
        }
    }

    /**
     * Looks buttons up from the root view, so they may sit outside the fragment's own layout, and
     * skips any that are absent. It also stamps mStartScanTimestamp, which camera success
     * durations are measured from.
     */
    @Override
    public void onViewCreated(Fragment fragment, View view) {
        View rootView = view.getRootView();
        View btnAlbum = rootView.findViewById(R.id.btn_album);
        if (btnAlbum != null) {
            btnAlbum.setOnClickListener((v) -> {
                this.onClick(v, fragment);
            });
        }

        CheckBox btnMode = rootView.findViewById(R.id.btn_mode);
        TextView modeLabel = rootView.findViewById(R.id.mode_label);
        if (btnMode != null) {
            // A boolean resource decides whether the mode switch's container is shown; the label
            // names the mode a tap would switch to, starting with the barcode-mode title.
            boolean showBarcode = view.getContext().getResources().getBoolean(R.bool.show_barcode_button);
            ((View) btnMode.getParent()).setVisibility(showBarcode ? View.VISIBLE : View.GONE);
            modeLabel.setText(R.string.scan_barcode_mode_title);
            // Checking the box puts the fragment in barcode scan mode through setScanMode(true)
            // and records isBarCode for the success report; unchecking reverses both.
            btnMode.setOnCheckedChangeListener((buttonView, isChecked) -> {
                ((ScanFragment) fragment).setScanMode(isChecked);
                if (isChecked) {
                    isBarCode = true;
                    modeLabel.setText(R.string.scan_normal_mode_title);
                } else {
                    isBarCode = false;
                    modeLabel.setText(R.string.scan_barcode_mode_title);
                }
            });
        }

        View btnInput = rootView.findViewById(R.id.btn_input);

        // The manual-input container is visible only when the fragment arguments hold
        // show_manual_input set to true; missing arguments hide it.
        if (btnInput != null) {
            ((View) btnInput.getParent())
                    .setVisibility(fragment.getArguments() != null && fragment.getArguments().getBoolean("show_manual_input") ? View.VISIBLE : View.GONE);
            btnInput.setOnClickListener((v) -> {
                this.onClick(v, fragment);
            });
        }

        // For H5 callers the torch is forced on through the alwaysShowTorch argument, creating the
        // bundle when the fragment has none.
        if (mFromType == FROM_TYPE_H5) {
            if (fragment.getArguments() == null) {
                fragment.setArguments(new Bundle());
            }
            fragment.getArguments().putBoolean("alwaysShowTorch", true);
        }

        mStartScanTimestamp = System.currentTimeMillis();
        // Actions without a duration are reported with zero.
        report("enter_scan", 0l);
    }


    /**
     * exit_scan is reported on every destroy; the leave_page event, with page_path set to this
     * class name, is sent only from a CaptureActivity host.
     */
    @Override
    public void onDestroy() {
        report("exit_scan", 0l);

        if (activity instanceof CaptureActivity) {
            Bundle bundle = new Bundle();
            bundle.putString("module", "消息频道");
            bundle.putString("sub_module", "基础快捷入口");
            bundle.putString("detail_module", "扫一扫");
            bundle.putString("page_name", "消息频道-基础快捷入口-扫一扫");
            bundle.putString("page_path", getClass().getName());
            TraceReport.report("leave_page", bundle);
        }
    }

    /**
     * Every action goes to TraceReport with no parameters; the MopSdk custom report carrying the
     * duration is sent only when the host is a CaptureActivity.
     */
    private void report(String action, long duration) {
        TraceReport.report(action, null);

        if (activity instanceof CaptureActivity) {
            CustomActionMsg msg = new CustomActionMsg.Builder()
                    .withActionType(action)
                    .withIdentifier("com.drarezo.scan")
                    .withWidget_name("scan")
                    .withDuration(duration)
                    .build();
            MopSdk.getInstance().onCustomReport(msg.toString());
        }
    }

    /**
     * Builds a fixed behaviour-event bundle and adds object_name only for a non-empty type;
     * nothing is sent outside a CaptureActivity host.
     */
    private void newReport(String type) {
        if (activity instanceof CaptureActivity) {
            Bundle bundle = new Bundle();

            bundle.putString("module_name1", "消息");
            bundle.putString("module_name2", "基础快捷入口");
            bundle.putString("module_name3", "扫一扫");
            bundle.putString("page_name", "扫一扫");
            bundle.putString("page_eng_name", "page_scan");
            bundle.putString("element_id", "scan_code_success");
            bundle.putString("element_content", "扫码成功");
            bundle.putString("object_type", "scan_type");
            if (!TextUtils.isEmpty(type)) {
                bundle.putString("object_name", type);
            }
            bundle.putString("unique_id", "10000024");

            TraceReport.report("user_behavior_event", bundle);
        }
    }

    /**
     * Reads target, action and an optional param object from the scanned JSON. scan_login with the
     * task target opens the scan-login activity with the uuid; any other scan_login with a param
     * opens the URL from PluginUtil.getScanLoginUrl; open_h5 or scan_open_h5 returns the raw text
     * to an H5 caller or otherwise opens the target. Other actions do nothing, and errors are
     * logged here instead of reaching the toast in handleDecode.
     */
    private void handleMideaJson(ResultHandler resultHandler, Result result) {
        String res = result.getText();

        try {
            PluginUtil pluginUtil = PluginUtil.getInstance(activity);
            JSONObject jsonObject = new JSONObject(res);
            // optString gives "" for a missing key, so a missing action matches no branch;
            // optJSONObject gives null for a missing or non-object param.
            String target = jsonObject.optString("target");
            String action = jsonObject.optString("action");
            JSONObject param = jsonObject.optJSONObject("param");
            // The specific target must be checked before the generic scan_login branch, which
            // would otherwise take it.
            if (param != null && TextUtils.equals(action, "scan_login") && TextUtils.equals(target, "com.branoro.msd.taskScanLogin")) {
                String uuid = param.optString("uuid");
                Intent intent = new Intent();
                intent.putExtra("uuid", uuid);
                intent.setClassName(activity, "com.branoro.activity.ScanLoginActivity");
                activity.startActivity(intent);
                finishActivity(true);
            } else if (param != null && TextUtils.equals(action, "scan_login")) {
                String paramUrl = param.optString("url");
                String url = pluginUtil.getScanLoginUrl(paramUrl);
                WebHelper.intent(activity)
                        .from(From.WEB)
                        .url(url)
                        .shareFlag(false)
                        .start();
            } else if (TextUtils.equals(action, "open_h5") || TextUtils.equals(action, "scan_open_h5")) {
                //加载H5
                //识别到URL时应该先判断扫码类型
                if (mFromType == FROM_TYPE_H5) {
                    Intent intent = new Intent();
                    intent.putExtra(EXTRA_SCAN_RESULT, res);
                    activity.setResult(Activity.RESULT_OK, intent);
                    finishActivity(false);
                } else {
                    // The raw text is handed to PluginUtil.setScanExtras before the page named by
                    // target is opened.
                    pluginUtil.setScanExtras(res);
                    WebHelper.intent(activity)
                            .from(From.MAIN)
                            .identifier(target)
                            .skipInstallDialog(true)
                            .shareFlag(false)
                            .start();
                    finishActivity(false);
                }
            }

        } catch (Exception e) {
            MLog.e(e);
        } finally {
            finishActivity(false);
        }
    }

    /**
     * Only text containing ServiceNumber is handled. param is read as a string and parsed again,
     * so a nested object or a JSON string both work, while a missing param gives "" and a
     * JSONException that is logged. The detail activity opens only for action open_detail with a
     * non-empty service_id.
     */
    private void handleMxpResult(ResultHandler resultHandler, Result result) {
        String text = result.getText();
        if (text.contains("ServiceNumber")) {
            try {
                JSONObject jsonObject = new JSONObject(text);
                String action = jsonObject.optString("action");
                if (!TextUtils.isEmpty(action) && TextUtils.equals(action, "open_detail")) {
                    String param = jsonObject.optString("param");
                    JSONObject paramObj = new JSONObject(param);
                    String serviceId = paramObj.optString("service_id");
                    if (!TextUtils.isEmpty(serviceId)) {
                        Intent intent = new Intent();
                        intent.putExtra("sid", serviceId);
                        intent.putExtra("from_scan", true);
                        intent.setClassName(activity, "com.branoro.serviceno.ServiceDetailActivity");
                        activity.startActivity(intent);
                        finishActivity(false);
                    }
                }
            } catch (JSONException e) {
                MLog.e(e);
            }
        }
    }

    /**
     * Routes by the vCard identity field split on '#' as version#type#id#appKey. "1#chat#u42#k9"
     * starts the package-name + ".vcard" action with uid u42 and appkey k9; "1#groupchat#g7"
     * starts ".group.join" with sid g7; "1" has no type and adds the contact. An unknown type, or
     * a failure to start the activity, also falls back to adding the contact.
     */
    private void handleMideaAddressBookResult(ResultHandler resultHandler, Result rawResult) {
        MideaAddressBookParsedResult result = (MideaAddressBookParsedResult) resultHandler.getResult();
        if (result == null) {
            return;
        }
        String xIdentify = result.getXIdentify();
        String[] identities = xIdentify.split("#");
        String version = null;
        String type = null;
        String id = null;
        String appKey = null;
        if (identities.length > 0) {
            version = identities[0];
        }
        if (identities.length > 1) {
            type = identities[1];
        }
        if (identities.length > 2) {
            id = identities[2];
        }
        if (identities.length > 3) {
            appKey = identities[3];
        }
        if (type == null) {
            handleDefaultVcard(resultHandler);
            return;
        }
        switch (type) {
            case "chat":
                try {
                    String action = activity.getPackageName() + ".vcard";
                    Intent intent = new Intent(action);
                    intent.putExtra("uid", id);
                    intent.putExtra("appkey", appKey);
                    activity.startActivity(intent);
                    finishActivity(false);
                } catch (Exception e) {
                    handleDefaultVcard(resultHandler);
                }
                break;
            case "groupchat":
                try {
                    String action = activity.getPackageName() + ".group.join";
                    Intent intent = new Intent(action);
                    intent.putExtra("sid", id);
                    activity.startActivity(intent);
                    finishActivity(false);
                } catch (Exception e) {
                    handleDefaultVcard(resultHandler);
                }
                break;
            default:
                handleDefaultVcard(resultHandler);
                break;
        }
    }

    /**
     * Acts only when the option is "ow". H5 callers get the full text back; otherwise the parsed
     * values go to PluginUtil.createExtra and the widget named by w_id is opened, and an empty
     * w_id does nothing.
     */
    private void handleMideaResult(ResultHandler resultHandler, Result result) {
        MideaParsedResult mideaData = (MideaParsedResult) resultHandler.getResult();
        if (mideaData != null && mideaData.getOption().equals("ow")) {
            if (mFromType == FROM_TYPE_H5) {
                Intent intent = new Intent();
                intent.putExtra(EXTRA_SCAN_RESULT, mideaData.getText());
                intent.putExtra(EXTRA_SCAN_TYPE, "");
                activity.setResult(Activity.RESULT_OK, intent);
                finishActivity(false);
            } else {
                String widgetId = mideaData.getValue().get("w_id");
                if (!TextUtils.isEmpty(widgetId)) {
                    PluginUtil instance = PluginUtil.getInstance(activity);
                    if (instance != null) {
                        instance.createExtra(mideaData.getValue());
                    }
                    WebHelper.intent(activity)
                            .from(From.MAIN)
                            .identifier(widgetId)
                            .title("")
                            .url("")
                            .defTitle("")
                            .shareFlag(false)
                            .start();
                    finishActivity(false);
                }
            }
        }
    }

    /**
     * Kit QR codes go back to H5 callers as display contents with the ZXing format name, or an
     * empty type for typed text; any other caller handles them as a URI.
     */
    private void handleMideaKitQrCode(ResultHandler resultHandler, Result result) {
        if (mFromType == FROM_TYPE_H5) {
            CharSequence displayContents = resultHandler.getDisplayContents();
            Intent intent = new Intent();
            intent.putExtra(EXTRA_SCAN_RESULT, displayContents);
            intent.putExtra(EXTRA_SCAN_TYPE, result.getBarcodeFormat() != null ? result.getBarcodeFormat().toString() : "");
            activity.setResult(Activity.RESULT_OK, intent);
            finishActivity(false);
        } else {
            handleUri(resultHandler, result);
        }
    }

    private void handleUri(ResultHandler resultHandler, Result result) {
        String uriResult = result.getText();
        if (!(uriResult.contains("http://")
                || uriResult.contains("https://")
                || uriResult.contains("ftp://"))) {
            uriResult = "http://" + uriResult;
        }

        if (mFromType == FROM_TYPE_H5) {
            Intent intent = new Intent();
            intent.putExtra(EXTRA_SCAN_RESULT, result.getText());
            intent.putExtra(EXTRA_SCAN_TYPE, "");
            activity.setResult(Activity.RESULT_OK, intent);
        } else {
            WebHelper.intent(activity).url(uriResult).from(From.WEB).start();
        }
        finishActivity(false);
    }

    /**
     * Tries the display contents as JSON first: a non-empty requestID opens the login activity and
     * returns early, and non-JSON text throws, is printed and falls through. Otherwise H5 callers
     * receive the contents with the format name, and other callers see them in ResultActivity.
     */
    private void handleDefault(ResultHandler resultHandler, Result result) {
        String text = resultHandler.getDisplayContents().toString();
        MLog.d("scan result=" + text);
        try {
            JSONObject jsonObject = new JSONObject(text);
            String requestID = jsonObject.optString("requestID", "");
            if (!TextUtils.isEmpty(requestID)) {
                Intent intent = new Intent();
                intent.putExtra("requestID", jsonObject.optString("requestID", ""));
                intent.setClassName(activity, "com.drarezo.sinoocean.login.YYScanLoginActivity");
                activity.startActivity(intent);
                return;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (mFromType == FROM_TYPE_H5) {
            Intent intent = new Intent();
            intent.putExtra(EXTRA_SCAN_RESULT, resultHandler.getDisplayContents());
            intent.putExtra(EXTRA_SCAN_TYPE, result.getBarcodeFormat() != null ? result.getBarcodeFormat().toString() : "");
            activity.setResult(Activity.RESULT_OK, intent);
            finishActivity(false);
        } else {
            Intent intent = new Intent(activity, ResultActivity.class);
            intent.putExtra("result", resultHandler.getDisplayContents());
            activity.startActivity(intent);
            finishActivity(false);
        }
    }

    private void finishActivity(boolean finish) {
    }
}
