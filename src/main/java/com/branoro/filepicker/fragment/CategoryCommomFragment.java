/*
 * Shows one media category's files as a list. onCreate reads the category from the arguments and
 * fixes the sort to time, and onCreateView builds the RecyclerView and adapter and then calls
 * getData. getData queries the media store off the main thread through PickerUtil.query and fills
 * the adapter when the query finishes. Rows whose recorded size is zero, whose file is missing, or
 * whose file is empty are dropped before display. A long press opens a two-item dialog that either
 * opens the file or shows its path, size and modification time.
 */
package com.branoro.filepicker.fragment;

import android.content.Context;
import android.content.DialogInterface;
import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.branoro.filepicker.R;
import com.branoro.filepicker.activity.FilePickerBaseActivity;
import com.branoro.filepicker.adapter.CommonAdapter;
import com.branoro.filepicker.adapter.DividerLine;
import com.branoro.filepicker.model.FileInfo;
import com.branoro.filepicker.type.CategoryType;
import com.branoro.filepicker.type.SortType;
import com.branoro.filepicker.utils.OpenFilesUtil;
import com.branoro.filepicker.utils.PickerUtil;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

public class CategoryCommomFragment extends Fragment {

    /**
     * Bundle key for the single-select flag; create writes it and onCreateView reads it back,
     * defaulting to false.
     */
    private static String SingleSelect = "Single";
    private Context context;
    /**
     * Starts as DOCUMENT, but onCreate overwrites it with the argument value whenever arguments
     * exist, so a bundle without the CategoryType key leaves it null.
     */
    private CategoryType categoryType = CategoryType.DOCUMENT;
    private RecyclerView category_commom_view;
    private TextView category_commom_loading;
    /**
     * Set to TIME in onCreate and changed nowhere else in this class, so the media query always
     * uses time order.
     */
    private SortType sortType;
    private CommonAdapter commonAdapter;

    /**
     * Factory that stores the category and single-select flag as fragment arguments, so onCreate
     * and onCreateView can read them back.
     */
    public static CategoryCommomFragment create(CategoryType categoryType, boolean singleSelect) {
        CategoryCommomFragment categoryCommomFragment = new CategoryCommomFragment();
        Bundle args = new Bundle();
        args.putSerializable("CategoryType", categoryType);
        args.putBoolean(SingleSelect, singleSelect);
        categoryCommomFragment.setArguments(args);
        return categoryCommomFragment;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle arguments = getArguments();
        if (arguments != null) {
            categoryType = (CategoryType) arguments.getSerializable("CategoryType");
        }

        sortType = SortType.TIME;
        // Cached because getData's background thread, both dialogs and the adapter all read this
        // field rather than calling getContext again.
        context = getContext();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        // When the page becomes visible, only the row the adapter marks as selected is redrawn (-1
        // means none), so that row's look is refreshed without rebuilding the whole list.
        if (isVisibleToUser) {
            if (commonAdapter != null && commonAdapter.selectPosition != -1) {
                commonAdapter.notifyItemChanged(commonAdapter.selectPosition);
            }
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_category_commom, null);
        category_commom_view = root.findViewById(R.id.category_commom_view);
        category_commom_loading = root.findViewById(R.id.category_commom_loading);

        // getArguments is dereferenced directly here, which relies on the fragment having been
        // built through create.
        commonAdapter = new CommonAdapter(context, getArguments().getBoolean(SingleSelect, false));
        // Predictive item animations are turned off for this list.
        LinearLayoutManager layoutManager = new LinearLayoutManager(context) {
            @Override
            public boolean supportsPredictiveItemAnimations() {
                return false;
            }
        };
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        category_commom_view.setLayoutManager(layoutManager);
        commonAdapter.setActivity((FilePickerBaseActivity) getActivity());
        commonAdapter.setOnItemLongClickListener(new CommonAdapter.OnItemLongClickListener() {
            @Override
            public void onLongClick(int position, FileInfo model) {
                AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                builder.setTitle(null);
                // Dialog index 0 opens the file and index 1 shows its details, and any other index
                // does nothing. The labels come from the file_picker_long array, so that array's
                // order must match these cases.
                builder.setItems(context.getResources().getStringArray(R.array.file_picker_long), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        switch (which) {
                            case 0:
                                onClickOpenItem(model);
                                break;
                            case 1:
                                onClickDetailItem(model);
                                break;
                        }
                    }
                });
                builder.setNegativeButton(null, null);
                builder.setPositiveButton(null, null);
                builder.show();
            }
        });
        category_commom_view.setAdapter(commonAdapter);

        //add ItemDecoration
        RecyclerView.ItemDecoration itemDecoration = new DividerLine(1);
        ((DividerLine) itemDecoration).setSize(1);
        ((DividerLine) itemDecoration).setColor(ContextCompat.getColor(getContext(), R.color.file_picker_tab_line));
        category_commom_view.addItemDecoration(itemDecoration);

        // The asynchronous load starts only after the adapter and both views exist, because
        // onPostExecute writes into them.
        getData();

        return root;
    }

    private void onClickOpenItem(FileInfo model) {

        // model.getData holds the path read from the DATA column in getData.
        File file = new File(model.getData());

        OpenFilesUtil.open(context, file);//打开文件
    }

    private void onClickDetailItem(FileInfo model) {
        File file = new File(model.getData());
        String fileDetailText = context.getString(R.string.file_picker_file_detail);

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(R.string.file_picker_file_info);
        // The format string's placeholders are filled in order with the path, the human-readable
        // size and a yyyy-MM-dd HH:mm time. Size and time are read from the file at this moment,
        // not from the values cached in FileInfo.
        builder.setMessage(String.format(fileDetailText, file.getPath(), PickerUtil.formatFileSize(file.length()),
                formatDateToYMDHM(file.lastModified())));
        builder.setPositiveButton(R.string.file_picker_iknow, null);
        builder.show();
    }

    //时间戳转化
    public String formatDateToYMDHM(long lastModified) {
        SimpleDateFormat mFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        return mFormat.format(lastModified);
    }

    private void getData() {
        AsyncTask<Object, Object, List<FileInfo>> task = new AsyncTask<Object, Object, List<FileInfo>>() {
            @Override
            protected void onPreExecute() {
                super.onPreExecute();
            }

            @Override
            protected List<FileInfo> doInBackground(Object... objects) {
                List<FileInfo> fileInfos = new ArrayList<>();
                // If PickerUtil.query returns null, the empty list is returned and onPostExecute
                // shows the no-data text.
                Cursor cursor = PickerUtil.query(context, categoryType, sortType);
                if (cursor != null) {
                    try {
                        if (cursor.moveToFirst()) {
                            long start = System.currentTimeMillis();
                            do {
                                FileInfo fileInfo = new FileInfo();
                                // Column indexes are looked up by name again for every row.
                                String path = cursor.getString(cursor.getColumnIndex(MediaStore.MediaColumns.DATA));
                                fileInfo.setId(cursor.getInt(cursor.getColumnIndex(MediaStore.MediaColumns._ID)));
                                fileInfo.setData(path);
                                fileInfo.setSize(cursor.getLong(cursor.getColumnIndex(MediaStore.MediaColumns.SIZE)));
                                fileInfo.setModified(cursor.getLong(cursor.getColumnIndex(MediaStore.MediaColumns.DATE_MODIFIED)));
                                File file = new File(path);

                                //文件长度大于0且文件存在并且文件大小大于0
                                if ((fileInfo.getSize() > 0 && file.exists() && file.length() > 0)) {
                                    fileInfos.add(fileInfo);
                                }

                                // Every row is logged, including the ones filtered out above.
                                Log.d("Picker", fileInfo.toString());
                            } while (cursor.moveToNext());
                            Log.d("CategoryCommomFragment", "doInBackground cost:" + (System.currentTimeMillis() - start) + "ms");
                        }
                    } finally {
                        if (cursor != null) {
                            cursor.close();
                        }
                    }
                }

                return fileInfos;
            }

            @Override
            protected void onPostExecute(List<FileInfo> fileModels) {
                super.onPostExecute(fileModels);

                // An empty result, from either no rows or every row filtered out, hides the list
                // and reuses the loading text view to show the no-data message.
                if (fileModels != null && !fileModels.isEmpty()) {
                    commonAdapter.setList(fileModels);
                    commonAdapter.notifyDataSetChanged();
                    category_commom_view.setVisibility(View.VISIBLE);
                    category_commom_loading.setVisibility(View.GONE);
                } else {
                    category_commom_view.setVisibility(View.GONE);
                    category_commom_loading.setVisibility(View.VISIBLE);
                    category_commom_loading.setText(R.string.file_picker_no_data);
                }
            }
        };
        task.execute();
    }
}
