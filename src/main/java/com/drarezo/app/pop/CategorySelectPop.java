package com.drarezo.app.pop;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.drarezo.mobile.sdk.R;

import java.util.List;

import razerdp.basepopup.BasePopupWindow;

/**
 * The app centre's category picker, shown under the tab strip: a grid of the category names with
 * the selected one highlighted. Picking one tells the listener its index and closes the popup.
 */
public class CategorySelectPop extends BasePopupWindow {
    public interface OnSelectPopClickListener {
        void onSelect(int position);
    }

    public CategorySelectPop(Context context, List<CategoryBean> categories, OnSelectPopClickListener listener) {
        super(context);
        RecyclerView list = new RecyclerView(context);
        list.setBackgroundColor(Color.WHITE);
        int pad = (int) (12 * context.getResources().getDisplayMetrics().density);
        list.setPadding(pad, pad, pad, pad);
        list.setLayoutManager(new GridLayoutManager(context, 4));
        list.setAdapter(new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @NonNull
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
                View item = LayoutInflater.from(parent.getContext()).inflate(R.layout.p_app_category_item, parent, false);
                return new RecyclerView.ViewHolder(item) {
                };
            }

            @Override
            public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
                CategoryBean bean = categories.get(position);
                TextView name = holder.itemView.findViewById(R.id.name);
                name.setText(bean.getName());
                name.setPadding(pad / 2, pad / 2, pad / 2, pad / 2);
                name.setTextColor(bean.isSelect() ? ContextCompat.getColor(context, R.color.p_app_tab_state) : Color.DKGRAY);
                holder.itemView.setOnClickListener(v -> {
                    int index = holder.getAdapterPosition();
                    if (index == RecyclerView.NO_POSITION) return;
                    if (listener != null) listener.onSelect(index);
                    dismiss();
                });
            }

            @Override
            public int getItemCount() {
                return categories.size();
            }
        });
        setContentView(list);
    }
}
