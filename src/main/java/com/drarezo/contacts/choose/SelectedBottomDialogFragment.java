/*
 * A bottom sheet that lists the current selection in a five-column grid, grouped by each item's
 * group type in ascending order, with buttons to confirm, clear or close. newInstance hands it the
 * ChooseEnv and that env's selected set, which classifySelectedItem reads in onViewCreated to
 * build one SelectedGroupAdapter per type inside a MergeAdapter. Removals and clears are passed
 * back to the env, and the confirm button is re-enabled or disabled from env.isEnableConfirm after
 * each one.
 */
package com.drarezo.contacts.choose;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.drarezo.contacts.adapter.SelectedGroupAdapter;
import com.drarezo.contacts.choose.item.SelectedItem;
import com.drarezo.mobile.sdk.R;
import com.drarezo.widget.adapter.MergeAdapter;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

public class SelectedBottomDialogFragment extends BottomSheetDialogFragment {
    public static final String TAG = "SelectedBottomDialog";
    private static final int SPAN_COUNT = 5;
    RecyclerView selectedList;
    Button okBtn;
    ImageView appCompatImageView;
    View clearBtn;
    View scaleBtn;
    private MergeAdapter mergeAdapter;
    private SelectedGroupAdapter[] selectedGroupAdapterArray;
    /**
     * Taken from env in newInstance, or in onViewCreated for a rebuilt sheet. The sheet is built
     * only from what the set holds when onViewCreated runs.
     */
    private Set<SelectedItem> selectedItemSet;
    /**
     * Keyed by group type. TreeMap iteration puts sections in ascending type order, so types met
     * as 2, 0, 1 show as 0, 1, 2.
     */
    private TreeMap<Integer, List<SelectedItem>> groupSelectedList;
    private ChooseEnv env;

    /**
     * Creating the fragment any other way leaves env and selectedItemSet null until onViewCreated
     * takes them from the host, as after a rotation or a process restore.
     */
    public static SelectedBottomDialogFragment newInstance(ChooseEnv env) {
        SelectedBottomDialogFragment fragment = new SelectedBottomDialogFragment();
        fragment.env = env;
        fragment.selectedItemSet = env.getSelectedItemSet();
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.p_contacts_dialog_selected_bottom_sheet, container, false);
        selectedList = (RecyclerView) view.findViewById(R.id.selected_list);
        okBtn = (Button) view.findViewById(R.id.ok_btn);
        appCompatImageView = (ImageView) view.findViewById(R.id.appCompatImageView);
        scaleBtn = view.findViewById(R.id.scale_button);
        clearBtn = view.findViewById(R.id.clear_btn);
        return view;
    }


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // A sheet the framework rebuilt came through the no-argument constructor; its host is the
        // ChooseEnv that showed it, and the host keeps the selection in its view model.
        if (env == null) {
            env = (ChooseEnv) requireActivity();
            selectedItemSet = env.getSelectedItemSet();
        }
        // Confirm hands the whole selection to env.setResultForMulti; the sheet does not dismiss
        // itself here.
        okBtn.setOnClickListener(v -> {
            env.setResultForMulti();
        });
        // The scale button only closes the sheet and leaves the selection unchanged.
        scaleBtn.setOnClickListener(v -> {
            dismiss();
        });
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getContext(), SPAN_COUNT);
        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // Positions whose view type is 0 take all 5 columns and every other position takes
                // 1. A type-0 row followed by 7 items therefore fills one full row, then rows of 5
                // and 2 cells.
                if (mergeAdapter.getAdapterItemViewType(position) == 0) {
                    return SPAN_COUNT;
                }
                return 1;
            }
        });
        selectedList.setLayoutManager(gridLayoutManager);
        selectedList.setHasFixedSize(true);

        // Clearing empties every section and the env's selection, then checks again whether
        // confirm is allowed. The array is null only before classifySelectedItem has run.
        clearBtn.setOnClickListener(v -> {
            if (selectedGroupAdapterArray != null) {
                for (SelectedGroupAdapter adapter : selectedGroupAdapterArray) {
                    adapter.clear();
                }
                env.clearSelected();
                okBtn.setEnabled(env.isEnableConfirm());
            }
        });

        // The image view clears exactly like clearBtn.
        appCompatImageView.setOnClickListener(v -> {
            if (selectedGroupAdapterArray != null) {
                for (SelectedGroupAdapter adapter : selectedGroupAdapterArray) {
                    adapter.clear();
                }
                env.clearSelected();
                okBtn.setEnabled(env.isEnableConfirm());
            }
        });
        // Builds mergeAdapter and attaches it. The span lookup above reads mergeAdapter only
        // during layout, which happens after this call.
        classifySelectedItem();
        // Only audio and video call member picking relabel the confirm button; other action types
        // keep the layout's text.
        if (env.getActionType() == SelectActionType.AVCHAT_WY_AUDIO_SELECT_MEMBER) {
            okBtn.setText(R.string.p_app_audio_choose_ok);
        } else if (env.getActionType() == SelectActionType.AVCHAT_WY_VIDEO_SELECT_MEMBER) {
            okBtn.setText(R.string.p_app_video_choose_ok);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // design_bottom_sheet is the Material sheet container inside the dialog. The work is
        // posted so that the view has been measured first.
        final View view = getDialog().findViewById(R.id.design_bottom_sheet);
        view.post(() -> {
            BottomSheetBehavior bottomSheetBehavior = (BottomSheetBehavior) ((CoordinatorLayout.LayoutParams) view.getLayoutParams()).getBehavior();
            // The peek height is set to the full measured height so the sheet opens fully instead
            // of part way. Colour 0 is fully transparent and clears the container's background.
            bottomSheetBehavior.setPeekHeight(view.getMeasuredHeight());
            view.setBackgroundColor(0);
        });
    }

    private void classifySelectedItem() {
        groupSelectedList = new TreeMap<>();
        Iterator<SelectedItem> iterator = selectedItemSet.iterator();
        while (iterator.hasNext()) {
            SelectedItem selectedItem = iterator.next();
            List<SelectedItem> selectedList = groupSelectedList.get(selectedItem.getGroupType());
            if (selectedList == null) {
                selectedList = new ArrayList<>();
                groupSelectedList.put(selectedItem.getGroupType(), selectedList);
            }

            // Inserting at index 0 reverses the set's iteration order within a type: items met as
            // A, B, C show as C, B, A.
            selectedList.add(0, selectedItem);
        }

        // There is one adapter per distinct type. With an empty selection the array is empty and
        // the grid shows nothing.
        selectedGroupAdapterArray = new SelectedGroupAdapter[groupSelectedList.size()];
        int index = 0;
        for (Map.Entry<Integer, List<SelectedItem>> selectedItemEntry : groupSelectedList.entrySet()) {
            selectedGroupAdapterArray[index] = new SelectedGroupAdapter(selectedItemEntry.getKey(), selectedItemEntry.getValue(), env);
            selectedGroupAdapterArray[index].setOnItemClickListener(new SelectedGroupAdapter.OnItemClickListener() {
                @Override
                public void onTitleClick(SelectedGroupAdapter selectedGroupAdapter, int position, boolean exist) {
                    selectedGroupAdapter.setCollapse(exist);
                }

                @Override
                public void onItemRemove(SelectedGroupAdapter selectedGroupAdapter, SelectedGroupAdapter.ItemHolder itemHolder, SelectedItem selectedItem) {
                    // The order matters: the env drops the item, notifyItemChange lets the
                    // choosing lists update their check state, and then this section removes its
                    // row.
                    env.removeSelected(selectedItem);
                    env.notifyItemChange(selectedItem);
                    selectedGroupAdapter.removeItem(selectedItem);
                }

                @Override
                public void onItemClick(SelectedGroupAdapter selectedGroupAdapter, SelectedGroupAdapter.ItemHolder itemHolder, SelectedItem selectedItem) {

                }
            });
            index++;
        }

        mergeAdapter = new MergeAdapter(selectedGroupAdapterArray);
        // Only removals are observed, which covers single-item removes; the clear paths update the
        // button themselves.
        mergeAdapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onItemRangeRemoved(int positionStart, int itemCount) {
                okBtn.setEnabled(env.isEnableConfirm());
            }
        });
        selectedList.setAdapter(mergeAdapter);
        // Sets the initial confirm state for the selection as loaded.
        okBtn.setEnabled(env.isEnableConfirm());
    }

    public void show(FragmentManager fragmentManager) {
        // showNow commits at once, so the dialog is attached, under TAG, by the time show returns.
        showNow(fragmentManager, TAG);
    }
}
