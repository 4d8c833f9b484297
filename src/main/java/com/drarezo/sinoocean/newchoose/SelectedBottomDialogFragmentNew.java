/*
 * Bottom sheet listing everything chosen in the host choose screen, split by group type into
 * sections that can be collapsed and have items removed. When the view is created it wires the
 * buttons, sets up a five-column grid in which section titles span a whole row, and builds one
 * SelectedGroupAdapterNew per group type, chained through a MergeAdapter. Removals and clearing
 * are sent both to the host IChooseActivity and to the section adapters. The bottom bar count and
 * the OK button state are then refreshed from the host. Instances come from newInstance, which
 * supplies the host and its item list; one the framework rebuilds takes both from its activity.
 */
package com.drarezo.sinoocean.newchoose;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.drarezo.contacts.choose.item.SelectedItem;
import com.drarezo.mobile.sdk.R;
import com.drarezo.widget.adapter.MergeAdapter;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class SelectedBottomDialogFragmentNew extends BottomSheetDialogFragment {
    private static final String TAG = "SelectedBottomDialog";

    /**
     * Cells per grid row; title rows take all of them.
     */
    private static final int spanCount = 5;

    private IChooseActivity env;
    private MergeAdapter mergeAdapter;
    RecyclerView selectedList;
    Button okBtn;
    View scaleBtn;
    View clearBtn;
    TextView totalCountTV;
    /**
     * Taken from the host at creation, or when a rebuilt sheet's view is created, and read once
     * to build the sections.
     */
    private List<SelectedItem> selectedItemSet;
    /**
     * A TreeMap keeps the sections ordered by ascending group type.
     */
    private TreeMap<Integer, List<SelectedItem>> groupSelectedList;
    private SelectedGroupAdapterNew[] selectedGroupAdapterArray;

    /**
     * Stores the host and its selected list directly on the instance.
     */
    public static SelectedBottomDialogFragmentNew newInstance(IChooseActivity env) {

        SelectedBottomDialogFragmentNew fragment = new SelectedBottomDialogFragmentNew();
        fragment.env = env;
        fragment.selectedItemSet = env.getSelectedItemSet();

        return fragment;
    }

    public SelectedBottomDialogFragmentNew() {

    }

    @Override public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.p_contacts_dialog_selected_bottom_sheet_new, container, false);
        selectedList = view.findViewById(R.id.selected_list);
        okBtn = view.findViewById(R.id.ok_btn);
        scaleBtn = view.findViewById(R.id.scale_button);
        clearBtn = view.findViewById(R.id.clear_btn);
        totalCountTV = view.findViewById(R.id.totalCount);

        return view;
    }

    @Override public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Rebuilt after a rotation or a process restore: the host that showed the sheet keeps the
        // selection in its view model.
        if (env == null) {
            env = (IChooseActivity) requireActivity();
            selectedItemSet = env.getSelectedItemSet();
        }
        // Scale and OK both just close the sheet, since each change has already been pushed to the
        // host as it happened.
        scaleBtn.setOnClickListener(view1 -> {
            dismiss();
        });
        okBtn.setOnClickListener(view12 -> {
            dismiss();
        });

        GridLayoutManager gridLayoutManager = new GridLayoutManager(getContext(), spanCount);
        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            // Positions whose inner adapter reports view type 0 span the full row; all others take
            // one cell, giving five items per row.
            @Override public int getSpanSize(int position) {
                if (mergeAdapter.getAdapterItemViewType(position) == 0) {
                    return spanCount;
                } else {
                    return 1;
                }
            }
        });
        selectedList.setLayoutManager(gridLayoutManager);
        selectedList.setHasFixedSize(true);

        // Each section is emptied, then the host, then the counters; nothing happens before the
        // sections have been built.
        clearBtn.setOnClickListener((view13) -> {
            if(selectedGroupAdapterArray != null){
                for (SelectedGroupAdapterNew selectedGroupAdapter : selectedGroupAdapterArray) {
                    selectedGroupAdapter.clear();
                }
                env.clearSelected();
                updateBottomBar();
            }
        });
        // Runs after the grid manager is set, because it attaches the adapter to selectedList.
        classifySelectedItem();
    }

    /**
     * The count comes from the host, not the sections; OK is disabled when it is zero.
     */
    private void updateBottomBar() {
        okBtn.setEnabled(env.getSelectedCount() > 0);
        totalCountTV.setText(getString(R.string.p_contacts_selected_total_count_format, env.getSelectedCount()));
    }

    @Override public void onStart() {
        super.onStart();
        // Posted so the sheet has been measured; setting the peek height to its full height opens
        // it fully expanded, and the cleared background lets the layout's own shape show.
        final View view = getDialog().findViewById(R.id.design_bottom_sheet);
        view.post(()->{
            BottomSheetBehavior behavior = (BottomSheetBehavior) ((CoordinatorLayout.LayoutParams)view.getLayoutParams()).getBehavior();
            behavior.setPeekHeight(view.getMeasuredHeight());
            view.setBackgroundColor(Color.TRANSPARENT);
        });
    }

    /**
     * Items are grouped by getGroupType and each is inserted at index 0, so every section reverses
     * the host order: a, b, c of one type becomes c, b, a.
     */
    private void classifySelectedItem() {
        groupSelectedList = new TreeMap<>();
        for (SelectedItem item : selectedItemSet) {
            List<SelectedItem> groupList = groupSelectedList.get(item.getGroupType());
            if (groupList == null) {
                groupList = new ArrayList<>();
                groupSelectedList.put(item.getGroupType(), groupList);
            }
            groupList.add(0, item);
        }

        // One adapter per non-empty group, in ascending key order.
        selectedGroupAdapterArray = new SelectedGroupAdapterNew[groupSelectedList.size()];
        int i = 0;
        for (Map.Entry<Integer, List<SelectedItem>> entry : groupSelectedList.entrySet()) {
            selectedGroupAdapterArray[i] = new SelectedGroupAdapterNew(entry.getKey(), entry.getValue(), env);
            selectedGroupAdapterArray[i].setOnItemClickListener(new SelectedGroupAdapterNew.OnItemClickListener() {
                @Override public void onTitleClick(SelectedGroupAdapterNew adapter, int position, boolean isCollapse) {
                    adapter.setCollapse(isCollapse);
                }

                @Override public void onItemClick(SelectedGroupAdapterNew adapter, SelectedGroupAdapterNew.ItemHolder holder, SelectedItem pageItem) {

                }

                // The host is updated first, then the section drops the item, then the counters
                // are refreshed from the host.
                @Override public void onItemRemove(SelectedGroupAdapterNew adapter, SelectedGroupAdapterNew.ItemHolder holder, SelectedItem pageItem) {
                    SelectedBottomDialogFragmentNew.this.env.removeSelected(pageItem, true);
                    adapter.removeItem(pageItem);
                    updateBottomBar();
                }
            });
            i++;
        }

        mergeAdapter = new MergeAdapter(selectedGroupAdapterArray);
        mergeAdapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override public void onItemRangeRemoved(int positionStart, int itemCount) {
            }
        });
        selectedList.setAdapter(mergeAdapter);
        updateBottomBar();
    }

    /**
     * showNow commits synchronously, so the sheet's views exist once this returns.
     */
    public void show(FragmentManager fragmentManager) {
        showNow(fragmentManager, TAG);
    }
}
