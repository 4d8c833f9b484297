/*
 * Shows a chat-style list in which each VoiceModel becomes a newly inflated row, with its message
 * placed in one of two text views depending on whether the user sent it. After layout, each row
 * stores its measured height in a map keyed by position. Callers can then read one row's height,
 * or the sum of the heights recorded so far.
 */
package com.soltezo.voiceassistant;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

class VoiceAssistantAdapter  extends BaseAdapter {

    /**
     * The list is held by reference, so the count and items always follow whatever list was passed
     * in.
     */
    private List<VoiceModel> listData;
    private Context context;
    private LayoutInflater mInflater;

    public VoiceAssistantAdapter(List<VoiceModel> listData, Context context) {
        super();
        this.listData = listData;
        this.context = context;
        mInflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return listData.size();
    }

    @Override
    public VoiceModel getItem(int i) {
        return listData.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }
    @Override
    public View getView(final int position, View view, ViewGroup viewGroup) {
        // A new row is inflated on every call, and each one gets its own layout listener.
        View row = mInflater.inflate(R.layout.adapter_voice_assistant_item, viewGroup, false);
        TextView tv1 = (TextView) row.findViewById(R.id.tv1);
        TextView tv2 = (TextView) row.findViewById(R.id.tv2);
        VoiceModel listItem = getItem(position);
        // User messages go into tv2 and other messages into tv1; the unused view is set to empty
        // text so only one side shows.
        if (listItem.isUser()) {
            tv1.setText("");
            tv2.setText(listItem.getMessage());
        } else {
            tv2.setText("");
            tv1.setText(listItem.getMessage());
        }
        // The height is known only after layout, so the map holds only positions that have been
        // laid out; a later layout of the same position overwrites the earlier value.
        row.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {

                Log.i("VoiceAssistantActivity", "listView的总高度:listItem.position:" + position +" bottom-top " + (bottom - top));

//                计算每条item条目高度的 Map 集合，放入键值对
                heightMap.put(position,(bottom - top));
            }
        });
        return row;
    }

    private Map<Integer, Integer> heightMap = new HashMap<>();

    // 获取每条条目的高度
    public int getItemHeight(int i) {
        // A position that has not been laid out yet reports 0.
        if (heightMap.containsKey(i)) {
            return heightMap.get(i);
        }
        return  0 ;
    }

    //计算 listview 的总高度
    public int getListViewHeight() {
        // Adds every recorded height, for example rows of 120 and 80 pixels give 200; rows not yet
        // laid out add nothing.
        int listViewHeight =  0 ;

        //对heightMap集合中的高度进行相加
        for(Integer key:heightMap.keySet()){
            listViewHeight +=  heightMap.get(key);
        }
        return listViewHeight ;
    }

}
