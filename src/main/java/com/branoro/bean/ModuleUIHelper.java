/*
 * Routes a tap on an app module to where it should go. That may be a built-in screen for a few
 * fixed identifiers, the web container, another installed app, a service chat, or a download or
 * update prompt. filter runs first to catch special identifiers and mod types 2 and 3. The public
 * entry points then decide between opening, downloading and updating, based on ModuleBean's
 * install record and the fH5QuickEnter build flag. Dialog fragments carry their ModuleInfo in the
 * arguments bundle so they can rebuild after re-creation. monitor records usage on an IO thread,
 * and updateProgressButton maps a module's state onto a ProgressButton2.
 */
package com.branoro.bean;

import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.util.Pair;
import androidx.fragment.app.FragmentActivity;

import com.drarezo.app.activity.ModuleDetailActivity;
import com.drarezo.log.MLog;
import com.drarezo.mobile.sdk.R;
import com.drarezo.mop.api.MopSdk;
import com.drarezo.mop.api.model.H5ActionMsg;
import com.drarezo.muc.api.MucSdk;
import com.drarezo.util.AlgorithmUtils;
import com.drarezo.util.BuildConfigHelper;
import com.drarezo.util.FileUtils;
import com.drarezo.util.ToastUtils;
import com.branoro.common.sdk.util.URL;
import com.branoro.commonui.type.From;
import com.branoro.commonui.type.UserAgentType;
import com.branoro.commonui.util.WebHelper;
import com.branoro.commonui.widget.ProgressButton2;
import com.branoro.events.ModuleClickEvent;
import com.branoro.fragment.McDialogFragment;
import com.branoro.map.sdk.bean.ModuleBean;
import com.branoro.map.sdk.database.dao.ModuleDao;
import com.branoro.map.sdk.database.dao.ModuleHistoryDao;
import com.branoro.map.sdk.model.ModuleInfo;
import com.branoro.serviceno.ServiceChatActivity;
import com.branoro.utils.AESUtil;
import com.branoro.utils.MailUtil;
import com.branoro.web.WebAidlManger;

import io.reactivex.Observable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

public class ModuleUIHelper {
    /**
     * Extra key under which openModule passes the autoAdd flag on the web container intent; no
     * other branch of openModule forwards autoAdd.
     */
    public static final String EXTRA_AUTO_ADD = "autoAdd";

    private static final boolean NEED_AUTO_UPLOAD = false;

    /**
     * Identifiers compared with TextUtils.equals in filter(Context, String); only the schedule,
     * mail and news constants are checked there.
     */
    public static final String MODULE_SCHEDULE = "com.drarezo.portal.calendar";
    public static final String MODULE_MAIL = "com.branoro.mission.mail";
    public static final String MODULE_MIP4_SCHEDULE = "com.drarezo.portal.calendar";
    public static final String MODULE_NEW_TO_DO = "com.production.todo";
    public static final String  MODULE_NEWS = "com.branoro.mideaNews";

    /**
     * Shorthand with autoAdd false, so a tap that filter consumes never adds the module to
     * favorites.
     */
    public static void handleModuleClick(final FragmentActivity activity, ModuleInfo module) {
        handleModuleClick(activity, module, false);
    }

    /**
     * Busy modules only get a toast. When filter returns false it has already handled the tap, and
     * the only follow-up is adding to favorites if autoAdd is set. Otherwise quick-enter builds
     * open or prompt for an update, and other builds download a missing module, prompt for an
     * update, or open it.
     */
    public static void handleModuleClick(final FragmentActivity activity, final ModuleInfo applicationInfo, boolean autoAdd) {
        // Checked before filter, so no special screen opens and monitor is not called while the
        // module is busy.
        if (applicationInfo.isBusy()) {
            ToastUtils.showShort(activity, R.string.app_installing);
            return;
        }
        //开始检查某一些模块是否需要跳转新的
        if (filter(activity, applicationInfo)) {
            // In quick-enter mode openModule is called with checkUpdate true, so the web container
            // gets the update check; the install record is read only when directUpdate is false.
            if (BuildConfigHelper.fH5QuickEnter()) {
                if (directUpdate(activity)) {
                    openModule(activity, applicationInfo, true, autoAdd);
                } else if (ModuleBean.getInstance(activity).isExits(applicationInfo) && !applicationInfo.isUpdatable()) {
                    openModule(activity, applicationInfo, true, autoAdd);
                } else {
                    showUpdateDialog(activity, applicationInfo);
                }
                // Return so the install-based branch below does not run a second time for the same
                // tap.
                return;
            }


            // A module with no install record goes to ModuleBean.update and is not opened in this
            // call.
            if (!ModuleBean.getInstance(activity).isExits(applicationInfo)) {
                ModuleBean.getInstance(activity).update(applicationInfo);
            } else {
                if (applicationInfo.isUpdatable()) {
                    directUpdate(activity);
                    // The update dialog lets the user update, or enter the current version if it
                    // is installed and not flagged upgrade.
                    showUpdateDialog(activity, applicationInfo);
                } else {
                    openModule(activity, applicationInfo, autoAdd);
                }
            }
        } else if (autoAdd) {
            // Reached only when filter consumed the tap; with autoAdd the module is still added to
            // favorites even though nothing else happens here.
            ModuleBean.getInstance(activity).addFavorite(Collections.singletonList(applicationInfo), false);
        }
    }

    /**
     * 处理快捷方式跳转应用
     *
     * @param activity the activity can be context
     * @param extra    the extra module
     */
    public static void handleShortcutModuleClick(FragmentActivity activity, ModuleInfo extra) {
        // filter runs here before handleModuleClick, which runs it again, so only a module the
        // first call left unhandled reaches the normal tap path.
        if (BuildConfigHelper.fH5QuickEnter()) {
            if (filter(activity, extra)) {
                handleModuleClick(activity, extra);
            }
            return;
        }
        // A missing or upgrade-flagged module goes to its detail page; filter is not consulted on
        // this branch.
        if (!ModuleBean.getInstance(activity).isExits(extra) || extra.isUpgrade()) {//不需要打开当前app
            ModuleDetailActivity.start(activity, extra);
        } else {
            if (filter(activity, extra)) {
                // Mod types 0 and 1 open in the web container and type 2 goes to callForeignApp.
                // Type 3 was already diverted by filter, so any other value shows unknown_module.
                if (extra.getModType() == 0 || extra.getModType() == 1) {
                    WebHelper.intent(activity)
                            .identifier(extra.getIdentifier()).from(From.MAIN)
                            .userAgent(UserAgentType.AppStore).start();

                } else if (extra.getModType() == 2) {//引流
                    callForeignApp(activity, extra);
                } else {
                    ToastUtils.showShort(activity, R.string.unknown_module);
                }
            }
        }
    }


    /**
     * Search results are handled exactly like a normal tap with autoAdd false.
     */
    public static void handleSearchAppResultClick(final FragmentActivity activity, ModuleInfo searchAppResult) {
        handleModuleClick(activity, searchAppResult);
    }


    /**
     * 过滤某些模块进行跳转
     */
    public static boolean filter(FragmentActivity context, ModuleInfo moduleInfo) {
        // Returns true when the caller should go on with its own open logic. The identifier check
        // runs first. If it did not take over, type 3 goes to openAction and type 2 to openModule,
        // and both return false. Example: a type 2 module with an ordinary identifier returns
        // false after openModule.
        boolean needClick = filter(context, moduleInfo.getIdentifier());
        if (needClick) {
            if (moduleInfo.getModType() == 3) {
                openAction(context, moduleInfo);
                needClick = false;
            } else if (moduleInfo.getModType() == 2) {
                openModule(context, moduleInfo);
                needClick = false;
            }
        }
        return needClick;
    }

    /**
     * Returns the inverse of whether a dedicated screen was opened. A matching identifier that
     * opens returns false and is passed to monitor. A match that fails, such as mail when
     * MucSdk.canLogin is false, returns true without monitoring, so the caller falls back to its
     * normal path.
     */
    public static boolean filter(Context context, String identifier) {
        boolean handler = false;
        if (TextUtils.equals(identifier, MODULE_SCHEDULE)) {
            handler = openSchedule(context);
        } else if (TextUtils.equals(identifier, MODULE_MAIL)) {
            handler = openMail(context);
        } else if (TextUtils.equals(identifier, MODULE_NEWS)) {
            handler = openNews(context);
        }
        if (handler) {
            // The application context is passed so the background query in monitor holds no
            // reference to the calling activity.
            monitor(context.getApplicationContext(), identifier);
        }
        return !handler;
    }

    /**
     * getForeignUrl is parsed as a JSON object here. Only type "ServiceNO" is acted on, and any
     * other type does nothing. Malformed JSON or a bad number is caught and logged, so the tap has
     * no visible effect.
     */
    private static void openAction(FragmentActivity context, ModuleInfo moduleInfo) {
        try {
            String url = moduleInfo.getForeignUrl();
            JSONObject jsonObject = new JSONObject(url);
            // optString returns an empty string rather than null for a missing key, so the string
            // switch cannot throw a NullPointerException.
            String type = jsonObject.optString("type");
            switch (type) {
                case "ServiceNO":
                    // parseInt throws NumberFormatException for a missing or non-numeric number;
                    // the catch below logs it.
                    int sid = Integer.parseInt(jsonObject.optString("number"));
                    openServiceNo(context, sid);
                    break;
            }
        } catch (Exception e) {
            MLog.e(e);
        }
    }

    /**
     * The service id goes under the "sid" extra; the caller is an activity, so no new-task flag is
     * set.
     */
    private static void openServiceNo(FragmentActivity context, Integer sno) {
        Intent intent = new Intent(context, ServiceChatActivity.class);
        intent.putExtra("sid", sno);
        context.startActivity(intent);
    }

    /**
     * Uses an implicit action built from URL.APP_PACKAGE_NAME. It returns true once started, or
     * false after a toast when startActivity throws, for example ActivityNotFoundException when
     * nothing handles the action.
     */
    public static boolean openSchedule(Context context) {
        try {
            Intent intent = new Intent();
            intent.setAction(URL.APP_PACKAGE_NAME + ".ScheduleActivity");
            intent.addCategory(Intent.CATEGORY_DEFAULT);
            // Starting an activity from a non-activity context requires FLAG_ACTIVITY_NEW_TASK,
            // and filter accepts any Context.
            if (!(context instanceof Activity)) {
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(intent);
            return true;
        } catch (Exception e) {
            ToastUtils.showShort(context, R.string.module_not_exist);
        }
        return false;
    }

    /**
     * The false result when login is unavailable makes filter let the caller continue with the
     * regular module path.
     */
    public static boolean openMail(Context context) {
        if (MucSdk.canLogin()) {
            MailUtil.openMail(context);
            return true;
        } else {
            ToastUtils.showShort(context, R.string.mc_get_user_info_error);
        }
        return false;
    }

    public static boolean openNews(Context context){
        try {
            Intent intent = new Intent();
            // Explicit class name inside this app's own package; if that activity cannot be
            // started, the exception is caught and a toast shown.
            intent.setComponent(new ComponentName(context.getPackageName(),"com.branoro.news.activity.NewsMainActivity"));
            if (!(context instanceof Activity)) {
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(intent);
            return true;
        } catch (Exception e) {
            ToastUtils.showShort(context, R.string.module_not_exist);
        }
        return false;
    }

    /**
     * Opens a fixed identifier in the web container; unlike filter's targets, this path does not
     * call monitor.
     */
    public static void openMideaChat(Context context){
        WebHelper.intent(context).identifier("com.branoro.msd.mideaChat").from(From.MAIN).userAgent(UserAgentType.AppStore).start();

    }

    @Deprecated
    public static void showDeleteConfirmDialog(FragmentActivity context, ModuleInfo moduleInfo) {
        // DeleteConfirmDialog removes the module from favorites only when its delete button is
        // pressed.
        DeleteConfirmDialog.newInstance(moduleInfo)
                .show(context.getSupportFragmentManager());
    }


    /**
     * 根据是否有更新直接进入相关跳转
     *
     * @param context     context
     * @param mModuleInfo mModuleInfo
     */
    public static void handleShortcutModule(FragmentActivity context, ModuleInfo mModuleInfo) {
        // Finishes the calling activity after opening so it does not stay behind the module. With
        // directUpdate true, it finishes even when filter handled the module itself. The
        // update-dialog branch keeps the activity because the dialog lives in its fragment
        // manager.
        if (directUpdate(context))
        {
            if (filter(context, mModuleInfo)) {
                openModule(context, mModuleInfo, true);
            }
            context.finish();
        } else if (ModuleBean.getInstance(context).isExits(mModuleInfo) && !mModuleInfo.isUpdatable()) {
            openModule(context, mModuleInfo, true);
            context.finish();
        } else {
            showUpdateDialog(context, mModuleInfo);
        }
    }

    public static void showUpdateDialog(FragmentActivity context, ModuleInfo mModuleInfo) {
        ModuleUpdateDialog.newInstance(mModuleInfo).show(context.getSupportFragmentManager());
    }


    /**
     * Returns true only when the caller may continue showing the module. A deprecated module gets
     * the ban dialog. A visible module that still needs favoriting gets the add tip, outside
     * quick-enter builds only. In both cases the caller stops and the dialog closes the page if
     * finish is set. Otherwise filter decides, and if it already opened something the activity is
     * finished at once, whatever finish says.
     */
    public static boolean checkModule(FragmentActivity activity, ModuleInfo moduleInfo, boolean finish) {
        boolean keepGoing = true;
        if (moduleInfo.isDeprecated()) {
            McDialogFragment fragment = NoPermissionDialog.newInstance(finish);
            // Not cancelable, so the page can only be closed through a button, which is where
            // closePage is honored.
            fragment.setCancelable(false);
            fragment.show(activity.getSupportFragmentManager());
            keepGoing = false;
        } else if (!moduleInfo.isHidden() && needFavoriteTip(moduleInfo) && !BuildConfigHelper.fH5QuickEnter()) {//引导用户收藏
            McDialogFragment fragment = RedirectTipDialog.newInstance(moduleInfo, finish);
            fragment.setCancelable(false);
            fragment.show(activity.getSupportFragmentManager());
            keepGoing = false;
        } else {
            keepGoing = filter(activity, moduleInfo);
            if (!keepGoing) {
                activity.finish();
            }
        }
        return keepGoing;
    }

    /**
     * A non-favorite always needs the tip. For a favorite, the web process's IModule is asked over
     * AIDL whether it is installed. On any remote failure needTip stays false and no tip is shown.
     */
    private static boolean needFavoriteTip(ModuleInfo moduleInfo) {
        boolean needTip = !moduleInfo.isFavorite();
        if (needTip) {
            return true;
        } else {
            try {
                needTip = !WebAidlManger.getInterface().getIModule().isExits(moduleInfo);
            } catch (Exception e) {
                MLog.e(e);
            }
        }
        return needTip;
    }

    /**
     * The closePage flag is stored in the arguments, so onCreateDialog reads the same value after
     * the fragment is re-created.
     */
    public static class NoPermissionDialog extends McDialogFragment {
        private static final String EXTRA_FINISH = "finish";

        public static NoPermissionDialog newInstance(boolean closePage) {
            Bundle args = new Bundle();

            NoPermissionDialog fragment = new NoPermissionDialog();
            args.putBoolean(EXTRA_FINISH, closePage);
            fragment.setArguments(args);
            return fragment;
        }

        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            Bundle args = requireArguments();
            final boolean closePage = args.getBoolean(EXTRA_FINISH);
            return new AlertDialog.Builder(requireContext())
                    .setMessage(R.string.module_is_ban)
                    .setPositiveButton(android.R.string.ok, (dialog, which) -> {
                        if (closePage) {
                            requireActivity().finish();
                        }
                    })
                    .create();
        }
    }

    /**
     * Both buttons dismiss and finish the page if asked; the positive one first opens the module's
     * detail page so the user can add it.
     */
    public static class RedirectTipDialog extends McDialogFragment {
        private static final String EXTRA_FINISH = "finish";
        private static final String EXTRA_MODULE = "module";

        public static RedirectTipDialog newInstance(ModuleInfo moduleInfo, boolean closePage) {
            Bundle args = new Bundle();

            RedirectTipDialog fragment = new RedirectTipDialog();
            args.putParcelable(EXTRA_MODULE, moduleInfo);
            args.putBoolean(EXTRA_FINISH, closePage);
            fragment.setArguments(args);
            return fragment;
        }

        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            Bundle args = requireArguments();
            final ModuleInfo moduleInfo = args.getParcelable(EXTRA_MODULE);
            final boolean closePage = args.getBoolean(EXTRA_FINISH);
            return new AlertDialog.Builder(requireContext())
                    .setMessage(R.string.module_add_tips)
                    .setPositiveButton(R.string.module_goto_add, (dialog, which) -> {
                        ModuleDetailActivity.start(requireContext(), moduleInfo);
                        dialog.dismiss();
                        if (closePage) {
                            requireActivity().finish();
                        }
                    })
                    .setNegativeButton(android.R.string.cancel, (dialog, which) -> {
                        dialog.dismiss();
                        if (closePage) {
                            requireActivity().finish();
                        }
                    })
                    .create();
        }
    }


    /**
     * 模块跳转
     *
     * @param context     activity
     * @param mModuleInfo mModuleInfo
     */
    public static void openModule(FragmentActivity context, ModuleInfo mModuleInfo) {
        // No update check and no auto add.
        openModule(context, mModuleInfo, false, false);
    }

    /**
     * 模块跳转
     *
     * @param context     activity
     * @param mModuleInfo 应用模块
     */
    public static void openModule(FragmentActivity context, ModuleInfo mModuleInfo, boolean autoAdd) {
        // Same as the four-argument form with checkUpdate false.
        openModule(context, mModuleInfo, false, autoAdd);
    }

    /**
     * Quick-enter builds with mod type 0 or 1 go straight to the web container with checkUpdate
     * and the autoAdd extra; other branches ignore both flags. Otherwise an installed module opens
     * by type: 0 or 1 in the web container, 2 as a foreign app, anything else as a toast. A
     * missing module goes to ModuleBean.update, or to DownloadTipDialog when directUpdate is
     * false.
     */
    public static void openModule(FragmentActivity context, ModuleInfo mModuleInfo, boolean checkUpdate, boolean autoAdd) {

        if (BuildConfigHelper.fH5QuickEnter() && (mModuleInfo.getModType() == 0 || mModuleInfo.getModType() == 1)) {
            // get() returns the built intent instead of starting it, so the extra can be added
            // before a Builder wrapping that intent starts it.
            Intent intent = WebHelper.intent(context)
                    .identifier(mModuleInfo.getIdentifier()).from(From.MAIN)
                    .userAgent(UserAgentType.AppStore)
                    .updateCheck(checkUpdate)
                    .get();
            intent.putExtra(EXTRA_AUTO_ADD, autoAdd);
            //快速进入H5
            new WebHelper.Builder(context, intent)
                    .start();
            return;
        }

        //存在
        if (ModuleBean.getInstance(context).isExits(mModuleInfo)) {
            // Type 3 is normally routed by filter before this point; reaching here with it only
            // shows unknown_module.
            if (mModuleInfo.getModType() == 0 || mModuleInfo.getModType() == 1) {
                WebHelper.intent(context)
                        .identifier(mModuleInfo.getIdentifier()).from(From.MAIN)
                        .userAgent(UserAgentType.AppStore).start();
            } else if (mModuleInfo.getModType() == 2) {
                callForeignApp(context, mModuleInfo);
            } else {
                ToastUtils.showShort(context, R.string.unknown_module);
            }
        } else {
            if (directUpdate(context)) {
                //走到这里模块一定需要下载
                ModuleBean.getInstance(context).update(mModuleInfo);
            } else {
                //需要下载界面处理
                DownloadTipDialog.newInstance(mModuleInfo).show(context.getSupportFragmentManager());
            }
        }


    }

    /**
     * Asks for confirmation first. On OK it gets a launch intent for the module's package, or a
     * view intent on its download URL if no launcher activity matches. For the two listed packages
     * with a resolved component, it attaches the user id and decrypted last password as JSON,
     * AES-encrypted under "drarezoData". Any exception, including no handler for the intent, shows
     * a not-installed toast.
     */
    public static void callForeignApp(FragmentActivity context, ModuleInfo appInfo) {
        DialogInterface.OnClickListener onClickListener = (dialog, which) -> {
            try {
                Intent resultIntent = getAppOpenIntentByPackageName(context, appInfo);
                // The download-URL intent has no component, so the login payload is attached only
                // when the target app's launcher was found.
                if (resultIntent.getComponent() != null && isWhiteList(appInfo.getAndroidPackage())) {
                    JSONObject object = new JSONObject();
                    object.put("user", MucSdk.uid());
                    String password = MucSdk.getInstance().lastPassword();
                    password = AlgorithmUtils.MdCipher.decryptString(password);
                    object.put("pwd", password);
                    String message = object.toString();
                    if (!TextUtils.isEmpty(message)) {
                        resultIntent.putExtra("drarezoData", AESUtil.encryptString(message));
                    }
                }
                context.startActivity(resultIntent);
            } catch (Exception e) {
                ToastUtils.showShort(context, R.string.mc_no_install_associate_app);
            }
        };
        new AlertDialog.Builder(context)
                .setTitle(android.R.string.dialog_alert_title)
                .setMessage(R.string.p_app_download_foreign_app)
                .setPositiveButton(android.R.string.ok, onClickListener)
                .setNegativeButton(android.R.string.cancel, null)
                .show();
    }


    /**
     * 打开其他的app
     */
    private static Intent getAppOpenIntentByPackageName(Context context, ModuleInfo info) {
        //Activity完整名
        String mainAct = null;
        //根据包名寻找
        PackageManager pkgMag = context.getPackageManager();
        // Scans every launcher activity and takes the first whose package equals the module's. The
        // same intent gets an explicit component, so the new-task and reset-task flags carry over
        // to the launch.
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_LAUNCHER);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
        List<ResolveInfo> list = pkgMag.queryIntentActivities(intent, 0);
        for (int i = 0; i < list.size(); i++) {
            ResolveInfo resolveInfo = list.get(i);
            if (resolveInfo.activityInfo.packageName.equals(info.getAndroidPackage())) {
                mainAct = resolveInfo.activityInfo.name;
                break;
            }
        }
        // An empty or null mainAct means no launcher matched. Uri.parse on a null download URL
        // throws, and callForeignApp's catch turns that into a toast.
        if (TextUtils.isEmpty(mainAct)) {
            Uri uri = Uri.parse(info.getAppDownloadUrl());
            return new Intent(Intent.ACTION_VIEW, uri);
        }
        intent.setComponent(new ComponentName(info.getAndroidPackage(), mainAct));
        return intent;
    }

    /**
     * TextUtils.equals is null-safe, so a module without a package name simply gets no payload.
     */
    private static boolean isWhiteList(String pkg) {
        return TextUtils.equals(pkg, "com.tcl.cloud.client")
                || TextUtils.equals(pkg, "com.branoro.mission.test");
    }


    /**
     * State codes are checked in priority order. 6, 5 and 2 win over favorite and update status.
     * Then a non-favorite shows add, an updatable one shows update, and the rest show open or
     * download. Example: state 3, favorite, installed, not updatable fails needUpdate and reaches
     * the state 3 branch, which shows open_app.
     */
    public static void updateProgressButton(ModuleInfo info, ProgressButton2 bt) {
        if (info.getState() == 6) {
            bt.setProgress(0);
            bt.setCurrentText(R.string.waiting);
            return;
        }
        if (info.getState() == 5) {
            bt.setCurrentText(R.string.downloading);
            // The download percentage is kept in the module's tag as an Integer; with no tag the
            // bar shows 0.
            bt.setProgress(info.getTag() != null ? (Integer) info.getTag() : 0);
        } else if (info.getState() == 2) {
            bt.setProgress(99);
            bt.setCurrentText(R.string.install_app);
        } else if (!info.isFavorite()) {
            bt.setState(0);
            bt.setCurrentText(R.string.add_app);
        } else if (ModuleUIHelper.needUpdate(bt.getContext(), info)) {
            bt.setState(0);
            bt.setCurrentText(R.string.to_update);
        } else if (info.getState() == 3) {
            if (ModuleBean.getInstance(bt.getContext()).isExits(info)
                    || info.getWidgetType() == 1) {
                bt.setState(3);
                bt.setCurrentText(R.string.open_app);
            } else {
                bt.setState(0);
                bt.setCurrentText(R.string.download);
            }
        } else {
            // Reached for states other than 2, 3, 5 and 6; widget type 1 shows open without
            // checking the install record.
            if (info.getWidgetType() == 1) {
                bt.setState(3);
                bt.setCurrentText(R.string.open_app);
            } else {
                bt.setState(0);
                bt.setCurrentText(R.string.download);
            }
        }
    }

    public static void showAppStoreTipsDialog(final FragmentActivity context) {
        new AppstoreTipDialog().show(context.getSupportFragmentManager());
    }

    /**
     * True for states 0, 1 or 4, or whenever ModuleBean has no record of the module, whatever its
     * state.
     */
    public static boolean needDownload(Context context, ModuleInfo info) {
        return info.getState() == 0
                || info.getState() == 4
                || info.getState() == 1
                || !ModuleBean.getInstance(context)
                .isExits(info);
    }

    /**
     * All three must hold: installed according to needDownload, flagged updatable, and state 3.
     * Example: state 4 with isUpdatable true returns false because needDownload is true.
     */
    public static boolean needUpdate(Context context, ModuleInfo info) {
        return !needDownload(context, info) && info.isUpdatable() && info.getState() == 3;
    }

    /**
     * Cancel has no listener and only dismisses; only the delete button changes favorites.
     */
    public static class DeleteConfirmDialog extends McDialogFragment {
        private static final String EXTRA_MODULE = "module";

        public static DeleteConfirmDialog newInstance(ModuleInfo moduleInfo) {
            Bundle args = new Bundle();

            DeleteConfirmDialog fragment = new DeleteConfirmDialog();
            args.putParcelable(EXTRA_MODULE, moduleInfo);
            fragment.setArguments(args);
            return fragment;
        }

        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            Bundle args = requireArguments();
            ModuleInfo moduleInfo = args.getParcelable(EXTRA_MODULE);
            return new AlertDialog.Builder(requireContext())
                    .setMessage(R.string.delete_app_confirm_tips)
                    .setPositiveButton(R.string.delete, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            ModuleBean.getInstance(requireContext()).removeFavorite(moduleInfo);
                        }
                    })
                    .setNegativeButton(R.string.cancel, null)
                    .create();
        }
    }

    /**
     * OK updates the module, or opens it with checkUpdate on in quick-enter builds, and close
     * dismisses. The secondary button means enter for an installed module not flagged upgrade, and
     * cancel otherwise.
     */
    public static class ModuleUpdateDialog extends McDialogFragment {
        private static final String EXTRA_MODULE = "module";

        public static ModuleUpdateDialog newInstance(ModuleInfo moduleInfo) {
            Bundle args = new Bundle();

            ModuleUpdateDialog fragment = new ModuleUpdateDialog();
            args.putParcelable(EXTRA_MODULE, moduleInfo);
            fragment.setArguments(args);
            return fragment;
        }

        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            Bundle args = requireArguments();
            final ModuleInfo mModuleInfo = args.getParcelable(EXTRA_MODULE);
            View view = LayoutInflater.from(requireContext()).inflate(R.layout.view_app_update_dialog, null);
            Button okBtn = view.findViewById(R.id.ok_btn);
            Button cancelBtn = view.findViewById(R.id.cancel_btn);
            View closeBtn = view.findViewById(R.id.close_btn);
            TextView size = view.findViewById(R.id.app_size);
            TextView title = view.findViewById(R.id.title);
            TextView content = view.findViewById(R.id.content);
            TextView version = view.findViewById(R.id.version);

            Dialog dialog = new AlertDialog.Builder(requireContext(), R.style.AppUpdateDialog)
                    .setView(view)
                    .create();
            title.setText(requireContext().getString(R.string.app_update_title_format, mModuleInfo.getName()));
            version.setText(requireContext().getString(R.string.app_new_version_format, mModuleInfo.getVersion()));
            // getSize is multiplied by 1024 before being passed to the formatter as a byte count;
            // the long literal makes the product long. Example: 2048 becomes 2097152.
            size.setText(requireContext().getString(R.string.app_size_format, FileUtils.byte2FitMemorySize(mModuleInfo.getSize() * 1024L)));
            content.setText(mModuleInfo.getReleaseNote());
            // Lets long release notes scroll inside the text view instead of being cut off.
            content.setMovementMethod(ScrollingMovementMethod.getInstance());

            okBtn.setOnClickListener(v -> {

                if (BuildConfigHelper.fH5QuickEnter()) {
                    openModule(requireActivity(), mModuleInfo, true, false);
                } else {
                    ModuleBean.getInstance(requireContext()).update(mModuleInfo);
                }
                dismiss();
            });
            closeBtn.setOnClickListener(v -> dismiss());
            // Entering goes through openModule without an update check, so the installed version
            // opens as is.
            if (ModuleBean.getInstance(requireContext()).isExits(mModuleInfo) && !mModuleInfo.isUpgrade()) {
                cancelBtn.setText(R.string.app_update_dialog_enter);
                cancelBtn.setOnClickListener(v -> {
                    openModule(requireActivity(), mModuleInfo);
                    dismiss();
                });
            } else {
                cancelBtn.setText(R.string.app_update_dialog_cancel);
                cancelBtn.setOnClickListener(v -> dismiss());
            }
            return dialog;
        }
    }

    /**
     * openModule shows this for a missing module when directUpdate is false; the download button
     * hands the module to ModuleBean.update.
     */
    public static class DownloadTipDialog extends McDialogFragment {
        private static final String EXTRA_MODULE = "module";

        public static DownloadTipDialog newInstance(ModuleInfo moduleInfo) {
            Bundle args = new Bundle();

            DownloadTipDialog fragment = new DownloadTipDialog();
            args.putParcelable(EXTRA_MODULE, moduleInfo);
            fragment.setArguments(args);
            return fragment;
        }

        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            Bundle args = requireArguments();
            final ModuleInfo mModuleInfo = args.getParcelable(EXTRA_MODULE);
            return new AlertDialog.Builder(requireContext())
                    .setTitle(android.R.string.dialog_alert_title)
                    .setMessage(R.string.module_not_exits_tips)
                    .setPositiveButton(R.string.download, (dialog, which) -> {
                        ModuleBean.getInstance(requireContext()).update(mModuleInfo);
                    })
                    .setNegativeButton(android.R.string.cancel, null)
                    .create();
        }
    }

    /**
     * Takes no arguments; its only button dismisses it.
     */
    public static class AppstoreTipDialog extends McDialogFragment {

        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            View view = LayoutInflater.from(requireContext()).inflate(R.layout.view_app_tips_dialog, null);
            Button okBtn = view.findViewById(R.id.ok_btn);
            Dialog dialog = new AlertDialog.Builder(requireContext(),R.style.AppUpdateDialog)
                    .setView(view)
                    .create();
            okBtn.setOnClickListener(v -> dismiss());
            return dialog;
        }
    }

    //监控应用使用情况
    public static void monitor(final Context context,String identifier){
        // On an IO thread it looks up the module by identifier, bumps its usage count and posts
        // ModuleClickEvent, then reports an H5 "login" action to MopSdk. No observeOn is set, so
        // the report also runs on the IO thread. Exceptions from the lookup, count or report reach
        // the error consumer and are only logged.
        Observable.fromCallable(new Callable<Pair<ModuleInfo, Integer>>() {
            @Override
            public Pair<ModuleInfo, Integer> call() throws Exception {
                try{
                    ModuleInfo mModuleInfo = ModuleDao.getInstance(context).queryForIdentifier(identifier);
                    int count =  ModuleHistoryDao.getInstance(context).increaseCount(mModuleInfo);
                    EventBus.getDefault().post(new ModuleClickEvent(mModuleInfo));
                    return new Pair<>(mModuleInfo, count);
                }catch (Exception e){
                    // Rethrowing lets fromCallable emit the failure as an error instead of a
                    // value.
                    throw e;
                }
            }
        }).subscribeOn(Schedulers.io())
          .subscribe(new Consumer<Pair<ModuleInfo, Integer>>() {
              @Override
              public void accept(Pair<ModuleInfo, Integer> moduleInfoIntegerPair) throws Exception {
                  // isNewUser is true when the count is 1 or less; a count of 2 or more reports an
                  // existing user.
                  MopSdk.getInstance()
                          .onH5Report(new H5ActionMsg.Builder("login")
                                  .withIdentifier(moduleInfoIntegerPair.first.getIdentifier())
                                  .isNewUser(moduleInfoIntegerPair.second <= 1)
                                  .withWidgetName(moduleInfoIntegerPair.first.getName())
                                  .withWidgetVersion(moduleInfoIntegerPair.first.getVersion()));
              }
          }, new Consumer<Throwable>() {
              @Override
              public void accept(Throwable throwable) throws Exception {
                  MLog.e("monitor error:" + throwable.getMessage());
              }
          });



    }

    /**
     * Returns true for any context; callers branch on it to download or open directly instead of
     * showing a prompt.
     */
    public static boolean directUpdate(Context context) {
        return true;
    }
}
