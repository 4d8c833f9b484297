/*
 * Row of the recent-app grid in the session list's pull-down header.
 */
package com.drarezo.session.session

import androidx.recyclerview.widget.RecyclerView
import com.drarezo.mobile.sdk.databinding.PSessionItemRecentAppBinding

class RecentAppHolder(val binding: PSessionItemRecentAppBinding) : RecyclerView.ViewHolder(binding.root)
