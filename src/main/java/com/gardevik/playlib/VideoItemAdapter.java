/*
 * ArrayAdapter over VideoItem that draws each row with a video icon and a label made from a fixed
 * prefix, the chanId, a separator and the description. It highlights the row whose chanId equals
 * the selected item's.
 */
package com.gardevik.playlib;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

public class VideoItemAdapter extends ArrayAdapter<VideoItem>
{

    private final class ViewHolder
    {
        ImageView icon;
        TextView  name;
    }

    private final LayoutInflater inf;

    /**
     * Matched by chanId only, so every item with that channel id is highlighted; null highlights
     * nothing.
     */
    public VideoItem             selectResourceNode = null;

    private int                  layoutId;

    public VideoItemAdapter(Context context, List<VideoItem> data, int layoutId)
    {
        // The text view id is passed to ArrayAdapter, but getView below binds all views itself.
        // The layout must therefore contain both id_treenode_icon and id_treenode_label.
        super(context, layoutId, R.id.id_treenode_label, data);
        inf = LayoutInflater.from(context);
        this.layoutId = layoutId;
    }

    private int getLayout()
    {
        return layoutId;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        ViewHolder holder = null;

        // Inflates with the layout given to the constructor and caches both child views in the
        // tag, so recycled rows skip the lookups.
        if (convertView == null)
        {
            convertView = inf.inflate(getLayout(), parent, false);
            holder = new ViewHolder();
            holder.icon = (ImageView) convertView.findViewById(R.id.id_treenode_icon);
            holder.name = (TextView) convertView.findViewById(R.id.id_treenode_label);
            convertView.setTag(holder);
        } else
        {
            holder = (ViewHolder) convertView.getTag();
        }

        VideoItem node = getItem(position);
        holder.icon.setImageResource(R.drawable.img_video);
        if (selectResourceNode != null && node.chanId == selectResourceNode.chanId)
        {
            holder.name.setBackgroundColor(Color.parseColor("#99333333"));
        } else
        {
            holder.name.setBackgroundColor(Color.parseColor("#00000000"));
        }
        holder.name.setText("频道" + node.chanId + "——" + node.description);

        return convertView;
    }
}
