/*
 * Shows the username and password login screen, checks the typed credentials and signs in through
 * MucSdk. onCreateView binds the views into nullable fields, and onViewCreated wires the watchers
 * and throttled click streams that drive checkAccountPasswordLength, clickLogin, togglePassword
 * and clickLanguage. clickLogin cleans and validates the input, saves the username, then calls
 * login, which first runs closeDb and then hands a successful response to the DeviceBindFragment
 * attached in onAttach. onViewCreated also schedules a data-erase job when DataEraseJob allows it,
 * and watches that job to show a loading dialog or restart the app.
 */
package com.drarezo.start.fragment

import android.graphics.Color
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.method.HideReturnsTransformationMethod
import android.text.method.PasswordTransformationMethod
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.Button
import android.widget.ImageButton
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import android.app.Dialog
import android.content.Context
import android.content.Intent

import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import androidx.work.WorkInfo
import androidx.work.WorkManager

import com.google.android.material.textfield.TextInputEditText
import com.jakewharton.rxbinding2.view.RxView
import com.drarezo.LanguageHelper
import com.drarezo.base.BaseApplication
import com.drarezo.base.BaseFragment
import com.drarezo.datatrace.TraceReport
import com.drarezo.http.error.McHttpException
import com.drarezo.log.MLog
import com.drarezo.mobile.sdk.R
import com.drarezo.mobile.sdk.databinding.FragmentLoginBinding
import com.drarezo.muc.api.MucSdk
import com.drarezo.muc.api.model.LoginInfo
import com.drarezo.start.activity.LoginActivity
import com.drarezo.start.bean.LoginHrefBean
import com.drarezo.start.bean.PocBean
import com.drarezo.start.widget.LanguageOptionAdapter
import com.drarezo.start.widget.LoginPwdTextWatcher
import com.drarezo.start.widget.LoginUserTextWatcher
import com.drarezo.sticker.core.StickerCore
import com.drarezo.util.AppUtils
import com.drarezo.util.DeviceUtils
import com.drarezo.util.KeyboardUtils
import com.drarezo.util.LocaleHelper
import com.drarezo.util.NetworkUtils
import com.drarezo.util.ToastUtils
import com.drarezo.widget.dialog.McActionSheet
import com.branoro.bean.ConfigBean
import com.branoro.bean.ErrorTipBean
import com.branoro.core.impl.Organization
import com.branoro.fragment.McDialogFragment
import com.branoro.job.DataEraseJob
import com.branoro.serviceno.bean.ServiceBean

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import java.util.concurrent.TimeUnit

/**
 *
 *<p>用户名密码登录</p>
 */
class LoginFragment: BaseFragment(){
    /**
     * View references bound in onCreateView; they are nullable, so every later use goes through
     * safe calls and does nothing if a view is missing from the layout.
     */
    var logoLayout: RelativeLayout ?= null
    var languageLayout: View ?= null
    var pwdClearBtn: ImageButton ?= null
    var pwdShowBtn: ImageButton ?= null
    var userClearBtn:ImageButton ?= null
    var loginBtn:Button ?= null
    var usernameET: TextInputEditText ?= null
    var passwordET: TextInputEditText ?= null
    var loginHrefLeft: LinearLayout ?= null
    var loginHrefCenter: LinearLayout ?= null
    var loginHrefRight: LinearLayout ?= null
    var pocSettingTV: TextView ?= null
    var inputLayout: LinearLayout?=null
    var languageTV: TextView?=null
    var versionTV: TextView?=null
    var password_underline: View ?= null
    /**
     * Set in onAttach and given the login response when pwdLogin succeeds.
     */
    var deviceBindFragment:DeviceBindFragment?=null
    /**
     * Prefill values set by newInstance before the fragment is shown; onViewCreated reads them,
     * and a null username falls back to the last saved one.
     */
    private var extraUsername:String?=null
    private var extraPassword:String?=null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Runs before onCreateView, so deviceBindFragment exists before any login can start.
        deviceBindFragment = DeviceBindFragment.attach(requireActivity())
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Each view is looked up by id on the binding root rather than through binding properties,
        // so the fields above hold whatever the layout has under those ids.
        val binding = FragmentLoginBinding.inflate(inflater,container,false)
        logoLayout = binding.root.findViewById(R.id.p_start_login_logo_layout)
        versionTV = binding.root.findViewById(R.id.login_version)
        languageTV = binding.root.findViewById(R.id.login_language)
        languageLayout = binding.root.findViewById(R.id.layout_language)
        pocSettingTV = binding.root.findViewById(R.id.poc_setting)
        loginHrefLeft = binding.root.findViewById(R.id.login_href_left)
        loginHrefCenter = binding.root.findViewById(R.id.login_href_center)
        loginHrefRight = binding.root.findViewById(R.id.login_href_right)
        usernameET = binding.root.findViewById(R.id.login_username_et)
        passwordET = binding.root.findViewById(R.id.login_password_et)
        loginBtn = binding.root.findViewById(R.id.login)
        inputLayout = binding.root.findViewById(R.id.login_input_layout)
        userClearBtn = binding.root.findViewById(R.id.login_user_clear)
        pwdClearBtn = binding.root.findViewById(R.id.login_pwd_clear)
        pwdShowBtn = binding.root.findViewById(R.id.login_pwd_show)
        password_underline = binding.root.findViewById(R.id.password_underline)
        return binding.root
    }
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Paints the activity's content container white behind this fragment.
        view.rootView.findViewById<View>(android.R.id.content).setBackgroundColor(Color.WHITE)
        versionTV?.text=String.format("V%s",AppUtils.getVersionName(requireContext()))
        AppUtils.getVersionName(requireContext())?.split("\\.".toRegex())?.toTypedArray()?.let {
            if(it.size>=3){
                versionTV?.text=String.format("V%s",it[0]+"."+it[1]+"."+it[2])
            }
        }
        // Fills the three link containers and passes this fragment to getLoginHref.
        LoginHrefBean(context).init(
            loginHrefLeft,
            loginHrefCenter,
            loginHrefRight
        ).getLoginHref(this)
        // Falls back to the username that clickLogin saves under the same config key.
        if (extraUsername == null) {
            extraUsername = ConfigBean.getInstance()
                .get("sys_last_login_page_username")
        }
        // Starts with masked input; togglePassword relies on this exact singleton to know the
        // current state.
        passwordET?.transformationMethod = PasswordTransformationMethod.getInstance()
        // Both watchers call checkAccountPasswordLength after every edit, so the login button
        // follows the two fields.
        usernameET?.addTextChangedListener(object : LoginUserTextWatcher(usernameET, userClearBtn){
            override fun afterTextChanged(s: Editable?) {
                checkAccountPasswordLength()
                showBtnWords()
            }
        })
        // Username shows "Next" and password shows "Go"; the Go action is routed to the login
        // button below.
        usernameET?.imeOptions = EditorInfo.IME_ACTION_NEXT
        passwordET?.addTextChangedListener(object :LoginPwdTextWatcher(passwordET, pwdClearBtn, pwdShowBtn){
            override fun afterTextChanged(s: Editable?) {
                checkAccountPasswordLength()
                showBtnWords()
            }
        })
        passwordET?.imeOptions = EditorInfo.IME_ACTION_GO
        passwordET?.setOnEditorActionListener(object : TextView.OnEditorActionListener{
            override fun onEditorAction(view: TextView?, actionId: Int, event: KeyEvent?): Boolean {
                // callOnClick fires the button's click listener, which goes through the same
                // throttled stream as a tap.
                if (actionId == EditorInfo.IME_ACTION_GO) {
                    loginBtn?.callOnClick()
                    return true
                }
                return false
            }
        })
        // Each field marks its underline view as selected while it has focus.
        usernameET?.onFocusChangeListener = View.OnFocusChangeListener { _, hasFocus ->
            getView()?.findViewById<View>(R.id.username_underline)?.isSelected = hasFocus
        }
        passwordET?.onFocusChangeListener = View.OnFocusChangeListener { _, hasFocus ->
            password_underline?.isSelected = hasFocus
        }

        // setText triggers the watchers, so the button state is right even before the user types.
        usernameET?.setText(extraUsername)
        if (!TextUtils.isEmpty(extraUsername)) {
            usernameET?.setSelection(extraUsername?.length?:0)
        }
        passwordET?.setText(extraPassword)
        // With a known username the cursor goes to the end of the password and focus moves there;
        // otherwise focus goes to the username field.
        if (!TextUtils.isEmpty(extraUsername)) {
            passwordET?.setSelection(if (TextUtils.isEmpty(extraPassword)) 0 else extraPassword?.length?:0)
            passwordET?.requestFocus()
        } else {
            usernameET?.setSelection(if (TextUtils.isEmpty(extraUsername)) 0 else extraUsername?.length?:0)
            usernameET?.requestFocus()
        }
        // poc 打开方式
        PocBean.click(pocSettingTV, requireActivity())

        // Shows the current language name.
        initLanguageTV(languageLayout)
        //登录按钮
        loginBtn?.let {
            // throttleFirst drops repeated taps within one second so only one login starts;
            // bindToLifecycle ends the stream with the fragment.
            RxView.clicks(it).throttleFirst(1, TimeUnit.SECONDS)
                .compose(bindToLifecycle())
                .subscribe { clickLogin()}
        }
        //切换语言
        languageLayout?.let {
            RxView.clicks(it)
                .throttleFirst(1, TimeUnit.SECONDS)
                .compose(bindToLifecycle())
                .subscribe { clickLanguage() }
        }
        //显示和隐藏密码
        pwdShowBtn?.let {
            // Password visibility uses a shorter 500 ms throttle, so toggling feels responsive.
            RxView.clicks(it)
                .throttleFirst(500, TimeUnit.MILLISECONDS)
                .compose(bindToLifecycle())
                .subscribe { togglePassword() }
        }
        //清除用户名
        userClearBtn?.let {
            RxView.clicks(it)
                .throttleFirst(1, TimeUnit.SECONDS)
                .compose(bindToLifecycle())
                .subscribe { usernameET?.setText("") }
        }
        //清除密码
        pwdClearBtn?.let {
            RxView.clicks(it)
                .throttleFirst(1, TimeUnit.SECONDS)
                .compose(bindToLifecycle())
                .subscribe { passwordET?.setText("") }
        }
        //版本号
        versionTV?.let {
            RxView.clicks(it)
                .throttleFirst(1, TimeUnit.SECONDS)
                .compose(bindToLifecycle())
                .subscribe { clickVersion() }
        }

        // Runs last, after all listeners are set, because it may cover the screen with a loading
        // dialog.
        checkDataErase()
    }
    /**
     *<p>检查用户名密码长度是否符合要求,设置登录按钮是否可用</p>
     */
    fun checkAccountPasswordLength() {
        // Only checks that both raw fields are non-empty; a password of spaces enables the button,
        // and clickLogin then rejects it after stripping whitespace.
        if (usernameET?.text.toString().isNotEmpty() && passwordET?.text.toString().isNotEmpty()) {
            loginBtn?.isEnabled=(true)
            loginBtn?.setBackgroundColor(ContextCompat.getColor(requireContext(), R.color.A06))
        } else {
            loginBtn?.isEnabled=(false)
            // Disabled state uses a fixed ARGB color string instead of a theme color.
            loginBtn?.setBackgroundColor(Color.parseColor("#B204A0EE"))
        }
    }
    /**
     *<p>初始化语言选择控件</p>
     */
    private fun initLanguageTV(languageLayout: View?) {
        // The layout parameter is not used; only languageTV is updated.
        languageTV?.text= LanguageHelper.getLanguage(requireContext())
    }
    /**
     *<p>检查是否清除所有数据</p>
     */
    private fun checkDataErase() {
        if (DataEraseJob.enable(requireContext())) {
            // scheduleJob returns the work id that is then watched for state changes.
            val uuid = DataEraseJob.scheduleJob(
                requireContext()
            )
            // The LiveData lookup runs on the io scheduler, but it is observed on the main thread
            // and tied to viewLifecycleOwner so updates stop when the view is destroyed.
            Observable.fromCallable { WorkManager.getInstance(requireContext()).getWorkInfoByIdLiveData(uuid) }
                .subscribeOn(Schedulers.io())
                .compose(bindToLifecycle())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe { data ->
                    data.observe(
                        viewLifecycleOwner,
                        Observer<WorkInfo> { workInfo ->
                            if (workInfo != null) {
                                // ENQUEUED shows the erasing message, RUNNING keeps that dialog as
                                // it is, and any other state hides it.
                                if (workInfo.state == WorkInfo.State.ENQUEUED) {
                                    showLoading(getString(R.string.mc_erasing_data), false)
                                } else if (workInfo.state == WorkInfo.State.RUNNING) {

                                } else {
                                    hideTipsDialog()
                                    if (workInfo.state == WorkInfo.State.SUCCEEDED) {
                                        // Only a successful erase restarts the app; FAILED or
                                        // CANCELLED just hides the dialog.
                                        DataEraseJob.restartApp(BaseApplication.getInstance())
                                    }
                                }
                            }
                        })
                }
        }
    }

    /**
     *<p>点击登录</p>
     */
    fun clickLogin() {
        // Trims edge characters up to space and then removes every whitespace run, so "  ab c "
        // becomes "abc".
        val username = Regex("\\s*").replace(usernameET?.text.toString().trim { it <= ' ' }, "") //去除空格
        val password = Regex("\\s*").replace(passwordET?.text.toString().trim { it <= ' ' }, "")
        if (TextUtils.isEmpty(username)) {
            ToastUtils.showShort(
                requireContext(),
                R.string.login_username_cannot_be_empty
            )
            return
        }
        if (TextUtils.isEmpty(password)) {
            ToastUtils.showShort(
                requireContext(),
                R.string.login_password_cannot_be_empty
            )
            return
        }
        // Checks the cleaned password, so " ab c" (cleaned to "abc", three characters) is rejected
        // as too short.
        if (password.length<4) {
            ToastUtils.showShort(
                requireContext(),
                R.string.login_password_short
            )
            return
        }
        // All checks return early after a toast, so nothing is saved or sent unless every check
        // passes.
        if (!NetworkUtils.isConnected(requireContext())) {
            ToastUtils.showShort(
                requireContext(),
                R.string.tips_network_fail
            )
            return
        }
        // Writes the cleaned values back so the fields show exactly what is sent; this also
        // refires the watchers.
        usernameET?.setText(username)
        passwordET?.setText(password)
        passwordET?.setSelection(password.length)
        passwordET?.requestFocus()
        // Saved for the next visit; onViewCreated reads this key when no username was passed in.
        ConfigBean.getInstance()
            .config("sys_last_login_page_username", username)
        KeyboardUtils.hideSoftInput(requireActivity())
        login(username, password)
    }

    /**
     *<p>执行用户名密码登录</p>
     */
    private fun login(username: String, password: String) {
        TraceReport.report("log_manual",null)
        // Also stores the username in a private preferences file under LOGIN_USERNAME before the
        // request.
        requireActivity().getSharedPreferences(
            "username_pref",
            Context.MODE_PRIVATE
        ).edit().putString("LOGIN_USERNAME", username).apply()
        // The 100 ms timer delays the request; the filter drops it if the fragment has already
        // lost its activity.
        Observable.timer(100, TimeUnit.MILLISECONDS)
            .filter { activity != null }
            .subscribeOn(Schedulers.io())
            .compose(bindToLifecycle())
            .doOnSubscribe {
                // Runs when the chain is subscribed, before the timer fires, so any earlier
                // session data is cleared and the loading dialog shows before the request.
                closeDb()
                showLoading()
            }.doOnError { hideTipsDialog() }
            .map { DeviceUtils.getAndroidID(requireContext()) }
            .flatMap {
                // Marks this as a native login, not an H5 one, before calling pwdLogin; the
                // android ID from the step above is not passed on.
                ConfigBean.getInstance()
                    .config("sys_login_from_h5", false)
                MucSdk.getInstance()
                    .pwdLogin(username, password)
            }
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ response ->
                hideTipsDialog()
                // Hides the dialog and then passes the login data to DeviceBindFragment to
                // continue the flow.
                deviceBindFragment?.onLoginSuccess(response.data)
            }, { e ->
                MLog.e(e)
                hideTipsDialog()
                if (e is McHttpException) {
                    // The three known McHttpException codes each show a blocking ErrorTipDialog
                    // and return; any other error falls through to a long toast.
                    if (e.errorCode == 61003) {
                        val message = getString(R.string.p_start_password_error)
                        ErrorTipDialog.newInstance(message).show(childFragmentManager)
                        return@subscribe
                    } else if (e.errorCode == 61008) {
                        val message = getString(R.string.p_start_username_error)
                        ErrorTipDialog.newInstance(message).show(childFragmentManager)
                        return@subscribe
                    } else if (e.errorCode == 61021) {
                        val data = e.data
                        // When the error data is not a LoginInfo, the wait shown in the message
                        // defaults to 10.
                        val loginLimitTime =
                            if (data is LoginInfo) data.loginLimitTime else 10
                        val message = getString(
                            R.string.p_start_login_error_time,
                            loginLimitTime
                        )
                        ErrorTipDialog.newInstance(message).show(childFragmentManager)
                        return@subscribe
                    }
                }
                // Fallback for network errors and unknown codes, using ErrorTipBean's text for the
                // exception.
                ToastUtils.showLong(requireActivity(), ErrorTipBean.getErrorMsg(getAppContext<BaseApplication>(), e))
            })
    }

    /**
     *<p>关闭数据库并清除登录相关信息</p>
     */
    fun closeDb() {
        // Each step has its own try, so one failing cleanup is logged and the rest still run.
        try {
            Organization.getInstance(context).redirect()
        } catch (e: Exception) {
           MLog.e(e)
        }
        try {
            ServiceBean.doLogout()
        } catch (e: Exception) {
            MLog.e(e)
        }
        try {
            MucSdk.clearLoginInfo()
        } catch (e: java.lang.Exception) {
            MLog.e(e)
        }
        try {
            // StickerCore is destroyed only if it was initialized.
            if (StickerCore.isInitialized()) {
                StickerCore.getInstance().destroy()
            }
        } catch (e: Exception) {
            MLog.e(e)
        }
    }

    /**
     *<p>密码显示控制</p>
     */
    private fun togglePassword() {
        // Compares by identity with the two singletons; any other transformation method leaves the
        // field unchanged.
        if (passwordET?.transformationMethod != null) {
            // Masked to plain: swaps the icon, shows the text and moves the cursor to the end,
            // because setting the transformation resets the selection.
            if (passwordET?.transformationMethod === PasswordTransformationMethod.getInstance()) {
                //可见
                pwdShowBtn?.setImageResource(R.drawable.p_start_login_invisible)
                passwordET?.transformationMethod = (HideReturnsTransformationMethod.getInstance())
                passwordET?.setSelection(passwordET?.editableText?.length?:0)
                pwdClearBtn?.visibility=View.VISIBLE
            } else if (passwordET?.transformationMethod === HideReturnsTransformationMethod.getInstance()) {
                //不可见
                pwdShowBtn?.setImageResource(R.drawable.p_start_login_visible)
                // Plain to masked, the reverse of the branch above.
                passwordET?.transformationMethod = PasswordTransformationMethod.getInstance()
                passwordET?.setSelection(passwordET?.editableText?.length?:0)
                pwdClearBtn?.visibility=(View.VISIBLE)
            }
            showBtnWords()
        }
    }

    /**
     * The words over the fields' buttons follow the buttons (the watchers hide and show those), and
     * the show button's word tells what a tap does.
     */
    private fun showBtnWords() {
        view?.findViewById<View>(R.id.login_user_clear_word)?.visibility = userClearBtn?.visibility ?: View.INVISIBLE
        view?.findViewById<View>(R.id.login_pwd_clear_word)?.visibility = pwdClearBtn?.visibility ?: View.INVISIBLE
        view?.findViewById<TextView>(R.id.login_pwd_show_word)?.let {
            it.visibility = pwdShowBtn?.visibility ?: View.INVISIBLE
            it.setText(if (passwordET?.transformationMethod === PasswordTransformationMethod.getInstance()) R.string.p_start_login_pwd_show else R.string.p_start_login_pwd_hide)
        }
    }

    /**
     *<p>弹出选择语言的弹窗</p>
     */
    private fun clickLanguage() {
        val context = requireContext()
        // Picking a language sets the app locale, then restarts LoginActivity with the trimmed
        // username and password, so the screen redraws in the new language and the input is kept.
        val adapter = LanguageOptionAdapter(context)
        adapter.languageListener = { _, _, languageName ->
            LocaleHelper.setLocale(requireContext().applicationContext, languageName)
            languageTV?.text=(languageName.toUpperCase())
            LoginActivity.intent(activity)
                .user(usernameET?.text.toString().trim { it <= ' ' })
                .password(passwordET?.text.toString().trim { it <= ' ' })
                .flags(Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK)
                .start()
            // Finishes this activity after starting the new one, so only the restarted screen
            // stays.
            requireActivity().finish()
        }
        // Shows the language list as an action sheet through fragmentManager.
        McActionSheet.Builder()
            .setAdapter(adapter)
            .build()
            .show(fragmentManager)
    }

    /**
     *<p>点击版本号</p>
     */
    private fun clickVersion() {
    }
    companion object{
        /**
         * JvmOverloads lets Java callers pass zero, one or two prefill values; each missing value
         * is null.
         */
        @JvmStatic
        @JvmOverloads
        fun newInstance(extraUser:String?=null, extraPwd:String?=null)=
            LoginFragment().apply {
                // Set directly on the new instance, to be read in onViewCreated.
                extraUsername=extraUser
                extraPassword=extraPwd
            }
    }
    /**
     * Simple alert with a single button that closes it; the message comes from the arguments
     * bundle.
     */
    class ErrorTipDialog : McDialogFragment() {
        override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
            // Reads the message stored by newInstance; arguments are restored when the fragment is
            // recreated, so the text survives.
            val msg = requireArguments().getString(
                ARG_MSG
            )
            return AlertDialog.Builder(requireContext())
                .setMessage(msg)
                .setPositiveButton(
                    R.string.p_favorites_known) { dialog, which -> dialog.dismiss() }
                .create()
        }

        companion object {
            private const val ARG_MSG = "msg"
            @JvmStatic
            fun newInstance(msg: String): ErrorTipDialog {
                val dialog = ErrorTipDialog()
                // Stores the message under ARG_MSG for onCreateDialog to read.
                val args = Bundle()
                args.putString(ARG_MSG, msg)
                dialog.arguments = args
                return dialog
            }
        }
    }
}
