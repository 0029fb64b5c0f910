/*
 * Drives the splash and the main menu with keys and touches on a 240x320 screen, and checks the
 * screen state, the highlight index, the opened URLs and the painted pixels; every test starts a
 * new MIDlet and clears the URL list, so url(0) is the test's own first URL.
 */
package com.dortavex.Chhotabheem;

import static com.dortavex.Chhotabheem.Phone.*;
import static org.junit.Assert.*;

import org.junit.Before;
import org.junit.Test;
import org.microemu.MIDletBridge;

/** The start and the main menu's screens, with no ad server answering. */
public class MenuScreensTest {
    private static final int UP = -1, DOWN = -2, FIRE = -5, BACK = -7;
    private static final int SPLASH = 0xF09628;
    private SaveTheLadoo midlet;

    @Before
    public void startGame() throws Exception {
        midlet = start();
        urls.clear();
    }

    private int state() throws Exception {
        return (Integer) get(midlet.mainCanvas, "screenState");
    }

    @Test
    public void splashAsksForAKeyAfterItsFirstFramesThenOpensTheMenu() throws Exception {
        assertTrue(current() instanceof SplashCanvas);
        press(FIRE);
        // Keys are ignored until the splash has drawn its first frames.
        assertTrue("keys wait for the first frames", current() instanceof SplashCanvas);
        // Polls the painted screen until the colours at both points show the Press Any Key frame.
        waitFor("Press Any Key", 10000, () -> pixel(5, 5) == SPLASH && pixel(5, 315) == 0);
        press(FIRE);
        assertSame(midlet.mainCanvas, current());
        // Five buttons at y 84, 122, 160, 198 and 236 each cover the centre column.
        for (int y = 84; y <= 236; y += 38) {
            assertNotEquals("a button at y " + y, SPLASH, pixel(120, y));
        }
    }

    @Test
    public void aTouchOnTheSplashOpensTheMenuAndTellsTheGameOfTheTouchScreen() throws Exception {
        set(current(), "frameCount", 6);
        // With frameCount at 6, a touch instead of a key opens the menu and sets introDone.
        touch(120, 160);
        assertSame(midlet.mainCanvas, current());
        assertTrue(MenuCanvas.introDone);
    }

    @Test
    public void upAndDownMoveTheHighlightAndFireChooses() throws Exception {
        openMenu();
        assertSame(midlet.mainCanvas, current());
        // A pixel on the second button, read before and after DOWN to see its highlight change.
        int share = pixel(120, 122);
        press(DOWN);
        assertNotEquals("Share is lit", share, pixel(120, 122));
        press(DOWN);
        press(UP);
        assertEquals(1, (int) (Integer) get(midlet.mainCanvas, "selectedIndex"));
        press(FIRE);
        assertTrue(url(0).startsWith("http://www.facebook.com/sharer/sharer.php"));
    }

    @Test
    public void theHighlightWrapsThroughTheTwoBanners() throws Exception {
        openMenu();
        press(UP);
        // Index -1 is the top banner and 5 the bottom one; DOWN from 5 goes to -1, then to 0.
        assertEquals(-1, (int) (Integer) get(midlet.mainCanvas, "selectedIndex"));
        press(UP);
        assertEquals("past the top it comes round to the bottom banner", 5,
                (int) (Integer) get(midlet.mainCanvas, "selectedIndex"));
        press(DOWN);
        press(DOWN);
        assertEquals(0, (int) (Integer) get(midlet.mainCanvas, "selectedIndex"));
    }

    @Test
    public void helpShowsTheInstructionsCentredAndBackReturns() throws Exception {
        openMenu();
        touch(120, 160);
        assertEquals(2, state());
        ScrollText text = get(midlet.mainCanvas, "textBox");
        // Height of the text block; originY centres it on y 160.
        int height = text.lines.length * (text.font.getHeight() + text.lineSpacing);
        assertEquals(160 - height / 2, (int) (Integer) get(text, "originY"));
        boolean drawn = false;
        for (int x = 0; x < 240; x++) {
            // Searches a band one font height tall, starting two pixels below originY, for a pixel
            // whose blue byte exceeds 0xC0.
            for (int y = 162 - height / 2; y < 162 - height / 2 + text.font.getHeight(); y++) {
                drawn |= (pixel(x, y) & 0xFF) > 0xC0;
            }
        }
        assertTrue("the first line is drawn there", drawn);
        press(BACK);
        assertEquals(0, state());
        touch(120, 160);
        // A touch in the bottom-right corner hits the back image.
        touch(230, 310);
        assertEquals("the back image", 0, state());
    }

    @Test
    public void creditsOpenThePrivacyPolicyByKeyOrTouch() throws Exception {
        openMenu();
        press(DOWN);
        press(DOWN);
        press(DOWN);
        press(FIRE);
        assertEquals(3, state());
        press(UP);
        press(FIRE);
        assertEquals(GameTexts.privacyPolicyUrl, url(0));
        int fontHeight = ((javax.microedition.lcdui.Font) get(midlet.mainCanvas, "font")).getHeight();
        touch(120, 160 - 2 * fontHeight + 4 * (fontHeight + 5) + 5);
        assertEquals(GameTexts.privacyPolicyUrl, url(1));
        press(BACK);
        assertEquals(0, state());
    }

    @Test
    public void exitEndsTheMidlet() throws Exception {
        openMenu();
        // Four DOWNs reach Exit.
        for (int i = 0; i < 4; i++) {
            press(DOWN);
        }
        press(FIRE);
        assertNotSame(midlet, MIDletBridge.getCurrentMIDlet());
    }
}
