/*
 * Queues dialog requests and shows them one at a time, by ascending priority and then by the order
 * they were added. Each request's process receives the chain, and calling next from there shows
 * the following request. The companion getters return a chain held in an activity-scoped
 * ViewModel, so an activity and its fragments share one queue.
 */
package com.drarezo.util

import androidx.activity.ComponentActivity
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import java.util.Comparator
import java.util.PriorityQueue
import kotlin.jvm.JvmStatic

/**
 * DialogChain 可把对话框排队，依次显示，DialogChain的顺序跟谁Show的早没有关系，而是取决于add的优先级，优先级越低越早显示
 *
 * DialogChain 目前只能用于同一个Activity 或Fragment 所在Activity
 */

class DialogChain {
    //显示下一个Dialog
    fun next() {
        // On an empty queue poll returns null and nothing is shown.
        chain.poll()?.apply {
            request.process(this@DialogChain)
        }
    }

    private var sequenceCounter = 0
    /**
     * Example: add(A), add(B, 5), add(C, 5) polls B, then C, then A. A holds the default
     * Int.MAX_VALUE, and B comes before C by sequence.
     */
    private val chain = PriorityQueue<PriorityWrapper>(DEFAULT_INITIAL_CAPACITY,
            Comparator { wrapper1, wrapper2 ->
                if (wrapper1.priority == wrapper2.priority) {
                    Integer.valueOf(wrapper1.sequence).compareTo(Integer.valueOf(wrapper2.sequence))
                } else {
                    Integer.valueOf(wrapper1.priority).compareTo(Integer.valueOf(wrapper2.priority))
                }
            })

    @JvmOverloads
    fun add(dialog: Request, priority: Int = Int.MAX_VALUE): DialogChain {
        chain.add(PriorityWrapper(dialog, sequenceCounter++, priority))
        return this
    }

    fun clear() {
        chain.clear()
    }

    private class PriorityWrapper(val request: Request, val sequence: Int, val priority: Int = 0)
    companion object {
        private const val DEFAULT_INITIAL_CAPACITY = 11
        @JvmStatic
        operator fun get(activity: ComponentActivity): DialogChain {
            return ViewModelProvider(activity).get(DialogChainViewModel::class.java).dialogChain
        }

        @JvmStatic
        operator fun get(fragment: Fragment): DialogChain {
            return ViewModelProvider(fragment.requireActivity()).get(DialogChainViewModel::class.java).dialogChain
        }
    }

    interface Request {
        fun process(chain: DialogChain)
    }
}
