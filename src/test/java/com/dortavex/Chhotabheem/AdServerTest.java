/*
 * Checks start-up against a real HTTP server on the loopback address: ConfigLoader.read's trimmed
 * body or null, the house-banner path when nothing answers, and a stored "Yes" that later starts
 * keep without asking again.
 */
package com.dortavex.Chhotabheem;

import static com.dortavex.Chhotabheem.Phone.*;
import static org.junit.Assert.*;

import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import com.sun.net.httpserver.HttpServer;

/** The first start asks the ad server, here one of the test's own on this machine. */
public class AdServerTest {
    private static HttpServer server;
    private static volatile String answer;
    /**
     * answer is volatile and asked is atomic because the handler runs on the server's own thread.
     */
    private static final AtomicInteger asked = new AtomicInteger();
    private static String serverUrl, silentUrl;

    @BeforeClass
    public static void startTheAdServer() throws Exception {
        // Port 0 takes any free port, and serverUrl is built from the port given.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            asked.incrementAndGet();
            byte[] body = answer.getBytes();
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        serverUrl = "http://127.0.0.1:" + server.getAddress().getPort() + "/vAppAdsController";
        // This port was free, and its socket closes at the end of this block, so connections to
        // silentUrl find no listener.
        try (ServerSocket closed = new ServerSocket(0, 1, java.net.InetAddress.getByName("127.0.0.1"))) {
            silentUrl = "http://127.0.0.1:" + closed.getLocalPort() + "/";
        }
    }

    @AfterClass
    public static void stopTheAdServer() {
        server.stop(0);
    }

    @Test
    public void readGivesTheTrimmedAnswerOrNullWhenNothingAnswers() throws Exception {
        // The app's own start-up request goes to silentUrl, so only the reads below reach the
        // server.
        start("Ad-Server-URL: " + silentUrl);
        answer = " Yes\r\n";
        assertEquals("Yes", ConfigLoader.read(serverUrl));
        assertNull(ConfigLoader.read(silentUrl));
    }

    @Test
    public void noAnswerGivesTheSplashThenTheMenuAndTheHouseBanner() throws Exception {
        SaveTheLadoo midlet = start("Ad-Server-URL: " + silentUrl);
        assertEquals(silentUrl, obsatra.Advertisements.SERVER_URL);
        assertTrue(((SplashCanvas) current()).showPressAnyKey);
        assertEquals("", PrefStore.getValue("CheckADD"));
        Object ads = get(obsatra.Advertisements.class, "instance");
        // Ads arrive on another thread, so the test polls adCounter instead of checking once.
        waitFor("the house banners", 5000, () -> (Integer) get(ads, "adCounter") == 3);
        assertEquals("asked for in the app", "", get(ads, "iofValue"));
        openMenu();
        assertSame(midlet.mainCanvas, current());
    }

    @Test
    public void theAnswerYesSwitchesToTheAdFlowForEveryLaterStart() throws Exception {
        newInstall();
        // A file record store kept between the two starts carries CheckADD from the first start to
        // the second; newInstall empties it first, and finally puts memory back for the other
        // tests.
        rms = "file";
        try {
            answer = "Yes";
            // Other tests may have hit the server, so the count restarts here.
            asked.set(0);
            start("Ad-Server-URL: " + serverUrl);
            assertEquals(1, asked.get());
            assertEquals("Yes", PrefStore.getValue("CheckADD"));
            assertEquals("the SDK's ads", "Yes", get(get(obsatra.Advertisements.class, "instance"), "iofValue"));
            answer = "No";
            start("Ad-Server-URL: " + serverUrl);
            assertEquals("not asked again", 1, asked.get());
            assertEquals("Yes", SaveTheLadoo.adFlow);
        } finally {
            rms = "memory";
        }
    }
}
