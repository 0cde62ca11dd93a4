/*
 * Steps shared by the app's Robolectric tests. They start the app from its launch intent and turn
 * each intent an activity has started into a built activity. They tell a creator that its page has
 * finished, then tap tabs and grid entries. Each step idles the main looper, so work it posted
 * runs before the test looks. urls and lastUrl read the list kept by the Shadows.SizedWebView
 * shadow, so that shadow must be in force for them.
 */
package com.cyvirel.CartoonImage;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.GridView;

import java.time.Duration;
import java.util.List;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;

/** Drives the app as a user would: from the launcher, by clicks, with the page reporting back. */
final class Drive {
    private Drive() {
    }

    /** Starts the app as Android's launcher does. */
    static MainMenu startMenu() throws ClassNotFoundException {
        // The package manager gives null when no launcher activity is declared, and start's
        // assertNotNull then fails the test.
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("com.cyvirel.CartoonImage");
        return (MainMenu) start(launch);
    }

    /** Creates and shows the activity that the intent names. */
    @SuppressWarnings("unchecked")
    static Activity start(Intent intent) throws ClassNotFoundException {
        assertNotNull(intent);
        // The intent must be explicit; an implicit one has no component and the call throws a
        // NullPointerException here.
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(
                intent.getComponent().getClassName());
        // setup() takes the activity through create, start and resume and makes it visible, as a
        // launch on a device would.
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Starts the activity that the given one has just asked for. */
    static Activity next(Activity from) throws ClassNotFoundException {
        // The started intent is taken off the queue, so two calls in a row need two starts; with
        // none queued, start's assertNotNull fails.
        return start(shadowOf(from).getNextStartedActivity());
    }

    /** Main menu, Couple, then the kind's button: the couple creator, its page loaded. */
    static CreatorDoubleActivity openCouple(int buttonId) throws ClassNotFoundException {
        MainMenu menu = startMenu();
        menu.findViewById(R.id.btncouple).performClick();
        Activity style = next(menu);
        style.findViewById(buttonId).performClick();
        return (CreatorDoubleActivity) loaded(next(style));
    }

    /** The page reports that it has finished loading. It has the focus, as on a device. */
    static Activity loaded(Activity creator) {
        WebView page = creator.findViewById(R.id.webview);
        shadowOf(creator).setCurrentFocus(page);
        // Robolectric's WebView runs no page, so the client's onPageFinished is called by hand;
        // the initTwoPerson call the tests read as the last url is sent after it.
        shadowOf(page).getWebViewClient().onPageFinished(page, "file:///android_asset/headEdit2.html");
        idle(0);
        return creator;
    }

    /**
     * Runs every main-looper task that is due within millis from now, moving the looper's clock
     * forward; 0 runs only what is already due.
     */
    static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Every url that the page has been given. */
    static List<String> urls(Activity creator) {
        return ((Shadows.SizedWebView) Shadow.extract(creator.findViewById(R.id.webview))).loadedUrls;
    }

    static String lastUrl(Activity creator) {
        List<String> urls = urls(creator);
        // Throws IndexOutOfBoundsException when the page has been given no url yet.
        return urls.get(urls.size() - 1);
    }

    /** Taps the part's tab, then the entry at that position of the grid shown for the person. */
    static void pick(CreatorDoubleActivity creator, int tab, int position) {
        creator.mTabWidget.getChildAt(tab).performClick();
        idle(0);
        // A null second figure means a one-figure creator, whose grids are always listGridViews.
        int person = creator.getParamV2(1) == null ? 0 : currentPerson(creator);
        GridView grid = (GridView) (person == 0 ? creator.listGridViews : creator.listGridViews2).get(tab);
        // No item view is passed, and the position doubles as the row id.
        grid.performItemClick(null, position, position);
        idle(0);
    }

    /** Which person's grids the pager shows. */
    static int currentPerson(CreatorDoubleActivity creator) {
        android.support.v4.view.ViewPager pager = creator.findViewById(R.id.viewpager);
        // Compared by identity: any adapter other than myPageAdapter counts as the second person.
        return pager.getAdapter() == creator.myPageAdapter ? 0 : 1;
    }
}
