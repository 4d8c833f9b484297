/*
 * Headless fragment that lets web plugins pick images and get them back as base64 strings or file
 * URIs. selectImage asks for storage permission, stores the callback and option extras, and
 * launches the picker. onActivityResult then returns original images as raw URIs or base64 through
 * toBase64, or hands them to compress, which shrinks them with Luban off the main thread. Because
 * obtain reuses one instance, mPluginCallback and the arguments Bundle carry state from selection
 * to result, and each new selectImage overwrites them.
 */
package com.drarezo.plugin

import android.Manifest
import android.app.Activity.RESULT_OK
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import androidx.fragment.app.FragmentManager
import com.drarezo.matisse.Matisse
import com.drarezo.matisse.internal.utils.PathUtils
import com.drarezo.util.ConvertUtils
import com.branoro.web.WebAidlManger
import io.reactivex.Observable
import io.reactivex.schedulers.Schedulers
import java.io.File
import org.json.JSONArray
import org.json.JSONObject
import top.zibin.luban.Luban

class ImagePluginImpl : PluginFragment() {
    /**
     * Callback of the pending selection. It is kept across the picker activity so onActivityResult
     * can answer it, and each granted selectImage replaces it.
     */
    private var mPluginCallback: PluginCallback? = null

    /**
     * args positions: 0 is the max selectable count, 1 the data type (TYPE_BASE64 or TYPE_URI), 2
     * the media type with a default of 2, and 3 the original-enable flag. Missing entries read as
     * 0 through optInt. If permission is denied, the callback is not invoked.
     */
    fun selectImage(args: JSONArray?, pluginCallback: PluginCallback) {
        post {
            requestPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    ?.subscribe { isGranted ->
                        if (isGranted) {
                            mPluginCallback = pluginCallback
                            // Existing arguments are merged rather than replaced, so extras from
                            // an earlier call remain when args is null. The same Bundle is handed
                            // to getMatisseIntent and read again in onActivityResult for the data
                            // type.
                            arguments = (arguments ?: Bundle()).apply {
                                if (args != null) {
                                    putInt(EXTRA_MAX_SELECTED_COUNT, args.optInt(0))
                                    putInt(EXTRA_DATA_TYPE, args.optInt(1))
                                    putInt(EXTRA_MEDIA_TYPE, args.optInt(2, 2))
                                    putInt(EXTRA_ORIGINAL_ENABLE, args.optInt(3))
                                }
                            }
                            // The picker intent comes from the plugin interface of WebAidlManger.
                            // If that interface is null, no picker opens and the callback stays
                            // unanswered.
                            val plugin = WebAidlManger.getInterface().iPlugin
                            plugin?.let {
                                startActivityForResult(plugin.getMatisseIntent(arguments), REQUEST_SELECT)
                            }
                        }
                    }
        }
    }

    /**
     * The defaults are base64 data, an ignore threshold of 200 passed to Luban's ignoreBy, and a
     * plain array result. Paths are resolved from the URIs and compressed into the app cache dir
     * on the io scheduler. The result is then shaped by returnType and dataType before it reaches
     * the callback.
     */
    fun compress(uriList: List<Uri>, pluginCallback: PluginCallback?, dataType: Int = TYPE_BASE64, ignoreSize: Int = 200, returnType: Int = TYPE_ARRAY) {
        post {
            requestPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    ?.subscribe { isGranted ->
                        if (isGranted) {
                            Observable.fromCallable { uriList.map { uri -> PathUtils.getPath(this@ImagePluginImpl.requireContext(), uri) } }
                                    .subscribeOn(Schedulers.io())
                                    .map { pathList -> Luban.with(requireContext()).load(pathList).setTargetDir(requireContext().cacheDir.path).ignoreBy(ignoreSize).get() }
                                    .map {
                                        // TYPE_ARRAY returns a plain array, otherwise a result object with paths and optional base64
                                        if (returnType == TYPE_ARRAY) {
                                            if (dataType == TYPE_URI) {
                                                JSONArray().run {
                                                    it.forEach {
                                                        put(Uri.decode(Uri.fromFile(it).toString()))
                                                    }
                                                    this
                                                }
                                            } else {
                                                JSONArray().run {
                                                    it.forEach {
                                                        put(ConvertUtils.file2Base64(it))
                                                    }
                                                    this
                                                }
                                            }
                                        } else {
                                            // Object form with TYPE_BASE64 is
                                            // {"result":true,"image_paths":[...],"base64_arr":[...]}.
                                            // With TYPE_URI, only result and image_paths are
                                            // present.
                                            JSONObject().run {
                                                put("result", true)
                                                put("image_paths", JSONArray().run {
                                                    it.forEach {
                                                        put(Uri.decode(Uri.fromFile(it).toString()))
                                                    }
                                                    this
                                                })
                                                if (dataType == TYPE_BASE64) {
                                                    put("base64_arr", JSONArray().run {
                                                        it.forEach {
                                                            put(ConvertUtils.file2Base64(it))
                                                        }
                                                        this
                                                    })
                                                }
                                                this
                                            }
                                        }
                                    }
                                    .subscribe(
                                            { result ->
                                                pluginCallback?.success(result)
                                            },
                                            {
                                                // Errors follow the success shape. Array mode passes
                                                // the throwable's message, while object mode sends
                                                // result false with both arrays empty, so the caller
                                                // sees the same keys.
                                                if (returnType == TYPE_ARRAY) {
                                                    pluginCallback?.error(it.message)
                                                } else {
                                                    pluginCallback?.error(JSONObject().apply {
                                                        put("result", false)
                                                        put("image_paths", JSONArray())
                                                        put("base64_arr", JSONArray())
                                                    })
                                                }
                                            }
                                    )
                        }
                    }
        }
    }


    /**
     * Encodes each URI's file to base64 without compressing, keeping the input order, on the io
     * scheduler. A failure in resolving any path or reading any file ends the whole stream and
     * reports its message.
     */
    fun toBase64(uriList: List<Uri>, pluginCallback: PluginCallback?) {
        post {
            requestPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    ?.subscribe {
                        Observable.fromCallable {
                            JSONArray().run {
                                uriList.forEach {
                                    put(ConvertUtils.file2Base64(File(PathUtils.getPath(requireContext(), it))))
                                }
                                this
                            }
                        }.subscribeOn(Schedulers.io())
                                .subscribe(
                                        {
                                            pluginCallback?.success(it)
                                        },
                                        {
                                            pluginCallback?.error(it.message)
                                        }
                                )
                    }
        }
    }

    /**
     * Only REQUEST_SELECT is handled. When the picker reports the original option, images are
     * returned uncompressed: as a JSONArray of the Uri objects for TYPE_URI, or as base64 through
     * toBase64 otherwise. Without that option, the images go through compress with the stored data
     * type and the array return shape.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (requestCode == REQUEST_SELECT) {
            if (resultCode == RESULT_OK) {
                val uriList = Matisse.obtainResult(data)
                // A missing intent or a missing extra counts as not original.
                if (data?.getBooleanExtra("extra_result_original_enable", false)
                        ?: false) {
                    if (arguments?.getInt(EXTRA_DATA_TYPE) == TYPE_URI) {
                        mPluginCallback?.success(JSONArray().apply {
                            uriList.forEach {
                                put(it)
                            }
                        })
                    } else {
                        toBase64(uriList, mPluginCallback)
                    }
                } else {
                    // getInt returns 0 for a missing key, which equals TYPE_BASE64, so base64 is
                    // the fallback whether the key or the Bundle is missing.
                    compress(uriList, mPluginCallback, arguments?.getInt(EXTRA_DATA_TYPE) ?: TYPE_BASE64)
                }
            } else {
                // A cancel or any other non-OK result passes the raw result code with an empty
                // message to the error callback.
                mPluginCallback?.error(resultCode, "")
            }
        }
    }

    companion object {

        /**
         * Finds the fragment by TAG, or adds a new one with no container view.
         * commitAllowingStateLoss avoids the exception a normal commit throws after the host has
         * saved its state.
         */
        @JvmStatic
        fun obtain(manager: FragmentManager): ImagePluginImpl {
            var imageHelper = manager.findFragmentByTag(TAG) as ImagePluginImpl?
            if (imageHelper == null) {
                imageHelper = ImagePluginImpl()
                manager.beginTransaction()
                        .add(imageHelper, TAG)
                        .commitAllowingStateLoss()
            }
            return imageHelper
        }

        /**
         * Keys for the extras written into the arguments Bundle by selectImage and handed to
         * getMatisseIntent.
         */
        private const val EXTRA_MAX_SELECTED_COUNT = "maxSelectable"
        private const val EXTRA_DATA_TYPE = "dataType"
        private const val EXTRA_MEDIA_TYPE = "mediaType"
        private const val EXTRA_ORIGINAL_ENABLE = "originalEnable"

        /**
         * Request code that onActivityResult matches to recognize the picker's result.
         */
        private const val REQUEST_SELECT = 200
        private const val TAG = "ImagePluginImpl"
    }
}
