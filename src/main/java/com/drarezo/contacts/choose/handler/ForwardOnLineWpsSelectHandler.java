/*
 * Forwards an online document or file message to the contacts chosen in the picker. A multi-select
 * confirm and a single tap both lead to forwardMessages. It reads the message collection from the
 * bundle and shows a confirmation dialog listing the recipients and a two-line preview of the
 * first message. On OK it calls forwardOnLineDocMsg, which builds one MsgSendBean per recipient,
 * groups them under the document's file key, and posts the map through OnLineWpsHelper on an IO
 * thread. Success or failure is then reported on the main thread.
 */
package com.drarezo.contacts.choose.handler;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.drarezo.contacts.adapter.SelectedAdapter;
import com.drarezo.contacts.choose.ChooseEnv;
import com.drarezo.contacts.choose.item.GroupSelectedItem;
import com.drarezo.contacts.choose.item.SelectedItem;
import com.drarezo.contacts.choose.item.SessionSelectedItem;
import com.drarezo.contacts.choose.item.UserSelectedItem;
import com.drarezo.http.rx.McObserver;
import com.drarezo.im.api.MIMClient;
import com.drarezo.im.api.manager.SidManager;
import com.drarezo.im.api.model.IMMessage;
import com.drarezo.im.api.type.MessageType;
import com.drarezo.im.api.utils.ImMessageFileHelper;
import com.drarezo.im.biz.model.ElementOnlineWps;
import com.drarezo.im.model.IMElementFile;
import com.drarezo.log.MLog;
import com.drarezo.mobile.sdk.R;
import com.drarezo.muc.api.MucSdk;
import com.drarezo.onlinewps.MsgSendBean;
import com.drarezo.onlinewps.OnLineWpsHelper;
import com.drarezo.session.chat.ChatMessageHelper;
import com.drarezo.sticker.emojicon.Emojix;
import com.drarezo.util.FileUtils;
import com.drarezo.util.ResUtils;
import com.drarezo.util.SizeUtils;
import com.drarezo.util.StringUtils;
import com.drarezo.util.ToastUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Set;

/**
 * 在线文档消息的转发处理器
 *
 */
public class ForwardOnLineWpsSelectHandler extends SelectHandler {
    /**
     * Bundle key under which callers put a Serializable collection of IMMessage; getShareMsg reads
     * it back.
     */
    public static final String MESSAGES_EXTRA = "messages";

    public ForwardOnLineWpsSelectHandler(ChooseEnv env) {
        super(env);
    }

    @Override
    public void handleResult(Bundle data) {
        // Every item the picker currently holds becomes a recipient.
        forwardMessages(env().getSelectedItemSet(), data);
    }

    @Override
    public void handleSingleSelect(SelectedItem selectedItem, Intent data) {
        // Wraps the tapped item in a one-element set so both modes share the same dialog path; a
        // null extras bundle ends in the empty-message toast.
        forwardMessages(Collections.singleton(selectedItem), data.getExtras());
    }

    @Override
    public int requestCode() {
        return 0;
    }

    /**
     * Returns null when the bundle is null or lacks the key, so callers must treat null as nothing
     * to forward.
     */
    protected Collection<IMMessage> getShareMsg(Bundle data) {
        if (null == data) {
            return null;
        }
        if (data.containsKey(MESSAGES_EXTRA)) {
            return (Collection<IMMessage>) data.getSerializable(MESSAGES_EXTRA);
        }
        return null;
    }

    private void forwardMessages(Set<SelectedItem> selectedItemSet, Bundle data) {

        final Collection<IMMessage> messages = getShareMsg(data);

        // Null and empty collections both end here with a toast and no dialog.
        if (messages == null || messages.isEmpty()) {
            ToastUtils.showShort(context(), R.string.p_contacts_forward_message_empty);
        } else {
            View inflate = LayoutInflater.from(context()).inflate(R.layout.p_contacts_dialog_share_message_content, null);
            int count = selectedItemSet.size();
            TextView title = (TextView) inflate.findViewById(R.id.title);

            // With more than one recipient the title uses the count format, e.g. three selected
            // items fill the format string with 3.
            if (count > 1) {
                title.setText(context().getString(R.string.p_contacts_send_msg_to_format, count));
            } else {
                title.setText(context().getString(R.string.p_contacts_send_msg_to));
            }
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context());
            // Several recipients are shown as a horizontal strip with 8dp side padding; a single
            // one is listed vertically.
            linearLayoutManager.setOrientation(count > 1 ? LinearLayoutManager.HORIZONTAL : LinearLayoutManager.VERTICAL);
            RecyclerView recyclerView = (RecyclerView) inflate.findViewById(R.id.selected_list);
            recyclerView.setLayoutManager(linearLayoutManager);
            SelectedAdapter selectedAdapter = new SelectedAdapter(selectedItemSet, 5);
            selectedAdapter.showFileTransfer(env().supportFileTransfer());
            recyclerView.setAdapter(selectedAdapter);
            if (count > 1) {
                int padding = SizeUtils.dp2px(context(), 8);
                recyclerView.setPadding(padding, 0, padding, 0);
            }

            FrameLayout frameLayout = (FrameLayout) inflate.findViewById(R.id.content);
            // Only the first message is previewed and later forwarded; any further messages in the
            // collection are not used.
            IMMessage shareMsg = messages.iterator().next();
            TextView textView = new TextView(context());
            Emojix.wrapView(textView);
            textView.setTextColor(ResUtils.getAttrColor(context(), R.attr.subtitleColor));
            textView.setText(ChatMessageHelper.getCommonText(context(), shareMsg));
            textView.setMaxLines(2);
            textView.setEllipsize(TextUtils.TruncateAt.END);
            StringUtils.setTextViewSpannableEllipsizeEnd(textView);
            frameLayout.addView(textView);

            EditText editText = (EditText) inflate.findViewById(R.id.input);
            // The note field is hidden because forwardOnLineDocMsg takes no extra text.
            editText.setVisibility(View.GONE);
            AlertDialog dialog = new AlertDialog.Builder(context())
                    .setView(inflate)
                    .setPositiveButton(android.R.string.ok, (dialog12, which) -> {
                        forwardOnLineDocMsg(shareMsg, selectedItemSet);
                    })
                    .setNegativeButton(android.R.string.cancel, (dialog1, which) -> {
                        // Cancelling in single-select mode clears the selection; in multi-select
                        // mode the picked set is kept.
                        if (!env().isMultiple()) {
                            env().clearSelected();
                        }
                    }).create();
            // Tapping a recipient in the dialog closes it and opens the picker's selected-items
            // view instead of forwarding.
            selectedAdapter.setOnItemClickListener((holder, item) -> {
                dialog.dismiss();
                env().showSelected();
            });
            dialog.show();
        }
    }

    /**
     * 转发在线文档的消息
     */
    public void forwardOnLineDocMsg(IMMessage shareMsg, Collection<SelectedItem> selectedItemSet) {
        MessageType.SubType subType = shareMsg.getMessageSubType();
        ElementOnlineWps elementOnlineWps = null;
        IMElementFile f = null;
        boolean isOnlineDocMsg = false;
        // Online document messages carry an ElementOnlineWps body, and every other subtype is read
        // as a file element; whichever is chosen supplies the key, name, size and extension for
        // every bean.
        if (subType == MessageType.SubType.MESSAGE_CHAT_ONLINE_WPS_DOCUMENT) {
            elementOnlineWps = (ElementOnlineWps) shareMsg.getBodyElement();
            isOnlineDocMsg = true;
        } else {
            f = ImMessageFileHelper.elementFile(shareMsg);
        }
        HashMap<String, ArrayList<MsgSendBean>> stringListHashMap = new HashMap<>();

        ArrayList<MsgSendBean> msgSendBeanList = new ArrayList<>();
        for (SelectedItem selectedItem : selectedItemSet) {
            String sid = "";
            String selectName = "";
            String toId = "";
            List<String> singleAppkeyList = new ArrayList<>();
            List<String> singleAvatarKeyList = new ArrayList<>();
            // A target counts as a group if it is a GroupSelectedItem or a session marked as a
            // group; only non-group targets add their appkey and avatar key to the single lists.
            boolean isTeamChat = selectedItem instanceof GroupSelectedItem || (selectedItem instanceof SessionSelectedItem && ((SessionSelectedItem) selectedItem).isGroup());
            // For a user, toId is the avatar key and the sid is derived from the current uid
            // together with that id.
            if (selectedItem instanceof UserSelectedItem) {
                toId = selectedItem.avatarKey().toString();
                selectName = selectedItem.name();
                sid = SidManager.get().getChatSid(MucSdk.uid(), toId);
                singleAppkeyList.add(selectedItem.appkey());
                singleAvatarKeyList.add(selectedItem.avatarKey().toString());
            } else if (selectedItem instanceof GroupSelectedItem) {
                sid = selectedItem.uniqueKey();
                selectName = ((GroupSelectedItem) selectedItem).getTeamInfo().getName();
                toId = sid;
            } else if (selectedItem instanceof SessionSelectedItem) {
                // Group sessions use the session's sid and name as toId and display name.
                // One-to-one sessions use the avatar key and item name instead. In both cases sid
                // comes from the session.
                toId = isTeamChat ? ((SessionSelectedItem) selectedItem).getSession().getSid() : selectedItem.avatarKey().toString();
                selectName = isTeamChat ? ((SessionSelectedItem) selectedItem).getSession().getName() : selectedItem.name();
                sid = ((SessionSelectedItem) selectedItem).getSession().getSid();
                if (!isTeamChat) {
                    singleAppkeyList.add(selectedItem.appkey());
                    singleAvatarKeyList.add(selectedItem.avatarKey().toString());
                }
            } else {
                // Any other item is treated as the file transfer target, with the shared file
                // transfer sid.
                toId = selectedItem.uniqueKey();
                selectName = selectedItem.name();
                sid = SidManager.get().getFileTransferSid();
            }

            String sessionType = "";
            // The session kind is taken from the sid, not the item class. A user's chat sid
            // resolving to CONTACT gives "p2p", GROUPCHAT gives "team_g" and FILE_TRANSFER gives
            // "p2p_pc"; any other type leaves the string empty.
            switch (SidManager.get().getType(sid)) {
                case CONTACT:
                    sessionType = "p2p";
                    break;
                case GROUPCHAT:
                    sessionType = "team_g";
                    break;
                case FILE_TRANSFER:
                    sessionType = "p2p_pc";
                    break;
            }

            // The bean's subtype is always the online document subtype, even when the source was a
            // file message. The summary is the localized online document label wrapped in
            // brackets.
            MsgSendBean bean = new MsgSendBean(singleAppkeyList, singleAvatarKeyList, MIMClient.getAppKey(), MucSdk.uid(), isOnlineDocMsg ? elementOnlineWps.fileKey : f.fileKey,
                    isOnlineDocMsg ? elementOnlineWps.getFileName() : f.fName, isOnlineDocMsg ? elementOnlineWps.getFileSize() : f.fSize, FileUtils.getFileExtension(isOnlineDocMsg ? elementOnlineWps.getFileName() : f.fName),
                    MucSdk.curUserInfo().getName(), ("[" + context().getString(R.string.online_document) + "]"), sessionType, sid, com.drarezo.im.api.type.MessageType.SubType.MESSAGE_CHAT_ONLINE_WPS_DOCUMENT.getValue(),
                    selectName, toId, com.drarezo.im.api.type.MessageType.MESSAGE_CHAT.getTypeValue(), "", "");
            msgSendBeanList.add(bean);
        }
        // All beans go under the one file key of the forwarded document, so the map always holds
        // exactly one entry.
        stringListHashMap.put(isOnlineDocMsg ? elementOnlineWps.fileKey : f.fileKey, msgSendBeanList);
        MLog.d("转发参数===" + new Gson().toJson(stringListHashMap));
        // The request runs on an IO thread and its callbacks on the main thread, so the tip and
        // finish calls below run on the UI thread.
        OnLineWpsHelper.Companion.transferOnLineWps(context(), stringListHashMap)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new McObserver<String>(context()) {
            @Override
            public void onSuccess(String response) throws Exception {
                // Shows a tip, then finishes the picker with RESULT_OK after 500 ms.
                context().showTips(2, context().getString(R.string.p_contacts_forward_success));
                new Handler().postDelayed(() -> {
                    context().setResult(Activity.RESULT_OK);
                    context().finish();
                }, 500);
            }

            @Override
            public void onFailed(Throwable throwable) {
                // On failure the picker stays open and the error is logged.
                context().showTips(3, context().getString(R.string.p_contacts_forward_failed));
                MLog.e(throwable);
            }

            @Override
            public void report(Context context, Throwable throwable) {

            }
        });

    }

    @Override
    public boolean showRecentGroup() {
        // Includes recent groups among the forward targets.
        return true;
    }
}
