/*
 * Keeps a URL-to-MD5 map in memory and mirrors it in a private SharedPreferences file. Lookups
 * read only the map, while every change is written to both, so the values survive restarts.
 */
package com.drarezo.filedownloader.http;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashMap;
import java.util.Map;

public class PersistentMD5Store {

	private final static String MD5_PREFS = "MD5_Prefs";

	private final SharedPreferences md5Prefs;

	private final Map<String, String> md5List;

	public PersistentMD5Store(Context context) {
		md5Prefs = context.getSharedPreferences(MD5_PREFS,
				Context.MODE_PRIVATE);
		md5List = new HashMap<>();
		// Every stored pair is loaded at construction, and each value is cast to String, so the
		// file should hold only the strings written by add.
		Map<String, ?> values = md5Prefs.getAll();
		for (Map.Entry<String, ?> value : values.entrySet()) {
			if (!this.md5List.containsKey(value.getKey())) {
				this.md5List.put(value.getKey(), (String) value.getValue());
			}
		}
	}

	public void add(String url, String md5) {
		this.md5List.put(url, md5);
		SharedPreferences.Editor edit = this.md5Prefs.edit();
		edit.putString(url, md5);
		// apply writes to disk asynchronously, but the map is already updated, so get sees the new
		// value at once.
		edit.apply();
	}

	public String get(String url) {
		return this.md5List.get(url);
	}


	public boolean contain(String url) {
		return this.md5List.containsKey(url);
	}

	public void removeAll() {
		this.md5List.clear();
		this.md5Prefs.edit().clear().apply();
	}

	public void remove(String url){
		this.md5List.remove(url);
		this.md5Prefs.edit().remove(url).apply();
	}
}
