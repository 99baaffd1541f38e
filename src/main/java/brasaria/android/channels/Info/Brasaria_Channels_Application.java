/*
 * Application that loads a second Application class by name through reflection and forwards its
 * own lifecycle callbacks to it. In attachBaseContext it registers the crash handler, creates the
 * named class, hands it this wrapper through setApplication, then calls the loaded class's
 * attachBaseContext with this wrapper as the context. If loading fails it registers the crash
 * handler again with the real base context. The later callbacks, onCreate, onTerminate,
 * onConfigurationChanged, onLowMemory and onTrimMemory, each pass the call on to the loaded
 * instance whenever it exists.
 */
package brasaria.android.channels.Info;

import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;
import android.util.Log;

import java.lang.reflect.Method;

import brasaria.android.c.Brasaria_CrashHandler;
import brasaria.tools.android.logs.Logs;

public class Brasaria_Channels_Application extends Application {

	/**
	 * Fully qualified name resolved with Class.forName, so the class must be on the app's
	 * classpath and have a public no-argument constructor.
	 */
	private static final String Our_Application_Name = "brasaria.android.application.Brasaria_Application";
	/**
	 * Stays null when the named class cannot be loaded or created, which is why every forwarding
	 * method checks it first.
	 */
	private Application mBaseApplication;
	
	@Override
	public void onCreate() {
		super.onCreate();
		Logs.i("msg", "Brasaria_Channels_Application, onCreate");
		if(mBaseApplication != null)
		{
			mBaseApplication.onCreate();
		}
		// Runs after the loaded instance's onCreate and only writes a log line.
		Init(this);
	}

	@Override
	protected void attachBaseContext(Context base) {
		super.attachBaseContext(base);
		Logs.i("msg", "Brasaria_Channels_Application, attachBaseContext");
		// The crash handler is registered with this Application as its context before any
		// reflection is attempted.
		Brasaria_attachBaseContext(this,this);
		
		// Checked so the loaded instance is created only once even if this method runs again.
		if(mBaseApplication == null)
		{
			mBaseApplication = (Application) init_Application(Our_Application_Name, "setApplication",
					new Class[] { Application.class }, this);
		}
		
		if(mBaseApplication != null)
		{
			// getMethod finds only public methods, so the loaded class must declare a public
			// attachBaseContext(Context); otherwise the lookup throws and the error is only
			// logged. It receives this wrapper, not base.
			Application_invoke(mBaseApplication, Our_Application_Name, "attachBaseContext",
					new Class[] { Context.class }, this);
		}else{
			// Only reached when loading failed, so the crash handler is initialised a second time,
			// now with the platform-supplied context.
			Brasaria_attachBaseContext(this,base);
		}
	}

	/*
	 * 程序终止的时候执行
	 */
	public void onTerminate() {
		if(mBaseApplication != null)
		{
			mBaseApplication.onTerminate();
		}
	}

	/*
	 * 配置改变的时候执行： 如：横竖屏切换
	 */
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		if(mBaseApplication != null)
		{
			mBaseApplication.onConfigurationChanged(newConfig);
		}
	}

	/*
	 * 低内存的时候执行
	 */
	public void onLowMemory() {
		super.onLowMemory();
		if(mBaseApplication != null)
		{
			mBaseApplication.onLowMemory();
		}
	}

	/*
	 * 程序在内存清理的时候执行
	 */
	public void onTrimMemory(int level) {
		super.onTrimMemory(level);
		if(mBaseApplication != null)
		{
			mBaseApplication.onTrimMemory(level);
		}
	}
	
	public static void Init(Context con) {
		Logs.i("msg","Brasaria_Channels_Application, Init");
	}
	
	public static void Brasaria_attachBaseContext(Application app,Context base)
	{
		Logs.i("msg","Brasaria_Channels_Application, Brasaria_attachBaseContext");
		Brasaria_CrashHandler crashHandler = Brasaria_CrashHandler.getInstance();
		//注册crashHandler
		crashHandler.init(base);
	}

	// 通过反射创建 Application 实例并调用指定方法
	private Object init_Application(String classname, String MethodName, Class<?>[] parameterTypes,
			Object... args) {
		Object base_Application = null;

		try {
			Class<?> ClassObj = Class.forName(classname);
			if (ClassObj != null) {
				// The instance is kept even if the setApplication call fails, because
				// Application_invoke catches and logs its own errors.
				base_Application = ClassObj.newInstance();
				Application_invoke(base_Application, classname, MethodName, parameterTypes, args);
			}

		} catch (InstantiationException e) {
			Logs.i("info", " Brasaria_Channels_Application base InstantiationException e = " + e.getMessage());
		} catch (IllegalAccessException e) {
			Logs.i("info", " Brasaria_Channels_Application base IllegalAccessException e = " + e.getMessage());
		} catch (ClassNotFoundException e) {
			Logs.i("info", " Brasaria_Channels_Application base ClassNotFoundException e = " + e.getMessage());
		} catch (Exception e) {
			Logs.i("info", " Brasaria_Channels_Application base Exception e = " + e.getMessage());
		}
		// Null after any failure to find or create the class; every exception is logged at info
		// level and swallowed.
		return base_Application;
	}

	/**
	 * 根据参数Method和class数组使用反射方法调用
	 * 
	 * @param base_Application
	 * @param classname
	 * @param MethodName
	 * @param parameterTypes
	 * @param args
	 */
	private void Application_invoke(Object base_Application, String classname, String MethodName,
			Class<?>[] parameterTypes, Object... args) {
		try {

			// The method is looked up on the named class rather than on the object's runtime
			// class, so the object must be that class or a subclass of it.
			Class<?> ClassObj = Class.forName(classname);
			if (ClassObj != null) {
				Method m1 = ClassObj.getMethod(MethodName, parameterTypes);
				Log.i("info", " Brasaria_Channels_Application Application_invoke init_Application = "
						+ base_Application);
				// With a null target the lookup still runs, but nothing is invoked.
				if (base_Application != null) {
					m1.invoke(base_Application, args);
				}
			}

		} catch (IllegalAccessException e) {
			Log.i("info", " Brasaria_Channels_Application Application_invoke IllegalAccessException e = "
					+ e.getMessage());
		} catch (ClassNotFoundException e) {
			Log.i("info", " Brasaria_Channels_Application Application_invoke ClassNotFoundException e = "
					+ e.getMessage());
		} catch (Exception e) {
			Log.i("info", " Brasaria_Channels_Application Application_invoke Exception e = " + e.getMessage());
		}
	}
}
