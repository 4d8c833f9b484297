/*
 * Presents a bottom sheet of share targets and reports the one tapped. The factory builds the
 * target list and drops WeChat or QQ targets whose secret from BuildConfigHelper is empty.
 * onCreateDialog builds the sheet, and initViews picks a grid or a horizontal row by how many
 * targets there are. TypeAdapter renders each Type's icon and label, and a tap goes to the
 * OnShareListener before the sheet is dismissed. Type.getValues builds and caches the default list
 * once.
 */
package com.branoro.fragment;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.drarezo.mobile.sdk.R;
import com.drarezo.util.BuildConfigHelper;
import com.branoro.bean.DiffBean;
import com.branoro.utils.ScreenUtils;

import java.util.ArrayList;
import java.util.List;

public class McShareDialogFragment extends DialogFragment {
    private static final String TAG = "McShareDialogFragment";

    /**
     * Keeps the given order and any duplicates. WECHAT and MOMENTS are dropped when
     * weixinAppSecret() is empty, QQ and QZONE when qqAppSecret() is empty, and every other type
     * is kept. For example, newInstance(WECHAT, SAVE) with no WeChat secret gives just [SAVE].
     */
    public static McShareDialogFragment newInstance(Type... types) {
        McShareDialogFragment fragment = new McShareDialogFragment();
        List<Type> typeList = new ArrayList<>();
        for (Type type : types) {
            if (type == Type.WECHAT || type == Type.MOMENTS) {
                if (TextUtils.isEmpty(BuildConfigHelper.weixinAppSecret())) {
                    continue;
                }
                typeList.add(type);
            } else if (type == Type.QQ || type == Type.QZONE) {
                if (TextUtils.isEmpty(BuildConfigHelper.qqAppSecret())) {
                    continue;
                }
                typeList.add(type);
            } else {
                typeList.add(type);
            }
        }

        // mTypes is set directly, not through arguments, so if the framework recreates this
        // fragment the field falls back to its Type.getValues() initializer; onCreateDialog then
        // closes the sheet, whose listener is lost as well.
        fragment.mTypes = typeList.toArray(new Type[0]);
        return fragment;
    }

    public static McShareDialogFragment newInstance() {
        // MISSION passes no secret check, so this sheet always holds exactly one target.
        return newInstance(Type.MISSION);// 默认米信
    }

    public final void show(FragmentManager manager) {
        show(manager, TAG);
    }

    /**
     * Same fallback as McDialogFragment: a failed show is retried as an add committed with
     * commitAllowingStateLoss.
     */
    @Override
    public void show(FragmentManager manager, String tag) {
        try {
            super.show(manager, tag);
        } catch (Exception e) {
            // failed，弹框失败了我也确实没办法，不应该crash
            // 如果是stateLoss问题，使用add
            FragmentTransaction mTransaction = manager.beginTransaction();
            mTransaction.add(this, tag);
            mTransaction.commitAllowingStateLoss();
        }
    }

    /**
     * Builds a titleless dialog pinned to the bottom at full width that closes on an outside
     * touch. Both views must be found before initViews, which uses them. A sheet the framework
     * rebuilds, after a rotation or a process restore, has no listener to report a tap to, so it
     * dismisses itself.
     */
    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = new Dialog(getActivity(), R.style.BottomDialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.fragment_bottom_dialog);
        dialog.setCanceledOnTouchOutside(true);
        Window window = dialog.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.gravity = Gravity.BOTTOM;
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(lp);
        window.setWindowAnimations(R.style.ActionSheetDialogAnimation);
        mRecyclerView = dialog.findViewById(R.id.recycle_view);
        cancelBtn = dialog.findViewById(R.id.cancel_btn);
        initViews();
        if (savedInstanceState != null && mOnShareListener == null) {
            dismiss();
        }
        return dialog;
    }

    /**
     * Default when newInstance has not set it: MISSION plus whichever WeChat and QQ targets have
     * secrets.
     */
    private Type[] mTypes = Type.getValues();

    /**
     * Fewer than five targets fit a four-column grid, so three targets make one row; five or more
     * go into a single horizontally scrolling row. The layout manager is set before the adapter
     * because TypeAdapter.onAttachedToRecyclerView reads it.
     */
    private void initViews() {
        if (mTypes.length < 5) {
            mRecyclerView.setLayoutManager(new GridLayoutManager(getContext(), 4));
        } else {
            mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.HORIZONTAL, false));
        }

        TypeAdapter adapter = new TypeAdapter(mTypes);
        // The chosen type is reported first and the sheet is dismissed afterwards.
        adapter.setOnItemClickListener(type -> {
            if (mOnShareListener != null) {
                mOnShareListener.onShare(type);
            }
            dismiss();
        });
        mRecyclerView.setAdapter(adapter);
        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    /**
     * Renders an array of Type values and learns grid mode only from the layout manager present
     * when it is attached.
     */
    public static class TypeAdapter extends RecyclerView.Adapter<TypeAdapter.ViewHolder> {
        private Type[] mTypes = Type.getValues();
        private OnItemClickListener mOnItemClickListener;
        /**
         * Set in onAttachedToRecyclerView and read in onCreateViewHolder; it is never reset to
         * false.
         */
        private boolean isGrid = false;

        public TypeAdapter(Type[] types) {
            this.mTypes = types;
        }

        /**
         * In grid mode, turns the leftover screen width into side padding: (screen width −
         * mc_px_52 × spanCount) / 2 / (spanCount + 1). With a 1080 px screen, four columns and a
         * 100 px dimension, that gives (1080 − 400) / 2 / 5 = 68 px per side; top and bottom get
         * mc_px_24.
         */
        @Override
        public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
            super.onAttachedToRecyclerView(recyclerView);
            RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
            if (layoutManager instanceof GridLayoutManager) {
                isGrid = true;
                int spanCount = ((GridLayoutManager) layoutManager).getSpanCount();
                Context context = recyclerView.getContext();
                int padding = (int) ((ScreenUtils.getWidth() - context.getResources().getDimension(R.dimen.mc_px_52) * spanCount) / 2 / (spanCount + 1));
                recyclerView.setPadding(padding, (int) context.getResources().getDimension(R.dimen.mc_px_24), padding, (int) context.getResources().getDimension(R.dimen.mc_px_24));
            }
        }

        /**
         * Inflating against the parent gives the item layout params, and in grid mode its width is
         * widened to fill the cell.
         */
        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_adapter_share, parent, false);
            if (isGrid) {
                ViewGroup.LayoutParams lp = itemView.getLayoutParams();
                lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
            }
            return new ViewHolder(itemView);
        }

        /**
         * Each bind captures its own type for the click, and taps do nothing while no listener is
         * set.
         */
        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
            final Type type = mTypes[position];
            holder.icon.setImageResource(type.getIconRes());
            holder.name.setText(type.getNameRes());
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mOnItemClickListener != null) {
                        mOnItemClickListener.onClick(type);
                    }
                }
            });
        }

        @Override
        public int getItemCount() {
            return mTypes.length;
        }

        public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
            this.mOnItemClickListener = onItemClickListener;
        }

        public static class ViewHolder extends RecyclerView.ViewHolder {
            ImageView icon;
            TextView name;

            public ViewHolder(@NonNull View itemView) {
                super(itemView);
                icon = itemView.findViewById(R.id.icon);
                name = itemView.findViewById(R.id.name);
            }
        }

        /**
         * Gets the Type of the tapped item.
         */
        interface OnItemClickListener {
            void onClick(Type type);
        }
    }

    /**
     * Null means a tap only dismisses the sheet.
     */
    private OnShareListener mOnShareListener;

    public void setOnShareListener(OnShareListener onShareListener) {
        this.mOnShareListener = onShareListener;
    }

    /**
     * Both views are assigned in onCreateDialog and stay null until the dialog is built.
     */
    Button cancelBtn;
    RecyclerView mRecyclerView;

    /**
     * Share targets, each with a drawable and a string resource. MISSION's icon is whatever
     * DiffBean.getShareAppIcon returns for its default drawable, evaluated once when the enum is
     * first loaded.
     */
    public enum Type {
        MISSION(DiffBean.getInstance().getShareAppIcon(R.drawable.mc_ic_share_into_meixin), R.string.mc_share_to_mc),
        WECHAT(R.drawable.mc_ic_share_into_wechat, R.string.mc_share_to_wx),
        MOMENTS(R.drawable.mc_ic_share_into_wechat_circle, R.string.mc_share_to_moments),
        QQ(R.drawable.mc_ic_share_into_qq, R.string.mc_share_to_qq),
        QZONE(R.drawable.mc_ic_share_into_qzone, R.string.mc_share_to_qzone),
        SAVE(R.drawable.mc_ic_store_into_telephone, R.string.save);

        int iconRes;
        int nameRes;

        Type(int iconRes, int nameRes) {
            this.iconRes = iconRes;
            this.nameRes = nameRes;
        }

        public int getIconRes() {
            return iconRes;
        }

        public int getNameRes() {
            return nameRes;
        }

        /**
         * Built on the first getValues call and shared by every later call.
         */
        private static Type[] shareList;

        /**
         * Returns MISSION, then WECHAT and MOMENTS if weixinAppSecret() is non-empty, then QQ and
         * QZONE if qqAppSecret() is non-empty; SAVE is never included. Later calls return the
         * cached array, so the secrets read on the first call decide the list from then on.
         */
        public static Type[] getValues() {
            if (shareList != null) {
                return shareList;
            }
            List<Type> typeList = new ArrayList<>();
            typeList.add(MISSION);
            if (!TextUtils.isEmpty(BuildConfigHelper.weixinAppSecret())) { // 微信
                typeList.add(WECHAT);
                typeList.add(MOMENTS);
            }

            if (!TextUtils.isEmpty(BuildConfigHelper.qqAppSecret())) { // QQ
                typeList.add(QQ);
                typeList.add(QZONE);
            }

            shareList = typeList.toArray(new Type[0]);
            return shareList;
        }

        @Override
        public String toString() {
            return super.toString();
        }
    }

    /**
     * Receives the tapped target just before the sheet dismisses itself.
     */
    public interface OnShareListener {
        void onShare(Type type);
    }
}
