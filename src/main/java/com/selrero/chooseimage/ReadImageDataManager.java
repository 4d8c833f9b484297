/*
 * React Native native module that gives JavaScript a set of image operations, each finishing by
 * resolving or rejecting the promise it is passed. Reads of image data and EXIF rotation work on a
 * given path; rotation results are cached per instance in degreeMap, and remote URLs are first
 * downloaded through Glide. Compression hands the file to Luban, which writes into the activity
 * cache directory. Sharpening and contrast decode the file, transform the pixels, save a JPEG
 * beside the source under a suffixed, timestamped name, and resolve with that new path only if the
 * file then exists.
 */
package com.selrero.chooseimage;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.media.ExifInterface;
import android.os.Environment;

import com.bumptech.glide.Glide;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.WritableMap;
import com.selrero.chooseimage.customutil.LocalUtil;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutionException;

import top.zibin.luban.CompressionPredicate;
import top.zibin.luban.Luban;
import top.zibin.luban.OnCompressListener;
import top.zibin.luban.OnRenameListener;

public class ReadImageDataManager extends ReactContextBaseJavaModule {
  private Map<String, Integer> degreeMap = new HashMap<>();

  public ReadImageDataManager(ReactApplicationContext reactContext) {
    super(reactContext);
  }

  @Override
  public String getName() {
    // JavaScript reaches this module under this name.
    return "ReadImageDataManager";
  }

  @ReactMethod
  public void readImages(final ReadableArray filePaths, final Promise promise) {
    try {
      // The array and promise go to ImageBaseTask; only exceptions thrown while starting it are
      // reported here.
      new ImageBaseTask(promise).execute(filePaths);
    } catch (Exception e) {
      promise.reject("error", e.getMessage());
    }
  }

  @ReactMethod
  public void readImage(final ReadableMap params, final Promise promise) {

    try {
      String filePath = params.getString("filePath");
      // Missing size keys fall back to -1, and a missing height copies width.
      double width = params.hasKey("width") ? params.getDouble("width") : -1;
      double height = params.hasKey("height") ? params.getDouble("height") : width;
      // A fractional scale becomes a whole percentage, e.g. 0.5 gives 50; a missing scale gives
      // -1.
      int scale = params.hasKey("scale") ? (int) (params.getDouble("scale") * 100) : -1;
      int sill = params.hasKey("sill") ? params.getInt("sill") : 100;
      WritableMap writableMap = Arguments.createMap();
      writableMap.putString("filePath", filePath);
      // The result of LocalUtil.getPirBase is returned unchanged under "imageData", next to the
      // request path.
      writableMap.putString("imageData", LocalUtil.getPirBase(filePath, height, -1, scale, sill));
      promise.resolve(writableMap);
    } catch (Exception e) {
      promise.reject("error", e.getMessage());
    }

  }


  @ReactMethod
  public void readPictureDegree(final String filePath, final Promise promise) {
    if (filePath == null || "".equals(filePath)){
      promise.reject("error","path is null");
    } else if (degreeMap.containsKey(filePath)) {
      promise.resolve(degreeMap.get(filePath));
    } else {
      if (filePath.startsWith("http")) {
        try {
          // Integer.MIN_VALUE requests the original image size
          File f = Glide.with(getReactApplicationContext()).load(filePath).downloadOnly(Integer.MIN_VALUE, Integer.MIN_VALUE).get();
          int degree = readPictureDegree(f.getAbsolutePath());
          degreeMap.put(filePath, degree);
          promise.resolve(degree);
        } catch (InterruptedException e) {
          e.printStackTrace();
          promise.reject(e);
        } catch (ExecutionException e) {
          e.printStackTrace();
          promise.reject(e);
        }
      } else {
        String f = filePath.replace("file://", "");
        int degree = readPictureDegree(f);
        degreeMap.put(f, degree);
        promise.resolve(degree);
      }
    }
  }

  /**
   * Maps the EXIF orientation tag to a clockwise angle of 0, 90, 180 or 270; mirrored
   * orientations, a missing tag or any read error give 0.
   */
  private int readPictureDegree(String path) {
    int degree = 0;
    try {
      ExifInterface exifInterface = new ExifInterface(path);
      int orientation = exifInterface.getAttributeInt(ExifInterface.TAG_ORIENTATION,ExifInterface.ORIENTATION_NORMAL);
      switch (orientation) {
        case ExifInterface.ORIENTATION_ROTATE_90:
          degree = 90;
          break;
        case ExifInterface.ORIENTATION_ROTATE_180:
          degree = 180;
          break;
        case ExifInterface.ORIENTATION_ROTATE_270:
          degree = 270;
          break;
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
    return degree;
  }


  @ReactMethod
  public void compression(final ReadableMap params, final Promise promise) {

    if (params==null){
      promise.reject("error","params is null!");
      return;
    }

    if (!params.hasKey("filePath")){
      promise.reject("error","filePath is null!");
      return;
    }

    String filePath = params.getString("filePath");


    // The threshold is required and is passed to Luban's ignoreBy unchanged.
    if (!params.hasKey("threshold")){
      promise.reject("error","ignoreBy is null!");
      return;
    }

    int ignoreBy = params.getInt("threshold");

    Luban.with(getCurrentActivity())
      .load(filePath)
      .ignoreBy(ignoreBy)
      .setTargetDir(getCurrentActivity().getCacheDir().getAbsolutePath())
      .setRenameListener(new OnRenameListener() {
        @Override
        public String rename(String filePath) {
          // For "/dir/pic.jpg" this keeps "/pic.jpg" with its leading slash and returns
          // "/pic_compression_<millis>.jpg", so repeated runs don't overwrite each other.
          String rename = filePath.substring(filePath.lastIndexOf("/"));
          return rename.substring(0, rename.lastIndexOf(".")) + "_compression_" + System.currentTimeMillis() + rename.substring(rename.lastIndexOf("."));
        }
      })
      .filter(new CompressionPredicate() {
        @Override
        public boolean apply(String path) {
          // Empty paths and GIF files are filtered out of compression.
          return path != null && !"".equals(path) && !path.toLowerCase().endsWith(".gif");
        }
      })
      .setCompressListener(new OnCompressListener() {
        @Override
        public void onStart() {

        }

        @Override
        public void onSuccess(File file) {
          // Resolves with the path of the file Luban reports.
          WritableMap writableMap = Arguments.createMap();
          writableMap.putString("filePath", file.getPath());
          promise.resolve(writableMap);
        }

        @Override
        public void onError(Throwable e) {
          promise.reject("error", e.getMessage());
        }
      }).launch();
  }


  /**
   * 锐化图像
   */
  @ReactMethod
  public void sharpen(final ReadableMap params, final Promise promise) {
    if (params==null){
      promise.reject("error","params is null!");
      return;
    }

    if (!params.hasKey("filePath")){
      promise.reject("error","filePath is null!");
      return;
    }

    String filePath = params.getString("filePath");

    // The file is decoded at full size with default options.
    Bitmap src = BitmapFactory.decodeFile(filePath, new BitmapFactory.Options());
    if (src == null) {
      promise.reject("error", "sharpen fail");
      return;
    }
    Bitmap bitmap = this.sharpenImageAmeliorate(src);


    // "/x/photo.png" becomes "/x/photo_sharpen_<millis>.png", although saveBitmap always writes
    // JPEG data.
    String filePath_sharpen = filePath.substring(0, filePath.lastIndexOf(".")) + "_sharpen_" + System.currentTimeMillis() + filePath.substring(filePath.lastIndexOf("."));
    this.saveBitmap(filePath_sharpen, bitmap);

    // saveBitmap's return value is ignored; success is judged only by whether the output file
    // exists.
    if (new File(filePath_sharpen).exists()) {
      WritableMap writableMap = Arguments.createMap();
      writableMap.putString("filePath", filePath_sharpen);
      promise.resolve(writableMap);
    } else {
      promise.reject("error", "sharpen fail");
    }

  }

  public String saveBitmap(String filePath, Bitmap bitmap) {
    try {
      // Writes JPEG at quality 100 whatever the file extension; on IOException it prints the trace
      // and returns an empty string instead of the path.
      FileOutputStream outputStream = new FileOutputStream(filePath);
      BufferedOutputStream bufferedOutputStream = new BufferedOutputStream(outputStream);
      try {
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bufferedOutputStream);
        bufferedOutputStream.flush();
      } finally {
        bufferedOutputStream.close();
      }
    } catch (IOException e) {
      e.printStackTrace();
      return "";
    }
    return filePath;
  }

  /**
   * 改善版Laplacian 图像锐化
   */
  public Bitmap sharpenImageAmeliorate(Bitmap src) {
    // 拉普拉斯矩阵
    int[] laplacian = new int[]{
      -1, -1, -1,
      -1, 9, -1,
      -1, -1, -1};
    // Applies the 3x3 kernel, scaled by alpha, to every interior pixel; the one-pixel border keeps
    // its source colours, alpha is forced to 255, and the result is stored as RGB_565.
    int width = src.getWidth();
    int height = src.getHeight();
    Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565);
    int pixR = 0;
    int pixG = 0;
    int pixB = 0;
    int pixColor = 0;
    int newR = 0;
    int newG = 0;
    int newB = 0;
    int idx = 0;
    // The kernel sums to 1, so after scaling by 0.3 a flat area shrinks: at the first interior
    // pixel of a uniform grey 100 region, 100*9*0.3 = 270 and eight neighbours give -30 each, so
    // 270-240 = 30.
    float alpha = 0.3F;
    int[] pixels = new int[width * height];
    src.getPixels(pixels, 0, width, 0, 0, width, height);
    int[] srcPixels = pixels.clone();

    // Loop bounds skip the first and last row and column, so every neighbour index stays inside
    // the array.
    for (int i = 1, length = height - 1; i < length; i++) {
      for (int k = 1, len = width - 1; k < len; k++) {
        idx = 0;
        for (int m = -1; m <= 1; m++) {
          for (int n = -1; n <= 1; n++) {
            // n moves between rows and m between columns, and the read uses an unmodified copy of
            // the source pixels.
            pixColor = srcPixels[(i + n) * width + k + m];
            pixR = Color.red(pixColor);
            pixG = Color.green(pixColor);
            pixB = Color.blue(pixColor);
            newR = newR + (int) (pixR * laplacian[idx] * alpha);
            newG = newG + (int) (pixG * laplacian[idx] * alpha);
            newB = newB + (int) (pixB * laplacian[idx] * alpha);
            idx++;
          }
        }
        // Sums are clamped to 0..255 before packing, so strong edges saturate instead of wrapping.
        newR = Math.min(255, Math.max(0, newR));
        newG = Math.min(255, Math.max(0, newG));
        newB = Math.min(255, Math.max(0, newB));
        pixels[i * width + k] = Color.argb(255, newR, newG, newB);
        // Accumulators are reset here, after each pixel is written, because they are declared
        // outside the loops.
        newR = 0;
        newG = 0;
        newB = 0;
      }
    }
    bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
    return bitmap;
  }

  /**
   * 通过颜色矩阵提高图片对比度
   */
  @ReactMethod
  public void contrast(final ReadableMap params, final Promise promise) {

    if (params==null){
      promise.reject("error","params is null!");
      return;
    }

    if (!params.hasKey("filePath")){
      promise.reject("error","filePath is null!");
      return;
    }

    String filePath = params.getString("filePath");

    Bitmap src = BitmapFactory.decodeFile(filePath, new BitmapFactory.Options());
    if (src == null) {
      promise.reject("error", "contrast fail");
      return;
    }

    int bmWidth = src.getWidth();
    int bmHeight = src.getHeight();
    // An ARGB_8888 target of the source size is drawn into through the colour filter, which leaves
    // the source bitmap untouched.
    Bitmap bmpContrast = Bitmap.createBitmap(bmWidth, bmHeight, Bitmap.Config.ARGB_8888);

    float mul = 1.4921875F;
    ColorMatrix cMatrix = new ColorMatrix();
    // Red, green and blue are multiplied by mul with no offset, and alpha passes unchanged; a
    // channel of 100 becomes about 149, and one of 200 is clamped to 255.
    cMatrix.set(new float[]{mul, 0, 0, 0, 0, 0, mul, 0, 0, 0, 0, 0, mul, 0, 0, 0, 0, 0, 1, 0});

    Paint paint = new Paint();
    paint.setColorFilter(new ColorMatrixColorFilter(cMatrix));
    Canvas canvas = new Canvas(bmpContrast);
    canvas.drawBitmap(src, 0, 0, paint);


    // Named like the sharpen output, using the "_contrast_" suffix and the current time in
    // milliseconds.
    String filePath_contrast = filePath.substring(0, filePath.lastIndexOf(".")) + "_contrast_" + System.currentTimeMillis() + filePath.substring(filePath.lastIndexOf("."));

    this.saveBitmap(filePath_contrast, bmpContrast);


    if (new File(filePath_contrast).exists()) {
      WritableMap writableMap = Arguments.createMap();
      writableMap.putString("filePath", filePath_contrast);
      promise.resolve(writableMap);
    } else {
      promise.reject("error", "contrast fail");
    }

  }


  /**
   * 直接返回原视频路径，不做压缩
   */
  @ReactMethod
  public void compressionVideo(final ReadableMap params, final Promise promise) {
    String filePath = params.getString("filePath");
    WritableMap writableMap = Arguments.createMap();
    // The input path is returned unchanged, under the key "oupPath" rather than "filePath".
    writableMap.putString("oupPath", filePath);
    promise.resolve(writableMap);
  }

  private File getTempMovieDir() {

    // Points at a "video" folder on external storage; mkdirs creates it if missing, and its result
    // isn't checked.
    File f = new File(Environment.getExternalStorageDirectory().getPath(), "video");
    f.mkdirs();
    return f;
}
}
