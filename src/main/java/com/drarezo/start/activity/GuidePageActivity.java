/*
 * Shows a swipeable run of full-screen guide images taken from drawables named g1, g2 and so on,
 * then sends the user onward. onCreate sets up the window, loads the images and either calls
 * afterViews to build the pager or, with no images, goes straight to handleRoute. afterViews wires
 * the indicator, adapter and buttons, and the guide and skip buttons both end in handleRoute. The
 * "from" extra, set through IntentBuilder, decides the route: "splash" leads to login or the main
 * screen, and anything else just closes the guide.
 */
package com.drarezo.start.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.NinePatchDrawable;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.drarezo.base.LifecycleActivity;
import com.drarezo.http.result.Result;
import com.drarezo.http.rx.McObserver;
import com.drarezo.log.MLog;
import com.drarezo.main.activity.MainActivity;
import com.drarezo.mobile.sdk.R;
import com.drarezo.muc.api.MucSdk;
import com.drarezo.muc.api.model.LoginInfo;
import com.drarezo.util.ViewUtils;
import com.drarezo.widget.indicator.PageIndicatorView;
import com.branoro.bean.ConfigBean;
import com.branoro.common.sdk.util.URL;
import com.branoro.type.MainFromType;

import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class GuidePageActivity extends LifecycleActivity {
    ViewPager view_pager;
    TextView back_tv;
    Button guide_button;
    PageIndicatorView pageIndicatorView;
    private Drawable[] guides;
    private boolean isFromSplash = false;
    TextView guide_skip;
    public static final String FROM_EXTRA = "from";
    private String from;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        //设置全面屏透明状态栏
        ViewUtils.setFullScreen(this, true);
        // Re-applies full screen whenever the system bars come back, for example after the user
        // swipes them in, because the fullscreen flag is then cleared.
        getWindow().getDecorView().setOnSystemUiVisibilityChangeListener(visibility -> {
            if ((visibility & View.SYSTEM_UI_FLAG_FULLSCREEN) == 0) {
                ViewUtils.setFullScreen(this, true);
            }
        });
        //设置刘海屏的显示方式
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            // On Android P and above, lets content extend into the display cutout along the short
            // edges so the images reach the screen edge.
            WindowManager.LayoutParams lp = getWindow().getAttributes();
            lp.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
            getWindow().setAttributes(lp);
        }
        // The window flags above are set before super.onCreate and setContentView so they are in
        // place when the layout is first drawn.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_guide_page);
        view_pager = (ViewPager) findViewById(R.id.view_pager);
        back_tv = (TextView) findViewById(R.id.back_tv);
        guide_button = (Button) findViewById(R.id.guide_button);
        guide_skip = (TextView) findViewById(R.id.guide_skip);
        pageIndicatorView= (PageIndicatorView)findViewById(R.id.pageIndicatorView);
        from=getIntent().getStringExtra(FROM_EXTRA);
        // The back text only closes this screen and never routes anywhere.
        findViewById(R.id.back_tv).setOnClickListener(v-> finish());
        //增加适配多个启动图的方式
        try {
            List<Drawable> images = new ArrayList<>();

            // Scans g1 to g9 in order and stops at the first missing name, so g1, g2 and g4 yield
            // only two pages; at most nine pages are loaded.
            for (int i = 1; i < 10; i++) {
                int resourceId = this.getResources().getIdentifier("g" + i, "drawable", this.getPackageName());
                if (resourceId != 0) {
                    images.add(ContextCompat.getDrawable(this, resourceId));
                } else {
                    break;
                }
            }
            // If an exception is thrown before this line, guides stays null and the finally block
            // routes without showing a pager.
            guides = images.toArray(new Drawable[images.size()]);
        } catch (Exception e) {
            MLog.e(e);
        }finally {
            // Kept in finally so the screen always either shows pages or routes on, even when
            // loading failed.
            isFromSplash = TextUtils.equals(from, "splash");
            if (guides != null && guides.length > 0) {
                afterViews();
            } else {
                handleRoute();
            }
        }
    }

    /**
     * Only called when guides holds at least one drawable; the adapter and the last-page check
     * rely on that.
     */
    private void afterViews() {
        guide_button.setOnClickListener(v-> handleRoute());
        pageIndicatorView.setCount(guides.length);
        pageIndicatorView.setViewPager(view_pager);
        guide_skip.setOnClickListener(v-> handleRoute());
        // Coming from the splash screen the user may skip but not go back; otherwise only back is
        // offered.
        if (isFromSplash) {
            back_tv.setVisibility(View.GONE);
            guide_skip.setVisibility(View.VISIBLE);
        }else{
            back_tv.setVisibility(View.VISIBLE);
            guide_skip.setVisibility(View.GONE);
        }
        view_pager.setAdapter(new GuidePageAdapter());
        view_pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }
            @Override
            public void onPageSelected(int position) {
                // The guide button appears only on the last page, e.g. position 2 when there are
                // three images, and hides again when the user swipes back.
                if(position == guides.length - 1){
                    guide_button.setVisibility(View.VISIBLE);
                }else{
                    guide_button.setVisibility(View.GONE);
                }
            }
            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        // Runs only when the guide pages are actually shown, not when the activity routes on at
        // once.
        ConfigBean.getInstance().config("sys_version_code", URL.APP_BUILD);
    }
    private class GuidePageAdapter extends PagerAdapter {
        /**
         * Holds each page view in the order instantiateItem created it; the page key returned to
         * the pager is the view itself, which is why isViewFromObject compares identity.
         */
        private List<View> groupView = new ArrayList<>();
        @Override
        public int getCount() {
            return guides.length;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
            ImageView imageView = new ImageView(getBaseContext());
            //9 patch 图拉伸铺满
            if (guides[position] instanceof NinePatchDrawable) {
                imageView.setImageDrawable(guides[position]);
                imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            } else {
                imageView.setBackground(guides[position]);
            }
            imageView.setLayoutParams(params);
            groupView.add(imageView);
            container.addView(imageView, 0);
            return imageView;
        }
    }
    /**
     * Routes on only when launched from the splash screen: with no usable login, to the login
     * screen, and otherwise to the main screen. In every case the guide finishes, so a caller from
     * elsewhere simply gets its own screen back.
     */
    private void handleRoute() {
        if (this.isFromSplash) {
            if (!MucSdk.canLogin()) {
                gotoLogin();
            } else {
                // Auto-login runs on the io scheduler with empty callbacks, so its outcome is not
                // acted on here, and the main screen is opened at once without waiting for it.
                MucSdk.getInstance().autoLogin().subscribeOn(Schedulers.io())
                        .subscribe(new McObserver<Result<LoginInfo>>(this.getContext()) {
                            @Override
                            public void onSuccess(Result<LoginInfo> result) {
                            }

                            @Override
                            public void onFailed(Throwable e) {
                            }

                            @Override
                            public void report(Context context, Throwable e) {

                            }
                        });
                //主界面加锁
                Intent intent = MainActivity.intent(this).from(MainFromType.GUIDE).get();
                intent.putExtra("checkLock", true);
                startActivity(intent);
            }
        }
        finish();
    }
    private void gotoLogin() {
        LoginActivity.intent(this).start();
    }
    public static IntentBuilder intent(Context context) {
        return new IntentBuilder(context);
    }

    /**
     * Builds the launch intent; pass "splash" to from() to get the routing behaviour, or leave it
     * unset for a guide that just closes.
     */
    public static class IntentBuilder {
        private Context context;
        private Intent intent;

        private IntentBuilder(Context context) {
            this.context = context;
            this.intent = new Intent(context, GuidePageActivity.class);
        }

        public IntentBuilder from(String from) {
            this.intent.putExtra(FROM_EXTRA,from);
            return this;
        }
        public void start() {
            context.startActivity(intent);
        }

        public Intent get() {
            return this.intent;
        }
    }
}
