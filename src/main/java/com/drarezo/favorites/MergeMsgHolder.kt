/*
 * Wraps a shared merged-message item layout in a RecyclerView holder. A caller-supplied content
 * layout is inflated into that layout's ConstraintLayout container, so each list type only
 * provides its inner content.
 */
package com.drarezo.favorites

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import com.drarezo.mobile.sdk.R

/**
 *
 * @Description:合成消息容器

 */
class MergeMsgHolder private constructor(itemView: View) : RecyclerView.ViewHolder(itemView) {

    /**
     * @param parent
     * @param layoutRes 自定义内容的布局文件，必须使用ConstraintLayout
     */
    constructor(parent:ViewGroup,layoutRes:Int):this(LayoutInflater.from(parent.context).inflate(R.layout.p_favorites_recycler_item_merge_msg_list, parent, false)) {
        // Attaching with true adds the custom content as a child of the container immediately. The
        // holder's item view therefore already holds it, and the custom layout's params are
        // resolved as ConstraintLayout params.
        LayoutInflater.from(parent.context).inflate(layoutRes,itemView.findViewById<ConstraintLayout>(R.id.container),true)
    }

}
