/*
 * Full-screen, swipeable preview of pictures: the "imgPaths" extra (files or URLs) or, without it,
 * the base64 pictures left in imgBase64; opens at "showfirst". A tap closes it.
 */
package com.selrero.chooseimage.photo;

import android.app.Activity;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Base64;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;

import java.io.File;

public class PreviewActivity extends Activity {
    /** Base64 pictures handed over by showPhotoList (too large for an Intent). */
    public static String[] imgBase64;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final String[] paths = getIntent().getStringArrayExtra("imgPaths");
        final String[] base64 = paths == null ? imgBase64 : null;
        final int count = paths != null ? paths.length : base64 != null ? base64.length : 0;
        ViewPager pager = new ViewPager(this);
        pager.setBackgroundColor(Color.BLACK);
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return count;
            }

            @Override
            public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
                return view == object;
            }

            @NonNull
            @Override
            public Object instantiateItem(@NonNull ViewGroup container, int position) {
                ImageView iv = new ImageView(PreviewActivity.this);
                iv.setScaleType(ImageView.ScaleType.FIT_CENTER);
                iv.setOnClickListener(v -> finish());
                if (paths != null) {
                    String p = paths[position];
                    if (p.startsWith("http://") || p.startsWith("https://") || p.startsWith("file://") || p.startsWith("content://")) Glide.with(PreviewActivity.this).load(p).into(iv);
                    else Glide.with(PreviewActivity.this).load(new File(p)).into(iv);
                } else {
                    String b = base64[position];
                    if (b.contains(",")) b = b.substring(b.indexOf(',') + 1);
                    byte[] bytes = Base64.decode(b, Base64.DEFAULT);
                    iv.setImageBitmap(BitmapFactory.decodeByteArray(bytes, 0, bytes.length));
                }
                container.addView(iv, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                return iv;
            }

            @Override
            public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
                container.removeView((View) object);
            }
        });
        setContentView(pager);
        int first = getIntent().getIntExtra("showfirst", 0);
        if (first > 0 && first < count) pager.setCurrentItem(first);
    }
}
