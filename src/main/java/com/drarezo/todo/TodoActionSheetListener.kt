package com.drarezo.todo

import com.drarezo.im.api.model.IMMessage
import com.drarezo.widget.dialog.McActionSheet

class TodoActionSheetListener<T>(private val fragment: TodoFragment,
                                 private val todoHolder: TodoMsgListAdapter.TodoHolder,
                                 private val message: IMMessage): McActionSheet.OnItemClickListener<String> {

    override fun onItemClick(sheet: McActionSheet?, holder: McActionSheet.ItemHolder?, item: String?) {
        // Picks the action by the tapped sheet entry's position: 0 starts multiple choice, 1 deletes the
        // message, and any other position does nothing.
        when(holder?.adapterPosition) {
            0 -> {
                fragment.mAdapter?.actionMultipleChoice(todoHolder, message)
            }

            1 -> {
                fragment.mAdapter?.actionDelete(todoHolder, message)
            }
        }
    }

}
