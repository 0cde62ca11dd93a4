/*
 * Tests Save and Share on the couple creator. A save writes one square PNG named ImageFactory plus
 * digits into the ImageFactory folder on external storage. It also shows a toast, asks the media
 * scanner to scan the file, plays the save sound and keeps the figures as a record in prefs
 * "records". Share saves a new picture and offers it through a chooser. With storage unmounted, or
 * the folder path taken by a plain file, nothing is written, offered or cheered. save and
 * savedRecord also serve CreatorActivityTest.
 */
package com.cyvirel.CartoonImage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.SoundPool;
import android.net.Uri;
import android.os.Environment;
import android.widget.Toast;

import java.io.File;
import java.util.Arrays;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class SaveShareTest {
    static File folder() {
        return new File(Environment.getExternalStorageDirectory(), "ImageFactory");
    }

    /** Clicks Save and waits for the capture; returns the pictures in the folder. */
    static List<File> save(CreatorDoubleActivity creator) {
        creator.findViewById(R.id.btnSave).performClick();
        // Advances the main looper's clock by 100 ms, so delayed work posted by the click runs
        // before the folder is listed.
        Drive.idle(100);
        File[] files = folder().listFiles();
        // listFiles gives null when the folder does not exist or is a file; that is turned into an
        // empty list.
        return files == null ? Arrays.<File>asList() : Arrays.asList(files);
    }

    /** The record that a save kept in prefs "records" (the others are the empty placeholders). */
    static JSONObject savedRecord(Context context) throws Exception {
        JSONObject record = null;
        // Throws a NullPointerException when no record was ever stored; if several strings hold
        // personTagA, the last one the set yields wins, and none gives null.
        for (String text : context.getSharedPreferences("records", Context.MODE_PRIVATE)
                .getStringSet("stringset", null)) {
            if (text.contains("personTagA")) {
                record = new JSONObject(text);
            }
        }
        return record;
    }

    @Test
    public void saveWritesASquarePngAndKeepsTheFiguresAsARecord() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        CreatorDoubleActivity creator = Drive.openCouple(R.id.btn_boy_girl);
        Drive.pick(creator, CoupleEditorTest.HAIR, 2);
        List<File> files = save(creator);
        assertEquals(1, files.size());
        File picture = files.get(0);
        assertTrue(picture.getName().matches("ImageFactory\\d+\\.png"));
        Bitmap bitmap = BitmapFactory.decodeFile(picture.getPath());
        assertTrue(bitmap.getWidth() > 0);
        assertEquals(bitmap.getWidth(), bitmap.getHeight());
        assertEquals("Saved to " + picture.getPath(), ShadowToast.getTextOfLatestToast());
        Intent scan = shadowOf(creator.getApplication()).getBroadcastIntents().get(0);
        assertEquals(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, scan.getAction());
        assertEquals(Uri.fromFile(picture), scan.getData());
        // sp_save is private, so the SoundPool is read by reflection and its shadow is asked
        // whether the success sound was played.
        assertTrue(shadowOf((SoundPool) ReflectionHelpers.getField(creator, "sp_save")).wasResourcePlayed(R.raw.save_succeed));

        JSONObject record = savedRecord(creator);
        // A couple record counts 2 figures; only the first figure's hair was picked (position 2,
        // giving 10003), so personTagB keeps 10101.
        assertEquals(2, record.getInt("count"));
        assertEquals(10003, record.getJSONObject("personTagA").getJSONObject("hair").getInt("id"));
        assertEquals(10101, record.getJSONObject("personTagB").getJSONObject("hair").getInt("id"));

        Drive.pick(creator, CoupleEditorTest.HAIR, 1);
        // A second save adds a new file instead of overwriting the first.
        assertEquals(2, save(creator).size());
    }

    @Test
    public void shareSavesANewPictureAndOffersIt() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        CreatorDoubleActivity creator = Drive.openCouple(R.id.btn_two_boys);
        // Unlike Save, Share writes its picture within the click, so the folder is listed without
        // idling.
        creator.findViewById(R.id.btnShare).performClick();
        File[] files = folder().listFiles();
        assertEquals(1, files.length);
        Intent chooser = shadowOf(creator).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps the SEND intent, whose stream is the file just written.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals(Uri.fromFile(files[0]), send.getParcelableExtra(Intent.EXTRA_STREAM));
    }

    @Test
    public void aSaveThatFailsIsNeitherCheeredNorShared() throws Exception {
        CreatorDoubleActivity creator = Drive.openCouple(R.id.btn_boy_girl);
        save(creator);
        // Storage is not marked mounted in this test, so the save stops with this toast and makes
        // no folder.
        assertEquals("No SD card: the picture cannot be saved.", ShadowToast.getTextOfLatestToast());
        assertFalse(folder().exists());
        creator.findViewById(R.id.btnShare).performClick();
        assertNull(shadowOf(creator).getNextStartedActivity());

        // A write that fails after an earlier share offers no picture, old or new, and no sound.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        creator.findViewById(R.id.btnShare).performClick();
        assertNotNull(shadowOf(creator).getNextStartedActivity());
        for (File picture : folder().listFiles()) {
            assertTrue(picture.delete());
        }
        // A plain file now takes the folder's path, so the next write fails even with storage
        // mounted.
        assertTrue(folder().delete() && folder().createNewFile());
        creator.findViewById(R.id.btnShare).performClick();
        // The earlier successful share does not make this failed one offer its old picture.
        assertNull(shadowOf(creator).getNextStartedActivity());
        save(creator);
        assertFalse(shadowOf((SoundPool) ReflectionHelpers.getField(creator, "sp_save")).wasResourcePlayed(R.raw.save_succeed));
    }
}
