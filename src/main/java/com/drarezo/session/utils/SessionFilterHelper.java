/*
 * Shows a full-width drop-down popup under an anchor view that lets the user pick one of four
 * session filters: all, unread, group or service number. showView inflates the layout, dims the
 * session container and the bottom navigation with a mask foreground, and hands the inflated view
 * to a FilterListener that wires the four option views and marks the current filter. A click marks
 * one option, retitles the screen's message-only label, reports the choice through
 * Callback.onSelected and dismisses the popup. The dismiss listener then calls Callback.onDismiss
 * and clears both masks, so the masks last exactly as long as the popup.
 */
package com.drarezo.session.utils;

import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.drarezo.datatrace.TraceReport;
import com.drarezo.im.api.type.SessionFilterType;
import com.drarezo.mobile.sdk.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 会话过滤栏弹框
 */
public class SessionFilterHelper {
    public static void showView(final FragmentActivity activity, View anchor, final Callback callback, SessionFilterType selected) {
        // The click is reported to tracing before the activity check, so it is counted even when
        // no popup is shown.
        TraceReport.report("message_click_messageFilter", null);
        if (activity == null || activity.isFinishing()) {
            return;
        }

        // Inflated with a null parent, so the layout root's own parameters are ignored and the
        // popup's MATCH_PARENT by WRAP_CONTENT size applies.
        View view = LayoutInflater.from(activity).inflate(R.layout.p_session_filter_layout, null);
        // 创建弹窗
        final PopupWindow popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        view.setFocusable(true); // 这个很重要
        view.setFocusableInTouchMode(true);
        // These three views are looked up in the activity's window, not in the popup, so showView
        // requires an activity whose layout holds container_session, bottom_navigation and
        // tv_msg_only; the calls below use them without a null check.
        FrameLayout container = activity.getWindow().getDecorView().findViewById(R.id.container_session);
        BottomNavigationView menu = activity.getWindow().getDecorView().findViewById(R.id.bottom_navigation);
        TextView msgOnlyTextView = activity.getWindow().getDecorView().findViewById(R.id.tv_msg_only);
        container.setForeground(ContextCompat.getDrawable(activity, R.color.p_session_fiter_mask));
        menu.setForeground(ContextCompat.getDrawable(activity, R.color.p_session_fiter_mask));
        //设置点击事件
        new FilterListener(view, callback, popupWindow, msgOnlyTextView, selected);
        popupWindow.setOnDismissListener(() -> {
            if (callback != null) {
                callback.onDismiss();
            }
            // Clearing the masks here rather than in onClick covers every way the popup closes,
            // including an outside touch.
            container.setForeground(null);
            menu.setForeground(null);

        });
        popupWindow.setFocusable(true); // 是否具有获取焦点的能力
        popupWindow.setBackgroundDrawable(new ColorDrawable(0x00000000));  //要为popWindow设置一个背景才有效

        popupWindow.setOutsideTouchable(true);

        //设置popupWindow弹出窗体的动画效果
        popupWindow.setAnimationStyle(R.style.SessionCategoryPopupMenu);

        //设置popupWindow显示的位置，参数依次是参照View，x轴的偏移量，y轴的偏移量
        popupWindow.showAsDropDown(anchor, 0, 0);

    }

    /**
     * For a click, onSelected comes before onDismiss, since onClick reports the choice before it
     * dismisses the popup.
     */
    public interface Callback {
        void onSelected(SessionFilterType type);

        void onDismiss();
    }


    /**
     * Click handler shared by the four filter options; it keeps one FilterType per option in ALL,
     * UNREAD, GROUP, SERVICE_NO order, and setSelectedState relies on that index order.
     */
    private static class FilterListener implements View.OnClickListener {
        private Callback callback;
        private PopupWindow popupWindow;
        private List<FilterType> list;
        private TextView titleTV;

        public FilterListener(View view, Callback callback, PopupWindow popupWindow, TextView msgOnlyTextView, SessionFilterType selected) {
            this.callback = callback;
            this.popupWindow = popupWindow;
            this.titleTV = msgOnlyTextView;
            list = new ArrayList<>(4);
            list.add(new FilterType(view.findViewById(R.id.session_filter_all), SessionFilterType.ALL, R.string.mc_home_message));
            list.add(new FilterType(view.findViewById(R.id.session_filter_unread), SessionFilterType.UNREAD, R.string.session_filter_unread));
            list.add(new FilterType(view.findViewById(R.id.session_filter_group), SessionFilterType.GROUP, R.string.session_filter_group));
            list.add(new FilterType(view.findViewById(R.id.session_filter_service_no), SessionFilterType.SERVICE_NO, R.string.session_filter_service_no));

            for (FilterType filterType : list) {
                filterType.tv.setOnClickListener(this);
            }

            setSelectedState(selected);
        }

        /**
         * Marks only the option for the current filter; any value outside the four cases falls
         * back to index 0, the ALL option. A null selected makes the enum switch throw.
         */
        private void setSelectedState(SessionFilterType selected) {
            switch (selected) {
                case ALL:
                    list.get(0).tv.setSelected(true);
                    break;
                case UNREAD:
                    list.get(1).tv.setSelected(true);
                    break;
                case GROUP:
                    list.get(2).tv.setSelected(true);
                    break;
                case SERVICE_NO:
                    list.get(3).tv.setSelected(true);
                    break;
                default:
                    list.get(0).tv.setSelected(true);
                    break;
            }
        }

        @Override
        public void onClick(View v) {
            // Loops over all options so exactly one ends up selected; the option whose id matches
            // v also supplies the type and the title string for tv_msg_only. If no id matched,
            // selected stays null and is still passed to onSelected.
            SessionFilterType selected = null;
            for (FilterType filterType : list) {
                if (v.getId() == filterType.tv.getId()) {
                    filterType.tv.setSelected(true);
                    selected = filterType.type;
                    titleTV.setText(filterType.titleId);
                } else {
                    filterType.tv.setSelected(false);
                }
            }
            if (callback != null) {
                callback.onSelected(selected);
            }

            // Dismissing runs the listener set in showView, which calls onDismiss and removes the
            // masks.
            if (popupWindow != null) {
                popupWindow.dismiss();
            }
        }
    }

    /**
     * Binds an option view to its filter type and to the string resource shown as the title when
     * it is picked.
     */
    private static class FilterType {
        private TextView tv;
        private SessionFilterType type;
        private int titleId;

        public FilterType(TextView tv, SessionFilterType type, int titleId) {
            this.tv = tv;
            this.type = type;
            this.titleId = titleId;
        }
    }
}
