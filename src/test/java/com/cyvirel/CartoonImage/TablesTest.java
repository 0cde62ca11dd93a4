/*
 * Checks the tables and stored settings behind the couple creator. Each of the three couple kinds
 * must build 17 tabs. It must send two default figures whose part ids all come from the
 * application's index tables, with hair and clothes following each person's sex. The sound switch
 * and the seen tutorial must be stored and read back when the application's onCreate runs again.
 */
package com.cyvirel.CartoonImage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;

import java.util.Arrays;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TablesTest {

    @Test
    public void eachCoupleKindBuildsItsTabsAndSendsBothDefaultFigures() throws Exception {
        int[] buttons = { R.id.btn_boy_girl, R.id.btn_two_girls, R.id.btn_two_boys };
        // The loop index is the kind: it picks the button and must come back as the dmode extra,
        // "0" to "2".
        for (int mode = 0; mode < 3; mode++) {
            CreatorDoubleActivity creator = Drive.openCouple(buttons[mode]);
            BasicDataApplication tables = (BasicDataApplication) creator.getApplication();
            assertEquals(String.valueOf(mode), creator.getIntent().getStringExtra("dmode"));
            assertEquals(17, creator.mTabWidget.getChildCount());
            String init = Drive.lastUrl(creator);
            assertTrue(init.startsWith("javascript:initTwoPerson("));
            // The two arguments of initTwoPerson(...) are wrapped in brackets and parsed as a JSON
            // array; this relies on the url ending in the closing ')'.
            JSONArray figures = new JSONArray("[" + init.substring(init.indexOf('(') + 1, init.length() - 1) + "]");
            for (int person = 0; person < 2; person++) {
                JSONObject figure = figures.getJSONObject(person);
                // Kind 0 (boy and girl) makes only person 0 a man, kind 2 (two boys) makes both
                // men, and kind 1 makes neither.
                boolean man = mode == 2 || (mode == 0 && person == 0);
                // Only hair and clothes have separate tables for each sex; the other parts share
                // one table.
                assertIn(man ? tables.HAIR_MAN_PIC_INDEX : tables.HAIR_FEMALE_PIC_INDEX, figure, "hair");
                assertIn(man ? tables.CLOTHES_MAN_PIC_INDEX : tables.CLOTHES_FEMALE_PIC_INDEX, figure, "cloth");
                assertIn(tables.FACE_PIC_INDEX, figure, "face");
                assertIn(tables.EYEBROWS_PIC_INDEX, figure, "eyebrow");
                assertIn(tables.EYE_PIC_INDEX, figure, "eye");
                assertIn(tables.MOUSE_PIC_INDEX, figure, "mouth");
                assertIn(tables.NOSE_PIC_INDEX, figure, "nose");
                assertIn(tables.FEATURE_PIC_INDEX, figure, "feature");
                assertIn(tables.GLASS_PIC_INDEX, figure, "glass");
                assertIn(tables.HAT_PIC_INDEX, figure, "hat");
                assertIn(tables.LIKE_PIC_INDEX, figure, "hobby");
                assertIn(tables.BG_PIC_INDEX, figure, "background");
                assertIn(tables.EXP_PIC_INDEX, figure, "express");
                assertIn(tables.QIPAO_PIC_INDEX2, figure, "bdBubble");
                // Both figures start with the first hair colour and the first skin colour of the
                // tables.
                assertEquals(tables.HAIRCOLOR_PIC_SHOW_VALUE[0], figure.getJSONObject("hair").getString("color"));
                assertEquals(tables.SKINCOLOR_PIC_SHOW_VALUE[0], figure.getJSONObject("face").getString("color"));
                // The sexual id is 1 for a man and 0 for a woman.
                assertEquals(man ? 1 : 0, figure.getJSONObject("sexual").getInt("id"));
            }
        }
    }

    @Test
    public void soundSwitchAndSeenTutorialSurviveARestart() throws Exception {
        CreatorDoubleActivity creator = Drive.openCouple(R.id.btn_boy_girl);
        View loading = creator.findViewById(R.id.relativelayout_myoface_loading);
        assertEquals(View.VISIBLE, loading.getVisibility());
        // The loading cover hides once the looper clock passes BasicData.mLoadingTimeDouble ms,
        // and the tutorial is shown on this first visit.
        Drive.idle(BasicData.mLoadingTimeDouble);
        assertEquals(View.GONE, loading.getVisibility());
        assertEquals(View.VISIBLE, creator.findViewById(R.id.relativelayout_double_userlearn).getVisibility());
        creator.findViewById(R.id.btnSettings).performClick();
        creator.findViewById(R.id.button_settings_soundswitch).performClick();
        assertFalse(BasicData.isSoundOn);

        // A new process starts with the settings' defaults, then the app reads the stored ones.
        BasicData.isSoundOn = true;
        // Both statics are set to values the stored settings contradict, so the checks below pass
        // only if onCreate reads the stored ones.
        BasicData.isNeverEnterEditorActivity2 = true;
        ((BasicDataApplication) creator.getApplication()).onCreate();
        creator = Drive.openCouple(R.id.btn_boy_girl);
        assertFalse(BasicData.isSoundOn);
        assertEquals(View.GONE, creator.findViewById(R.id.relativelayout_double_userlearn).getVisibility());
        // The switch is drawn with its off image after the restart.
        assertEquals(R.drawable.bt_settings_soundswitch_off, shadowOf(
                creator.findViewById(R.id.button_settings_soundswitch).getBackground()).getCreatedFromResId());

        creator.findViewById(R.id.button_settings_soundswitch).performClick();
        // Turned back on and stored, then the static is set to off, so onCreate must read true
        // from the settings.
        BasicData.isSoundOn = false;
        ((BasicDataApplication) creator.getApplication()).onCreate();
        assertTrue(BasicData.isSoundOn);
    }

    private static void assertIn(Integer[] list, JSONObject figure, String part) throws Exception {
        List<Integer> ids = Arrays.asList(list);
        int id = figure.getJSONObject(part).getInt("id");
        // On failure the message names the part and its id; contains compares Integer values by
        // equals.
        assertTrue(part + " " + id, ids.contains(id));
    }
}
