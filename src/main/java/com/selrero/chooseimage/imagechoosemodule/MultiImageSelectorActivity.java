/*
 * Hosts a picture-or-video picker built around MultiImageSelectorFragment. onCreate reads the
 * launch extras, sets up the done button and passes the settings and both selection lists to the
 * fragment added into the grid container. The fragment reports selection changes through the
 * handler, which relabels and enables or disables the done button. Pressing done straightens
 * rotated images, records each image's width and height and returns the list under EXTRA_RESULT,
 * or for video returns the first path under "filePath". Camera shots come back through
 * onActivityResult, may go through a square UCrop crop, and end in onCameraShot, which returns the
 * selection plus the new photo.
 */
package com.selrero.chooseimage.imagechoosemodule;

import android.content.CursorLoader;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import androidx.core.content.FileProvider;
import androidx.fragment.app.FragmentActivity;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.yalantis.ucrop.UCrop;
import com.selrero.chooseimage.R;
import com.selrero.chooseimage.customutil.ImageUtil;
import com.selrero.chooseimage.customutil.LocalUtil;
import com.selrero.chooseimage.imagechoosemodule.bean.Image;
import com.selrero.chooseimage.imagechoosemodule.utils.FileUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

/**
 * Multi image selector
 * 多图选择，支持视频选择
 */
public class MultiImageSelectorActivity extends FragmentActivity {
    public final String TAG = "MultiActivity";
    /**
     * Max image count，int
     */
    public static final String EXTRA_SELECT_COUNT = "max_select_count";
    /**
     * Select mode，int 默认多选
     */
    public static final String EXTRA_SELECT_MODE = "select_count_mode";
    /**
     * Default image list，ArrayList<Image> 默认列表，已经选择好的列表
     */
    public static final String EXTRA_DEFAULT_SELECTED_LIST = "default_list";
    public static final int MODE_SINGLE = 0;//单照片
    public static final int MODE_MULTI = 1;//多照片
    /**
     * Upper limit shown in the done label: 9 when the extra is absent, and forced to 1 in video
     * mode before it is passed to the fragment.
     */
    private int mDefaultCount;//可选的图片张数
    /**
     * 是否展示照相功能
     */
    public static final String EXTRA_SHOW_CAMERA = "show_camera";
    public static final String EXTRA_SHOW_PIC_VIDEO = "show_pic_video";//照片带视频，0显示照片，1显示视频
    public static final String EXTRA_IS_CUT = "is_cut";//拍摄照片是否需要裁剪
    public static final int PIC_CUT = 3;//裁剪返回码
    public static final String EXTRA_RESULT = "select_result";//选择结束，返回结果的key
    /**
     * May be replaced by the caller's preselected list in multi mode, so it can hold items before
     * the user touches anything; the null checks below guard that replacement.
     */
    private ArrayList<Image> resultImageList = new ArrayList<>();//照片带视频，保存  照片的列表
    private ArrayList<String> resultVideoList = new ArrayList<>();//照片带视频，保存  视频的列表
    private boolean isCut = false;//照片带视频，是否需要进行裁剪   默认  否
    public static final String EXTRA_MAX_SECOND = "max_second";//照片带视频，视频可接受的最长秒数
    private int isPicVideo;//照片带视频，0显示照片，1显示视频
    private int maxSecond;//照片带视频，视频可接受的最长秒数
    private TextView tv_pic_video;
    /**
     * A value of 0 means no size was requested; startCropImageIntent then falls back to 300 pixels
     * for that side.
     */
    private int cutWidth;
    private int cutHeight;
    MultiImageSelectorFragment fragment;
    private Button mSubmitButton;

    public static final String EXTRA_CUT_WIDTH = "cut_width";
    public static final String EXTRA_CUT_HEIGHT = "cut_height";

    @Override
    protected void onCreate(Bundle savedInstanceState) {//多图选择器启动
        super.onCreate(savedInstanceState);
        /*设置非沉浸式状态栏  开始*/
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // On API 21 and above the translucent status flag is cleared so the status bar is
            // drawn opaque and painted black.
            Window window = this.getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(getResources().getColor(android.R.color.black));
        }
        /*设置非沉浸式状态栏 结束*/
        setContentView(R.layout.activity_default);//布局
        mSubmitButton = (Button) findViewById(R.id.commit);//完成
        mSubmitButton.setText(R.string.action_done);

        Intent intent = getIntent();
        mDefaultCount = intent.getIntExtra(EXTRA_SELECT_COUNT, 9);
        isCut = intent.getBooleanExtra(EXTRA_IS_CUT, false);//是否裁剪
        int mode = intent.getIntExtra(EXTRA_SELECT_MODE, MODE_MULTI);//是否多选
        boolean isShow = intent.getBooleanExtra(EXTRA_SHOW_CAMERA, true);//是否展示照相功能
        isPicVideo = intent.getIntExtra(EXTRA_SHOW_PIC_VIDEO, 0);//照片带视频，0显示照片，1显示视频，默认是0

        // Both default to 0 when missing, which the crop step treats as unset.
        cutHeight = intent.getIntExtra(EXTRA_CUT_HEIGHT, 0);//最大高度
        cutWidth = intent.getIntExtra(EXTRA_CUT_WIDTH, 0);//最大宽度

        // maxSecond is read only in video mode; otherwise it stays 0 and is still handed to the
        // fragment.
        if (isPicVideo == 1) {
            maxSecond = intent.getIntExtra(EXTRA_MAX_SECOND, 0);//照片带视频，视频最大秒数
        }

        // A preselected list is honoured only in multi mode, so single mode always starts with an
        // empty selection.
        if (mode == MODE_MULTI && intent.hasExtra(EXTRA_DEFAULT_SELECTED_LIST)) {//多选模式下读取已选择的列表
            resultImageList = (ArrayList<Image>) intent.getSerializableExtra(EXTRA_DEFAULT_SELECTED_LIST);
        }

        findViewById(R.id.btn_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Back cancels without returning any selection.
                setResult(RESULT_CANCELED);
                finish();
            }
        });

        tv_pic_video = findViewById(R.id.tv_pic_video);

        // The button starts enabled only when something is already selected; with 3 preselected
        // and a limit of 9 the label reads done(3/9).
        if (isPicVideo == 0) {
            tv_pic_video.setText("图片");
            if (resultImageList != null && resultImageList.size() > 0) {//列表不为空
                updateDoneText(resultImageList.size());
                mSubmitButton.setEnabled(true);
            } else {
                mSubmitButton.setEnabled(false);
            }
        } else if (isPicVideo == 1) {
            tv_pic_video.setText("视频");
            mDefaultCount = 1;
            // resultVideoList is still empty at this point, so in video mode the button always
            // starts disabled.
            if (resultVideoList != null && resultVideoList.size() > 0) {//列表不为空
                updateDoneText(resultVideoList.size());
                mSubmitButton.setEnabled(true);
            } else {
                mSubmitButton.setEnabled(false);
            }
        }


        // 完成按钮事件
        mSubmitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent data = new Intent();
                // Image mode: every selected file is checked, rotated if needed and measured
                // before the list is returned.
                if (isPicVideo == 0) {
                    if (resultImageList != null && resultImageList.size() > 0) {
                        // Removing an item shifts the later ones left, so i is stepped back to
                        // revisit the same index; with three items and the second missing, i goes
                        // 1 to 0, then the loop moves it back to 1, which now holds the former
                        // third item.
                        for (int i = 0; i < resultImageList.size(); i++) {
                            Image image = resultImageList.get(i);
                            int degree;//图片角度
                            try {//获取图片角度，并强制纠正
                                degree = ImageUtil.readPictureDegree(image.filePath);
                            } catch (IOException e) {//图片不存在
                                e.printStackTrace();
                                resultImageList.remove(image);
                                i--;
                                continue;
                            }
                            // The full bitmap is decoded to learn its pixel size; null means the
                            // file exists but cannot be decoded, and the entry is dropped.
                            Bitmap bmp = BitmapFactory.decodeFile(image.filePath);//获取图片在内存中的大小
                            if (bmp == null) {//图片存在但无大小，移除该项
                                resultImageList.remove(image);
                                i--;
                                continue;
                            }
                            // The bitmap is decoded before compressBitmap runs, so the rotated
                            // image written back as a quality 100 JPEG comes from the
                            // pre-compression pixels.
                            if (degree > 0) {//图片存在且角度不为0，进行纠正
                                ImageUtil.compressBitmap(image.filePath);//先压缩一下
                                Bitmap orientationBmp = ImageUtil.rotateBitmap(bmp, degree);
                                bmp.recycle();
                                try {
                                    FileOutputStream ufos = new FileOutputStream(image.filePath);
                                    orientationBmp.compress(Bitmap.CompressFormat.JPEG, 100, ufos);
                                    ufos.flush();
                                    ufos.close();
                                    bmp = orientationBmp;
                                } catch (Exception e) {//图片角度纠正失败，即便重新获取也不可用
                                    e.printStackTrace();
                                    LocalUtil.PromiseReject(e);
                                    orientationBmp.recycle();
                                    resultImageList.remove(image);
                                    i--;
                                    continue;
                                }
                            }
                            // Sizes come from the rotated bitmap, so a 4000x3000 image with a 90
                            // degree tag is reported as 3000x4000.
                            image.setWidth(bmp.getWidth());
                            image.setHeight(bmp.getHeight());
                            bmp.recycle();
                        }
                        // Emptiness is checked before the loop, so if every entry is dropped the
                        // result is still RESULT_OK with an empty list.
                        data.putExtra(EXTRA_RESULT, resultImageList);
                        setResult(RESULT_OK, data);
                    } else {
                        setResult(RESULT_CANCELED);
                    }
                    finish();
                } else {
                    if (resultVideoList != null && resultVideoList.size() > 0) {
                        // Video mode returns a single path under the "filePath" key rather than
                        // EXTRA_RESULT.
                        data.putExtra("filePath", resultVideoList.get(0));
                        setResult(RESULT_OK, data);
                    } else {
                        setResult(RESULT_CANCELED);
                    }
                    finish();
                }
            }
        });

        // The fragment receives its settings and the current selections only through these
        // arguments.
        Bundle bundle = new Bundle();
        bundle.putInt(EXTRA_SELECT_COUNT, mDefaultCount);
        bundle.putInt(EXTRA_SELECT_MODE, mode);
        bundle.putBoolean(EXTRA_SHOW_CAMERA, isShow);
        bundle.putInt(EXTRA_SHOW_PIC_VIDEO, isPicVideo);
        bundle.putInt(EXTRA_CUT_WIDTH, cutWidth);
        bundle.putInt(EXTRA_CUT_HEIGHT, cutHeight);
        bundle.putInt(EXTRA_MAX_SECOND, maxSecond);
        // The selection lists use their own string keys instead of the public extras.
        bundle.putSerializable("default_image_result", resultImageList);
        bundle.putStringArrayList("default_video_result", resultVideoList);
        fragment = new MultiImageSelectorFragment();
        fragment.setArguments(bundle);
        // The handler is attached before the transaction commits so the fragment can post button
        // updates from its first selection.
        fragment.setHandler(handler);
        getSupportFragmentManager()
                .beginTransaction()
                .add(R.id.image_grid, fragment)
                .commit();
    }

    /**
     * Update done button by select image data
     *
     * @param resultCount selected image number
     */
    public void updateDoneText(int resultCount) {
        // For 2 chosen with a limit of 9 this yields the done label followed by (2/9).
        mSubmitButton.setText(String.format("%s(%d/%d)", getString(R.string.action_done), resultCount, mDefaultCount));
    }

    /***
     * 相机返回
     *
     * @param tmpFile 图片文件的返回
     */
    public void onCameraShot(File tmpFile) {
        // A null file is ignored and the activity stays open.
        if (tmpFile == null) {
            return;
        }
        String path = tmpFile.getAbsolutePath();
        File finalFile = tmpFile;
        int degree;//图片角度
        try {
            // If the orientation cannot be read, the failure is reported through
            // LocalUtil.PromiseReject and the activity finishes without setting a result, so the
            // caller receives RESULT_CANCELED.
            degree = ImageUtil.readPictureDegree(path);//纠正图片角度
        } catch (IOException e) {
            e.printStackTrace();
            LocalUtil.PromiseReject(e);
            finish();
            return;
        }
        // Here the file is compressed before decoding, so the recorded size is that of the
        // compressed image.
        ImageUtil.compressBitmap(path);//压缩一下图片
        Bitmap bmp = BitmapFactory.decodeFile(path);
        if (bmp == null) {
            LocalUtil.PromiseReject(new IOException("Cannot decode image: " + path));
            finish();
            return;
        }
        if (degree > 0) {
            Bitmap orientationBmp = ImageUtil.rotateBitmap(bmp, degree);
            bmp.recycle();
            try {
                FileOutputStream ufos = new FileOutputStream(path);
                orientationBmp.compress(Bitmap.CompressFormat.JPEG, 100, ufos);
                ufos.flush();
                ufos.close();
                finalFile = new File(path);
                bmp = orientationBmp;
            } catch (Exception e) {
                e.printStackTrace();
                LocalUtil.PromiseReject(e);
                finish();
                return;
            }
        }
        // Sent as a system broadcast so the media scanner indexes the new photo.
        sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
                Uri.fromFile(finalFile)));//发送照片修改广播
        Intent resultIntent = new Intent();
        // The shot is appended to any existing selection; with 2 preselected images the caller
        // gets 3 back.
        resultImageList.add(new Image(finalFile.getAbsolutePath(), bmp.getWidth(), bmp.getHeight()));
        resultIntent.putExtra(EXTRA_RESULT, resultImageList);
        setResult(RESULT_OK, resultIntent);
        finish();
    }

    /**
     * Resolves a content URI to a file by reading the MediaStore DATA column of the first row;
     * without a cursor the URI's own path is used. Below API 11 managedQuery is used, otherwise
     * CursorLoader.loadInBackground runs synchronously on the calling thread.
     */
    private File uri2File(Uri uri) {//由Uri获取文件
        String img_path;
        String[] proj = {MediaStore.Images.Media.DATA};
        Cursor cursor = null;
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
            cursor = this.managedQuery(uri, proj, null, null, null);
        } else {
            CursorLoader loader = new CursorLoader(this, uri, null, null, null, null);
            cursor = loader.loadInBackground();
        }
        if (cursor == null) {
            img_path = uri.getPath();
        } else {
            int colum_index = cursor
                    .getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
            cursor.moveToFirst();
            img_path = cursor.getString(colum_index);
        }
        return new File(img_path);

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode,
                                    Intent data) {
        // Results other than RESULT_OK are dropped, except a crop error and any camera return.
        if (resultCode != RESULT_OK && requestCode != 100
                && !(requestCode == UCrop.REQUEST_CROP && resultCode == UCrop.RESULT_ERROR)) return;

        switch (requestCode == UCrop.REQUEST_CROP && resultCode == UCrop.RESULT_ERROR ? UCrop.RESULT_ERROR : requestCode) {
            // A successful crop is resolved to a file and finished through onCameraShot, which
            // handles rotation, sizing and returning the result.
            case UCrop.REQUEST_CROP://裁剪成功返回
                Uri resultUri = UCrop.getOutput(data);
                if (resultUri != null) {
                    onCameraShot(uri2File(resultUri));
                }
                break;
            // A crop failure reports UCrop's error and finishes with result code 96 instead of
            // RESULT_OK.
            case UCrop.RESULT_ERROR://裁剪失败返回
                LocalUtil.PromiseReject(UCrop.getError(data));
                setResult(UCrop.RESULT_ERROR);
                finish();
                break;
            // Camera return: in photo mode the capture is either cropped first or processed at
            // once; in video mode its path is returned directly. The captured file is read from
            // the static MultiImageSelectorFragment.mTmpFile.
            case 100:
                if (resultCode == RESULT_OK) {//拍照
                    if (isPicVideo == 0) {
                        if (isCut) {
                            if (MultiImageSelectorFragment.mTmpFile != null) {
                                startCropImageIntent(MultiImageSelectorFragment.mTmpFile.getAbsolutePath());
                            }
                        } else {
                            if (MultiImageSelectorFragment.mTmpFile != null) {
                                onCameraShot(MultiImageSelectorFragment.mTmpFile);
                            }
                        }
                    } else {
                        if (MultiImageSelectorFragment.mTmpFile != null) {
                            Intent resultIntent = new Intent();
                            resultIntent.putExtra("filePath", MultiImageSelectorFragment.mTmpFile.getAbsolutePath());
                            setResult(RESULT_OK, resultIntent);
                            finish();
                        }
                    }
                } else {//删除拍摄生成文件
                    while (MultiImageSelectorFragment.mTmpFile != null && MultiImageSelectorFragment.mTmpFile.exists()) {
                        boolean success = MultiImageSelectorFragment.mTmpFile.delete();
                        if (success) {
                            MultiImageSelectorFragment.mTmpFile = null;
                        }
                    }
                }
                break;
            default:
                //如果是拍照返回，则在此强制刷新
                if (MultiImageSelectorFragment.mTmpFile != null) {
                    onCameraShot(MultiImageSelectorFragment.mTmpFile);
                }
                break;
        }
    }


    //拍照返回开启判定裁剪
    public void startCropImageIntent(String filePath) {

        Uri sourceUri;
        // Below API 24 a plain file URI is passed; from 24 on a FileProvider URI is built with the
        // authority package name plus ".provider", which must match a provider declared by the
        // app.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            sourceUri = Uri.fromFile(new File(filePath));
        } else {
            Uri imageUri = FileProvider.getUriForFile(
                    this,
                    this.getApplicationContext()
                            .getPackageName() + ".provider", new File(filePath));
            sourceUri = imageUri;
        }

        /**
         * 最终选择的需要匹配当前app的地主色
         */
        int finalSelectedColor = Color.parseColor("#21282C");

        // Thin crop frame and grid lines, one fixed dark colour for the toolbar, status bar,
        // background and active widgets, and white toolbar icons and text.
        UCrop.Options options = new UCrop.Options();
        //修改标题栏颜色
        options.setCropFrameStrokeWidth(2);
        options.setCropGridStrokeWidth(2);
        options.setActiveWidgetColor(finalSelectedColor);
        options.setToolbarColor(finalSelectedColor);
        options.setLogoColor(finalSelectedColor);
        options.getOptionBundle().putInt("com.yalantis.ucrop.UcropRootViewBackgroundColor", finalSelectedColor); // ucrop 2.2.0 has no setter for this option
        options.setToolbarWidgetColor(Color.WHITE);
        options.setStatusBarColor(finalSelectedColor);

        // The crop is fixed to a square.
        options.withAspectRatio(1, 1);
        // The output is capped at twice the requested size, or 300 when unset: cutWidth 200 gives
        // 400, cutWidth 0 gives 300.
        options.withMaxResultSize(cutWidth == 0 ? 300 : cutWidth * 2, cutHeight == 0 ? 300 : cutHeight * 2);


        // The crop output goes to a new temporary picture file from FileUtils.createTmpFilePic.
        File cutFile = null;
        try {
            cutFile = FileUtils.createTmpFilePic(this);
        } catch (IOException e) {
            e.printStackTrace();
        }

        // UCrop runs as an activity for result, and its outcome comes back through
        // onActivityResult.
        UCrop.of(sourceUri, Uri.fromFile(cutFile))
                .withOptions(options)
                .start(this);
    }

    /**
     * The no-argument Handler binds to the looper of the thread creating the activity, which is
     * the main thread, so the fragment's messages update views safely. msg.obj becomes the label;
     * arg1 of 0 means nothing is selected, which restores the plain label and disables the button.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            mSubmitButton.setText(msg.obj.toString());
            if (msg.arg1 == 0) {//不可用
                mSubmitButton.setText(R.string.action_done);
                mSubmitButton.setEnabled(false);
            } else {
                if (mSubmitButton.isEnabled() == false) {
                    mSubmitButton.setEnabled(true);
                }
            }
        }
    };

    /**
     * No teardown is done here; the static MultiImageSelectorFragment.mTmpFile keeps whatever
     * value it last held.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
