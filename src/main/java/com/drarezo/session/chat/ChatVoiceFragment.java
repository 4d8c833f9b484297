/*
 * Hosts the voice-input panel of a chat screen as a tabbed ViewPager. With audio-text transfer
 * access it has three recording pages (voice with text, voice only, voice to text); without that
 * access it has only the voice-only page. initListener builds one OnChatVoiceListener before the
 * pages exist, and every page receives it. That listener forwards recording, timer, send and
 * layout events to the optional onV5ChatVoiceListener supplied by the host, and pushes language
 * changes back to the text-capable pages. The selected page index is kept in position, which
 * routes isIntercept, onClickSend and setMessage to the current page, and every page change stores
 * it in ConfigBean.
 */
package com.drarezo.session.chat;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.IntDef;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.drarezo.base.BaseFragment;
import com.drarezo.mobile.sdk.R;
import com.drarezo.session.widget.PagerSlidingTabStrip;
import com.branoro.bean.ConfigBean;
import com.branoro.bean.UserAppAccess;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 语音 转文字 、带文字的语音
 */
public class ChatVoiceFragment extends BaseFragment {
    /**
     * Argument key that onCreate reads to choose the starting page.
     */
    private static final String EXTRA_TYPE = "type";
    /**
     * Config key under which every page selection is stored through ConfigBean.
     */
    private static final String PREF_VOICE_TYPE = "user_voice_type";

    /**
     * In the three-page layout these values equal the page indexes: 0 is voice with text, 1 is
     * voice only, 2 is voice to text.
     */
    @IntDef(value = {Type.VOICE, Type.VOICE_ADD_TEXT, Type.VOICE_TO_TEXT})
    @Retention(value = RetentionPolicy.SOURCE)
    public @interface Type {
        int VOICE_ADD_TEXT = 0;
        int VOICE = 1;
        int VOICE_TO_TEXT = 2;
    }

    ViewPager viewPager;
    PagerSlidingTabStrip indicator;

    /**
     * Index of the current page. onCreate sets it from the arguments, onPageSelected updates it
     * afterwards, and getVoiceType returns it.
     */
    private int position;
    private FragmentAdapter mAdapter;
    /**
     * Pages in tab order. onViewCreated creates them, or takes the ones restored after a
     * rotation, and the routing methods index into them by position.
     */
    private List<Fragment> fragments;
    private OnChatVoiceListener mOnChatVoiceListener;
    private onV5ChatVoiceListener mOnV5ChatVoiceListener;
    /**
     * onLanguageSelect updates this value, and it is read only when pages are created, so a
     * language chosen earlier carries over to pages built later.
     */
    private int index=0; // 翻译语言Index

    /**
     * Puts no type into the bundle, so onCreate reads the default 0 and the panel starts on the
     * first page.
     */
    public static ChatVoiceFragment newInstance() {
        ChatVoiceFragment chatVoiceFragment = new ChatVoiceFragment();
        Bundle bundle = new Bundle();
        chatVoiceFragment.setArguments(bundle);
        return chatVoiceFragment;
    }

    /**
     * onCreate copies this type into position, and setUserVisibleHint later moves the pager there
     * when it is not 0.
     */
    public static ChatVoiceFragment newInstance(@Type int type) {
        ChatVoiceFragment chatVoiceFragment = new ChatVoiceFragment();
        Bundle bundle = new Bundle();
        bundle.putInt(EXTRA_TYPE,type);
        chatVoiceFragment.setArguments(bundle);
        return chatVoiceFragment;
    }

    /**
     * Sets no arguments, so getArguments() is null in onCreate and position starts at 0. The host
     * listener is held only in a field, not in the arguments.
     */
    public static ChatVoiceFragment newInstance(onV5ChatVoiceListener v5ChatVoiceListener) {
        ChatVoiceFragment chatVoiceFragment = new ChatVoiceFragment();
        chatVoiceFragment.setOnV5ChatVoiceListener(v5ChatVoiceListener);
        return chatVoiceFragment;
    }

    public void setOnV5ChatVoiceListener(onV5ChatVoiceListener v5ChatVoiceListener) {
        mOnV5ChatVoiceListener = v5ChatVoiceListener;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A missing bundle and a missing key both give 0, the first page.
        position = getArguments() == null ? 0 : getArguments().getInt(EXTRA_TYPE);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_chat_voice, container, false);
        viewPager = view.findViewById(R.id.viewPage);
        indicator = view.findViewById(R.id.indicator);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // This call must come before the pages are built, because each page receives
        // mOnChatVoiceListener at creation and would otherwise get null.
        initListener();
        fragments = new ArrayList<>();
        String[] strings;
        // With access, tab titles come from a string array whose order must match the three pages
        // added below; without access, there is a single title for the voice-only page.
        if (UserAppAccess.hasIM_AUDIO_TEXT_TRANSFER()) {
            strings = getResources().getStringArray(R.array.p_session_voice_chat_type);
            // index carries the most recently chosen translation language into the newly created
            // pages.
            ChatVoiceAddTextFragment addTextFragment = ChatVoiceAddTextFragment.newInstance(index,  mOnChatVoiceListener);
            fragments.add(addTextFragment);
            ChatVoiceOnlyFragment voiceOnlyFragment = ChatVoiceOnlyFragment.newInstance( mOnChatVoiceListener);
            fragments.add(voiceOnlyFragment);
            ChatVoiceToTextFragment ToTextFragment = ChatVoiceToTextFragment.newInstance(index,  mOnChatVoiceListener);
            fragments.add(ToTextFragment);
        } else {
            strings = new String[]{getResources().getString(R.string.send_voice_msg)};
            ChatVoiceOnlyFragment voiceOnlyFragment = ChatVoiceOnlyFragment.newInstance( mOnChatVoiceListener);
            fragments.add(voiceOnlyFragment);
        }
        // After a rotation the child manager has restored the old pages under the pager's names,
        // and the pager shows those instead of the ones built above, so they take their places
        // and the listener.
        for (int i = 0; i < fragments.size(); i++) {
            Fragment page = getChildFragmentManager().findFragmentByTag("android:switcher:" + viewPager.getId() + ":" + i);
            if (page instanceof ChatVoiceAddTextFragment) {
                ((ChatVoiceAddTextFragment) page).setListener(mOnChatVoiceListener);
            } else if (page instanceof ChatVoiceOnlyFragment) {
                ((ChatVoiceOnlyFragment) page).setListener(mOnChatVoiceListener);
            } else if (page instanceof ChatVoiceToTextFragment) {
                ((ChatVoiceToTextFragment) page).setListener(mOnChatVoiceListener);
            }
            if (page != null) {
                fragments.set(i, page);
            }
        }
        // The adapter takes its page count from the titles, so the number of tabs equals
        // strings.length.
        mAdapter = new FragmentAdapter(getChildFragmentManager(), Arrays.asList(strings), fragments);
        viewPager.setAdapter(mAdapter);
        // Keeps every page (3, or 1) loaded off screen, so switching tabs does not destroy a
        // page's view during recording.
        viewPager.setOffscreenPageLimit(strings.length);
        indicator.setViewPager(viewPager);
        // Each selection updates the routing index, stores it as the user's voice type and
        // notifies the host.
        indicator.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Written with the qualified name because the callback parameter shadows the
                // field.
                ChatVoiceFragment.this.position = position;
                ConfigBean.getInstance().config(PREF_VOICE_TYPE, position);

                if (mOnV5ChatVoiceListener != null){
                    mOnV5ChatVoiceListener.onChangeVoiceType(position);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }

        });
    }


    /**
     * Serves the prebuilt page list. Titles come from tags, so tags and the page list must have
     * the same length.
     */
    static class FragmentAdapter extends FragmentPagerAdapter {

        private List<String> tags;
        private List<Fragment> mListViews;

        public FragmentAdapter(FragmentManager fm, List<String> tags, List<Fragment> listViews) {
            super(fm);
            this.tags = tags;
            this.mListViews = listViews;
        }

        @Override
        public Fragment getItem(int position) {
            return mListViews.get(position);
        }

        @Override
        public int getCount() {
            // The count follows the titles, not the fragment list; a null title list yields no
            // pages.
            return tags == null ? 0 : tags.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return tags.get(position);
        }

        /**
         * Item ids equal positions. FragmentPagerAdapter names each page fragment by this id, and
         * if the manager already holds a fragment with that name it reuses it instead of calling
         * getItem.
         */
        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE makes the pager treat every page as changed on notifyDataSetChanged
            // and query each page again.
            return POSITION_NONE;
        }


    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (indicator == null)
            return;
        // The switch is posted so that it runs after the current layout pass. Page 0 is the
        // pager's default, so only other pages need a jump, and that jump has no animation.
        indicator.post(new Runnable() {
            @Override
            public void run() {
                if (position != 0)
                viewPager.setCurrentItem(position,false);
            }
        });
    }

    /**
     * 是否拦截触摸事件
     * @return 是否拦截
     */
    public boolean isIntercept(){
        // Only the text-capable pages at indexes 0 and 2 decide interception; on page 1 this
        // returns false.
        if (position == 0 && fragments.get(position) instanceof ChatVoiceAddTextFragment)
            return ((ChatVoiceAddTextFragment)fragments.get(position)).isIntercept();
        else if (2 == position)
            return ((ChatVoiceToTextFragment)fragments.get(position)).isIntercept();
        return false;
    }

    /**
     * 点击发送按钮回调
     * @param msg 消息内容
     */
    public void onClickSend(String msg){
        // The message reaches a page only when page 0 or 2 is current; on page 1 it is dropped.
        if (position == 0 && fragments.get(position) instanceof ChatVoiceAddTextFragment)
            ((ChatVoiceAddTextFragment)fragments.get(position)).onClickSend(msg);
        else if (2 == position)
            ((ChatVoiceToTextFragment)fragments.get(position)).onClickSend(msg);
    }

    /**
     * 设置消息内容
     * @param msg 消息内容
     */
    public void setMessage(String msg){
        // Like onClickSend, this does nothing while page 1 is current.
        if (position == 0 && fragments.get(position) instanceof ChatVoiceAddTextFragment)
            ((ChatVoiceAddTextFragment)fragments.get(position)).setMessage(msg);
        else if (2 == position)
            ((ChatVoiceToTextFragment)fragments.get(position)).setMessage(msg);
    }

    /**
     * 设置显示语音类型
     * @param voiceType {@link Type }
     */
    public void showVoiceType(@Type int voiceType, boolean smoothScroll){
        // Does nothing when that type is already current or the view is not yet created. position
        // is not written here.
        if (position != voiceType){
            if (viewPager != null){
                viewPager.setCurrentItem(voiceType, smoothScroll);
            }
        }
    }

    /**
     * Builds the single listener shared by all pages. Most callbacks forward to the host listener
     * when one is set and do nothing otherwise.
     */
    private void initListener() {
        mOnChatVoiceListener = new OnChatVoiceListener() {
            @Override
            public boolean startRecord() {
                // Scrolls the chat to the bottom and reserves the outgoing-message placeholder.
                // This always returns true, so recording goes ahead even without a host.
                if (mOnV5ChatVoiceListener != null) {
                    mOnV5ChatVoiceListener.onChatRecordScrollToBottom();
                    mOnV5ChatVoiceListener.onShowRightPlaceholder(true);
                }
                return true;
            }

            @Override
            public void setTabsStatus(int tabsStatus) {
                // tabsStatus is a View visibility constant; the voice-only page passes INVISIBLE
                // while recording and VISIBLE afterwards.
                if (indicator != null)
                    indicator.setVisibility(tabsStatus);
            }

            @Override
            public void cancelRecord(boolean isTooShort) {
                // Cancel and finish both remove the placeholder; isTooShort is not used here.
                if (mOnV5ChatVoiceListener != null) {
                    mOnV5ChatVoiceListener.onShowRightPlaceholder(false);
                }
            }

            @Override
            public void finishRecord() {
                if (mOnV5ChatVoiceListener != null) {
                    mOnV5ChatVoiceListener.onShowRightPlaceholder(false);
                }
            }

            @Override
            public void onRecognize(String value) {
                if (mOnV5ChatVoiceListener != null){
                    mOnV5ChatVoiceListener.onRecognize(value);
                }
            }
            @Override
            public void onSend(String filePath, String value, long duration) {
                if (mOnV5ChatVoiceListener != null){
                    mOnV5ChatVoiceListener.onSend(filePath,value,duration);
                }
            }

            @Override
            public void onSend(String filePath, long duration) {
                if (mOnV5ChatVoiceListener != null){
                    mOnV5ChatVoiceListener.onSend(filePath,duration);
                }
            }

            @Override
            public void onSend(String value) {
                if (mOnV5ChatVoiceListener != null){
                    mOnV5ChatVoiceListener.onSend(value);
                }
            }

            @Override
            public void onClear() {
                if (mOnV5ChatVoiceListener != null){
                    mOnV5ChatVoiceListener.onClear();
                }
            }

            @Override
            public void onLanguageSelect(int position, String code) {
                // Stored so that pages created later start with this language, then pushed to
                // every live text-capable page. The type checks skip the voice-only page.
                index = position;
                if (fragments != null) {
                    for (Fragment fragment : fragments) {
                        if (fragment instanceof ChatVoiceAddTextFragment) {
                            ((ChatVoiceAddTextFragment)fragment).setDefaultLanguage(position);
                        } else if (fragment instanceof ChatVoiceToTextFragment) {
                            ((ChatVoiceToTextFragment)fragment).setDefaultLanguage(position);
                        }
                    }
                }
            }

            @Override
            public void onStartTimer(long duration) {
                if (mOnV5ChatVoiceListener != null){
                    mOnV5ChatVoiceListener.onStartTimer(duration);
                }
            }

            @Override
            public void onTimer(long duration) {
                if (mOnV5ChatVoiceListener != null){
                    mOnV5ChatVoiceListener.onTimer(duration);
                }
            }

            @Override
            public void onStopTimer() {
                if (mOnV5ChatVoiceListener != null){
                    mOnV5ChatVoiceListener.onStopTimer();
                }
            }

            @Override
            public void onShowButtonLayoutVisibility(int visibility) {
                if (mOnV5ChatVoiceListener != null){
                    mOnV5ChatVoiceListener.onShowButtonLayoutVisibility(visibility);
                }
            }

            @Override
            public void onShowInputLayoutVisibility(int visibility) {
                if (mOnV5ChatVoiceListener != null){
                    mOnV5ChatVoiceListener.onShowInputLayoutVisibility(visibility);
                }
            }

            @Override
            public void onShowLineLayoutVisibility(int visibility) {
                if (mOnV5ChatVoiceListener != null){
                    mOnV5ChatVoiceListener.onShowLineLayoutVisibility(visibility);
                }
            }

            @Override
            public boolean checkPermission() {
                // Without a host, permission counts as not granted, so pages refuse to start
                // recording.
                if (mOnV5ChatVoiceListener != null){
                    return mOnV5ChatVoiceListener.checkPermission();
                }
                return false;
            }
        };
    }


    /**
     * Contract between this fragment and its pages. The visibility arguments are View visibility
     * constants.
     */
    public interface OnChatVoiceListener {

        void setTabsStatus(int tabsStatus);

        boolean startRecord();

        void cancelRecord(boolean isTooShort);

        void finishRecord();

        void onSend(String filePath, String value, long duration);

        void onSend(String filePath, long duration);

        void onSend(String value);

        void onClear();

        void onRecognize(String value);

        void onLanguageSelect(int position, String code);

        void onStartTimer(long duration);

        void onTimer(long duration);

        void onStopTimer();

        void onShowButtonLayoutVisibility(int visibility);

        void onShowInputLayoutVisibility(int visibility);

        void onShowLineLayoutVisibility(int visibility);

        boolean checkPermission();
    }

    /**
     * Host-facing callbacks; every call to them is guarded by a null check, so a host is optional.
     */
    public interface onV5ChatVoiceListener{
        /**
         * 是否开启语音权限
         * @return true开启，false未开启
         */
        boolean checkPermission();

        /**
         * 右侧预占，发送后消息占位
         * @param isShow 是否显示
         */
        void onShowRightPlaceholder(boolean isShow);

        /**
         * 识别
         * @param text 识别文本
         */
        void onRecognize(String text);

        /**
         * 发送
         * @param filePath
         * @param value
         * @param duration
         */
        void onSend(String filePath, String value, long duration);

        /**
         * 发送
         * @param filePath 文件路径
         * @param duration 录音时长
         */
        void onSend(String filePath, long duration);

        /**
         * 发送
         * @param text 文本
         */
        void onSend(String text);

        /**
         * 清除输入文本
         */
        void onClear();

        /**
         * 开始计时
         * @param duration
         */
        void onStartTimer(long duration);

        /**
         * 计时
         * @param duration 时长
         */
        void onTimer(long duration);

        /**
         * 停止计时
         */
        void onStopTimer();

        /**
         * 按钮控件显示隐藏回调
         * @param visibility
         */
        void onShowButtonLayoutVisibility(int visibility);

        /**
         * 翻译文本输入框显示隐藏回调
         * @param visibility
         */
        void onShowInputLayoutVisibility(int visibility);

        /**
         * 翻译文本输入框和按钮显示隐藏回调
         * @param visibility
         */
        void onShowLineLayoutVisibility(int visibility);

        /**
         * 开始录音时滚动到底部
         */
        void onChatRecordScrollToBottom();

        /**
         * 语音类型改变
         * @param type {@link Type}
         */
        void onChangeVoiceType(@Type int type);
    }

    /**
     * Returns the current page index, which equals a Type value in the three-page layout.
     */
    public int getVoiceType(){
        return position;
    }
}
