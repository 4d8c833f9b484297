/*
 * Background task that checks the recall state of elements in a message's rich-text body and saves
 * the body when one is recalled. The elements are grouped by groupByQuote, and only the first
 * element of each group is examined, working backwards from the second-to-last group. The caller's
 * action runs on success. Once the task is added to a lifecycle as an observer, ON_DESTROY cancels
 * it.
 */
package com.drarezo.session.widget

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import com.drarezo.im.api.manager.MessageManager
import com.drarezo.im.api.model.ElementRichText
import com.drarezo.im.api.model.IMMessage
import com.drarezo.util.ThreadUtils
import java.sql.SQLException

class Task @JvmOverloads constructor(
    private val message: IMMessage,
    private val action: Runnable?,
    private val all: Boolean = false
) : ThreadUtils.SimpleTask<Void>(), LifecycleObserver {

    @Throws(SQLException::class)
    override fun doInBackground(): Void? {
        val body = message.getBodyElement<List<ElementRichText>?>()
        if (body.isNullOrEmpty()) {
            return null
        }
        val bodyGroup = groupByQuote(body)
        val maxCount = bodyGroup.size
        // Example: with 3 groups the index starts at 1. If all is false, only group 1 is checked;
        // if all is true, group 1 and then group 0 are checked.
        var index = maxCount - 2//最后一条跳过不处理
        if(index < 0) {
            return null
        }
        do{
            val element: ElementRichText? = bodyGroup.getOrNull(index)?.getOrNull(0)
            if (element != null) {
                val mid = element.mid
                // Elements already flagged as recalled skip the lookup and go straight to saving.
                if (!mid.isNullOrEmpty() && element.isRecall != true) {
                    MessageManager.get().apply {
                        element.isRecall = isMsgRecall(mid)
                    }
                }
                if (element.isRecall == true) {
                    // Each recalled element found re-serialises the body, marks ignoreCheckRecall,
                    // and writes only the body column.
                    message.body = IMMessage.getGson().toJson(body)
                    message.setLocalExtValue("ignoreCheckRecall" to "1")
                    MessageManager.get().updateMessage(message.mid, arrayOf("body"), arrayOf(message.body))
                }
            }
            index--
        }while (index >= 0 && all)
        return null
    }

    override fun onSuccess(result: Void?) {
        action?.run()
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    override fun cancel() {
        super.cancel()
    }

}
