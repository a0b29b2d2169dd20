/*
 * Application subclass that sets up process-wide state when the app starts. It records itself as
 * the shared instance, builds three in-memory LRU caches for doctor info, patient lists and
 * rolling-ad lists, and configures the global ImageLoader. Static methods then read and write user
 * details, login state and the first-start flag through SharedPreferencesUtil, passing the
 * recorded instance as the Context, and keep loose objects in a shared HashMap. Every static
 * accessor depends on onCreate having run first, because both the instance and the caches are
 * assigned there.
 */
package com.zalnetix.liver;

import android.app.Application;
import android.content.Context;
import android.graphics.Bitmap;
import android.support.v4.util.LruCache;

import com.zalnetix.liver.entity.DoctorHomeInfo;
import com.zalnetix.liver.entity.PatientBean;
import com.zalnetix.liver.entity.RollAdBean;
import com.zalnetix.liver.utils.SharedPreferencesUtil;
import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiskCache;
import com.nostra13.universalimageloader.cache.memory.impl.LruMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.utils.StorageUtils;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 
 * @explain 整个工程的基础类，初始化内存缓存和图片加载器。
 *
 */
public class LiverApplication extends Application {

	/**
	 * Set by initAppConfig during onCreate. Every preference helper passes it as the Context, so
	 * they work only after the application has been created.
	 */
	private static LiverApplication application;
	// 内存中缓存的应用数据
	private static Map<String, Object> cacheData = new HashMap<String, Object>();
	/**
	 * Static caches created in onCreate; until then they are null.
	 */
	private static LruCache<String, DoctorHomeInfo> mDoctorInfoCache;
	private static LruCache<String, List<PatientBean>> mPatientListCache;
	private static LruCache<String, List<RollAdBean>> mRollAdListCache;
	private static ImageLoader imageLoader;
	private static DisplayImageOptions options;

	/**
	 * Refreshed from the "islogin" preference each time hasLogin runs. setLogined writes only the
	 * preference, so this field can lag behind until hasLogin is called again.
	 */
	public static boolean isLogined = false;

	private int maxMemory;
	private int cacheSize;
	
	@Override
	public void onCreate() {
		super.onCreate();
		
		// Runs before anything else so the static helpers have a context as early as possible.
		initAppConfig();
		
		maxMemory = (int) Runtime.getRuntime().maxMemory();// 获取程序最大可用内存
		// An eighth of the heap ceiling: a 64 MB limit (67108864 bytes) gives 8388608. The sizeOf
		// overrides defer to LruCache's default, which counts each entry as 1, so this number caps
		// the entry count of each cache rather than bytes.
		cacheSize = maxMemory / 8;

		mDoctorInfoCache = new LruCache<String, DoctorHomeInfo>(cacheSize) {
			@Override
			protected int sizeOf(String key, DoctorHomeInfo value) {
				return super.sizeOf(key, value);
			}
		};

		mPatientListCache = new LruCache<String, List<PatientBean>>(cacheSize) {
			@Override
			protected int sizeOf(String key, List<PatientBean> value) {
				return super.sizeOf(key, value);
			}
		};

		mRollAdListCache = new LruCache<String, List<RollAdBean>>(cacheSize) {
			@Override
			protected int sizeOf(String key, List<RollAdBean> value) {
				return super.sizeOf(key, value);
			}
		};

		File cacheDir = StorageUtils.getCacheDirectory(this);
		// Images load on 10 normal-priority threads in FIFO order. They use a 2 MB LRU memory
		// cache and a disk cache in the app's cache directory, and only one decoded size per image
		// is kept in memory.
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(
				getApplicationContext())
				.threadPoolSize(10)
				.threadPriority(Thread.NORM_PRIORITY)
				.memoryCache(new LruMemoryCache(2 * 1024 * 1024))
				.memoryCacheSize(2 * 1024 * 1024)
				.diskCache(new UnlimitedDiskCache(cacheDir))
				.diskCacheSize(50 * 1024 * 1024)
				.denyCacheImageMultipleSizesInMemory()
				.diskCacheFileCount(1000).defaultDisplayImageOptions(getOption())
				.tasksProcessingOrder(QueueProcessingType.FIFO).build();
		imageLoader=ImageLoader.getInstance();
		imageLoader.init(config);
	}

	/**
	 * Returns the loader configured in onCreate, or null before that. The context argument is not
	 * used.
	 */
	public static ImageLoader getImageLoader(Context context){
		return imageLoader;
	}
	/**
	 * Builds the default display options once and reuses them; onCreate calls this while building
	 * the loader configuration. Images are cleared from the view before loading, cached in memory
	 * and on disk, scaled exactly to the target, and decoded as RGB_565 (2 bytes per pixel).
	 */
	public static DisplayImageOptions getOption(){
		if(options==null){
			options=new DisplayImageOptions.Builder()
	        .resetViewBeforeLoading(true)  
	        .cacheInMemory(true) 
	        .cacheOnDisk(true)  
	        .imageScaleType(ImageScaleType.EXACTLY)  
	        .bitmapConfig(Bitmap.Config.RGB_565)  
	        .build();
		}
		return options;
	}
	/**
	 * Returns the instance recorded in onCreate; a new object is made only if none has been
	 * recorded yet.
	 */
	public static LiverApplication getInstance() {
		if (application == null) {
			application = new LiverApplication();
		}
		return application;
	}

	/**
	 * Keeps the first instance recorded, so a later call leaves the field unchanged.
	 */
	private synchronized void initAppConfig() {
		if (application == null) {
			application = this;
		}
	}

	/**
	 * 保存用户名
	 * @param username
	 */
	public static void saveUserName(String username) {
		SharedPreferencesUtil.putString(application, "username", username);
	}

	public static String getUserName() {
		return SharedPreferencesUtil.getString(application, "username");
	}

	/**
	 * 保存服务器传回的用户id
	 * @param userId
	 */
	public static void saveUserId(String userId) {
		SharedPreferencesUtil.putString(application, "userId", userId);
	}

	public static String getSavedUserId() {
		return SharedPreferencesUtil.getString(application, "userId");
	}

	/**
	 * 保存性别
	 */
	public static void saveUserSex(String sex) {
		SharedPreferencesUtil.putString(application, "user_sex", sex);
	}

	/**
	 * Falls back to "1" when no sex has been saved.
	 */
	public static String getUserSex() {
		return SharedPreferencesUtil.getString(application, "user_sex") == null ? "1"
				: SharedPreferencesUtil.getString(application, "user_sex");
	}

	/**
	 * 保存真实姓名
	 */
	public static void saveUserRealName(String name) {
		SharedPreferencesUtil.putString(application, "real_name", name);
	}

	public static String getUserRealName() {
		return SharedPreferencesUtil.getString(application, "real_name");
	}

	/**
	 * 保存治疗情况
	 */
	public static void saveUserTreat(String treat_key) {
		SharedPreferencesUtil.putString(application, "treak_key", treat_key);
	}

	public static String getUserTreat() {
		// Reads the "treak_key" entry written by saveUserTreat and falls back to "0" when it is
		// absent.
		return SharedPreferencesUtil.getString(application, "treak_key") == null ? "0"
				: SharedPreferencesUtil.getString(application, "treak_key");
	}

	/**
	 * 退出登录
	 */
	public static void logout() {
		SharedPreferencesUtil.logout(application);
	}
	
	/**
	 * 是否已经登陆
	 * @return
	 */
	public static boolean hasLogin(){
		isLogined = SharedPreferencesUtil.getBoolean(application, "islogin", false);
		return isLogined;
	}
	
	/**
	 * 保存登陆状态isLogin
	 * @param isLogined
	 */
	public static void setLogined(boolean isLogined) {
		SharedPreferencesUtil.putBoolean(application, "islogin", isLogined);
	}
	
	/**
	 * 是否是第一次启动应用程序
	 * @return
	 */
	public static boolean firstStart() {
		// Defaults to true, so a fresh install reports a first start until hasStarted writes
		// false.
		return SharedPreferencesUtil.getBoolean(application, "first_start", true);
	}
	
	/**
	 * 标记应用程序已经启动过
	 */
	public static void hasStarted() {
		SharedPreferencesUtil.putBoolean(application, "first_start", false);
	}
	
	/**
	 * 保存 step字段
	 * @param step
	 */
	public static void saveStep(String step) {
		SharedPreferencesUtil.putString(application, "step", step);
	}

	public static String getStep() {
		return SharedPreferencesUtil.getString(application, "step");
	}

	// 缓存数据到内存
	public static void cacheData(String key, Object value) {
		// The map is static and unbounded; entries stay until removed by key or cleared.
		cacheData.put(key, value);
	}

	public Object getCacheData(String key) {
		return cacheData.get(key);
	}

	public static void clearCacheData() {
		cacheData.clear();
	}

	/**
	 * 清除缓存数据
	 */
	public void clearCacheDataByKey(String key) {
		if (cacheData.containsKey(key)) {
			cacheData.remove(key);
		}
	}

	public static void addDoctorInfoToCache(String key, DoctorHomeInfo info) {
		// Adds only when the key is not already cached, so a second call with the same key keeps
		// the first value.
		if (getDoctorInfoFromCache(key) == null) {
			mDoctorInfoCache.put(key, info);
		}
	}

	public static DoctorHomeInfo getDoctorInfoFromCache(String key) {
		return mDoctorInfoCache.get(key);
	}

	public static void addPatientListToCache(String key,
			List<PatientBean> patientList) {
		// Same keep-first rule as addDoctorInfoToCache.
		if (getPatientListFromCache(key) == null) {
			mPatientListCache.put(key, patientList);
		}
	}

	public static List<PatientBean> getPatientListFromCache(String key) {
		return mPatientListCache.get(key);
	}

	public static void addrollAdListToCache(String key,
			List<RollAdBean> rollAdList) {
		// Same keep-first rule as addDoctorInfoToCache.
		if (getrollAdListFromCache(key) == null) {
			mRollAdListCache.put(key, rollAdList);
		}
	}

	public static List<RollAdBean> getrollAdListFromCache(String key) {
		return mRollAdListCache.get(key);
	}
	
}
