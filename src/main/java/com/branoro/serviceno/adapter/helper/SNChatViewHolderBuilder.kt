/*
 * Builds chat-list view holders from an integer view type. Callers set parent, viewType and
 * optionally multiViewPool through the chained setters, then call build. Types whose absolute
 * value is at least 100 share a bubble cell: left for positive types, right for negative ones,
 * with an inner content holder bound into its bubble_layout. Smaller types each inflate their own
 * whole-row layout. Card content holders come from a static registry filled by register, which
 * every builder instance shares and which must be filled before card rows are built.
 */
package com.branoro.serviceno.adapter.helper

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.branoro.serviceno.R
import com.branoro.serviceno.widget.ChatBubbleLayout
import kotlin.math.abs

class SNChatViewHolderBuilder {

    /**
     * Must be set before build, which dereferences it with !! and throws if it was never set.
     */
    private var parent: ViewGroup? = null

    /**
     * Defaults to 0, which build treats as an unrecognised small type and renders with the notice
     * layout.
     */
    private var viewType: Int = 0

    /**
     * Only passed on to MultiViewHolder; a null pool is forwarded as is.
     */
    private var multiViewPool: RecyclerView.RecycledViewPool? = null

    companion object {

        /**
         * Registry keyed by item type; it lives in the companion, so registrations are global and
         * outlast any single builder.
         */
        private val holderMapping: HashMap<Int, Class<*>> = HashMap()

        private val resMapping: HashMap<Int, Int> = HashMap()

        /**
         * Registering the same item type again overwrites both the class and the layout. The key
         * is the signed view type, so left and right cards need separate calls, e.g. 102 and -102.
         */
        @JvmStatic
        fun <T: ContentHolder> register(itemType: Int, holderClz: Class<T>, layoutRes: Int) {
            holderMapping[itemType] = holderClz
            resMapping[itemType] = layoutRes
        }

        /**
         * Creates the registered holder for the item type, or an [UnknownHolder] if none is registered or creation fails.
         */
        private fun getHolder(itemType: Int, parent: ViewGroup): ContentHolder {

            // Because register always writes both maps together, a non-null class here means
            // resMapping also has the key, which the !! below relies on.
            var cls = holderMapping[itemType]
            if(cls!=null) {
                return try {
                    // Reflection needs a public no-argument constructor; a missing one, a failed
                    // cast or an exception inside bind all land in the catch.
                    val holder = cls.getConstructor().newInstance() as ContentHolder
                    holder.bind(parent, resMapping[itemType]!!)
                    holder
                }catch (throwable: Throwable) {
                    UnknownHolder()
                        .bind(parent, R.layout.sn_chat_text_content)
                }
            }
            return UnknownHolder()
                .bind(parent, R.layout.sn_chat_text_content)
        }
    }

    fun parent(parent: ViewGroup): SNChatViewHolderBuilder {
        this.parent = parent
        return this
    }

    fun viewType(viewType: Int): SNChatViewHolderBuilder {
        this.viewType = viewType

        return this
    }

    fun multiViewPool(multiViewPool: RecyclerView.RecycledViewPool?): SNChatViewHolderBuilder {
        this.multiViewPool = multiViewPool

        return this
    }

    /**
     * Each call inflates new views, and the layout and inner content both follow the current
     * viewType.
     */
    fun build(): SNChatViewHolder {

        val inflater = LayoutInflater.from(parent!!.context)
        // Example: 101 gives the left cell with an ImageHolder, -100 gives the right cell with a
        // TextHolder, and 150 gives the left cell with an UnknownHolder. abs(Int.MIN_VALUE) stays
        // negative, so that value drops to the small-type branch.
        return if(abs(viewType)>=100) {
            val itemView = inflater.inflate(
                if (viewType > 0)
                    R.layout.sn_chat_list_left_cell_item
                else
                    R.layout.sn_chat_list_right_cell_item,
                parent, false
            )

            val holder = SNChatViewHolder(itemView)

            // Every branch binds content into the cell's bubble_layout; a cell layout without that
            // id would make the non-null cast throw.
            when (viewType) {
                VIEW_TYPE_TEXT_RIGHT, VIEW_TYPE_TEXT_LEFT -> {
                    holder.setInnerHolder(
                        TextHolder().bind(
                            holder.itemView
                                .findViewById<ChatBubbleLayout>(R.id.bubble_layout) as ViewGroup,
                            R.layout.sn_chat_text_content
                        )
                    )
                }
                VIEW_TYPE_IMAGE_LEFT, VIEW_TYPE_IMAGE_RIGHT -> {
                    holder.setInnerHolder(
                        ImageHolder().bind(
                            holder.itemView
                                .findViewById<ChatBubbleLayout>(R.id.bubble_layout) as ViewGroup,
                            R.layout.sn_chat_image_content
                        )
                    )
                }
                // Cards are the only bubble type resolved through the registry; a side with no
                // registration falls back to UnknownHolder with the text layout.
                VIEW_TYPE_CARD_LEFT, VIEW_TYPE_CARD_RIGHT -> {
                    holder.setInnerHolder(
                        getHolder(
                            viewType,
                            holder.itemView
                                .findViewById<ChatBubbleLayout>(R.id.bubble_layout) as ViewGroup
                        )
                    )
                }
                else -> {
                    // Covers any other type of magnitude 100 or more, keeping the side chosen
                    // above.
                    holder.setInnerHolder(
                        UnknownHolder().bind(
                            holder.itemView
                                .findViewById<ChatBubbleLayout>(R.id.bubble_layout) as ViewGroup,
                            R.layout.sn_chat_text_content
                        )
                    )
                }
            }
            holder
        } else {

            // Types below 100 in magnitude pick a whole-row layout; the MIKA text, image and TLB
            // variants reuse the left bubble cell.
            when (viewType) {

                VIEW_TYPE_SINGLE -> {
                    SingleViewHolder(
                        inflater.inflate(
                            R.layout.sn_chat_single_item,
                            parent, false
                        )
                    )
                }
                VIEW_TYPE_TODO -> {
                    ToDoViewHolder(
                        inflater.inflate(
                            R.layout.sn_chat_todo_item,
                            parent, false
                        )
                    )
                }
                // Uses the plain notice layout with no inner holder, the same result as the final
                // else.
                VIEW_TYPE_MIKA_ERROR -> {
                    val itemView = inflater.inflate(
                        R.layout.sn_chat_notice_item,
                        parent, false
                    )

                    SNChatViewHolder(itemView)
                }
                VIEW_TYPE_EMAIL_NOTIFY ->{
                    MailNotifyViewHolder(
                        inflater.inflate(
                            R.layout.sn_chat_mail_notify_item,
                            parent, false
                        )
                    )
                }
                VIEW_TYPE_MULTI -> {
                    MultiViewHolder(
                        inflater.inflate(R.layout.sn_chat_multi_item, parent, false),
                        multiViewPool
                    )
                }
                VIEW_TYPE_MIKA_T -> {
                    val itemView = inflater.inflate(
                        R.layout.sn_chat_list_left_cell_item,
                        parent, false
                    )

                    val holder = SNChatViewHolder(itemView)

                    holder.setInnerHolder(
                        MiKaTextHolder().bind(
                            holder.itemView
                                .findViewById<ChatBubbleLayout>(R.id.bubble_layout) as ViewGroup,
                            R.layout.sn_chat_text_content
                        )
                    )

                    holder
                }
                // Builds the same structure as VIEW_TYPE_MIKA_T: a left cell holding a
                // MiKaTextHolder with the text content layout.
                VIEW_TYPE_MIKA_TB -> {
                    val itemView = inflater.inflate(
                        R.layout.sn_chat_list_left_cell_item,
                        parent, false
                    )

                    val holder = SNChatViewHolder(itemView)
                    val txtHolder = MiKaTextHolder()

                    holder.setInnerHolder(
                        txtHolder.bind(
                            holder.itemView
                                .findViewById<ChatBubbleLayout>(R.id.bubble_layout) as ViewGroup,
                            R.layout.sn_chat_text_content
                        )
                    )

                    holder
                }
                VIEW_TYPE_MIKA_I -> {
                    val itemView = inflater.inflate(
                        R.layout.sn_chat_list_left_cell_item,
                        parent, false
                    )

                    val holder = SNChatViewHolder(itemView)
                    holder.setInnerHolder(
                        MikaImageHolder().bind(
                            holder.itemView
                                .findViewById<ChatBubbleLayout>(R.id.bubble_layout) as ViewGroup,
                            R.layout.sn_chat_image_content
                        )
                    )

                    holder
                }
                // The only bubble branch with its own content layout, sn_chat_mika_tlb_content.
                VIEW_TYPE_MIKA_TLB -> {
                    val itemView = inflater.inflate(
                        R.layout.sn_chat_list_left_cell_item,
                        parent, false
                    )

                    val holder = SNChatViewHolder(itemView)
                    holder.setInnerHolder(
                        MikaTLBHolder().bind(
                            holder.itemView
                                .findViewById<ChatBubbleLayout>(R.id.bubble_layout) as ViewGroup,
                            R.layout.sn_chat_mika_tlb_content
                        )
                    )

                    holder
                }
                else -> {
                    // Catches 0, VIEW_TYPE_UNKNOWN (99), VIEW_TYPE_MIKA_UNKNOW (18) and any other
                    // small value, all rendered with the notice layout and no inner holder.
                    val itemView = inflater.inflate(
                        R.layout.sn_chat_notice_item,
                        parent, false
                    )

                    SNChatViewHolder(itemView)
                }
            }
        }
    }
}
