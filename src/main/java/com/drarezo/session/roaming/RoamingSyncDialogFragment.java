/*
 * Shows a progress tip while the roaming messages of one session are fetched, then turns the same
 * dialog into a success or failure tip and closes itself. Sync starts in onShow, so it runs only
 * once the dialog is visible, and results arrive on the main thread, bound to the fragment's
 * lifecycle. On success every registered MessageListener gets roamingSyncDone. On any failure
 * SessionManager.restorePreMessage runs for the session on an io thread.
 */
package com.drarezo.session.roaming;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.util.TypedValue;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentManager;

import com.drarezo.base.LifecycleDialogFragment;
import com.drarezo.http.rx.McObserver;
import com.drarezo.im.api.MIMClient;
import com.drarezo.im.api.exception.RemoteMsgSyncDoneException;
import com.drarezo.im.api.listener.MessageListener;
import com.drarezo.im.api.manager.MessageManager;
import com.drarezo.im.api.manager.SessionManager;
import com.drarezo.im.api.model.IMMessage;
import com.drarezo.im.rest.ImResult;
import com.drarezo.log.MLog;
import com.drarezo.mobile.sdk.R;
import com.drarezo.util.MainThreadUtils;
import com.drarezo.util.SizeUtils;
import com.drarezo.widget.McButton;
import com.drarezo.widget.dialog.McTipsDialog;

import io.reactivex.Flowable;
import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.internal.functions.Functions;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

public class RoamingSyncDialogFragment extends LifecycleDialogFragment implements DialogInterface.OnShowListener {

    /**
     * The args must hold the session id under "sid", which onShow reads with requireArguments.
     */
    public static void showDialog(FragmentManager fragmentManager, Bundle args) {
        RoamingSyncDialogFragment dialogFragment = new RoamingSyncDialogFragment();
        dialogFragment.setArguments(args);
        dialogFragment.show(fragmentManager, null);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        // Icon type 1 is the starting state; syncSuccess and syncFailed later reset this same
        // dialog to types 2 and 3.
        Dialog dialog = new McTipsDialog.Builder(getContext())
                .setIconType(1)
                .setTipWord(getDialogTips())
                .create();

        // A cancel button is added by hand to the tips dialog's contentWrap layout, 22 dp below
        // the existing content.
        LinearLayout content = dialog.findViewById(R.id.contentWrap);
        McButton btnCancel = new McButton(requireContext());

        btnCancel.setBackgroundColor(ContextCompat.getColor(requireContext(), R.color.M07));
        btnCancel.setSelectedBackgroundColor(ContextCompat.getColor(requireContext(), R.color.M06));
        btnCancel.setRadius(SizeUtils.dp2px(requireContext(), 6.f));
        btnCancel.setText(android.R.string.cancel);
        btnCancel.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12.f);
        btnCancel.setTextColor(Color.WHITE);
        // Cancel only dismisses the dialog.
        btnCancel.setOnClickListener(v -> {
            dismiss();
        });
        int btnHorizontalPadding = SizeUtils.dp2px(requireContext(), 16.f);
        int btnVerticalPadding = SizeUtils.dp2px(requireContext(), 9.f);
        int btnMarginTop = SizeUtils.dp2px(requireContext(), 22.f);
        btnCancel.setPadding(btnHorizontalPadding, btnVerticalPadding, btnHorizontalPadding, btnVerticalPadding);
        LinearLayout.LayoutParams btnCancelParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        btnCancelParams.setMargins(0, btnMarginTop, 0, 0);
        content.addView(btnCancel, btnCancelParams);

        // Registering this fragment as the show listener is what starts the sync.
        dialog.setOnShowListener(this);
        return dialog;
    }

    /**
     * Subclasses may override this to change the starting tip text.
     */
    protected String getDialogTips(){
        return getString(R.string.p_session_roaming_sync_tip);
    }

    @Override
    public void onShow(DialogInterface dialogInterface) {
        // The failure path also uses sessionId, for restorePreMessage.
        String sessionId = requireArguments().getString("sid");

                // The sync runs on the io scheduler, delivers results on the main thread and is
                // tied to this fragment by bindToLifecycle.
                MessageManager.get()
                        .syncRoamingMessage(sessionId, Roaming.getFilterSubType())
                        .subscribeOn(Schedulers.io())
                        .compose(bindToLifecycle())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new McObserver<ImResult<List<IMMessage>>>(getContext()) {
                            @Override
                            public void onSuccess(ImResult<List<IMMessage>> response) throws Exception {
                                syncSuccess(dialogInterface);
                                // Broadcasts to every registered listener that is a
                                // MessageListener and skips all others.
                                Flowable.fromIterable(MIMClient.getListeners())
                                        .filter(imListener -> {
                                            return imListener instanceof MessageListener;
                                        })
                                        .subscribe(imListener -> {
                                            ((MessageListener) imListener).roamingSyncDone();
                                        });
                            }

                            @Override
                            public void onFailed(Throwable e) {
                                // RemoteMsgSyncDoneException is handled exactly like success,
                                // including the roamingSyncDone broadcast.
                                if (e instanceof RemoteMsgSyncDoneException) {
                                    syncSuccess(dialogInterface);
                                    Flowable.fromIterable(MIMClient.getListeners())
                                            .filter(imListener -> {
                                                return imListener instanceof MessageListener;
                                            })
                                            .subscribe(imListener -> {
                                                ((MessageListener) imListener).roamingSyncDone();
                                            });
                                } else {
                                    syncFailed(dialogInterface);
                                }
                                // Runs after every failure, including the done-exception case; its
                                // own errors are only logged.
                                Observable.fromCallable(() -> {
                                    SessionManager.get().restorePreMessage(sessionId);
                                    return true;
                                }).subscribeOn(Schedulers.io())
                                        .subscribe(Functions.emptyConsumer(), throwable -> MLog.e("restorePreMessage error:" + throwable.getMessage()));

                                // The Handler is made on the main thread, where results are
                                // observed; it closes the dialog after 500 ms, before the 1000 ms
                                // dismiss posted by syncSuccess or syncFailed.
                                new Handler().postDelayed(() -> {
                                    dismiss();
                                },500);
                            }

                            // Left empty, so this observer replaces the base class's report step
                            // with no action.
                            @Override
                            public void report(Context context, Throwable throwable) {

                            }
                        });
    }

    /**
     * Applies icon type 2 and the success text through reset to the dialog that is already
     * showing, then closes it after one second.
     */
    private void syncSuccess(@NonNull DialogInterface dialogInterface) {
        MainThreadUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                new McTipsDialog.Builder(getContext())
                        .setIconType(2)
                        .setTipWord(getString(R.string.p_session_roaming_sync_success_tip))
                        .reset((McTipsDialog) dialogInterface);
            }
        });
        MainThreadUtils.postDelayed(() -> {
            dismiss();
        }, 1000);
    }

    /**
     * Same as syncSuccess but with icon type 3 and the failure text.
     */
    private void syncFailed(@NonNull DialogInterface dialogInterface) {
        MainThreadUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                new McTipsDialog.Builder(getContext())
                        .setIconType(3)
                        .setTipWord(getString(R.string.p_session_roaming_sync_failed_tip))
                        .reset((McTipsDialog) dialogInterface);
            }
        });
        MainThreadUtils.postDelayed(() -> {
            dismiss();
        }, 1000);
    }
}
