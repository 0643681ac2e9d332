/*
 * Application subclass that stores itself in app and, at startup, initializes the Baidu map SDK
 * and Universal Image Loader. The shared display options are built in static initializers from one
 * builder, so their order decides what each one carries. getImageLoader returns the loader
 * singleton that initImageLoader configures.
 */
package com.ellavel.qchapp.application;

import android.content.Context;

import com.baidu.mapapi.SDKInitializer;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiskCache;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.cache.memory.impl.LruMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.nostra13.universalimageloader.core.download.BaseImageDownloader;
import com.nostra13.universalimageloader.utils.StorageUtils;
import com.ellavel.libary.base.application.BaseApplication;
import com.ellavel.qchapp.whgsxy.R;

/**
 * 注意：最后要添加自己的应用到AndroidManifest
 * 
 */
public class ThisApplication extends BaseApplication{

	public static ThisApplication app = null;
	private static ImageLoader imageLoader = null;
	/**
	 * Static fields initialize in textual order from this one builder. bigImageOptions clones a
	 * build taken before any placeholder is set. smallImageOptions is this same builder, so its
	 * small placeholders carry into defaultOptions, roundedOptions (which adds a rounded
	 * displayer) and fadeInOptions (whose fade displayer replaces the rounded one).
	 */
	private static DisplayImageOptions.Builder optionsBuilder = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true).considerExifParams(true);
	// 加大图显示效果
	public static DisplayImageOptions.Builder bigImageOptions = new DisplayImageOptions.Builder().cloneFrom(optionsBuilder.build()).showImageOnLoading(R.drawable.default_big).showImageForEmptyUri(R.drawable.default_big).showImageOnFail(R.drawable.default_big);
	// 小图显示效果
	public static DisplayImageOptions.Builder smallImageOptions = optionsBuilder.showImageOnLoading(R.drawable.default_small).showImageForEmptyUri(R.drawable.default_small).showImageOnFail(R.drawable.default_small);
	// 正常显示效果
	public static DisplayImageOptions defaultOptions = optionsBuilder.build();
	// 圆形图片显示效果
	public static DisplayImageOptions roundedOptions = optionsBuilder.displayer(new RoundedBitmapDisplayer(90)).build();
	// 渐变显示效果
	public static DisplayImageOptions fadeInOptions = optionsBuilder.displayer(new FadeInBitmapDisplayer(200, true, true, true)).build();

	/**
	 * Caches ImageLoader.getInstance(). The loader is configured only once initImageLoader has
	 * run, which onCreate does.
	 */
	public static synchronized ImageLoader getImageLoader() {
		if (imageLoader == null) {
			imageLoader = ImageLoader.getInstance();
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
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(context).threadPriority(3)
				.denyCacheImageMultipleSizesInMemory().diskCacheFileNameGenerator(new Md5FileNameGenerator())
				.diskCacheSize(50 * 1024 * 1024).tasksProcessingOrder(QueueProcessingType.LIFO)
				.memoryCache(new LruMemoryCache(20 * 1024 * 1024))
				.imageDownloader(new BaseImageDownloader(context, 10 * 1000, 30 * 1000))
				.diskCacheFileCount(5 * 1000)
				.diskCache(new UnlimitedDiskCache(StorageUtils.getOwnCacheDirectory(context,"/ellavel/"+context.getResources().getString(R.string.app_cache))))// 这一行为找个文件夹设置为图片缓冲主题
				.build();
		// The settings above give thread priority 3, serve the newest requests first (LIFO), keep
		// copies of one image at other sizes out of memory, and download with a 10,000 ms connect
		// timeout and a 30,000 ms read timeout. They also allow at most 5000 cached files.
		ImageLoader.getInstance().init(config);
	}
	
	/**
	 * Returns the instance stored by onCreate. If called before then, it builds one with the
	 * constructor instead.
	 */
	public static synchronized ThisApplication getInstance() {
		if (app == null) {
			app = new ThisApplication();
		}

		return app;
	}
	@Override
	public void onCreate() {
		super.onCreate();
		// app is set before the SDK and loader setup. SDKInitializer must run before any map
		// component, such as BaseLocationFragment's MapView, is used.
		app=this;
		//在使用SDK各组件之前初始化context信息，传入ApplicationContext  
	    SDKInitializer.initialize(this);  
		initImageLoader(this);
	}

}
