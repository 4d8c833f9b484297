/*
 * Drives the personal "me" screen. It fills name, gender icon, avatar and status sign from the
 * logged-in user, wires each option row to the screen it opens, and reacts to flags in the
 * activity-scoped HomeViewModel. refreshUser is the single entry point for user data; it runs on
 * view creation, when the shared refresh flag turns true, and on resume when a resource switch is
 * set. It always ends by fetching extended info in the background. The status text goes out to
 * V5MeActivity and comes back through onActivityResult under request code 101.
 */
package com.drarezo.me.fragment

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.Observer
import com.drarezo.base.BaseFragment
import com.drarezo.base.StatusBarUtil
import com.drarezo.favorites.FavoritesActivity
import com.drarezo.main.HomeViewModel
import com.drarezo.me.activity.FeedbackActivity
import com.drarezo.me.activity.MyQrCodeActivity
import com.drarezo.me.activity.SettingActivity
import com.drarezo.me.activity.V5MeActivity
import com.drarezo.mobile.sdk.R
import com.drarezo.mobile.sdk.databinding.FragmentMeBinding
import com.drarezo.muc.api.MucSdk
import com.drarezo.muc.api.model.UserInfo
import com.drarezo.util.McPreferences
import com.drarezo.util.ResUtils
import com.drarezo.util.setSafeOnClickListener
import com.branoro.bean.UserAppAccess
import com.branoro.core.impl.Organization
import com.branoro.glide.GlideUtil
import com.branoro.utils.OrgUtils
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers

open class V5MeFragment : BaseFragment(), UserAppAccess.Observer {

    private var _binding: FragmentMeBinding? = null
    /**
     * Valid only between onCreateView and the view's destruction; reading it while _binding is
     * null throws.
     */
    protected val binding get() = _binding!!

    val homeViewModel: HomeViewModel by activityViewModels()
    private var isDrawerLayoutVisible = false


    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = FragmentMeBinding.inflate(inflater, container, false)
        // A clickable root consumes touches so they do not fall through to views beneath this
        // fragment.
        binding.root.isClickable = true
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        if (MucSdk.canLogin()) {
            refreshUser(MucSdk.curUserInfo())
        }

        binding.optionInfo.setSafeOnClickListener {
            val intent = Intent(activity, V5MeActivity::class.java)
            // Passes the status text currently shown so the info screen can display it; an edited
            // value returns as the "state" extra in onActivityResult.
            intent.putExtra("state", binding.tvState.text)
            startActivityForResult(intent, 101)
        }
        binding.optionFav.setSafeOnClickListener {
            startActivity(Intent(context, FavoritesActivity::class.java))
        }

        binding.optionFeedback.setSafeOnClickListener {
            enterFeedback()
        }
        binding.optionSetting.setSafeOnClickListener {
            startActivity(Intent(context, SettingActivity::class.java))
        }

        binding.btnQrcode.setSafeOnClickListener {
            val intent = Intent(context, MyQrCodeActivity::class.java)
            intent.putExtra("uid", MucSdk.uid())
            intent.putExtra("appkey", MucSdk.appKey())
            startActivity(intent)
        }

        binding.btnNavigation.setSafeOnClickListener { requireActivity().onBackPressed() }

       // Top padding equal to the status bar height keeps the top bar clear of the status bar.
       binding.topBar.setPadding(0, StatusBarUtil.getStatusBarHeight(context), 0, 0)

        homeViewModel.refreshUserInfo.observe(
            viewLifecycleOwner,
            Observer {
                // Setting the flag back to false after refreshing means each true value causes one
                // refresh, and a refresh is skipped entirely when no user can log in.
                if (it && MucSdk.canLogin()) {
                    refreshUser(MucSdk.curUserInfo())
                    homeViewModel.refreshUserInfo.value = false
                }
            }
        )

        homeViewModel.isDrawerLayoutVisible.observe(
            viewLifecycleOwner,
            Observer {
                isDrawerLayoutVisible = it
            }
        )

        homeViewModel.hasNewVersion.observe(
            viewLifecycleOwner,
            Observer {
                if (it) {
                    // Marks the setting row with "NEW" while a newer version is flagged; null
                    // removes the subtitle.
                    binding.optionSetting.subtitle = "NEW"
                } else {
                    binding.optionSetting.subtitle = null
                }
            }
        )

    }


    private fun refreshUser(userInfo: UserInfo) {
        binding.tvName.text = OrgUtils.getShowName(userInfo.name, userInfo.nameEn)
        if (userInfo.isMale) {
            binding.ivSex.setImageResource(R.drawable.p_me_male)
        } else {
            binding.ivSex.setImageResource(R.drawable.p_me_female)
        }

        // Compares the stored head image URL with the current one. On a change it saves the new
        // URL and clears cached requests for this uid through GlideUtil before the head is loaded
        // again.
        val storeHeadPhoto =
            McPreferences.getDefault().getString("user_head_image_url", null)
        if (!TextUtils.equals(storeHeadPhoto, userInfo.headPhoto)) {
            McPreferences.getDefault().putString(
                "user_head_image_url",
                userInfo.headPhoto
            )
            GlideUtil.clearRequest(requireContext(), userInfo.uid, MucSdk.appKey())
        }
        GlideUtil.createContactHead(this.binding.avatar, MucSdk.uid(), MucSdk.appKey())

        refreshEmpExtInfo()

    }

    /**
     * Fetches extended info on the io scheduler, delivers it on the main thread and binds it to
     * the fragment's lifecycle. A null or empty sign hides the status. A non-empty headPhoto
     * replaces the avatar and is published to refreshUserPhoto. Any error shows the no-state text
     * instead. An answer that comes after the view is gone is dropped.
     */
    private fun refreshEmpExtInfo() {
        Organization.getInstance(context)
            .orgClient.getPersonalExtInfoObservable(MucSdk.appKey(), MucSdk.uid())
            .map { response -> response.data }
            .subscribeOn(Schedulers.io())
            .compose(bindToLifecycle())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(Consumer { empExtInfo ->
                if (_binding == null) return@Consumer
                refreshStateUI(empExtInfo?.sign)
                if (empExtInfo != null && !TextUtils.isEmpty(empExtInfo.headPhoto)) {
                    GlideUtil.loadHeadFromUrl(this.binding.avatar, empExtInfo.headPhoto)
                    homeViewModel.refreshUserPhoto.value = empExtInfo.headPhoto
                }
            }, Consumer { e ->
                if (_binding == null) return@Consumer
                binding.tvState.setText(R.string.p_me_my_no_state)
                binding.tvState.visibility = View.VISIBLE
            })
    }

    /**
     * A null or empty state sets the view to GONE without clearing its old text.
     */
    private fun refreshStateUI(state: String?) {
        if (!TextUtils.isEmpty(state)) {
            binding.tvState.text = state
            binding.tvState.visibility = View.VISIBLE
        } else {
            binding.tvState.visibility = View.GONE
        }
    }

    protected open fun enterFeedback() {
        startActivity(Intent(context, FeedbackActivity::class.java))
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Only an OK result for request 101 updates the status; a missing extra gives null, which
        // hides it.
        if (resultCode == Activity.RESULT_OK && requestCode == 101) {
            refreshStateUI(data?.getStringExtra("state"))
        }
    }

    override fun onResume() {
        super.onResume()
        // The is_label_and_medal integer resource defaults to 0 when it is absent; only a value of
        // 1 refreshes the user on every resume.
        if (ResUtils.getIntegerByName(activity, "is_label_and_medal", 0) == 1) {
            if (MucSdk.canLogin()) {
                refreshUser(MucSdk.curUserInfo())
            }
        }
    }

    override fun refreshAccess() {

    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }
}
