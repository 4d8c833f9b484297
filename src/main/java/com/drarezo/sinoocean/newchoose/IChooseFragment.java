/*
 * Base for choose-screen fragments; it holds the host activity as an IChooseActivity and leaves
 * refreshing to subclasses.
 */
package com.drarezo.sinoocean.newchoose;

import android.content.Context;
import android.view.View;

import com.drarezo.base.LazyFragment;

public abstract class IChooseFragment extends LazyFragment {

    protected View fragmentView;

    /**
     * Stays null when the host activity does not implement IChooseActivity, so callers check
     * chooseActivity() before use.
     */
    private IChooseActivity chooseActivity;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof IChooseActivity) {
            chooseActivity = (IChooseActivity) context;
        }
    }

    protected IChooseActivity chooseActivity() {
        return chooseActivity;
    }

    /**
     * 刷新数据
     */
    protected abstract void notifyDataSetChanged();

    protected void notifyOther1() {

    }


}
