/*
 * Describes one sticker and loads its image bytes over HTTP for rendering. Gson reads it from JSON
 * that may use either of two key names per field, and it also travels through a Parcel.
 * getInputStream builds a request through StickerCore, runs it inside an Observable with
 * StickerCore's retry policy, and waits up to 20 seconds on the resulting future. The call,
 * response body, future and stream it creates are kept in fields so that cancel() can release them
 * later. getRenderId combines id, updateTime and showBigPic into the key under which a rendered
 * image is told apart.
 */
package com.drarezo.sticker.model;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.bumptech.glide.load.HttpException;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.JsonAdapter;
import com.google.gson.annotations.SerializedName;
import com.drarezo.http.result.Result;
import com.drarezo.log.MLog;
import com.drarezo.sticker.R;
import com.drarezo.sticker.core.StickerCore;
import com.drarezo.util.LocaleHelper;

import io.reactivex.Observable;
import io.reactivex.schedulers.Schedulers;

import java.io.IOException;
import java.io.InputStream;
import java.util.Objects;
import java.util.concurrent.Callable;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

import okhttp3.MediaType;
import okhttp3.ResponseBody;

import org.apache.commons.io.IOUtils;

import retrofit2.Call;
import retrofit2.Response;

public class Sticker implements StickerImageRender,Parcelable {

    public static final String TAG = Sticker.class.getSimpleName();

    /**
     * Default for width and height when the JSON carries neither key.
     */
    private static final int DEFAULT_SIZE = 136;
    /**
     * Gson reads either "emotionId" or "id" into this field and writes it back under "emotionId".
     */
    @Expose
    @SerializedName( alternate = "id" ,value = "emotionId")
    private String id="";

    @Expose
    private String packageId="";

    /**
     * Read from "content" or "name", and written by toJson as "content".
     */
    @Expose
    @SerializedName( alternate = "name",value = "content")
    private String content;

    @Expose(serialize = false)
    @SerializedName("bigpicUrl")
    private String bigPicUrl;

    @Expose(serialize = false)
    @SerializedName("smallpicUrl")
    private String smallPicUrl;

    /**
     * Read from "width" or "bigpicWidth"; this and height keep DEFAULT_SIZE when both keys are
     * absent.
     */
    @Expose
    @SerializedName( alternate = "bigpicWidth",value = "width")
    private int width=DEFAULT_SIZE;

    @Expose
    @SerializedName( alternate = "bigpicHeight",value = "height")
    private int height=DEFAULT_SIZE;

    /**
     * Not exposed, so toJson never writes it. It selects which request getInputStream makes and is
     * part of getRenderId.
     */
    private boolean showBigPic=false;
    @Expose
    private int seq;

    /**
     * The names map is read through StickerLocaleJsonDeserializer rather than Gson's default map
     * handling.
     */
    @Expose
    @JsonAdapter(StickerLocaleJsonDeserializer.class)
    private StickerLocaleMap names;


    /**
     * State of the latest getInputStream call, kept so cancel() can release it. A second load on
     * the same instance overwrites these fields. Transient: load state, not part of the JSON.
     */
    private transient Call<ResponseBody> call;
    private transient Future<InputStream> future;
    private transient InputStream inputStream;
    private transient ResponseBody body;
    private long updateTime;


    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getBigPicUrl() {
        return bigPicUrl;
    }

    public void setBigPicUrl(String bigPicUrl) {
        this.bigPicUrl = bigPicUrl;
    }

    public String getSmallPicUrl() {
        return smallPicUrl;
    }

    public void setSmallPicUrl(String smallPicUrl) {
        this.smallPicUrl = smallPicUrl;
    }

    public String getPackageId() {
        return packageId;
    }

    public void setPackageId(String packageId) {
        this.packageId = packageId;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public void setShowBigPic(boolean showBigPic) {
        this.showBigPic = showBigPic;
    }

    /**
     * Built by string concatenation, so id "12", updateTime 0 and showBigPic true give "1201". A
     * change to updateTime or showBigPic yields a new key.
     */
    @Override
    public String getRenderId() {
        return id+updateTime+(showBigPic ? 1 :0);
    }

    @Override
    public String value() {
        return content;
    }

    @Override
    public int getSeq() {
        return seq;
    }

    public void setSeq(int seq) {
        this.seq = seq;
    }

    public StickerLocaleMap getNames() {
        return names;
    }

    public void setNames(StickerLocaleMap names) {
        this.names = names;
    }

    public long getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }

    public Sticker() {


    }


    /**
     * Blocks until the image stream is available or the load fails. Every failure, including the
     * 20 second timeout, reaches the caller as an IOException.
     */
    @Override
    public InputStream getInputStream(final Context context) throws IOException {
        Observable<InputStream> observable = Observable.fromCallable(new Callable<InputStream>() {
            @Override
            public InputStream call() throws Exception {
                // Big-picture mode uses the one-argument request. Otherwise packageId "-1" passes
                // 5 and any other package passes 3.
                if (showBigPic){
                    call = StickerCore.getInstance().showBigPicByEmotionId(Sticker.this.getId());
                }else{
                    if ("-1".equals(Sticker.this.getPackageId())){
                        call = StickerCore.getInstance().showBigPicByEmotionId(Sticker.this.getId(),5);
                    }else{
                        call = StickerCore.getInstance().showBigPicByEmotionId(Sticker.this.getId(),3);
                    }
                }

                Response<ResponseBody> response = call.execute();
                // body is stored before the status check so that cancel() can close it even when
                // the response is an error.
                body = response.body();
                if(!response.isSuccessful()){
                    throw new HttpException(response.code());
                }
                if (body == null) {
                    throw new HttpException("empty response body");
                }
                // a JSON body means the server returned an error result instead of the image
                final MediaType contentType = body.contentType();
                // The JSON is parsed as a Result and passed to check(true). If that does not
                // throw, an HttpException naming the content type is thrown anyway, so a JSON body
                // is never returned as image data.
                if(contentType!=null&& "application".equalsIgnoreCase(contentType.type())&& "json".equalsIgnoreCase(contentType.subtype())){
                    Result result=new Gson().fromJson(body.string(), Result.class);
                    result.check(true);
                    throw new HttpException("error contentType:"+contentType.toString());
                }
                // The stream stays open after returning; cancel() closes it through body and
                // inputStream.
                return body.byteStream();
            }
        }).retryWhen(StickerCore.getInstance().getRequestReLoginFunction());

        future = observable.subscribeOn(Schedulers.io()).toFuture();
        try {
            // The returned stream is also kept in inputStream for cancel().
            return inputStream = future.get(20000, TimeUnit.MILLISECONDS);
        } catch (Exception e) {
            throw new IOException(e);
        }
    }


    /**
     * Copies the data fields only; showBigPic and the in-flight request state are left unchanged.
     * The names map is shared by reference, not duplicated.
     */
    public void copyFrom(Sticker s) {
        this.setId(s.getId());
        this.setPackageId(s.getPackageId());
        this.setContent(s.getContent());
        this.setBigPicUrl(s.getBigPicUrl());
        this.setSmallPicUrl(s.getSmallPicUrl());
        this.setWidth(s.getWidth());
        this.setHeight(s.getHeight());
        this.setSeq(s.getSeq());
        this.setNames(s.getNames());
        this.setUpdateTime(s.getUpdateTime());
    }

    /**
     * Closes the body, cancels the call, cancels the future with interruption and closes the
     * stream. Any exception is logged rather than rethrown.
     */
    @Override
    public void cancel() {
        try {
            if (body!=null) {
                body.close();
                body=null;
            }
            if (call!=null) {
                call.cancel();
                call=null;
            }
            if(future!=null){
                future.cancel(true);
            }
            IOUtils.closeQuietly(inputStream);
            inputStream=null;
        } catch (Exception e) {
            MLog.e(e.getMessage());
        }
    }


    /**
     * After parsing, showBigPic is forced to true, so a sticker read here loads through the
     * big-picture request.
     */
    public static Sticker parseFromJson(String json){
        Gson gson=new Gson();
        Sticker s= gson.fromJson(json,Sticker.class);
        s.setShowBigPic(true);
        return s;
    }


    public String toJson(){
        Gson gson=new GsonBuilder().excludeFieldsWithoutExposeAnnotation().create();
        return gson.toJson(this);
    }

    /**
     * Returns the bracketed content, not the localized name. The localized generic label appears
     * when content is empty.
     */
    public String toShortString(Context context) {
       return TextUtils.isEmpty(getContent())?"["+context.getString(R.string.sticker_name)+"]":"["+getContent()+"]";
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order must match the read order in Sticker(Parcel) exactly, or fields are read
        // into the wrong slots.
        dest.writeString(this.id);
        dest.writeString(this.content);
        dest.writeString(this.bigPicUrl);
        dest.writeString(this.smallPicUrl);
        dest.writeString(this.packageId);
        dest.writeInt(this.width);
        dest.writeInt(this.height);
        dest.writeByte((byte) (this.showBigPic ? 1 : 0));
        dest.writeInt(this.seq);
        dest.writeMap(this.names);
        dest.writeLong(this.updateTime);
    }

    /**
     * Looks the name up by the locale's toString form, such as "en_US". It falls back to content
     * when there is no map or no non-empty entry.
     */
    public String getDisplayName(Context context){
        if (names!=null) {
            String language= LocaleHelper.getLocale(context).toString();
            String name= names.get(language);
            if(!TextUtils.isEmpty(name)){
                return name;
            }
        }
        return content;
    }

    protected Sticker(Parcel in) {
        this.id = in.readString();
        this.content = in.readString();
        this.bigPicUrl = in.readString();
        this.smallPicUrl = in.readString();
        this.packageId = in.readString();
        this.width = in.readInt();
        this.height = in.readInt();
        this.showBigPic = in.readByte() != 0;
        this.seq = in.readInt();
        // names has no initializer, so it is always null here and a fresh map is created for
        // readMap to fill.
        if (names==null) {
            names=new StickerLocaleMap();
        }
        in.readMap(this.names, Sticker.class.getClassLoader());
        this.updateTime = in.readLong();
    }

    public static final Creator<Sticker> CREATOR = new Creator<Sticker>() {
        @Override
        public Sticker createFromParcel(Parcel source) {
            return new Sticker(source);
        }

        @Override
        public Sticker[] newArray(int size) {
            return new Sticker[size];
        }
    };

    /**
     * Identity depends on id alone, so copies that differ in showBigPic or updateTime are still
     * equal; hashCode uses the same field.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        Sticker sticker = (Sticker) o;
        return Objects.equals(id, sticker.id);
    }

    @Override
    public int hashCode() {
        return id != null ? id.hashCode() : 0;
    }
}
