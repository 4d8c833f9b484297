/*
 * Binds a list of Room items to rows that show a fixed video icon and each room's deviceName.
 * getView inflates the constructor's layout only when no recycled view is given, and keeps the
 * icon and label in a ViewHolder stored as the view's tag. Two pieces of state shape each row: the
 * public selectResourceNode field picks the highlighted row, and each Room's checked flag picks
 * blue or grey label text.
 */
package com.gardevik.playlib.ysyopen;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.gardevik.playlib.R;

import java.util.List;

public class RoomAdapter extends ArrayAdapter<Room> {

    /**
     * Set from outside the adapter; getView compares every item against it, so rows only change
     * after the list is redrawn, e.g. via notifyDataSetChanged.
     */
    public Room selectResourceNode = null;

    private int layoutId;

    private final LayoutInflater inf;

    public RoomAdapter(Context context, List<Room> objects, int layoutId) {
        super(context, layoutId, R.id.id_treenode_label, objects);
        // 初始化布局加载器
        inf = LayoutInflater.from(context);
        this.layoutId = layoutId;
    }

    private int getLayout() {
        return layoutId;
    }

    private final class ViewHolder {
        ImageView icon;
        TextView label;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        View view = convertView;
        // Recycled rows reuse the holder from their tag, so findViewById runs once per inflated
        // view rather than on every bind.
        if (view == null) {
            // 通过inflate加载xml布局文件
            view = inf.inflate(getLayout(), parent, false);
            viewHolder = new ViewHolder();
            // 获取控件对象
            viewHolder.icon = (ImageView) view.findViewById(R.id.id_treenode_icon);
            viewHolder.label = (TextView) view.findViewById(R.id.id_treenode_label);
            // 保存到view的tag中
            view.setTag(viewHolder);
        } else {
            // 直接从convertView中获取
            viewHolder = (ViewHolder) view.getTag();
        }

        // 获取当前项
        Room currNode = getItem(position);

        // 设置图标
        viewHolder.icon.setImageResource(R.drawable.img_video);

        if (null == currNode) {
            // 空项显示空文本
            viewHolder.label.setText("");
            return view;
        }
        if(currNode.equals(selectResourceNode)) {
            view.setBackgroundColor(getContext().getResources().getColor(R.color.video_divider_color));
        } else {
            // Non-selected rows are reset to fully transparent because a recycled view may still
            // carry the highlight from the row it showed before.
            view.setBackgroundColor(Color.parseColor("#00000000"));
        }
        // 设置设备名称
        viewHolder.label.setText(currNode.deviceName);
        viewHolder.label.setTextColor(Color.parseColor(currNode.checked==true?"#ff0000ff":"#ff333333"));

        return view;
    }
}
