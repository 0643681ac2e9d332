package com.ellavel.qchapp.application;

import android.content.Context;

import com.baidu.mapapi.SDKInitializer;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.b.c;
import com.nostra13.universalimageloader.core.d_2;
import com.nostra13.universalimageloader.core.f;
import com.nostra13.universalimageloader.core.g;
import com.nostra13.universalimageloader.core.h;
import com.nostra13.universalimageloader.core.j;
import com.ellavel.libary.base.application.BaseApplication;
import com.ellavel.qchapp.whgsxy.R;

/**
 * 注意：最后要添加自己的应用到AndroidManifest
 * 
 */
public class ThisApplication extends BaseApplication{

	public static ThisApplication instance2 = null;
	private static g imageLoader = null;
	private static f optionsBuilder = new f().a(true).b(true).c(true);
	// 加大图显示效果
	public static f bigImageOptions = optionsBuilder.a(R.drawable.default_big).b(R.drawable.default_big).c(R.drawable.default_big);
	// 小图显示效果
	public static f smallImageOptions = optionsBuilder.a(R.drawable.default_small).b(R.drawable.default_small).c(R.drawable.default_small);
	// 正常显示效果
	public static d_2 defaultOptions = optionsBuilder.a();
	// 圆形图片显示效果
	public static d_2 roundedOptions = optionsBuilder.a(new c(90)).a();
	// 渐变显示效果
	public static d_2 fadeInOptions = optionsBuilder.a(new com.nostra13.universalimageloader.core.b.b(200, true, true, true)).a();

	/**
	 * Created on the first call and reused after that. synchronized so concurrent first calls
	 * share one instance.
	 */
	public static synchronized g getImageLoader() {
		if (imageLoader == null) {
			imageLoader = g.a();
		}

		return imageLoader;
	}

	/**
	 * 50 * 1024 * 1024 is 52,428,800 bytes (50 MiB), and 20 * 1024 * 1024 is 20,971,520 bytes (20
	 * MiB). Cached files go under /ellavel/ followed by the app_cache string.
	 */
	public static void initImageLoader(Context context) {
		/**
		 * UIL
		 */
		h config = new j(context).a(3)
				.a().a(new com.nostra13.universalimageloader.a.a.b.c())
				.b(50 * 1024 * 1024).a(QueueProcessingType.LIFO)
				.a(new com.nostra13.universalimageloader.a.b.a.b(20 * 1024 * 1024))
				.a(new com.nostra13.universalimageloader.core.download.a(context, 10 * 1000, 30 * 1000))
				.c(5 * 1000)
				.a(new com.nostra13.universalimageloader.a.a.a.b(com.nostra13.universalimageloader.b.h.a(context,"/ellavel/"+context.getResources().getString(R.string.app_cache))))// 这一行为找个文件夹设置为图片缓冲主题
				.b();
		g.a().a(config);
	}
	
	/**
	 * Returns the instance stored by onCreate. If called earlier, it builds a bare instance with
	 * new instead of using the framework's one.
	 */
	public static synchronized ThisApplication getInstance() {
		if (instance2 == null) {
			instance2 = new ThisApplication();
		}

		return instance2;
	}
	@Override
	public void onCreate() {
		super.onCreate();
		// Assigned before SDK and image loader setup, so getInstance during that setup returns
		// this object.
		instance2=this;
		//在使用SDK各组件之前初始化context信息，传入ApplicationContext  
	    SDKInitializer.initialize(this);  
		initImageLoader(this);
	}

}
