/*
 * Binds FileInfo entries to file rows in a RecyclerView, showing each file's name, extension-based
 * icon, size and modification time, plus a checkbox that mirrors whether the host
 * FilePickerBaseActivity already holds the file's path. Selection state lives in that activity,
 * not in the adapter: every toggle calls handleFilePath, and every bind asks containsPath, so
 * recycled rows redraw correctly. setActivity must be called before any row binds, and setList
 * supplies the data read by getItemCount and binding. In single mode selectPosition remembers the
 * last picked row so that picking another row drops it; in multi mode isPickerMax caps additions.
 */
package com.branoro.filepicker.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.drarezo.widget.McCheckBox;
import com.branoro.filepicker.R;
import com.branoro.filepicker.activity.FilePickerBaseActivity;
import com.branoro.filepicker.model.FileInfo;
import com.branoro.filepicker.utils.PickerUtil;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.List;

public class CommonAdapter extends RecyclerView.Adapter<CommonHolder>{

    private LayoutInflater inflater;
    /**
     * Held as given; setList does not notify, so callers that replace it must trigger a notify
     * call themselves.
     */
    private List<FileInfo> list;

    private Context context;
    private FilePickerBaseActivity activity;
    private boolean single;
    private String descStr;
    /**
     * Row index of the current single-mode pick, or -1 when none has been made; public, so callers
     * can read or reset it.
     */
    public int selectPosition = -1;

    private OnItemLongClickListener onItemLongClickListener;

    public CommonAdapter(Context context,boolean single) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        this.single = single;
        // Format string filled in onBindViewHolder with the readable size first and the date text
        // second.
        descStr = context.getString(R.string.file_picker_desc);
    }

    public void setList(List<FileInfo> list) {
        this.list = list;
    }

    @Override
    public CommonHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        return new CommonHolder(inflater.inflate(R.layout.file_picker_common_item, parent, false));

    }

    @Override
    public void onBindViewHolder(final CommonHolder holder, final int position) {

        // Null entries bind nothing, so the holder keeps whatever it last showed.
        final FileInfo fileInfo = list.get(position);

        if (fileInfo != null) {

            // The path taken from getData is the key for every selection call, so it must match
            // the form the activity stores.
            final File file = new File(fileInfo.getData());

            Log.d("CommonAdapter","CommonAdapter "+position+" "+file.getPath());

            holder.file_picker_item_name.setText(file.getName());

            String extension = PickerUtil.getExtensionName(file.getName());

            holder.file_picker_item_icon.setImageResource(PickerUtil.getFileIcon(extension));

            // Checked state comes from the activity rather than the holder, so a recycled view
            // never carries over another row's tick.
            boolean isCheck = activity.containsPath(file.getPath());

            holder.file_picker_item_check.setChecked(isCheck);

            holder.file_picker_item_desc.setText(String.format(descStr, PickerUtil.formatFileSize(file.length()), formatDateToYMDHM(file.lastModified())));

            // Checkbox taps are routed through the row's click listener so that one handler holds
            // the selection logic; that handler decides from the box's isChecked value at the
            // moment it runs.
            holder.file_picker_item_check.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    McCheckBox mHolder = (McCheckBox)v;
                    mHolder.setChecked(!mHolder.isChecked());
                    holder.itemView.performClick();
                }
            });

            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    boolean isCurrentCheck = holder.file_picker_item_check.isChecked();

                    if (single){//单个文件选择模式

                        if (isCurrentCheck){

                            holder.file_picker_item_check.setChecked(false);
                            activity.handleFilePath(false, file.getPath());
                        }else{

                            holder.file_picker_item_check.setChecked(true);
                            activity.handleFilePath(true,file.getPath());

                            // Example: row 2 is picked (selectPosition 2) and then row 5 is
                            // tapped. Row 5's path is added, row 2's path is removed, row 2 is
                            // rebound so its box clears, and selectPosition becomes 5.
                            if (selectPosition != -1 && selectPosition != position){

                                File selectFile = new File(list.get(selectPosition).getData());

                                activity.handleFilePath(false,selectFile.getPath());
                                notifyItemChanged(selectPosition);
                            }
                            selectPosition = position;
                        }

                    }else{

                        if (isCurrentCheck){

                            holder.file_picker_item_check.setChecked(false);
                            activity.handleFilePath(false, file.getPath());

                        }else{

                            // The limit is checked only before adding; removing a pick is always
                            // allowed.
                            if (activity.isPickerMax()){
                                Toast.makeText(activity.getApplicationContext(), R.string.file_picker_max, Toast.LENGTH_SHORT).show();
                                // Returning before the box changes leaves the row unticked.
                                return;
                            }

                            holder.file_picker_item_check.setChecked(true);
                            activity.handleFilePath(true,file.getPath());
                        }
                    }

                }
            });

            holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    if (onItemLongClickListener != null){
                        // position is the index captured when the row was bound.
                        onItemLongClickListener.onLongClick(position,fileInfo);
                    }
                    return true;
                }
            });
        }
    }

    /**
     * Builds a new SimpleDateFormat on each call with the default locale and time zone, giving
     * year-month-day followed by 24-hour hour:minute.
     */
    public String formatDateToYMDHM(long milliseconds) {
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        return formatter.format(milliseconds);
    }

    @Override
    public int getItemCount() {

        // A null list reports zero rows, so the adapter can be attached before setList is called.
        return list != null ? list.size() : 0;
    }

    public void setActivity(FilePickerBaseActivity activity) {
        this.activity = activity;
    }

    public interface OnItemLongClickListener{
        void onLongClick(int pos,FileInfo fileInfo);
    }

    public void setOnItemLongClickListener(OnItemLongClickListener onItemLongClickListener) {
        this.onItemLongClickListener = onItemLongClickListener;
    }

}
