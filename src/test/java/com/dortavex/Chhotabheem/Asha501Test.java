/*
 * Checks the BACK command on a Nokia Asha 501: the menu has no Exit item, BACK leaves Help and the
 * game for the menu, and BACK on the menu ends the MIDlet.
 */
package com.dortavex.Chhotabheem;

import static com.dortavex.Chhotabheem.Phone.*;
import static org.junit.Assert.*;

import javax.microedition.lcdui.Command;

import org.junit.Test;
import org.microemu.MIDletBridge;

/** On a Nokia Asha 501 the menu and the game carry a BACK command. */
public class Asha501Test {

    @Test
    public void backGoesBackAndOnTheMenuLeavesTheApp() throws Exception {
        start();
        // Only the second start runs with the platform property set.
        System.setProperty("microedition.platform", "Nokia Asha 501");
        SaveTheLadoo midlet = start();
        assertEquals("no Exit button", 4, (int) (Integer) get(midlet.mainCanvas, "menuCount"));
        openMenu();
        Command menuBack = get(midlet.mainCanvas, "backCommand");
        Command gameBack = get(SaveTheLadoo.maingamecanvas, "backCommand");
        // DOWN, DOWN, FIRE opens Help.
        press(-2);
        press(-2);
        press(-5);
        // BACK is delivered as a command through the display, then sync waits for its effects.
        access().commandAction(menuBack, midlet.mainCanvas);
        sync();
        assertEquals("from Help to the menu", 0, (int) (Integer) get(midlet.mainCanvas, "screenState"));
        press(-1);
        press(-1);
        press(-5);
        assertSame(SaveTheLadoo.maingamecanvas, current());
        access().commandAction(gameBack, SaveTheLadoo.maingamecanvas);
        sync();
        assertSame("from the story to the menu", midlet.mainCanvas, current());
        access().commandAction(menuBack, midlet.mainCanvas);
        sync();
        assertNotSame(midlet, MIDletBridge.getCurrentMIDlet());
    }
}
