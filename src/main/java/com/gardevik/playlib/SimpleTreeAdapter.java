/*
 * Binds each tree row for a SubResourceNodeBean node. The icon is chosen by node type, and the
 * label is highlighted when the node matches the selected node. The base adapter supplies the
 * list, the inflater and the indentation; this class only fills in the recycled row view.
 */
package com.gardevik.playlib;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.hikvision.sdk.net.bean.SubResourceNodeBean;

import java.util.List;

public class SimpleTreeAdapter<T> extends TreeListViewAdapter<T>
{

    private final class ViewHolder
    {
        ImageView icon;
        TextView name;
    }

    /**
     * Set by the caller to mark one channel row, matched by getId; null means no row is
     * highlighted. Call notifyDataSetChanged after changing it so that visible rows rebind.
     */
    public SubResourceNodeBean selectResourceNode = null;

    public SimpleTreeAdapter(ListView ListView, Context context, List<T> data, int type)
            throws IllegalArgumentException, IllegalAccessException
    {
        super(ListView, context, data, type);
    }

    @Override
    public View getConvertView(SubResourceNodeBean resourceNode, int position, View convertView, ViewGroup parent)
    {
        ViewHolder viewHolder = null;
        // A new row is inflated and its two child views are cached in the tag, so recycled rows
        // skip findViewById.
        if (convertView == null)
        {
            convertView = mInflater.inflate(R.layout.liveview_item, parent, false);
            viewHolder = new ViewHolder();
            viewHolder.icon = (ImageView) convertView.findViewById(R.id.id_treenode_icon);
            viewHolder.name = (TextView) convertView.findViewById(R.id.id_treenode_label);
            convertView.setTag(viewHolder);
        } else
        {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // node type 3 is a video channel; other types are areas
        if (resourceNode.getNodeType() == 3)
        {
            viewHolder.icon.setImageResource(R.drawable.img_video);
            if (selectResourceNode != null && resourceNode.getId() == selectResourceNode.getId())
            {
                viewHolder.name.setBackgroundColor(Color.parseColor("#99333333"));
            } else
            {
                viewHolder.name.setBackgroundColor(Color.parseColor("#00000000"));
            }
        } else
        {
            viewHolder.icon.setImageResource(R.drawable.img_area);
            // Area rows reset the background to transparent, so a view recycled from a highlighted
            // channel row loses its highlight.
            viewHolder.name.setBackgroundColor(Color.parseColor("#00000000"));
        }
        viewHolder.name.setText(resourceNode.getName());

        return convertView;
    }

}
