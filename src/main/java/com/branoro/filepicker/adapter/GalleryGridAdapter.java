/*
 * Binds image FileInfo entries to grid cells, loading each file with Glide as a center-cropped
 * thumbnail and showing a mask and a ticked checkbox when the host FilePickerBaseActivity already
 * holds the image's path. Selection lives in the activity: taps call handleFilePath, binds ask
 * containsPath, and both setActivity and setList must be called before any cell binds. Single mode
 * tracks selectPosition so that a new pick removes the previous one, while multi mode refuses
 * additions once isPickerMax reports the cap. The constructor reads the display width once and
 * stores a quarter of it in sideLength.
 */
package com.branoro.filepicker.adapter;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.drarezo.widget.McCheckBox;
import com.branoro.filepicker.R;
import com.branoro.filepicker.activity.FilePickerBaseActivity;
import com.branoro.filepicker.model.FileInfo;

import java.io.File;
import java.util.List;

public class GalleryGridAdapter extends RecyclerView.Adapter<GalleryHolder> {

    private int sideLength;
    private FilePickerBaseActivity activity;

    private List<FileInfo> list;

    public int selectPosition = -1;

    private LayoutInflater inflater;
    private Context context;

    private OnItemLongClickListener onItemLongClickListener;

    private boolean single;

    public GalleryGridAdapter(Context context,boolean single) {
        int width = getDisplayWidth(context);
        // Example: a display 1080 pixels wide gives 270; integer division drops any remainder, so
        // a width of 1082 also gives 270.
        this.sideLength = width / 4;
        this.single = single;
        inflater = LayoutInflater.from(context);
        this.context = context;
    }

    @Override
    public GalleryHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new GalleryHolder(inflater.inflate(R.layout.file_picker_view_chat_gallery_item, parent, false));
    }

    @Override
    public void onBindViewHolder(final GalleryHolder holder, final int position) {
        final FileInfo fileInfo = list.get(position);
        if (fileInfo != null) {
            final String path = fileInfo.getData();

            // The same downloading drawable is shown while loading and when the load fails; Glide
            // clears any earlier request into the same ImageView, so a recycled cell does not keep
            // loading its old image.
            Glide.with(context)
                    .load(new File(path))
                    .apply(new RequestOptions().centerCrop().placeholder(R.drawable.mc_file_downloading).error(R.drawable.mc_file_downloading))
                    .into(holder.file_picker_item_iv);

            // The mask and the checkbox both follow this one value, read fresh from the activity
            // on every bind.
            boolean isChecked = activity.containsPath(path);

            holder.file_picker_item_mask.setVisibility(isChecked ? View.VISIBLE : View.GONE);

            holder.file_picker_item_check.setChecked(isChecked);

            holder.file_picker_item_iv.invalidate();

            // Checkbox taps are forwarded to the cell's click listener so that selection is
            // handled in one place, based on the box's isChecked value when that handler runs.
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

                    boolean isCurrentChecked = holder.file_picker_item_check.isChecked();

                    // Unticking works the same way in both modes: clear the box and remove the
                    // path from the activity.
                    if (isCurrentChecked){

                        holder.file_picker_item_check.setChecked(false);
                        holder.file_picker_item_mask.setVisibility(View.GONE);
                        activity.handleFilePath(false,path);

                    }else{//选择

                        if (single){

                            if (isCurrentChecked){
                                holder.file_picker_item_check.setChecked(false);
                                activity.handleFilePath(false,path);
                            }else{

                                holder.file_picker_item_check.setChecked(true);
                                holder.file_picker_item_mask.setVisibility(View.VISIBLE);
                                activity.handleFilePath(true,path);

                                // Example: cell 0 is picked and then cell 3 is tapped. Cell 3's
                                // path is added, cell 0's path is removed, cell 0 is rebound to
                                // drop its tick and mask, and selectPosition becomes 3.
                                if (selectPosition != -1 && selectPosition != position){

                                    activity.handleFilePath(false,list.get(selectPosition).getData());
                                    notifyItemChanged(selectPosition);
                                }
                                selectPosition = position;
                            }

                        }else{

                            // The cap is checked only when adding, and returning here leaves the
                            // box unticked.
                            if (activity.isPickerMax()){
                                Toast.makeText(activity.getApplicationContext(), R.string.file_picker_max, Toast.LENGTH_SHORT).show();
                                return;
                            }

                            holder.file_picker_item_check.setChecked(true);
                            holder.file_picker_item_mask.setVisibility(View.VISIBLE);
                            activity.handleFilePath(true,path);

                        }

                    }

                }
            });

            holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    if (onItemLongClickListener != null){
                        // The position is read at tap time, so it follows later inserts and
                        // removals; it is RecyclerView.NO_POSITION (-1) if the item has been
                        // removed but not yet laid out.
                        onItemLongClickListener.onItemLongClick(holder.getAdapterPosition(),fileInfo);
                    }
                    return true;
                }
            });
        }
    }

    private int[] calcGalleryImageSize(String imgPath, int maxSideLength) {
        int defaultWidth = 360;
        int defaultHeight = 360;
        int wh[] = {defaultWidth, defaultHeight};
        // calculate bound
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(imgPath, options);
        int width = options.outWidth;
        int height = options.outHeight;

        if (height == 0) {
            return wh;
        }

        if (width >= height) {
            wh[0] = width * maxSideLength / height;
            wh[1] = maxSideLength;
        } else {
            wh[0] = maxSideLength;
            wh[1] = height * maxSideLength / width;
        }
        return wh;
    }

    /**
     * Reads the default display's width in pixels by calling Display.getSize through reflection,
     * and falls back to the older getWidth if that lookup or call throws.
     */
    private int getDisplayWidth(Context context) {
        WindowManager manager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display display = manager.getDefaultDisplay();
        int width;

        try {
            Point outsize = new Point();
            Display.class.getMethod("getSize", new Class[]{Point.class}).invoke(display, outsize);
            width = outsize.x;
        } catch (Exception e) {
            width = display.getWidth();
        }
        return width;
    }

    @Override
    public int getItemCount() {
        // A null list reports zero cells, so the adapter can be attached before setList is called.
        return list != null ? list.size() : 0;
    }

    public void setActivity(FilePickerBaseActivity activity) {
        this.activity = activity;
    }

    public void setList(List<FileInfo> list) {
        this.list = list;
    }

    public interface OnItemLongClickListener {
        void onItemLongClick(int pos,FileInfo fileInfo);
    }

    public void setOnItemLongClickListener(OnItemLongClickListener onItemLongClickListener) {
        this.onItemLongClickListener = onItemLongClickListener;
    }
}
