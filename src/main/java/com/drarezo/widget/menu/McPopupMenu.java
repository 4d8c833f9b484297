/*
 * Popup menu built from a menu resource: show(target, creator) lets the creator fill the menu,
 * build the popup content (by default a list of the visible items) and place the popup next to
 * the target; a picked item goes to creator.onOptionsItemSelected.
 */
package com.drarezo.widget.menu;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.view.menu.MenuBuilder;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.drarezo.mobile.sdk.R;

import java.util.ArrayList;
import java.util.List;

public final class McPopupMenu {

    public interface MenuCreator {
        void onCreateOptionMenu(MenuInflater menuInflater, Menu menu);

        void onOptionsItemSelected(MenuItem item, int position);

        View onCreateView(Context context, PopupWindow popupWindow, Menu menu);

        void showAtLocation(PopupWindow window, View author);

        int getBackgroundColor(Context context);

        int getWidth(Context context, Menu menu);
    }

    public interface OnItemClickListener {
        void onItemClick(MenuItem item, int position);
    }

    /** List of the visible items; vertical menus list them, horizontal ones put them in a row. */
    public abstract static class DefaultMenuCreator implements MenuCreator {

        public int getOrientation(Menu menu) {
            return RecyclerView.VERTICAL;
        }

        public RecyclerView.LayoutManager getLayoutManager(Context context, Menu menu) {
            return new LinearLayoutManager(context, getOrientation(menu), false);
        }

        public ListAdapter getAdapter(Menu menu) {
            return new ListAdapter(menu, getOrientation(menu));
        }

        @Override
        public View onCreateView(Context context, PopupWindow popupWindow, Menu menu) {
            RecyclerView list = new RecyclerView(context);
            list.setLayoutManager(getLayoutManager(context, menu));
            ListAdapter adapter = getAdapter(menu);
            adapter.setOnItemClickListener((item, position) -> {
                onOptionsItemSelected(item, position);
                popupWindow.dismiss();
            });
            list.setAdapter(adapter);
            return list;
        }

        @Override
        public void showAtLocation(PopupWindow window, View author) {
            window.showAsDropDown(author);
        }

        @Override
        public int getBackgroundColor(Context context) {
            return Color.WHITE;
        }

        @Override
        public int getWidth(Context context, Menu menu) {
            return ViewGroup.LayoutParams.WRAP_CONTENT;
        }
    }

    public static class OptionViewHolder extends RecyclerView.ViewHolder {
        public final TextView text;

        public OptionViewHolder(@NonNull View itemView) {
            super(itemView);
            text = itemView.findViewById(R.id.text);
        }
    }

    public static class ListAdapter extends RecyclerView.Adapter<OptionViewHolder> {
        private final List<MenuItem> items = new ArrayList<>();
        private final int orientation;
        private OnItemClickListener onItemClickListener;

        public ListAdapter(Menu menu, int orientation) {
            this.orientation = orientation;
            for (int i = 0; i < menu.size(); i++) {
                if (menu.getItem(i).isVisible()) {
                    items.add(menu.getItem(i));
                }
            }
        }

        public void setOnItemClickListener(OnItemClickListener listener) {
            this.onItemClickListener = listener;
        }

        @NonNull
        @Override
        public OptionViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            Context context = parent.getContext();
            LinearLayout row = new LinearLayout(context);
            row.setGravity(Gravity.CENTER);
            int pad = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12, context.getResources().getDisplayMetrics());
            row.setPadding(pad, pad, pad, pad);
            TextView text = new TextView(context);
            text.setId(R.id.text);
            text.setTextColor(Color.WHITE);
            row.addView(text);
            row.setLayoutParams(new RecyclerView.LayoutParams(orientation == RecyclerView.VERTICAL ? ViewGroup.LayoutParams.MATCH_PARENT
                    : ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            return new OptionViewHolder(row);
        }

        @Override
        public void onBindViewHolder(@NonNull OptionViewHolder holder, int position) {
            MenuItem item = items.get(position);
            holder.text.setText(item.getTitle());
            holder.text.setCompoundDrawablesWithIntrinsicBounds(null, item.getIcon(), null, null);
            holder.itemView.setOnClickListener(v -> {
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(item, holder.getAdapterPosition());
                }
            });
        }

        @Override
        public int getItemCount() {
            return items.size();
        }
    }

    private McPopupMenu() {
    }

    /** Builds the menu through [creator] and shows it as a popup next to [target]. */
    public static PopupWindow show(View target, MenuCreator creator) {
        Context context = target.getContext();
        Menu menu = new MenuBuilder(context);
        creator.onCreateOptionMenu(new MenuInflater(context), menu);
        PopupWindow window = new PopupWindow(context);
        window.setFocusable(true);
        window.setOutsideTouchable(true);
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        View content = creator.onCreateView(context, window, menu);
        if (!(content instanceof MenuBubbleLayout)) {
            content.setBackgroundColor(creator.getBackgroundColor(context));
        }
        window.setContentView(content);
        window.setWidth(creator.getWidth(context, menu));
        content.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        window.setHeight(content.getMeasuredHeight());
        creator.showAtLocation(window, target);
        return window;
    }
}
