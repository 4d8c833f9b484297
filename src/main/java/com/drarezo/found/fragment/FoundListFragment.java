/*
 * Shows the found menu as a vertical list, with a scan button in the title bar. update sorts the
 * menu by group and sequence and keeps it in data. The adapter receives data only when the
 * fragment becomes visible to the user, which also toggles the empty view. A
 * RefreshFoundCountEvent can replace the rows shown without changing data, so the next visibility
 * change shows data again.
 */
package com.drarezo.found.fragment;

import android.Manifest;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.drarezo.aop.IShowTipsAop;
import com.drarezo.found.adapter.FoundAdapter;
import com.drarezo.found.event.RefreshFoundCountEvent;
import com.drarezo.mobile.sdk.R;
import com.drarezo.util.ResUtils;
import com.branoro.bean.UserAppAccess;
import com.branoro.brcode.activity.CaptureActivity;
import com.branoro.fragment.McBaseFragment;
import com.branoro.map.sdk.rest.result.FoundMenu;
import com.branoro.map.sdk.rest.result.FoundSetting;
import com.tbruyelle.rxpermissions2.RxPermissions;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * @描述 发现列表
 */
public class FoundListFragment extends McBaseFragment implements IShowTipsAop, UserAppAccess.Observer {
    TextView mc_common_title;
    TextView mc_common_title_left;
    ImageButton mc_common_title_right_ibtn;
    RecyclerView found_app_list;
    View empty_layout;
    private FoundAdapter foundAdapter;
    /**
     * Starts as the list the adapter is built with; update replaces this reference, so the adapter
     * keeps the old list until setData is called.
     */
    private List<FoundMenu> data = new ArrayList<>();
    boolean firstLoad = true;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        UserAppAccess.addObserver(getLifecycle(),this);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_found_list, container, false);
        mc_common_title = rootView.findViewById(R.id.mc_common_title);
        mc_common_title_left = rootView.findViewById(R.id.mc_common_title_left);
        mc_common_title_right_ibtn = rootView.findViewById(R.id.mc_common_title_right_ibtn);
        found_app_list = rootView.findViewById(R.id.found_app_list);
        empty_layout = rootView.findViewById(R.id.empty_layout);
        // init needs the views found above, so it runs only after every findViewById.
        init();
        return rootView;
    }

    private void init() {
        mc_common_title.setText(R.string.found);
        mc_common_title_left.setVisibility(View.GONE);
        LinearLayoutManager manager = new LinearLayoutManager(getActivity());
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        // The adapter is created only once the view exists and stays null before that, which is
        // why the visibility and resume handlers check it first.
        foundAdapter = new FoundAdapter(data);
        found_app_list.setLayoutManager(manager);
        found_app_list.setAdapter(foundAdapter);
        initScan();
    }

    private void initScan() {
        mc_common_title_right_ibtn.setImageResource(R.drawable.mc_ic_scanning);
        mc_common_title_right_ibtn.setVisibility(View.VISIBLE);
        mc_common_title_right_ibtn.setColorFilter(ResUtils.getAttrColor(getContext(), R.attr.actionbarIconColor), PorterDuff.Mode.SRC_IN);
        mc_common_title_right_ibtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RxPermissions rxPermissions = new RxPermissions(getActivity());
                // bindToLifecycle ties the permission result to this fragment's lifecycle. If the
                // camera permission is granted, the scanner screen opens; otherwise a short toast
                // reports the refusal.
                rxPermissions.request(Manifest.permission.CAMERA).compose(bindToLifecycle()).subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean aBoolean) throws Exception {
                        if (aBoolean) {
                            Intent intent = new Intent();
                            intent.setClass(mActivity, CaptureActivity.class);
                            startActivity(intent);
                        } else {
                            Toast.makeText(mActivity, R.string.permission_camera_failed, Toast.LENGTH_SHORT).show();
                        }
                    }
                });
            }
        });
    }

    @Override
    public void showTips(boolean show) {

    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            if (foundAdapter != null) {
                    firstLoad = false;
                    // Each time the fragment becomes visible, the adapter gets the current data,
                    // which is how rows from update reach the screen. The empty view shows only
                    // when the adapter reports zero rows.
                    foundAdapter.setData(data);
                    if(foundAdapter.getItemCount() == 0){
                        empty_layout.setVisibility(View.VISIBLE);
                    }else {
                        empty_layout.setVisibility(View.GONE);
                    }
                if (data != null && data.size() > 0) {
                    refreshCount(data);
                }
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (foundAdapter != null) {
            if (data != null && data.size() > 0) {
                refreshCount(data);
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(RefreshFoundCountEvent event) {
        List<FoundMenu> lists = event.getLists();
        // A null or empty event list is ignored, so the rows on screen are kept.
        if (lists == null || lists.size() <= 0) return;
        // Only the adapter's list changes; data keeps the list from update.
        foundAdapter.setData(lists);
        foundAdapter.notifyDataSetChanged();
    }
    public void update(FoundSetting foundSetting) {
        // With a null menu list, data is left as it was.
        if (foundSetting.getFindMenuList() != null) {//有数据
            //对列表进行排序
            Collections.sort(foundSetting.getFindMenuList(), new Comparator<FoundMenu>() {
                @Override
                public int compare(FoundMenu o1, FoundMenu o2) {
                    // Orders by group name first, then by ascending seq, so B/2, A/2, A/1 become
                    // A/1, A/2, B/2. This keeps each group's rows adjacent, which the adapter's
                    // header logic needs.
                    int diff = o1.getFindMenuGroup().compareTo(o2.getFindMenuGroup());
                    if (diff != 0) {
                        return diff;
                    } else {
                        return o1.getSeq() - o2.getSeq();
                    }
                }
            });
            // The setting's own list is sorted in place and kept, not copied.
            data = foundSetting.getFindMenuList();
        }
    }

    private void refreshCount(List<FoundMenu> lists) {

    }

    @Override
    public void refreshAccess() {
    }
}
