/*
 * The contact chooser. Callers start it through ChooseActivity.intent(ctx).actionType(..)...; the
 * action type picks the SelectHandler (forward, share, create group, add members, ...) that gives
 * the title, the first page and what confirming does. Pages (McChooseFragment) are stacked in the
 * content frame; the selection lives in the shared SelectedViewModel and is shown in the bottom
 * bar in multiple mode. A single pick goes to the handler's handleSingleSelect, the OK button to
 * its handleResult.
 */
package com.drarezo.contacts.choose;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.drarezo.base.BaseActivity;
import com.drarezo.contacts.adapter.SelectedAdapter;
import com.drarezo.contacts.choose.handler.SelectHandler;
import com.drarezo.contacts.choose.item.SelectedItem;
import com.drarezo.im.api.model.IMMessage;
import com.drarezo.mobile.sdk.R;
import com.drarezo.mobile.sdk.databinding.PContactsActivityChooseBinding;
import com.drarezo.mobile.sdk.databinding.PContactsLayoutBottomSelectedBinding;
import com.branoro.activity.McBaseActivity;
import com.branoro.model.ShareInfo;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.Locale;
import java.util.Set;

public class ChooseActivity extends McBaseActivity implements ChooseEnv {
    private PContactsActivityChooseBinding binding;
    private PContactsLayoutBottomSelectedBinding bottomBar;
    private SelectHandler selectHandler;
    private SelectedAdapter selectedAdapter;
    private Set<SelectedItem> finalSelectedItemSet = new LinkedHashSet<>();
    private boolean forceMultiple;

    public static IntentBuilder intent(Context context) {
        return new IntentBuilder(context);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = PContactsActivityChooseBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        forceMultiple = getIntent().getBooleanExtra("forceMulti", false);
        Bundle extras = getIntent().getExtras() == null ? new Bundle() : getIntent().getExtras();
        selectHandler = ChooseEnv.super.getSelectHandler();
        setTitle(selectHandler.title());
        selectHandler.getOriginalSelectedItems(extras);
        finalSelectedItemSet = new LinkedHashSet<>(getViewModel().getReadOnlySelectedItems());

        bottomBar = PContactsLayoutBottomSelectedBinding.inflate(getLayoutInflater(), binding.constraintLayout, true);
        selectedAdapter = new SelectedAdapter(this, getViewModel().getSelectedItems());
        selectedAdapter.showFileTransfer(supportFileTransfer());
        LinearLayoutManager lm = new LinearLayoutManager(this, RecyclerView.HORIZONTAL, true);
        lm.setStackFromEnd(true);
        bottomBar.selectedList.setLayoutManager(lm);
        bottomBar.selectedList.setAdapter(selectedAdapter);
        selectedAdapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                updateBottomBar();
            }

            @Override
            public void onItemRangeInserted(int positionStart, int itemCount) {
                updateBottomBar();
            }

            @Override
            public void onItemRangeRemoved(int positionStart, int itemCount) {
                updateBottomBar();
            }
        });
        String confirmText = getIntent().getStringExtra("confirmText");
        if (confirmText != null) {
            bottomBar.okBtn.setText(confirmText);
        }
        bottomBar.okBtn.setOnClickListener(v -> setResultForMulti());
        bottomBar.scaleButton.setOnClickListener(v -> showSelected());
        updateBottomBar();

        selectHandler.onCreate(savedInstanceState);
        if (savedInstanceState == null) {
            addFragment(selectHandler.getIndexFragment(extras));
        }
    }

    private void updateBottomBar() {
        bottomBar.multipleBottomBar.setVisibility(isMultiple() ? View.VISIBLE : View.GONE);
        bottomBar.selectedCount.setText(String.format(Locale.getDefault(), getString(R.string.p_contacts_choose_count), totalCount(), maxSelectedCount()));
        bottomBar.okBtn.setEnabled(isEnableConfirm());
    }

    private void forEachPage(PageAction action) {
        for (Fragment f : getSupportFragmentManager().getFragments()) {
            if (f instanceof McChooseFragment && f.isAdded()) {
                action.run((McChooseFragment) f);
            }
        }
    }

    private interface PageAction {
        void run(McChooseFragment fragment);
    }

    @Override
    public void onBackPressed() {
        FragmentManager fm = getSupportFragmentManager();
        if (fm.getBackStackEntryCount() > 0) {
            fm.popBackStackImmediate();
            selectHandler.onFragmentStackChange(SelectHandler.FRAGMENT_STACK_CHANGE_TYPE_REMOVE, fm.getBackStackEntryCount());
            return;
        }
        super.onBackPressed();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == SEARCH_SELECT_RESULT_CODE && resultCode == RESULT_OK) {
            // The search screen leaves its pick in the shared view model.
            if (!isMultiple()) {
                Iterator<SelectedItem> it = getSelectedItemSet().iterator();
                if (it.hasNext()) {
                    setResult(it.next());
                }
            } else {
                selectedAdapter.notifyDataSetChanged();
                forEachPage(McChooseFragment::notifyDataSetChanged);
            }
        }
    }

    // ------------------------------------------------------------------ ChooseEnv

    @Override
    public BaseActivity context() {
        return this;
    }

    @Override
    public String from() {
        return getIntent().getStringExtra("from");
    }

    @Override
    public boolean isMultiple() {
        return forceMultiple || !getIntent().getBooleanExtra("isSingle", false);
    }

    @Override
    public void forceMultiple() {
        forceMultiple = true;
        forEachPage(f -> f.setMultiMode(true));
        updateBottomBar();
    }

    @Override
    public boolean onlySelectUser() {
        return selectHandler != null && selectHandler.onlySelectUser();
    }

    @Override
    public boolean supportCustomTitle() {
        return getIntent().getBooleanExtra("supportCustomTitle", false);
    }

    @Override
    public SelectHandler getSelectHandler() {
        return selectHandler != null ? selectHandler : ChooseEnv.super.getSelectHandler();
    }

    @Override
    public void notifyItemChange(SelectedItem item) {
        forEachPage(f -> f.notifyItemChange(item));
    }

    @Override
    public void setResult(SelectedItem item) {
        selectHandler.handleSingleSelect(item, getIntent());
    }

    @Override
    public void setResultForMulti() {
        selectHandler.handleResult(getIntent().getExtras() == null ? new Bundle() : getIntent().getExtras());
    }

    @Override
    public boolean checkSelected(SelectedItem item) {
        return selectHandler.checkSelect(item) && (canRemoveOrigin() || !finalSelectedItemSet.contains(item));
    }

    @Override
    public void addSelected(SelectedItem item) {
        ChooseEnv.super.addSelected(item);
        selectedAdapter.addSelectedItem(item);
        forEachPage(McChooseFragment::notifyDataSetChanged);
    }

    @Override
    public void removeSelected(SelectedItem item) {
        ChooseEnv.super.removeSelected(item);
        selectedAdapter.removeSelectedItem(item);
        updateBottomBar();
        forEachPage(McChooseFragment::notifyDataSetChanged);
    }

    @Override
    public void clearSelected() {
        selectedAdapter.clear();
        forEachPage(McChooseFragment::notifyDataSetChanged);
    }

    @Override
    public void showSelected() {
        SelectedBottomDialogFragment.newInstance(this).show(getSupportFragmentManager());
    }

    @SuppressWarnings("unchecked")
    @Override
    public <T extends SelectedItem> Set<T> getOriginalSelectedItemSet() {
        return (Set<T>) finalSelectedItemSet;
    }

    @SuppressWarnings("unchecked")
    @Override
    public <T extends SelectedItem> Set<T> getSelectedItemSet() {
        return (Set<T>) selectedAdapter.getSelectedItemSet();
    }

    @Override
    public int getSelectedItemTotalCount(boolean userOnly) {
        return selectedAdapter.getSelectedItemTotalCount(userOnly);
    }

    @Override
    public boolean canChooseOwn() {
        return getIntent().getBooleanExtra("canChooseOwn", false);
    }

    @Override
    public boolean canRemoveOrigin() {
        return getViewModel().getCanRemove();
    }

    @Override
    public int minSelectedCount() {
        return getIntent().getIntExtra("minSelectedCount", 1);
    }

    @Override
    public int maxSelectedCount() {
        return selectHandler.maxSelectedCount();
    }

    @Override
    public int totalCount() {
        return selectedAdapter == null ? 0 : selectedAdapter.getSelectedItemTotalCount(selectHandler.useSelectedSetCount());
    }

    /** Pushes a page; the first page is the root and is not put on the back stack. */
    @Override
    public void addFragment(McChooseFragment fragment) {
        FragmentManager fm = getSupportFragmentManager();
        boolean first = fm.findFragmentById(binding.contentFrame.getId()) == null;
        androidx.fragment.app.FragmentTransaction t = fm.beginTransaction()
                .replace(binding.contentFrame.getId(), fragment);
        if (!first) {
            t.addToBackStack(null);
        }
        t.commit();
        fm.executePendingTransactions();
        selectHandler.onFragmentStackChange(SelectHandler.FRAGMENT_STACK_CHANGE_TYPE_ADD, fm.getBackStackEntryCount());
    }

    /**
     * Builds the chooser Intent. start() uses startActivityForResult when both an activity and a
     * request code were given.
     */
    public static class IntentBuilder {
        private final Intent intent;
        private Context context;
        private Activity activity;
        private int requestCode = -1;

        public IntentBuilder(Context context) {
            this.context = context;
            this.intent = new Intent(context, ChooseActivity.class);
        }

        public IntentBuilder activity(Activity activity) {
            this.activity = activity;
            return this;
        }

        public IntentBuilder requestCode(int requestCode) {
            this.requestCode = requestCode;
            return this;
        }

        public IntentBuilder actionType(int actionType) {
            intent.putExtra("actionType", actionType);
            return this;
        }

        public IntentBuilder supportCustomerTitle(boolean support) {
            intent.putExtra("supportCustomTitle", support);
            return this;
        }

        public IntentBuilder isSingle(boolean single) {
            intent.putExtra("isSingle", single);
            return this;
        }

        public IntentBuilder forceMulti(boolean force) {
            intent.putExtra("forceMulti", force);
            return this;
        }

        public IntentBuilder canChooseOwn(boolean can) {
            intent.putExtra("canChooseOwn", can);
            return this;
        }

        public IntentBuilder minSelectedCount(int count) {
            intent.putExtra("minSelectedCount", count);
            return this;
        }

        public IntentBuilder confirmText(String text) {
            intent.putExtra("confirmText", text);
            return this;
        }

        public IntentBuilder sid(String sid) {
            intent.putExtra("sid", sid);
            return this;
        }

        public IntentBuilder isSingleChat(boolean singleChat) {
            intent.putExtra("isSingleChat", singleChat);
            return this;
        }

        public IntentBuilder hasGroupAssistant(boolean has) {
            intent.putExtra("hasGroupAssistant", has);
            return this;
        }

        public IntentBuilder qrCodePath(String path) {
            intent.putExtra("qrCodePath", path);
            return this;
        }

        public IntentBuilder imageFile(String path) {
            intent.putExtra("imageFile", path);
            return this;
        }

        public IntentBuilder imageFile(File file) {
            return imageFile(file.getAbsolutePath());
        }

        public IntentBuilder messages(Collection<IMMessage> messages) {
            intent.putExtra("messages", messages instanceof Serializable ? (Serializable) messages : new ArrayList<>(messages));
            return this;
        }

        /** A share card, as the Weex share puts it too. */
        public IntentBuilder share(ShareInfo shareInfo) {
            intent.putExtra("share", shareInfo);
            return this;
        }

        public Intent get() {
            return intent;
        }

        public void start() {
            if (activity != null && requestCode >= 0) {
                activity.startActivityForResult(intent, requestCode);
                return;
            }
            if (!(context instanceof Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(intent);
        }
    }
}
