/*
 * Body of empTags/userGetEditCardsInfo: the app key, whether the cards are fetched for editing,
 * the tag configuration id and the tag whose cards are edited.
 */
package com.drarezo.app.model

data class EditCardsRequestBody(val appKey: String?, val edit: Boolean, val configId: String?, val tagIdentifier: String?)
