// Stand-in for top.zibin.luban.Luban (Luban 1.1.8, JCenter only): shrinks pictures with BitmapFactory sampling and JPEG re-encoding.
package top.zibin.luban;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import androidx.exifinterface.media.ExifInterface;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;

public class Luban {
    public static Builder with(Context context) { return new Builder(context); }

    public static class Builder {
        private final Context context;
        private final List<String> paths = new ArrayList<>();
        private String targetDir;
        private int ignoreKb = 100;
        private OnRenameListener renameListener;
        private CompressionPredicate predicate;
        private OnCompressListener compressListener;

        Builder(Context context) { this.context = context; }

        public Builder load(String path) { paths.add(path); return this; }

        public Builder load(File file) { paths.add(file.getAbsolutePath()); return this; }

        public Builder load(Uri uri) { paths.add(uri.getPath()); return this; }

        public <T> Builder load(List<T> list) {
            for (T t : list) {
                if (t instanceof String) load((String) t);
                else if (t instanceof File) load((File) t);
                else if (t instanceof Uri) load((Uri) t);
                else throw new IllegalArgumentException("Incoming data type exception, it must be String, File, Uri");
            }
            return this;
        }

        /** Files at or below this size (KB) are handed back unchanged. */
        public Builder ignoreBy(int sizeKb) { ignoreKb = sizeKb; return this; }

        public Builder setTargetDir(String dir) { targetDir = dir; return this; }

        public Builder setRenameListener(OnRenameListener l) { renameListener = l; return this; }

        public Builder filter(CompressionPredicate p) { predicate = p; return this; }

        public Builder setCompressListener(OnCompressListener l) { compressListener = l; return this; }

        /** Compresses on the calling thread. */
        public List<File> get() throws IOException {
            List<File> out = new ArrayList<>();
            for (String p : paths) out.add(compress(p));
            return out;
        }

        public File get(String path) throws IOException { return compress(path); }

        /** Compresses on a worker thread and reports each file on the main thread. */
        public void launch() {
            final Handler main = new Handler(Looper.getMainLooper());
            for (final String p : paths) {
                Executors.newSingleThreadExecutor().execute(() -> {
                    main.post(() -> { if (compressListener != null) compressListener.onStart(); });
                    try {
                        File f = compress(p);
                        main.post(() -> { if (compressListener != null) compressListener.onSuccess(f); });
                    } catch (Throwable e) {
                        main.post(() -> { if (compressListener != null) compressListener.onError(e); });
                    }
                });
            }
        }

        private File compress(String path) throws IOException {
            File src = new File(path);
            if (predicate != null && !predicate.apply(path)) return src;
            if (src.length() <= ignoreKb * 1024L) return src;
            File dir = targetDir != null ? new File(targetDir) : new File(context.getCacheDir(), "luban_disk_cache");
            if (!dir.exists() && !dir.mkdirs() && !dir.isDirectory()) throw new IOException("cannot create " + dir);
            String name = renameListener != null ? renameListener.rename(path) : System.currentTimeMillis() + (int) (Math.random() * 1000) + ".jpg";
            File target = new File(dir + "/" + name);

            BitmapFactory.Options o = new BitmapFactory.Options();
            o.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(path, o);
            if (o.outWidth <= 0 || o.outHeight <= 0) throw new IOException("not an image: " + path);
            o.inJustDecodeBounds = false;
            o.inSampleSize = sampleSize(o.outWidth, o.outHeight);
            Bitmap bmp = BitmapFactory.decodeFile(path, o);
            if (bmp == null) throw new IOException("cannot decode " + path);
            int degree = 0;
            try {
                int or = new ExifInterface(path).getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
                degree = or == ExifInterface.ORIENTATION_ROTATE_90 ? 90 : or == ExifInterface.ORIENTATION_ROTATE_180 ? 180 : or == ExifInterface.ORIENTATION_ROTATE_270 ? 270 : 0;
            } catch (IOException ignored) { }
            if (degree != 0) {
                Matrix m = new Matrix();
                m.postRotate(degree);
                bmp = Bitmap.createBitmap(bmp, 0, 0, bmp.getWidth(), bmp.getHeight(), m, true);
            }
            try (FileOutputStream fos = new FileOutputStream(target)) {
                bmp.compress(Bitmap.CompressFormat.JPEG, 60, fos);
            } finally {
                bmp.recycle();
            }
            return target;
        }

        /** Luban's rule: the longer side ends near 1280 px, by powers of two for ordinary ratios. */
        private static int sampleSize(int w, int h) {
            int shortSide = Math.min(w, h) % 2 == 1 ? Math.min(w, h) + 1 : Math.min(w, h);
            int longSide = Math.max(w, h) % 2 == 1 ? Math.max(w, h) + 1 : Math.max(w, h);
            float scale = (float) shortSide / longSide;
            if (scale <= 1 && scale > 0.5625) {
                if (longSide < 1664) return 1;
                if (longSide < 4990) return 2;
                if (longSide < 10240) return 4;
                return longSide / 1280 == 0 ? 1 : longSide / 1280;
            }
            if (scale <= 0.5625 && scale > 0.5) return longSide / 1280 == 0 ? 1 : longSide / 1280;
            return (int) Math.ceil(longSide / (1280.0 / scale));
        }
    }
}
