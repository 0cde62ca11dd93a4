/*
 * Checks the one-figure creator that the main menu's Boy and Girl buttons open. It checks that the
 * intent asks for a new figure of the button's sex, that the first grid holds that sex's hair
 * table, and that the page gets one figure with no second one. Picking parts must reach both the
 * page and getParamV2. Saving keeps a one-figure record, and going back ends the creator. It
 * borrows Drive's steps, CoupleEditorTest's tab indices and SaveShareTest's save helpers.
 */
package com.cyvirel.CartoonImage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Environment;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CreatorActivityTest {

    /** Main menu, then Boy or Girl: the one-figure creator, its page loaded. */
    static CreatorActivity open(MainMenu menu, int button, String sex) throws Exception {
        menu.findViewById(button).performClick();
        Intent intent = shadowOf(menu).peekNextStartedActivityForResult().intent;
        assertEquals("new", intent.getStringExtra("editType"));
        assertEquals(sex, intent.getStringExtra("sexualType"));
        return (CreatorActivity) Drive.loaded(Drive.next(menu));
    }

    @Test
    public void boyAndGirlOpenAFigureOfTheirSex() throws Exception {
        MainMenu menu = Drive.startMenu();
        BasicDataApplication tables = (BasicDataApplication) menu.getApplication();
        CreatorActivity boy = open(menu, R.id.btnboy, "male");
        assertEquals(tables.HAIR_MAN_PIC_SHOW.length, boy.listGridViewAdapters.get(0).getCount());
        assertEquals(tables.HAIR_MAN_PIC_SHOW[1], boy.listGridViewAdapters.get(0).getItem(1));
        String init = Drive.lastUrl(boy);
        assertTrue(init.startsWith("javascript:initTwoPerson({") && init.endsWith("},null)"));
        // The figure is cut from javascript:initTwoPerson({...},null), from after the first '(' up
        // to ",null)", and the null second argument marks a single figure; the boy's sexual id is
        // 1, the girl's below is 0.
        assertEquals(1, new JSONObject(init.substring(init.indexOf('(') + 1, init.lastIndexOf(",null)")))
                .getJSONObject("sexual").getInt("id"));

        CreatorActivity girl = open(menu, R.id.btngirl, "female");
        assertEquals(tables.HAIR_FEMALE_PIC_SHOW[1], girl.listGridViewAdapters.get(0).getItem(1));
        assertEquals(0, girl.getParamV2(0).getJSONObject("sexual").getInt("id"));
    }

    @Test
    public void picksSaveAndBack() throws Exception {
        // Save only writes when external storage reports mounted; without this the save below
        // would find no folder.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        MainMenu menu = Drive.startMenu();
        CreatorActivity girl = open(menu, R.id.btngirl, "female");
        // The grid position becomes the id in both the page call and the stored figure: hair
        // position 2 gives hair(10103), clothes position 1 gives cloth(20102).
        Drive.pick(girl, CoupleEditorTest.HAIR, 2);
        assertEquals("javascript:hair(10103)", Drive.lastUrl(girl));
        Drive.pick(girl, CoupleEditorTest.CLOTHES, 1);
        assertEquals("javascript:cloth(20102)", Drive.lastUrl(girl));
        assertEquals(10103, girl.getParamV2(0).getJSONObject("hair").getInt("id"));
        assertEquals(20102, girl.getParamV2(0).getJSONObject("cloth").getInt("id"));

        assertEquals(1, SaveShareTest.save(girl).size());
        JSONObject record = SaveShareTest.savedRecord(girl);
        // A one-figure creator stores count 1, where the couple creator in SaveShareTest stores 2.
        assertEquals(1, record.getInt("count"));
        assertEquals(10103, record.getJSONObject("personTagA").getJSONObject("hair").getInt("id"));

        girl.findViewById(R.id.btnBackIndex).performClick();
        assertTrue(girl.isFinishing());
        assertEquals(2, shadowOf(girl).getResultCode());
    }
}
