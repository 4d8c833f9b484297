/*
 * Abstract ListView adapter over a flat list of SubResourceNodeBean nodes. It serves the count and
 * the items, indents each row by node type and forwards row clicks to an optional listener.
 * Subclasses bind the row contents in getConvertView, and getView then applies the indentation on
 * top of that.
 */
package com.gardevik.playlib;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;

import com.hikvision.sdk.net.bean.SubResourceNodeBean;

import java.util.List;

public abstract class TreeListViewAdapter<T> extends BaseAdapter
{

    protected Context mContext;

    protected List<SubResourceNodeBean> mAllNodes;

    protected LayoutInflater mInflater;

    private OnTreeNodeClickListener onTreeNodeClickListener;

    public void setOnTreeNodeClickListener(OnTreeNodeClickListener onTreeNodeClickListener)
    {
        this.onTreeNodeClickListener = onTreeNodeClickListener;
    }

    public TreeListViewAdapter(ListView ListView, Context context, List<T> data, int type)
            throws IllegalArgumentException, IllegalAccessException
    {

        mContext = context;

        // Unchecked cast of the caller's list, not a copy, so its elements must be
        // SubResourceNodeBean. Later changes to that list show up after notifyDataSetChanged.
        mAllNodes = (List<SubResourceNodeBean>) data;

        mInflater = LayoutInflater.from(context);

        // The constructor takes over the ListView's item click listener, and the click position
        // indexes mAllNodes directly.
        ListView.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id)
            {
                // Clicks are ignored while no listener is set or the listener is null.
                if (onTreeNodeClickListener != null)
                    onTreeNodeClickListener.onClick(mAllNodes.get(position), position);
            }
        });
    }

    @Override
    public int getCount()
    {
        return mAllNodes.size();
    }

    @Override
    public Object getItem(int position)
    {
        return mAllNodes.get(position);
    }

    @Override
    public long getItemId(int position)
    {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        SubResourceNodeBean resourceNode = mAllNodes.get(position);
        convertView = getConvertView(resourceNode, position, convertView, parent);
        // Left padding grows with node type; for example, type 3 gets 105 px. This replaces any
        // left padding the subclass set, and top, right and bottom are fixed at 3 px.
        convertView.setPadding(resourceNode.getNodeType() * 35, 3, 3, 3);
        return convertView;
    }

    public abstract View getConvertView(SubResourceNodeBean resourceNode, int position, View convertView,
            ViewGroup parent);

    public interface OnTreeNodeClickListener
    {
        public void onClick(SubResourceNodeBean resourceNode, int position);
    }
}
