/*
 * Chat-history media search of one session: a tab per category (R.array.p_search_file_video_category)
 * each holding an FVListFragment; the fragments read "sid" and "name" from this activity's extras.
 * Started from RoamSearchGroupActivity with the tab to show first.
 */
package com.drarezo.search;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.Nullable;

import com.branoro.activity.McBaseActivity;
import com.drarezo.mobile.sdk.R;
import com.drarezo.mobile.sdk.databinding.PSearchFileVideoBinding;
import com.drarezo.search.adapter.FileVideoPagerAdapter;

public class SearchFileAndVideoActivity extends McBaseActivity {
    private static final String EXTRA_INDEX = "index";

    public static void startSearchFV(Context context, int index, String sid, String name) {
        Intent intent = new Intent(context, SearchFileAndVideoActivity.class);
        intent.putExtra(EXTRA_INDEX, index);
        intent.putExtra("sid", sid);
        intent.putExtra("name", name);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        PSearchFileVideoBinding binding = PSearchFileVideoBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        String name = getIntent().getStringExtra("name");
        if (TextUtils.isEmpty(name)) {
            setToolbarTitle(R.string.chat_record);
        } else {
            setToolbarTitle(name);
        }
        binding.bottomBar.setVisibility(View.GONE);
        FileVideoPagerAdapter adapter = new FileVideoPagerAdapter(this);
        binding.viewpager.setAdapter(adapter);
        binding.tabLayout.setupWithViewPager(binding.viewpager);
        int index = getIntent().getIntExtra(EXTRA_INDEX, 0);
        if (index >= 0 && index < adapter.getCount()) {
            binding.viewpager.setCurrentItem(index);
        }
    }
}
