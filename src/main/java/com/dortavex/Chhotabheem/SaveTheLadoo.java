/*
 * MIDlet entry point that copies application properties into CreditStrings, then chooses the ad
 * flow or the plain splash flow during construction. The choice rests on a stored flag under
 * adKey. An IOF property of No, or a Yes value read from the loaded config, forces the flag on and
 * persists it. Both paths build the menu canvas and the game canvas up front. Later screen
 * switches go through callMainCanvas, callGameCanvas, startMainApp and midpStop.
 */
package com.dortavex.Chhotabheem;

import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

import obsatra.AdHost;
import obsatra.AdManager;
import obsatra.Advertisements;
import unnamed.LadduCatchCanvas;

public class SaveTheLadoo extends MIDlet implements AdHost {
    public static Display display;
    private AdManager adManager;

    private String storeUrl = "http://store.ovi.com/publisher/Sample%20Publisher";
    public static LadduCatchCanvas maingamecanvas;
    public int fulladSkipAction;
    public static String affirmativeValue = "Yes";
    public MenuCanvas mainCanvas;
    private String adKey = "CheckADD";
    private boolean adShown = false;
    public static String adFlow = "";
    public static SaveTheLadoo midlet;

    public SaveTheLadoo() {
        display = Display.getDisplay(this);
        // Any failure here, such as a missing SMID making parseInt throw, silently skips the
        // remaining assignments in this block.
        try {
            CreditStrings.version = "Version " + getAppProperty("MIDlet-Version");
            CreditStrings.vendor = getAppProperty("MIDlet-Vendor");
            CreditStrings.appName = getAppProperty("MIDlet-Name");
            CreditStrings.smid = getAppProperty("SMID");
            CreditStrings.stats = getAppProperty("STATS");
            CreditStrings.iof = getAppProperty("IOF");
            getAppProperty("ZID");
            getAppProperty("IA-X-appID");
            getAppProperty("WWWD");
            CreditStrings.appId = Integer.parseInt(CreditStrings.smid);
        } catch (Exception e) {
        }
        midlet = this;
        String serverAnswer = "";

        try {
            if (CreditStrings.iof.equalsIgnoreCase("No")) {
                adFlow = affirmativeValue;
                PrefStore.setValue(adKey, affirmativeValue);
            }
            // The flag is always read back from storage, even right after being written, so the
            // persisted value decides the flow.
            adFlow = PrefStore.getValue(adKey);

            if (adFlow.equalsIgnoreCase(affirmativeValue)) {
                //Ad shown Already
                mainCanvas = new MenuCanvas(this);
                initGameCanvas();
                startAdFlow();
            } else {
                //show it as Normal Flow
                SplashCanvas splashCanvas = new SplashCanvas(this, false); // true for show Any Key
                display.setCurrent(splashCanvas);

                try {
                    ConfigLoader.load();
                    serverAnswer = ConfigLoader.read(Advertisements.SERVER_URL);
                } catch (Exception e) {
                }
                if (serverAnswer == null) {
                    serverAnswer = "";
                }

                // A Yes answer, compared case-insensitively, switches to the ad flow at once and
                // stops the splash timer; adShown records that this happened during the current
                // launch.
                if (serverAnswer.equalsIgnoreCase(affirmativeValue)) {
                    adShown = true;
                    adFlow = affirmativeValue;
                    PrefStore.setValue(adKey, affirmativeValue);
                    mainCanvas = new MenuCanvas(this);
                    initGameCanvas();
                    splashCanvas.stopTimer();
                    startAdFlow();
                    return;
                }
                mainCanvas = new MenuCanvas(this);
                initGameCanvas();
                // Enables the splash prompt, so a key or tap after its delay opens the menu.
                splashCanvas.showPressAnyKey = true;


            }
        } catch (Exception e) {
        }

    }

    /**
     * True only when the platform system property contains the substring 501; a missing property
     * gives false.
     */
    public static boolean isNokiaAsha501() {
        String model = System.getProperty("microedition.platform");

        if ((model != null) && (model.indexOf("501") != -1)) {
            return true;
        }

        return false;
    }

    public void startApp() {
    }

    protected void pauseApp() {
    }

    protected void destroyApp(boolean unconditional) {
        notifyDestroyed();
    }

    private void initGameCanvas() {
        maingamecanvas = new LadduCatchCanvas(this);
    }

    public void iOpenUrl(String urlToOpen) {
        System.out.println("iOpenUrl " + urlToOpen);
        // An empty target or one not starting with http falls back to storeUrl, and any exception
        // from platformRequest is swallowed.
        if (urlToOpen.length() == 0 || !urlToOpen.startsWith("http")) {
            urlToOpen = storeUrl;
        }

        try {
            System.out.println("iOpenUrl " + urlToOpen);
            platformRequest(urlToOpen);
        } catch (Exception e) {
        }
    }

    public void callMainCanvas() {
        display.setCurrent(mainCanvas);
    }

    public void callGameCanvas() {
        display.setCurrent(maingamecanvas);
    }

    /**
     * Outside the ad flow this exits the app; within it, a new AdManager is created and resumed
     * instead.
     */
    public void midpStop() {
        if (!adFlow.equalsIgnoreCase(affirmativeValue)) {
            this.destroyApp(true);
        } else {
            adManager = new AdManager(this, CreditStrings.appId, CreditStrings.stats, this);
            adManager.resume();
        }
    }

    private void startAdFlow() {
        adManager = new AdManager(this, CreditStrings.appId, CreditStrings.stats, this);
        adManager.start();
    }

    /**
     * Both branches show a fresh splash with its prompt enabled.
     */
    public void startMainApp() {

        if (adFlow.equalsIgnoreCase(affirmativeValue) && !adShown) {
            SplashCanvas splashCanvas = new SplashCanvas(this, true);
            display.setCurrent(splashCanvas);
        } else {
            SplashCanvas splashCanvas = new SplashCanvas(this, true);
            display.setCurrent(splashCanvas);
        }
    }

    public void ExisMainApp() {
        this.destroyApp(true);
    }
}
