/*
 * Shows a swipeable full-screen gallery of images whose URLs come from the launching intent,
 * opening at a chosen index. onCreate sets up the BigImageViewer loader with Glide, fills a
 * ViewPager through ImagePagerAdapter, keeps the page counter in step with the selected page, and
 * binds the more button to the current URL together with an optional parcelable extra. Each page
 * is a BigImageView that closes the activity on tap and opens the more menu on long press. A
 * watermark over the mask view follows UserAppAccess changes, and pending image loads are
 * cancelled in onDestroy.
 */
package com.drarezo.session.activity

import android.content.res.Configuration
import android.graphics.Color
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Parcelable
import android.util.Pair
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager
import com.drarezo.base.StatusBarUtil
import com.drarezo.decorate.getImageWaterMark
import com.drarezo.mobile.sdk.R
import com.drarezo.muc.api.MucSdk
import com.drarezo.session.widget.biv.BigImageViewer
import com.drarezo.session.widget.biv.loader.glide.GlideImageLoader
import com.drarezo.session.widget.biv.loader.glide.GlideImageViewFactory
import com.drarezo.session.widget.biv.view.BigImageView
import com.drarezo.util.ViewUtils
import com.branoro.activity.McBaseActivity
import com.branoro.bean.UserAppAccess
import com.branoro.widget.watermark.WaterContainer
import kotlinx.android.synthetic.main.p_session_activity_url_image_viewer.*

class UrlImageViewerActivity : McBaseActivity(), UserAppAccess.Observer {
    override fun initStatusBar() {//将底栏和状态栏变为完全透明
        StatusBarUtil.transparentFullscreenStatusBar(this)
        StatusBarUtil.transparentNavigationBar(this)
        //若存在手机自身的虚拟按键，在本页点击后会隐藏虚拟按键，所以需要继续关联构造全透明沉浸式布局，这样才好看
        val listener = View.OnSystemUiVisibilityChangeListener { flags ->
            if ((flags and View.SYSTEM_UI_FLAG_FULLSCREEN) == 0) {
                // Any visibility change that clears the FULLSCREEN bit, such as the system bars
                // reappearing, puts the window back into full screen.
                ViewUtils.setFullScreen(activity, true)
            }
        }
        // Calling the listener once with 0 applies full screen immediately, because 0 lacks the
        // FULLSCREEN bit.
        listener.onSystemUiVisibilityChange(0)
        window.decorView.setOnSystemUiVisibilityChangeListener(listener)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        //全面屏-全屏
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            // On Android P and later the window may draw into the display cutout on the short
            // edges.
            val lp = window.attributes
            lp.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES
            window.attributes = lp
        }
        setContentView(R.layout.p_session_activity_url_image_viewer)
        // The loader must be set before the pager creates BigImageViews that load through it;
        // onDestroy cancels work through the same loader.
        BigImageViewer.initialize(GlideImageLoader.with(applicationContext))
        // The URL list may arrive either as a string ArrayList or as a string array under the same
        // key; if neither is present the list is empty, the pager has no pages and the more button
        // stays hidden.
        val urlList = (intent.getStringArrayListExtra(EXTRA_URL_LIST)
                ?: intent.getStringArrayExtra(EXTRA_URL_LIST)?.toList()).orEmpty()
        viewpager.adapter = ImagePagerAdapter(urlList)
        viewpager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {
            }

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
            }

            override fun onPageSelected(position: Int) {
                // For example, selecting index 2 of five URLs shows "3/5".
                pager_number.text = (position + 1).toString() + "/" + viewpager.adapter?.count
            }
        })
        // ViewPager clamps an index outside the list to the nearest valid page.
        viewpager.currentItem = intent.getIntExtra(EXTRA_POSITION, 0)
        if ((viewpager.adapter?.count ?: 0) > 0) {
            pager_number.text = (viewpager.currentItem + 1).toString() + "/" + viewpager.adapter?.count
        }
        viewpager.setBackgroundColor(Color.BLACK)
        // The star action is added only when EXTRA_SUPPORT_FAV is true, which defaults to false.
        val actions: IntArray = if (intent.getBooleanExtra(EXTRA_SUPPORT_FAV, false)) {
            intArrayOf(R.string.photo_view_action_more_transfer, R.string.photo_view_action_more_save, R.string.photo_view_action_more_star)
        } else {
            intArrayOf(R.string.photo_view_action_more_transfer, R.string.photo_view_action_more_save)
        }
        // The supplier reads viewpager.currentItem each time it runs, so it pairs the URL of the
        // page shown at that moment with the EXTRA_DATA parcelable, which is null when absent.
        more_btn.bind(this, {
            val adapter = viewpager.adapter as UrlImageViewerActivity.ImagePagerAdapter
            val item = adapter.getItem(viewpager.currentItem)
            Pair(item, intent.getParcelableExtra<Parcelable>(EXTRA_DATA))
        }, actions, viewpager)
        // The button is shown only with at least one URL and when EXTRA_MORE is not false; it
        // defaults to true.
        more_btn.isVisible = (viewpager.adapter?.count ?: 0) > 0 && intent.getBooleanExtra(EXTRA_MORE, true)
        // The observer is tied to this activity's lifecycle; refreshAccess is its callback.
        UserAppAccess.addObserver(lifecycle, this)
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // Any open option menu is closed before the pages are rebuilt for the new configuration.
        more_btn.dismissOption()
        viewpager.adapter?.notifyDataSetChanged()
    }

    override fun refreshAccess() {
        // The watermark needs both image-watermark access and a user who can log in; it is built
        // from that user's uid and name.
        if (UserAppAccess.hasImageWaterMark() && MucSdk.canLogin()) {
            WaterContainer.wrap(mask, getImageWaterMark(context, MucSdk.uid(), MucSdk.curUserInfo().name))
            // The more button gets the same drawable that wraps the mask, so both show one
            // watermark.
            more_btn.setWaterDrawable(WaterContainer.getWaterDrawable(mask))
        } else {
            more_btn.setWaterDrawable(null)
            // Otherwise both the button's drawable and the mask's watermark are cleared.
            WaterContainer.wrap(mask, null)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        BigImageViewer.imageLoader().cancelAll()
    }

    override fun hasActionbar(): Boolean {
        return false
    }

    override fun disableConvertActivityFromTranslucent(): Boolean {
        return false
    }

    // Inner class so pages can reach more_btn and finish() on the activity.
    inner class ImagePagerAdapter(private val urlList: List<String>) : PagerAdapter() {
        override fun isViewFromObject(view: View, `object`: Any): Boolean {
            // Each page's key object is its view, as returned by instantiateItem.
            return view == `object`
        }

        override fun getCount(): Int {
            return urlList.size
        }

        override fun instantiateItem(container: ViewGroup, position: Int): Any {
            // A new view is built for each page instance; destroyItem only removes it from the
            // container.
            val imageView = BigImageView(container.context)
            imageView.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
            imageView.setImageViewFactory(GlideImageViewFactory())
            imageView.failureImage = ContextCompat.getDrawable(container.context, R.drawable.wrap_default_image_load_failed)
            // With tap-to-retry off, a failed page keeps showing the failure drawable.
            imageView.isTapToRetry = false
            imageView.initScaleType = 7
            imageView.setOnClickListener {
                // The tapped page is removed from the pager before the activity finishes.
                container.removeView(it)
                finish()
            }
            container.addView(imageView)
            imageView.showImage(Uri.parse(urlList[position]), null)
            imageView.setOnLongClickListener {
                // A long press triggers the same action as tapping the more button and returns
                // true to consume the event.
                more_btn.performClick()
                true
            }
            return imageView
        }

        override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {
            container.removeView(obj as View)
        }

        /**
         * Throws for a position outside the URL list.
         */
        fun getItem(position: Int): String = urlList[position]

        override fun getItemPosition(`object`: Any): Int {
            // Because every page reports POSITION_NONE, notifyDataSetChanged destroys and rebuilds
            // all live pages.
            return PagerAdapter.POSITION_NONE//刷新
        }
    }

    // Intent extra keys read in onCreate.
    companion object {
        const val EXTRA_DATA = "data"
        const val EXTRA_MORE = "more"
        const val EXTRA_POSITION = "position"
        const val EXTRA_SUPPORT_FAV = "supportFav"
        const val EXTRA_URL_LIST = "urlList"
    }
}
