/*
 * Builds Advertisements instances through their non-public constructor for a screen 240 wide with
 * a chosen height, waits for the start-up banners, then feeds ads by hand to see which URL slot
 * each one takes. At 320 high two banners fill the top slot and then the bottom one; at 220 high
 * every banner replaces the top one, and only that one is drawn. A full-screen ad takes its own
 * slot and leaves both banner slots as they were.
 */
package obsatra;

import static com.dortavex.Chhotabheem.Phone.*;
import static org.junit.Assert.*;

import java.lang.reflect.Constructor;
import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Image;
import javax.microedition.midlet.MIDlet;

import org.junit.Test;

import com.dortavex.Chhotabheem.SaveTheLadoo;

/** Where an ad goes: by its type, and banners in the top and bottom slot in turn. */
public class AdSlotsTest {

    /**
     * An ad in the order AdListener gives it: a 10 by 10 red image, the click URL, an empty text
     * and the type.
     */
    private static Vector<Object> ad(String url, String type) {
        Vector<Object> ad = new Vector<>();
        int[] red = new int[100];
        java.util.Arrays.fill(red, 0xFFFF0000);
        ad.add(Image.createRGBImage(red, 10, 10, false));
        ad.add(url);
        ad.add("");
        ad.add(type);
        return ad;
    }

    /** The ads of a screen screenHeight high, once its start-up's two house banners are in. */
    private static Advertisements ads(int screenHeight) throws Exception {
        Constructor<Advertisements> make = Advertisements.class.getDeclaredConstructor(MIDlet.class,
                int.class, int.class, Canvas.class, AdsListener.class, String.class);
        // The constructor is not public, so it is opened by reflection.
        make.setAccessible(true);
        SaveTheLadoo midlet = SaveTheLadoo.midlet;
        // The main canvas is passed both as the canvas to draw on and as the listener.
        Advertisements ads = make.newInstance(midlet, 240, screenHeight, midlet.mainCanvas, midlet.mainCanvas, "");
        // At 3 the start-up's two banners have arrived, so the ads fed below land after them and
        // are not overwritten.
        waitFor("the start-up's banners", 5000, () -> get(ads, "adCounter").equals(3));
        return ads;
    }

    @Test
    public void bannersTakeTheTopAndBottomInTurnAndAFullScreenAdNeither() throws Exception {
        start();
        Advertisements ads = ads(320);
        ads.onAdsReceived(ad("http://localhost/1", "Banner"));
        ads.onAdsReceived(ad("http://localhost/2", "Banner"));
        assertEquals("http://localhost/1", get(ads, "topUrl"));
        assertEquals("http://localhost/2", get(ads, "bottomUrl"));
        ads.onAdsReceived(ad("http://localhost/3", "FullScreenAdd"));
        assertEquals("http://localhost/3", get(ads, "fullscreenUrl"));
        assertEquals("http://localhost/1", get(ads, "topUrl"));
        assertEquals("http://localhost/2", get(ads, "bottomUrl"));
        // A null ad must be taken without an exception, or the test fails here.
        ads.onAdsReceived(null);

        Advertisements small = ads(220);
        small.onAdsReceived(ad("http://localhost/1", "Banner"));
        small.onAdsReceived(ad("http://localhost/2", "Banner"));
        // Under 320 high the second banner replaced the first at the top.
        assertEquals("under 320 high every banner goes to the top", "http://localhost/2", get(small, "topUrl"));
        Image screen = Image.createImage(240, 220);
        // A mutable image starts white; a pixel near the top must turn red, and one near the
        // bottom must stay white.
        small.paintAds(screen.getGraphics(), 0, 0);
        int[] top = new int[1], bottom = new int[1];
        screen.getRGB(top, 0, 1, 120, 5, 1, 1);
        screen.getRGB(bottom, 0, 1, 120, 215, 1, 1);
        // The mask drops the alpha byte and compares RGB only.
        assertEquals("the top banner drawn", 0xFF0000, top[0] & 0xFFFFFF);
        assertEquals("no bottom banner drawn", 0xFFFFFF, bottom[0] & 0xFFFFFF);
    }
}
