/*
 * Diffs recent apps by module identifier, then by the shown name and icon.
 */
package com.drarezo.session.session

import androidx.recyclerview.widget.DiffUtil
import com.branoro.map.sdk.model.ModuleInfo

class RecentAppDiffCallback : DiffUtil.ItemCallback<ModuleInfo>() {
    override fun areItemsTheSame(oldItem: ModuleInfo, newItem: ModuleInfo): Boolean =
        oldItem.identifier == newItem.identifier

    override fun areContentsTheSame(oldItem: ModuleInfo, newItem: ModuleInfo): Boolean =
        oldItem.name == newItem.name && oldItem.icon == newItem.icon
}
