package com.drarezo.favorites

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.recyclerview.widget.LinearLayoutManager
import com.branoro.activity.McBaseActivity
import com.drarezo.im.api.model.ElementMergeMsg
import com.drarezo.im.api.model.IMMessage
import com.drarezo.mobile.sdk.databinding.PFavoritesActivityMergeListBinding

/**
 * Shows the messages a merged (forwarded chat record) message carries, titled with the chat they
 * came from.
 */
class MergeMsgListActivity : McBaseActivity() {

    private lateinit var binding: PFavoritesActivityMergeListBinding
    private val adapter = MergeMsgListAdapter()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = PFavoritesActivityMergeListBinding.inflate(layoutInflater)
        setContentView(binding.root)
        title = intent.getStringExtra(EXTRA_TITLE) ?: ""
        binding.list.layoutManager = LinearLayoutManager(this)
        binding.list.adapter = adapter
        val body = intent.getStringExtra(EXTRA_BODY)
        val messages: List<IMMessage> = body?.let {
            IMMessage.getGson().fromJson(it, ElementMergeMsg::class.java)
        } ?: emptyList()
        adapter.setData(messages)
    }

    companion object {
        private const val EXTRA_TITLE = "title"
        private const val EXTRA_BODY = "merge_body"

        /**
         * Opens the list of the messages merged into msg (a merge message).
         */
        @JvmStatic
        fun start(context: Context, title: String?, msg: IMMessage) {
            val intent = Intent(context, MergeMsgListActivity::class.java)
                .putExtra(EXTRA_TITLE, title)
                .putExtra(EXTRA_BODY, msg.body)
            if (context !is android.app.Activity) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            context.startActivity(intent)
        }
    }
}
