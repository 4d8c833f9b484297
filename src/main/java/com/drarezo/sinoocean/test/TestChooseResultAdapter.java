/*
 * Lists the selection that ChooseActivityNew returned to TestChooseActivity: one row per JSON
 * object of the result array, showing its displayName (the whole object when it has none).
 */
package com.drarezo.sinoocean.test;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.drarezo.mobile.sdk.databinding.ItemTestChooseResultBinding;

import org.json.JSONArray;
import org.json.JSONObject;

public class TestChooseResultAdapter extends RecyclerView.Adapter<TestChooseResultAdapter.Holder> {
    private JSONArray resultArray = new JSONArray();

    /** Replaces the shown selection; null clears it. */
    public void setResultArray(JSONArray array) {
        resultArray = array == null ? new JSONArray() : array;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new Holder(ItemTestChooseResultBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        JSONObject item = resultArray.optJSONObject(position);
        String name = item == null ? String.valueOf(resultArray.opt(position)) : item.optString("displayName");
        holder.binding.txtItemName.setText(name.isEmpty() ? String.valueOf(item) : name);
    }

    @Override
    public int getItemCount() {
        return resultArray.length();
    }

    static class Holder extends RecyclerView.ViewHolder {
        final ItemTestChooseResultBinding binding;

        Holder(ItemTestChooseResultBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }
    }
}
