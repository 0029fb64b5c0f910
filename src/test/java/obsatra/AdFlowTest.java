/*
 * Drives the ad flow with the host started under the "IOF: No" attribute. Before each test it
 * waits until the Advertisements instance holds both a full-screen image and the test banner URL,
 * then clears urls so url(0) is the first URL the test itself opens. The tests cover the splash
 * and the exit reached through the menu, banners lit by focus and opened by fire and by touch, the
 * full-screen ad shown before Help and Credits with its late skip and view buttons, and the
 * full-screen ad shown over the game's pause.
 */
package obsatra;

import static com.dortavex.Chhotabheem.Phone.*;
import static org.junit.Assert.*;
import static unnamed.Play.*;

import org.junit.Before;
import org.junit.Test;
import org.microemu.MIDletBridge;

import com.dortavex.Chhotabheem.PrefStore;
import com.dortavex.Chhotabheem.SaveTheLadoo;
import com.dortavex.Chhotabheem.SplashCanvas;

import unnamed.LadduCatchCanvas;

/** The ad flow (IOF: No): the SDK's start and exit, its banners and full-screen ads. */
public class AdFlowTest {
    /**
     * The colour the test's full-screen ad shows at the screen's centre, (120, 160).
     */
    private static final int FULL_SCREEN_AD = 0x00C8C8;
    private Advertisements ads;

    @Before
    public void startInTheAdFlow() throws Exception {
        start("IOF: No");
        waitForTheSdksAds();
    }

    /** The SDK answers each request on a thread of its own, so the banner may land in either slot. */
    private void waitForTheSdksAds() throws Exception {
        ads = get(Advertisements.class, "instance");
        // The banner and the full-screen ad come back on separate threads in either order, so both
        // slots' URLs are joined before the search.
        waitFor("the SDK's banner and full-screen ad", 5000, () -> get(ads, "fullsScreenAdImage") != null
                && (get(ads, "topUrl") + " " + get(ads, "bottomUrl")).contains("http://localhost/testad/banner"));
        urls.clear();
    }

    @Test
    public void theSdkStartsTheSplashAndExitGoesBackThroughIt() throws Exception {
        // After the SDK's start, CheckADD is stored as Yes and the splash is waiting for a key.
        assertEquals("Yes", PrefStore.getValue("CheckADD"));
        assertTrue(current() instanceof SplashCanvas);
        assertTrue(((SplashCanvas) current()).showPressAnyKey);
        openMenu();
        // Four downs and fire choose the menu entry after which the game's MIDlet is no longer the
        // current one.
        for (int i = 0; i < 4; i++) {
            press(DOWN);
        }
        press(FIRE);
        assertNotSame(SaveTheLadoo.midlet, MIDletBridge.getCurrentMIDlet());
    }

    @Test
    public void aBannerLightsWithTheFocusAndOpensItsUrlByFireOrTouch() throws Exception {
        openMenu();
        // From the menu's first focus, one up reaches the top banner at y 10 and six downs reach
        // the bottom banner at y 310.
        lightAndOpen(UP, 1, 10, "topUrl");
        lightAndOpen(DOWN, 6, 310, "bottomUrl");
    }

    /** Moves the focus onto the banner at height y, then opens it by fire and by touch. */
    private void lightAndOpen(int key, int presses, int y, String slot) throws Exception {
        // x 2 lies in the banner's row beside its image; its colour must change once the banner
        // has the focus.
        int unlit = pixel(2, y);
        for (int i = 0; i < presses; i++) {
            press(key);
        }
        assertNotEquals("the banner's background", unlit, pixel(2, y));
        int opened = urls.size();
        press(FIRE);
        // Fire and touch each open the slot's URL, which gives two new entries, at opened and at
        // opened + 1.
        touch(120, y);
        String url = get(ads, slot);
        // An empty URL marks the house banner; the half-second sleep gives any asynchronous open
        // time to show up before the count is checked.
        if (url.isEmpty()) {
            Thread.sleep(500);
            assertEquals("the house banner's empty URL opens nothing", opened, urls.size());
        } else {
            assertEquals(url, url(opened));
            assertEquals(url, url(opened + 1));
        }
    }

    @Test
    public void theFullScreenAdBeforeHelpShowsSkipAfterThreeSecondsAndKeysChoose() throws Exception {
        openMenu();
        // Two downs and fire choose Help, and the full-screen ad comes before it.
        press(DOWN);
        press(DOWN);
        press(FIRE);
        assertEquals(FULL_SCREEN_AD, pixel(120, 160));
        assertFalse(ads.isSecondaryButtonsVisible);
        // The buttons appear only after about three seconds, so the wait allows four.
        waitFor("the skip button", 4000, () -> ads.isSecondaryButtonsVisible);
        // isSkip tells which side holds skip; pressing towards it selects skip, and fire goes on
        // to Help with nothing opened.
        boolean skipOnTheRight = (Boolean) get(ads, "isSkip");
        press(skipOnTheRight ? RIGHT : LEFT);
        press(FIRE);
        assertEquals("Help", 2, (int) (Integer) get(SaveTheLadoo.midlet.mainCanvas, "screenState"));
        assertTrue("skipped, nothing opened", urls.isEmpty());
        // Back to the menu; one more down from Help reaches Credits.
        press(BACK);
        press(DOWN);
        press(FIRE);
        assertEquals(FULL_SCREEN_AD, pixel(120, 160));
        waitFor("the second button", 4000, () -> ads.isSecondaryButtonsVisible);
        // Pressing the other way selects View, which opens the ad's URL, and Credits still
        // follows.
        press((Boolean) get(ads, "isSkip") ? LEFT : RIGHT);
        press(FIRE);
        assertEquals("View: the ad's URL", "http://localhost/testad/fullscreen", url(0));
        assertEquals("Credits", 3, (int) (Integer) get(SaveTheLadoo.midlet.mainCanvas, "screenState"));
    }

    @Test
    public void aTouchOnSkipSkipsElsewhereOpensTheAdAndEitherWayTheWaitingScreenFollows() throws Exception {
        LadduCatchCanvas game = playLevelOne("IOF: No");
        // playLevelOne starts the host again, so this waits for the new start-up's ads and clears
        // urls.
        waitForTheSdksAds();
        // Back pauses the game, and the next frame shows the full-screen ad.
        press(BACK);
        frame(game);
        assertEquals(FULL_SCREEN_AD, pixel(120, 160));
        // A touch 2 pixels inside the skip rectangle at rectX, rectY skips the ad: the game stays
        // paused and nothing opens.
        touch((Integer) get(ads, "rectX") + 2, (Integer) get(ads, "rectY") + 2);
        assertEquals("paused", PAUSED, state());
        assertTrue(urls.isEmpty());
        // SOFT1 resumes and Back pauses again; this time a touch at the centre opens the ad while
        // the game stays paused.
        press(SOFT1);
        press(BACK);
        frame(game);
        touch(120, 160);
        assertEquals("http://localhost/testad/fullscreen", url(0));
        assertEquals(PAUSED, state());
        // Two Backs and two downs lead to Help from the game; the ad comes first, and touching it
        // opens its URL before Help is shown.
        press(BACK);
        press(BACK);
        press(DOWN);
        press(DOWN);
        press(FIRE);
        touch(120, 160);
        assertEquals("http://localhost/testad/fullscreen", url(1));
        assertEquals("the menu's Help, handed over from the game",
                2, (int) (Integer) get(SaveTheLadoo.midlet.mainCanvas, "screenState"));
    }
}
