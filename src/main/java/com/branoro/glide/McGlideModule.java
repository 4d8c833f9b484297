package com.branoro.glide;

import android.content.Context;
import android.graphics.drawable.PictureDrawable;
import android.net.Uri;

import com.bumptech.glide.Glide;
import com.bumptech.glide.annotation.GlideModule;
import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.Registry;
import com.bumptech.glide.load.engine.bitmap_recycle.LruBitmapPool;
import com.bumptech.glide.load.engine.cache.ExternalPreferredCacheDiskCacheFactory;
import com.bumptech.glide.load.engine.cache.InternalCacheDiskCacheFactory;
import com.bumptech.glide.load.engine.cache.LruResourceCache;
import com.bumptech.glide.load.engine.cache.MemorySizeCalculator;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.module.AppGlideModule;
import com.caverock.androidsvg.SVG;
import com.drarezo.im.api.type.FileState;
import com.drarezo.log.MLog;
import com.drarezo.sticker.model.StickerImageRender;
import com.drarezo.sticker.ui.StickerLoader;
import com.drarezo.util.SDCardUtils;
import com.branoro.glide.decoder.DeptDecoder;
import com.branoro.glide.decoder.StreamFileStateDecoder;
import com.branoro.glide.decoder.StreamSnDecoder;
import com.branoro.glide.decoder.StreamUserDecoder;
import com.branoro.glide.decoder.SvgDecoder;
import com.branoro.glide.encoder.McStreamEncoder;
import com.branoro.glide.model.DeptUriLoader;
import com.branoro.glide.model.FileUriLoader;
import com.branoro.glide.model.GroupLoaderFactory;
import com.branoro.glide.model.IMUriLoader;
import com.branoro.glide.model.OkHttpUrlLoader;
import com.branoro.glide.model.PassThroughStreamLoader;
import com.branoro.glide.model.SnUriLoader;
import com.branoro.glide.model.UserUriLoader;
import com.branoro.glide.transcoder.SvgDrawableTranscoder;
import com.branoro.model.OrganizationDepart;
import com.branoro.model.OrganizationUser;
import com.branoro.serviceno.info.ServiceInfo;

import java.io.File;
import java.io.InputStream;

@GlideModule
public class McGlideModule extends AppGlideModule {

    @Override
    public void applyOptions(Context context, GlideBuilder builder) {
        // Start from Glide's own device-based defaults so the doubled sizes below scale with the
        // device's memory class and screen.
        MemorySizeCalculator calculator = new MemorySizeCalculator
                .Builder(context)
                .build();
        int originCache = calculator.getMemoryCacheSize();
        int originBitmapPool = calculator.getBitmapPoolSize();

        // Both sizes are byte counts; doubling trades more heap for fewer reloads and bitmap
        // allocations, e.g. a 20 MB default memory cache becomes 40 MB.
        int customMemoryCacheSize = originCache * 2;
        int customBitmapPoolSize = originBitmapPool * 2;

        MLog.d("McGlideModule#applyOptions customMemoryCacheSize=" + customMemoryCacheSize + " customBitmapPoolSize=" + customBitmapPoolSize);

        // Set size/sequence for the memory cache.
        builder.setMemoryCache(new LruResourceCache(customMemoryCacheSize));

        // Set size/sequence for the bitmap pool.
        builder.setBitmapPool(new LruBitmapPool(customBitmapPoolSize));

        // With an SD card the cap is 512 * 1024 * 1024 = 536,870,912 bytes in the
        // external-preferred cache dir (it falls back to internal when external is unavailable);
        // otherwise it is 256 MiB in the internal cache dir, both under the "ImageCacheDisk"
        // folder.
        if (SDCardUtils.isSDCardEnable(context)) {
            builder.setDiskCache(new ExternalPreferredCacheDiskCacheFactory(context, "ImageCacheDisk", 512 * 1024 * 1024));
        } else {
            builder.setDiskCache(new InternalCacheDiskCacheFactory(context, "ImageCacheDisk", 256 * 1024 * 1024));
        }


    }

    @Override
    public void registerComponents(Context context, Glide glide, Registry registry) {
        // Data encoders write fetched source streams to the disk cache; prepending puts this one
        // ahead of Glide's default InputStream encoder.
        registry.prepend(InputStream.class, new McStreamEncoder(glide.getArrayPool()));
        // Each prepend goes in front of earlier ones, so for a Uri model Glide tries SnUriLoader,
        // GroupLoaderFactory, UserUriLoader, then IMUriLoader, and only then the built-in Uri
        // loaders; each loader's handles() decides whether it takes the Uri.
        registry.prepend(Uri.class, InputStream.class, new IMUriLoader.Factory(context));
        registry.prepend(Uri.class, InputStream.class, new UserUriLoader.Factory(context));
        registry.prepend(Uri.class, InputStream.class, new GroupLoaderFactory(context));

        // Appended decoders sit after the built-ins, but they are only chosen when the request
        // asks for FileState or OrganizationUser, which no default decoder produces.
        registry.append(InputStream.class, FileState.class, new StreamFileStateDecoder());
        registry.append(InputStream.class, OrganizationUser.class, new StreamUserDecoder());

        // replace drops every existing GlideUrl-to-InputStream loader, so all URL fetches go
        // through OkHttpUrlLoader's factory alone.
        registry.replace(GlideUrl.class, InputStream.class, new OkHttpUrlLoader.Factory());


        registry.append(Uri.class, File.class, new FileUriLoader.Companion.Factory(context));
        registry.append(InputStream.class, InputStream.class, new PassThroughStreamLoader.Companion.Factory());

        // The department loader yields OrganizationDepart as its data class, so the identity
        // decoder below is what turns that data into a resource.
        registry.append(Uri.class, OrganizationDepart.class, new DeptUriLoader.Factory(context));

        registry.append(OrganizationDepart.class, OrganizationDepart.class, new DeptDecoder());

        // replace makes StickerLoader's factory the only loader for StickerImageRender models.
        registry.replace(StickerImageRender.class, InputStream.class, new StickerLoader.Factory(context));

        registry.prepend(Uri.class, InputStream.class, new SnUriLoader.Companion.Factory(context));
        registry.append(InputStream.class, ServiceInfo.class, new StreamSnDecoder());

        // register adds a transcoder from SVG to PictureDrawable and returns the registry, so the
        // SVG decoder is chained on; together they give InputStream to SVG to PictureDrawable.
        registry.register(SVG.class, PictureDrawable.class, new SvgDrawableTranscoder())
                .append(InputStream.class, SVG.class, new SvgDecoder());

    }
}
