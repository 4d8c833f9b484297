/*
 * Forwards chat messages (action types 0 and 5) to the chosen users, groups or sessions. The
 * messages come in the launch extras under "messages" (or a share card under "share",
 * sent as a share message); a confirm dialog lists the recipients,
 * previews the first message and takes an optional note, which is sent after the messages as a
 * plain text. Each recipient gets its own copies through ChatBean.forwardMsg; the chooser then
 * closes with RESULT_OK.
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
import com.drarezo.util.ResUtils;
import com.drarezo.util.ToastUtils;
import com.branoro.bean.ChatBean;
import com.branoro.bean.MessageBuilder;
import com.branoro.model.ShareInfo;
import com.branoro.utils.AppUtil;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Set;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;

public class ForwardSelectHandler extends SelectHandler {
    public static final String MESSAGES_EXTRA = "messages";
    public static final String SHARE_EXTRA = "share";

    public ForwardSelectHandler(ChooseEnv env) {
        super(env);
    }

    @Override
    public void handleResult(Bundle extras) {
        confirm(env().getSelectedItemSet(), extras);
    }

    @Override
    public void handleSingleSelect(SelectedItem item, Intent data) {
        confirm(Collections.singleton(item), data == null ? null : data.getExtras());
    }

    @Override
    public int requestCode() {
        return 0;
    }

    @Override
    public boolean supportFileTransfer() {
        return true;
    }

    @Override
    public boolean showRecentGroup() {
        return true;
    }

    @SuppressWarnings("unchecked")
    private List<IMMessage> messages(Bundle data) {
        if (data == null || !data.containsKey(MESSAGES_EXTRA)) {
            return null;
        }
        Collection<IMMessage> c = (Collection<IMMessage>) data.getSerializable(MESSAGES_EXTRA);
        return c == null ? null : new ArrayList<>(c);
    }

    private ShareInfo share(Bundle data) {
        return data == null ? null : data.getParcelable(SHARE_EXTRA);
    }

    private void confirm(Set<SelectedItem> targets, Bundle data) {
        ShareInfo share = share(data);
        List<IMMessage> messages = messages(data);
        if (messages == null) {
            messages = new ArrayList<>();
        }
        if (messages.isEmpty() && share == null) {
            ToastUtils.showShort(context(), R.string.p_contacts_forward_message_empty);
            return;
        }
        View content = LayoutInflater.from(context()).inflate(R.layout.p_contacts_dialog_share_message_content, null);
        int count = targets.size();
        TextView title = content.findViewById(R.id.title);
        title.setText(count > 1 ? context().getString(R.string.p_contacts_send_msg_to_format, count) : context().getString(R.string.p_contacts_send_msg_to));
        RecyclerView list = content.findViewById(R.id.selected_list);
        list.setLayoutManager(new LinearLayoutManager(context(), count > 1 ? LinearLayoutManager.HORIZONTAL : LinearLayoutManager.VERTICAL, false));
        SelectedAdapter adapter = new SelectedAdapter(targets, 5);
        adapter.showFileTransfer(env().supportFileTransfer());
        list.setAdapter(adapter);
        TextView preview = new TextView(context());
        preview.setTextColor(ResUtils.getAttrColor(context(), R.attr.subtitleColor));
        preview.setText(share != null ? share.getTitle() : ChatMessageHelper.getCommonText(context(), messages.get(0)));
        preview.setMaxLines(2);
        preview.setEllipsize(TextUtils.TruncateAt.END);
        ((FrameLayout) content.findViewById(R.id.content)).addView(preview);
        EditText input = content.findViewById(R.id.input);
        List<IMMessage> finalMessages = messages;
        AlertDialog dialog = new AlertDialog.Builder(context())
                .setView(content)
                .setPositiveButton(android.R.string.ok, (d, w) -> forward(finalMessages, share, targets, input.getText().toString()))
                .setNegativeButton(android.R.string.cancel, (d, w) -> {
                    if (!env().isMultiple()) {
                        env().clearSelected();
                    }
                }).create();
        adapter.setOnItemClickListener((holder, item) -> {
            dialog.dismiss();
            env().showSelected();
        });
        dialog.show();
    }

    /** Sends copies of the messages (or the share card), then the note, to every target. */
    public void forward(List<IMMessage> messages, ShareInfo share, Collection<SelectedItem> targets, String note) {
        String authorName = MxApplication.getInstance().getLastName();
        Observable.fromIterable(new ArrayList<>(targets))
                .subscribeOn(AppUtil.appPool())
                .doOnNext(item -> {
                    boolean toGroup = item instanceof GroupSelectedItem || (item instanceof SessionSelectedItem && ((SessionSelectedItem) item).isGroup());
                    String sid;
                    String toName;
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
                    List<IMMessage> send = new ArrayList<>();
                    for (IMMessage m : messages) {
                        ChatMessageHelper.transferMergeMsg(m);
                        m.setPush(toName, ChatMessageHelper.getCommonText(context(), m), authorName, toGroup);
                        send.add(m);
                    }
                    if (!TextUtils.isEmpty(note)) {
                        IMMessage msg = MessageBuilder.builder().sid(sid).uid(sid).subType(MessageType.SubType.MESSAGE_CHAT_COMMON).body(note).build();
                        msg.setPush(toName, note, authorName, toGroup);
                        send.add(msg);
                    }
                    if (share != null) {
                        ChatBean.getInstance().chatMessage(context(), sid, sid, share, null, item.appkey()).blockingFirst();
                    }
                    ChatBean.getInstance().forwardMsg(send, toGroup, sid, item.appkey());
                })
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(d -> context().showLoading())
                .subscribe(item -> {
                }, e -> {
                    context().hideTipsDialog();
                    context().showTips(3, context().getString(R.string.p_contacts_forward_failed));
                    MLog.e(e);
                }, () -> {
                    context().showTips(2, context().getString(R.string.p_contacts_forward_success));
                    new Handler().postDelayed(() -> {
                        context().setResult(Activity.RESULT_OK);
                        context().finish();
                    }, 500);
                });
    }
}
