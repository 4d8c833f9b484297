package com.drarezo.session.chat

import android.view.View

import androidx.recyclerview.widget.RecyclerView

/**
 * 提示信息ViewHolder
 */
class V5ChatMiXinTipsHolder(itemView: View?) : RecyclerView.ViewHolder(itemView!!)
