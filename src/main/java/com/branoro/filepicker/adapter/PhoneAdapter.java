/*
 * Lists one directory level from a List<File>: folders get a folder icon, a child count and a
 * navigation arrow, and files get their size, date and a checkbox. Tapping a folder is reported to
 * OnItemClickListener so the caller can load its contents and pass them in with setFiles, while
 * tapping a file toggles its path in the host FilePickerBaseActivity through handleFilePath.
 * Checked state is read back from containsPath on every bind, so setActivity must be called before
 * any row binds. Single mode keeps selectPosition to drop the previous pick, and multi mode stops
 * adding at isPickerMax.
 */
package com.branoro.filepicker.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.drarezo.util.ToastUtils;
import com.drarezo.widget.McCheckBox;
import com.branoro.filepicker.R;
import com.branoro.filepicker.activity.FilePickerBaseActivity;
import com.branoro.filepicker.utils.PickerUtil;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.List;

public class PhoneAdapter extends RecyclerView.Adapter<PhoneHolder> {

    private FilePickerBaseActivity activity;
    private LayoutInflater inflater;
    private List<File> files;

    private OnItemClickListener onItemClickListener;

    private boolean single;

    private Context context;

    /**
     * Index into files of the last single-mode pick, or -1 when none is in the current list.
     */
    private int selectPosition = -1;

    private String selectPath;

    /**
     * Format string that takes a folder's child count; the result fills the size slot of descStr.
     */
    private String totalStr;
    private String descStr;

    public PhoneAdapter(Context context,List<File> files,boolean single) {
        this.inflater = LayoutInflater.from(context);
        this.files = files;
        this.context = context;
        this.single = single;

        descStr = context.getString(R.string.file_picker_desc);
        totalStr = context.getString(R.string.file_picker_total);
    }

    @Override
    public PhoneHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        return new PhoneHolder(inflater.inflate(R.layout.file_picker_phone_item, parent, false));
    }

    @Override
    public void onBindViewHolder(final PhoneHolder holder, final int position) {
        final File file = files.get(position);
        // Null entries and files that no longer exist bind an empty row with no click handling.
        if (file == null || !file.exists()) {
            holder.file_picker_item_name.setText("");
            holder.file_picker_item_desc.setText("");
            holder.file_picker_item_check.setOnClickListener(null);
            holder.itemView.setOnClickListener(null);
        } else {
            holder.file_picker_item_name.setText(file.getName());

            String desc;

            if (file.isDirectory()) {

                // list() is null for directories that cannot be read
                String[] children = file.list();
                int childCount = children != null ? children.length : 0;
                // Example: a folder with 12 readable entries formats totalStr with 12, and that
                // text goes into descStr's first slot, with the date in the second.
                desc = String.format(descStr, String.format(totalStr,childCount), formatDateToYMDHM(file.lastModified()));
                holder.file_picker_item_icon.setImageResource(R.drawable.fdr);
                // Folders hide the checkbox and show the more indicator, so they can never be
                // ticked; the file branch restores both because holders are reused between folders
                // and files.
                holder.file_picker_item_check.setVisibility(View.GONE);
                holder.file_picker_item_more.setVisibility(View.VISIBLE);

            } else {

                desc = String.format(descStr,PickerUtil.formatFileSize(file.length()), formatDateToYMDHM(file.lastModified()));
                String extension = PickerUtil.getExtensionName(file.getName());
                holder.file_picker_item_icon.setImageResource(PickerUtil.getFileIcon(extension));

                holder.file_picker_item_check.setVisibility(View.VISIBLE);
                holder.file_picker_item_more.setVisibility(View.GONE);

                // Only files ask the activity for their state; folders never show a checked box.
                boolean isCheck = activity.containsPath(file.getPath());

                holder.file_picker_item_check.setChecked(isCheck);
            }

            // Checkbox taps are forwarded to the row's click listener so that selection is decided
            // in one handler, from the box's isChecked value when it runs.
            holder.file_picker_item_check.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    McCheckBox mHolder = (McCheckBox)v;
                    mHolder.setChecked(!mHolder.isChecked());
                    holder.itemView.performClick();
                }
            });

            holder.file_picker_item_desc.setText(desc);

            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // The file system is checked again at tap time rather than relying on what was
                    // seen at bind time.
                    if (file.isDirectory()){

                        if (onItemClickListener != null){
                            // The position passed to the listener is read at tap time, not the
                            // index captured at bind time.
                            onItemClickListener.onItemClick(file,holder.getAdapterPosition());
                        }

                    }else{

                        boolean isCurrentCheck = holder.file_picker_item_check.isChecked();

                        if (single){

                            if (isCurrentCheck){

                                holder.file_picker_item_check.setChecked(false);
                                activity.handleFilePath(false, file.getPath());

                            }else{

                                holder.file_picker_item_check.setChecked(true);

                                activity.handleFilePath(true,file.getPath());

                                // Example: the file at index 1 is picked and then index 4 is
                                // tapped. Index 4's path is added, index 1's path is removed, row
                                // 1 is rebound to clear its box, and selectPosition becomes 4.
                                if (selectPath != null && !selectPath.equals(file.getPath())){

                                    activity.handleFilePath(false,selectPath);

                                    if (selectPosition != -1) notifyItemChanged(selectPosition);
                                }
                                selectPosition = position;
                                selectPath = file.getPath();
                            }

                        }else{

                            if (isCurrentCheck){

                                holder.file_picker_item_check.setChecked(false);
                                activity.handleFilePath(false, file.getPath());

                            }else{

                                if (activity.isPickerMax()){

                                    // The toast uses the row's own context through ToastUtils, and
                                    // returning here leaves the box unticked.
                                    ToastUtils.showShort(holder.itemView.getContext(),R.string.file_picker_max);
                                    return;
                                }

                                holder.file_picker_item_check.setChecked(true);

                                activity.handleFilePath(true,file.getPath());

                            }

                        }
                    }
                }
            });
        }
    }

    /**
     * Creates a new SimpleDateFormat on each call with the default locale and time zone, giving
     * year-month-day followed by 24-hour hour:minute.
     */
    public String formatDateToYMDHM(long milliseconds) {
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        return formatter.format(milliseconds);
    }

    @Override
    public int getItemCount() {
        // A null list reports zero rows.
        return files != null ? files.size() : 0;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public interface OnItemClickListener {
        void onItemClick(File file, int pos);
    }

    /**
     * Replaces the list without notifying the RecyclerView, so rows stay stale until the caller
     * issues a notify call.
     */
    public void setFiles(List<File> files) {
        this.files = files;
        selectPosition = selectPath != null && files != null ? files.indexOf(new File(selectPath)) : -1;
    }

    public void setActivity(FilePickerBaseActivity activity) {
        this.activity = activity;
    }

}
