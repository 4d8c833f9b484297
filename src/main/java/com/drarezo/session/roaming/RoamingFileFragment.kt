/*
 * Shows a session's file messages, loaded from the IM content provider by a CursorLoader built
 * from the fragment's arguments. search() stores a query bundle as the arguments and restarts or
 * destroys loader 0. onLoadFinished and onLoaderReset swap the cursor into the adapter, which also
 * feeds the sticky headers and Divider. Tapping an item previews the file, and a confirmed delete
 * recalls the message and reruns the stored query. In group sessions, swiping is allowed only for
 * owners and managers, as GroupMemberLiveData reports them.
 */
package com.drarezo.session.roaming

import android.database.Cursor
import android.graphics.Rect
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.loader.app.LoaderManager
import androidx.loader.content.CursorLoader
import androidx.loader.content.Loader
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.drarezo.base.BaseActivity
import com.drarezo.base.BaseFragment
import com.drarezo.im.api.exception.ImExceptionConsumer
import com.drarezo.im.api.manager.ChatManager
import com.drarezo.im.api.manager.SidManager
import com.drarezo.im.api.model.IMMessage
import com.drarezo.im.api.model.Member
import com.drarezo.im.api.type.MessageType
import com.drarezo.im.api.utils.ImMessageFileHelper
import com.drarezo.im.model.GroupMemberLiveData
import com.drarezo.im.provider.ImProvider
import com.drarezo.mobile.sdk.R
import com.drarezo.muc.api.MucSdk
import com.drarezo.sdk.MxApplication
import com.drarezo.session.utils.ChatHelper
import com.drarezo.widget.McEmptyLayout
import com.drarezo.widget.SwipeOptionLayout
import com.drarezo.widget.sticky.decoration.StickyRecyclerHeadersAdapter
import com.drarezo.widget.sticky.decoration.StickyRecyclerHeadersDecoration
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class RoamingFileFragment : BaseFragment(), LoaderManager.LoaderCallbacks<Cursor> {

  /**
   * The adapter starts without a cursor and shows nothing until the first load finishes.
   */
  private var mAdapter = RoamingFileCursorAdapter(null)

  override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
    return inflater.inflate(R.layout.p_session_fragment_roaming_file, container, false)
  }

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {

    mAdapter.setOnItemClickListener(object : RoamingFileCursorAdapter.OnItemClickListener {
      override fun onItemClick(holder: ItemViewHolder, message: IMMessage) {
        // If the activity's intent has no extras, null is passed and no findInChat flag reaches
        // the preview.
        ChatHelper.previewFile(message, activity as BaseActivity<*>, requireActivity().intent.extras?.apply {
          putBoolean("findInChat", true)
        })
      }

      override fun onItemDelete(holder: ItemViewHolder, message: IMMessage): Boolean {
        val itemView = holder.itemView
        val deleteBtn = itemView.findViewById<TextView>(R.id.delete_btn)
        // The first tap only arms the delete button; a second tap recalls the file message.
        if (deleteBtn.isSelected) {
          Observable.fromFuture<Boolean>(
              ChatManager.get().recall(
                  message.sId,
                  message.scene,
                  listOf(message.mid),
                  listOf(ImMessageFileHelper.elementFile(message).fName),
                  getAppContext<MxApplication>()!!.lastName,
                  getAppContext<MxApplication>()!!.baseAppKey,
                  message.toId,
                  MessageType.SubType.MESSAGE_NOTIFICATION_NORMAL_P2P_MSG_CANCEL2
              )
          )
              .subscribeOn(Schedulers.io())
              .compose(this@RoamingFileFragment.bindToLifecycle<Boolean>())
              .observeOn(AndroidSchedulers.mainThread())
              .subscribe(
                  {
                    // Reruns the query held in the arguments so the list reloads after a
                    // successful recall.
                    search(arguments)
                  },
                  object : ImExceptionConsumer() {
                    override fun onError(errorCode: String, errorMsg: String) {
                      // On failure the button stays selected, so the next tap tries the recall
                      // again.
                      showTips(3, errorMsg)
                    }
                  }
              )

          // True is returned only once a recall has been started. The arming tap below returns
          // false.
          return true
        }
        // The label switch, the flash and the selected flag together arm the button, so the next
        // tap takes the recall path.
        itemView.findViewById<TextView>(R.id.delete_btn).setText(R.string.p_session_confirm_delete)
        itemView.findViewById<SwipeOptionLayout>(R.id.option_layout).flash(itemView.findViewById<TextView>(R.id.delete_btn))
        itemView.findViewById<TextView>(R.id.delete_btn).isSelected = true


        return false
      }
    })


    val list = view.findViewById<RecyclerView>(R.id.list)
    list.layoutManager = LinearLayoutManager(context)
    list.adapter = mAdapter
    val headersDecor = StickyRecyclerHeadersDecoration(mAdapter)
    list.addItemDecoration(headersDecor)
    list.addItemDecoration(Divider())
    // The empty layout tracks this adapter, so it shows while the cursor is null or empty.
    McEmptyLayout.bindTarget(list)
        .bindAdapter(mAdapter)



    // Only group sessions change swipe here. For other sessions or a missing sid, the adapter's
    // own default stays in place.
    val sessionId = arguments?.getString("sid")
    if (sessionId != null && SidManager.get().isGroupChat(sessionId)) {
      // A null member counts as neither owner nor manager, so swiping is turned off.
      GroupMemberLiveData(context!!, sessionId, MucSdk.uid(), MucSdk.appKey())
          .observe(viewLifecycleOwner, Observer<Member?> { t -> mAdapter.setEnableSwipe(t?.isOwner == true || t?.isManager == true) })
    }
  }

  override fun onActivityCreated(savedInstanceState: Bundle?) {
    super.onActivityCreated(savedInstanceState)

    // Loading starts only when a path was supplied, because onCreateLoader builds the URI from it.
    if (arguments?.containsKey(ARG_PATH) == true) {
      search(arguments)
    }
  }

  fun search(bundle: Bundle?) {
    // The bundle is kept as the arguments so that a reload after a delete reuses the same query.
    arguments = bundle
    if (bundle == null) {
      // A null bundle drops loader 0. If a loader existed, onLoaderReset then clears the list.
      LoaderManager.getInstance(this).destroyLoader(0)
    } else {
      LoaderManager.getInstance(this).restartLoader(0, bundle, this)
    }
  }

  override fun onCreateLoader(id: Int, args: Bundle?): Loader<Cursor> {
    val uri = Uri.parse("content://" + ImProvider.getAuthority(context) + args!!.getString(ARG_PATH))
    return CursorLoader(context!!, uri,
        args.getStringArray(ARG_PROJECTION),
        args.getString(ARG_SELECTION),
        args.getStringArray(ARG_SELECTION_ARGS),
        args.getString(ARG_SORT_ORDER))
  }

  override fun onLoadFinished(loader: Loader<Cursor>, cursor: Cursor?) {
    // Every finished load replaces the adapter's cursor, and headers and dividers are recomputed
    // from it.
    mAdapter.swapCursor(cursor)
  }

  override fun onLoaderReset(loader: Loader<Cursor>) {
    mAdapter.swapCursor(null)
  }

  // Adds a gap above the first item of each new header group.
  private class Divider : RecyclerView.ItemDecoration() {
    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
      // Views that are not bound to an adapter position give -1, and the check below skips them.
      val itemPosition = parent.getChildAdapterPosition(view)
      val adapter = parent.adapter as StickyRecyclerHeadersAdapter<*>?
      if (itemPosition > 0) {
        val headerId = adapter?.getHeaderId(itemPosition)
        val preHeaderId = adapter?.getHeaderId(itemPosition - 1)
        // For example, if item 5 has a different header id from item 4, item 5 gets a 20-pixel top
        // gap. Item 0 never gets one.
        if (headerId != preHeaderId) {
          outRect.set(0, 20, 0, 0)
        }
      }
    }
  }

  companion object {

    /**
     * All five keys are read in onCreateLoader. Only the path is needed for a load to start.
     */
    const val ARG_PATH = "path"
    const val ARG_PROJECTION = "projection"
    const val ARG_SELECTION = "selection"
    const val ARG_SELECTION_ARGS = "selectionArgs"
    const val ARG_SORT_ORDER = "sortOrder"
  }
}
