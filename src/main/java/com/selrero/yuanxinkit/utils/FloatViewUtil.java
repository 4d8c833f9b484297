/*
 * Shows a single toast-like banner in a window added through the current activity's WindowManager,
 * styled from a SelreRoToastBean and held in static fields, so at most one banner exists per
 * process. init stores the React context, which every later call reads for the current activity.
 * showFloatView inflates and attaches the layout on first use, or reuses it. It then calls
 * setViewParams to apply text, colours, margins, icon and indicator, and setViewLayout and
 * setGravityView position the icon, indicator and description text from their alignment codes.
 * cancelFloatView detaches the layout and clears it, so the next show builds it again.
 */
package com.selrero.yuanxinkit.utils;

import android.graphics.Color;
import android.graphics.PixelFormat;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.LayoutAnimationController;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.common.executors.UiThreadImmediateExecutorService;
import com.facebook.common.internal.Preconditions;
import com.facebook.common.references.CloseableReference;
import com.facebook.datasource.BaseDataSubscriber;
import com.facebook.datasource.DataSource;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.drawable.OrientedDrawable;
import com.facebook.imagepipeline.image.CloseableImage;
import com.facebook.imagepipeline.image.CloseableStaticBitmap;
import com.facebook.imagepipeline.image.EncodedImage;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.views.imagehelper.ResourceDrawableIdHelper;
import com.selrero.yuanxinkit.R;
import com.selrero.yuanxinkit.bean.SelreRoToastBean;

public class FloatViewUtil {
    /**
     * Set by init; showFloatView and getDrawable read its current activity, so init must run first
     * or those calls hit a NullPointerException.
     */
    static ReactApplicationContext mContext; ///< 父页面
    /**
     * Root of the inflated banner. Non-null means the window is attached and showFloatView will
     * only restyle it; null makes the next show inflate and add a new one.
     */
    static LinearLayout mFloatLayout;
    static ImageView imageView;   ///< 图标
    static RelativeLayout context_relative; ///< 内容
    static RelativeLayout title_relative;  ///<标题
    static ProgressBar progressBar; ///< 进度框
    static TextView txt_title;  ///< 标题
    static TextView textView;   ///<内容
    /**
     * Replaced on every non-interactive show with a task built from the bean's time interval.
     */
    static FloatCancelTask floatCancelTask ;
    /**
     * Taken from the current activity on the first show and kept after cancelFloatView for later
     * shows.
     */
    static WindowManager mWindowManager; ///< 单例对象
    static LinearLayout message_layout; ///< 显示框
    /**
     * Promise of the most recent showFloatView call. The tap listener reads this field when
     * clicked, so it resolves the latest promise rather than the one current when the listener was
     * attached.
     */
    static Promise userPromise;
    /**
     * Reference backing the most recently loaded remote icon, kept while it may be displayed.
     */
    private static CloseableReference<CloseableImage> shownImageReference;
    ///
    /// 初始化
    ///
    public static void init(ReactApplicationContext context){
        mContext = context;
    }

    /// @brief   设置View的位置
    /// @param   layoutParams  | View对象
    /// @param   alignment     | 对齐方式
    static void setViewAlignment(RelativeLayout.LayoutParams layoutParams,int alignment){
        // Codes 0, 1 and 2 add left, horizontal-centre and right rules. Any other value adds no
        // rule, leaving the view where earlier rules put it.
        switch (alignment){
            case 0: // 居左显示
                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT,1);
                break;
            case 1: // 居中显示
                layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL,1);
                break;
            case 2: // 居右显示
                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT,1);
                break;
        }
    }
    /// @brief   设置界面参数
    /// @param     selreRoToastBean | 显示提示内容
    static void setViewParams(SelreRoToastBean selreRoToastBean){
        RelativeLayout.LayoutParams textlp = (RelativeLayout.LayoutParams)txt_title.getLayoutParams();
        clearLayoutRules(textlp);
        setViewAlignment(textlp,selreRoToastBean.getTextAlignment());
        txt_title.setLayoutParams(textlp);
        txt_title.setTextSize((float)selreRoToastBean.getTitleFontSize());
        // Color.parseColor throws IllegalArgumentException for a string it cannot parse, so a bad
        // colour in the bean stops the update partway through.
        txt_title.setTextColor(Color.parseColor(selreRoToastBean.getTextColor()));
        txt_title.setText(selreRoToastBean.getTitle());
        textView.setText(selreRoToastBean.getDescription());
        textView.setTextColor(Color.parseColor(selreRoToastBean.getDesTextColor()));
        textView.setTextSize((float)selreRoToastBean.getDesFontSize());
        // Attaches the fade-in and slide-down controller from getAnimationController to the root
        // layout.
        mFloatLayout.setLayoutAnimation(getAnimationController());
        message_layout.setBackgroundColor(Color.parseColor(selreRoToastBean.getBackgroundColor()));
        LinearLayout.LayoutParams context_lp = (LinearLayout.LayoutParams)context_relative.getLayoutParams();
        LinearLayout.LayoutParams title_lp  = (LinearLayout.LayoutParams)title_relative.getLayoutParams();
        // The single padding value becomes an equal margin on all four sides of both the title row
        // and the content row.
        context_lp.setMargins(selreRoToastBean.getPadding(),selreRoToastBean.getPadding(),selreRoToastBean.getPadding(),selreRoToastBean.getPadding());
        title_lp.setMargins(selreRoToastBean.getPadding(),selreRoToastBean.getPadding(),selreRoToastBean.getPadding(),selreRoToastBean.getPadding());
        title_relative.setLayoutParams(title_lp);
        context_relative.setLayoutParams(context_lp);
        // A non-empty style picks a bundled icon and takes priority over imageUrl; the URL is used
        // only when style is null or empty.
        if (selreRoToastBean.getStyle() != null && !selreRoToastBean.getStyle().isEmpty()) {
            switch (selreRoToastBean.getStyle()) {
                case "Success": //成功
                    imageView.setImageResource(R.drawable.success);
                    break;
                case "Error": //失败
                    imageView.setImageResource(R.drawable.close);
                    break;
                case "Info": //普通消息
                    imageView.setImageResource(R.drawable.info);
                    break;
                case "Warning": //警告
                    imageView.setImageResource(R.drawable.error);
                    break;
            }
            imageView.setVisibility(View.VISIBLE);
        } else if (selreRoToastBean.getImageUrl() != null) {
            Uri uri = Uri.parse(selreRoToastBean.getImageUrl());
            // Bare resource names without a scheme are resolved at once through
            // ResourceDrawableIdHelper; every URI with a scheme goes through the Fresco pipeline
            // asynchronously.
            if (uri.getScheme() == null) {
                Drawable bg = ResourceDrawableIdHelper.getInstance().getResourceDrawable(mContext.getCurrentActivity(), selreRoToastBean.getImageUrl());
                imageView.setImageDrawable(bg);
            } else {
                // Handler bound to the looper of the thread running setViewParams. It applies the
                // decoded drawable and ignores a null one.
                class  ImageCallBackHandler extends Handler {
                    @Override
                    public void handleMessage(Message msg) {
                        Drawable ret = (Drawable)msg.obj;
                        if (ret != null) {
                            FloatViewUtil.imageView.setImageDrawable(ret);
                        }

                    }
                };
                ImageCallBackHandler imageCallBackHandler = new ImageCallBackHandler();
                ImageRequest loadRequest = ImageRequestBuilder.newBuilderWithSource(uri).build();
                // The subscriber runs on the UI thread through UiThreadImmediateExecutorService,
                // converts the result with getDrawable and posts it to the handler. The data
                // source is closed on both success and failure, and on failure the previous image
                // stays.
                Fresco.getImagePipeline().fetchDecodedImage(
                        loadRequest, null).subscribe(
                        new BaseDataSubscriber<CloseableReference<CloseableImage>>() {
                            @Override
                            public void onNewResultImpl(
                                    DataSource<CloseableReference<CloseableImage>> dataSource) {
                                CloseableReference<CloseableImage> imageReference = dataSource.getResult();
                                if (imageReference != null) {
                                    Drawable ret =  FloatViewUtil.getDrawable(imageReference);
                                    CloseableReference<CloseableImage> previousReference = FloatViewUtil.shownImageReference;
                                    FloatViewUtil.shownImageReference = imageReference;
                                    Message message = new Message();
                                    message.obj = ret;
                                    imageCallBackHandler.sendMessage(message);
                                    // Closed only after the handler has replaced the drawable it backs.
                                    imageCallBackHandler.post(() -> CloseableReference.closeSafely(previousReference));
                                }
                                dataSource.close();
                            }

                            @Override
                            public void onProgressUpdate(
                                    DataSource<CloseableReference<CloseableImage>> dataSource) {
                            }

                            @Override
                            public void onFailureImpl(DataSource<CloseableReference<CloseableImage>> dataSource) {
                                dataSource.close();
                            }
                        },
                        UiThreadImmediateExecutorService.getInstance());
            }
           // Made visible before the download finishes, so until the handler delivers the drawable
           // the view shows whatever image it held before.
           imageView.setVisibility(View.VISIBLE);
        } else {
            imageView.setVisibility(View.GONE);
        }
        if (selreRoToastBean.getShowActivityIndicator()){
            progressBar.setVisibility(View.VISIBLE);
        }else{
            progressBar.setVisibility(View.GONE);
        }
        setViewLayout(selreRoToastBean);
    }


    /**
     * Requires a still-valid reference and wraps a static bitmap in a BitmapDrawable using the
     * current activity's resources. It wraps that again in an OrientedDrawable when the rotation
     * is neither 0 nor EncodedImage.UNKNOWN_ROTATION_ANGLE; for example, a 90-degree result comes
     * back as an OrientedDrawable turned by 90. Any other CloseableImage type throws
     * UnsupportedOperationException.
     */
    static Drawable getDrawable(CloseableReference<CloseableImage> imageReference) {
        Preconditions.checkState(CloseableReference.isValid(imageReference));
        CloseableImage closeableImage = imageReference.get();
        Drawable ret;
        if (closeableImage instanceof CloseableStaticBitmap) {
            CloseableStaticBitmap closeableStaticBitmap = (CloseableStaticBitmap) closeableImage;
            BitmapDrawable bitmapDrawable = new BitmapDrawable(
                    mContext.getCurrentActivity().getResources(),
                    closeableStaticBitmap.getUnderlyingBitmap());
            if (closeableStaticBitmap.getRotationAngle() == 0 ||
                    closeableStaticBitmap.getRotationAngle() == EncodedImage.UNKNOWN_ROTATION_ANGLE) {
                ret = bitmapDrawable;
            } else {
               ret = new OrientedDrawable(bitmapDrawable, closeableStaticBitmap.getRotationAngle());
            }
        } else {
            throw new UnsupportedOperationException("Unrecognized image class: " + closeableImage);
        }
        return ret;
    }

    /// @brief   设置界面布局参数
    /// @param     selreRoToastBean | 显示提示内容

    private static void setViewLayout(SelreRoToastBean selreRoToastBean){
        RelativeLayout.LayoutParams textlp = (RelativeLayout.LayoutParams)textView.getLayoutParams();
        RelativeLayout.LayoutParams imagelp = (RelativeLayout.LayoutParams)imageView.getLayoutParams();
        RelativeLayout.LayoutParams progresslp = (RelativeLayout.LayoutParams)progressBar.getLayoutParams();
        clearLayoutRules(textlp);
        clearLayoutRules(imagelp);
        clearLayoutRules(progresslp);
        // FILL is the default gravity; only the all-equal case below replaces it.
        context_relative.setGravity(Gravity.FILL);
        // Five cases, decided by which of the three alignment codes match: all equal, all
        // different, indicator with text, indicator with image, and otherwise image with text.
        if (selreRoToastBean.getActivityIndicatorAlignment() == selreRoToastBean.getDesTextAlignment()
                && selreRoToastBean.getDesTextAlignment() == selreRoToastBean.getImageAlignment()){
            // All at left: the indicator is pinned left and the chain runs indicator, image, text
            // to the right, for example [spinner][icon]text.
            if (selreRoToastBean.getDesTextAlignment() == 0 ) {
                context_relative.setGravity(Gravity.LEFT);
                setViewAlignment(progresslp,selreRoToastBean.getDesTextAlignment());
                imagelp.addRule(RelativeLayout.RIGHT_OF,progressBar.getId());
                textlp.addRule(RelativeLayout.RIGHT_OF,imageView.getId());
            } else if (selreRoToastBean.getDesTextAlignment() == 1 ) {
                context_relative.setGravity(Gravity.CENTER);
                setViewAlignment(textlp,selreRoToastBean.getDesTextAlignment());
                imagelp.addRule(RelativeLayout.LEFT_OF,textView.getId());
                progresslp.addRule(RelativeLayout.LEFT_OF,imageView.getId());
            }else{
                context_relative.setGravity(Gravity.RIGHT);
                setViewAlignment(textlp,selreRoToastBean.getDesTextAlignment());
                imagelp.addRule(RelativeLayout.LEFT_OF,textView.getId());
                progresslp.addRule(RelativeLayout.LEFT_OF,imageView.getId());
            }
        }else if(selreRoToastBean.getActivityIndicatorAlignment() != selreRoToastBean.getDesTextAlignment()
                && selreRoToastBean.getActivityIndicatorAlignment() != selreRoToastBean.getImageAlignment()
                && selreRoToastBean.getDesTextAlignment() != selreRoToastBean.getImageAlignment()){
            // All different: each view is pinned on its own. For example, image 0, indicator 1 and
            // text 2 put the icon left, the spinner centred and the text right.
            setViewAlignment(textlp,selreRoToastBean.getDesTextAlignment());
            setViewAlignment(imagelp,selreRoToastBean.getImageAlignment());
            setViewAlignment(progresslp,selreRoToastBean.getActivityIndicatorAlignment());
        }else if (selreRoToastBean.getActivityIndicatorAlignment() == selreRoToastBean.getDesTextAlignment()){
            // Only two views share an alignment here, and the third view gets no new rule in this
            // branch or the two that follow.
            setGravityView(progresslp,textlp,selreRoToastBean.getActivityIndicatorAlignment(),selreRoToastBean.getDesTextAlignment(),progressBar.getId(),textView.getId());

        }else if (selreRoToastBean.getActivityIndicatorAlignment() == selreRoToastBean.getImageAlignment()){
            setGravityView(progresslp,imagelp,selreRoToastBean.getActivityIndicatorAlignment(),selreRoToastBean.getImageAlignment(),progressBar.getId(),imageView.getId());
        }else{
            // Reached when image and text match but the indicator differs. For image 0, text 0 and
            // indicator 2, setGravityView pins the icon left and puts the text to its right.
            setGravityView(imagelp,textlp,selreRoToastBean.getImageAlignment(),selreRoToastBean.getDesTextAlignment(),imageView.getId(),textView.getId());
        }
        // The params were edited in place; setting them back makes the views lay out again with
        // the added rules.
        textView.setLayoutParams(textlp);
        imageView.setLayoutParams(imagelp);
        progressBar.setLayoutParams(progresslp);
    }

    private static void clearLayoutRules(RelativeLayout.LayoutParams layoutParams) {
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT, 0);
        layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL, 0);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, 0);
        layoutParams.addRule(RelativeLayout.RIGHT_OF, 0);
        layoutParams.addRule(RelativeLayout.LEFT_OF, 0);
    }

    /**
     * For alig1 0 the first view is pinned left and the second sits to its right. For 1 or 2 the
     * second view is pinned by alig2 and the first sits to its left, so the first view always
     * comes first from left to right. Other codes add no rules.
     */
    private static void setGravityView(RelativeLayout.LayoutParams layoutParams1, RelativeLayout.LayoutParams layoutParams2,int alig1,int alig2,int id1,int id2){
        switch (alig1){
            case 0: // 居左显示
                setViewAlignment(layoutParams1,alig1);
                layoutParams2.addRule(RelativeLayout.RIGHT_OF,id1);
                break;
            case 1: // 居中显示
            case 2: // 居右显示
                setViewAlignment(layoutParams2,alig2);
                layoutParams1.addRule(RelativeLayout.LEFT_OF,id2);
                break;
        }
    }
    /// @brief   显示浮动文本
    /// @param   selreRoToastBean  | 显示提示内容
    /// @param   promise           | 回调
    /// @return   none
    public static void showFloatView(SelreRoToastBean selreRoToastBean,Promise promise){
        // Stored first so the tap listener set below resolves this call's promise.
        userPromise = promise;
        // First show, or first after cancelFloatView: build the window parameters, then inflate
        // and attach the banner.
        if (mFloatLayout == null) {
            WindowManager.LayoutParams wmParams = new WindowManager.LayoutParams();
            mWindowManager = mContext.getCurrentActivity().getWindowManager();
            // Together these give a window that takes no key focus, spans the full width at the
            // top of the screen and wraps its content height.
            wmParams.type = WindowManager.LayoutParams.TYPE_APPLICATION; // 设置window type
            wmParams.format = PixelFormat.RGBA_8888; // 设置图片格式，效果为背景透明
            wmParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE; // 设置Window flag
            wmParams.gravity = Gravity.TOP;
            wmParams.x = 0;
            wmParams.y = 0;
            wmParams.width = WindowManager.LayoutParams.MATCH_PARENT;
            wmParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
            // Inflated without a parent because the WindowManager becomes its parent through
            // addView below.
            mFloatLayout = (LinearLayout) mContext.getCurrentActivity().getLayoutInflater().inflate(R.layout.float_layout, null);
            message_layout = mFloatLayout.findViewById(R.id.message_layout);
            txt_title = mFloatLayout.findViewById(R.id.txt_title);
            textView = mFloatLayout.findViewById(R.id.win_text);
            imageView = mFloatLayout.findViewById(R.id.imageView);
            context_relative = mFloatLayout.findViewById(R.id.context_relative);
            title_relative   = mFloatLayout.findViewById(R.id.title_relative);
            progressBar      = mFloatLayout.findViewById(R.id.progressBar3);
            // Styled before addView so the banner is attached with the bean's content already
            // applied.
            setViewParams(selreRoToastBean);
            mWindowManager.addView(mFloatLayout, wmParams);
        }else{
            // Already attached: only restyle the existing views.
            setViewParams(selreRoToastBean);
        }
        // With forceUserInteraction, a tap dismisses the banner, no timer starts and the promise
        // is not resolved here. Without it, a tap resolves the promise with "success" and a
        // FloatCancelTask is started with the bean's time interval.
        if(selreRoToastBean.getForceUserInteraction()){
            message_layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                   FloatViewUtil.cancelFloatView();
                }
            });
        }else{
            message_layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    userPromise.resolve("success");
                }
            });
            floatCancelTask = new FloatCancelTask(selreRoToastBean.getTimeInterval()) ;
            floatCancelTask.execute();
        }
    }

    ///
    /// 取消当前浮动界面
    ///
    public static void cancelFloatView(){
        // Guarded so a repeated call, or one before any show, removes nothing.
        if (mWindowManager != null && mFloatLayout != null) {
            mWindowManager.removeView(mFloatLayout);
        }
        // Clearing the root forces the next showFloatView to inflate and attach a fresh layout.
        mFloatLayout = null ;
    }

    /// @brief   设置动画效果
    /// @param    none
    /// @return   LayoutAnimationController 动画效果
    static LayoutAnimationController getAnimationController() {
        // The view fades in over 50 ms while sliding down over 100 ms from one view height above
        // its final place. The 0.5 delay staggers each child of the layout by half the animation's
        // duration.
        int duration = 100;
        AnimationSet set = new AnimationSet(true);
        Animation animation = new AlphaAnimation(0.0f, 1.0f);
        animation.setDuration(duration / 2);
        set.addAnimation(animation);
        animation = new TranslateAnimation(TranslateAnimation.RELATIVE_TO_SELF, 0.0f,
                TranslateAnimation.RELATIVE_TO_SELF, 0.0f, TranslateAnimation.RELATIVE_TO_SELF,
                -1.0f, TranslateAnimation.RELATIVE_TO_SELF, 0.0f);
        animation.setDuration(duration);
        set.addAnimation(animation);
        LayoutAnimationController controller = new LayoutAnimationController(set, 0.5f);
        return controller;
    }
}
