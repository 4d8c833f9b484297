/*
 * Shows a GuideDialog over an Activity that points at a voice view and an audio call view. It
 * passes each view's size, on-screen location and padding as a ViewPosition snapshot. Taps inside
 * the dialog are relayed to the helper's listener. Each relay checks for a null listener, so the
 * dialog also works with no listener.
 */
package com.drarezo.session.widget;

import android.app.Activity;
import android.view.View;

public class VoiceGuideHelper {

    Activity context;
    onClickVoiceGuideListener listener;

    public VoiceGuideHelper(Activity context,onClickVoiceGuideListener listener) {
        this.listener = listener;
        this.context = context;
    }


    public interface onClickVoiceGuideListener {
        /**
         * 单击知道按钮
         */
        void onClickKnows();

        void onClickVoice();

        void onClickCall();
    }


    public void showDialog(View voiceView, View audioCallView,boolean hasCall,boolean defAudio) {
        GuideDialog dialog = new GuideDialog(context);
        // Both positions are captured here, when the dialog is shown. Each view must already be
        // laid out, or its width, height and screen location read as zero. hasCall and defAudio
        // are passed through to the dialog unchanged.
        dialog.setAuthor(new ViewPosition(voiceView), new ViewPosition(audioCallView), hasCall, defAudio,new GuideDialog.onClickVoiceGuideListener(){
            @Override
            public void onClickKnows() {
                if (listener != null) {
                    listener.onClickKnows();
                }
            }

            @Override
            public void onClickVoice() {
                if (listener != null) {
                    listener.onClickVoice();
                }
            }

            @Override
            public void onClickCall() {
                if (listener != null) {
                    listener.onClickCall();
                }
            }
        });
        // The dialog is created fresh on every showDialog call; the helper keeps no reference to
        // it.
        dialog.showView(true);
    }

    public class ViewPosition {
        public int w;
        public int h;
        public int[] screen;
        public int paddingT;
        public int paddingB;
        public int paddingL;
        public int paddingR;

        /**
         * A null view leaves every int field at zero and screen null, so code reading a
         * ViewPosition must check screen before indexing it.
         */
        public ViewPosition(View view) {
            if (view != null) {
                w = view.getWidth();
                h = view.getHeight();
                screen = new int[2];
                view.getLocationOnScreen(screen);
                paddingT = view.getPaddingTop();
                paddingB = view.getPaddingBottom();
                paddingL = view.getPaddingLeft();
                paddingR = view.getPaddingRight();
            }
        }
    }

}
