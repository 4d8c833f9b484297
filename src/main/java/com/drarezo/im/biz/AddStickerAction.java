/*
 * Chat popup-menu action that saves a sticker or image message into the user's custom sticker set.
 * When the context has a lifecycle, the constructor keeps a cached copy of the custom sticker list
 * from the repository's live data. suit() uses that cache to hide the entry for stickers already
 * saved, and it accepts images only on two transfer protocols. action() builds an add request from
 * the message and runs it on an IO thread bound to the activity lifecycle. It reports success or
 * failure through the activity's tips dialog.
 */
package com.drarezo.im.biz;

import android.content.Context;
import android.graphics.drawable.Drawable;

import androidx.core.content.ContextCompat;
import androidx.lifecycle.LifecycleOwner;

import com.drarezo.base.BaseActivity;
import com.drarezo.datatrace.TraceReport;
import com.drarezo.http.error.McHttpException;
import com.drarezo.http.result.Result;
import com.drarezo.http.rx.McObserver;
import com.drarezo.im.api.model.IMMessage;
import com.drarezo.im.api.type.MessageType;
import com.drarezo.im.api.utils.ImMessageFileHelper;
import com.drarezo.im.model.IMElementFile;
import com.drarezo.log.MLog;
import com.drarezo.mobile.sdk.R;
import com.drarezo.session.chat.ChatEnv;
import com.drarezo.session.chat.V5ChatCellHolder;
import com.drarezo.session.utils.ChatPopupMenuHelper;
import com.drarezo.sticker.core.StickerCore;
import com.drarezo.sticker.database.StickerRepository;
import com.drarezo.sticker.model.Sticker;
import com.branoro.transfer.TransferKt;
import com.branoro.transfer.TransferProtocol;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

public class AddStickerAction extends ChatPopupMenuHelper.BaseAction {
    /**
     * Null until the live data first delivers; while null, suit() offers the action for every
     * sticker message.
     */
    private List<Sticker> mCustomStickerList = null;

    public AddStickerAction(Context context) {
        super(context);
        // Without a LifecycleOwner no observer is registered, so the list stays null and
        // already-saved stickers are never filtered out.
        if (context instanceof LifecycleOwner) {
            //监听自定义表情发生变化
            StickerRepository.Companion.getInstance(context).getCustomStickerLiveData().observe(((LifecycleOwner) context), stickerList -> {
                mCustomStickerList = stickerList;
            });
        }
    }

    @Override
    public int id() {
        // The string resource id of the menu label also serves as this action's id.
        return R.string.sticker_add_sticker;
    }

    @Override
    public boolean suit(ChatEnv env, IMMessage message, int position) {
        if (message.getMessageSubType() == MessageType.SubType.MESSAGE_CHAT_STICKER) {
            if (mCustomStickerList != null) {
                //check已经添加过的表情
                Sticker sticker = Sticker.parseFromJson(message.getBody());
                // Relies on Sticker equality to match the sticker parsed from the message body
                // against the saved entries.
                return !mCustomStickerList.contains(sticker);
            }
            return true;
        } else if (message.getMessageSubType() == MessageType.SubType.MESSAGE_CHAT_IMAGE) {
            TransferProtocol transferProtocol = TransferKt.getTransferProtocol(message);
            //只能添加OSS和V5文件
            if (transferProtocol == TransferProtocol.IMFileV5 || transferProtocol == TransferProtocol.MideaOSS) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void action(BaseActivity<?> activity, V5ChatCellHolder holder, ChatEnv env, IMMessage message, int position) {
        TraceReport.report("message_click_messageOptions_addSticker", null);
        Observable<Result<Sticker>> eo = null;
        if (message.getMessageSubType() == MessageType.SubType.MESSAGE_CHAT_STICKER) {
            // The parsed sticker is cached on the message under the R.id.sticker_image tag, so
            // repeated taps parse the body only once.
            Sticker sticker = (Sticker) message.getTag(R.id.sticker_image);
            if (sticker == null) {
                sticker = Sticker.parseFromJson(message.getBody());
                message.setTag(R.id.sticker_image, sticker);
            }
            eo = StickerCore.getInstance().addCustomEmoticon(sticker.getId());
        } else if (message.getMessageSubType() == MessageType.SubType.MESSAGE_CHAT_IMAGE) {
            IMElementFile file = ImMessageFileHelper.elementFile(message);
            TransferProtocol protocol = TransferKt.getTransferProtocol(message);
            // Images are added by protocol name, file key and pixel size rather than by a sticker
            // id.
            eo = StickerCore.getInstance().addCustomEmoticon(protocol.getProtocolName(), file.fileKey, file.getWidth(), file.getHeight());
        }
        // Reached only for a message type that suit() would reject; no request is sent then.
        if (eo == null) return;
        // showLoading runs at subscription. bindToLifecycle ties the request to the activity, and
        // results are delivered on the main thread.
        eo.subscribeOn(Schedulers.io())
                .doOnSubscribe(disposable -> activity.showLoading())
                .compose(activity.bindToLifecycle())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new McObserver<Result<Sticker>>(activity) {
                    @Override
                    public void report(Context context, Throwable throwable) {
                    }

                    @Override
                    public boolean showToast(Throwable e) {
                        // Only HTTP errors let the observer show its own toast; every other error
                        // is handled in onFailed instead.
                        return e instanceof McHttpException;
                    }

                    @Override
                    public void onFailed(Throwable e) {
                        // Non-HTTP errors are logged and shown as a failure tip of type 3. HTTP
                        // errors only close the tips dialog, because showToast already let the
                        // observer toast them.
                        if (!(e instanceof McHttpException)) {
                            MLog.e("addCustomEmoticon error:" + e.getMessage());
                            activity.showTips(3, activity.getString(R.string.sticker_add_failed));
                        } else {
                            activity.hideTipsDialog();
                        }
                    }

                    @Override
                    public void onSuccess(Result<Sticker> result) throws Exception {
                        // Tip type 2 shows the success text; the returned Sticker itself is not
                        // used.
                        activity.showTips(2,
                                activity.getString(R.string.sticker_add_success));
                    }
                });
    }

    @Override
    public Drawable getDrawable() {
        return ContextCompat.getDrawable(context, R.drawable.p_session_ic_menu_sticker);
    }
}
