/*
 * Static factory methods for the view layer. They build a ViewComponent from its parts, a t_2 from
 * a TabsContext, a theme-wrapped Context, a RenderScript suited to the running API level, and an
 * image Loader chosen by SVG support. Each method only constructs and returns; none keeps state. f
 * returns an l_2, the type e takes as its network-loader argument.
 */
package com.yandex.div.core.dagger;

import configuration.ConfigurationComponent;

import android.content.Context;
import android.os.Build;
import android.renderscript.RenderScript;
import android.view.ContextThemeWrapper;

import com.yandex.div.internal.widget.tabs.t_2;

import cache.ImageCacheStorage;

import component.RenderComponent;
import component.ViewComponent;
import component.ViewComponentContext;

import loader.CompositeLoader;
import loader.DefaultLoader;
import loader.Loader;
import loader.NetworkLoader;
import loader.SvgImageLoader;

import settings.ViewSettings;

import tabs.TabsContext;

import theme.ThemedContext;

import viewconfig.ViewConfiguration;

public abstract class b_2 {

    public static ViewComponent a(
            ConfigurationComponent configurationComponent,
            ViewComponentContext divViewComponentContext,
            RenderComponent renderComponent,
            ViewSettings divViewSettings,
            ViewConfiguration divViewConfiguration) {
        // ViewComponent takes configuration before settings, the reverse of this method's
        // parameter order, so keep the arguments in this order when editing.
        return new ViewComponent(
            configurationComponent,
            divViewComponentContext,
            renderComponent,
            divViewConfiguration,
            divViewSettings
        );
    }

    public static t_2 c(TabsContext divViewComponentContext) {
        return new t_2(divViewComponentContext);
    }

    /**
     * Both branches apply themeId. The Material 3 flag only chooses ThemedContext over a plain
     * ContextThemeWrapper.
     */
    public static Context d(ContextThemeWrapper context, int themeId, boolean isMaterial3Enabled) {
        if (isMaterial3Enabled) {
            return new ThemedContext(context, themeId);
        } else {
            return new ContextThemeWrapper(context, themeId);
        }
    }

    public static RenderScript b(Context context) {
        // createMultiContext exists only from API 23 (M), so older devices fall back to create.
        // Newer ones get a NORMAL context with no flags, built against the app's targetSdkVersion.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return RenderScript.create(context);
        }

        return RenderScript.createMultiContext(context, RenderScript.ContextType.NORMAL, 0, context.getApplicationInfo().targetSdkVersion);
    }

    public static Loader e(
            boolean isSupportSvg,
            l_2 optionalNetworkLoader,
            ImageCacheStorage imageCacheStorage,
            SvgImageLoader svgImageLoader) {
        // With SVG support, a CompositeLoader combines the network loader, the image cache and the
        // SVG loader. Otherwise a DefaultLoader is returned and the other three arguments are
        // ignored.
        return isSupportSvg ? new CompositeLoader((NetworkLoader) optionalNetworkLoader.b().d(), imageCacheStorage, svgImageLoader) : new DefaultLoader();
    }

    public static l_2 f(boolean isEnabled, NetworkLoader.Builder networkLoaderBuilder) {
        // The builder is used only when isEnabled is true; otherwise l_2.a() is returned without
        // building a NetworkLoader.
        return isEnabled ? l_2.c(new NetworkLoader(networkLoaderBuilder)) : l_2.a();
    }

}
