/*
 * Developer test screen for the IM SDK: each public method taking a View performs one diagnostic
 * action. These actions include toggling MIMClient debug and command flags, uploading the user
 * database, bulk-inserting or bulk-sending test messages, changing or checking the database key,
 * searching groups, and sending extension messages through ChatBean. Slow work is pushed onto
 * RxJava schedulers (Schedulers.io or AppUtil.appPool) and reports back through MLog, toasts or
 * dialogs. The file-picker flow spans two calls: exFile starts the picker with request code 1, and
 * onActivityResult turns the returned paths into extension-file messages.
 */
package com.drarezo.dev.uikit.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatEditText;

import com.google.gson.Gson;
import com.drarezo.dev.DeveloperBean;
import com.drarezo.dev.uikit.model.ExFileInfo;
import com.drarezo.dev.uikit.model.ExMsg1Info;
import com.drarezo.http.core.OkHttpClientFactory;
import com.drarezo.im.api.MIMClient;
import com.drarezo.im.api.listener.ExMessageListener;
import com.drarezo.im.api.manager.AndroidManager;
import com.drarezo.im.api.manager.ChatManager;
import com.drarezo.im.api.manager.GroupManager;
import com.drarezo.im.api.manager.MessageManager;
import com.drarezo.im.api.manager.MmkvManager;
import com.drarezo.im.api.manager.SessionManager;
import com.drarezo.im.api.manager.SettingManager;
import com.drarezo.im.api.manager.SidManager;
import com.drarezo.im.api.model.BaseInfo;
import com.drarezo.im.api.model.IMMessage;
import com.drarezo.im.api.type.DataFetchType;
import com.drarezo.im.api.type.MessageType;
import com.drarezo.im.api.utils.Md5Util;
import com.drarezo.log.MLog;
import com.drarezo.mobile.sdk.R;
import com.drarezo.muc.api.MucSdk;
import com.drarezo.util.SizeUtils;
import com.drarezo.util.ToastUtils;
import com.branoro.activity.McBaseActivity;
import com.branoro.bean.ChatBean;
import com.branoro.bean.MessageBuilder;
import com.branoro.commonui.CommonApplication;
import com.branoro.filepicker.activity.FilePickerActivity;
import com.branoro.utils.AppUtil;

import io.reactivex.Flowable;
import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.IOException;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class IMDemoActivity extends McBaseActivity {
    /**
     * Button labels are rebuilt from MIMClient after every tap instead of from a local flag, so
     * they show whatever state the client reports after each command.
     */
    private Button mLogBtn;
    private Button mFailedBtn;
    private Button mHeartBtn;
    private Button mAtMeBtn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_im_demo);
        mLogBtn = findViewById(R.id.log_enable_btn);
        mFailedBtn = findViewById(R.id.log_failed_btn);
        mHeartBtn = findViewById(R.id.heart_log_btn);
        mLogBtn.setText(String.format("IM Log is enable: %s", MIMClient.isDebug() + ""));
        // loginCode 1 is shown as NO and any other value as YES; heartBeatCode 3 is shown as Yes.
        // loginFailed and logHeart repeat these same tests, so a change to the codes must be made
        // in all three places.
        mFailedBtn.setText(String.format("IM Login Failed: %s", MIMClient.getCommand().loginCode == 1 ? "NO" : "YES"));
        mHeartBtn.setText(String.format("HeartBeat log open: %s", MIMClient.getCommand().heartBeatCode == 3 ? "Yes" : "NO"));
        setToolbarTitle("IM Demo");

        // observeOn moves dialog creation onto the main thread, which Android needs for showing a
        // dialog, whatever thread delivers the extension message; the message text becomes the
        // dialog body.
        MIMClient.registerListener(getLifecycle(), (ExMessageListener) message -> Flowable.just(message)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(s -> new AlertDialog.Builder(getActivity())
                        .setTitle("扩展消息成功返回")
                        .setMessage(s)
                        .setPositiveButton("确认", null).show()
                ));
    }

    public void logEnable(View view) {
        MIMClient.setIsDebug(!MIMClient.isDebug());
        mLogBtn.setText(String.format("IM Log is enable: %s", MIMClient.isDebug() + ""));
    }

    public void loginFailed(View view) {
        // Sends 2 when loginCode is currently 1 and 1 otherwise, so taps alternate: from 1 the
        // call passes 2, and the label then reads YES if the client now reports 2.
        MIMClient.setCommand(MIMClient.getCommand().loginCode == 1 ?
                2 : 1);
        mFailedBtn.setText(String.format("IM Login Failed: %s", MIMClient.getCommand().loginCode == 1 ? "NO" : "YES"));
    }

    public void logHeart(View view) {
        // Same alternation for the heartbeat code, between 3 and 4; the label says Yes only while
        // heartBeatCode reads 3.
        MIMClient.setCommand(MIMClient.getCommand().heartBeatCode == 3 ?
                4 : 3);
        mHeartBtn.setText(String.format("HeartBeat log open: %s", MIMClient.getCommand().heartBeatCode == 3 ? "Yes" : "NO"));
    }

    public void uploadDbLog(View view) {
        // OkHttp calls onResponse for any HTTP reply, including error statuses, so the success
        // toast only means the server answered.
        Callback callback = new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                ToastUtils.showShort(IMDemoActivity.this, e.getMessage());
            }

            @Override
            public void onResponse(Call call, Response response) {
                response.close();
                ToastUtils.showShort(IMDemoActivity.this, "success!");
            }
        };
        // The callback only seeds the stream; map swaps it for the fixed upload endpoint so that
        // locating the file and building the request run on the io scheduler.
        Observable.just(callback)
                .subscribeOn(Schedulers.io())
                .map(callback1 -> "http://devlog.example/packService/log/uploadLog")
                .doOnNext(url -> {
                    // The file is the current user's IM database, located by the name MIMClient
                    // reports inside the app's database directory.
                    File file = CommonApplication.getApp().getDatabasePath(MIMClient.getUserDatabaseName());
                    OkHttpClient okHttpClient = OkHttpClientFactory.getBuilder().build();
                    RequestBody fileBody = RequestBody.create(MediaType.parse("image/png"), file);
                    // Three form fields go out together: the database file under uploadfile, the
                    // developer log tag under tag, and logType set to im.
                    RequestBody multipartBody = new MultipartBody.Builder().setType(MultipartBody.FORM)
                            .addFormDataPart("uploadfile", file.getName(), fileBody)
                            .addFormDataPart("tag", DeveloperBean.logTag())
                            .addFormDataPart("logType", "im").build();
                    Request request = new Request.Builder().post(multipartBody).url(url).build();
                    // enqueue returns at once, so the Rx chain finishes before the upload does;
                    // the outcome is reported only through the callback above.
                    okHttpClient.newCall(request).enqueue(callback);
                }).subscribe();
    }

    public void exCommon(View view) {
        ChatBean.getInstance().chatExCommon(view.getContext());
    }

    public void exFile(View view) {
        // Request code 1 is the one onActivityResult checks before sending the picked files.
        startActivityForResult(new Intent(getActivity(), FilePickerActivity.class), 1);
    }

    /**
     * The start time lives in a field because the lambda that records it cannot assign a captured
     * local; the logging lambda reads it back.
     */
    private long insert1wTime;
    public void insert1w(View view) {
        Observable.fromCallable(() -> {
            // Timing starts before the list is built, so the logged cost covers list creation plus
            // every insert.
            insert1wTime = System.currentTimeMillis();
            List<Integer> list = new ArrayList<>(100000);
            for (int i = 0; i < 100000; i++) {
                list.add(i);
            }
            return list;
        }).subscribeOn(Schedulers.io())
                .doOnNext(list -> {
                    // The try surrounds the whole loop, so the first failing insert stops the
                    // remaining ones and the cost line is never logged.
                    try {
                        for (int i : list) {
                            // Each index becomes its own message with sid testuser1, uid testuser2
                            // and the index as body, written by a separate createOrUpdate call;
                            // for example, index 42 stores body 42.
                            IMMessage message = MessageBuilder.builder()
                                    .sid("testuser1")
                                    .uid("testuser2")
                                    .subType(MessageType.SubType.MESSAGE_CHAT_COMMON)
                                    .body(String.valueOf(i))
                                    .atIds("")
                                    .atAppkeys("")
                                    .toAppkey(MIMClient.getAppKey())
                                    .build();
                            MessageManager.get().createOrUpdate(message);
                        }
                        MLog.d("insert1w cost time: " + (System.currentTimeMillis() - insert1wTime));
                    } catch (Exception e) {
                        MLog.e(e);
                    }
                })
                .subscribe();
    }

    private long rekeyTime;

    public void rekey(View view) {
        View content = LayoutInflater.from(getContext()).inflate(R.layout.view_im_rekey, null);
        AppCompatEditText oldKey = content.findViewById(R.id.oldKey);
        AppCompatEditText newKey = content.findViewById(R.id.newKey);
        new AlertDialog.Builder(this)
                .setTitle("请输入新旧密码")
                .setView(content)
                .setCancelable(false)
                .setPositiveButton(android.R.string.ok, (dialog, which) -> {
                    // The assignment runs on the main thread when OK is pressed, before
                    // subscribeOn takes effect, so the logged cost also includes the wait for an
                    // io thread.
                    Observable.just(rekeyTime = System.currentTimeMillis())
                            .subscribeOn(Schedulers.io())
                            .doOnNext(time -> {
                                try {
                                    // The old key comes first and the new key second; any failure
                                    // is only logged, so the user gets no on-screen sign of
                                    // success or error.
                                    SettingManager.get().rekey(oldKey.getText().toString(), newKey.getText().toString());
                                    MLog.d("rekey cost time: " + (System.currentTimeMillis() - rekeyTime));
                                } catch (Exception e) {
                                    MLog.e(e);
                                }
                            }).subscribe();
                })
                .setNegativeButton(android.R.string.cancel, null)
                .create()
                .show();

    }

    public void encryptPlaintextDb(View view) {
        View content = LayoutInflater.from(getContext()).inflate(R.layout.view_im_authkey, null);
        AppCompatEditText authkey = content.findViewById(R.id.authkey);
        new AlertDialog.Builder(this)
                .setTitle("请输入转化成加密数据库密码")
                .setView(content)
                .setCancelable(false)
                .setPositiveButton(android.R.string.ok, (dialog, which) -> {
                    try {
                        // Unlike rekey, the conversion runs directly in the click listener on the
                        // main thread, and errors are only logged.
                        SettingManager.get().encryptPlaintextDb(authkey.getText().toString());
                    } catch (Exception e) {
                        MLog.e(e);
                    }
                })
                .setNegativeButton(android.R.string.cancel, null)
                .create()
                .show();
    }

    public void decryptToPlaintextDb(View view) {
        View content = LayoutInflater.from(getContext()).inflate(R.layout.view_im_authkey, null);
        AppCompatEditText authkey = content.findViewById(R.id.authkey);
        new AlertDialog.Builder(this)
                .setTitle("请输入转化为plainttext数据库密码")
                .setView(content)
                .setCancelable(false)
                .setPositiveButton(android.R.string.ok, (dialog, which) -> {
                    try {
                        // Same shape as encryptPlaintextDb with the opposite conversion; a wrong
                        // key or other failure is only logged.
                        SettingManager.get().decryptToPlaintextDb(authkey.getText().toString());
                    } catch (Exception e) {
                        MLog.e(e);
                    }

                })
                .setNegativeButton(android.R.string.cancel, null)
                .create()
                .show();
    }

    public void authkey(View view) {
        View content = LayoutInflater.from(getContext()).inflate(R.layout.view_im_authkey, null);
        AppCompatEditText authkey = content.findViewById(R.id.authkey);
        new AlertDialog.Builder(this)
                .setView(content)
                .setCancelable(false)
                .setPositiveButton(android.R.string.ok, (dialog, which) -> {
                    String key = authkey.getText().toString();
                    try {
                        // The success toast is reached only when authDbKey returns without
                        // throwing; either way the toast echoes the entered key.
                        SettingManager.get().authDbKey(authkey.getText().toString());
                        ToastUtils.showShort(getContext(), "数据库密码正确：" + key);
                    } catch (Exception e) {
                        MLog.e(e);
                        ToastUtils.showShort(getContext(), "数据库密码错误：" + key);
                    }
                })
                .setNegativeButton(android.R.string.cancel, null)
                .create()
                .show();
    }

    public void searchTeams(View view) {
        View content = LayoutInflater.from(getContext()).inflate(R.layout.view_im_authkey, null);
        // Reuses the key-entry layout for the group name, changing only its hint.
        AppCompatEditText input = content.findViewById(R.id.authkey);
        input.setHint("输入群名称");
        new AlertDialog.Builder(this)
                .setView(content)
                .setCancelable(false)
                .setPositiveButton(android.R.string.ok, (dialog, which) -> {
                    // No subscribeOn is applied, so the search runs on the main thread inside the
                    // click, and empty input is filtered out so nothing happens. The fixed 1 and
                    // 100 are passed through unchanged, a null result is skipped, and an error
                    // shows its message as a toast.
                    Observable.just(input.getText().toString())
                            .filter(s -> !TextUtils.isEmpty(s))
                            .map(s -> GroupManager.get().search(s, 1, 100))
                            .subscribe(result -> {
                                if (result != null) {
                                    MLog.d(new Gson().toJson(result));
                                }
                            }, new Consumer<Throwable>() {
                                @Override
                                public void accept(Throwable throwable) throws Exception {
                                    ToastUtils.showShort(getApplicationContext(),throwable.getMessage());
                                }
                            });
                })
                .setNegativeButton(android.R.string.cancel, null)
                .create()
                .show();
    }

    public void exOther(View view) {
        // Builds a typed extension payload with fixed sid and cid values and a four-item list in
        // its third field, then hands the whole BaseInfo to ChatBean.
        BaseInfo<ExMsg1Info> info = new BaseInfo<>();
        ExMsg1Info exMsg = new ExMsg1Info();
        List<String> list = new ArrayList<>();
        list.add("J");
        list.add("K");
        list.add("H");
        list.add("I");
        exMsg.setExField3(list);

        info.setSid("sid");
        info.setCid("cid");
        info.setData(exMsg);
        ChatBean.getInstance().chatExOther(info);
    }

    public void resetTempDb(View view) {
        // For an empId of 123 this resolves im_123.db and temp_im_123.db in the same database
        // directory, deletes the first and renames the second into its place.
        String dbName = String.format("im_%s.db", MIMClient.getEmpId());
        File db = MIMClient.getContext().getDatabasePath(dbName);
        File t = new File(db.getParent(), "temp_" + String.format("im_%s.db", MIMClient.getEmpId()));
        // Both boolean results are ignored: if no temp file exists the rename does nothing and the
        // database file stays deleted.
        db.delete();
        t.renameTo(db);
    }
    public void atMe(View view) {

    }
    public void testInsertMessage(View view) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("测试插入消息");
        builder.setMessage("点击开始进行消息插入，有500，1000，2000，3000，5000，10000用例");
        builder.setNegativeButton("取消", null);
        builder.setPositiveButton("开始", (dialog, which) -> {
            // subscribeOn applies to the whole chain whatever its position, so all six batches run
            // one after another on AppUtil.appPool(). Because insertMessageList throws
            // SQLException, a failing batch stops the larger ones after it.
            Observable.just(true)
                    .doOnNext(aBoolean -> {
                        insertMessageList(500);
                        insertMessageList(1000);
                        insertMessageList(2000);
                        insertMessageList(3000);
                        insertMessageList(5000);
                        insertMessageList(10000);

                    })
                    .subscribeOn(AppUtil.appPool())
                    .compose(bindToLifecycle())
                    .subscribe();
        });
        builder.create().show();
    }

    /**
     * Builds all count messages in memory, then writes them with one list-based createOrUpdate;
     * the logged time covers both steps. For count 500, 500 messages to the same sid are built and
     * stored in a single call.
     */
    private void insertMessageList(int count) throws SQLException {
        long time = System.currentTimeMillis();
        List<IMMessage> list = new ArrayList<>(count);
        for (int i = 0; i < count; i++) {
            //生成一句类似于“41ad8420f79bd314e6d4d1a488dc6dac200410034280b180”的文本
            String text = Md5Util.getMd5("测试内容123456789" + i) + AndroidManager.get().r123();
            MessageBuilder builder = MessageBuilder.builder()
                    .sid("20181206123456789")
                    .atAppkeys(MucSdk.appKey())
                    .atIds("");
            //搞个长一点的消息体
            text = text + text;
            IMMessage message = builder.body(text)
                    .push(text)
                    .subType(MessageType.SubType.MESSAGE_CHAT_COMMON)
                    .toAppkey(MucSdk.appKey())
                    .uid(MucSdk.uid())
                    .build();
            list.add(message);
        }
        MessageManager.get().createOrUpdate(list);

        MLog.d("Insert message list 插入条数："+count + " 耗时："+(System.currentTimeMillis()-time));
    }

    public void sendMessageList(View view) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("输入发送参数");
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding(SizeUtils.dp2px(this, 15), SizeUtils.dp2px(this, 20), SizeUtils.dp2px(this, 15), SizeUtils.dp2px(this, 20));

        final AppCompatEditText uid = new AppCompatEditText(this);
        uid.setHint("接收人uid");
        uid.setInputType(InputType.TYPE_CLASS_TEXT);
        // Both fields are prefilled from MMKV with the last values used, defaulting to an empty
        // uid and 0 messages.
        uid.setText(MmkvManager.Companion.get().mmkv().getString("sendUid", ""));
        root.addView(uid);

        final AppCompatEditText number = new AppCompatEditText(this);
        number.setHint("消息条数");
        number.setInputType(InputType.TYPE_CLASS_NUMBER);
        number.setText(MmkvManager.Companion.get().mmkv().getString("sendNumber", "0"));
        root.addView(number);

        builder.setView(root);

        builder.setNegativeButton("取消", null);
        builder.setPositiveButton("开始", (dialog, which) -> {
            Observable.just(true)
                    .doOnNext(aBoolean -> {
                        String uidString = uid.getText().toString().trim();
                        // Integer.valueOf throws on an empty or non-numeric field, in which case
                        // nothing is saved and nothing is sent.
                        int numberInt = Integer.valueOf(number.getText().toString());
                        MmkvManager.Companion.get().mmkv().putString("sendUid", uidString);
                        // The count is saved re-serialised from the parsed int, so an entry of 007
                        // is stored as 7.
                        MmkvManager.Companion.get().mmkv().putString("sendNumber", String.valueOf(numberInt));
                        sendMessageList(uidString, numberInt);
                    })
                    .subscribeOn(AppUtil.appPool())
                    .compose(bindToLifecycle())
                    .subscribe();
        });
        builder.create().show();
    }

    private void sendMessageList(String uid, int number) {
        // Every index gets its own Observable subscribed on AppUtil.appPool(), so sends are not
        // chained and their order depends on that scheduler; a number of 0 or less sends nothing.
        for (int i = 0; i < number; i++) {
            Observable.just(i).doOnNext(index->{
                String imageUrl = "测试内容:" + String.valueOf(index);
                // The sid is derived by SidManager from the recipient uid and the current MucSdk
                // user, while uid is set to the recipient.
                IMMessage message = MessageBuilder.builder().sid(SidManager.get().getChatSid(uid, MucSdk.uid()))
                        .atIds("")
                        .body(imageUrl)
                        .push(imageUrl)
                        .subType(MessageType.SubType.MESSAGE_CHAT_COMMON)
                        .toAppkey(MucSdk.appKey())
                        .uid(uid)
                        .build();

                ChatManager.get().sendMsg(message);
            }).compose(bindToLifecycle()).subscribeOn(AppUtil.appPool()).subscribe();
        }
    }

    public void sendGroupMessageList(View view) {
        showLoading(false);
        // getTeams runs eagerly on the calling thread while the Observable is assembled; only the
        // per-team sends in doOnNext move to AppUtil.appPool().
        Observable.fromIterable(GroupManager.get().getTeams(DataFetchType.LOCAL))
                .doOnNext(teamInfo -> {
                    String text = "测试内容:" + teamInfo.getName();
                    IMMessage message = MessageBuilder.builder()
                            .sid(teamInfo.getTeam_id())
                            .atIds("")
                            .body(text)
                            .push(text)
                            .subType(MessageType.SubType.MESSAGE_CHAT_COMMON)
                            .toAppkey(MucSdk.appKey())
                            .uid(MucSdk.uid())
                            .build();
                    message.setVisible(1);
                    ChatManager.get().sendMsg(message);
                })
                .compose(bindToLifecycle())
                .doFinally(() -> {
                    hideTipsDialog();
                    ToastUtils.showShort(getContext(), "发送完毕");
                })
                .subscribeOn(AppUtil.appPool())
                .subscribe();
    }
    public void sendGroupAndContactMessageList(View view) {
        showLoading(false);
        // Unlike the group variant, the session query sits inside fromCallable, so it also runs on
        // AppUtil.appPool().
        Observable.fromCallable(() -> SessionManager.get().queryAll())
                .flatMap(Observable::fromIterable)
                .doOnNext(session -> {
                    // Math.random() lies in [0, 1), so the text ends in a number from 1 to 10; for
                    // example, 0.37 gives 4.7, truncated to 4.
                    String text = "测试内容:" + ((int) (Math.random() * 10 + 1));
                    IMMessage message = MessageBuilder.builder()
                            .sid(SidManager.get().getOriginalSid(session.getSid()))
                            .atIds("")
                            .body(text)
                            .push(text)
                            .subType(MessageType.SubType.MESSAGE_CHAT_COMMON)
                            .toAppkey(MucSdk.appKey())
                            .uid(MucSdk.uid())
                            .build();
                    message.setVisible(1);
                    ChatManager.get().sendMsg(message);
                })
                .compose(bindToLifecycle())
                .doFinally(() -> {
                    hideTipsDialog();
                    ToastUtils.showShort(getContext(), "发送完毕");
                })
                .subscribeOn(AppUtil.appPool())
                .subscribe();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Handles only the picker started by exFile: request code 1, RESULT_OK and a non-null
        // intent.
        if (requestCode == 1 && resultCode == Activity.RESULT_OK && data != null) {
            ArrayList<String> paths = data.getStringArrayListExtra("data");
            // Each non-empty path becomes an ExFileInfo with the file's name, path and length plus
            // fixed test values, serialised to JSON and sent alongside the path through ChatBean.
            for (String path : paths) {
                if (!TextUtils.isEmpty(path)) {
                    File file = new File(path);
                    ExFileInfo exFileInfo = new ExFileInfo();
                    exFileInfo.setFileName(file.getName());
                    exFileInfo.setFilePath(file.getPath());
                    exFileInfo.setFileSize(file.length());
                    exFileInfo.setTextField("test1");
                    exFileInfo.setTaskId("%taskid_pattern%");

                    ChatBean.getInstance().chatExFile(path, new Gson().toJson(exFileInfo));
                }
            }
        }
        // super is called for every result, handled or not, so the base activity still sees it.
        super.onActivityResult(requestCode, resultCode, data);
    }
}
