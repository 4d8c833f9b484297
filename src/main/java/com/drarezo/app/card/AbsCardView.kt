/*
 * Base for a card whose view is a FrameLayout holding a placeholder empty layout; the card's id,
 * identifier and seq come from the ModuleInfo. onCreateView must run first, because it stores the
 * controller and creates the container, and addView does nothing until then. Subclasses add
 * content through addView and can attach tags, including keyed ones kept in a small map that is
 * built only when first needed.
 */
package com.drarezo.app.card

import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import com.drarezo.base.McLifecycleProvider
import com.drarezo.util.SizeUtils
import com.drarezo.widget.McEmptyLayout
import com.branoro.map.sdk.model.ModuleInfo

abstract class AbsCardView(val provider: McLifecycleProvider,var module: ModuleInfo) : CardView {
    protected var emptyLayout: McEmptyLayout?=null
    /**
     * Marked transient, so serialization skips both tag fields.
     */
    @Transient
    private var mKeyedTags: MutableMap<Int, Any?>? = null
    @Transient
    protected var mTag: Any?=null
    protected var container: ViewGroup?=null
    override fun onViewCreated() {
    }
    override fun id(): Long {
        return module.widgetId
    }
    override fun identifier(): String {
        return module.identifier
    }

    override fun seq(): Int {
        return module.cardSeq
    }

    fun addView(child: View?) {
        // Inserting at index 0 puts each new child first in drawing order, behind the children
        // added earlier.
        container?.addView(child, 0, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT))
    }


    protected var controller:CardController?=null
    override fun onCreateView(controller: CardController):View{
        this.controller=controller
        container = FrameLayout(provider.getContext())
        // Only the first call builds the empty layout; its minimum height is 356 dp converted to
        // pixels.
        if(emptyLayout==null){
            emptyLayout =McEmptyLayout(provider.getContext())
            emptyLayout!!.minimumHeight = SizeUtils.dp2px(emptyLayout!!.context,356f)
            addView(emptyLayout)
        }
        return container!!
    }

    fun getTag(): Any? {
        return mTag
    }

    /**
     * @param tag An opaque object.
     */
    fun setTag(tag: Any) {
        mTag = tag
    }

    fun getTag(key: Int): Any? {
        // Returns null until a keyed tag has been set.
        return if (mKeyedTags != null) mKeyedTags!![key] else null
    }

    /**
     * @param tag    The opaque tag.
     * @see .getTag
     */
    fun setTag(key: Int, tag: Any) {
        setKeyedTag(key, tag)
    }

    private fun setKeyedTag(key: Int, tag: Any?) {
        if (mKeyedTags == null) {
            mKeyedTags = HashMap<Int, Any?>(2)
        }
        mKeyedTags!!.put(key, tag)
    }
}
