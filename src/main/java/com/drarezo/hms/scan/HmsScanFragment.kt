/*
 * Implements the ScanFragment contract with the HMS scan kit. A RemoteView camera preview is
 * inserted beneath the fragment's own overlay views. Live scans and decoded images are both
 * reported to an AnalyzeCallback as zxing Result objects. The fragment's lifecycle calls are
 * forwarded to the RemoteView. The first non-empty live result plays a beep, pauses the kit's
 * scanning and sets a flag that makes onResult ignore later results.
 */
package com.drarezo.hms.scan

import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Rect
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.FrameLayout
import android.widget.RelativeLayout
import androidx.fragment.app.Fragment
import com.google.zxing.BarcodeFormat
import com.google.zxing.Result
import com.huawei.hms.hmsscankit.OnResultCallback
import com.huawei.hms.hmsscankit.RemoteView
import com.huawei.hms.hmsscankit.ScanUtil
import com.huawei.hms.ml.scan.HmsScan
import com.huawei.hms.ml.scan.HmsScanAnalyzerOptions
import com.huawei.hms.ml.scan.HmsScanBase
import com.drarezo.util.BitmapUtils
import com.meicoud.hms.scan.R
import com.branoro.brcode.activity.ScanFragment
import com.branoro.brcode.result.AnalyzeCallback
import com.branoro.brcode.util.BeepManager
import com.branoro.brcode.view.ScanBoxView
import java.io.File

class HmsScanFragment : Fragment(), ScanFragment, OnResultCallback
{
    // Null until onViewCreated builds it. Every forward uses a safe call, so lifecycle calls that
    // arrive earlier do nothing.
    private var mRemoteView: RemoteView? = null
    private var mAnalyzeCallback: AnalyzeCallback? = null
    private var mBeepManager: BeepManager? = null
    // Once true, onResult returns at once; nothing in this class sets it back to false.
    private var mPauseContinuouslyScan = false;

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View?
    {
        return inflater.inflate(R.layout.hms_fragment_qrcode, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        mBeepManager = BeepManager(requireActivity())

        //1. calculate viewfinder's rect, it is in the middle of the layout.
        //set scanning area(Optional. Rect can be null. If no settings, default is in the center of layout).
        val rect: Rect = HmsScanUtil.createBoundingBoxRect(requireContext(), requireView().findViewById<ScanBoxView>(R.id.scan_box_view))

        //2.Initialize the RemoteView instance.
        val builder: RemoteView.Builder = RemoteView.Builder().setContext(requireActivity()).setBoundingBox(rect).setContinuouslyScan(false).setFormat(0)
        // Built with continuous scanning turned off; the format argument is passed as 0.
        mRemoteView = builder.build()

        //3.Bind the onCreate() ,onStart() and onResume() callbacks to the corresponding lifecycle.
        mRemoteView?.onCreate(savedInstanceState)

        //4.Set the scanning result callback.
        mRemoteView?.setOnResultCallback(this)

        //5.Add the view to the reserved layout.
        val params: FrameLayout.LayoutParams = FrameLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        (view as RelativeLayout).addView(mRemoteView, 0, params)

        // switchLight toggles the light and ignores isChecked, so the box and the torch stay
        // matched only while every toggle goes through this listener.
        var box: CheckBox? = requireView()?.findViewById(R.id.torch_btn)
        box?.setOnCheckedChangeListener { b, isChecked ->
            mRemoteView?.switchLight()
        }
        // Runs after the preview and torch are wired up. A callback set after this point never
        // receives this call.
        mAnalyzeCallback?.onViewCreated(this, view);
    }


    override fun setAnalyzeCallback(analyzeCallback: AnalyzeCallback?)
    {
        mAnalyzeCallback = analyzeCallback;
    }

    // Only changes how the overlay draws. requireView throws if no view has been created yet.
    override fun setScanMode(barcode: Boolean)
    {
        requireView().findViewById<ScanBoxView>(R.id.scan_box_view)?.setIsBarcode(barcode)
    }

    override fun decodeFile(context: Context, filePath: String)
    {
        // The file is decoded through BitmapUtils with 1920 as its size argument, then goes down
        // the same path as any bitmap.
        val bitmap = BitmapUtils.decodeFile(File(filePath),1920)
        decodeBitmap(context,bitmap)
    }

    override fun decodeBitmap(context: Context, bitmap: Bitmap)
    {
        // Uses default analyzer options; only the first result in the array is looked at.
        val result: Array<HmsScan>? = ScanUtil.decodeWithBitmap(context.applicationContext, bitmap, HmsScanAnalyzerOptions.Creator().create())
        val text = result?.getOrNull(0)?.originalValue;
        val formatId = result?.getOrNull(0)?.scanType;
        // A null array, an empty array, a null value or empty text all count as failure, and the
        // bitmap is passed back to the callback.
        if (text.isNullOrEmpty()) {
            mAnalyzeCallback?.onAnalyzeFailed(bitmap)
        } else {
            // Only QR codes keep their real format here; any other scan type, or a null type, is
            // reported as CODABAR.
            mAnalyzeCallback?.onAnalyzeSuccess(
                bitmap, Result(text, null, null,
                    if (formatId == HmsScanBase.QRCODE_SCAN_TYPE) BarcodeFormat.QR_CODE else BarcodeFormat.CODABAR
                )
            )
        }
    }

    override fun onStart() {
        super.onStart()
        mRemoteView?.onStart()
    }

    override fun onResume() {
        super.onResume()
        // The beep manager is resumed before the preview resumes.
        mBeepManager?.onResume();
        mRemoteView?.onResume()
    }

    override fun onPause() {
        super.onPause()
        mRemoteView?.onPause()
    }

    override fun onStop() {
        super.onStop()
        mRemoteView?.onStop()
    }

    // Releases the beep manager, the remote view and the callback before the base class tears down
    // the view.
    override fun onDestroyView() {
        mBeepManager?.close()
        mRemoteView?.onDestroy()
        mAnalyzeCallback?.onDestroy()
        super.onDestroyView()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Falls back to the default handling only when a callback exists and returns false. With
        // no callback, the comparison is false and the result goes nowhere.
        if (mAnalyzeCallback?.onActivityResult(this, requestCode, resultCode, data) == false) {
            super.onActivityResult(requestCode, resultCode, data)
        }
    }

    override fun onResult(results: Array<HmsScan>?)
    {
        // Guards the check-and-set of the pause flag, so only the first non-empty result is
        // delivered.
        synchronized(mPauseContinuouslyScan) {
            if (mPauseContinuouslyScan)
            {
                return
            }
            val text = results?.getOrNull(0)?.originalValue;
            val formatId = results?.getOrNull(0)?.scanType;
            if (!text.isNullOrEmpty())
            {
                // The beep plays only while the fragment is attached, but the pause and the
                // success report happen either way.
                if(isAdded) mBeepManager?.playBeepSoundAndVibrate()
                mPauseContinuouslyScan = true;
                mRemoteView?.pauseContinuouslyScan();
                // Live results carry no bitmap, so the callback receives null in its place.
                mAnalyzeCallback?.onAnalyzeSuccess(
                    null, Result(text, null, null,
                        if (formatId == HmsScanBase.QRCODE_SCAN_TYPE) BarcodeFormat.QR_CODE else BarcodeFormat.CODABAR
                    )
                )
            }
        }
    }

    companion object {
        private const val SCAN_FRAME_SIZE = 300

    }

}
