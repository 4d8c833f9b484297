/*
 * Supplies the OrganizationDepart for a Glide request keyed by a Uri. loadData reads the deptid
 * query parameter, looks the department up through the local department DAO, and passes the result
 * to the callback on the calling thread.
 */
package com.branoro.glide.model

import android.content.Context
import android.net.Uri

import com.bumptech.glide.Priority
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.Options
import com.bumptech.glide.load.data.DataFetcher
import com.branoro.database.factory.OrgDaoFactory
import com.branoro.model.OrganizationDepart

class DeptUriFetcher(private val context: Context, private val uri: Uri, private val options: Options) : DataFetcher<OrganizationDepart> {
    /**
     * Nothing is held between calls, so cleanup and cancel have nothing to release.
     */
    override fun cleanup() {
    }

    override fun cancel() {
    }

    override fun getDataClass(): Class<OrganizationDepart> {
        return OrganizationDepart::class.java
    }

    override fun getDataSource(): DataSource {
        return DataSource.REMOTE
    }

    override fun loadData(priority: Priority, callback: DataFetcher.DataCallback<in OrganizationDepart>) {
        val deptId = uri.getQueryParameter("deptid")
        // A missing or empty deptid fails the load at once, before any database access.
        if (deptId.isNullOrEmpty()) {
            callback.onLoadFailed(IllegalArgumentException("dept id can not be null"))
            return
        }
        val depart = OrgDaoFactory.getDepartmentDao(context).queryForId(deptId) ?: OrganizationDepart().apply {
            this.deptId = deptId
        }
        callback.onDataReady(depart)
    }

}
