/*
 * Exposes two React Native promise methods that upload images. Each compresses the source file
 * with Luban, reads the first compressed output into a FileInfoBean with LocalUtil.file2byte,
 * writes those bytes back to a file named by the object key plus the source extension, and posts
 * it with OkGo as a multipart file part. putFile sends one file, while uploadFiles adds one part
 * per entry of a "files" array to a single request. Bucket, resource ID and storage type travel as
 * plain form fields, and a fixed default upload URL is used when none is given. The server's JSON
 * array of strings comes back to JavaScript as an array.
 */
package com.selrero.networking;

import android.util.Log;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.WritableArray;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.List;
import java.util.UUID;

import okhttp3.MediaType;

import org.json.JSONArray;
import org.json.JSONException;

import top.zibin.luban.Luban;

/**
 * Holds no fields, so every call builds its own request and concurrent calls share no state.
 */
public class SelreRoNetWorkModule extends ReactContextBaseJavaModule {
    public SelreRoNetWorkModule(ReactApplicationContext context) {

        super(context);
    }

    @ReactMethod
    public void putFile(ReadableMap data, final Promise promise) {
        Log.e("TAG", "putFile---"+data);

        final String  urlString;
        String  bucketName = null;
        String  resourceID =null;
        String  storageType =null;
        String  objectKey="";
        FileInfoBean temp;

        String filePath = data.getString("filePath");

        if (data.hasKey("urlString")) {
            urlString = data.getString("urlString");
        }else{
            urlString ="https://upload.example/MobileBusiness/FileUploadService/api/upload";
        }

        if (data.hasKey("bucketName")) {
            bucketName = data.getString("bucketName");
        }

        if (data.hasKey("resourceID")) {
            resourceID = data.getString("resourceID");
        }

        if (data.hasKey("storageType")) {
            storageType = data.getString("storageType");
        }

        if (data.hasKey("objectKey")) {
            objectKey = data.getString("objectKey");
        }

        // A missing, null or empty objectKey is replaced by a random UUID with its hyphens removed
        // (32 hex characters), which then names both the form part and the uploaded file.
        if (objectKey==null ||"".equals(objectKey)) {
            objectKey= UUID.randomUUID().toString().replace("-", "");
        }
        try {
            // Luban compresses synchronously on the calling thread, using the current activity as
            // context; ignoreBy(5*1000) sets the size below which Luban leaves a file
            // uncompressed. Only one path is loaded, so only the first output file is used.
            List<File> fileList = Luban.with(getCurrentActivity())
                    .ignoreBy(5*1000)
                    .load(filePath)
                    .get();
            if (fileList!=null&& fileList.size()>0){
                temp=(new FileInfoBean(filePath,
                        LocalUtil.file2byte(fileList.get(0)),
                        objectKey));

            }else{
                // An empty compression result rejects the promise and returns before any request
                // is built.
                promise.reject("error","file compress fail");
                return;
            }

        } catch (IOException e) {
            e.printStackTrace();
            // An I/O failure during compression or reading rejects with the exception's message as
            // the error code.
            promise.reject(e.getLocalizedMessage(),e);
            return;
        }

        // The extension keeps its dot: a format path ending in 'photo.jpg' gives '.jpg', so
        // objectKey 'abc' becomes 'abc.jpg'. A path without any '.' gives no extension.
        String tempPostfix=temp.getFormatPath().lastIndexOf('.')<0 ? "" : temp.getFormatPath().substring(temp.getFormatPath().lastIndexOf('.'));
        String tempFileName=temp.getObjectKey()+tempPostfix;

        // The MIME type is guessed from the new file name, so it follows the source extension.
        String tempMimeType=LocalUtil.guessMimeType(tempFileName);

        File tempFile;
        try {
            tempFile=LocalUtil.byte2File(temp.getFileByte(),temp.getFormatPath(),tempFileName);
        } catch (UncheckedIOException e) {
            promise.reject(e.getLocalizedMessage(),e);
            return;
        }

      // The file part's form key is the object key, and byte2File writes the compressed bytes out
      // under tempFileName. Each empty boolean array passes no replace flag to OkGo's varargs
      // params. Fields that stayed null because their keys were absent are still passed.
      PostRequest request=  (PostRequest) ((PostRequest) ((PostRequest) ((PostRequest) ((PostRequest) OkGo.<String>post(urlString)
        .params(temp.getObjectKey(),
          tempFile, tempFileName, MediaType.parse(tempMimeType)))
        .params("bucketName", bucketName, new boolean[0]))
        .params("resourceID", resourceID, new boolean[0]))
        .params("storageType", storageType, new boolean[0]));

        // execute runs asynchronously, and the promise is settled only inside these callbacks.
        request.execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                WritableArray writableArray = Arguments.createArray();
                JSONArray jsonArray = null;
                try {
                    // The response body must be a JSON array. getString coerces each element, so a
                    // number in the array reaches JavaScript as a string.
                    jsonArray = new JSONArray(response.body());
                    for (int i = 0; i < jsonArray.length(); i++) {
                        writableArray.pushString(jsonArray.getString(i));
                    }
                } catch (JSONException e) {
                  promise.reject(e.getLocalizedMessage(),e);
                  return;
                }
                promise.resolve(writableArray);
            }

            @Override
            public void onError(com.lzy.okgo.model.Response<String> response) {
                super.onError(response);
                // Transport and HTTP failures reject with OkGo's exception, using its message as
                // the code.
                promise.reject(response.getException().getLocalizedMessage(),response.getException());
            }
        });
    }

    /**
     * Unlike putFile, this method reads the bucket from the 'bucket' key and storageType as an
     * integer. A missing resourceID defaults to a fresh UUID, storageType to "0" and bucket to
     * "Office".
     */
    @ReactMethod
    public void uploadFiles(ReadableMap data, final Promise promise) {

        final String urlString;
        String  bucketName = null;
        String  resourceID =null;
        String  storageType =null;

        String uuid = UUID.randomUUID().toString().replace("-", "");
        if (data.hasKey("resourceID")) {
            resourceID = data.getString("resourceID");
        }else{
            resourceID=uuid;
        }

        if (data.hasKey("storageType")) {
            // The integer is sent as text: storageType 2 becomes "2".
            storageType = String.valueOf(data.getInt("storageType"));
        }else {
            storageType="0";
        }

        if (data.hasKey("urlString")) {
            urlString = data.getString("urlString");
        }else{
            urlString ="https://upload.example/MobileBusiness/FileUploadService/api/upload";
        }

        if (data.hasKey("bucket")) {
            bucketName = data.getString("bucket");
        }else{
            bucketName="Office";
        }

        FileInfoBean temp;
        // The shared request and its form fields are built first. The loop then appends one file
        // part per entry, and a single execute sends them all.
        PostRequest request= (PostRequest) ((PostRequest) ((PostRequest) OkGo.<String>post(urlString)
                .params("bucketName",bucketName, new boolean[0]))
                .params("resourceID", resourceID, new boolean[0]))
                .params("storageType", storageType, new boolean[0]);

        ReadableArray fileList= data.getArray("files");
        // Any failing entry rejects and returns. The request is then never sent, and the parts
        // already added for earlier entries are dropped.
        for(int i=0;i<fileList.size();i++){
            ReadableMap map = fileList.getMap(i);
            String filePath = map.getString("filePath");
            String objectKey="";
            if (map.hasKey("objectKey")) {
                objectKey = map.getString("objectKey");
            }
            if (objectKey==null||"".equals(objectKey)) {
                objectKey= UUID.randomUUID().toString().replace("-", "");
            }

            try {
                List<File> tempFileList = Luban.with(getCurrentActivity())
                        .ignoreBy(5*1000)
                        .load(filePath)
                        .get();
                if (tempFileList!=null && tempFileList.size()>0){
                    temp=  (new FileInfoBean(filePath,
                            LocalUtil.file2byte(tempFileList.get(0)),
                            objectKey));
                }else{
                    promise.reject("error","file compress fail");
                    return;
                }

            } catch (IOException e) {
                e.printStackTrace();
                promise.reject(e.getLocalizedMessage(),e);
                return;
            }

            String tempPostfix=temp.getFormatPath().lastIndexOf('.')<0 ? "" : temp.getFormatPath().substring(temp.getFormatPath().lastIndexOf('.'));
            String tempFileName=temp.getObjectKey()+tempPostfix;
            // path keeps only the source directory: '/sdcard/DCIM/a.jpg' gives '/sdcard/DCIM'.
            // byte2File receives this together with tempFileName, whereas putFile passes
            // getFormatPath in that position.
            String path=temp.getFilePath();
            path=path.substring(0,path.lastIndexOf("/"));

            String tempMimeType=LocalUtil.guessMimeType(tempFileName);

            File tempFile;
            try {
                tempFile=LocalUtil.byte2File(temp.getFileByte(),path,tempFileName);
            } catch (UncheckedIOException e) {
                promise.reject(e.getLocalizedMessage(),e);
                return;
            }
            // Each part is keyed by its own entry's objectKey.
            request.params(temp.getObjectKey(),tempFile,
                tempFileName, MediaType.parse(tempMimeType));
        }

        request.execute(new StringCallback() {

            @Override
            public void onSuccess(Response<String> response) {
                WritableArray writableArray = Arguments.createArray();
                JSONArray jsonArray = null;
                try {
                    jsonArray = new JSONArray(response.body());
                    for (int i = 0; i < jsonArray.length(); i++) {
                        writableArray.pushString(jsonArray.getString(i));
                    }
                }catch (Exception e){
                    promise.reject(e.getLocalizedMessage(),e);
                    return;
                }
                promise.resolve(writableArray);
            }

            @Override
            public void onError(com.lzy.okgo.model.Response<String> response) {
                super.onError(response);
                promise.reject(response.getException().getLocalizedMessage(),response.getException());
            }
        });
    }

    @Override
    public String getName() {
        // JavaScript finds this module under this name.
        return "SelreRoNetworkingManager";
    }
}
