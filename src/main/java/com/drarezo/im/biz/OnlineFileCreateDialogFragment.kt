/*
 * Shows a non-cancelable confirmation dialog for creating an online file, with an optional
 * checkbox whose state is handed to the positive listener. newInstance stores the checkbox flag
 * and the button texts in the arguments, onCreate reads them back into fields, and onCreateDialog
 * builds an AlertDialog from those fields. Listeners are plain fields set through the setters
 * after construction, so they are not part of the arguments Bundle. show falls back to a
 * state-loss commit when a normal show throws.
 */
package com.drarezo.im.biz

import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import android.view.View
import android.widget.CheckBox
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatDialogFragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentTransaction
import com.drarezo.mobile.sdk.R

class OnlineFileCreateDialogFragment : AppCompatDialogFragment() {

  private var mOnPositiveClickListener: OnLineOnConfirmClickListener? = null
  private var mOnNegativeClickListener: DialogInterface.OnClickListener? = null
  private var mOnCloseListener: (() -> Unit)? = null
  private var mOnDismissListener: (() -> Unit)? = null

  private var isCheckBoxShow : Boolean = false
  private var positiveText: String? = null
  private var negativeText: String? = null

  /**
   * isSendMessage carries the checkbox state at the moment of the click. It is null when the
   * checkbox view cannot be found.
   */
  interface OnLineOnConfirmClickListener {
    fun onClick(dialog: DialogInterface, which: Int, isSendMessage: Boolean?)
  }

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    arguments?.let {
      // A missing flag defaults to false, which keeps the checkbox hidden.
      isCheckBoxShow = it.getBoolean(ARG_CHECKABLE,false)
      positiveText = it.getString(ARG_POSITIVE_TEXT)
      negativeText = it.getString(ARG_NEGATIVE_TEXT)
    }
  }

  override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
    // The fragment must be attached when the dialog is built, because the context is
    // force-unwrapped.
    val dialog = context!!.let {
      // setCancelable(false) is set here on the AlertDialog, and isCancelable is also set to false
      // on the fragment in newInstance.
      AlertDialog.Builder(it)
          .setView(R.layout.view_create_online_file_dialog_tip)
          .setPositiveButton(positiveText) { di, i ->
            mOnPositiveClickListener?.apply {
              // The checkbox is looked up through the fragment's current dialog each time the
              // button is clicked, so it reports the live checked state.
              val isChecked = this@OnlineFileCreateDialogFragment.dialog?.findViewById<CheckBox>(R.id.create_checkbox)?.isChecked
              onClick(di, i, isChecked)
            }
          }
          .setNegativeButton(negativeText) { di, i -> mOnNegativeClickListener?.onClick(di, i) }
          .setCancelable(false)
          .create()
    }
    // Every time the dialog is shown, the checkbox is reset to unchecked and is made visible only
    // when isCheckBoxShow is true.
    dialog.setOnShowListener { this@OnlineFileCreateDialogFragment.dialog?.let { it.findViewById<CheckBox>(R.id.create_checkbox)?.isChecked = false }
          this@OnlineFileCreateDialogFragment.dialog?.let { it.findViewById<CheckBox>(R.id.create_checkbox)?.visibility = if(!isCheckBoxShow) View.GONE else View.VISIBLE }
    }
    return dialog
  }

  fun setOnPositiveClickListener(onClickListener: OnLineOnConfirmClickListener) {
    mOnPositiveClickListener = onClickListener
  }

  fun setOnNegativeClickListener(onClickListener: DialogInterface.OnClickListener) {
    mOnNegativeClickListener = onClickListener
  }


  fun setOnCloseListener(listener: (() -> Unit)?) {
    mOnCloseListener = listener
  }

  fun show(fragmentManager: FragmentManager) {
    show(fragmentManager, OnlineFileCreateDialogFragment::class.java.simpleName)
  }

  fun setOnDismissListener(listener: (() -> Unit)?) {
    mOnDismissListener = listener
  }

  /**
   * super.show commits normally and can throw, for example after the host has saved its state. In
   * that case the fragment is added again with commitAllowingStateLoss, so the dialog still
   * appears.
   */
  override fun show(manager: FragmentManager, tag: String?) {
    try {
      super.show(manager, tag)
    } catch (e: Exception) {
      val ft: FragmentTransaction = manager.beginTransaction()
      ft.add(this, tag)
      ft.commitAllowingStateLoss()
    }
  }
  /**
   * The dismiss listener runs only after the base class has finished its own dismiss handling.
   */
  override fun onDismiss(dialog: DialogInterface) {
    super.onDismiss(dialog)
    mOnDismissListener?.invoke()
    mOnCloseListener?.invoke()
  }

  companion object {
    private const val ARG_CHECKABLE = "checkable"
    private const val ARG_POSITIVE_TEXT = "positiveText"
    private const val ARG_NEGATIVE_TEXT = "negativeText"

    /**
     * @param isCheckBoxShow 是否显示复选框
     * @param positiveText 确定按钮文案
     * @param negativeText 取消按钮文案
     */
    @JvmStatic
    fun newInstance(isCheckBoxShow: Boolean, positiveText: String?, negativeText: String?): OnlineFileCreateDialogFragment {
      val fragment = OnlineFileCreateDialogFragment()
      fragment.arguments = Bundle().apply {
        putBoolean(ARG_CHECKABLE, isCheckBoxShow)
        // The texts are stored with putSerializable, but onCreate reads them back with getString;
        // a null text stays null.
        putSerializable(ARG_POSITIVE_TEXT, positiveText)
        putSerializable(ARG_NEGATIVE_TEXT, negativeText)
      }
      fragment.isCancelable = false
      return fragment
    }
  }
}
