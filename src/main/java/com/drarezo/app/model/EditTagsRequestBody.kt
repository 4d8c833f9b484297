/*
 * Body of empTags/userGetEditTagsInfo: the app key, whether the tags are fetched for editing, and
 * the tag configuration id.
 */
package com.drarezo.app.model

data class EditTagsRequestBody(val appKey: String?, val edit: Boolean, val configId: String?)
