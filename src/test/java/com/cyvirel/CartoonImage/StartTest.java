/*
 * Opens the main menu through its launch intent and prints each child of the content view's root
 * layout, with its resource entry name and content description. The descriptions must read Boy,
 * Girl, Couple and More, in that order.
 */
package com.cyvirel.CartoonImage;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Starts the app as Android's launcher does and prints what the main menu shows: the README's
 * start command runs this alone.
 */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void launcherOpensMainMenuWithItsFourButtons() throws Exception {
        MainMenu menu = Drive.startMenu();
        // android.R.id.content holds what setContentView inflated; its child 0 is the menu's root
        // layout, whose direct children must be the buttons.
        ViewGroup screen = (ViewGroup) ((ViewGroup) menu.findViewById(android.R.id.content)).getChildAt(0);
        StringBuilder words = new StringBuilder();
        System.out.println("MainMenu is showing:");
        for (int i = 0; i < screen.getChildCount(); i++) {
            View button = screen.getChildAt(i);
            // getResourceEntryName throws NotFoundException for a child that has no id.
            String line = menu.getResources().getResourceEntryName(button.getId()) + ": "
                    + button.getContentDescription();
            System.out.println("  " + line + (button instanceof ImageButton ? " (button)" : ""));
            words.append(button.getContentDescription()).append(' ');
        }
        // Order matters, and the trailing space comes from the append after the last description.
        assertEquals("Boy Girl Couple More ", words.toString());
    }
}
