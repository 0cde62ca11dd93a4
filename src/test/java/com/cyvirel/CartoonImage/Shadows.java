/*
 * Robolectric shadows that let the creators run their real tabs and their page. The two empty
 * TabHost shadows replace Robolectric's own, so the framework code builds the tabs.
 * TabActivityManager builds each tab's activity for real and hands over its window. SizedWebView
 * records every loadUrl in order for Drive.urls and lets View.setFrame run, so the WebView takes
 * its laid-out size.
 */
package com.cyvirel.CartoonImage;

import static org.robolectric.util.reflector.Reflector.reflector;

import android.app.Activity;
import android.app.LocalActivityManager;
import android.content.Intent;
import android.view.View;
import android.view.Window;
import android.webkit.WebView;
import android.widget.TabHost;

import java.util.ArrayList;
import java.util.List;

import org.robolectric.Robolectric;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowViewGroup;
import org.robolectric.shadows.ShadowWebView;
import org.robolectric.util.reflector.Direct;
import org.robolectric.util.reflector.ForType;

/** Test shadows that let the creators' tabs and page run as on a device. */
public class Shadows {

    /** The real TabHost, which builds its tabs, instead of Robolectric's fake. */
    @Implements(TabHost.class)
    public static class RealTabHost extends ShadowViewGroup {
    }

    @Implements(TabHost.TabSpec.class)
    public static class RealTabSpec {
    }

    /** Starts a tab's content activity and hands its window to the TabHost. */
    @Implements(LocalActivityManager.class)
    public static class TabActivityManager {
        @Implementation
        @SuppressWarnings("unchecked")
        protected Window startActivity(String id, Intent intent) throws ClassNotFoundException {
            // Builds the activity the same way Drive.start does, so the intent must name a
            // component class.
            Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(
                    intent.getComponent().getClassName());
            return Robolectric.buildActivity(type, intent).setup().get().getWindow();
        }
    }

    /** A WebView that takes its laid-out size (so it can be drawn) and keeps every url it loads. */
    @Implements(WebView.class)
    public static class SizedWebView extends ShadowWebView {
        public final List<String> loadedUrls = new ArrayList<>();

        @Implementation
        @Override
        protected void loadUrl(String url) {
            // javascript: calls are recorded too, in the order made, which is what Drive.lastUrl
            // relies on.
            loadedUrls.add(url);
            super.loadUrl(url);
        }

        @Implementation
        protected boolean setFrame(int left, int top, int right, int bottom) {
            // The @Direct reflector call runs View's own setFrame instead of a shadow's, so the
            // four edges set the width and height the WebView reports.
            return reflector(ViewReflector.class, realView).setFrame(left, top, right, bottom);
        }
    }

    @ForType(View.class)
    interface ViewReflector {
        @Direct
        boolean setFrame(int left, int top, int right, int bottom);
    }
}
