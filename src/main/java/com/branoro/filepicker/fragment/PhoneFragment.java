/*
 * Browses storage directories as a list, with a horizontal breadcrumb bar above it. onCreate
 * fetches the external storage roots, and the file list starts at the first root. Tapping a folder
 * lists its contents and appends it to the breadcrumb adapter, tapping a breadcrumb lists that
 * level, and goBack steps up one level. Every listing goes through getFiles, which also records
 * curPath, so both updateFileList methods can re-list the current directory with a new sort order
 * or hidden-file setting.
 */
package com.branoro.filepicker.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.branoro.filepicker.R;
import com.branoro.filepicker.activity.FilePickerBaseActivity;
import com.branoro.filepicker.adapter.DividerLine;
import com.branoro.filepicker.adapter.PhoneAdapter;
import com.branoro.filepicker.adapter.PhoneDirAdapter;
import com.branoro.filepicker.type.SortType;
import com.branoro.filepicker.utils.PickerUtil;
import com.branoro.filepicker.utils.SDCardScanner;

import java.io.File;
import java.util.List;

public class PhoneFragment extends Fragment {

    private static String SingleSelect = "Single";
    /**
     * Storage root paths; only the first entry is used, as both the starting directory and the
     * home directory.
     */
    private List<String> roots;
    private RecyclerView phone_recycler_view;
    private RecyclerView dir_recycler_view;
    /**
     * Last directory passed to getFiles. It stays empty until the first listing, and until then
     * updateFileList only stores the new setting.
     */
    private String curPath;
    private PhoneDirAdapter phoneDirAdapter;
    private boolean isShowHidden = false;
    private SortType sortType = SortType.NAME;
    private PhoneAdapter phoneAdapter;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        roots = SDCardScanner.getExtSDCardPaths();
    }

    public static PhoneFragment newInstance(boolean singleSelect) {
        Bundle args = new Bundle();
        args.putBoolean(SingleSelect, singleSelect);
        PhoneFragment phone = new PhoneFragment();
        phone.setArguments(args);
        return phone;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_phone, null);
        phone_recycler_view = root.findViewById(R.id.phone_recycler_view);
        dir_recycler_view = root.findViewById(R.id.dir_recycler_view);
        initPhoneRecyclerView();
        initDirRecyclerView();
        return root;
    }

    private void initPhoneRecyclerView() {
        FilePickerBaseActivity act = (FilePickerBaseActivity) getActivity();

        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(act) {
            @Override
            public boolean supportsPredictiveItemAnimations() {
                return false;
            }
        };
        ((LinearLayoutManager) layoutManager).setOrientation(RecyclerView.VERTICAL);
        phone_recycler_view.setLayoutManager(layoutManager);

        // With no roots, the list keeps its layout manager but gets no adapter, click handler or
        // divider, and phoneAdapter stays null.
        if (null == roots || roots.isEmpty()) {
            return;
        }

        for (String root : roots) {
            Log.d("FilePicker", root);
        }

        // The first listing starts at the first root and uses the default NAME order.
        phoneAdapter = new PhoneAdapter(act, getFiles(roots.get(0), sortType), getArguments().getBoolean(SingleSelect, false));
        phoneAdapter.setActivity(act);
        phone_recycler_view.setAdapter(phoneAdapter);
        phoneAdapter.setOnItemClickListener(new PhoneAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(java.io.File file, int position) {
                // Taps on plain files are ignored here; only directories change the listing and
                // extend the breadcrumb trail. phoneDirAdapter is created in initDirRecyclerView,
                // which runs after this method but before any tap can arrive.
                if (file.isDirectory()) {
                    phoneAdapter.setFiles(getFiles(file.getPath(), sortType));
                    phoneDirAdapter.addDirPath(file.getPath());
                    phoneAdapter.notifyDataSetChanged();
                }
            }
        });

        //add ItemDecoration
        RecyclerView.ItemDecoration itemDecoration = new DividerLine(1);
        ((DividerLine) itemDecoration).setSize(1);
        ((DividerLine) itemDecoration).setColor(ContextCompat.getColor(getContext(), R.color.file_picker_tab_line));
        phone_recycler_view.addItemDecoration(itemDecoration);
    }

    private void initDirRecyclerView() {
        FilePickerBaseActivity act = (FilePickerBaseActivity) getActivity();

        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(act) {
            @Override
            public boolean supportsPredictiveItemAnimations() {
                return false;
            }
        };

        ((LinearLayoutManager) layoutManager).setOrientation(RecyclerView.HORIZONTAL);
        phoneDirAdapter = new PhoneDirAdapter(act.getBaseContext());
        dir_recycler_view.setLayoutManager(layoutManager);
        dir_recycler_view.setAdapter(phoneDirAdapter);
        phoneDirAdapter.setOnItemClickListener(new PhoneDirAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(List<String> dirPaths, int first, int end) {
                phoneDirAdapter.notifyItemRangeChanged(first, end);

                // A trail with a single entry lists the first storage root. Otherwise the last
                // path in the trail is listed; for example, a trail of three entries lists
                // dirPaths.get(2).
                if (dirPaths.size() == 1) {
                    phoneAdapter.setFiles(getFiles(roots.get(0), sortType));//回到根目录
                } else {
                    phoneAdapter.setFiles(getFiles(dirPaths.get(dirPaths.size() - 1), sortType));//进入最后一个路径
                }

                phoneAdapter.notifyDataSetChanged();
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * 返回到上级目录
     */
    public boolean goBack() {
        List<String> paths = phoneDirAdapter.getPaths();
        if (null == paths || paths.size() <= 1) {
            return false;
        }

        phoneDirAdapter.removeLast();

        paths = phoneDirAdapter.getPaths();
        final int first = paths.size();
        phoneDirAdapter.notifyItemRemoved(first);//移除数据并添加动画

        String path;
        if (first >= 2) {
            path = paths.get(first - 1);
        } else {
            path = roots.get(0);//回到根目录
        }
        phoneAdapter.setFiles(getFiles(path, sortType));
        phoneAdapter.notifyDataSetChanged();
        return true;
    }

    /**
     * 更新文件列表
     *
     * @param sortType 排序方式
     */
    public void updateFileList(SortType sortType) {
        // The order is kept for later listings, and curPath is re-listed at once if a directory
        // has already been shown.
        this.sortType = sortType;

        if (!TextUtils.isEmpty(curPath)) {
            phoneAdapter.setFiles(getFiles(curPath, sortType));
            phoneAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 更新文件列表
     *
     * @param isShowHidden 是否显示隐藏文件夹
     */
    public void updateFileList(boolean isShowHidden) {
        // getFiles reads this flag, so it has to be set before the reload below.
        this.isShowHidden = isShowHidden;
        if (!TextUtils.isEmpty(curPath)) {
            phoneAdapter.setFiles(getFiles(curPath, sortType));
            phoneAdapter.notifyDataSetChanged();
        }
    }

    private List<java.io.File> getFiles(String curPath, SortType sortType) {
        // Recording the path here is how the current directory is tracked. The sortType argument,
        // not the field, picks the order: TIME gives date order, SIZE gives length order, and any
        // other value, including NAME, falls back to name order.
        this.curPath = curPath;
        List<java.io.File> files;
        switch (sortType) {
            case TIME:
                files = PickerUtil.orderByDate(curPath, isShowHidden);
                break;
            case SIZE:
                files = PickerUtil.orderByLength(curPath, isShowHidden);
                break;
            default:
                files = PickerUtil.orderByName(curPath, isShowHidden);
        }

        return files;
    }

    public boolean isShowHidden() {
        return isShowHidden;
    }
}
