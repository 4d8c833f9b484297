/*
 * Extra Glide options of one image request (e.g. the IM message behind an im:// uri, or the
 * thumbnail level), applied to the request by GlideImageLoader.
 */
package com.drarezo.session.widget.biv.loader;

import com.bumptech.glide.load.Option;
import com.bumptech.glide.request.RequestOptions;

import java.util.LinkedHashMap;
import java.util.Map;

public class ImageOptions {
    private final Map<Option<?>, Object> values = new LinkedHashMap<>();

    public <T> ImageOptions set(Option<T> option, T value) {
        values.put(option, value);
        return this;
    }

    @SuppressWarnings("unchecked")
    public <T> T get(Option<T> option) {
        return (T) values.get(option);
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    public RequestOptions applyTo(RequestOptions requestOptions) {
        RequestOptions result = requestOptions;
        for (Map.Entry<Option<?>, Object> e : values.entrySet()) {
            result = result.set((Option) e.getKey(), e.getValue());
        }
        return result;
    }
}
