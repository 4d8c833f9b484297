/*
 * A bottom sheet that asks whether to clear the messages of session sid. newInstance stores the
 * ids in fields and arguments, setupDialog inflates the view and wires the buttons, and onClick
 * clears the history on an IO thread and then dismisses the sheet. Dragging the sheet to hidden also
 * dismisses the fragment.
 */
package com.drarezo.session.fragment;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.fragment.app.FragmentActivity;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.drarezo.im.api.manager.MessageManager;
import com.drarezo.mobile.sdk.R;
import com.drarezo.util.ToastUtils;

import io.reactivex.Observable;
import io.reactivex.schedulers.Schedulers;

/**
 * 清空消息记录 Dialog 界面
 */

public class PcClearFragment extends BottomSheetDialogFragment implements View.OnClickListener {

    private String uid;
    private String sid;

    /**
     * sid chooses which session the clear button acts on.
     */
    public static PcClearFragment newInstance(String uid, String sid) {
        PcClearFragment clearFragment = new PcClearFragment();
        clearFragment.uid = uid;
        clearFragment.sid = sid;
        Bundle args = new Bundle();
        args.putString("uid", uid);
        args.putString("sid", sid);
        clearFragment.setArguments(args);
        return clearFragment;
    }

    public void show(FragmentActivity fragmentActivity) {
        show(fragmentActivity.getSupportFragmentManager(), PcClearFragment.class.getName());
    }

    @SuppressLint("RestrictedApi")
    @Override
    public void setupDialog(Dialog dialog, int style) {
        super.setupDialog(dialog, style);
        Bundle args = getArguments();
        if (args != null) {
            uid = args.getString("uid");
            sid = args.getString("sid");
        }

        View view = View.inflate(getContext(), R.layout.fragment_file_tran_clear, null);
        dialog.setContentView(view);
        // After setContentView, the inflated view's parent is the bottom sheet container inside
        // the dialog's CoordinatorLayout, so its layout params carry the sheet behavior used to
        // detect hiding.
        CoordinatorLayout.LayoutParams params = (CoordinatorLayout.LayoutParams) ((View) view.getParent()).getLayoutParams();
        CoordinatorLayout.Behavior behavior = params.getBehavior();
        if (behavior instanceof BottomSheetBehavior) {
            ((BottomSheetBehavior) behavior).setBottomSheetCallback(mBottomSheetBehaviorCallback);
        }
        view.findViewById(R.id.clear).setOnClickListener(this);
        view.findViewById(R.id.cancel).setOnClickListener(this);
    }

    private BottomSheetBehavior.BottomSheetCallback mBottomSheetBehaviorCallback = new BottomSheetBehavior.BottomSheetCallback() {

        @Override
        public void onSlide(@NonNull View bottomSheet, float slideOffset) {
        }

        @Override
        public void onStateChanged(@NonNull View bottomSheet, int newState) {
            // Dragging the sheet to the hidden state dismisses the fragment as well.
            if (newState == BottomSheetBehavior.STATE_HIDDEN) {
                dismiss();
            }
        }
    };

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.clear) {
            // The clear runs on an IO thread, and the toast follows in the success callback, on the
            // application context, since the sheet is dismissed right away below, without waiting
            // for the clear to finish.
            Context appContext = v.getContext().getApplicationContext();
            Observable.just(sid)
                    .subscribeOn(Schedulers.io())
                    .doOnNext(s -> MessageManager.get().clear(s))
                    .subscribe(o -> {
                        ToastUtils.showShort(appContext, R.string.chat_setting_finish_delete);
                    });
        } else if (v.getId() == R.id.cancel) {

        }
        // Reached for both buttons, so a click on either one closes the sheet.
        dismiss();
    }
}
