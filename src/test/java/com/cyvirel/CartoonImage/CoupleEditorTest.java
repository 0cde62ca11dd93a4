/*
 * Robolectric tests that drive the couple creator as a user would, through the Drive helper. They
 * check the javascript: URLs sent to the page and the JSON that getParamV2 returns for each
 * person. Tapping a figure calls the page bridge "myjsobj" directly, and Drive.idle runs the
 * handler work it posts. The cases cover per-person picks, transformation on and off, expression
 * reset, text bubbles, custom colours, restoring defaults, the settings panel, edit mode, and the
 * result chain back to the main menu.
 */
package com.cyvirel.CartoonImage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;

import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class CoupleEditorTest {
    /**
     * Copies of BasicDataApplication's INDEX_* values, used as tab numbers; they must change
     * together with them.
     */
    static final int HAIR = 0, HAIRCOLOR = 1, EYE = 5, CLOTHES = 10, BACKGROUND = 13, EXP = 14,
            QIPAO = 15, BIANSHEN = 16;

    @Test
    public void picksForEachPersonReachThePageAndAreKept() throws Exception {
        // Mode 0 (boy and girl), with person 0, the boy, dressed first.
        CreatorDoubleActivity creator = Drive.openCouple(R.id.btn_boy_girl);
        // Position 2 of the boy hair list is 10003; calls for person 0 carry no suffix.
        Drive.pick(creator, HAIR, 2);
        assertEquals("javascript:hair(10003)", Drive.lastUrl(creator));
        // Position 1 of the hair colours is "#8b5a2b", sent as quoted text.
        Drive.pick(creator, HAIRCOLOR, 1);
        assertEquals("javascript:hairColor('#8b5a2b')", Drive.lastUrl(creator));
        Drive.pick(creator, CLOTHES, 1);
        assertEquals("javascript:cloth(20002)", Drive.lastUrl(creator));

        // After the tap, calls for person 1 carry a "B" suffix.
        tapFigure(creator, 1);
        // Person 1 in mode 0 is the girl, so position 1 gives female hair 10102.
        Drive.pick(creator, HAIR, 1);
        assertEquals("javascript:hairB(10102)", Drive.lastUrl(creator));
        Drive.pick(creator, BACKGROUND, 2);
        assertEquals("javascript:background(23003)", Drive.lastUrl(creator));

        JSONObject a = creator.getParamV2(0), b = creator.getParamV2(1);
        assertEquals(10003, a.getJSONObject("hair").getInt("id"));
        assertEquals("#8b5a2b", a.getJSONObject("hair").getString("color"));
        assertEquals(20002, a.getJSONObject("cloth").getInt("id"));
        // The background is stored per person: B's pick leaves A on the default 23001.
        assertEquals(23001, a.getJSONObject("background").getInt("id"));
        assertEquals(10102, b.getJSONObject("hair").getInt("id"));
        // B's hair colour was never picked, so it keeps the default first colour.
        assertEquals("#2b2b2b", b.getJSONObject("hair").getString("color"));
        assertEquals(23003, b.getJSONObject("background").getInt("id"));
    }

    @Test
    public void tappingAFigureSwitchesTheGridsOnTheSameTab() throws Exception {
        CreatorDoubleActivity creator = Drive.openCouple(R.id.btn_boy_girl);
        Drive.pick(creator, CLOTHES, 0);
        tapFigure(creator, 1);
        android.support.v4.view.ViewPager pager = creator.findViewById(R.id.viewpager);
        assertEquals(CLOTHES, pager.getCurrentItem());
        tapFigure(creator, 0);
        assertEquals(CLOTHES, pager.getCurrentItem());
    }

    @Test
    public void everyEntryOfEveryTabCanBePickedForEachPerson() throws Exception {
        for (int button : new int[] { R.id.btn_boy_girl, R.id.btn_two_girls, R.id.btn_two_boys }) {
            CreatorDoubleActivity creator = Drive.openCouple(button);
            for (int person = 0; person < 2; person++) {
                tapFigure(creator, person);
                for (int tab = 0; tab < 17; tab++) {
                    // Each person has separate adapter lists, so the counts differ between the boy
                    // and girl tables.
                    int count = (person == 0 ? creator.listGridViewAdapters : creator.listGridViewAdapters2)
                            .get(tab).getCount();
                    for (int position = 0; position < count; position++) {
                        Drive.pick(creator, tab, position);
                    }
                }
            }
        }
    }

    @Test
    public void transformationOnThenOffGivesBackThePickedOutfit() throws Exception {
        // Runs the same steps for both people of mode 0; b is the URL suffix for each.
        CreatorDoubleActivity creator = Drive.openCouple(R.id.btn_boy_girl);
        for (int person = 0; person < 2; person++) {
            String b = person == 0 ? "" : "B";
            tapFigure(creator, person);
            Drive.pick(creator, CLOTHES, 2);
            // Read back instead of fixed, because position 2 is 20003 for the boy and 20103 for
            // the girl.
            int picked = creator.getParamV2(person).getJSONObject("cloth").getInt("id");
            // Transformation 1 applies row 1 of BIANSHEN_PIC_INDEX_MAP, so clothes 20901 and hat
            // 21901 are sent.
            Drive.pick(creator, BIANSHEN, 1);
            assertTrue(Drive.urls(creator).contains("javascript:cloth" + b + "(20901)"));
            assertTrue(Drive.urls(creator).contains("javascript:hat" + b + "(21901)"));
            assertEquals(20901, creator.getParamV2(person).getJSONObject("cloth").getInt("id"));
            // Going straight from 1 to 2 without "off" checks that turning it off still restores
            // the outfit from before the first transformation.
            Drive.pick(creator, BIANSHEN, 2);
            // URLs sent before "off" are skipped, so only the restore calls are searched.
            int before = Drive.urls(creator).size();
            Drive.pick(creator, BIANSHEN, 0);
            List<String> off = Drive.urls(creator).subList(before, Drive.urls(creator).size());
            assertTrue(off.contains("javascript:cloth" + b + "(" + picked + ")"));
            assertEquals(picked, creator.getParamV2(person).getJSONObject("cloth").getInt("id"));
            // "Off" while off keeps the outfit.
            Drive.pick(creator, BIANSHEN, 0);
            assertEquals(picked, creator.getParamV2(person).getJSONObject("cloth").getInt("id"));
            // The hat goes back to 0, the default "none", and not to the transformation hat.
            assertEquals(0, creator.getParamV2(person).getJSONObject("hat").getInt("id"));
        }
    }

    @Test
    public void anEyePickResetsTheExpression() throws Exception {
        // Two-girl mode, acting on the second girl.
        CreatorDoubleActivity creator = Drive.openCouple(R.id.btn_two_girls);
        tapFigure(creator, 1);
        // Expression position 1 is 24001.
        Drive.pick(creator, EXP, 1);
        assertEquals(24001, creator.getParamV2(1).getJSONObject("express").getInt("id"));
        // Eye position 2 is 15003; any eye pick must also set the expression back to 0 and tell
        // the page.
        Drive.pick(creator, EYE, 2);
        assertTrue(Drive.urls(creator).contains("javascript:expressB(0)"));
        assertEquals(0, creator.getParamV2(1).getJSONObject("express").getInt("id"));
        assertEquals(15003, creator.getParamV2(1).getJSONObject("eye").getInt("id"));
    }

    @Test
    public void bubbleTextGoesToThatPersonsBubbleEscaped() throws Exception {
        CreatorDoubleActivity creator = Drive.openCouple(R.id.btn_boy_girl);
        View textBox = creator.findViewById(R.id.relativelayout_edittext);
        EditText text = creator.findViewById(R.id.et_qipao);
        // Position 2 of the bubble list is the text bubble, id -1, which opens the text box.
        Drive.pick(creator, QIPAO, 2);
        assertEquals(View.VISIBLE, textBox.getVisibility());
        // The apostrophe checks that quotes are escaped inside the page call's single-quoted
        // argument.
        text.setText("it's me");
        creator.findViewById(R.id.btn_qipao).performClick();
        // The Java text "\\'" is a backslash and a quote. Unlike other calls, the bubble call
        // names person A explicitly with "A".
        assertEquals("javascript:bubbleEditA('it\\'s me')", Drive.lastUrl(creator));
        // A's picks on another tab, or of the empty text bubble, do not send its text again.
        int sent = Drive.urls(creator).size();
        Drive.pick(creator, HAIR, 2);
        Drive.pick(creator, QIPAO, 2);
        assertFalse(Drive.urls(creator).subList(sent, Drive.urls(creator).size()).toString().contains("bubbleEditA"));

        tapFigure(creator, 1);
        Drive.pick(creator, QIPAO, 2);
        text.setText("hi");
        creator.findViewById(R.id.btn_qipao).performClick();
        assertEquals("javascript:bubbleEditB('hi')", Drive.lastUrl(creator));
        // Each figure's stored text bubble is sent as the mode's text bubble.
        assertEquals(50024, creator.getParamV2(1).getJSONObject("bdBubble").getInt("id"));
        // A pick on another tab does not touch the other figure.
        int before = Drive.urls(creator).size();
        // B's hair pick must add exactly one URL, with nothing for A.
        Drive.pick(creator, HAIR, 2);
        assertEquals(1, Drive.urls(creator).size() - before);
    }

    @Test
    public void aCustomColourIsKeptAndSentAndAnUnreadableOneChangesNothing() throws Exception {
        // Two-boy mode, acting on the second boy.
        CreatorDoubleActivity creator = Drive.openCouple(R.id.btn_two_boys);
        tapFigure(creator, 1);
        // Position 3 of the hair colours is "select", which opens the colour dialog.
        Drive.pick(creator, HAIRCOLOR, 3);
        answerColourDialog("#12ab34");
        assertEquals("javascript:hairColorB('#12ab34')", Drive.lastUrl(creator));
        assertEquals("#12ab34", creator.getParamV2(1).getJSONObject("hair").getString("color"));

        Drive.pick(creator, HAIRCOLOR, 3);
        // An unreadable answer must send nothing, so the last URL stays the previous colour.
        answerColourDialog("not a colour");
        assertEquals("javascript:hairColorB('#12ab34')", Drive.lastUrl(creator));
        assertEquals("#12ab34", creator.getParamV2(1).getJSONObject("hair").getString("color"));
        // Person A keeps its default hair colour throughout.
        assertEquals("#2b2b2b", creator.getParamV2(0).getJSONObject("hair").getString("color"));
    }

    @Test
    public void restoreGivesBackTheDefaults() throws Exception {
        CreatorDoubleActivity creator = Drive.openCouple(R.id.btn_boy_girl);
        // The last URL right after loading carries the defaults, which a restore must send again
        // in the same form.
        String defaults = Drive.lastUrl(creator);
        Drive.pick(creator, HAIR, 2);
        tapFigure(creator, 1);
        Drive.pick(creator, CLOTHES, 2);
        creator.findViewById(R.id.btnSettings).performClick();
        creator.findViewById(R.id.button_settings_huanyuan).performClick();
        // The restore posts its work, so it only takes effect once the looper runs.
        Drive.idle(0);
        assertEquals(defaults, Drive.lastUrl(creator));
        // A restore also hides the settings panel, as INVISIBLE rather than GONE.
        assertEquals(View.INVISIBLE, creator.findViewById(R.id.relativelayout_settings).getVisibility());
    }

    @Test
    public void settingsPanelShowsTheTutorialAndCloses() throws Exception {
        CreatorDoubleActivity creator = Drive.openCouple(R.id.btn_two_boys);
        View settings = creator.findViewById(R.id.relativelayout_settings);
        View tutorial = creator.findViewById(R.id.relativelayout_double_userlearn);
        // A tap on the tutorial overlay removes it with GONE.
        tutorial.performClick();
        assertEquals(View.GONE, tutorial.getVisibility());
        creator.findViewById(R.id.btnSettings).performClick();
        assertEquals(View.VISIBLE, settings.getVisibility());
        // The tutorial button hides the panel and brings the tutorial back.
        creator.findViewById(R.id.button_settings_userlearn).performClick();
        assertEquals(View.INVISIBLE, settings.getVisibility());
        assertEquals(View.VISIBLE, tutorial.getVisibility());
        tutorial.performClick();
        assertEquals(View.GONE, tutorial.getVisibility());
        creator.findViewById(R.id.btnSettings).performClick();
        creator.findViewById(R.id.button_settings_close).performClick();
        assertEquals(View.INVISIBLE, settings.getVisibility());
    }

    @Test
    public void editModeOpensTheGivenFigures() throws Exception {
        CreatorDoubleActivity creator = Drive.openCouple(R.id.btn_boy_girl);
        Drive.pick(creator, HAIR, 2);
        tapFigure(creator, 1);
        Drive.pick(creator, CLOTHES, 1);
        // The two people's JSON, as text, becomes the edit-mode input.
        String person1 = creator.getParamV2(0).toString(), person2 = creator.getParamV2(1).toString();

        Intent edit = new Intent(creator, CreatorDoubleActivity.class).putExtra("dmode", "0")
                .putExtra("editType", "edit").putExtra("person1", person1).putExtra("person2", person2);
        Activity editor = Drive.loaded(Drive.start(edit));
        // Edit mode sends both JSON texts unchanged as the two arguments of initTwoPerson.
        assertEquals("javascript:initTwoPerson(" + person1 + "," + person2 + ")", Drive.lastUrl(editor));
    }

    @Test
    public void backToIndexReturnsToTheMainMenu() throws Exception {
        MainMenu menu = Drive.startMenu();
        menu.findViewById(R.id.btncouple).performClick();
        Activity style = Drive.next(menu);
        style.findViewById(R.id.btn_two_girls).performClick();
        // Peeked before Drive.next, so the test keeps the exact intent that CouplesStyle started.
        Intent started = shadowOf(style).peekNextStartedActivityForResult().intent;
        Activity creator = Drive.loaded(Drive.next(style));
        // btn_two_girls carries tag "1".
        assertEquals("1", started.getStringExtra("dmode"));
        assertEquals("new", started.getStringExtra("editType"));

        creator.findViewById(R.id.btnBackIndex).performClick();
        assertTrue(creator.isFinishing());
        assertEquals(2, shadowOf(creator).getResultCode());
        // Robolectric does not hand a finished activity's result to its caller, so the test
        // delivers result 2 itself.
        shadowOf(style).receiveResult(started, 2, null);
        assertTrue(style.isFinishing());
        // The main menu stays open, because only CouplesStyle passes result 2 on.
        assertTrue(!menu.isFinishing());
    }

    /**
     * Calls the bridge object the way the page would.
     */
    static void tapFigure(CreatorDoubleActivity creator, int person) {
        WebView page = creator.findViewById(R.id.webview);
        ((JavaScriptObject) shadowOf(page).getJavascriptInterface("myjsobj")).changePosition(person);
        // changePosition only posts a handler message, so the looper must run before the person
        // changes.
        Drive.idle(0);
        assertEquals(person, Drive.currentPerson(creator));
    }

    /**
     * Answers the latest AlertDialog, whose view is the colour text field, then presses its
     * positive button.
     */
    static void answerColourDialog(String colour) {
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) shadowOf(dialog).getView()).setText(colour);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs any work that the positive button posted before the test checks the URLs.
        Drive.idle(0);
    }
}
