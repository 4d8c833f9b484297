/*
 * Lists the modules returned by ModuleDao.queryForEffective in a RecyclerView with sticky headers,
 * and swaps to an empty layout when there are none. handleData runs the query on an IO thread and
 * delivers the result on the main thread, bound to the fragment's lifecycle. Failure, delete,
 * refresh and interruption events all reload the list through handleData, while progress events go
 * straight to the adapter. Clicks on a row open, update or install the module. Installing off
 * Wi-Fi goes through DownloadTipDialog, which asks the user to confirm first.
 */
package com.drarezo.app.fragment;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.drarezo.app.activity.ModuleDetailActivity;
import com.drarezo.app.adapter.AppListAdapter;
import com.drarezo.log.MLog;
import com.drarezo.mobile.sdk.R;
import com.drarezo.util.NetworkUtils;
import com.drarezo.util.SizeUtils;
import com.drarezo.util.ToastUtils;
import com.drarezo.widget.sticky.layoutmanager.StickyHeadersLinearLayoutManager;
import com.branoro.bean.ModuleUIHelper;
import com.branoro.commonui.type.From;
import com.branoro.commonui.type.UserAgentType;
import com.branoro.commonui.util.WebHelper;
import com.branoro.fragment.McBaseFragment;
import com.branoro.fragment.McDialogFragment;
import com.branoro.map.sdk.bean.ModuleBean;
import com.branoro.map.sdk.database.dao.ModuleDao;
import com.branoro.map.sdk.event.DownloadInterruption;
import com.branoro.map.sdk.event.MdEvent;
import com.branoro.map.sdk.event.RefreshModuleFailEvent;
import com.branoro.map.sdk.event.RefreshModuleProgressEvent;
import com.branoro.map.sdk.model.ModuleInfo;

import io.reactivex.Observable;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class AppStoreFragment extends McBaseFragment implements AppListAdapter.OnItemClickListener {
    /**
     * Any type other than TYPE_CATEGORY gets an extra 5dp of top padding on the list.
     */
    public static final int TYPE_CATEGORY = 1;
    public static final String TYPE_ARG = "type";

    /**
     * The type is kept in the arguments Bundle and read back in onViewCreated.
     */
    public static AppStoreFragment newInstance(int type) {
        AppStoreFragment fragment = new AppStoreFragment();
        Bundle arg = new Bundle();
        arg.putInt(TYPE_ARG, type);
        fragment.setArguments(arg);
        return fragment;
    }

    SwipeRefreshLayout mRefreshLayout;
    RecyclerView mRecyclerView;
    View emptyLayout;
    /**
     * moduleDao, moduleBean and mAdapter are set in onViewCreated and used by every later load and
     * click.
     */
    private ModuleDao moduleDao;
    private ModuleBean moduleBean;
    private AppListAdapter mAdapter;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_app_store, container, false);
        mRefreshLayout = root.findViewById(R.id.pull_refresh_layout);
        mRecyclerView = root.findViewById(R.id.recyclerView);
        emptyLayout = root.findViewById(R.id.empty_layout);
        return root;
    }


    @Override
    public void onViewCreated(@NonNull View rootView, @Nullable Bundle savedInstanceState) {
        int type = getArguments().getInt(TYPE_ARG);
        moduleDao = ModuleDao.getInstance(rootView.getContext());
        moduleBean = ModuleBean.getInstance(rootView.getContext());
        mAdapter = new AppListAdapter();
        mAdapter.setOnItemClickListener(this);
        if (type != TYPE_CATEGORY) {
            mRecyclerView.setPadding(0, SizeUtils.dp2px(rootView.getContext(), 5), 0, 0);
        }
        RecyclerView.LayoutManager layoutManager = new StickyHeadersLinearLayoutManager<>(rootView.getContext());
        mRecyclerView.setLayoutManager(layoutManager);
        RecyclerView.ItemAnimator itemAnimator = mRecyclerView.getItemAnimator();
        // Turning off change animations lets item updates, such as the frequent progress updates,
        // redraw in place without a cross-fade.
        if (itemAnimator instanceof SimpleItemAnimator){
            SimpleItemAnimator animator = (SimpleItemAnimator) itemAnimator;

            animator.setSupportsChangeAnimations(false);
        }
        mRecyclerView.setAdapter(mAdapter);
        // Pull-to-refresh only asks ModuleBean to fetch again. The spinner is stopped only in
        // refreshView, after one of the event handlers below reloads the list.
        mRefreshLayout.setOnRefreshListener(() -> moduleBean.getWidgetsWithCardInfo());
        handleData();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(RefreshModuleFailEvent event) {
        handleData();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(RefreshModuleProgressEvent event) {
        // Progress is passed to the adapter without a database reload.
        mAdapter.notifyItemProgress(event);
    }

    void handleData() {
        handleData(false);
    }

    @SuppressLint("CheckResult")
    void handleData(boolean fix) {
        Observable
                .create((ObservableOnSubscribe<List<ModuleInfo>>) emitter -> {
                    if (fix) {
                        moduleBean.fixState();
                    }
                    List<ModuleInfo> infos = moduleDao.queryForEffective();
                    emitter.onNext(infos);
                    emitter.onComplete();
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(bindToLifecycle())
                .subscribe(this::refreshView, MLog::e);
    }

    private void refreshView(List<ModuleInfo> infos) {
        // refreshView does nothing if onCreateView never ran and the views were never set.
        if (mRefreshLayout != null) {
            mRefreshLayout.setRefreshing(false);
            // A null result and an empty list both show the empty layout and hide the list.
            if (infos == null || infos.isEmpty()) {
                emptyLayout.setVisibility(View.VISIBLE);
                mRecyclerView.setVisibility(View.GONE);
            } else {
                emptyLayout.setVisibility(View.GONE);
                mRecyclerView.setVisibility(View.VISIBLE);
                mAdapter.setModules(infos);
            }
        }
    }

    @Override
    public void onItemClick(View view, ModuleInfo info) {
        // The clicked view id picks the action: the button opens the module, the app name opens
        // the H5 guide page when there is one and the detail screen when there is not, and any
        // other view opens the detail screen.
        int id = view.getId();
        if (id == R.id.button) {
            openModule(info);
        } else if (id == R.id.app_name) {
            if (!TextUtils.isEmpty(info.getH5GuideUrl())) {
                WebHelper.intent(mActivity)
                        .from(From.WEB)
                        .url(info.getH5GuideUrl())
                        .userAgent(UserAgentType.AppStore)
                        .start();
            } else {
                ModuleDetailActivity.start(getContext(), info);
            }
        } else {
            ModuleDetailActivity.start(getContext(), info);
        }
    }

    private void openModule(ModuleInfo info) {
        // A busy module only shows an "installing" toast, so a second install or update cannot
        // start.
        if (info.isBusy()) {
            ToastUtils.showShort(requireContext(), R.string.app_installing);
            return;
        }
        if (info.isFavorite()) {
            // A favourite in state 3 is opened through ModuleUIHelper; a favourite in any other
            // state starts an update instead.
            if (info.getState() == 3) {
                ModuleUIHelper.handleModuleClick(requireActivity(), info);
            } else {
                moduleBean.update(info);
            }
        } else {
            // A module that is not a favourite goes down the install path.
            showUpdateTipsDialog(info);
        }
    }

    private void showUpdateTipsDialog(ModuleInfo info) {
        // On Wi-Fi the module is added as a favourite at once; otherwise the dialog asks for
        // confirmation first.
        if (NetworkUtils.isWifiConnected(requireContext())) {
            moduleBean.addFavorite(info);
        } else {
            DownloadTipDialog dialog = DownloadTipDialog.newInstance(info);
            dialog.show(getParentFragmentManager());
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(DownloadInterruption event) {
        // Passes fix=true, so module states are corrected before the list is reloaded.
        handleData(true);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(MdEvent.ModuleDeleteEvent event) {
        handleData();
    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(MdEvent.RefreshModuleEvent event) {
        handleData();
    }

    public static class DownloadTipDialog extends McDialogFragment {
        private static final String EXTRA_MODULE = "module";

        /**
         * The module is passed as a Parcelable in the arguments, so the dialog can read it again
         * when it is recreated.
         */
        public static DownloadTipDialog newInstance(ModuleInfo info) {
            DownloadTipDialog tipDialog = new DownloadTipDialog();
            Bundle bundle = new Bundle();
            bundle.putParcelable(EXTRA_MODULE, info);
            tipDialog.setArguments(bundle);
            return tipDialog;
        }

        @Override
        public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
            ModuleInfo info = requireArguments().getParcelable(EXTRA_MODULE);
            return new AlertDialog.Builder(requireContext())
                    .setMessage(R.string.no_wifi_download_tips)
                    .setNegativeButton(R.string.cancel, null)
                    .setPositiveButton(R.string.download, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Confirming does the same as the Wi-Fi path, adding the module as a
                            // favourite; the cancel button only closes the dialog.
                            ModuleBean.getInstance(requireContext()).addFavorite(info);
                        }
                    }).create();
        }
    }
}
