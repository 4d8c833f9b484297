/*
 * Base of the pages shown inside the contact chooser. It reaches its host through env() (the
 * ChooseEnv the host activity implements) and is told by the host when the selection changed
 * (notifyDataSetChanged / notifyItemChange) or when single/multiple mode switched.
 */
package com.drarezo.contacts.choose;

import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;

import com.drarezo.contacts.choose.item.SelectedItem;
import com.branoro.fragment.McLazyFragment;

public abstract class McChooseFragment extends McLazyFragment {
    /** The page's view, kept so createView can hand back the same view when it runs again. */
    protected View fragmentView;
    private ChooseEnv env;

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        if (context instanceof ChooseEnv) {
            env = (ChooseEnv) context;
        }
    }

    public ChooseEnv env() {
        return env;
    }

    public abstract void notifyDataSetChanged();

    public abstract void notifyItemChange(SelectedItem item);

    public abstract void setMultiMode(boolean multiple);
}
