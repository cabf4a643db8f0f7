/*
 * Loads the D6 web engine from the dex, optimized and native library paths in an XJDexPath through
 * a child-first DexClassLoader, then reflectively calls the chromium factory provider's static
 * create method and caches the resulting WebViewFactoryProvider in a static field. initDexPath
 * must run first, because getProvider returns null while no dex path is stored. The provider,
 * class loader and dex path are static volatiles, set under providerLock after an unlocked check.
 * For child processes, getChildProcessDelegate builds a separate loader from the XJDexPath in the
 * Intent, merges the dex resources into the contexts and creates a ChildProcessDelegate
 * reflectively. It also keeps a data-directory suffix that may be set only before the provider
 * exists.
 */
package com.weltetor.webkit;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.view.ContextThemeWrapper;

import com.weltetor.web.core.Analytics;
import com.weltetor.webkit.extension.XJDexPath;
import com.weltetor.webkit.extension.XJLogger;
import com.weltetor.webkit.extension.XJResourceMerger;
import com.weltetor.webkit.process.ChildProcessDelegate;

import dalvik.system.DexClassLoader;

import java.io.File;
import java.lang.reflect.Method;

public class WebViewFactory {

  private static String dataDirectorySuffix;

  private static volatile WebViewFactoryProvider provider;
  private static volatile ClassLoader classLoader;
  private static volatile XJDexPath xjDexPath;
  private final static Object providerLock = new Object();

  static void initDexPath(XJDexPath xjDexPath) {
    // A null path is ignored, and once a class loader exists later calls return before touching
    // any state.
    if (xjDexPath == null) {
      return;
    }
    if (classLoader != null) {
      return;
    }
    synchronized (providerLock) {
      WebViewFactory.xjDexPath = xjDexPath;
      if (classLoader == null) {
        classLoader = new DexClassLoaderOptimize(xjDexPath.getDexPath(), ensureDirectory(xjDexPath.getOptPath()),
                xjDexPath.getLibPath(), xjDexPath.getClass().getClassLoader());
        // Builds the provider right away, now that getProvider can find the stored dex path.
        getProvider();
      }
    }
  }

  private static String ensureDirectory(String name) {
    File dexopt = new File(name);

    // mkdirs creates missing parent folders too; the same path is returned so it can feed straight
    // into the loader constructor.
    if (!dexopt.exists()) {
      dexopt.mkdirs();
    }
    return name;
  }


  /**
   * Child-first loader: classes outside the shared prefixes below are looked up in the dex before
   * the parent.
   */
  static class DexClassLoaderOptimize extends DexClassLoader {
    DexClassLoaderOptimize(String dexPath, String optimizedDirectory,
        String librarySearchPath, ClassLoader parent) {
      super(dexPath, optimizedDirectory, librarySearchPath, parent);
    }

    @Override
    public Class<?> loadClass(String className, boolean resolve)
        throws ClassNotFoundException {
      // com.weltetor.webkit. must come from the parent; a second copy would make the casts to
      // WebViewFactoryProvider fail.
      if (className.startsWith("java.")
              || (className.startsWith("android.") && !className.startsWith("android.support."))
              || className.startsWith("com.weltetor.webkit.")
              || className.startsWith("dalvik.")
              || className.startsWith("javax.")
              || className.startsWith("org.json.")) {
        // framework 直接交给父ClassLoader加载
        return super.loadClass(className, resolve);
      } else {
        /// 自己尝试加载
        try {
          // e.g. a class under com.weltetor.webview.chromium is found in the dex itself; if
          // findClass throws, the parent is asked instead.
          return findClass(className);
        } catch (Exception ex) {
          XJLogger.logException(ex);
          return super.loadClass(className, resolve);
        }
      }
    }
  }

  private static Class<WebViewFactoryProvider> loadProviderClass() {
    try {
      // 反射获取指定的类
      String providerClassName = "com.weltetor.webview.chromium.DiWebViewChromiumFactoryProvider";
      // Initializes the class through the D6 loader set by initDexPath; a missing class becomes a
      // RuntimeException.
      Class<WebViewFactoryProvider> factoryProviderClass = (Class<WebViewFactoryProvider>) Class.forName(providerClassName, true, classLoader);
      return factoryProviderClass;
    } catch (ClassNotFoundException cne) {
      throw new RuntimeException(cne);
    }
  }

  static WebViewFactoryProvider getProvider() {
    // Fast path without locking; provider is volatile, so an assigned instance is visible to other
    // threads.
    if(provider != null) {
      return provider;
    }
    synchronized (providerLock) {
      // Without initDexPath there is nothing to load from, so null is returned and nothing is
      // cached; a later call can retry.
      if(xjDexPath == null){
        XJLogger.e("getProvider","XjDexPath 为空，检查初始化是否已完成");
        return null;
      }
      Class<WebViewFactoryProvider> providerClass = loadProviderClass();
      // Calls the provider class's public static create(WebViewDelegate, XJDexPath), passing null
      // as the receiver since it is static.
      try {
        // 获得create方法
        Method method = providerClass.getMethod("create", WebViewDelegate.class, XJDexPath.class);
        // Above Lollipop a new WebViewDelegate is passed; on Lollipop and below the delegate
        // argument is null.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP) {
          provider = (WebViewFactoryProvider) method.invoke(
                                  null,
                                  new WebViewDelegate(),
                                  xjDexPath);
        } else {
          provider = (WebViewFactoryProvider) method.invoke(null, null, xjDexPath);
        }
      } catch (Exception ex) {
        // Any reflection failure, including an exception thrown inside create, is rethrown
        // unchecked.
        throw new RuntimeException(ex);
      }
      // The switch is logged and reported to analytics only when create returned a provider.
      if(provider != null) {
        XJLogger.i("d6WebKit","切换到D6");
        Analytics.report("pub_d6_switch_d6_provider_webview_sw");
      }
      return provider;
    }
  }

  static void setDataDirectorySuffix(String suffix) {
    synchronized (providerLock) {
      // The suffix can only be set before the provider is initialized.
      if (provider != null) {
        throw new IllegalStateException("Can't set data directory suffix: WebView already initialized");
      }

      // Check that the suffix does not contain a path separator.
      if (suffix.indexOf(File.separatorChar) >= 0) {
        throw new IllegalArgumentException("Suffix " + suffix + " contains a path separator");
      }

      dataDirectorySuffix = suffix;
    }
  }

  static String getDataDirectorySuffix() {
    synchronized (providerLock) {
      return dataDirectorySuffix;
    }
  }

  /**
   * Themed context wrapper whose getClassLoader returns the loader assigned by
   * createWrapperContext, so classes resolved through it come from the D6 dex.
   */
  private static class ContextWrapper extends ContextThemeWrapper {
    private ClassLoader overrideClassLoader;
    public ContextWrapper(Context base) {
        super(base, android.R.style.Theme);
    }

    @Override
    public ClassLoader getClassLoader() {
      return overrideClassLoader;
    }
  }

  public static ChildProcessDelegate getChildProcessDelegate(Intent intent, Context context) {
    synchronized (providerLock) {
      // The dex location arrives as the Parcelable extra "xjdexpath" of the starting Intent.
      final XJDexPath xjDexPath = intent.getParcelableExtra("xjdexpath");
      Context newContext = createWrapperContext(xjDexPath,context);

      Class<ChildProcessDelegate> renderProcessClass = loadRenderProcessClass(newContext.getClassLoader());
      try {
        // RenderProcessImpl must expose a public static create(Context); it receives the wrapper
        // context, not the original one.
        Method method = renderProcessClass.getMethod("create", Context.class);
        return (ChildProcessDelegate) method.invoke(null, newContext);
      } catch (Exception e) {
        // Reflection failures are printed and the method falls through to return null.
        e.printStackTrace();
      }
    }
    return null;
  }

  private static Context createWrapperContext(XJDexPath xjDexPath,Context context) {

    ContextWrapper newContext = new ContextWrapper(context);
    if (xjDexPath != null) {
      // A fresh loader per call, parented on the given context's loader rather than the static
      // classLoader used by getProvider.
      newContext.overrideClassLoader = new DexClassLoaderOptimize(xjDexPath.getDexPath(),
              ensureDirectory(xjDexPath.getOptPath()),
              xjDexPath.getLibPath(),
              context.getClassLoader());
      // loadExtensionResources
      try {
        // 加载资源到框架里
        XJResourceMerger.loadResources(context.getApplicationContext(), xjDexPath.getDexPath());
        // Dex resources go into both the application context and the given context; a failure is
        // only printed and the wrapper is still returned.
        XJResourceMerger.loadResources(context, xjDexPath.getDexPath());
      } catch (Throwable ex) {
        ex.printStackTrace();
      }
    }
    return newContext;
  }

  private static Class<ChildProcessDelegate> loadRenderProcessClass(ClassLoader classLoader) {
    try {
      String processClassName = "com.weltetor.webkit.process.RenderProcessImpl";
      // A missing class yields null here instead of an exception, unlike loadProviderClass.
      Class<ChildProcessDelegate> renderProcessClass = (Class<ChildProcessDelegate>) Class.forName(processClassName, true, classLoader);
      return renderProcessClass;
    } catch (ClassNotFoundException e) {
      // ignore
    }
    return null;
  }
}
