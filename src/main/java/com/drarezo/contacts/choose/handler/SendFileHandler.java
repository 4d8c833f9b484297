/*
 * Sends a file or image to the picked conversation instead of returning a selection.
 * `handleSingleSelect` reads the path from the extras, resolves the sid and target for the item,
 * and after the user confirms in a dialog hands the file to `ChatBean` and shows loading. A
 * `MessageListener` registered in the constructor matches send outcomes by the file path in the
 * message's local extension. On success it shows a tip, sets `RESULT_OK` and finishes 500 ms
 * later. `handleResult` is empty, so confirming a multi-selection sends nothing.
 */
package com.drarezo.contacts.choose.handler;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.appcompat.app.AlertDialog;

import com.drarezo.contacts.choose.ChooseEnv;
import com.drarezo.contacts.choose.item.GroupSelectedItem;
import com.drarezo.contacts.choose.item.SelectedItem;
import com.drarezo.contacts.choose.item.SessionSelectedItem;
import com.drarezo.contacts.choose.item.UserSelectedItem;
import com.drarezo.im.api.MIMClient;
import com.drarezo.im.api.listener.MessageListener;
import com.drarezo.im.api.manager.SidManager;
import com.drarezo.im.api.model.IMMessage;
import com.drarezo.log.MLog;
import com.drarezo.mobile.sdk.R;
import com.drarezo.muc.api.MucSdk;
import com.branoro.bean.ChatBean;

import org.greenrobot.eventbus.EventBus;

public class SendFileHandler extends SelectHandler {
    //是否是图片类型
    boolean isImage = false;
    //文件路径
    String filePath = null;

    public SendFileHandler(ChooseEnv env) {
        super(env);
        // Until `sendMsg` sets `filePath`, `contains(null)` in the callbacks throws
        // `NullPointerException`, which their catch blocks log.
        MIMClient.registerListener(context().getLifecycle(), new MessageListener() {
            @Override
            public void sendSuccess(IMMessage imMessage) {
                try{
                    // A message counts as this send when its local extension string contains the
                    // path as a substring.
                    if (imMessage.getMsgLocalExt().contains(filePath)){
                        context().showTips(2, context().getString(R.string.mc_tran_success));
                        context().setResult(Activity.RESULT_OK);
                        // The tip is shown first and `finish` runs 500 ms later.
                        context().postDelayed(() -> SendFileHandler.this.finish(),500);
                    }
                }catch (Exception e){
                    MLog.e(e);
                }
            }

            @Override
            public void sendFailed(IMMessage message, String errorDetail, String errorCode) {
                try{
                    if (message.getMsgLocalExt().contains(filePath)){
                        context().showTips(3, context().getString(R.string.send_fail));
                    }
                }catch (Exception e){
                    MLog.e(e);
                }
            }

            @Override
            public void notify(IMMessage imMessage) {
                // A message carrying this send's path in a send-failed or upload-failed state shows
                // the failure tip.
                if(filePath != null && imMessage.getMsgLocalExt() != null
                        && imMessage.getMsgLocalExt().contains(filePath)
                        && (imMessage.getDeliveryStateType()== IMMessage.DeliveryState.MSG_SEND_FAILED
                        || imMessage.getDeliveryStateType()== IMMessage.DeliveryState.FILE_UPLOAD_FAILED)){
                    context().showTips(3, context().getString(R.string.send_fail));
                }
            }
        });
    }

    @Override
    public void handleResult(Bundle extras) {
    }

    @Override
    public void handleSingleSelect(SelectedItem item, Intent data) {
        sendMsg(item, data.getExtras());
    }

    /**
     * 发消息
     *
     * @param sessionConversationObservable
     * @param serializedArgs
     */
    private void sendMsg(SelectedItem sessionConversationObservable, Bundle serializedArgs) {
        if (serializedArgs.containsKey("file")) {
            filePath = serializedArgs.getString("file");
        }
        // When both extras are present, "imageFile" overwrites the path and switches to image
        // sending.
        if (serializedArgs.containsKey("imageFile")) {
            isImage = true;
            filePath = serializedArgs.getString("imageFile");
        }
        String name = sessionConversationObservable.name();
        String sid = null;
        String target = null;
        // For a group item or a group session, the `uniqueKey` is both the sid and the message
        // target.
        if (sessionConversationObservable instanceof GroupSelectedItem) {
            sid = sessionConversationObservable.uniqueKey();//群聊
            target = sid;
        } else if (sessionConversationObservable instanceof SessionSelectedItem && ((SessionSelectedItem) sessionConversationObservable).isGroup()) {
            sid = sessionConversationObservable.uniqueKey();//群聊
            target = sid;
        } else if (sessionConversationObservable instanceof UserSelectedItem || ((sessionConversationObservable instanceof SessionSelectedItem && sessionConversationObservable.avatarKey() instanceof String))) {
            //用个人uid转为sid
            String uidOfSession = sessionConversationObservable.avatarKey().toString();//个人,应该是uid
            String chatSid = SidManager.get().getChatSid(uidOfSession, MucSdk.uid());
            sid = SidManager.get().createUniqueSid(chatSid, MIMClient.getAppKey(), sessionConversationObservable.appkey());
            target = uidOfSession;
        } else {
            // Any other item type returns without a dialog, so nothing is sent.
            return;
        }
        String finalSid = sid;
        String finalTarget = target;
        // The path is captured now, so a later `sendMsg` cannot change what this dialog sends.
        String finalFilePath = filePath;
        new AlertDialog.Builder(context())
                .setMessage(context().getString(R.string.mc_send_to, name))
                .setPositiveButton(android.R.string.ok, (dialogInterface, i) -> {
                    // With an empty path, OK just closes the dialog: nothing is sent and no
                    // loading is shown.
                    if (!TextUtils.isEmpty(finalFilePath)) {
                        if (isImage) {
                            ChatBean.getInstance().chatImage(context(), finalSid, finalTarget, finalFilePath, sessionConversationObservable.appkey());
                        } else {
                            ChatBean.getInstance().chatFile(context(), finalSid, finalTarget, finalFilePath, sessionConversationObservable.appkey());
                        }
                        context().showLoading();
                    }
                })
                .setNegativeButton(android.R.string.cancel, null).create().show();
    }

    /**
     * Unregisters this handler from EventBus and closes the activity; any exception is logged
     * instead of thrown.
     */
    private void finish() {
        try{
            EventBus.getDefault().unregister(SendFileHandler.this);
            context().finish();
        }catch (Exception e){
            MLog.e(e);
        }
    }

    @Override
    public int requestCode() {
        return 0;
    }

    @Override
    public boolean showRecentGroup() {
        // Unlike the base default, recent groups are listed as send targets.
        return true;
    }
}
