/*
 * Glide decoder that reads a fetched stream fully as JSON and maps it with Gson onto
 * OrganizationUser. Any failure yields an empty user instead of an error.
 */
package com.branoro.glide.decoder;

import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.ResourceDecoder;
import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.load.resource.SimpleResource;
import com.google.gson.Gson;
import com.branoro.model.OrganizationUser;

import java.io.IOException;
import java.io.InputStream;

import org.apache.commons.io.IOUtils;

public class StreamUserDecoder implements ResourceDecoder<InputStream, OrganizationUser> {
    @Override
    public Resource<OrganizationUser> decode(InputStream source, int width, int height, Options options) throws IOException {
        try {
            // A new Gson instance is created per decode. Any exception in reading, parsing or
            // wrapping the result is caught below, so the load never fails here.
            return new SimpleResource<>(new Gson().fromJson(IOUtils.toString(source), OrganizationUser.class));
        } catch (Exception e) {
            e.printStackTrace();
            return new SimpleResource<>(new OrganizationUser());
        }
    }

    @Override
    public boolean handles(InputStream source, Options options) throws IOException {
        // Accepts every stream, so it runs for any request whose target resource is
        // OrganizationUser.
        return true;
    }
}
