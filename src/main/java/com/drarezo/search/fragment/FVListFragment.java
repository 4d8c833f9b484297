/*
 * Lists the image and video messages of one chat as a four-column grid with sticky headers,
 * optionally narrowed to one sender. The view is inflated once and cached. doOnViewCreated reads
 * the "sid" argument, wires the views and adapter in initView, then resets the sender filter
 * through clearPerson, whose call to updateFilterSender triggers the first loadMessage.
 * loadMessage builds a SQL query from the "mediaType" bit mask, the session id and the sender,
 * turns the rows into adapter items on an IO thread, and replaces the adapter contents on the main
 * thread. A tap either previews an image with a shared element transition or acts on the video's
 * download state.
 */
package com.drarezo.search.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.app.SharedElementCallback;
import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.drarezo.base.LazyFragment;
import com.drarezo.contacts.choose.ChooseActivity;
import com.drarezo.contacts.choose.SelectActionType;
import com.drarezo.http.rx.McObserver;
import com.drarezo.im.api.manager.MessageManager;
import com.drarezo.im.api.manager.SidManager;
import com.drarezo.im.api.model.ElementRichText;
import com.drarezo.im.api.model.IMMessage;
import com.drarezo.im.api.model.IMRawColumn;
import com.drarezo.im.api.type.MessageType;
import com.drarezo.im.api.type.SidType;
import com.drarezo.im.api.utils.ImMessageFileHelper;
import com.drarezo.im.model.IMElementFile;
import com.drarezo.mobile.sdk.R;
import com.drarezo.sdk.MxApplication;
import com.drarezo.sdk.MxManager;
import com.drarezo.search.bean.RoamFilterBean;
import com.drarezo.session.activity.ImageViewerActivity;
import com.drarezo.session.roaming.RoamingMediaListAdapter;
import com.drarezo.util.SizeUtils;
import com.drarezo.util.ToastUtils;
import com.drarezo.widget.McEmptyLayout;
import com.drarezo.widget.sticky.decoration.StickyRecyclerHeadersDecoration;
import com.branoro.bean.ChatBean;
import com.branoro.bean.UserAppAccess;
import com.branoro.glide.McUri;
import com.umeng.socialize.utils.ContextUtil;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class FVListFragment extends LazyFragment {
    RecyclerView list;
    /**
     * Kept across createView calls so the layout and the view fields bound from it are built only
     * once.
     */
    private View contentView=null;
    private RoamingMediaListAdapter mAdapter;
    /**
     * Read once by the shared element callback of the image preview and then cleared.
     */
    private Bundle mReenterState;
    /**
     * Session id from the "sid" argument; when it is empty the query is not limited to one
     * session.
     */
    private String mSid;

    LinearLayout layout_filter_item;
    TextView tv_item_filter;
    ImageView im_item_filter;
    ImageView im_filter_clear;
    TextView tv_type_tips;

    /**
     * Sender id matched against the fId column; null or empty means messages from every sender.
     */
    private String filterSender;

    public RoamingMediaListAdapter getAdapter() {
        return mAdapter;
    }

    /**
     * Maps a tab position to the "mediaType" bit mask: position 0 gives 1 and position 1 gives 2,
     * the two bits getSubTypeString tests. Any other position keeps whatever the bundle already
     * holds, and a missing value reads back as 1. A null bundle is replaced by an empty one, so
     * the fragment always has arguments.
     */
    public static FVListFragment newInstance(int position, Bundle bundle) {
        if (bundle == null) {
            bundle = new Bundle();
        }
        FVListFragment detail = new FVListFragment();
        switch (position) {
            case 0:
                bundle.putInt("mediaType", 1);
                break;
            case 1:
                bundle.putInt("mediaType", 2);
                break;
        }
        detail.setArguments(bundle);
        return detail;
    }


    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The null check reuses the cached layout when the view is created again, so the fields
        // keep pointing at the same views.
        if (contentView==null){
            contentView = inflater.inflate(R.layout.p_search_fragment_roaming_media, container, false);
            list = (RecyclerView) contentView.findViewById(R.id.list);
            layout_filter_item = (LinearLayout) contentView.findViewById(R.id.layout_filter_item);
            tv_item_filter = (TextView) contentView.findViewById(R.id.tv_item_filter);
            im_item_filter = (ImageView) contentView.findViewById(R.id.im_item_filter);
            im_filter_clear = (ImageView) contentView.findViewById(R.id.im_filter_clear);
            tv_type_tips = (TextView) contentView.findViewById(R.id.tv_type_tips);
        }
        return contentView;
    }

    /**
     * 加载消息
     */
    @Override
    public void doOnViewCreated(View contentView, Bundle savedInstanceState) {
        super.doOnViewCreated(contentView, savedInstanceState);

        // Arguments must be present here; newInstance always sets them.
        mSid = getArguments().getString("sid");

        // initView must run before clearPerson, because it creates mAdapter and the click
        // handlers, and clearPerson ends in loadMessage, whose result is written into mAdapter.
        initView();

        clearPerson();

    }

    private void loadMessage() {


        // The query and all parsing run inside fromCallable, so with subscribeOn(Schedulers.io())
        // they stay off the main thread; only onSuccess touches the adapter.
        Observable.fromCallable(() -> {
            String sql = "select * from message where type = 1 and (" + getSubTypeString() + ") and msgDeliveryState <> 3 and msgIsDeleted = 0 and visible = 1 ";
            StringBuilder builder = new StringBuilder(sql);

            // single quotes are doubled so the values stay inside their SQL literals
            if (!TextUtils.isEmpty(mSid)) {
                builder.append(" and sid = ").append("\'" + mSid.replace("'", "''") + "\'");
            }
            if(!TextUtils.isEmpty(filterSender)){
                builder.append(" and fId = '" + filterSender.replace("'", "''") +"'");
            }
            // Newest first, and the items keep this order, apart from images taken out of one rich
            // text message.
            builder.append(" order by timestamp desc");
            List<IMRawColumn> messages = MessageManager.get().query(builder.toString());
            // A null or empty result still emits an empty list, so onSuccess clears the grid
            // instead of keeping the previous filter's items.
            if (messages == null || messages.isEmpty()) {
                return new ArrayList<RoamingMediaListAdapter.Item>();
            }
            List<RoamingMediaListAdapter.Item> items = new ArrayList<>(messages.size());

            Gson gson = IMMessage.getGson();
            for (IMRawColumn message : messages) {

                IMMessage intact = MessageManager.get().parse(message, new IMMessage());

                int subType = intact.getSubType();
                // Image and video messages yield at most one item each, built from their file
                // element. Messages without a file element, or without both a task id and a file
                // key, are dropped.
                if (subType == MessageType.SubType.MESSAGE_CHAT_IMAGE.getValue() || subType == MessageType.SubType.MESSAGE_CHAT_VIDEO.getValue()) {
                    IMElementFile elementFile = ImMessageFileHelper.elementFile(intact);
                    if (elementFile != null) {
                        RoamingMediaListAdapter.Item item = newItem(intact, elementFile.taskId, elementFile.fileKey);
                        if (item != null) {
                            items.add(item);
                        }
                    }
                    continue;
                }
                // Any other message is parsed into body elements, and each "image" element becomes
                // its own image item.
                intact.serial();
                List richTexts = (List) intact.getBodyElement();
                if (richTexts == null) {
                    continue;
                }
                // All items of this message are inserted at the same index, the list size before
                // the message, so they end up reversed: elements A, B, C come out as C, B, A,
                // after the items of earlier rows.
                int insert = items.size();
                int index = 0;
                for (int i = 0; i < richTexts.size(); i++) {
                    ElementRichText richText = (ElementRichText) richTexts.get(i);
                    if (TextUtils.equals(richText.getType(), "image")) {
                        // Each image gets a clone of the message with the image subtype and only
                        // that element as its JSON body, so it is handled like a plain image
                        // message.
                        IMMessage clone = intact.clone();
                        clone.setSubType(MessageType.SubType.MESSAGE_CHAT_IMAGE.getValue());
                        clone.setBody(gson.toJson(richText));
                        //mid 给一个唯一的id，从0开始
                        clone.setMid(clone.getMid() + "#" + index++);
                        RoamingMediaListAdapter.Item item = newItem(clone, richText.getTaskId(), richText.getFileKey());
                        if (item != null) {
                            items.add(insert, item);
                        }
                    }
                }
            }

            return items;

        })
                .subscribeOn(Schedulers.io())
                .doOnSubscribe(disposable -> showLoading())
                .compose(bindToLifecycle())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new McObserver<List<RoamingMediaListAdapter.Item>>(getContext()) {
                    @Override
                    public void onSuccess(List<RoamingMediaListAdapter.Item> data) throws Exception {

                        // The grid is cleared and refilled on each load, so changing the sender
                        // filter replaces its contents instead of adding to them.
                        mAdapter.clear();
                        mAdapter.setData(data);
                        getActivity().supportInvalidateOptionsMenu();
                    }

                    @Override
                    public void onFailed(Throwable e) {
                        // A failed load empties the grid so the empty layout is shown instead of
                        // stale items.
                        mAdapter.clear();
                        mAdapter.setData(new ArrayList<>());
                    }

                    @Override
                    public void onFinal() {
                        hideTipsDialog();
                    }

                    @Override
                    public void report(Context context, Throwable e) {

                    }
                });
    }

    /**
     * Builds the grid item for one image or video file. It prefers the task id, falls back to the
     * file key, and returns null when both are empty so callers skip the file. The chosen key also
     * goes into the transition name together with the message mid, which keeps the names of images
     * cloned from one message distinct.
     */
    private RoamingMediaListAdapter.Item newItem(IMMessage message, String taskId, String fileKey) {
        Uri.Builder builder;
        if (!TextUtils.isEmpty(taskId)) {
            builder = McUri.toImageTaskIdUri(message.getId(), taskId);
        } else if (!TextUtils.isEmpty(fileKey)) {
            // From here on the file key is used as the task id, both in the item and in its
            // transition name.
            taskId = fileKey;
            builder = McUri.toImageFileKeyUri(message.getId(), taskId);
        } else {
            return null;
        }
        builder.appendQueryParameter("thum", "1");
        String transitionName = getString(R.string.p_session_recycler_image_transition_name, message.getMid(), taskId);
        return new RoamingMediaListAdapter.Item(message, builder.toString(), taskId, transitionName);
    }

    /**
     * Started from the filter views. It opens the contact chooser in single selection mode for
     * this session. The session type tells a group chat from a single chat, and that flag sets
     * both the single chat mode and the group assistant option.
     */
    private void gotoChoosePerson(){
        String confirm = MxApplication.getInstance().getString(R.string.confirm);
        boolean isGroup = false;
        if (SidType.GROUPCHAT == SidManager.get().getType(mSid)) {
            isGroup = true;
        } else {
            isGroup = false;
        }

        ChooseActivity.intent(getActivity())
                .activity(getActivity())
                .actionType(SelectActionType.ROAM_CHOOSE_PERSON_IN_SESSION)
                .confirmText(confirm)
                .sid(mSid)
                .supportCustomerTitle(true)
                .isSingle(true)
                .isSingleChat(!isGroup)
                .hasGroupAssistant(!isGroup)
                .requestCode(22)
                .start();
    }

    /**
     * Resets the filter to its default label. The bean has a name but no value set, so
     * updateFilterSender treats it as empty: it shows the name, hides the clear icon, copies that
     * value into filterSender and reloads.
     */
    private void clearPerson(){
        RoamFilterBean roamFilterBean = new RoamFilterBean();
        roamFilterBean.setFilterType(RoamFilterBean.CHOOSE_PERSON_TYPE);
        roamFilterBean.setKey("sender_key");
        roamFilterBean.setName(MxManager.getString(R.string.p_search_filter_sender));

        updateFilterSender(roamFilterBean);
    }

    private void initView() {
        tv_item_filter.setOnClickListener(v -> {
            gotoChoosePerson();
        });
        im_item_filter.setOnClickListener(v -> {
            gotoChoosePerson();
        });
        im_filter_clear.setOnClickListener(v -> {
            clearPerson();
        });
        // Defaults to 1 when the argument is missing, so any value other than 1 shows the video
        // tip.
        int mediaType = getArguments().getInt("mediaType", 1);
        if (mediaType == 1){
            tv_type_tips.setText(getResources().getString(R.string.p_search_group_photo_tips));
        }else {
            tv_type_tips.setText(getResources().getString(R.string.p_search_group_video_tips));
        }

        mAdapter = new RoamingMediaListAdapter();
        mAdapter.setOnItemClickListener(new RoamingMediaListAdapter.OnItemClickListener() {
            @Override
            public void onItemCheckChange(RoamingMediaListAdapter.ItemViewHolder holder, RoamingMediaListAdapter.Item item, boolean checked) {
                updateTitle();
                if (mAdapter.getSelectedCount() > 0) {
                    UserAppAccess.hasImageAccess();
                }
            }

            @Override
            public void onItemClick(RoamingMediaListAdapter.ItemViewHolder holder, RoamingMediaListAdapter.Item item) {

                // Videos are handled by their download state, and every other subtype opens the
                // image viewer.
                if (item.message.getMessageSubType() == MessageType.SubType.MESSAGE_CHAT_VIDEO) {
                    ChatBean.getInstance().getVideoState(item.message)
                            .compose(bindToLifecycle())
                            .subscribe(vs -> {
                                switch (vs.getStateType()) {
                                    case EXIST://存在有效
                                        String name = getArguments().getString("name");
                                        // The player is started by an implicit intent whose action
                                        // is the package name plus ".player". It receives all of
                                        // this fragment's arguments along with the video path, the
                                        // message and the chat name.
                                        Intent intent = new Intent(ContextUtil.getPackageName() + ".player");
                                        intent.putExtras(getArguments());
                                        intent.putExtra("video_path", vs.getVideoPath());
                                        intent.putExtra("msg", (Serializable) item.message);
                                        intent.putExtra("findInChat", true);
                                        intent.putExtra("name", name);
                                        startActivity(intent);
                                        break;
                                    case NO_EXIST://不存在
                                        holder.video.download();
                                        break;
                                    case DOWNLOAD://下载
                                        // Tapping a video that is already downloading pauses it.
                                        holder.video.pause();
                                        break;
                                    case OUT_OF_DATE://链接过期
                                        ToastUtils.showShort(getContext(), R.string.p_session_file_expire_tips);
                                        break;
                                    case FILE_NO_PERMISSION://文件桶权限不足
                                        ToastUtils.showShort(getContext(), R.string.p_session_file_bucket_error_tips);
                                        break;
                                }
                            });
                } else {
                    // The tapped thumbnail is the shared element for the image viewer's
                    // transition.
                    ImageViewerActivity.previewImage(FVListFragment.this,
                            holder.image, mSid, item.path,
                            new SharedElementCallback() {
                                @Override
                                public void onMapSharedElements(List<String> names, Map<String, View> sharedElements) {
                                    // On return, if the viewer ended on a different image from the
                                    // one it started on, the shared element is remapped to the
                                    // list view tagged with the end id. If that view is not found,
                                    // the default mapping stays. The state is cleared, so it
                                    // applies to one return only.
                                    if (mReenterState != null) {
                                        String startShareElementId = mReenterState.getString("start_share_element_id");
                                        String endShareElementId = mReenterState.getString("end_share_element_id");
                                        if (!TextUtils.equals(startShareElementId, endShareElementId)) {
                                            View endView = list.findViewWithTag(endShareElementId);
                                            if (endView != null) {
                                                names.clear();
                                                sharedElements.clear();
                                                names.add(ViewCompat.getTransitionName(endView));
                                                sharedElements.put(ViewCompat.getTransitionName(endView), endView);
                                            }
                                        }
                                        mReenterState = null;
                                    }
                                }
                            }
                    );
                }
            }
        });

        // The headers decoration draws section headers from the adapter's header ids, and
        // Divider's top gap depends on those same ids.
        StickyRecyclerHeadersDecoration headersDecoration = new StickyRecyclerHeadersDecoration(mAdapter);
        list.setLayoutManager(new GridLayoutManager(getContext(), 4));
        // The cached view may already carry decorations from an earlier initView call.
        while (list.getItemDecorationCount() > 0) {
            list.removeItemDecorationAt(0);
        }
        list.addItemDecoration(headersDecoration);
        list.addItemDecoration(new FVListFragment.Divider());
        list.setAdapter(mAdapter);
        // Binds the empty view to the adapter; each time it shows, it is given the no-result
        // appearance without a button.
        McEmptyLayout emptyLayout = McEmptyLayout.bindTarget(list).bindAdapter(mAdapter);
        emptyLayout.setOnShowListener((layout, status) -> {
            emptyLayout.setStateAppearance(3, R.string.p_search_no_result_tip, R.drawable.mc_ic_empty_layout_no_result);
            emptyLayout.showButton(false);
        });
    }

    /**
     * Applies a filter choice to the header row and reloads the grid. An empty value means no
     * sender: the row is unselected, the clear icon is hidden and the bean's name is shown. A
     * non-empty value selects the row and shows the clear icon; for the person filter type the
     * text is also replaced by a profile picture loaded from the value. filterSender always takes
     * the value, and loadMessage runs on every call, even when the value is unchanged.
     */
    public void updateFilterSender(RoamFilterBean roamFilterBean) {
        if (TextUtils.isEmpty(roamFilterBean.getValue())) {
            layout_filter_item.setSelected(false);
            im_filter_clear.setVisibility(View.GONE);
            tv_item_filter.setText(roamFilterBean.getName() != null? roamFilterBean.getName():"");
        } else {
            layout_filter_item.setSelected(true);
            im_filter_clear.setVisibility(View.VISIBLE);
            tv_item_filter.setText(roamFilterBean.getValue() != null? roamFilterBean.getValue() : "");
        }

        if (roamFilterBean.getFilterType() == RoamFilterBean.CHOOSE_PERSON_TYPE && !TextUtils.isEmpty(roamFilterBean.getValue())) {
            tv_item_filter.setVisibility(View.GONE);
            im_item_filter.setVisibility(View.VISIBLE);
            MxApplication.getInstance().loadProfilePicture(im_item_filter, roamFilterBean.getValue(), true, null);
        } else {
            tv_item_filter.setVisibility(View.VISIBLE);
            im_item_filter.setVisibility(View.GONE);
        }
        filterSender = roamFilterBean.getValue();

        loadMessage();

    }

    private void updateTitle() {
    }


    /**
     * Builds the subtype condition of the media query from the "mediaType" argument.
     */
    private String getSubTypeString() {
        // mediaType is read as a bit mask: bit 1 adds the image subtypes and bit 2 the video
        // subtype, with "or" between them when both are set. For example, 3 yields "subtype = 8 or
        // subtype = 11 or subtype = 20 ", which loadMessage wraps in parentheses so the ors are
        // grouped before the following and clauses.
        int mediaType = getArguments().getInt("mediaType", 1);
        StringBuilder subTypes = new StringBuilder();
        if ((mediaType & 1) == 1) {//图片
            subTypes.append("subtype = 8 or subtype = 11 ");
        }

        if ((mediaType & 2) == 2) {//视频
            if (subTypes.length() > 0) {
                subTypes.append("or ");
            }
            subTypes.append("subtype = 20 ");
        }

        return subTypes.toString();
    }

    /**
     * Spaces the grid cells by adapter position. For position p and n columns from
     * mAdapter.getNumColumns, the row starts at p - p % n, and a 12 dp top gap is added when that
     * row's header id differs from the row above. Every cell gets 2 px below it, and every cell
     * except the last column gets 2 px to its right. With n = 4, position 6 starts at row index 4,
     * is compared with index 0, and gets a right gap because 7 % 4 is 3.
     */
    private final class Divider extends RecyclerView.ItemDecoration {
        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            int total = parent.getChildAdapterPosition(view);
            int firstLayIndex = total - total % mAdapter.getNumColumns();
            // Clamped to 0 so the first row is compared with itself; the total > 0 check also
            // keeps position 0 from getting the gap.
            int firstPreLayIndex = Math.max(0, firstLayIndex - mAdapter.getNumColumns());

            if (total > 0 && mAdapter.getHeaderId(firstLayIndex) != mAdapter.getHeaderId(firstPreLayIndex)) {
                outRect.top = SizeUtils.dp2px(parent.getContext(), 12);
            }
            outRect.bottom = 2;

            if ((total + 1) % mAdapter.getNumColumns() != 0) {
                outRect.right = 2;
            }
        }
    }

    @Override
    public void fetchData() {

    }
}
