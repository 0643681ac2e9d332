/*
 * Static wrapper over one private SharedPreferences file. The first getter or putter call opens it
 * through BaseApplication.instance, which must already be set, and instance is only the flag for
 * that check. Getters return 0, "", false or the given default for missing keys, and putters write
 * at once with commit.
 */
package com.ellavel.libary.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.ellavel.libary.base.application.BaseApplication;

public class SharedPrefs {
	/**
	 * 构造函数私有的单例模式
	 * */
	private SharedPrefs() {
	}

	// 保证只有一个实例存在引用
	private static SharedPrefs instance;
	// 保证使用同一个存储配置
	private static SharedPreferences prefs;

	/**
	 * 获取int的配置
	 * **/
	public static int getInt(String key) {
		if (instance == null) {
			instance = new SharedPrefs();
			prefs = BaseApplication.instance
					.getSharedPreferences("artanddesign", Context.MODE_PRIVATE);
		}
		// BaseActivity reads this 0 as "screen size not yet stored".
		return prefs.getInt(key, 0);
	}

	/**
	 * 将配置保存为int类型
	 * **/
	public static void putInt(String key, int value) {
		if (instance == null) {
			instance = new SharedPrefs();
			prefs = BaseApplication.instance
					.getSharedPreferences("artanddesign", Context.MODE_PRIVATE);
		}
		// commit writes to disk on the calling thread; its success result is ignored.
		prefs.edit().putInt(key, value).commit();
	}

	/**
	 * 将配置保存为boolean类型
	 * **/
	public static void putBoolean(String key, boolean value) {
		if (instance == null) {
			instance = new SharedPrefs();
			prefs = BaseApplication.instance
					.getSharedPreferences("artanddesign", Context.MODE_PRIVATE);
		}
		prefs.edit().putBoolean(key, value).commit();
	}

	/**
	 * 将配置保存为String类型
	 * **/
	public static void putString(String key, String value) {
		if (instance == null) {
			instance = new SharedPrefs();
			prefs = BaseApplication.instance
					.getSharedPreferences("artanddesign", Context.MODE_PRIVATE);
		}
		prefs.edit().putString(key, value).commit();
	}

	/**
	 * 获取String类型的配置
	 * **/
	public static String getString(String key) {
		if (instance == null) {
			instance = new SharedPrefs();
			prefs = BaseApplication.instance
					.getSharedPreferences("artanddesign", Context.MODE_PRIVATE);
		}
		// The "" default lets httpPost skip code and e values that were never stored.
		return prefs.getString(key, "");
	}

	public static String getString(String key, String defaultValue) {
		if (instance == null) {
			instance = new SharedPrefs();
			prefs = BaseApplication.instance
					.getSharedPreferences("artanddesign", Context.MODE_PRIVATE);
		}
		return prefs.getString(key, defaultValue);
	}

	/**
	 * 获取boolean类型的配置
	 * **/
	public static boolean getBoolean(String key) {
		if (instance == null) {
			instance = new SharedPrefs();
			prefs = BaseApplication.instance
					.getSharedPreferences("artanddesign", Context.MODE_PRIVATE);
		}
		// A missing key reads as false.
		return prefs.getBoolean(key, false);
	}
}
