/*
 * Carries the fields of a file message: sender and receiver ids and names, mentions, file
 * identity, push text and scene, with type and subType as integer codes.
 */
package com.drarezo.onlinewps

/**
 * All eighteen properties are non-null and have no defaults, so every one must be supplied.
 * fileSize is a Long here, unlike the String in CreateWpsBean.
 */
data class MsgSendBean(
        /**消息@的应用id**/
        val atAppkeys: List<String>,
        /**消息@的id**/
        val atIds: List<String>,
        /**发送应用id**/
        val fapp: String,
        /**发送人id**/
        val fid: String,
        /**文件对应资源系统key**/
        val fileKey: String,
        /**文件的名字**/
        val fileName: String,
        /**文件的大小**/
        val fileSize: Long,
        /**文件的类型**/
        val fileType: String,
        /**发送名字**/
        val fname: String,
        /**推送文案**/
        val push: String,
        /**此消息发送的场景**/
        val scene: String,
        /**接收消息的应用id**/
        val sid: String,
        /**消息子类型**/
        val subType: Int,
        /**接收人名字**/
        val toName: String,
        /**接收人或群的id**/
        val toId: String,
        /**消息类型**/
        val type: Int,
        /**wps key**/
        val fileWpsId: String,
        /**消息体**/
        val body: String
)
