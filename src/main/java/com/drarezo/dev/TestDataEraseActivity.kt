/*
 * A developer screen for driving a data-erase task by hand. The query button fetches pending erase
 * tasks and remembers the first task's id. The success and failure buttons then report that id
 * back as erased or as failed. All three requests run on the IO scheduler, are tied to the
 * activity lifecycle through bindToLifecycle, and deliver their results on the main thread.
 * tasksId is the only shared state, so the report buttons depend on a query having finished first;
 * until then they pass a null id.
 */
package com.drarezo.dev

import android.content.Context
import android.os.Bundle
import android.widget.Button
import android.widget.TextView

import com.drarezo.http.result.Result
import com.drarezo.http.rx.McObserver
import com.drarezo.mam.MamSdk
import com.drarezo.mobile.sdk.R
import com.drarezo.muc.api.MucSdk
import com.drarezo.util.ToastUtils
import com.branoro.activity.McBaseActivity
import com.branoro.map.sdk.rest.result.DataEraseInfo
import com.branoro.map.sdk.rest.result.MapObserver

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class TestDataEraseActivity : McBaseActivity() {
    /**
     * Written only by loadTask, from the first returned task, and read at click time by both
     * report buttons.
     */
    var tasksId: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dev_test_data_erase)
        findViewById<Button>(R.id.queryBtn).setOnClickListener { loadTask() }
        findViewById<Button>(R.id.okBtn).setOnClickListener { clearSuccess() }
        findViewById<Button>(R.id.failBtn).setOnClickListener { clearFail() }
    }

    fun loadTask() {
        // Queries the waiting tasks for a fixed identifier and this app's key.
        MamSdk.restClient().waitingExecute("HP 8214", MucSdk.appKey())
                .subscribeOn(Schedulers.io())
                .compose(bindToLifecycle())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : MapObserver<Result<List<DataEraseInfo>>>() {
                    override fun onSuccess(result: Result<List<DataEraseInfo>>) {
                        val resultTv = findViewById<TextView>(R.id.resultTv)
                        resultTv.text = result.msg
                        // With null data or an empty list, the safe calls make tasksId null and
                        // overwrite any earlier id; with several tasks, only the first one's id is
                        // kept.
                        tasksId = result.data?.firstOrNull()?.id
                    }

                    override fun onFailed(e: Throwable) {
                        val resultTv = findViewById<TextView>(R.id.resultTv)
                        // On failure the result text shows the exception message, and tasksId
                        // keeps its previous value.
                        resultTv.text = e.message
                    }
                })
    }

    fun clearSuccess() {
        // Reports the remembered task as erased, using whatever tasksId holds when the button is
        // pressed.
        MamSdk.restClient().dataEraseComplete(tasksId)
                .subscribeOn(Schedulers.io())
                .compose(bindToLifecycle())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : McObserver<Result<*>>(context){
                    override fun onSuccess(t: Result<*>) {
                        // The toast shows a fixed message once the completion report is accepted.
                        ToastUtils.showShort(appContext, "擦除成功")
                    }

                    override fun onFailed(e: Throwable) {
                        ToastUtils.showShort(appContext, e.message)
                    }

                    override fun report(context: Context, e: Throwable) {
                        // Errors are already shown in onFailed; nothing is reported
                    }
                })
    }

    fun clearFail() {
        // Reports the remembered task as failed, along with a fixed reason text.
        MamSdk.restClient().dataEraseError(tasksId, "测试失败")
                .subscribeOn(Schedulers.io())
                .compose(bindToLifecycle())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : McObserver<Result<*>>(context){
                    override fun onSuccess(t: Result<*>) {
                        // The toast shows a fixed message once the failure report is accepted.
                        ToastUtils.showShort(appContext, "擦除失败")
                    }

                    override fun onFailed(e: Throwable) {
                        ToastUtils.showShort(appContext, e.message)
                    }

                    override fun report(context: Context, e: Throwable) {
                        // Errors are already shown in onFailed; nothing is reported
                    }
                })
    }

}
