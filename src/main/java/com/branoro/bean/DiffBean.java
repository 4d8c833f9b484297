/*
 * Resolves branded resources by name at run time, so a host app can override SDK defaults by
 * shipping a resource under the preferred name. Each getter looks up the preferred name in the
 * app's own package and falls back to one or more alternates. getIdentifier returns 0 for a
 * missing name, which triggers the fallback and is also the final result when no candidate exists.
 */
package com.branoro.bean;

import android.content.Context;
import android.content.res.Resources;

import com.branoro.commonui.CommonApplication;

/**
 * 差异化资源，按资源名查找，找不到时使用默认资源
 */
public class DiffBean {

	private Resources resources;
	private String packageName;

	/**
	 * Created eagerly when the class loads, so CommonApplication.getApp() must already return the
	 * application by the first getInstance call.
	 */
	private static DiffBean diffBean = new DiffBean();

	public static DiffBean getInstance(){
		return diffBean;
	}

	private DiffBean(){
		Context context = CommonApplication.getApp().getBaseContext();
		resources = context.getResources();
		packageName = context.getPackageName();
	}

	/**
	 * 关于页面的图标
	 *
	 * @return
	 */
	public int getAboutLogo() {
		int aboutLogo = resources.getIdentifier("about_logo", "drawable", packageName);
		if (aboutLogo == 0) {
			aboutLogo = resources.getIdentifier("ic_launcher", "drawable", packageName);
		}
		return aboutLogo;
	}

	/**
	 * 设置登录页面的logo
	 * @return
	 */
	public int getLoginLogo() {
		// Tries three names in order; e.g. with no mc_ic_login_logo but a login_logo drawable, the
		// login_logo id is returned and ic_launcher is never checked.
		int loginLogo = resources.getIdentifier("mc_ic_login_logo", "drawable", packageName);
		if (loginLogo == 0) {
			loginLogo = resources.getIdentifier("login_logo", "drawable", packageName);
		}
		if (loginLogo == 0) {
			loginLogo = resources.getIdentifier("ic_launcher", "drawable", packageName);
		}
		return loginLogo;
	}

	/**
	 * 登录框hint
	 * @return
	 */
	public int getLoginUsernameHint() {
		int hint = resources.getIdentifier("login_username_hint", "string", packageName);
		if (hint == 0) {
			//SDK
			hint = resources.getIdentifier("login_input_account", "string", packageName);
		}
		return hint;
	}

	public int getLoginPasswordHint() {
		int hint =  resources.getIdentifier("login_password_hint", "string", packageName);
		if (hint == 0) {
			//SDK
			hint = resources.getIdentifier("login_input_password", "string", packageName);
		}
		return hint;
	}

	public int getSplashLogo() {
		int  logo = resources.getIdentifier("splash_logo", "drawable", packageName);
		if (logo == 0) {
			// SDK
			logo = resources.getIdentifier("mc_ic_splash_logo", "drawable", packageName);
		}
		return logo;

	}

	public int getSplashName() {
		int  name = resources.getIdentifier("splash_name", "string", packageName);
		if (name == 0) {
			// SDK
			name = resources.getIdentifier("connect", "string", packageName);
		}
		return name;
	}
	/**
	 * 分享给其它应用时的图标
	 * @return
	 */
	public int getShareAppIcon() {
		int id = resources.getIdentifier("share_app_icon", "drawable", packageName);
		if (id == 0) {
			id = resources.getIdentifier("mc_ic_share_into_meixin", "drawable", packageName);
		}
		return id;
	}


	/**
	 * 分享给其它应用时的图标
	 * @param defaultIcon
	 * @return
	 */
	public int getShareAppIcon(int defaultIcon) {
		// Unlike the no-argument version, this checks the launcher mipmap and falls back to the
		// caller's id, so it returns 0 only when defaultIcon is 0.
		int id = resources.getIdentifier("ic_launcher", "mipmap", packageName);
		if (id == 0) {
			id = defaultIcon;
		}
		return id;
	}

	/**
	 * 分享给其它应用时的文字
	 * @return
	 */
	public int getShareAppText() {
		int id = resources.getIdentifier("share_app_text", "string", packageName);
		if (id == 0) {
			id = resources.getIdentifier("mc_share_to_mc", "string", packageName);
		}
		return id;
	}

	/**
	 * Fixed answers: isMission5 always returns true and isSaasVersion always returns false.
	 */
	@Deprecated
	public boolean isMission5(){
		return true;
	}

	public boolean isSaasVersion(){
		return false;
	}
}
