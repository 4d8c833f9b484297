package com.drarezo.util

import com.drarezo.base.BaseApplication
import java.util.Properties

/**
 * Build-time settings of the app: service hosts, ports, keys and feature flags. They are read
 * once from app_config.properties, found on the class path or in the app's assets; a JVM system
 * property with the same key wins, so a run or a test can point the hosts at other ports.
 */
class BuildConfigHelper {
    companion object {
        private const val FILE = "app_config.properties"

        private val props: Properties by lazy { load() }

        private fun load(): Properties {
            val p = Properties()
            val loader = BuildConfigHelper::class.java.classLoader
            val stream = loader?.getResourceAsStream(FILE)
                ?: loader?.getResourceAsStream("assets/$FILE")
                ?: runCatching { BaseApplication.getInstance()?.assets?.open(FILE) }.getOrNull()
            stream?.use { p.load(it.reader(Charsets.UTF_8)) }
            return p
        }

        /** Value of [key]: a system property first, then the settings file, else [def]. */
        @JvmStatic
        fun string(key: String, def: String): String =
            System.getProperty(key) ?: props.getProperty(key) ?: def

        /** Value of [key], or "" when it is not set. */
        @JvmStatic
        fun string(key: String): String = string(key, "")

        private fun bool(key: String) = string(key, "false").trim().toBoolean()
        private fun int(key: String) = string(key, "0").trim().toInt()
        private fun long(key: String) = string(key, "0").trim().toLong()

        @JvmStatic fun baseHost() = string("base_host")
        @JvmStatic fun api() = string("api")
        @JvmStatic fun mucApi() = string("muc_api")
        @JvmStatic fun contactsApi() = string("contacts_api")
        @JvmStatic fun immApi() = string("imm_api")
        @JvmStatic fun immReservedApi() = string("imm_reserved_api")
        @JvmStatic fun mamApi() = string("mam_api")
        @JvmStatic fun masApi() = string("mas_api")
        @JvmStatic fun mdmApi() = string("mdm_api")
        @JvmStatic fun mopApi() = string("mop_api")
        @JvmStatic fun mpmApi() = string("mpm_api")
        @JvmStatic fun lmApi() = string("lm_api")
        @JvmStatic fun pushApi() = string("push_api")
        @JvmStatic fun translateApi() = string("translate_api")
        @JvmStatic fun serviceImgtextDetailApi() = string("service_imgtext_detail_api")
        @JvmStatic fun walletUrl() = string("wallet_url")
        @JvmStatic fun walletNewUrl() = string("wallet_new_url")
        @JvmStatic fun walletWss() = string("wallet_wss")
        @JvmStatic fun onOnlineFileEditUrl() = string("online_file_edit_url")
        @JvmStatic fun complainUrl() = string("complain_url")

        @JvmStatic fun imMsgHost() = string("im_msg_host")
        @JvmStatic fun imMsgPort() = int("im_msg_port")
        @JvmStatic fun imFileHost() = string("im_file_host")
        @JvmStatic fun imFilePort() = int("im_file_port")
        @JvmStatic fun imFileV5Host() = string("im_file_v5_host")
        @JvmStatic fun imFileV5Port() = int("im_file_v5_port")

        @JvmStatic fun appKey() = string("app_key")
        @JvmStatic fun walletPartner() = string("wallet_partner")
        @JvmStatic fun qqAppId() = string("qq_app_id")
        @JvmStatic fun qqAppSecret() = string("qq_app_secret")
        @JvmStatic fun weixinAppId() = string("weixin_app_id")
        @JvmStatic fun weixinAppSecret() = string("weixin_app_secret")
        @JvmStatic fun sidDelimiter() = string("sid_delimiter")

        /** Age in milliseconds after which @-mention records are cleared. */
        @JvmStatic fun atMsgExpiry() = long("at_msg_expiry")
        /** Default most "handle later" messages, used when the server sends no limit. */
        @JvmStatic fun maxLater() = long("max_later")
        /** Largest file, in MB, that may be edited online. */
        @JvmStatic fun onLineEditFileSizeLimit() = int("online_edit_file_size_limit")

        @JvmStatic fun copyRight() = bool("copy_right")
        @JvmStatic fun fAppBrand() = bool("f_app_brand")
        @JvmStatic fun fAudioProgress() = bool("f_audio_progress")
        @JvmStatic fun fCallerInfo() = bool("f_caller_info")
        @JvmStatic fun fCoco() = bool("f_coco")
        @JvmStatic fun fDefaultHideAppBanner() = bool("f_default_hide_app_banner")
        @JvmStatic fun fDisableCocoGroup() = bool("f_disable_coco_group")
        @JvmStatic fun fDisableForwardVoice() = bool("f_disable_forward_voice")
        @JvmStatic fun fEditImage() = bool("f_edit_image")
        @JvmStatic fun fGroupApp() = bool("f_group_app")
        @JvmStatic fun fGroupMail() = bool("f_group_mail")
        @JvmStatic fun fGroupType() = bool("f_group_type")
        @JvmStatic fun fH5QuickEnter() = bool("f_h5_quick_enter")
        @JvmStatic fun fIdmToken() = bool("f_idm_token")
        @JvmStatic fun fManagerRecall() = bool("f_manager_recall")
        @JvmStatic fun fMessageTodo() = bool("f_message_todo")
        @JvmStatic fun fSearchFileByCategory() = bool("f_search_file_by_category")
        @JvmStatic fun fShortCut() = bool("f_short_cut")
        @JvmStatic fun fShowNonTrace() = bool("f_show_non_trace")
        @JvmStatic fun fSpeechToText() = bool("f_speech_to_text")
        @JvmStatic fun fTranslate() = bool("f_translate")
        @JvmStatic fun fZoom() = bool("f_zoom")
    }
}
