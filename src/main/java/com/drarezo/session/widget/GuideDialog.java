/*
 * Draws a full-width guide overlay that spotlights a voice button and, optionally, a call button
 * at screen positions given beforehand. The overlay also draws dashed connector lines, a title, a
 * message and an acknowledge button. setAuthor must run before the dialog is first shown, because
 * onCreate inflates the layout and initView reads voice (and call) straight away. initView places
 * every child in a RelativeLayout by top and left margins: it converts screen coordinates into the
 * root's coordinates, then stacks the button, message and title upward from the first dash line.
 * Each tappable element dismisses the dialog before reporting to the listener.
 */
package com.drarezo.session.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.drarezo.base.StatusBarUtil;
import com.drarezo.mobile.sdk.R;

public class GuideDialog extends Dialog {
    private boolean isGroup = false;
    private boolean isMeetRoot = false;
    private ViewGroup container;
    private onClickVoiceGuideListener listener;
    /**
     * Each position supplies w, h, screen x/y and padding; voice is always read, while call is
     * used only when it and its screen array are non-null.
     */
    private VoiceGuideHelper.ViewPosition voice, call;

    public GuideDialog(Context context) {
        super(context, R.style.GuideStyle);
    }

    public GuideDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    /**
     * Only stores the values, so it must come before the first show(). The call spotlight, its
     * dash line and the alternate message appear only when call and call.screen are non-null and
     * isMeetRoot is true. isGroup only picks the call icon.
     */
    public void setAuthor(VoiceGuideHelper.ViewPosition voice, VoiceGuideHelper.ViewPosition call, boolean isGroup, boolean isMeetRoot, onClickVoiceGuideListener listener) {
        this.listener = listener;
        this.isGroup = isGroup;
        this.isMeetRoot = isMeetRoot;
        this.voice = voice;
        this.call = call;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // container is still null here, so inflation has no parent to resolve the root element's
        // layout_ attributes against.
        container = (ViewGroup) LayoutInflater.from(getContext()).inflate(R.layout.fragment_dialog_guide_chat_voice, container, false);
        RelativeLayout layout = container.findViewById(R.id.root);
        initView(layout);
        setContentView(container);
    }

    /**
     * The default LayoutParams replace the window attributes before show(). After show(), the
     * attributes are read back and the width is stretched to the full display width.
     */
    public void showView(boolean cancelable) {
        Window window = getWindow();
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        window.setAttributes(lp);
        setCanceledOnTouchOutside(cancelable);
        show();
        lp = getWindow().getAttributes();
        lp.width = getContext().getResources().getDisplayMetrics().widthPixels;
        getWindow().setAttributes(lp);
    }


    protected void initView(ViewGroup root) {
        DisplayMetrics dm = getContext().getResources().getDisplayMetrics();
        int sw = dm.widthPixels, sh = dm.heightPixels;
        // Every y taken from screen[1] has topHeight subtracted, which converts a screen
        // coordinate into the root's coordinate space below the status bar.
        int topHeight = StatusBarUtil.getStatusBarHeight(getContext());

        TextView maskImage = new TextView(getContext());
        maskImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (listener != null) {
                    listener.onClickVoice();
                }
            }
        });
        maskImage.setBackgroundResource(R.drawable.p_session_voice_guide_white);
        // The branch below picks the smallest of three sizes: 2.5 times the voice height; the
        // width that keeps a centred square on screen horizontally; and the height that keeps it
        // above the bottom. For example, with h=40, w=100, screen=(20,1800), sh=1920 and
        // topHeight=60, the sizes are 100, 140 and 200, so the square is 100.
        int mh = (int) (voice.h * 2.5f);
        int mw = voice.w + voice.screen[0] * 2;
        int mh2 = voice.h + (sh - voice.h - voice.screen[1]) * 2;
        if (mw >= mh2) {
            mw = Math.min(mh, mh2);
        } else {
            mw = Math.min(mh, mw);
        }
        mh = mw;
        RelativeLayout.LayoutParams maskParams = new RelativeLayout.LayoutParams(mw, mh);
        // The square is centred on the voice view. With the numbers above, the left margin is
        // 20-(100-100)/2=20 and the top margin is 1800-60-(100-40)/2=1710.
        maskParams.leftMargin = voice.screen[0] - (mw - voice.w) / 2;
        maskParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        maskParams.topMargin = voice.screen[1] - topHeight - (mh - voice.h) / 2;
        root.addView(maskImage, maskParams);

        ImageView image = new ImageView(getContext());
        image.setImageResource(R.drawable.mc_ic_chat_voice_only_normal_bar);
        RelativeLayout.LayoutParams imageParams = new RelativeLayout.LayoutParams(voice.w, voice.h);
        imageParams.leftMargin = voice.screen[0];
        imageParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        imageParams.topMargin = voice.screen[1] - topHeight;
        root.addView(image, imageParams);

        TextView knowsView = new TextView(getContext());
        knowsView.setBackgroundResource(R.drawable.p_session_voice_guide_circle);
        int rw = getContext().getResources().getDimensionPixelSize(R.dimen.mc_px_5);
        RelativeLayout.LayoutParams knowsParams = new RelativeLayout.LayoutParams(rw, rw);
        knowsParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        // A small dot of size mc_px_5 sits on the image's top edge, two thirds of the way across
        // it.
        knowsParams.leftMargin = imageParams.leftMargin + (voice.w * 2) / 3;
        knowsParams.topMargin = imageParams.topMargin;
        root.addView(knowsView, knowsParams);

        RectDashLine line = new RectDashLine(getContext());
        int mDashLineRadius = getContext().getResources().getDimensionPixelSize(R.dimen.mc_px_5);
        int dashLineWidth = getContext().getResources().getDimensionPixelSize(R.dimen.mc_px_2);
        // Bottom-and-right variant, so its dots sit at the top-right and bottom-left corners, and
        // its right edge runs vertically.
        line.isBottom(true).initDimen(mDashLineRadius, dashLineWidth, dashLineWidth,
                getContext().getResources().getDimensionPixelSize(R.dimen.mc_px_1)).initPaint();

        int lw = getContext().getResources().getDimensionPixelSize(R.dimen.mc_px_8);
        int lh;
        // Width is chosen so the view's right edge lands at sw/2 plus the dot radius. The vertical
        // segment, inset by that radius, then runs along the screen's centre, where the centred
        // button sits.
        int lmw = sw / 2 + mDashLineRadius - (maskParams.leftMargin + mw + lw);
        // Example: with lmw=120, the height is 240 when the call spotlight is shown and
        // 120*108/120=108 otherwise.
        if (call != null && call.screen != null && isMeetRoot) {
            lh = lmw * 2;
        } else {
            lh = lmw * 108 / 120;
        }

        RelativeLayout.LayoutParams lineParams = new RelativeLayout.LayoutParams(lmw, lh);
        lineParams.leftMargin = maskParams.leftMargin + mw + lw;
        // The bottom is placed at the mask's vertical centre plus the radius, so the bottom
        // segment (drawn at h minus radius) lines up with the mask centre.
        lineParams.topMargin = maskParams.topMargin + mw / 2 + mDashLineRadius - lh;
        lineParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        root.addView(line, lineParams);


        TextView knowsButton = new TextView(getContext());
        knowsButton.setBackgroundResource(R.drawable.p_session_voice_guide_button);
        int lbw = getContext().getResources().getDimensionPixelSize(R.dimen.mc_px_120);
        int lbh = getContext().getResources().getDimensionPixelSize(R.dimen.mc_px_32);
        knowsButton.setGravity(Gravity.CENTER);
        knowsButton.setText(R.string.p_session_voice_guide_knows);
        knowsButton.setTextColor(getContext().getResources().getColor(R.color.white));
        knowsButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, getContext().getResources().getDimensionPixelSize(R.dimen.mc_px_14));
        knowsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (listener != null) {
                    listener.onClickKnows();
                }
            }
        });
        RelativeLayout.LayoutParams lbParams = new RelativeLayout.LayoutParams(lbw, lbh);
        lbParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        lbParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        // The button sits its own height plus a mc_px_13 gap above the dash line's top.
        lbParams.topMargin = lineParams.topMargin - lbh - getContext().getResources().getDimensionPixelSize(R.dimen.mc_px_13);
        root.addView(knowsButton, lbParams);


        TextView messageButton = new TextView(getContext());
        int mbh = getContext().getResources().getDimensionPixelSize(R.dimen.mc_px_24);
        messageButton.setGravity(Gravity.CENTER);
        if (call != null && call.screen != null && isMeetRoot) {
            messageButton.setText(R.string.p_session_voice_guide_message_meet);
        } else {
            messageButton.setText(R.string.p_session_voice_guide_message);
        }
        messageButton.setTextColor(getContext().getResources().getColor(R.color.white));
        messageButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, getContext().getResources().getDimensionPixelSize(R.dimen.mc_px_14));
        RelativeLayout.LayoutParams mbParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, mbh);
        mbParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        mbParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        // The message's offset subtracts the button height lbh, not its own height mbh, plus
        // mc_px_30.
        mbParams.topMargin = lbParams.topMargin - lbh - getContext().getResources().getDimensionPixelSize(R.dimen.mc_px_30);
        root.addView(messageButton, mbParams);

        TextView titleText = new TextView(getContext());
        int tbh = getContext().getResources().getDimensionPixelSize(R.dimen.mc_px_26);
        titleText.setText(R.string.p_session_voice_guide_title);
        titleText.setTextColor(getContext().getResources().getColor(R.color.white));
        titleText.setTextSize(TypedValue.COMPLEX_UNIT_PX, getContext().getResources().getDimensionPixelSize(R.dimen.mc_px_18));
        RelativeLayout.LayoutParams tbParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, tbh);
        tbParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        tbParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        // The title sits its own height plus mc_px_8 above the message's top.
        tbParams.topMargin = mbParams.topMargin - tbh - getContext().getResources().getDimensionPixelSize(R.dimen.mc_px_8);
        root.addView(titleText, tbParams);


        //音视频
        if (call != null && call.screen != null && isMeetRoot) {
            //mask背景
            TextView callMaskImage = new TextView(getContext());
            callMaskImage.setBackgroundResource(R.drawable.p_session_voice_guide_white);

            // The call square's side is the smaller of 1.5 times the call height and the size that
            // keeps it centred below the root's top. For example, h=40, screen[1]=100 and
            // topHeight=60 give min(60, 40+80)=60.
            mh = (int) (call.h * 1.5f);
            mh2 = call.h + (call.screen[1] - topHeight) * 2;
            mw = Math.min(mh, mh2);
            mh = mw;
            RelativeLayout.LayoutParams callMaskParams = new RelativeLayout.LayoutParams(mw, mh);
            callMaskParams.leftMargin = call.screen[0] - (mw - call.w) / 2;
            callMaskParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
            callMaskParams.topMargin = call.screen[1] - topHeight - (mh - call.h) / 2;
            root.addView(callMaskImage, callMaskParams);

            //音视频icon
            ImageButton imageButton = new ImageButton(getContext());
            imageButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                    if (listener != null) {
                        listener.onClickCall();
                    }
                }
            });
            imageButton.setPadding(call.paddingL, call.paddingT, call.paddingR, call.paddingB);
            // isGroup decides which call icon is shown.
            imageButton.setImageResource(isGroup ? R.drawable.meeting_ic_video_off : R.drawable.avchat_ic_call_video);
            imageButton.setBackground(null);
            RelativeLayout.LayoutParams callParams = new RelativeLayout.LayoutParams(call.w, call.h);
            callParams.leftMargin = call.screen[0];
            callParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
            callParams.topMargin = call.screen[1] - topHeight;
            root.addView(imageButton, callParams);

            RectDashLine callDashLine = new RectDashLine(getContext());
            int rw2 = getContext().getResources().getDimensionPixelSize(R.dimen.mc_px_5);
            int dashLineWidth2 = getContext().getResources().getDimensionPixelSize(R.dimen.mc_px_2);
            // Top-and-left variant. Its left segment falls on the screen centre and its top
            // segment on the call mask's vertical centre.
            callDashLine.isBottom(false).initDimen(rw2, dashLineWidth2, dashLineWidth2,
                    getContext().getResources().getDimensionPixelSize(R.dimen.mc_px_1)).initPaint();

            int left = callMaskParams.leftMargin - getContext().getResources().getDimensionPixelSize(R.dimen.mc_px_5);
            int right = sw / 2 - rw2;
            int bot = tbParams.topMargin - getContext().getResources().getDimensionPixelSize(R.dimen.mc_px_25);
            int top = callMaskParams.topMargin + mh / 2 - rw2;
            // The view spans from sw/2 minus the radius to mc_px_5 left of the call mask, and from
            // the mask's centre line down to mc_px_25 above the title. Its top-right dot ends
            // beside the mask and its bottom-left dot ends above the title.
            RelativeLayout.LayoutParams callDashLineParams = new RelativeLayout.LayoutParams(left - right, bot - top);
            callDashLineParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
            callDashLineParams.topMargin = callMaskParams.topMargin + mh / 2 - rw2;
            callDashLineParams.leftMargin = right;
            root.addView(callDashLine, callDashLineParams);
        }
    }

    public interface onClickVoiceGuideListener {
        void onClickVoice();

        void onClickCall();

        void onClickKnows();
    }
}
