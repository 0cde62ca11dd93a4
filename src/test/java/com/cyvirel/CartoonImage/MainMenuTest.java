/*
 * Tests the main menu. Its buttons open the couple style screen, the creator and a store search.
 * The back key asks for a rating until one is given, then shows an exit dialog listing more apps
 * from the server's feed. A push registration id is made on one start and sent to the server on
 * the next. A local StandInServer listens on the port of the app's server_url and is stopped after
 * each test. Work on background threads is awaited by sleeping and then idling the main looper so
 * its results are delivered.
 */
package com.cyvirel.CartoonImage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.view.KeyEvent;

import com.google.android.gcm.GCMRegistrar;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import server.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class MainMenuTest {
    /**
     * Null when a test starts no server; the push test sets it back to null after stopping it, so
     * stopServer does not stop it twice.
     */
    private StandInServer server;

    /** The stand-in server, on the port of the app's server_url setting. */
    private StandInServer startServer(Path feed) throws Exception {
        // server_url must name its port explicitly, since Uri.getPort gives -1 when it has none.
        Uri url = Uri.parse(RuntimeEnvironment.getApplication().getString(R.string.server_url));
        server = new StandInServer(url.getPort(), feed);
        return server;
    }

    @After
    public void stopServer() {
        if (server != null) {
            server.stop();
        }
    }

    /** Runs the main looper until the background work has brought the condition about. */
    private static void await(BooleanSupplier condition) throws InterruptedException {
        // At most 500 rounds of 20 ms, about 10 seconds: the sleep lets background threads run and
        // the idle delivers what they posted to the main thread.
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            Thread.sleep(20);
            Drive.idle(0);
        }
        assertTrue(condition.getAsBoolean());
    }

    private static void pressBack(MainMenu menu) {
        // onKeyDown must return true: the menu handles back itself instead of letting the activity
        // finish by default.
        assertTrue(menu.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        Drive.idle(0);
    }

    private static void click(AlertDialog dialog, int button) {
        dialog.getButton(button).performClick();
        Drive.idle(0);
    }

    @Test
    public void menuButtonsOpenTheCreatorsAndTheStore() throws Exception {
        MainMenu menu = Drive.startMenu();
        menu.findViewById(R.id.btncouple).performClick();
        assertTrue(Drive.next(menu) instanceof CouplesStyle);
        menu.findViewById(R.id.btnboy).performClick();
        assertTrue(Drive.next(menu) instanceof CreatorActivity);
        menu.findViewById(R.id.btnmore).performClick();
        Intent store = shadowOf(menu).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("market://search?q=pub:ExamplePublisher", store.getDataString());
        assertEquals("com.android.vending", store.getComponent().getPackageName());
    }

    @Test
    public void backBeforeRatingAsksForARating() throws Exception {
        MainMenu menu = Drive.startMenu();
        pressBack(menu);
        // The first back shows the rating dialog instead of closing.
        assertFalse(menu.isFinishing());
        // The positive button exits without rating, so "rating" stays false and the prompt will
        // come back.
        click((AlertDialog) ShadowAlertDialog.getLatestAlertDialog(), DialogInterface.BUTTON_POSITIVE);
        assertTrue(menu.isFinishing());
        assertFalse(menu.getSharedPreferences("main", Context.MODE_PRIVATE).getBoolean("rating", false));

        menu = Drive.startMenu();
        pressBack(menu);
        // The negative button opens the app's store page and stores rating as true.
        click((AlertDialog) ShadowAlertDialog.getLatestAlertDialog(), DialogInterface.BUTTON_NEGATIVE);
        assertTrue(menu.isFinishing());
        assertEquals("market://details?id=com.cyvirel.CartoonImage",
                shadowOf(menu).getNextStartedActivity().getDataString());
        assertTrue(menu.getSharedPreferences("main", Context.MODE_PRIVATE).getBoolean("rating", false));

        // With no store app, Rate Now still closes the menu, and the rating is asked for again.
        menu.getSharedPreferences("main", Context.MODE_PRIVATE).edit().clear().commit();
        // With activity checks on, Robolectric throws ActivityNotFoundException for an intent no
        // installed activity resolves, as with the market url here.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        menu = Drive.startMenu();
        pressBack(menu);
        click((AlertDialog) ShadowAlertDialog.getLatestAlertDialog(), DialogInterface.BUTTON_NEGATIVE);
        assertTrue(menu.isFinishing());
        assertFalse(menu.getSharedPreferences("main", Context.MODE_PRIVATE).getBoolean("rating", false));
    }

    @Test
    public void backAfterRatingShowsTheMoreAppsOfTheFeedAndExits() throws Exception {
        // Each feed entry's book_name becomes a list item and its out_book_url is what a tap on
        // that item opens.
        Path feed = Files.createTempFile("feed", ".json");
        Files.write(feed, ("[{\"book_name\":\"Paint Me\",\"out_book_url\":\"http://localhost/paint\"},"
                + "{\"book_name\":\"Draw Me\",\"out_book_url\":\"http://localhost/draw\"}]")
                .getBytes(StandardCharsets.UTF_8));
        startServer(feed);
        MainMenu menu = Drive.startMenu();
        // Once rating is true, back skips the prompt and fetches the feed, so the dialog shows up
        // only after the fetch.
        menu.getSharedPreferences("main", Context.MODE_PRIVATE).edit().putBoolean("rating", true).commit();

        pressBack(menu);
        await(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Draw Me", dialog.getListView().getAdapter().getItem(1));
        shadowOf(dialog).clickOnItem(1);
        assertEquals("http://localhost/draw", shadowOf(menu).getNextStartedActivity().getDataString());
        // Opening a listed app leaves the menu open.
        assertFalse(menu.isFinishing());

        // Cleared so the next await waits for a new dialog instead of finding the old one.
        ShadowAlertDialog.reset();
        pressBack(menu);
        await(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        click((AlertDialog) ShadowAlertDialog.getLatestAlertDialog(), DialogInterface.BUTTON_POSITIVE);
        assertTrue(menu.isFinishing());
    }

    @Test
    public void withTheServerDownTheExitDialogStillClosesTheMenu() throws Exception {
        MainMenu menu = Drive.startMenu();
        menu.getSharedPreferences("main", Context.MODE_PRIVATE).edit().putBoolean("rating", true).commit();
        pressBack(menu);
        await(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        // No server was started, so the fetch fails and the list is empty, yet the dialog still
        // appears.
        assertEquals(0, dialog.getListView().getAdapter().getCount());
        click(dialog, DialogInterface.BUTTON_POSITIVE);
        assertTrue(menu.isFinishing());
    }

    @Test
    public void pushRegistrationSendsTheIdAtTheNextStart() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        Drive.startMenu();
        // Without the com.google.android.gsf package installed, no registration is made and the id
        // stays empty.
        assertEquals("", GCMRegistrar.getRegistrationId(app));

        PackageInfo gsf = new PackageInfo();
        gsf.packageName = "com.google.android.gsf";
        shadowOf(app.getPackageManager()).installPackage(gsf);
        // A null feed is enough here, since only the registration ids are checked.
        startServer(null);
        Drive.startMenu();
        String regId = GCMRegistrar.getRegistrationId(app);
        assertFalse(regId.isEmpty());
        // The id is made on this start but not sent yet; it only reaches the server on the next
        // start.
        assertTrue(server.registrationIds().isEmpty());

        Drive.startMenu();
        await(() -> server.registrationIds().contains(regId));
        assertEquals(regId, GCMRegistrar.getRegistrationId(app));

        // A server that refuses the id leaves the device unregistered.
        server.stop();
        // Nulled so stopServer does not stop the same server again.
        server = null;
        Drive.startMenu();
        await(() -> GCMRegistrar.getRegistrationId(app).isEmpty());
    }
}
