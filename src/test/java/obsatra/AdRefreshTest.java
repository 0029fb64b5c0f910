/*
 * Counts the ad requests the Advertisements instance has answered, read from its adCounter, while
 * TimerTask2 starts, stops or replaces a repeating refresh, and after onAdsError asks again later.
 * Setup waits for the start-up's two banners, so every test counts up from 2.
 */
package obsatra;

import static com.dortavex.Chhotabheem.Phone.*;
import static org.junit.Assert.*;

import org.junit.Before;
import org.junit.Test;

/** Asking for ads again: the game's own house banners count the requests. */
public class AdRefreshTest {
    private Advertisements ads;

    @Before
    public void startWithTheHouseBanners() throws Exception {
        start();
        ads = get(Advertisements.class, "instance");
        waitFor("the start-up's two banners", 5000, () -> received() == 2);
    }

    private int received() {
        // adCounter runs one ahead of the ads answered: 3 after the two start-up banners.
        return (Integer) get(ads, "adCounter") - 1;
    }

    private void unchangedFor(long millis) throws InterruptedException {
        int before = received();
        Thread.sleep(millis);
        assertEquals(before, received());
    }

    @Test
    public void aRefreshAsksEveryDelayUntilAStopOrALaterStartReplacesIt() throws Exception {
        // A refresh every 100 ms must bring two more answers within two seconds.
        new Thread(new TimerTask2(ads, true, 100)).start();
        waitFor("two refreshes", 2000, () -> received() >= 4);
        // The stop runs on this thread; the first half-second lets a request already under way
        // land, and the count must then hold for another half-second.
        new TimerTask2(ads, false, 0).run();
        Thread.sleep(500);
        unchangedFor(500);
        new Thread(new TimerTask2(ads, true, 100)).start();
        waitFor("a refresh", 2000, () -> received() >= 5);
        // A later start with a 60-second delay replaces the 100 ms refresh, so no request follows
        // within a second.
        new Thread(new TimerTask2(ads, true, 60000)).start();
        Thread.sleep(500);
        unchangedFor(500);
    }

    @Test
    public void anErrorAsksAgainTenSecondsLaterAndASkipStopsIt() throws Exception {
        long errorAt = System.currentTimeMillis();
        // After error -2 the next request comes no sooner than 9500 ms, ten seconds with some
        // leeway.
        ads.onAdsError(-2);
        waitFor("the request after the error", 12000, () -> received() == 3);
        long waited = System.currentTimeMillis() - errorAt;
        assertTrue(waited + " ms", waited >= 9500);
        ads.onAdsError(-2);
        // With the full-screen ad shown, a press inside the skip rectangle must cancel the pending
        // retry: nothing for 11 seconds, longer than the retry's ten.
        ads.setShowFullScreenAdd(true);
        ads.pointerPressed((Integer) get(ads, "rectX") + 2, (Integer) get(ads, "rectY") + 2);
        unchangedFor(11000);
    }
}
