/*
 * The chat screen. It is opened through V5ChatActivity.intent(ctx).sid(..).uid(..)...start() (or
 * .get() for the Intent) and hosts the message list (V5ChatFragment, given the screen's extras as
 * its arguments), the send bar (text with @mentions and a quoted reply, sent through ChatBean) and
 * the voice (its recording sent as an audio message), sticker, gallery and extension panels. It is
 * the ChatEnv the chat fragments use: session identity, IM managers, the current member in group
 * chats, re-edit, remind (@) and the secret-chat / non-trace / quote-preview / roaming modes taken
 * from the extras.
 */
package com.drarezo.session.chat;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.Editable;
import android.text.Spannable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.Manifest;
import android.content.pm.PackageManager;
import androidx.core.content.ContextCompat;

import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.drarezo.im.api.manager.AudioManager;
import com.drarezo.im.api.manager.GroupManager;
import com.drarezo.im.api.manager.MessageManager;
import com.drarezo.im.api.manager.SessionManager;
import com.drarezo.im.api.manager.SidManager;
import com.drarezo.im.api.manager.UserManager;
import com.drarezo.im.api.model.IMMessage;
import com.drarezo.im.api.model.Member;
import com.drarezo.im.api.type.DataFetchType;
import com.drarezo.im.api.type.MessageType;
import com.drarezo.im.api.type.SidType;
import com.drarezo.log.MLog;
import com.drarezo.mobile.sdk.R;
import com.drarezo.mobile.sdk.databinding.PSessionActivityChatBinding;
import com.drarezo.mobile.sdk.databinding.PSessionSendMessageBarBinding;
import com.drarezo.muc.api.MucSdk;
import com.drarezo.session.activity.MyPcActivity;
import com.drarezo.session.bean.GroupAppBean;
import com.drarezo.session.bean.V5NonTraceHelper;
import com.drarezo.session.bean.V5SessionBean;
import com.drarezo.session.setting.GroupSettingActivity;
import com.drarezo.session.setting.V5ChatSettingActivity;
import com.drarezo.base.McLifecycleProvider;
import com.drarezo.sticker.emojicon.Emoticon;
import com.drarezo.sticker.model.Sticker;
import com.drarezo.sticker.ui.StickerAdapter;
import com.drarezo.sticker.ui.StickerFragment;
import com.drarezo.sticker.ui.StickerGuessPopupWindow;
import com.branoro.activity.McBaseActivity;
import com.branoro.bean.ChatBean;
import com.branoro.bean.MessageBuilder;
import com.branoro.utils.RemindHandler;

import java.io.Serializable;
import java.util.Date;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class V5ChatActivity extends McBaseActivity implements ChatEnv {
    private static final String TAG_LIST = "chat_list";

    private PSessionActivityChatBinding binding;
    private PSessionSendMessageBarBinding bar;
    private V5ChatFragment chatFragment;
    private V5NonTraceHelper nonTraceHelper;
    private final ExtBubbleStateHelper extBubbleStateHelper = new ExtBubbleStateHelper();
    private final MutableLiveData<Member> memberLiveData = new MutableLiveData<>();
    private View openPanel;

    private String sid;
    private String uid;
    private String name;
    private String toAppkey;

    public static IntentBuilder intent(Context context) {
        return new IntentBuilder(context);
    }

    /** The chat's layout brings its own toolbar; BaseActivity sets it up (back button, title views) instead of adding one. */
    @Override
    public int getToolbarId() {
        return R.id.toolbar;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = PSessionActivityChatBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        bar = binding.chatBottomBar;
        readExtras(getIntent());
        setToolbarTitle(name);

        chatFragment = (V5ChatFragment) getSupportFragmentManager().findFragmentByTag(TAG_LIST);
        if (chatFragment == null) {
            chatFragment = V5ChatFragment.newInstance();
            chatFragment.setArguments(getIntent().getExtras() == null ? new Bundle() : new Bundle(getIntent().getExtras()));
            getSupportFragmentManager().beginTransaction()
                    .add(binding.chatListLayout.getId(), chatFragment, TAG_LIST)
                    .add(binding.chatVoicePanel.getId(), ChatVoiceFragment.newInstance())
                    .add(binding.chatStickerPanel.getId(), StickerFragment.newInstance())
                    .add(binding.chatGalleryPanel.getId(), ChatPhotoFragment.newInstance())
                    .add(binding.chatOptionsPanel.getId(), ChatAddFragment.newInstance())
                    .commitNow();
        }
        Fragment voice = getSupportFragmentManager().findFragmentById(binding.chatVoicePanel.getId());
        if (voice instanceof ChatVoiceFragment) {
            ((ChatVoiceFragment) voice).setOnV5ChatVoiceListener(new VoiceHost());
        }
        ((StickerFragment) getSupportFragmentManager().findFragmentById(binding.chatStickerPanel.getId())).setOnItemClickListener(new StickerAdapter.OnItemClickListener() {
            @Override
            public <T> void onItemClick(T item) {
                onStickerClick(item);
            }
        });
        initSendBar();
        setMessageMoreLayoutEnable(false, false, false);
        binding.viewMessageMore.getRoot().setVisibility(View.GONE);
        binding.viewMessageMore.actionTransfer.setOnClickListener(v -> chatFragment.showTransferMsgPopup());
        binding.viewMessageMore.actionFavourite.setOnClickListener(v -> chatFragment.favMsg());
        binding.viewMessageMore.actionDelete.setOnClickListener(v -> deleteSelected());
        GroupAppBean.create(GroupAppBean.From.CHAT_PAGE).sid(sid).bind(this);
        loadMember();
        if (isQuotePreview() || isRoaming()) {
            bar.getRoot().setVisibility(View.GONE);
        } else {
            // Stickers whose names match the typed text are offered above the send bar.
            StickerGuessPopupWindow guess = StickerGuessPopupWindow.bind(getSupportFragmentManager(), R.id.chat_bottom_edit, R.id.chat_bottom_bar, 0, 0);
            guess.setOnStickerClickListener(sticker -> ChatBean.getInstance().chatStickerMessage(this, sid, uid, sticker, toAppkey));
            guess.startWatch();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // A different session replaces this screen's content: start over with the new extras.
        if (!TextUtils.equals(sid, intent.getStringExtra("sid"))) {
            finish();
            startActivity(intent);
        }
    }

    @Override
    protected void onPostCreate(@Nullable Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // The helper looks up the chat list, which exists only once the fragments have their views (onStart).
        nonTraceHelper = new V5NonTraceHelper(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        V5SessionBean.getInstance().setOpenSessionSid(sid);
    }

    @Override
    protected void onPause() {
        super.onPause();
        V5SessionBean.getInstance().setOpenSessionSid(null);
        saveDraft();
    }

    @Override
    public void onBackPressed() {
        if (chatFragment != null && chatFragment.isEditMode()) {
            chatFragment.setEditMode(false);
            binding.viewMessageMore.getRoot().setVisibility(View.GONE);
            bar.getRoot().setVisibility(View.VISIBLE);
            return;
        }
        if (openPanel != null) {
            hidePanelAndKeyboard();
            return;
        }
        super.onBackPressed();
    }

    private void readExtras(Intent intent) {
        sid = intent.getStringExtra("sid");
        uid = intent.getStringExtra("uid");
        name = intent.getStringExtra("name");
        toAppkey = intent.getStringExtra("appkey");
        if (TextUtils.isEmpty(uid)) {
            uid = sid;
        }
        if (TextUtils.isEmpty(toAppkey)) {
            toAppkey = MucSdk.appKey();
        }
    }

    private void initSendBar() {
        EditText edit = bar.chatBottomEdit;
        bar.quoteTextLayout.setAuthorView(edit);
        bar.quoteTextLayout.setVisibility(View.GONE);
        bar.chatSendBtn.setEnabled(false);
        edit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                bar.chatSendBtn.setEnabled(s.toString().trim().length() > 0);
            }
        });
        edit.setOnFocusChangeListener((v, hasFocus) -> {
            if (hasFocus) {
                showPanel(null);
            }
        });
        restoreDraft();
        bar.chatSendBtn.setOnClickListener(v -> sendText());
        bar.chatBottomVoiceBtn.setOnClickListener(v -> togglePanel(binding.chatVoicePanel));
        bar.chatBottomStickerBtn.setOnClickListener(v -> togglePanel(binding.chatStickerPanel));
        bar.chatBottomImgBtn.setOnClickListener(v -> togglePanel(binding.chatGalleryPanel));
        bar.chatBottomMoreBtn.setOnClickListener(v -> togglePanel(binding.chatOptionsPanel));
        ((View) bar.chatBottomAtBtn.getParent()).setVisibility(isGroupChat() ? View.VISIBLE : View.GONE); // the button with its word
        bar.chatBottomAtBtn.setOnClickListener(v -> {
            edit.getText().insert(Math.max(edit.getSelectionStart(), 0), "@");
            showKeyboard();
        });
        bar.chatBottomCaptureBtn.setOnClickListener(v -> togglePanel(binding.chatGalleryPanel));
        bar.chatBottomVideoBtn.setOnClickListener(v -> togglePanel(binding.chatOptionsPanel));
        ((View) bar.chatBottomPokeBtn.getParent()).setVisibility(isGroupChat() || isFileTransfer() ? View.GONE : View.VISIBLE);
        bar.chatBottomPokeBtn.setOnClickListener(v -> ChatVibrate.sendVibrateMsg(this, sid, uid, toAppkey));
    }

    /** Sends the typed text, as a rich-text reply when a message is quoted, as a non-trace text in non-trace mode. */
    private void sendText() {
        Editable text = bar.chatBottomEdit.getText();
        if (text == null || text.toString().trim().isEmpty()) {
            return;
        }
        MessageBuilder builder = bar.quoteTextLayout.generateMsgBody(text);
        if (isNonTraceMode()) {
            builder.subType(MessageType.SubType.MESSAGE_CHAT_NON_TRACE_TEXT);
        }
        IMMessage msg = builder.sid(sid).uid(uid).toAppkey(toAppkey).build();
        ChatBean.getInstance().sendChatMessage(this, msg);
        bar.chatBottomEdit.setText("");
        bar.quoteTextLayout.clearMsg();
        if (chatFragment != null) {
            chatFragment.scrollToBottom();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        if (!isQuotePreview() && !isRoaming()) {
            menu.add(Menu.NONE, R.string.p_session_chat_setting, Menu.NONE, R.string.p_session_chat_setting)
                    .setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
        }
        return super.onCreateOptionsMenu(menu);
    }

    /** The chat's settings: the group's, the file-transfer (my PC) screen, or the one-to-one chat's. */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() != R.string.p_session_chat_setting) {
            return super.onOptionsItemSelected(item);
        }
        if (isGroupChat()) {
            GroupSettingActivity.intent(this).sid(sid).name(name).start();
        } else if (isFileTransfer()) {
            startActivity(new Intent(this, MyPcActivity.class).putExtra("uid", uid).putExtra("sid", sid));
        } else {
            V5ChatSettingActivity.intent(this).sid(sid).uid(uid).name(name).appkey(toAppkey).start();
        }
        return true;
    }

    /** A tap in the sticker panel: backspace (no item), an emoji typed into the text, or a sticker sent. */
    private void onStickerClick(@Nullable Object item) {
        if (item == null) {
            StickerFragment.backspace(bar.chatBottomEdit);
        } else if (item instanceof Emoticon) {
            StickerFragment.input(bar.chatBottomEdit, (Emoticon) item);
        } else if (item instanceof Sticker) {
            ChatBean.getInstance().chatStickerMessage(this, sid, uid, (Sticker) item, toAppkey);
        }
    }

    private void togglePanel(View panel) {
        showPanel(openPanel == panel ? null : panel);
    }

    private void showPanel(@Nullable View panel) {
        View[] panels = {binding.chatVoicePanel, binding.chatStickerPanel, binding.chatGalleryPanel, binding.chatOptionsPanel};
        for (View p : panels) {
            p.setVisibility(p == panel ? View.VISIBLE : View.GONE);
            Fragment content = getSupportFragmentManager().findFragmentById(p.getId());
            if (content != null && content.getView() != null) {
                content.setUserVisibleHint(p == panel);
            }
        }
        binding.chatPanelRoot.setVisibility(panel == null ? View.GONE : View.VISIBLE);
        openPanel = panel;
        if (panel != null) {
            hideKeyboard();
        }
    }

    private void showKeyboard() {
        bar.chatBottomEdit.requestFocus();
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.showSoftInput(bar.chatBottomEdit, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    private void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(bar.chatBottomEdit.getWindowToken(), 0);
        }
    }

    /** The quoted-reply action of the message menu. */
    public void reply(IMMessage message) {
        bar.quoteTextLayout.setQuoteMsg(message);
        showPanel(null);
        showKeyboard();
    }

    /** Shows or hides the extension panel that holds the small-video entry. */
    public void showVideoMenu(boolean show) {
        showPanel(show ? binding.chatOptionsPanel : null);
    }

    /** Enables the forward / favourite / delete actions of the multi-select bar. */
    public void setMessageMoreLayoutEnable(boolean transfer, boolean favourite, boolean delete) {
        binding.viewMessageMore.actionTransfer.setEnabled(transfer);
        binding.viewMessageMore.actionFavourite.setEnabled(favourite);
        binding.viewMessageMore.actionDelete.setEnabled(delete);
    }

    private void deleteSelected() {
        if (chatFragment == null || chatFragment.getSelectedMessage().isEmpty()) {
            return;
        }
        IMMessage[] messages = chatFragment.getSelectedMessage().toArray(new IMMessage[0]);
        Observable.fromCallable(() -> {
            for (IMMessage m : messages) {
                MessageManager.get().remove(m);
            }
            return true;
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(ok -> onBackPressed(), MLog::e);
    }

    private void loadMember() {
        if (!isGroupChat()) {
            return;
        }
        Observable.fromCallable(() -> GroupManager.get().getMember(sid, MucSdk.uid(), MucSdk.appKey(), DataFetchType.LOCAL))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(memberLiveData::setValue, MLog::e);
    }

    private void saveDraft() {
        if (bar == null || TextUtils.isEmpty(sid) || isQuotePreview() || isRoaming()) {
            return;
        }
        String draft = bar.chatBottomEdit.getText() == null ? "" : bar.chatBottomEdit.getText().toString();
        String id = sid;
        Observable.fromCallable(() -> {
            com.drarezo.im.api.model.IMSession session = SessionManager.get().query(id);
            if (session != null && !TextUtils.equals(session.getDraft() == null ? "" : session.getDraft(), draft)) {
                session.setDraft(TextUtils.isEmpty(draft) ? null : draft);
                SessionManager.get().createOrUpdate(session);
                SessionManager.get().notifyChanged(session);
            }
            return true;
        }).subscribeOn(Schedulers.io()).subscribe(ok -> {
        }, MLog::e);
    }

    private void restoreDraft() {
        Observable.fromCallable(() -> {
            com.drarezo.im.api.model.IMSession session = SessionManager.get().query(sid);
            return session == null || session.getDraft() == null ? "" : session.getDraft();
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(draft -> {
                    if (!TextUtils.isEmpty(draft) && bar.chatBottomEdit.length() == 0) {
                        bar.chatBottomEdit.setText(draft);
                        bar.chatBottomEdit.setSelection(draft.length());
                    }
                }, MLog::e);
    }

    // ------------------------------------------------------------------ ChatEnv

    @Override
    public Context getContext() {
        return this;
    }

    @Override
    public String getAppkey() {
        return MucSdk.appKey();
    }

    @Override
    public String getToAppkey() {
        return toAppkey;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public String getSid() {
        return sid;
    }

    @Override
    public String getUid() {
        return uid;
    }

    @Override
    public int getUnReadCount() {
        return getIntent().getIntExtra("lastUnread", 0);
    }

    @Override
    public GroupManager getGroupChatManager() {
        return GroupManager.get();
    }

    @Override
    public MessageManager getMessageManager() {
        return MessageManager.get();
    }

    @Override
    public AudioManager getAudioManager() {
        return AudioManager.get();
    }

    @Override
    public ExtBubbleStateHelper getExtBubbleStateHelper() {
        return extBubbleStateHelper;
    }

    @Override
    public McLifecycleProvider getLifecycleProvider() {
        return this;
    }

    @Override
    public void notifyMsg(IMMessage message) {
        if (chatFragment != null) {
            chatFragment.notifyMsg(message);
        }
    }

    /** Puts a recalled text message back into the input. */
    @Override
    public void reEdit(IMMessage message) {
        String body = message.getBody();
        if (!TextUtils.isEmpty(body)) {
            bar.chatBottomEdit.setText(body);
            bar.chatBottomEdit.setSelection(bar.chatBottomEdit.length());
            showPanel(null);
            showKeyboard();
        }
    }

    /** Inserts an @mention of the member at the cursor. */
    @Override
    public void addRemind(String uid, String name, String appkey) {
        Editable text = bar.chatBottomEdit.getText();
        RemindHandler.RemindDynamicDrawableSpan span = new RemindHandler.RemindDynamicDrawableSpan(this, uid, appkey, "@" + name);
        int start = Math.max(bar.chatBottomEdit.getSelectionStart(), 0);
        // A typed "@" right before the cursor is replaced by the mention.
        if (start > 0 && text.charAt(start - 1) == '@') {
            text.delete(start - 1, start);
            start--;
        }
        String label = span.toString();
        text.insert(start, label + " ");
        text.setSpan(span, start, start + label.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        showKeyboard();
    }

    /** Enters multi-select with this message checked. */
    @Override
    public void selectMessage(IMMessage message) {
        if (chatFragment == null) {
            return;
        }
        chatFragment.setEditMode(true);
        chatFragment.getSelectedMessage().add(message);
        chatFragment.getChatAdapter().notifyDataSetChanged();
        hidePanelAndKeyboard();
        bar.getRoot().setVisibility(View.GONE);
        binding.viewMessageMore.getRoot().setVisibility(View.VISIBLE);
        setMessageMoreLayoutEnable(true, true, true);
    }

    @Override
    public UserManager getUserManager() {
        return UserManager.get();
    }

    @Override
    public LiveData<Member> getMemberLiveData() {
        return memberLiveData;
    }

    @Override
    public void hidePanelAndKeyboard() {
        showPanel(null);
        hideKeyboard();
        bar.chatBottomEdit.clearFocus();
    }

    @Override
    public boolean isGroupChat() {
        return SidManager.get().isGroupChat(sid);
    }

    @Override
    public boolean isMiXinChat() {
        return SessionManager.get().isMiXinSid(sid);
    }

    @Override
    public boolean isFileTransfer() {
        return SidManager.get().getType(sid) == SidType.FILE_TRANSFER;
    }

    @Override
    public boolean isNonTraceMode() {
        return nonTraceHelper != null && nonTraceHelper.isNonTraceMode();
    }

    @Override
    public void toggleNonTraceMode() {
        if (nonTraceHelper != null) {
            nonTraceHelper.toggle();
        }
    }

    @Override
    public boolean enableFindInChat() {
        return !getIntent().getBooleanExtra("disableFindInChat", false);
    }

    @Override
    public boolean isQuotePreview() {
        return getIntent().getBooleanExtra("previewQuote", false);
    }

    @Override
    public boolean isRoaming() {
        return getIntent().getBooleanExtra("roaming", false);
    }

    /** The voice panel's host: the record permission, the outgoing placeholder and sending what it recorded or recognised. */
    private class VoiceHost implements ChatVoiceFragment.onV5ChatVoiceListener {
        @Override
        public boolean checkPermission() {
            if (ContextCompat.checkSelfPermission(V5ChatActivity.this, Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_GRANTED) {
                return true;
            }
            ActivityCompat.requestPermissions(V5ChatActivity.this, new String[]{Manifest.permission.RECORD_AUDIO}, 0);
            return false;
        }

        @Override
        public void onShowRightPlaceholder(boolean isShow) {
            chatFragment.setShowRightPlaceholder(isShow);
        }

        @Override
        public void onRecognize(String text) {
            bar.chatBottomEdit.setText(text);
        }

        @Override
        public void onSend(String filePath, String value, long duration) {
            ChatBean.getInstance().chatAudioMessage(sid, uid, toAppkey, filePath, duration, value, isMiXinChat());
        }

        @Override
        public void onSend(String filePath, long duration) {
            ChatBean.getInstance().chatAudioMessage(sid, uid, toAppkey, filePath, duration, isMiXinChat());
        }

        @Override
        public void onSend(String text) {
            bar.chatBottomEdit.setText(text);
            sendText();
        }

        @Override
        public void onClear() {
            bar.chatBottomEdit.setText("");
        }

        @Override
        public void onStartTimer(long duration) {
        }

        @Override
        public void onTimer(long duration) {
        }

        @Override
        public void onStopTimer() {
        }

        @Override
        public void onShowButtonLayoutVisibility(int visibility) {
        }

        @Override
        public void onShowInputLayoutVisibility(int visibility) {
        }

        @Override
        public void onShowLineLayoutVisibility(int visibility) {
        }

        @Override
        public void onChatRecordScrollToBottom() {
            chatFragment.scrollToBottom();
        }

        @Override
        public void onChangeVoiceType(int type) {
        }
    }

    Fragment getChatFragment() {
        return chatFragment;
    }

    /**
     * Builds the Intent that opens a chat. sid names the session, uid the peer (a group's team
     * id for groups), appkey the peer's app; rollback tells how far back to go when leaving; msg
     * opens the list at that message; date/roaming open a day of synced history.
     */
    public static class IntentBuilder {
        private final Context context;
        private final Intent intent;

        public IntentBuilder(Context context) {
            this.context = context;
            this.intent = new Intent(context, V5ChatActivity.class);
        }

        public IntentBuilder sid(String sid) {
            intent.putExtra("sid", sid);
            return this;
        }

        public IntentBuilder uid(String uid) {
            intent.putExtra("uid", uid);
            return this;
        }

        public IntentBuilder name(String name) {
            intent.putExtra("name", name);
            return this;
        }

        public IntentBuilder appkey(String appkey) {
            intent.putExtra("appkey", appkey);
            return this;
        }

        public IntentBuilder rollback(int rollback) {
            intent.putExtra("rollback", rollback);
            return this;
        }

        public IntentBuilder flags(int flags) {
            intent.addFlags(flags);
            return this;
        }

        public IntentBuilder msg(IMMessage msg) {
            intent.putExtra("msg", (Serializable) msg);
            return this;
        }

        public IntentBuilder lastUnread(int lastUnread) {
            intent.putExtra("lastUnread", lastUnread);
            return this;
        }

        public IntentBuilder disableFindInChat(boolean disable) {
            intent.putExtra("disableFindInChat", disable);
            return this;
        }

        public IntentBuilder date(Date date) {
            intent.putExtra("date", date);
            return this;
        }

        public IntentBuilder roaming(boolean roaming) {
            intent.putExtra("roaming", roaming);
            return this;
        }

        public IntentBuilder ifContinueFetchAtMeAfterLocationMsg(boolean fetch) {
            intent.putExtra("ifContinueFetchAtMeAfterLocationMsg", fetch);
            return this;
        }

        public IntentBuilder extraMsg(String key, boolean value) {
            intent.putExtra(key, value);
            return this;
        }

        public IntentBuilder extraMsg(String key, String value) {
            intent.putExtra(key, value);
            return this;
        }

        public IntentBuilder extraMsg(String key, Serializable value) {
            intent.putExtra(key, value);
            return this;
        }

        public Intent get() {
            return intent;
        }

        public void start() {
            if (!(context instanceof android.app.Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(intent);
        }
    }
}
