/*
 * Manages friend relations in a local contact map table and helps hand organization contacts to
 * the system address book. A process-wide singleton wraps a DAO obtained with the application
 * context, and delete, removeContact and isFriend all go through it. getRxRestClient builds one IM
 * REST client lazily and reuses it. The static helpers build contacts-app intents, either emitting
 * them through an Observable or starting them directly.
 */
package com.branoro.bean;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.ContactsContract;
import android.text.TextUtils;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.drarezo.http.core.HttpClientFactory;
import com.drarezo.http.core.OkHttpClientFactory;
import com.drarezo.log.MLog;
import com.drarezo.util.ConvertUtils;
import com.branoro.Wrap;
import com.branoro.database.dao.ContactUserMapDao;
import com.branoro.database.factory.OrgDaoFactory;
import com.branoro.map.sdk.rest.interceptor.MapRestInterceptor;
import com.branoro.model.OrganizationUser;
import com.branoro.rest.McUidInterceptor;
import com.branoro.rest.RxImRestClient;

import io.reactivex.Observable;

import java.io.File;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

public class ContactBean {

	private static volatile ContactBean contactBean;
	private ContactUserMapDao mContactUserMapDao;
	private final RxImRestClient phoneInfoRestClient = null;

	private RxImRestClient rxImRestClient = null;

	/**
	 * The outer null check skips locking once the instance exists; the inner check stops two
	 * threads that both saw null from each building an instance.
	 */
	public static ContactBean getInstance(Context context){
		if(contactBean == null){
			synchronized (ContactBean.class){
				if(contactBean == null){
					contactBean = new ContactBean(context.getApplicationContext());
				}
			}
		}
		return contactBean;
	}

	public void destroy(){
		mContactUserMapDao = null;
		synchronized (ContactBean.class){
			if(contactBean == this){
				contactBean = null;
			}
		}
	}

	private ContactBean(Context context){
		mContactUserMapDao = OrgDaoFactory.getContactUserMapDao(context);
	}

	/**
	 * Builds the client on the first call and returns that same instance afterwards, with
	 * 30-second read and connect timeouts, the two network interceptors and a default Gson.
	 */
	public RxImRestClient getRxRestClient() {
		if (rxImRestClient == null) {
			OkHttpClient.Builder builder = OkHttpClientFactory.getBuilder()
					.readTimeout(30, TimeUnit.SECONDS)
					.connectTimeout(30, TimeUnit.SECONDS);
			builder.addNetworkInterceptor(new MapRestInterceptor());
			builder.addNetworkInterceptor(new McUidInterceptor());
			Gson gson = new GsonBuilder().create();
			// The base URL gets a trailing separator only when missing, e.g. "x/api" becomes
			// "x/api/" while "x/api/" is used unchanged.
			String imm = Wrap.getImmApi();
			rxImRestClient = new HttpClientFactory
					.Builder()
					.okHttpClientBuilder(builder)
					.gson(gson)
					.url(imm.endsWith(File.separator) ? imm : imm + File.separator)
					.build(RxImRestClient.class);
		}
		return rxImRestClient;
	}
	/**
	 * 删除所有联系人
	 */
	public void delete(){
		// SQL failures are logged and swallowed, so callers cannot tell whether any rows were
		// removed.
		try {
			mContactUserMapDao.delete();
		} catch (SQLException e) {
			MLog.e(e);
		}
	}

	/**
	 * 删除联系人
	 * @param userId
	 * @param friendId
	 */
	public void removeContact(String userId, String friendId) {
		try {
			mContactUserMapDao.delete(userId, friendId);
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 判断是否好友
	 * @param userId
	 * @param friendId
	 * @return
	 */
	public boolean isFriend(String userId, String friendId) {
		// True when the DAO reports a row for this user and friend pair; unlike the delete
		// methods, no error is caught here.
		return mContactUserMapDao.isExist(userId, friendId);
	}

	/**
	 * Returns an Observable that emits the prepared insert intent; the photo work in doOnNext runs
	 * only on subscription, on the subscriber's thread.
	 */
	public static Observable<Intent> addContacts(Context context, OrganizationUser userInfo, String phone){
		Intent contactAddIntent = new Intent(Intent.ACTION_INSERT);
		contactAddIntent.setDataAndType(Uri.withAppendedPath(
				Uri.parse("content://com.android.contacts"), "contacts"),
				"vnd.android.cursor.dir/person");
		// Extras are added only behind non-empty checks, leaving the matching editor field blank
		// otherwise.
		if (!TextUtils.isEmpty(userInfo.getCn()))
			contactAddIntent.putExtra(ContactsContract.Intents.Insert.NAME, userInfo.getCn());
		if (!TextUtils.isEmpty(userInfo.getMail()))
			contactAddIntent.putExtra(ContactsContract.Intents.Insert.EMAIL, userInfo.getMail());
		if (!TextUtils.isEmpty(userInfo.getMobile()))
			contactAddIntent.putExtra(ContactsContract.Intents.Insert.PHONE, phone);
		if (!TextUtils.isEmpty(userInfo.getDepartmentname()))
			contactAddIntent.putExtra(ContactsContract.Intents.Insert.COMPANY, userInfo.getDepartmentname());

		return Observable.just(contactAddIntent).doOnNext(target -> {
			if (!TextUtils.isEmpty(userInfo.getPhoto())) {
				//设置头像
				Bitmap bitmap = null;
				try {
					// Blocks for at most 5 seconds loading a 500 by 500 bitmap, so subscribers
					// should run this off the main thread; a timeout or load failure is caught
					// below.
					bitmap = Glide.with(context).asBitmap().load(userInfo.getPhoto()).submit(500,
							500).get(5, TimeUnit.SECONDS);
					ArrayList<ContentValues> contactData = new ArrayList<>();

					ContentValues contentValues = new ContentValues();
					byte[] portraitBytes = ConvertUtils.bitmap2Bytes(bitmap, Bitmap.CompressFormat.JPEG);
					contentValues.put(ContactsContract.Data.MIMETYPE,
							ContactsContract.CommonDataKinds.Photo.CONTENT_ITEM_TYPE);
					contentValues.put(ContactsContract.CommonDataKinds.Photo.PHOTO, portraitBytes);
					contactData.add(contentValues);
					// The JPEG bytes go in as a photo data row inside the DATA extra list the
					// contacts editor reads.
					target.putParcelableArrayListExtra(ContactsContract.Intents.Insert.DATA, contactData);
				} catch (Exception e) {
					// A failure only drops the photo; the intent is still emitted without it.
					MLog.e(e);
				}
			}
		});
	}
	
	/**
	 * 保存到系统通讯录
	 * 
	 * @param phone
	 */
	public static void save(Context context, String phone) {
		// Opens the system insert screen with the number prefilled as a work phone; failures such
		// as no handling activity are logged, not thrown.
		try {
			Intent intent = new Intent(Intent.ACTION_INSERT);
			
			intent.setDataAndType(Uri.withAppendedPath(
					Uri.parse("content://com.android.contacts"), "contacts"),
					"vnd.android.cursor.dir/person");
			intent.putExtra(ContactsContract.Intents.Insert.PHONE, phone);
			intent.putExtra(ContactsContract.Intents.Insert.PHONE_TYPE,
					ContactsContract.CommonDataKinds.Phone.TYPE_WORK);
			context.startActivity(intent);
		} catch (Exception e) {
			MLog.e("contact save error:" + e.getMessage());
		}
	}

	/**
	 * 保存通讯录
	 * 
	 * @param phone
	 */
	public static void saveExist(Context context, String phone) {
		// INSERT_OR_EDIT lets the user pick an existing contact or create one, with the number
		// prefilled as a work phone; errors are logged.
		try {
			Intent intent = new Intent(Intent.ACTION_INSERT_OR_EDIT);

			intent.setType("vnd.android.cursor.item/person");
			intent.setType(ContactsContract.Contacts.CONTENT_ITEM_TYPE);
			intent.setType(ContactsContract.RawContacts.CONTENT_ITEM_TYPE);
			intent.putExtra(ContactsContract.Intents.Insert.PHONE, phone);
			intent.putExtra(ContactsContract.Intents.Insert.PHONE_TYPE,
					ContactsContract.CommonDataKinds.Phone.TYPE_WORK);
			context.startActivity(intent);
		} catch (Exception e) {
			MLog.e("contact save exist error:" + e.getMessage());
		}
	}

}
