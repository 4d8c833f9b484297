/*
 * Hosts the category tabs. onCreateView builds a TabPagerAdapter with the single-select flag from
 * the arguments, attaches it to the ViewPager and links the TabLayout to the pager, so tab titles
 * and swipes stay in step.
 */
package com.branoro.filepicker.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.branoro.filepicker.R;
import com.branoro.filepicker.adapter.TabPagerAdapter;

public class CategoryFragment extends Fragment {

    private static String SingleSelect = "Single";
    private ViewPager picker_category_pager;
    private TabLayout tab_layout;
    private TabPagerAdapter tabPagerAdapter;

    /**
     * Factory that stores the single-select flag under the Single key; onCreateView reads it back
     * with false as the default.
     */
    public static CategoryFragment newInstance(boolean singleSelect) {
        Bundle args = new Bundle();
        args.putBoolean(SingleSelect, singleSelect);
        CategoryFragment category = new CategoryFragment();
        category.setArguments(args);
        return category;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_category, null);
        picker_category_pager = root.findViewById(R.id.picker_category_pager);
        tab_layout = root.findViewById(R.id.tab_layout);
        tabPagerAdapter = new TabPagerAdapter((AppCompatActivity) getActivity(), getArguments().getBoolean(SingleSelect, false));
        picker_category_pager.setAdapter(tabPagerAdapter);
        // Every page is kept alive offscreen, so each category page is created once and is not
        // torn down when the user swipes away from it.
        picker_category_pager.setOffscreenPageLimit(tabPagerAdapter.getCount());
        picker_category_pager.setCurrentItem(0);
        // Called after the adapter is set, so the TabLayout builds its tabs from the pager's
        // adapter.
        tab_layout.setupWithViewPager(picker_category_pager);
        return root;
    }
}
