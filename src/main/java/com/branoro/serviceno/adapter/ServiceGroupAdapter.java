/*
 * Backs a sticky-header, swipe-to-delete list of followed services, grouping rows by business
 * category and optionally narrowing them by a keyword. setData rebuilds the section arrays from
 * the full data, and getHeaderId maps each row to its category's slot in sectionsGroup. filter
 * stores a keyword and a filtered list; while that list is non-null, getCount and getItem read
 * from it instead of the base data, so clicks and header lookups all use filtered positions. Row
 * and delete taps go through one shared listener that reads the row position from the view tag and
 * forwards to the ServiceAction.
 */
package com.branoro.serviceno.adapter;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.daimajia.swipe.SwipeLayout;
import com.drarezo.util.LocaleHelper;
import com.drarezo.util.SizeUtils;
import com.branoro.serviceno.R;
import com.branoro.serviceno.info.ServiceInfo;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import se.emilsjolander.stickylistheaders.StickyListHeadersAdapter;

public class ServiceGroupAdapter extends MdBaseSwipeAdapter<ServiceInfo> implements StickyListHeadersAdapter {
    private ServiceAction action;
    /**
     * Last swipe layout reported open by swipeListener; closeSwipe closes it.
     */
    private SwipeLayout cur_swipeLayout;
    /**
     * Distinct category values in first-seen order; a row's header id is its index in this array.
     */
    Integer sectionsGroup[] = {};
    Integer sectionIndices[] = {};
    /**
     * Non-null only in filter mode, where it holds the matches for the current keyword.
     */
    private List<ServiceInfo> filterList = null;

    public void setAction(ServiceAction action) {
        this.action = action;
    }

    @Override
    public int getSwipeLayoutResourceId(int position) {
        return R.id.swipe;
    }

    @Override
    public View generateView(int position, ViewGroup parent) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_service_list_item_swipe, null);
        ViewHolder holder = new ViewHolder();
        holder.swipe = v.findViewById(R.id.swipe);
        holder.icon_iv = v.findViewById(R.id.icon_iv);
        holder.name_tv = v.findViewById(R.id.name_tv);
        holder.summary_tv = v.findViewById(R.id.summary_tv);
        holder.count_tv = v.findViewById(R.id.count_tv);
        holder.del = v.findViewById(R.id.del_tv);
        holder.container = v.findViewById(R.id.container);
        // The holder is stored as the view's tag so fillValues can reach the child views without
        // looking them up again.
        v.setTag(holder);
        return v;
    }

    @Override
    public void fillValues(int position, View convertView) {
        ViewHolder holder = (ViewHolder) convertView.getTag();
        final ServiceInfo info = getItem(position);
        if (info != null) {
            // Title and subtitle are picked by the locale string that LocaleHelper returns for
            // this context.
            holder.name_tv.setText(info.getServiceTitle(LocaleHelper.getLocale(holder.summary_tv.getContext()).toString()));
            holder.summary_tv.setText(info.getServiceSubTitle(LocaleHelper.getLocale(holder.summary_tv.getContext()).toString()));
            RequestOptions options = new RequestOptions()
                    .placeholder(R.drawable.sn_default_icon)
                    .transforms(new CenterCrop(), new RoundedCorners(SizeUtils.dp2px(convertView.getContext(), 8f)))
                    .dontAnimate();
            Glide.with(convertView.getContext())
                    .load(info.getIcon())
                    .apply(options)
                    .into(holder.icon_iv);
        }
        // The position is stored as a string tag; the shared onClick parses it back and resolves
        // it through getItem, so in filter mode it points into the filtered list.
        holder.del.setTag(String.valueOf(position));
        holder.del.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The swipe is closed before forwarding, so the row does not stay open after a
                // delete tap.
                holder.swipe.close();
                if (null != onClick) {
                    onClick.onClick(v);
                }
            }
        });
        holder.container.setTag(String.valueOf(position));
        holder.container.setOnClickListener(onClick);

        holder.swipe.removeSwipeListener(swipeListener);
        holder.swipe.addSwipeListener(swipeListener);
    }

    @Override
    public void setData(Collection<ServiceInfo> list) {
        super.setData(list);

        // Section arrays are rebuilt only for non-empty data, because getSectionIndices reads the
        // first item; with empty data the previous arrays stay in place.
        if (getDatas().size() > 0) {
            sectionsGroup = getSectionsGroup();
            sectionIndices = getSectionIndices();
        }
        // An active filter is re-run against the new data with the stored keyword, so the filtered
        // view stays current.
        if (filterList != null) {
            filter(keyword);
        }
    }

    /**
     * Example: rows with categories A, B, A, C in data order give [A, B, C].
     */
    private Integer[] getSectionsGroup() {
        List<Integer> listGroup = new ArrayList<>();
        for (ServiceInfo info : getDatas()) {
            //获取服务号业务类型
            Integer businessType = com.branoro.serviceno.util.SNCateHelper.INSTANCE.getCateName(info.getBusinessType());
            if (!listGroup.contains(businessType)) {
                listGroup.add(businessType);
            }
        }
        return listGroup.toArray(new Integer[listGroup.size()]);
    }

    private Integer[] getSectionIndices() {
        List<Integer> sectionIndicesList = new ArrayList<>();
        // Starts the list with 0 and appends a value each time a row's category differs from the
        // previous row's.
        Integer lastFirstChar = com.branoro.serviceno.util.SNCateHelper.INSTANCE.getCateName(getItem(0).getBusinessType());
        sectionIndicesList.add(0);
        int index = 0;
        for (ServiceInfo info : getDatas()) {
            //获取服务号业务类型
            Integer businessType = com.branoro.serviceno.util.SNCateHelper.INSTANCE.getCateName(info.getBusinessType());
            if (!businessType.equals(lastFirstChar)) {
                index++;
                lastFirstChar = businessType;
                sectionIndicesList.add(index);
            }
        }
        return sectionIndicesList.toArray(new Integer[sectionIndicesList.size()]);
    }

    @Override
    public View getHeaderView(int position, View convertView, ViewGroup parent) {
        HeaderViewHolder holder;
        if (convertView == null) {
            holder = new HeaderViewHolder();
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.sn_view_group_header, parent, false);
            holder.index = convertView.findViewById(R.id.index);
            holder.ivArrow = convertView.findViewById(R.id.arrow);
            convertView.setTag(holder);
        } else {
            holder = (HeaderViewHolder) convertView.getTag();
        }
        // getItem follows filter mode, so the header text matches the visible row.
        final ServiceInfo info = getItem(position);
        if (info != null) {
            //设置服务号分类名称
            holder.index.setText(com.branoro.serviceno.util.SNCateHelper.INSTANCE.getCateName(info.getBusinessType()));
        } else {
            holder.index.setText("#");
        }
        // The arrow is shown only when an action is set, since collapse state is read from that
        // action. As on a header click, the arrow is turned to -90 for a collapsed section and
        // back to 0 for an expanded one.
        if (action != null) {
            holder.ivArrow.setVisibility(View.VISIBLE);
            if (action.isHeaderCollapsed(getHeaderId(position))) {
                holder.ivArrow.setImageResource(R.drawable.p_contacts_arrow_collapse);
                holder.ivArrow.setRotation(-90f);
            } else {
                holder.ivArrow.setImageResource(R.drawable.p_contacts_arrow_collapse);
                holder.ivArrow.setRotation(0f);
            }
        } else {
            holder.ivArrow.setVisibility(View.GONE);
        }
        return convertView;
    }

    @Override
    public long getHeaderId(int i) {
        // Linear scan of sectionsGroup. With [A, B, C], a row in category B gets header id 1, and
        // a category that is not found falls back to 0.
        for (int j = 0; j < sectionsGroup.length; j++) {
            if (sectionsGroup[j].equals(com.branoro.serviceno.util.SNCateHelper.INSTANCE.getCateName(getItem(i).getBusinessType()))) {
                return j;
            }
        }
        return 0;
    }

    static class ViewHolder {
        ImageView icon_iv;
        TextView name_tv;
        TextView summary_tv;
        TextView count_tv;
        TextView del;
        View container;
        SwipeLayout swipe;
    }

    static class HeaderViewHolder {
        TextView index;
        ImageView ivArrow;
    }

    private String keyword = null;


    /**
     * An empty or null keyword leaves filter mode. Otherwise matches are collected from the full
     * data, not from the current filtered list.
     */
    public void filter(String keyword) {
        this.keyword = keyword;
        if (TextUtils.isEmpty(keyword)) {
            filterList = null;
            notifyDataSetChanged();
            return;
        }
        // With no scheduler, fromIterable and subscribe run on the calling thread, so filterList
        // is set before filter returns.
        Observable.fromIterable(mDatas)
                .filter(info -> {
                    // Matching is a case-sensitive substring test on the title or the summary; a
                    // null field never matches.
                    if (info.getTitle() != null && info.getTitle().contains(this.keyword)) {
                        return true;
                    }
                    if (info.getSummary() != null && info.getSummary().contains(this.keyword)) {
                        return true;
                    }

                    return false;
                })
                .toList()
                .subscribe(filterList -> {
                    // The lambda parameter shadows the field, so this. is needed to store the
                    // result.
                    this.filterList = filterList;
                    notifyDataSetChanged();
                });
    }

    public boolean isFilterMode() {
        return this.filterList != null;
    }

    public interface ServiceAction {

        boolean isHeaderCollapsed(Long headerId);

        void onClick(ServiceInfo info);

        void onDel(ServiceInfo info);

    }

    /**
     * Shared by delete taps and row taps. The view id tells them apart, and the string tag carries
     * the adapter position.
     */
    View.OnClickListener onClick = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            int id = v.getId();
            int position = Integer.parseInt(v.getTag().toString());
            // Delete tap: the item goes to onDel only when both the item and the action are
            // present.
            if (id == R.id.del_tv) {
                ServiceInfo info = getItem(position);
                Bundle properties = new Bundle();
                properties.putString("module_name1", "通讯录");
                properties.putString("module_name2", "已关注服务号");
                properties.putString("page_name", "已关注服务号");
                properties.putString("page_eng_name", "page_follow_subscription");
                properties.putString("unique_id", "20000054");
                properties.putString("element_id", "click_button_cancel_follow");
                properties.putString("element_content", "取消关注");
                if (info != null) {
                    if (action != null) {
                        action.onDel(info);
                    }
                    properties.putString("object_name", info.getTitle());
                    properties.putString("object_id", info.getSid());
                }
            } else if (id == R.id.container) {
                // Row tap: the item at the tagged position is passed to action.onClick.
                ServiceInfo info = getItem(position);
                if (action != null) {
                    action.onClick(info);
                }
            }
        }
    };

    private SwipeLayout.SwipeListener swipeListener = new SwipeLayout.SwipeListener() {
        @Override
        public void onStartOpen(SwipeLayout layout) {

        }

        @Override
        public void onOpen(SwipeLayout layout) {
            cur_swipeLayout = layout;
        }

        @Override
        public void onStartClose(SwipeLayout layout) {

        }

        @Override
        public void onClose(SwipeLayout layout) {

        }

        @Override
        public void onUpdate(SwipeLayout layout, int leftOffset, int topOffset) {

        }

        @Override
        public void onHandRelease(SwipeLayout layout, float xvel, float yvel) {

        }
    };

    /**
     * Closes the row last reported open, if there is one.
     */
    public void closeSwipe() {
        if (null != cur_swipeLayout) {
            cur_swipeLayout.close();
        }
    }

    @Override
    public int getCount() {
        // In filter mode the count is the number of matches, not the size of the full data.
        return filterList != null ? filterList.size() : super.getCount();
    }

    @Override
    public ServiceInfo getItem(int position) {
        // In filter mode, a position past the end of filterList falls back to the base data's item
        // at that position.
        return filterList != null && filterList.size() > position ? filterList.get(position) : super.getItem(position);
    }


}
