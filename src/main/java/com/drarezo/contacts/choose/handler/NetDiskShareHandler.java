/*
 * Shares a cloud disk entry with chosen contacts as a chat message. forwardMessages wraps the
 * bundle's skyDriveStr in a cloud-disk IMMessage and shows a confirmation dialog with the
 * recipients, a preview and an optional note; on OK it calls forward. forward walks the recipients
 * on a background pool and sends the message, plus any note, to each through ChatBean. It closes
 * the picker once the stream ends.
 */
package com.drarezo.contacts.choose.handler;

import android.app.Activity;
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

import com.drarezo.contacts.adapter.SelectedAdapter;
import com.drarezo.contacts.choose.ChooseEnv;
import com.drarezo.contacts.choose.item.GroupSelectedItem;
import com.drarezo.contacts.choose.item.SelectedItem;
import com.drarezo.contacts.choose.item.SessionSelectedItem;
import com.drarezo.contacts.choose.item.UserSelectedItem;
import com.drarezo.im.api.model.IMMessage;
import com.drarezo.im.api.type.MessageType;
import com.drarezo.log.MLog;
import com.drarezo.mobile.sdk.R;
import com.drarezo.sdk.MxApplication;
import com.drarezo.session.chat.ChatMessageHelper;
import com.drarezo.sticker.emojicon.Emojix;
import com.drarezo.util.ResUtils;
import com.drarezo.util.SizeUtils;
import com.drarezo.util.StringUtils;
import com.branoro.bean.ChatBean;
import com.branoro.bean.MessageBuilder;
import com.branoro.utils.AppUtil;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Set;

/**
 * 分享网盘到选择处理器
 *
 */
public class NetDiskShareHandler extends SelectHandler {

    public NetDiskShareHandler(ChooseEnv env) {
        super(env);
    }

    @Override
    public void handleResult(Bundle data) {
        // Every item the picker currently holds becomes a recipient.
        forwardMessages(env().getSelectedItemSet(), data);
    }

    @Override
    public int requestCode() {
        return 0;
    }


    @Override
    public void handleSingleSelect(SelectedItem selectedItem, Intent data) {
        // The tapped item is wrapped in a one-element set so the same dialog path is used.
        forwardMessages(Collections.singleton(selectedItem), data.getExtras());
    }

    @Override
    public boolean showRecentGroup() {
        return true;
    }

    private void forwardMessages(Set<SelectedItem> selectedItemSet, Bundle data) {
        // A null bundle does nothing: no toast and no dialog.
        if (data == null) return;
        // The message is built once here and the same instance is reused for every recipient.
        final IMMessage skyDriveMsg = MessageBuilder
                .builder()
                .subType(MessageType.SubType.MESSAGE_CHAT_CLOUD_DISK)
                .body(data.getString("skyDriveStr"))
                .build();
        View inflate = LayoutInflater.from(context()).inflate(R.layout.p_contacts_dialog_share_message_content, null);
        int count = selectedItemSet.size();
        TextView title = (TextView) inflate.findViewById(R.id.title);

        // With more than one recipient the title uses the count format; a single recipient gets
        // the plain title.
        if (count > 1) {
            title.setText(context().getString(R.string.p_contacts_send_msg_to_format, count));
        } else {
            title.setText(context().getString(R.string.p_contacts_send_msg_to));
        }
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context());
        // Several recipients are shown as a horizontal strip with 8dp side padding; a single one
        // is listed vertically.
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

        TextView textView = new TextView(context());
        Emojix.wrapView(textView);
        textView.setTextColor(ResUtils.getAttrColor(context(), R.attr.subtitleColor));
        textView.setText(ChatMessageHelper.getCommonText(context(), skyDriveMsg));
        textView.setMaxLines(2);
        textView.setEllipsize(TextUtils.TruncateAt.END);
        StringUtils.setTextViewSpannableEllipsizeEnd(textView);
        frameLayout.addView(textView);

        EditText editText = (EditText) inflate.findViewById(R.id.input);
        // Unlike the online document path, the note field stays visible; its text is read only
        // when OK is pressed.
        AlertDialog dialog = new AlertDialog.Builder(context())
                .setView(inflate)
                .setPositiveButton(android.R.string.ok, (dialog12, which) -> {
                    forward(skyDriveMsg, selectedItemSet, editText.getText().toString());
                })
                .setNegativeButton(android.R.string.cancel, (dialog1, which) -> {
                    // Cancelling in single-select mode clears the selection; in multi-select mode
                    // the picked set is kept.
                    if (!env().isMultiple()) {
                        env().clearSelected();
                    }
                }).create();
        // Tapping a recipient in the dialog closes it and opens the picker's selected-items view
        // instead of forwarding.
        selectedAdapter.setOnItemClickListener((holder, item) -> {
            dialog.dismiss();
            env().showSelected();
        });
        dialog.show();
    }


    /**
     * 执行转发操作
     *
     * @param sendMsg          预发送的消息
     * @param selectedItemSet   选择源
     */
    public void forward(IMMessage sendMsg, Collection<SelectedItem> selectedItemSet, String inputText) {
        Collection<IMMessage> messageList = new ArrayList<>();
        messageList.add(sendMsg);
        // showLoading runs when the chain is subscribed. Each recipient is then handled in
        // doOnNext off the main thread, and results return to the main thread afterwards.
        Observable.fromIterable(selectedItemSet)
                .subscribeOn(AppUtil.appPool())
                .subscribeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(__ -> context().showLoading())
                .doOnNext(item -> {
                    Collection<IMMessage> sendMsgList = messageList;
                    String toName = "";
                    String sid = "";
                    // A target counts as a group if it is a GroupSelectedItem or a session marked
                    // as a group; this flag is passed both to setPush and to forwardMsg.
                    boolean toGroup = item instanceof GroupSelectedItem || (item instanceof SessionSelectedItem && ((SessionSelectedItem) item).isGroup());
                    // Here the user's avatar key is used directly as the sid, and one-to-one
                    // sessions do the same; groups use the unique key or the session sid.
                    if (item instanceof UserSelectedItem) {
                        sid = item.avatarKey().toString();
                        toName = item.name();
                    } else if (item instanceof GroupSelectedItem) {
                        sid = item.uniqueKey();
                        toName = ((GroupSelectedItem) item).getTeamInfo().getName();
                    } else if (item instanceof SessionSelectedItem) {
                        sid = toGroup ? ((SessionSelectedItem) item).getSession().getSid() : item.avatarKey().toString();
                        toName = toGroup ? ((SessionSelectedItem) item).getSession().getName() : item.name();
                    } else {
                        sid = item.uniqueKey();
                        toName = item.name();
                    }
                    String authorName = MxApplication.getInstance().getLastName();
                    // The same message objects are shared by all recipients, so each pass rewrites
                    // their push fields with this recipient's name before sending.
                    for (IMMessage imMessage : sendMsgList) {
                        ChatMessageHelper.transferMergeMsg(imMessage);
                        imMessage.setPush(toName, ChatMessageHelper.getCommonText(context(), imMessage), authorName, toGroup);
                    }
                    // A non-empty note is sent as an extra plain chat message addressed to this
                    // recipient's sid. It is added to a copied list so messageList is not grown;
                    // for example, with two recipients and a note, each gets two messages while
                    // messageList keeps one.
                    if (!TextUtils.isEmpty(inputText)) {
                        Collection<IMMessage> txtSend = new ArrayList<>(sendMsgList);
                        IMMessage msg = MessageBuilder.builder().sid(sid).uid(sid).subType(MessageType.SubType.MESSAGE_CHAT_COMMON).body(inputText).build();
                        msg.setPush(toName, inputText, authorName, toGroup);
                        txtSend.add(msg);
                        sendMsgList = txtSend;
                    }
                    // Runs once per selected item, sending that recipient's list together with its
                    // appkey.
                    ChatBean.getInstance().forwardMsg(sendMsgList, toGroup, sid, item.appkey());
                })
                .observeOn(AndroidSchedulers.mainThread())
                .doOnComplete(() -> {
                    context().showTips(2, context().getString(R.string.p_contacts_forward_success));
                    new Handler().postDelayed(() -> {
                        context().setResult(Activity.RESULT_OK);
                        context().finish();
                    }, 500);
                })
                .doOnError(throwable -> {
                    context().showTips(3, context().getString(R.string.p_contacts_forward_failed));
                    MLog.e(throwable);
                })
                .compose(context().bindToLifecycle())
                .subscribe(item -> {
                }, throwable -> {
                });
    }
}
