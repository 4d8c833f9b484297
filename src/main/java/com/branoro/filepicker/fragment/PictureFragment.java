/*
 * Shows every image on external storage as a four-column grid, newest first, for picking files.
 * When the view is created, the grid and its GalleryGridAdapter are set up. Then getData queries
 * MediaStore on an AsyncTask and either hands the rows to the adapter or shows a no-data message
 * when nothing comes back. A long press opens a two-item menu that opens the image through
 * OpenFilesUtil or shows a dialog with its path, size and modification time. The context cached in
 * onCreate is shared by the adapter, the dialogs and the background query.
 */
package com.branoro.filepicker.fragment;

import android.content.Context;
import android.content.DialogInterface;
import android.database.Cursor;
import android.graphics.Rect;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.branoro.filepicker.R;
import com.branoro.filepicker.activity.FilePickerBaseActivity;
import com.branoro.filepicker.adapter.GalleryGridAdapter;
import com.branoro.filepicker.model.FileInfo;
import com.branoro.filepicker.utils.OpenFilesUtil;
import com.branoro.filepicker.utils.PickerUtil;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

public class PictureFragment extends Fragment {
    /**
     * Grid of images; hidden whenever the no-data message is shown.
     */
    private RecyclerView picture_recycle_view;//图片列表
    /**
     * Status text beside the grid; getData hides it once images arrive and shows it with the
     * no-data message when the query yields nothing.
     */
    private TextView category_commom_loading;
    /**
     * Cached in onCreate, so it is only set once the fragment is attached; the adapter, both
     * dialogs and the background query all read it.
     */
    private Context context;
    /**
     * Created anew in each onCreateView and null before that, which setUserVisibleHint checks for.
     */
    private GalleryGridAdapter galleryGridAdapter;
    /**
     * 加载图片地址的projection
     */
    public static final String[] COLUMNS_GRID_MEDIA = new String[]{
            MediaStore.Files.FileColumns._ID,
            MediaStore.MediaColumns.DATA,
            MediaStore.MediaColumns.SIZE};
    /**
     * Projection pairing each image's bucket id and bucket display name with its id and file path.
     */
    public static final String[] COLUMNS_TYPE_MEDIA = new String[]{
            MediaStore.Images.Media.BUCKET_ID,
            MediaStore.Images.Media.BUCKET_DISPLAY_NAME,
            MediaStore.Images.Media._ID,
            MediaStore.Images.Media.DATA,
    };
    /**
     * Only the external volume's image table is queried, so other file types never appear in this
     * grid.
     */
    final static Uri URI_MEDIA = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
    /***
     * 排序地址为date_added
     */

    static final String ORDER_GRID_MEDIA = MediaStore.Files.FileColumns.DATE_ADDED + " DESC";

    /**
     * Arguments key for the single-select flag; newInstance writes it and onCreateView reads it
     * with false as the default.
     */
    private static String SingleSelect = "Single";

    /**
     * The flag goes into the arguments Bundle rather than a field, so the framework hands it back
     * when it recreates the fragment.
     */
    public static PictureFragment newInstance(boolean isSingleSelect) {
        Bundle bundle = new Bundle();
        bundle.putBoolean(SingleSelect, isSingleSelect);
        PictureFragment pictureFragment = new PictureFragment();
        pictureFragment.setArguments(bundle);
        return pictureFragment;
    }


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = getContext();
    }

    /**
     * When the fragment becomes visible again, re-binds the cell at the adapter's selectPosition
     * so it redraws from the adapter's current state. A value of -1 means no cell is redrawn, and
     * a null adapter means onCreateView has not run yet.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            if (galleryGridAdapter != null && galleryGridAdapter.selectPosition != -1) {
                galleryGridAdapter.notifyItemChanged(galleryGridAdapter.selectPosition);
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_picture, null);
        picture_recycle_view = view.findViewById(R.id.picture_recycle_view);
        category_commom_loading = view.findViewById(R.id.category_commom_loading);
        // getArguments() is non-null only when the fragment was given arguments, as newInstance
        // does.
        galleryGridAdapter = new GalleryGridAdapter(context,getArguments().getBoolean(SingleSelect, false));
        // The 4 here must match the GridLayoutManager span count on the next line, or the
        // decoration's column arithmetic places offsets on the wrong columns.
        picture_recycle_view.addItemDecoration(new GridSpacingItemDecoration(4, 5, true));
        GridLayoutManager gridManager = new GridLayoutManager(context, 4);
        picture_recycle_view.setLayoutManager(gridManager);
        picture_recycle_view.setAdapter(galleryGridAdapter);
        // A long press shows a list dialog whose entries come from the file_picker_long string
        // array. Index 0 opens the image, index 1 shows its details, and any other index does
        // nothing.
        galleryGridAdapter.setOnItemLongClickListener(new GalleryGridAdapter.OnItemLongClickListener() {
            @Override
            public void onItemLongClick(final int position, final FileInfo fileInfo) {
                AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                builder.setTitle(null);//标题
                //单选列表点击事件
                builder.setItems(context.getResources().getStringArray(R.array.file_picker_long), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        switch (which) {
                            case 0:
                                onClickOpenItem(fileInfo);
                                break;

                            case 1:
                                onClickDetailItem(fileInfo);
                                break;
                        }
                    }
                });
                // Null button texts leave the dialog with only its list entries.
                builder.setNegativeButton(null, null);
                builder.setPositiveButton(null, null);
                //创建一个单选对话框
                builder.show();
            }
        });
        // The host activity must be a FilePickerBaseActivity, or this cast throws
        // ClassCastException.
        galleryGridAdapter.setActivity((FilePickerBaseActivity) getActivity());
        // Null selection and arguments load every image, and the query runs again each time the
        // view is recreated.
        getData(null, null);
        return view;
    }

    private void onClickOpenItem(FileInfo fileInfo) {
        OpenFilesUtil.open(context, new File(fileInfo.getData()));
    }


    /**
     * Size and modification time come from the file on disk, not the MediaStore row; the
     * file_picker_file_detail format is filled with path, formatted size and time, in that order.
     */
    private void onClickDetailItem(FileInfo fileInfo) {
        File item = new File(fileInfo.getData());
        String infoFormat = context.getString(R.string.file_picker_file_detail);
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(R.string.file_picker_file_info);
        builder.setMessage(String.format(infoFormat, item.getPath(), PickerUtil.formatFileSize(item.length()), formatDateToYMDHM(item.lastModified())));
        builder.setPositiveButton(R.string.file_picker_iknow, null);
        builder.show();
    }

    /**
     * Formats a millisecond timestamp as year-month-day hour:minute in 24-hour form, in the
     * default time zone, building a new formatter on each call.
     */
    public String formatDateToYMDHM(long timestamp) {
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        return dateFormat.format(timestamp);
    }


    /**
     * Gives each grid cell offsets so that gaps between columns and between rows are all the same
     * width. With includeEdge the outer edges also get the full spacing; without it only the inner
     * gaps do.
     */
    private class GridSpacingItemDecoration extends RecyclerView.ItemDecoration {

        private int spanCount;
        private int spacing;
        private boolean includeEdge;

        public GridSpacingItemDecoration(int spanCount, int spacing, boolean includeEdge) {
            this.spanCount = spanCount;
            this.spacing = spacing;
            this.includeEdge = includeEdge;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {

            int position = parent.getChildAdapterPosition(view);
            // The column comes from position modulo spanCount, which assumes every item fills
            // exactly one span.
            int column = position % spanCount;
            if (includeEdge) {
                // Integer division splits the spacing between neighbours. With spanCount 4 and
                // spacing 5, columns 0 to 3 get left 5,4,3,2 and right 1,2,3,5, so each inner gap
                // is 1+4, 2+3 or 3+2 = 5 and both outer edges are 5.
                outRect.left = spacing - column * spacing / spanCount;
                outRect.right = (column + 1) * spacing / spanCount;
                // Only the first row gets top spacing while every row gets bottom spacing, so rows
                // also sit 5 apart.
                if (position < spanCount) {
                    outRect.top = spacing;
                }
                outRect.bottom = spacing;
            } else {
                // Without edges the split runs the other way: the outer left and right are 0, and
                // only rows after the first get top spacing.
                outRect.left = column * spacing / spanCount;
                outRect.right = spacing - (column + 1) * spacing / spanCount;
                if (position >= spanCount) {
                    outRect.top = spacing;
                }
            }
        }
    }


    /**
     * Queries off the main thread and fills the adapter back on it; selectionstr and selectionargs
     * go straight into the query as its WHERE clause and arguments.
     */
    private void getData(final String selectionstr, final String[] selectionargs) {

        new AsyncTask<Object, Object, List<FileInfo>>() {

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
            }

            @Override
            protected List<FileInfo> doInBackground(Object... objects) {
                List<FileInfo> fileInfoList = new ArrayList<FileInfo>();
                Cursor data = null;
                try {
                    // DATE_ADDED descending puts the newest images first.
                    data = context.getContentResolver().query(URI_MEDIA, COLUMNS_GRID_MEDIA, selectionstr, selectionargs, ORDER_GRID_MEDIA);
                    if (data != null) {
                        if (data.moveToFirst()) {
                            // Each row becomes a FileInfo holding id, file path and size, looked
                            // up by column name so the projection order does not matter.
                            do {
                                FileInfo fileInfo = new FileInfo();
                                fileInfo.setId(data.getInt(data.getColumnIndex(COLUMNS_GRID_MEDIA[0])));
                                fileInfo.setData(data.getString(data.getColumnIndex(COLUMNS_GRID_MEDIA[1])));
                                fileInfo.setSize(data.getInt(data.getColumnIndex(COLUMNS_GRID_MEDIA[2])));
                                fileInfoList.add(fileInfo);
                            } while (data.moveToNext());
                        }
                    }
                } catch (Exception exception) {
                    // A failure ends reading early, but the rows read so far are still returned,
                    // and finally always closes the cursor.
                    exception.printStackTrace();
                } finally {
                    if (data != null) {
                        data.close();
                    }
                }
                return fileInfoList;
            }

            @Override
            protected void onPostExecute(List<FileInfo> data) {
                super.onPostExecute(data);
                // The background step never returns null; an empty list, from no images or a
                // failed query, switches to the no-data message.
                if (data != null && !data.isEmpty()) {
                    galleryGridAdapter.setList(data);
                    galleryGridAdapter.notifyDataSetChanged();
                    picture_recycle_view.setVisibility(View.VISIBLE);
                    category_commom_loading.setVisibility(View.GONE);
                } else {
                    picture_recycle_view.setVisibility(View.GONE);
                    category_commom_loading.setVisibility(View.VISIBLE);
                    category_commom_loading.setText(R.string.file_picker_no_data);
                }
            }
        }.execute();


    }

}
