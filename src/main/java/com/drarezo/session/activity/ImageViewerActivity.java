/*
 * Shows chat images full screen in a swipeable pager: static previewImage helpers pack a path,
 * session id, single message or message list into the Intent, and the activity turns that into a
 * list of image messages on an IO thread before handing it to an ImageAdapter inside a ViewPager2.
 * Each page loads a thumbnail or the original through BigImageView, picked by a thumbnail level
 * stored as a tag on the message. When only a path and session id arrive, pages of image and
 * rich-text messages around the clicked one are read from the message content provider, and more
 * are paged in when the user reaches either end. The page callback, queryMsg and loadMore share
 * mCurrentPosition, the first and last boundary ids and the can-load and loading flags. Download
 * progress events, message recalls, watermark settings and, in non-trace mode, a countdown that
 * closes the screen are also followed here.
 */
package com.drarezo.session.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ProgressBar;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.SharedElementCallback;
import androidx.core.content.ContextCompat;
import androidx.core.view.ViewCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.drarezo.base.BaseActivity;
import com.drarezo.base.StatusBarUtil;
import com.drarezo.decorate.WaterMarkHelperKt;
import com.drarezo.http.rx.McObserver;
import com.drarezo.im.api.MIMClient;
import com.drarezo.im.api.listener.MessageListener;
import com.drarezo.im.api.manager.MiXinManager;
import com.drarezo.im.api.manager.MiXinManagerKt;
import com.drarezo.im.api.manager.NonTraceManagerKt;
import com.drarezo.im.api.model.ElementRichText;
import com.drarezo.im.api.model.IMMessage;
import com.drarezo.im.api.type.MessageType;
import com.drarezo.im.api.utils.ImMessageFileHelper;
import com.drarezo.im.model.IMElementFile;
import com.drarezo.im.provider.ImProvider;
import com.drarezo.imfile.RxFileBus;
import com.drarezo.imfile.api.IMFileEvent;
import com.drarezo.imfile.api.request.ITcpDownloadRequest;
import com.drarezo.log.MLog;
import com.drarezo.mobile.sdk.R;
import com.drarezo.mobile.sdk.databinding.PSessionActivityImageViewerBinding;
import com.drarezo.muc.api.MucSdk;
import com.drarezo.pictureprocess.IMGEditActivity;
import com.drarezo.session.chat.V5ChatActivity;
import com.drarezo.session.widget.DismissFrameLayout;
import com.drarezo.session.widget.biv.BigImageViewer;
import com.drarezo.session.widget.biv.loader.ImageLoader;
import com.drarezo.session.widget.biv.loader.ImageOptions;
import com.drarezo.session.widget.biv.loader.glide.GlideImageLoader;
import com.drarezo.session.widget.biv.loader.glide.GlideImageViewFactory;
import com.drarezo.session.widget.biv.view.BigImageView;
import com.drarezo.util.FileUtils;
import com.drarezo.util.SizeUtils;
import com.drarezo.util.ViewUtils;
import com.branoro.activity.McBaseActivity;
import com.branoro.bean.UserAppAccess;
import com.branoro.glide.ImImageTextDrawable;
import com.branoro.glide.McUri;
import com.branoro.glide.model.IMUriLoader;
import com.branoro.transfer.TransferQuery;
import com.branoro.videorecord.util.StringUtils;
import com.branoro.widget.watermark.WaterContainer;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import kotlin.Unit;

public class ImageViewerActivity extends McBaseActivity {

    /**
     * Carries an IM URI whose "id" query parameter is the database id of the clicked message.
     * handleImageData reads it only when neither EXTRA_MSG nor EXTRA_MSG_LIST was sent.
     */
    public static final String EXTRA_PATH = "path";
    public static final String EXTRA_SID = "sid";
    /**
     * When present, pages come only from this list, and loadMore is never triggered because
     * onPageSelected pages only when this list is null.
     */
    public static final String EXTRA_MSG_LIST = "msgList";
    /**
     * A single message; handleImageData checks it before the list and the path, so it wins when
     * several are sent.
     */
    public static final String EXTRA_MSG = "msg";
    public static final String EXTRA_NON_TRACE_MODE = "non_trace_mode";
    /**
     * Read in onCreate: when true, the more menu gets the extra "location" entry that opens the
     * chat at this message.
     */
    public static final String EXTRA_FIND_IN_CHAT = "findInChat";

    /**
     * Transition name of the tapped thumbnail. It is matched against page titles to pick the
     * opening page and is sent back unchanged in the exit result.
     */
    public static final String EXTRA_START_SHARE_ELEMENT = "start_share_element_id";
    /**
     * Returned by finishAfterTransition with the title of the page visible at exit, so the caller
     * can map the return transition to that item.
     */
    public static final String EXTRA_END_SHARE_ELEMENT = "end_share_element_id";
    public static final String EXTRA_CAN_FAV = "fav";

    private String mOriginPath;
    private String mSid;
    private IMMessage mExtraMsg;
    private String mShareElementExtra;
    /**
     * Index of the page to open first. transform and queryMsg write it on the IO thread before the
     * adapter exists, and finishAfterTransition compares it with the current item to see whether
     * the user swiped.
     */
    private int mCurrentPosition;
    /**
     * Background of the container, kept black; its alpha follows the drag-to-dismiss gesture and
     * is restored when the drag is cancelled.
     */
    private final ColorDrawable mColorDrawable = new ColorDrawable(Color.BLACK);
    private static final int ALPHA_MAX = 255;
    /**
     * Set from EXTRA_NON_TRACE_MODE. It hides the counter and menu, starts the countdown timer and
     * sets FLAG_SECURE on the window.
     */
    private boolean isNonTraceMode = false;

    /**
     * Returns without doing anything if the fragment is not added, because requireActivity would
     * throw. view.getTag() must be non-null, and it must equal the adapter's page title for that
     * image, or the page is not found by title.
     */
    public static void previewImage(Fragment fragment, View view, String sid, String path,
                                    SharedElementCallback callback) {
        if (!fragment.isAdded()) {
            return;
        }
        Intent intent = new Intent(fragment.getContext(), ImageViewerActivity.class);
        intent.putExtra(ImageViewerActivity.EXTRA_PATH, path);
        intent.putExtra(ImageViewerActivity.EXTRA_SID, sid);
        // Find-in-chat is on unless the caller's Intent has disableFindInChat. The chat opened
        // from this viewer's menu is started with disableFindInChat(true), so a viewer opened from
        // that chat gets no location entry.
        intent.putExtra(EXTRA_FIND_IN_CHAT, !fragment.requireActivity().getIntent().getBooleanExtra("disableFindInChat",false));
        intent.putExtra("name", fragment.requireActivity().getIntent().getStringExtra("name"));
        intent.putExtra(ImageViewerActivity.EXTRA_START_SHARE_ELEMENT, view.getTag().toString());
        fragment.startActivity(intent);
        fragment.requireActivity()
                .overridePendingTransition(R.anim.activity_zoom_enter, R.anim.activity_fade_out);
    }

    /**
     * Opens only this one message; handleImageData wraps it in a one-item list, and no paging
     * happens.
     */
    public static void previewImage(Fragment fragment, View view, IMMessage msg) {
        if (!fragment.isAdded()) {
            return;
        }
        Intent intent = new Intent(fragment.getContext(), ImageViewerActivity.class);
        intent.putExtra(EXTRA_MSG, (Parcelable) msg);
        intent.putExtra(EXTRA_CAN_FAV, false);
        intent.putExtra(EXTRA_FIND_IN_CHAT, !fragment.requireActivity().getIntent().getBooleanExtra("disableFindInChat",false));
        fragment.startActivity(intent);
        fragment.requireActivity()
                .overridePendingTransition(R.anim.activity_zoom_enter, R.anim.activity_fade_out);
    }

    /**
     * Uses the given list as the pages, so the database is not queried. The tapped view's tag
     * picks the opening page through transform.
     */
    public static void previewImageForRoam(McBaseActivity activity, View view, String path, String name,
                                           List<IMMessage> msgs) {

        Intent intent = new Intent(activity, ImageViewerActivity.class);
        intent.putParcelableArrayListExtra(EXTRA_MSG_LIST, new ArrayList<>(msgs));
        intent.putExtra(EXTRA_CAN_FAV, false);
        intent.putExtra(EXTRA_PATH, path);
        // Find-in-chat is on unless the caller's Intent has disableFindInChat, as in the
        // fragment helpers.
        intent.putExtra(EXTRA_FIND_IN_CHAT, !activity.getIntent().getBooleanExtra("disableFindInChat",false));
        intent.putExtra(ImageViewerActivity.EXTRA_START_SHARE_ELEMENT, view.getTag().toString());
        intent.putExtra("name", name);
        activity.startActivity(intent);
        activity.overridePendingTransition(R.anim.activity_zoom_enter, R.anim.activity_fade_out);

    }

    /**
     * Same as the roam variant but launched from a fragment, and it copies the caller's "name"
     * extra, which the menu's chat jump uses as the title.
     */
    public static void previewImage(Fragment fragment, View view, String path, List<IMMessage> msgs) {
        if (!fragment.isAdded()) {
            return;
        }
        Intent intent = new Intent(fragment.getContext(), ImageViewerActivity.class);
        intent.putParcelableArrayListExtra(EXTRA_MSG_LIST, new ArrayList<>(msgs));
        intent.putExtra(EXTRA_CAN_FAV, false);
        intent.putExtra(EXTRA_PATH, path);
        intent.putExtra(EXTRA_FIND_IN_CHAT, !fragment.requireActivity().getIntent().getBooleanExtra("disableFindInChat",false));
        String name = fragment.requireActivity().getIntent().getStringExtra("name");
        intent.putExtra(ImageViewerActivity.EXTRA_START_SHARE_ELEMENT, view.getTag().toString());
        intent.putExtra("name", name);
        fragment.startActivity(intent);
        fragment.requireActivity()
                .overridePendingTransition(R.anim.activity_zoom_enter, R.anim.activity_fade_out);
    }

    /**
     * Single message from a BaseActivity; there is no view tag, so no start transition name is
     * sent.
     */
    public static void previewImage(BaseActivity a, IMMessage msg) {
        Intent intent = new Intent(a.getContext(), ImageViewerActivity.class);
        intent.putExtra(EXTRA_MSG, (Parcelable) msg);
        intent.putExtra(EXTRA_CAN_FAV, false);
        intent.putExtra(EXTRA_FIND_IN_CHAT, !a.getIntent().getBooleanExtra("disableFindInChat",false));
        a.startActivity(intent);
        a.overridePendingTransition(R.anim.activity_zoom_enter, R.anim.activity_fade_out);
    }

    /**
     * Single-message preview that can turn on non-trace mode, which hides the menu and counter and
     * starts the countdown.
     */
    public static void previewImage(Fragment fragment, View view, IMMessage msg, boolean nonTraceMode) {
        if (!fragment.isAdded()) {
            return;
        }
        Intent intent = new Intent(fragment.getContext(), ImageViewerActivity.class);
        intent.putExtra(EXTRA_MSG, (Parcelable) msg);
        intent.putExtra(EXTRA_NON_TRACE_MODE, nonTraceMode);
        intent.putExtra(EXTRA_CAN_FAV, false);
        intent.putExtra(EXTRA_FIND_IN_CHAT, !fragment.requireActivity().getIntent().getBooleanExtra("disableFindInChat",false));
        fragment.startActivity(intent);
        fragment.requireActivity()
                .overridePendingTransition(R.anim.activity_zoom_enter, R.anim.activity_fade_out);
    }

    /**
     * Activity form of the non-trace single-message preview.
     */
    public static void previewImage(McBaseActivity a, IMMessage msg, boolean nonTraceMode) {
        Intent intent = new Intent(a.getContext(), ImageViewerActivity.class);
        intent.putExtra(EXTRA_MSG, (Parcelable) msg);
        intent.putExtra(EXTRA_NON_TRACE_MODE, nonTraceMode);
        intent.putExtra(EXTRA_CAN_FAV, false);
        intent.putExtra(EXTRA_FIND_IN_CHAT, !a.getIntent().getBooleanExtra("disableFindInChat",false));
        a.startActivity(intent);
        a.overridePendingTransition(R.anim.activity_zoom_enter, R.anim.activity_fade_out);
    }

    /**
     * Sends no EXTRA_FIND_IN_CHAT, so onCreate reads false and builds the menu without the
     * location entry.
     */
    public static void previewImage(AppCompatActivity a, View view, String sid,
                                    String path, SharedElementCallback callback) {
        Intent intent = new Intent(a, ImageViewerActivity.class);
        intent.putExtra(ImageViewerActivity.EXTRA_PATH, path);
        intent.putExtra(ImageViewerActivity.EXTRA_SID, sid);
        intent.putExtra("name", a.getIntent().getStringExtra("name"));
        intent.putExtra(ImageViewerActivity.EXTRA_START_SHARE_ELEMENT, view.getTag().toString());

        a.startActivity(intent);
        a.overridePendingTransition(R.anim.activity_zoom_enter, R.anim.activity_fade_out);
    }

    @Override
    protected void initStatusBar() {
        // Makes the status and navigation bars transparent before the fullscreen listener is
        // installed.
        StatusBarUtil.transparentFullscreenStatusBar(this);
        StatusBarUtil.transparentNavigationBar(this);
        // Whenever the system shows the bars again (FULLSCREEN bit cleared), fullscreen is
        // re-applied.
        View.OnSystemUiVisibilityChangeListener visibilityChangeListener = visibility -> {
            if ((visibility & View.SYSTEM_UI_FLAG_FULLSCREEN) == 0) {
                ViewUtils.setFullScreen(getActivity(), true);
            }
        };
        // Calling the listener once with 0 applies fullscreen at once, since 0 never has the
        // FULLSCREEN bit.
        visibilityChangeListener.onSystemUiVisibilityChange(0);
        getWindow().getDecorView().setOnSystemUiVisibilityChangeListener(visibilityChangeListener);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Both checks are needed because a configuration change can arrive before the binding or
        // the adapter exist.
        if (mBinding != null) {
            // Closes the open menu so it is not left placed for the old layout.
            mBinding.moreBtn.dismissOption();
        }
        if (mAdapter != null) {
            // Rebinds every page so the images lay out again for the new size.
            mAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public boolean hasActionbar() {
        return false;
    }

    @Override
    public boolean isSupportSwipeBack() {
        return false;
    }

    @Override
    protected boolean isSupportDarkMode() {
        return true;
    }


    /**
     * Queries ask for one row more than this; a surplus row means more messages exist and gives
     * the id to page from next.
     */
    private static final int DEFAULT_PAGE_COUNT = 50;
    private PSessionActivityImageViewerBinding mBinding;

    private ImageAdapter mAdapter;
    private List<IMMessage> mPreViewMsgList;
    private View.OnLongClickListener mOnLongClickListener;
    /**
     * The same code is checked in onActivityResult.
     */
    public static final int REQUEST_CODE_EDIT_IMAGE = 1001;


    /**
     * The edit button lives in the activity binding and is shared by all pages, so whichever
     * holder last starts or succeeds a load decides whether it shows.
     */
    public class ImageHolder extends RecyclerView.ViewHolder {
        DismissFrameLayout dismissLayout;
        ProgressBar progressBar;
        BigImageView imageView;

        public ImageHolder(ViewGroup parent) {
            super(LayoutInflater.from(parent.getContext()).inflate(R.layout.p_session_recycler_item_image_viewer,
                    parent, false));
            dismissLayout = itemView.findViewById(R.id.wrapper);
            // Every page shares one dismiss listener, so dragging any page fades the shared
            // background and overlays.
            dismissLayout.setDismissListener(mOnDismissListener);
            progressBar = itemView.findViewById(R.id.progress);
            imageView = itemView.findViewById(R.id.image_view);
            imageView.setInitScaleType(7);
            imageView.setImageViewFactory(new GlideImageViewFactory());
            imageView.setFailureImage(ContextCompat.getDrawable(getContext(), R.drawable.wrap_default_image_reload));
            // With a failure image set, tapping the failed image starts the load again.
            imageView.setTapToRetry(true);

            imageView.setImageLoaderCallback(new ImageLoader.Callback() {
                @Override
                public void onStart() {
                    // Hidden at load start so the edit action is not offered while the image is
                    // still loading.
                    mBinding.actionEdit.setVisibility(View.INVISIBLE);
                    mBinding.getRoot().findViewById(R.id.action_edit_label).setVisibility(View.INVISIBLE);
                }

                @Override
                public void onCacheHit(int imageType ,File image) {

                }

                @Override
                public void onCacheMiss(int imageType ,File image) {

                }

                @Override
                public void onProgress(int progress) {

                }

                @Override
                public void onFinish() {
                    progressBar.setVisibility(View.GONE);
                }

                @Override
                public void onSuccess(File image) {
                    // Shown only after a successful load; a failed load leaves it hidden.
                    mBinding.actionEdit.setVisibility(View.VISIBLE);
                    mBinding.getRoot().findViewById(R.id.action_edit_label).setVisibility(View.VISIBLE);
                }

                @Override
                public void onFail(Exception error) {

                }
            });
        }
    }

    /**
     * Turns the page drag into fades of the background, the counter and the more button, and
     * closes the activity when the drag completes.
     */
    private final DismissFrameLayout.OnDismissListener mOnDismissListener = new DismissFrameLayout.OnDismissListener() {
        @Override
        public void onScaleProgress(float ratio) {
            if (ratio > 0) {
                // The alpha falls as the drag ratio grows: a ratio of 0.3 gives alpha 0.7 and a
                // background alpha of (int)(255 * 0.7) = 178.
                float alpha = Math.min(1f, 1 - ratio);
                mColorDrawable.setAlpha((int) (ALPHA_MAX * alpha));
                mBinding.pagerNumber.setAlpha(alpha);
                mBinding.moreBtn.setAlpha(alpha);
                mBinding.getRoot().findViewById(R.id.more_btn_label).setAlpha(alpha);
            }
        }

        @Override
        public void onDismiss() {
            finish();
        }

        @Override
        public void onCancel() {
            // A cancelled drag restores full opacity on everything that onScaleProgress faded.
            mColorDrawable.setAlpha(ALPHA_MAX);
            mBinding.pagerNumber.setAlpha(1);
            mBinding.moreBtn.setAlpha(1);
            mBinding.getRoot().findViewById(R.id.more_btn_label).setAlpha(1);
        }
    };


    /**
     * Holds the image messages for the pager. Images load only after setPrepare(true), and every
     * lookup goes by position in data, which addData and remove change in place.
     */
    private class ImageAdapter extends RecyclerView.Adapter<ImageHolder> {
        View.OnLongClickListener onLongClickListener;
        /**
         * The list passed in is used as is, not copied, so addData and remove change the caller's
         * list as well.
         */
        private final List<IMMessage> data;
        /**
         * Until this is true, showImage returns at once, so binds that happen before it is set
         * load nothing.
         */
        private boolean prepare = false;

        ImageAdapter(List<IMMessage> data) {
            this.data = data;
        }

        public IMMessage getItem(int position) {
            return data.get(position);
        }

        public List<IMMessage> getData() {
            return data;
        }

        /**
         * Builds the page title from the message mid and its file key. The same string is used as
         * transition name, view tag and match target for EXTRA_START_SHARE_ELEMENT, so these
         * formats must stay the same.
         */
        public CharSequence getPageTitle(int position) {
            IMMessage item = getItem(position);
            return getString(R.string.p_session_recycler_image_transition_name, item.getMid(), getFileKey(item));
        }

        /**
         * A non-zero thumbnail level adds the THUM option and the activity-wide timestamp. "thum"
         * is always appended, so the thumbnail URI (thum=1) and the original URI (thum=0) differ
         * and load separately.
         */
        private void showImage(BigImageView imageView, IMMessage item) {
            if (!prepare) {
                return;
            }
            ImageOptions options = new ImageOptions();
            options.set(IMUriLoader.MSG, item);
            // getMsgPath caches the base URI on the message, so the URI is built only once per
            // message.
            Uri.Builder builder = Uri.parse(getMsgPath(item)).buildUpon();
            int thumLevel = getThumLevel(item);
            if (thumLevel != 0) {
                options.set(IMUriLoader.THUM, thumLevel);
                builder.appendQueryParameter("timestamp", String.valueOf(mTimestamp));
            }
            builder.appendQueryParameter("thum", String.valueOf(thumLevel));
            imageView.showImage(builder.build(), options);
        }

        /**
         * start=true prepends messages from before the first page; otherwise they are appended.
         * Only the inserted range is notified, so existing pages are not rebound.
         */
        public void addData(List<IMMessage> list, boolean start) {
            if (start) {
                data.addAll(0, list);
                notifyItemRangeInserted(0, list.size());
            } else {
                int size = data.size();
                data.addAll(list);
                notifyItemRangeInserted(size, list.size());
            }
        }

        /**
         * Matches by mid prefix, so removing a rich-text message also removes its split pages
         * "mid#index". For [a, b#0, b#1, c], removing b removes position 1 with count 2.
         */
        public void remove(IMMessage msg) {
            int count = 0;
            int position = -1;
            Iterator<IMMessage> iterator = data.iterator();
            int i = 0;
            while (iterator.hasNext()) {
                i++;
                IMMessage page = iterator.next();
                if (page.getMid().startsWith(msg.getMid())) {
                    iterator.remove();
                    count++;
                    // index of the first removed item
                    if (position == -1) {
                        position = i - 1;
                    }
                }
            }
            if (position != -1) {
                notifyItemRangeRemoved(position, count);
            }
        }

        /**
         * Uses the same prefix match as remove, so the split pages of a rich-text message count as
         * that message.
         */
        public boolean contain(String mid) {
            for (IMMessage iMMessage : data) {
                if (iMMessage.getMid().startsWith(mid)) {
                    return true;
                }
            }
            return false;
        }

        void setPrepare(boolean prepare) {
            this.prepare = prepare;
        }


        /**
         * Payload that makes a rebind run only showImage, skipping the placeholder check,
         * transition name and listener setup.
         */
        final static int PAYLOAD_RELOAD_IMAGE = 1;

        void reloadImage(int position) {
            notifyItemChanged(position, PAYLOAD_RELOAD_IMAGE);
        }

        @Override
        public ImageHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new ImageHolder(parent);
        }

        @Override
        public void onBindViewHolder(ImageHolder holder, int position, List<Object> payloads) {
            if (payloads.isEmpty()) {
                onBindViewHolder(holder, position);
            } else {
                IMMessage item = getItem(position);
                if ((int) payloads.get(0) == PAYLOAD_RELOAD_IMAGE) {
                    showImage(holder.imageView, item);
                }
            }
        }

        @Override
        public void onBindViewHolder(ImageHolder holder, int position) {
            IMMessage item = getItem(position);

            // For a non-trace message that must be hidden or read first, no image is loaded. A
            // placeholder with a hint becomes the failure image, and a forced failure makes it
            // show.
            if (prepare && mExtraMsg != null &&
                    (NonTraceManagerKt.needHide(mExtraMsg) || MiXinManagerKt.needRead(mExtraMsg))) {
                Context context = getContext();
                ImImageTextDrawable drawable =
                        new ImImageTextDrawable(ContextCompat.getDrawable(context, R.drawable.p_session_chat_non_trace_img_placeholder),
                                context.getString(R.string.p_session_non_trace_img_read_tips),
                                ContextCompat.getColor(context, R.color.M07),
                                SizeUtils.dp2px(context, 12));
                holder.imageView.setFailureImage(drawable);
                holder.imageView.onFail(new IllegalStateException("nonTraceManager needHide message"));
            } else {
                showImage(holder.imageView, item);
            }

            // The transition name is also set as the view tag so finishAfterTransition can find
            // the visible page with findViewWithTag.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                String transitionName = getPageTitle(position).toString();
                holder.imageView.setTransitionName(transitionName);
                holder.imageView.setTag(transitionName);
            }
            // A single tap closes the viewer.
            holder.imageView.setOnClickListener(v -> finish());
            holder.itemView.setTag(item);
            // Long press performs a click on the more button, which opens its menu.
            holder.imageView.setOnLongClickListener(onLongClickListener);
        }

        @Override
        public int getItemCount() {
            return data == null ? 0 : data.size();
        }
    }

    /**
     * Fixed when the activity is created, so thumbnail URIs stay the same inside one viewer but
     * differ between launches.
     */
    private final long mTimestamp = System.currentTimeMillis();


    /**
     * Must run before handleImageData and the adapter binds, which read these fields.
     */
    private void getExtras() {
        mSid = getIntent().getStringExtra(EXTRA_SID);
        mOriginPath = getIntent().getStringExtra(EXTRA_PATH);
        mShareElementExtra = getIntent().getStringExtra(EXTRA_START_SHARE_ELEMENT);
        mExtraMsg = getIntent().getParcelableExtra(EXTRA_MSG);
        isNonTraceMode = getIntent().getBooleanExtra(EXTRA_NON_TRACE_MODE, false);
        mPreViewMsgList = getIntent().getParcelableArrayListExtra(EXTRA_MSG_LIST);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // From Android P on, the window may draw into the display cutout on the short edges, so
        // images use the whole screen.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            WindowManager.LayoutParams lp = getWindow().getAttributes();
            lp.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
            getWindow().setAttributes(lp);
        }
        // The loader must be set before the layout inflates any BigImageView that loads through
        // it.
        BigImageViewer.initialize(GlideImageLoader.with(getApplicationContext()));
        // Resumes requests on the application-context Glide instance, so loads run even if those
        // requests were paused.
        Glide.with(getApplicationContext()).resumeRequests();
        getExtras();
        setContentView((mBinding = PSessionActivityImageViewerBinding.inflate(getLayoutInflater())).getRoot());

        ViewCompat.setBackground(mBinding.container, mColorDrawable);
        int[] menu;
        //findInChat 参数控制不能从聊天内部发起聊天
        menu = getIntent().getBooleanExtra(EXTRA_FIND_IN_CHAT, false) ?
                new int[]{
                        R.string.photo_view_action_more_transfer,
                        R.string.photo_view_action_more_location,
                        R.string.photo_view_action_more_save,
                        R.string.photo_view_action_more_star
                }
                :
                new int[]{
                        R.string.photo_view_action_more_transfer,
                        R.string.photo_view_action_more_save,
                        R.string.photo_view_action_more_star
                };

        // The menu is bound only outside non-trace mode. Its supplier reads the current page's
        // message and thumbnail level each time it is asked.
        if (!isNonTraceMode) {
            mBinding.moreBtn.bind(this, () -> {
                IMMessage msg = ((ImageAdapter)mBinding.viewpager.getAdapter()).getItem(mBinding.viewpager.getCurrentItem());
                return new Pair<>(msg, getThumLevel(msg));
            }, menu, mBinding.viewpager);
        }
        // Fetches the current image as a file through Glide on an IO thread, then opens the editor
        // on the main thread with that file path.
        mBinding.actionEdit.setOnClickListener(v->{
            IMMessage item = ((ImageAdapter)mBinding.viewpager.getAdapter()).getItem(mBinding.viewpager.getCurrentItem());
            RequestOptions options = new RequestOptions()
                    .set(IMUriLoader.MSG, item);
            int thumLevel = getThumLevel(item);
            if (thumLevel != 0) {
                options.set(IMUriLoader.THUM, thumLevel);
            }
            // The current time in the URI makes the Glide model unique on every click.
            Uri uri = McUri.toImUri(item)
                    .appendQueryParameter("timestamp", String.valueOf(System.currentTimeMillis()))
                    .build();
            Observable.fromCallable(() -> Glide.with(this).asFile().load(uri).apply(options).submit().get().getPath())
                    .subscribeOn(Schedulers.io())
                    .compose(bindToLifecycle())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(path -> {
                        IMGEditActivity.startForResultOptions(getActivity() , path, getString(R.string.p_session_done));
                    });
        });


        // Handles the extra menu entry: opens the chat at this message. The peer is the recipient
        // when the user sent it and the sender otherwise, and find-in-chat is disabled in that
        // chat.
        mBinding.moreBtn.setOnElseClickListener((i, stringNumberIMMessagePair)-> {
            IMMessage msg = (IMMessage) ((Pair) stringNumberIMMessagePair).first;
            V5ChatActivity.intent(getContext())
                    .sid(msg.getSId())
                    .name(getIntent().getStringExtra("name"))
                    .uid(msg.isSender() ? msg.getToId() : msg.getFId())
                    .appkey(msg.isSender() ? msg.getApp_key() : msg.getfApp())
                    .msg(msg)
                    .rollback(1)
                    .disableFindInChat(true)
                    .start();
            return Unit.INSTANCE;
        });

        mOnLongClickListener = v->{
            mBinding.moreBtn.performClick();
            return true;
        };

        // On each page change it updates the counter, resets the original-download button and may
        // page in more messages at either end.
        mOnPageChangeListener = new ViewPager2.OnPageChangeCallback() {
            private Disposable disposable;

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int i) {
                // Guards against a call on an empty list, since getItem would throw.
                if (mAdapter.getItemCount() == 0) return;
                // One-based counter, e.g. the third of ten pages shows "3/10".
                mBinding.pagerNumber.setText(String.format(Locale.getDefault(), "%d/%d", i + 1, mAdapter.getItemCount()));
                IMMessage current = mAdapter.getItem(i);
                IMElementFile elementFile = ImMessageFileHelper.elementFile(current);
                String word = FileUtils.byte2FitMemorySize(elementFile.fSize);
                mBinding.downloadBtn.setText(String.format(getString(R.string.check_origin_photo_tip), word));

                // Disposes the previous page's original check so a late result cannot change the
                // button for the new page.
                if (disposable != null && !disposable.isDisposed())
                    disposable.dispose();
                disposable = checkOriginal(current);

                // Paging happens only in database mode. In single-message mode the can-load flags
                // keep their false default, so nothing loads there either.
                if (mPreViewMsgList == null) {
                    if (i == 0 ) {
                        if (mCanLoadStart) {
                            loadMore(String.valueOf(mFirstMsgId), true);
                        }
                    }else if (i == mAdapter.getItemCount() - 1) {
                        if (mCanLoadEnd) {
                            loadMore(String.valueOf(mLastMsgId), false);
                        }
                    }
                }
            }

            @Override
            public void onPageScrollStateChanged(int position) {
            }
        };
        mBinding.viewpager.registerOnPageChangeCallback(mOnPageChangeListener);


        // Clearing the thumbnail tag makes getThumLevel return 0, so the reload asks for the
        // original with thum=0.
        mBinding.downloadBtn.setOnClickListener(v -> {
            removeThumTag(mAdapter.getItem(mBinding.viewpager.getCurrentItem()));
            mAdapter.reloadImage(mBinding.viewpager.getCurrentItem());
        });

        // Runs again when the user's app access changes, wrapping or unwrapping the watermark on
        // the mask. The more button gets the same drawable, or null.
        UserAppAccess.addObserver(getLifecycle(), () -> {
            if (UserAppAccess.hasImageWaterMark() && MucSdk.canLogin()) {
                WaterContainer.wrap(mBinding.mask, WaterMarkHelperKt.getImageWaterMark(getContext(), MucSdk.uid(), MucSdk.curUserInfo().getName()));
                mBinding.moreBtn.setWaterDrawable(WaterContainer.getWaterDrawable(mBinding.mask));
            } else {
                WaterContainer.wrap(mBinding.mask, (Drawable) null);
                mBinding.moreBtn.setWaterDrawable(null);
            }
        });


        //图片显示
        handleImageData();


        // Follows transfer events for the visible page only. Thumbnail downloads are ignored,
        // whichever copy of the message they carry, so only original downloads change the button text.
        RxFileBus.getDefault().toObservable(IMFileEvent.class)
                .observeOn(AndroidSchedulers.mainThread())
                .compose(bindToLifecycle())
                .subscribe(imFileEvent -> {
                    IMMessage msg = (IMMessage) imFileEvent.getRequest().getTag();
                    if (msg == null) return;
                    if (imFileEvent.getRequest() instanceof ITcpDownloadRequest
                            && ((ITcpDownloadRequest) imFileEvent.getRequest()).isThumRequest()) {
                        return;
                    }
                    if (mAdapter == null) {
                        return;
                    }
                    IMMessage current = mAdapter.getItem(mBinding.viewpager.getCurrentItem());
                    if (TextUtils.equals(current.getMid(), msg.getMid())) {
                        switch (imFileEvent.getState()) {
                            case PRE:
                                mBinding.downloadBtn.setText( "0%");
                                break;
                            case PROCESS:
                                // The process value is a fraction: 0.456 becomes 45 and shows
                                // "45%".
                                int progress = (int) (imFileEvent.getImFileTask().getProcess() * 100);
                                mBinding.downloadBtn.setText( progress + "%");
                                break;
                            case DONE:
                                mBinding.downloadBtn.setVisibility(View.GONE);
                                break;
                            case ERROR:
                                // On error the button shows the original size prompt again so the
                                // download can be retried.
                                IMElementFile elementFile = ImMessageFileHelper.elementFile(current);
                                String word = FileUtils.byte2FitMemorySize(elementFile.fSize);
                                mBinding.downloadBtn.setText(
                                        String.format(getString(R.string.check_origin_photo_tip), word));
                                break;
                            default:
                                break;
                        }
                    }
                }, MLog::e);


        // Recall events come off the UI thread, so all the work is posted to it.
        MIMClient.registerListener(getLifecycle(), new MessageListener() {
            @Override
            public void recall(List<IMMessage> messages) {
                runOnUiThread(()-> {
                    if (mAdapter != null && mAdapter.getItemCount() > 0) {
                        IMMessage item = mAdapter.getItem(mBinding.viewpager.getCurrentItem());
                        boolean containCurrent = false;
                        for (IMMessage message : messages) {
                            // Prefix match, so recalling a rich-text message also hits its split
                            // pages.
                            if (item.getMid().startsWith(message.getMid())) {
                                containCurrent = true;
                                break;
                            }
                        }
                        // Removes every recalled message. It finishes when the dialog's positive
                        // button was pressed or when no pages are left.
                        DialogInterface.OnClickListener listener = (dialog, which) -> {
                            for (IMMessage message : messages) {
                                mAdapter.remove(message);
                            }
                            if (DialogInterface.BUTTON_POSITIVE == which ||
                                    mAdapter.getItemCount() == 0) {
                                finish();
                            }
                        };
                        // If the visible page was recalled, the user must confirm a
                        // non-cancellable dialog, and an "image_recall" broadcast carries the same
                        // text and button label.
                        if (containCurrent) {
                            new AlertDialog.Builder(getActivity())
                                    .setMessage(R.string.p_session_image_has_recalled)
                                    .setPositiveButton(R.string.p_session_sure, listener)
                                    .setCancelable(false)
                                    .show();

                            Intent intent = new Intent("image_recall");
                            intent.putExtra("message", getString(R.string.p_session_image_has_recalled));
                            intent.putExtra("btn", getString(R.string.p_session_sure));
                            sendBroadcast(intent);
                        } else {
                            // which=0 is not BUTTON_POSITIVE (-1), so here the activity finishes
                            // only if the removal left no pages.
                            listener.onClick(null, 0);
                        }
                    }
                });
            }
        });
        // FLAG_SECURE blocks screenshots and screen recording of non-trace images, and is cleared
        // otherwise.
        if (isNonTraceMode) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);
        } else {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_SECURE);
        }
    }

    @Override
    protected void onDestroy() {
        // Cancels image loads still running so they do not outlive the activity.
        BigImageViewer.imageLoader().cancelAll();
        super.onDestroy();
    }

    private void startTimer() {
        // Ticks at once and then every 500 ms until the lifecycle binding stops it, refreshing the
        // countdown.
        Observable.interval(0, 500, TimeUnit.MILLISECONDS)
                .compose(bindToLifecycle())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(aLong -> {
                    updateNonTrackMessage();
                }, MLog::e);
    }

    private void updateNonTrackMessage() {

        // Hidden first, so the tip shows only while the read state is 1.
        mBinding.nonTrackTips.setVisibility(View.GONE);

        if (mExtraMsg == null) {
            return;
        }

        // The state comes from the remaining time. State 1 shows the time left and state 2 closes
        // the viewer with no animation.
        int remainingTime = MiXinManager.Companion.get().remainingTime(mExtraMsg);
        switch (MiXinManagerKt.getMiXInReadState(remainingTime)) {
            case 1:
                mBinding.nonTrackTips.setText(StringUtils.generateMinutesTime(remainingTime + 1) + "˝");
                mBinding.nonTrackTips.setVisibility(View.VISIBLE);
                break;
            case 2:
                finish();
                overridePendingTransition(0, 0);
                break;
            default:
                break;
        }

    }

    /**
     * The result carries the start and end transition names. If the user swiped away from the
     * opening page, the shared element is remapped to the visible page's image so the return
     * animation uses it.
     */
    @Override
    public void finishAfterTransition() {
        if (mAdapter != null) {
            int currentItem = mBinding.viewpager.getCurrentItem();
            String endName = mAdapter.getPageTitle(currentItem).toString();
            Intent intent = new Intent();
            intent.putExtra(EXTRA_START_SHARE_ELEMENT, mShareElementExtra);
            intent.putExtra(EXTRA_END_SHARE_ELEMENT, endName);
            MLog.i("finishAfterTransition:" + endName);
            setResult(RESULT_OK, intent);
            if (currentItem != mCurrentPosition) {
                View shareView = mBinding.viewpager.findViewWithTag(endName);
                if (shareView != null) {
                    setSharedElementCallback(shareView);
                }
            }
        }
        super.finishAfterTransition();
    }

    private void setSharedElementCallback(final View shareView) {
        // Replaces whatever the framework mapped with this one view under its own transition name.
        setEnterSharedElementCallback(new SharedElementCallback() {
            @Override
            public void onMapSharedElements(List<String> names, Map<String, View> sharedElements) {
                MLog.i("onMapSharedElements:TransitionName:" + shareView.getTransitionName() + " " +
                        "names:" + names);
                names.clear();
                sharedElements.clear();
                names.add(shareView.getTransitionName());
                sharedElements.put(shareView.getTransitionName(), shareView);
            }
        });
    }

    /**
     * Chooses the source in order: single message, then a given list run through transform, then
     * two database queries around the id in the path. The adapter is built on the main thread and
     * mCurrentPosition sets the opening page.
     */
    private void handleImageData() {
        Observable<List<IMMessage>> observable;
        if (mExtraMsg != null) {
            observable = Observable.just(Collections.singletonList(mExtraMsg));
        } else {
            if (mPreViewMsgList != null) {
                observable = Observable.fromCallable(() -> transform(mPreViewMsgList));
            } else {
                observable = Observable.fromCallable(() -> {
                    Uri uri = Uri.parse(mOriginPath);
                    String mid = uri.getQueryParameter("id");
                    // The forward query drops the clicked row itself, and the backward query ends
                    // with it. Earlier rows plus later rows therefore hold it once, at the index
                    // queryMsg stores in mCurrentPosition.
                    List<IMMessage> firstList = queryMsg(mid, false);
                    List<IMMessage> secondList = queryMsg(mid, true);
                    secondList.addAll(firstList);
                    return secondList;
                });
            }
        }
        observable.subscribeOn(Schedulers.io())
                .compose(bindToLifecycle())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(iMessages -> {
                    mAdapter = new ImageAdapter(iMessages);
                    mAdapter.onLongClickListener = mOnLongClickListener;
                    if (mCurrentPosition < 3) {
                        mAdapter.setPrepare(true);
                    }
                    mBinding.viewpager.setAdapter(mAdapter);
                    // Set after setAdapter too, so pages bound from now on load their images.
                    mAdapter.setPrepare(true);
                    mBinding.viewpager.setCurrentItem(mCurrentPosition, false);


                    if (!iMessages.isEmpty()) {
                        mBinding.pagerNumber.setVisibility(View.VISIBLE);
                        mBinding.moreBtn.setVisibility(View.VISIBLE);
                    }
                    if (isNonTraceMode) {
                        mBinding.pagerNumber.setVisibility(View.GONE);
                        mBinding.moreBtn.setVisibility(View.GONE);
                        mBinding.nonTrackTips.setVisibility(View.VISIBLE);
                    }
                    // Opening at page 0 may not fire onPageSelected, so it is called directly to
                    // fill the counter and size and to page earlier messages.
                    if (mCurrentPosition == 0 && mOnPageChangeListener != null) {
                        mOnPageChangeListener.onPageSelected(0);
                    }
                }, MLog::e);
        // The countdown starts at once, without waiting for the list to load.
        if (isNonTraceMode) {
            startTimer();
        }
    }

    /**
     * Checks on an IO thread whether the original is already present. If so the "view original"
     * button is hidden, otherwise shown.
     */
    private Disposable checkOriginal(IMMessage current) {
        return Observable.just(getFileKey(current))
                .map(s -> TransferQuery.isOk(current))
                .subscribeOn(Schedulers.io())
                .compose(bindToLifecycle())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(b -> {
                    if (b) {
                        mBinding.downloadBtn.setVisibility(View.GONE);
                    } else {
                        mBinding.downloadBtn.setVisibility(View.VISIBLE);
                    }
                }, MLog::e);
    }

    /**
     * Prefers the transfer task id, then the file key, and returns an empty string when both are
     * null, so titles never contain "null".
     */
    private String getFileKey(IMMessage message) {
        IMElementFile elementFile = ImMessageFileHelper.elementFile(message);
        if (elementFile.taskId != null) {
            return elementFile.taskId;
        } else if (elementFile.fileKey != null) {
            return elementFile.fileKey;
        } else {
            return "";
        }
    }

    private void addThumLevel(IMMessage msg, int thumLevel) {
        // The level is kept on the message object under R.id.tag1, and every page built here
        // starts at level 1.
        msg.setTag(R.id.tag1, thumLevel);
    }

    private void removeThumTag(IMMessage msg) {
        msg.setTag(R.id.tag1, null);
    }

    /**
     * A missing or non-Integer tag yields 0, which is treated as the original image.
     */
    private int getThumLevel(IMMessage msg) {
        try {
            Integer thumLevel = (Integer) msg.getTag(R.id.tag1);
            if (thumLevel == null) {
                thumLevel = 0;
            }
            return thumLevel;
        } catch (Exception e) {
            return 0;
        }
    }

    private ViewPager2.OnPageChangeCallback mOnPageChangeListener;
    /**
     * The can-load flags are set by queryMsg from the surplus row. The loading flags block a
     * second request in the same direction until the first ends.
     */
    private boolean mCanLoadEnd = false;
    private boolean mLoadingEnd = false;
    private boolean mCanLoadStart = false;
    private boolean mLoadingStart = false;
    /**
     * Ids of the surplus rows beyond the first and last loaded pages, used as the mid of the next
     * loadMore.
     */
    private int mFirstMsgId = -1;
    private int mLastMsgId = -1;

    /**
     * Queries on an IO thread and adds the result at the start or the end. The loading flag for
     * that direction is cleared in onFinal.
     */
    private void loadMore(String mid, boolean start) {
        if (start) {
            if (mLoadingStart) {
                return;
            }
            mLoadingStart = true;
        } else {
            if (mLoadingEnd) {
                return;
            }
            mLoadingEnd = true;
        }
        Observable.fromCallable(() -> queryMsg(mid, start))
                .subscribeOn(Schedulers.io())
                .compose(bindToLifecycle())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new McObserver<List<IMMessage>>(getContext()) {
                    @Override
                    public void onSuccess(List<IMMessage> iMMessages) throws Exception {
                        mAdapter.addData(iMMessages, start);
                    }

                    @Override
                    public void onFailed(Throwable e) {
                        MLog.e(e);
                    }

                    @Override
                    public void report(Context context, Throwable e) {

                    }

                    @Override
                    public void onFinal() {
                        if (start) {
                            mLoadingStart = false;
                        } else {
                            mLoadingEnd = false;
                        }
                    }
                });
    }

    /**
     * Splits each rich-text message into one page per image element, with mid "mid#index": mid m1
     * with images at indexes 0 and 2 gives m1#0 and m1#2. Every page starts at thumbnail level 1,
     * and the last page whose title equals the start transition name becomes mCurrentPosition.
     */
    private List<IMMessage> transform(List<IMMessage> iMMessages) throws Exception {
        List<IMMessage> result = new ArrayList<>();
        for (IMMessage message : iMMessages) {
            if (message.getMessageSubType() == MessageType.SubType.MESSAGE_CHAT_RICHTEXT) {
                message.serial();
                List<ElementRichText> elementRichTexts = (List<ElementRichText>) message.getBodyElement();
                if (elementRichTexts != null) {
                    for (int i = 0, size = elementRichTexts.size(); i < size; i++) {
                        ElementRichText elementRichText = elementRichTexts.get(i);
                        if (TextUtils.equals(elementRichText.getType(), "image")) {
                            IMMessage imageMessage = message.deepClone();
                            imageMessage.setSubType(MessageType.SubType.MESSAGE_CHAT_IMAGE.getValue());
                            imageMessage.setBody(elementRichText.toString());
                            imageMessage.setMid(imageMessage.getMid() + "#" + elementRichText.getIndex());
                            String fileKey = TransferQuery.id(imageMessage);
                            ImMessageFileHelper.elementFile(imageMessage);
                            addThumLevel(imageMessage, 1);
                            result.add(imageMessage);
                            String pageTitle = getString(R.string.p_session_recycler_image_transition_name, imageMessage.getMid(), fileKey);
                            if (TextUtils.equals(mShareElementExtra, pageTitle)) {
                                mCurrentPosition = result.size() - 1;
                            }
                        }
                    }
                }
            } else {
                addThumLevel(message, 1);
                result.add(message);
                String pageTitle = getString(R.string.p_session_recycler_image_transition_name, message.getMid(), TransferQuery.id(message));
                if (TextUtils.equals(mShareElementExtra, pageTitle)) {
                    mCurrentPosition = result.size() - 1;
                }
            }
        }
        return result;
    }

    /**
     * Reads up to one page of image and rich-text messages of session mSid before or after the
     * message with database id mid. It also sets the can-load flags, the boundary id and, on a
     * match, mCurrentPosition.
     */
    private List<IMMessage> queryMsg(String mid, boolean start) throws Exception {
        Uri uri = Uri.parse("content://" + ImProvider.getAuthority(getContext()) + "/message");
        String[] selectionArgs = new String[]{mSid, mid};
        // E.g. for start it becomes "timestamp DESC LIMIT 51", the newest 51 rows at or before the
        // clicked message.
        String sortOrder = "timestamp " + (start ? "DESC" : "ASC") + " LIMIT " + (DEFAULT_PAGE_COUNT + 1);
        //1.chat content 2.image subtype
        String selection = start ?
                "type =1 AND (subtype = 8 OR subtype = 11) AND msgDeliveryState <> 3  AND sid = ? "
                        + "AND timestamp <= (SELECT timestamp FROM Message WHERE id = ?) " :
                "type =1 AND (subtype = 8 OR subtype = 11) AND msgDeliveryState <> 3  AND sid = ? "
                        + "AND timestamp >= (SELECT timestamp FROM Message WHERE id = ?) ";
        List<IMMessage> data = new ArrayList<>();
        try (Cursor cursor = getContentResolver().query(uri, null, selection, selectionArgs, sortOrder)) {
            // Going backward the rows come in DESC order, so reading starts at the last row and
            // moves toward the first, giving oldest to newest.
            if (cursor != null && (start ? cursor.moveToLast() : cursor.moveToFirst())) {
                if (start) {
                    mCanLoadStart = cursor.getCount() > DEFAULT_PAGE_COUNT;
                } else {
                    mCanLoadEnd = cursor.getCount() > DEFAULT_PAGE_COUNT;
                }
                boolean flag = !start && mAdapter == null;
                do {
                    IMMessage rowMessage = ImProvider.parseCursor(cursor, new IMMessage());
                    // With a surplus row, the last row read in order is the farthest one. It is
                    // kept only as the next paging id and is not added.
                    if (cursor.getCount() > DEFAULT_PAGE_COUNT && cursor.isLast()) {
                        if (start) {
                            mFirstMsgId = rowMessage.getId();
                        } else {
                            mLastMsgId = rowMessage.getId();
                        }
                        // continue inside do-while still runs the move in the loop condition.
                        continue;
                    }
                    if (start) {
                        // Backward, rows are added up to and including the one whose id is mid,
                        // then the loop stops. Forward, the first load skips rows until after mid,
                        // so mid itself is left out.
                        if (flag) {
                            break;
                        }
                        flag = mid.equals(String.valueOf(rowMessage.getId()));
                    } else if (flag) {
                        flag = !mid.equals(String.valueOf(rowMessage.getId()));
                        continue;
                    }
                    if (mAdapter == null && mid.equals(String.valueOf(rowMessage.getId()))) {
                        // Stored before the split pages are added, so a clicked rich-text message
                        // opens at its first image unless a title match below overrides it.
                        mCurrentPosition = data.size();
                    }

                    if (rowMessage.getMessageSubType() == MessageType.SubType.MESSAGE_CHAT_RICHTEXT) {
                        rowMessage.serial();
                        List<ElementRichText> elementRichTexts = (List<ElementRichText>) rowMessage.getBodyElement();
                        if (elementRichTexts != null) {
                            for (int i = 0, size = elementRichTexts.size();
                                 i < size; i++) {
                                ElementRichText elementRichText = elementRichTexts.get(i);
                                if (TextUtils.equals(elementRichText.getType(), "image")) {
                                    IMMessage imageMessage = rowMessage.deepClone();
                                    imageMessage.setSubType(MessageType.SubType.MESSAGE_CHAT_IMAGE.getValue());
                                    imageMessage.setBody(elementRichText.toString());
                                    imageMessage.setMid(imageMessage.getMid() + "#" + elementRichText.getIndex());
                                    String fileKey = TransferQuery.id(imageMessage);
                                    ImMessageFileHelper.elementFile(imageMessage);
                                    addThumLevel(imageMessage, 1);
                                    data.add(imageMessage);
                                    String pageTitle = getString(R.string.p_session_recycler_image_transition_name, imageMessage.getMid(), fileKey);
                                    if (TextUtils.equals(mShareElementExtra, pageTitle)) {
                                        mCurrentPosition = data.size() - 1;
                                    }

                                }
                            }
                        }
                    } else {
                        addThumLevel(rowMessage, 1);
                        data.add(rowMessage);
                    }
                } while (start ? cursor.moveToPrevious() : cursor.moveToNext());
            }
        }
        return data;
    }

    @Override
    public void finish() {
        super.finish();
        // The fade and zoom pair is set for every finish, including dismiss and recall.
        overridePendingTransition(R.anim.activity_fade_in, R.anim.activity_zoom_exit);
    }

    private String getMsgPath(IMMessage msg) {
        // The IM URI is cached on the message under the string resource id as key, so later binds
        // reuse it.
        String msgPath = (String) msg.getTag(R.string.p_session_recycler_image_transition_name);
        if (TextUtils.isEmpty(msgPath)) {
            Uri.Builder imUri = McUri.toImUri(msg);
            msgPath = imUri.build().toString();
            msg.setTag(R.string.p_session_recycler_image_transition_name, msgPath);
        }
        return msgPath;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Closes the viewer only when the editor returned RESULT_OK with no data Intent.
        if (requestCode == REQUEST_CODE_EDIT_IMAGE && resultCode == RESULT_OK && data == null) {
            finish();
        }
    }
}
