/*
 * Shows a confirmation dialog for sharing an image to a chosen contact, group or session, then
 * sends it as a chat message. Both selection paths funnel into sendMsg: handleResult calls it once
 * per selected item, and handleSingleSelect calls it for the tapped item. sendMsg works out the
 * target sid and uid and builds a preview with the recipient, the image and an optional text box.
 * The send button uploads the image off the main thread and, once it has been sent, posts the
 * typed text as a follow-up message. The outcome is reported through the host activity's result
 * and tips.
 */
package com.drarezo.contacts.choose.handler;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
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
import com.drarezo.http.rx.McObserver;
import com.drarezo.im.api.MIMClient;
import com.drarezo.im.api.manager.SidManager;
import com.drarezo.im.api.type.MessageType;
import com.drarezo.log.MLog;
import com.drarezo.mobile.sdk.R;
import com.drarezo.muc.api.MucSdk;
import com.branoro.bean.ChatBean;
import com.branoro.bean.MessageBuilder;
import com.branoro.glide.GlideApp;
import com.branoro.glide.GlideUtil;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.Collections;
import java.util.Set;

public class ShareImageSelectHandler extends SelectHandler {
    /**
     * Bundle key that the caller fills with a local image path; it is used both for the dialog
     * preview and as the file that gets sent.
     */
    public static final String QR_CODE_PATH_EXTRA = "qrCodePath";

    public ShareImageSelectHandler(ChooseEnv env) {
        super(env);
    }

    @Override
    public String title() {
        return context().getString(R.string.p_contacts_select_share_item);
    }

    @Override
    public boolean showRecentGroup() {
        return true;
    }

    /**
     * Each selected item gets its own dialog, so choosing three targets shows three dialogs one
     * after another.
     */
    @Override
    public void handleResult(Bundle bundle) {
        Set<SelectedItem> selectedItemSet = env().getSelectedItemSet();
        for (SelectedItem item : selectedItemSet) {
            sendMsg(item, bundle);
        }
    }

    @Override
    public void handleSingleSelect(SelectedItem item, Intent intent) {
        Bundle bundle = intent.getExtras();
        sendMsg(item, bundle);
    }

    /**
     * Returns silently without any dialog for targets that are neither groups nor users, such as
     * departments, apps or service numbers.
     */
    private void sendMsg(SelectedItem item, Bundle bundle) {
        String finalSid, finalUid;
        String qrCodePath = bundle.getString(QR_CODE_PATH_EXTRA);
        // For groups, both sid and uid are the group's unique key, because a group chat is
        // addressed by its sid alone.
        if (item instanceof GroupSelectedItem || (item instanceof SessionSelectedItem && ((SessionSelectedItem) item).isGroup())) {
            finalUid = finalSid = item.uniqueKey();
        } else if (item instanceof UserSelectedItem || (item instanceof SessionSelectedItem && (item.avatarKey() instanceof String))) {
            // Derives the one-to-one chat sid from the peer's uid and the current user's uid. It
            // is then made unique across the local app key and the peer's app key, so that
            // cross-app chats get their own sid.
            finalSid = SidManager.get().createUniqueSid(SidManager.get().getChatSid(item.avatarKey().toString(), MucSdk.uid()), MIMClient.getAppKey(), item.appkey());
            finalUid = item.avatarKey().toString();
        } else {
            return;
        }
        View dialogView = LayoutInflater.from(context()).inflate(R.layout.p_contacts_dialog_share_message_content, null);
        TextView title = dialogView.findViewById(R.id.title);
        title.setText(context().getString(R.string.p_contacts_send_msg_to));
        LinearLayoutManager layoutManager = new LinearLayoutManager(context());
        RecyclerView selectedList = dialogView.findViewById(R.id.selected_list);
        selectedList.setLayoutManager(layoutManager);
        // The adapter is given only this item, so the dialog always names exactly one recipient.
        SelectedAdapter adapter = new SelectedAdapter(Collections.singleton(item));
        adapter.showFileTransfer(env().supportFileTransfer());
        selectedList.setAdapter(adapter);
        FrameLayout frameLayout = dialogView.findViewById(R.id.content);
        ImageView imageView = new ImageView(context());
        GlideApp.with(imageView)
                .load(qrCodePath)
                .placeholder(GlideUtil.getImagePlaceholderDrawable(context()))
                .error(GlideUtil.getImageErrorDrawable(context()))
                .into(imageView);
        // The gravity is set on the same params object after setLayoutParams. It still takes
        // effect because addView below has not yet laid out the view.
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        imageView.setLayoutParams(layoutParams);
        imageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        layoutParams.gravity = Gravity.CENTER;
        frameLayout.addView(imageView);
        EditText editText = dialogView.findViewById(R.id.input);
        AlertDialog dialog = new AlertDialog.Builder(context())
                .setView(dialogView)
                .setPositiveButton(context().getString(R.string.send), (dialog1, which) -> {
                    // With no image path the send button only closes the dialog and nothing is
                    // sent.
                    if (!TextUtils.isEmpty(qrCodePath)) {
                        ChatBean.getInstance()
                                .chatImageObservable(context(), finalSid, finalUid, qrCodePath, item.appkey())
                                .subscribeOn(Schedulers.io())
                                .doOnSubscribe(disposable -> context().showLoading())
                                .doOnNext(b -> {
                                    // The typed text is sent only after the image emission, so it
                                    // arrives after the picture. Empty input sends no text
                                    // message.
                                    if (editText.getText().length() > 0) {
                                        MessageBuilder.builder().sid(finalSid)
                                                .uid(finalUid)
                                                .subType(MessageType.SubType.MESSAGE_CHAT_COMMON)
                                                .body(editText.getText().toString())
                                                .atIds(null)
                                                .atAppkeys(null)
                                                .toAppkey(item.appkey())
                                                .buildAndSend();
                                    }
                                })
                                .compose(context().bindToLifecycle())
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe(new McObserver<Boolean>(context()) {
                                    @Override
                                    public void onSuccess(Boolean response) throws Exception {
                                        context().showTips(2, context().getString(R.string.p_contacts_share_success));
                                        context().setResult(Activity.RESULT_OK);
                                        // The 500 ms delay keeps the success tip visible before
                                        // the activity closes with RESULT_OK.
                                        new Handler().postDelayed(() -> context().finish(), 500);
                                    }

                                    @Override
                                    public void onFailed(Throwable e) {
                                        MLog.e(e);
                                        context().showTips(3, context().getString(R.string.p_contacts_share_failed));
                                        // On failure the activity stays open with RESULT_CANCELED,
                                        // so the user can retry from the chooser.
                                        context().setResult(Activity.RESULT_CANCELED);
                                    }

                                    @Override
                                    public void onFinal() {
                                        // Hides the tips dialog only while the activity is still
                                        // alive, avoiding touching a window that is being torn
                                        // down after success.
                                        if (!context().isFinishing())
                                            context().hideTipsDialog();
                                    }

                                    @Override
                                    public void report(Context context, Throwable throwable) {

                                    }
                                });
                    }
                })
                .setNegativeButton(android.R.string.cancel, null)
                .create();
        // Tapping the recipient closes this dialog and returns to the selection view, so the
        // target can be changed.
        adapter.setOnItemClickListener((holder, item1) -> {
            dialog.dismiss();
            env().showSelected();
        });
        dialog.show();
    }


    @Override
    public int requestCode() {
        return 0;
    }
}
