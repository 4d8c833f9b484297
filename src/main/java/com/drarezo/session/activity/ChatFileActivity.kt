/*
 * The page of one file message (extra "message"): file icon, name and sender. A file already on
 * the device opens at once in the viewer (ChatHelper.previewFile); otherwise "download" fetches it
 * through Transfer with a progress bar that can be cancelled and retried, and opens it when done.
 */
package com.drarezo.session.activity

import android.os.Bundle
import android.view.View
import com.drarezo.im.api.model.IMMessage
import com.drarezo.log.MLog
import com.drarezo.mobile.sdk.R
import com.drarezo.mobile.sdk.databinding.ActivityChatFileBinding
import com.drarezo.session.utils.ChatHelper
import com.branoro.activity.McBaseActivity
import com.branoro.transfer.SimpleTransferListener
import com.branoro.transfer.Transfer
import com.branoro.transfer.TransferQuery
import com.branoro.transfer.TransferRequest
import com.branoro.transfer.TransferStateInfo
import com.drarezo.im.api.utils.ImMessageFileHelper

class ChatFileActivity : McBaseActivity() {
    private lateinit var binding: ActivityChatFileBinding
    private var message: IMMessage? = null
    private var downloadRequest: TransferRequest? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityChatFileBinding.inflate(layoutInflater)
        setContentView(binding.root)
        val msg = intent.getSerializableExtra("message") as? IMMessage
        if (msg == null) {
            finish()
            return
        }
        message = msg
        val file = ImMessageFileHelper.elementFile(msg)
        binding.chatFileName.text = file?.fName
        binding.sender.text = msg.fName
        binding.chatFileProcessLayout.visibility = View.GONE
        binding.btnDownload.setOnClickListener { download() }
        binding.chatFileRetry.setOnClickListener { download() }
        binding.chatFileCancel.setOnClickListener {
            Transfer.cancelDownload(msg)
            showIdle()
        }
        if (TransferQuery.isOk(msg)) {
            openFile()
        } else {
            showIdle()
        }
    }

    private fun showIdle() {
        binding.chatFileProcessLayout.visibility = View.GONE
        binding.chatFileRetry.visibility = View.GONE
        binding.btnDownload.visibility = View.VISIBLE
    }

    private fun download() {
        val msg = message ?: return
        binding.btnDownload.visibility = View.GONE
        binding.chatFileRetry.visibility = View.GONE
        binding.chatFileProcessLayout.visibility = View.VISIBLE
        binding.chatFileProcess.progress = 0
        val request = Transfer.download(msg, null).listener(object : SimpleTransferListener() {
            override fun onProcess(request: TransferRequest, transferStateInfo: TransferStateInfo?) {
                val percent = ((transferStateInfo?.process ?: 0f) * 100).toInt()
                runOnUiThread { binding.chatFileProcess.progress = percent }
            }

            override fun onSuccess(request: TransferRequest, transferStateInfo: TransferStateInfo?) {
                runOnUiThread {
                    if (isDestroyed) return@runOnUiThread
                    binding.chatFileProcessLayout.visibility = View.GONE
                    openFile()
                }
            }

            override fun onFail(request: TransferRequest, throwable: Throwable?) {
                MLog.e(throwable)
                runOnUiThread {
                    binding.chatFileProcessLayout.visibility = View.GONE
                    binding.chatFileRetry.visibility = View.VISIBLE
                    showTips(3, getString(R.string.p_session_download_document_failed))
                }
            }

            override fun onCancel(request: TransferRequest) {
                runOnUiThread { showIdle() }
            }
        }).build()
        downloadRequest = request
        Transfer.start(request)
    }

    private fun openFile() {
        val msg = message ?: return
        binding.btnDownload.visibility = View.GONE
        ChatHelper.previewFile(msg, this, intent.extras)
    }

    override fun onDestroy() {
        super.onDestroy()
        val msg = message ?: return
        if (downloadRequest != null && !TransferQuery.isOk(msg)) {
            Transfer.cancelDownload(msg)
        }
    }
}
