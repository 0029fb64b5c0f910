/*
 * Draws and drives the front menu and its Help and Credits pages on a full-screen canvas, with
 * banner and full-screen ads layered in through Advertisements. The constructor loads every image,
 * scales it to fractions of the screen and fixes the menu layout once. paint, pointerPressed and
 * keyPressed all switch on screenState, and touch input is turned into the key codes that
 * keyPressed handles (-1 up, -2 down, -5 fire, -7 back). Opening Help or Credits first enters the
 * full-screen-ad state with the target kept in pendingState, and onAdAction later moves to that
 * target.
 */
package com.dortavex.Chhotabheem;

import java.io.IOException;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import obsatra.AdsListener;
import obsatra.Advertisements;
import unnamed.ImageUtil;
import unnamed.LadduCatchCanvas;

public final class MenuCanvas extends Canvas implements CommandListener,
        AdsListener {

    private Advertisements adHelper;
    private SaveTheLadoo host;
    private int menuTopY;
    private int menuCenterX;
    /**
     * Holds one of the state values below (0 menu to 4 full-screen ad) and selects what paint and
     * the input handlers do.
     */
    private int screenState;
    private ScrollText textBox;
    private int stateMenu = 0;
    private int stateStory = 1;
    private int stateHelp = 2;
    private int stateCredits = 3;
    private int stateFullScreenAd = 4;
    private Font font;
    private Image splashImage;
    private Image[] menuImages;
    /**
     * A shared translucent overlay, built once by createOverlayImage and drawn over the splash on
     * every screen.
     */
    public static Image background;
    private Image backImage;
    private Image privacyPolicyImage;
    private Image privacyPolicyImageAlt;
    private int screenWidth;
    private int screenHeight;
    public static boolean initialized = false;
    public static boolean introDone = false;
    /**
     * Starts at 5 so that five button images are loaded and sized. The constructor may then drop
     * it to 4, after which the fifth image is kept but never drawn or hit-tested.
     */
    private int menuCount = 5;
    private int menuGap;
    /**
     * On the menu this may also be -1, 5 or 6, values that match no button and instead raise an ad
     * background flag.
     */
    private int selectedIndex = 0;
    private String[] instructionLines;
    private int adTopHeight;
    private int adBottomHeight;
    public static MenuCanvas instance;
    /**
     * The screen to enter once the full-screen ad ends; it is set to -1 after it has been used.
     */
    private int pendingState;
    private Image selectedImage;
    private Image unselectedImage;
    private Command backCommand;
    /**
     * The pointer y at the last press; drags are measured against it, not against the previous
     * drag point.
     */
    private int lastPointerY = 0;
    private int dragCounter = 0;

    public MenuCanvas(final SaveTheLadoo host) {
        setFullScreenMode(true);
        instance = this;
        screenWidth = getWidth();
        screenHeight = getHeight();
        // With five items this is 10, so each button is 10% of the screen high and 80% of it wide.
        final int buttonPercent = 100 / (2 * menuCount);
        this.host = host;
        adHelper = Advertisements.getInstance(this.host, screenWidth,
                screenHeight, this, this, SaveTheLadoo.adFlow);
        textBox = new ScrollText();
        font = Font.getFont(Font.FACE_MONOSPACE, Font.STYLE_PLAIN,
                Font.SIZE_SMALL);
        // An IOException stops loading at the failing image, leaving it and every later image
        // null; the stack trace is the only report.
        try {
            splashImage = Image.createImage("/res/splash/Splash.png");
            splashImage = ImageUtil.scaleImage(splashImage, screenWidth,
                    screenHeight);
            background = createOverlayImage();
            backImage = Image.createImage("/res/menu/back.png");
            backImage = ImageUtil.scaleImage(backImage, 20 * screenWidth / 100,
                    12 * screenHeight / 100);
            privacyPolicyImage = Image.createImage("/res/menu/privacyPolicy1.png");
            privacyPolicyImage = ImageUtil.scaleImage(privacyPolicyImage,
                    65 * screenWidth / 100, 8 * screenHeight / 100);
            privacyPolicyImageAlt = Image.createImage("/res/menu/privacyPolicy.png");
            privacyPolicyImageAlt = ImageUtil.scaleImage(privacyPolicyImageAlt,
                    65 * screenWidth / 100, 8 * screenHeight / 100);
            menuImages = new Image[menuCount];
            for (int i = 0; i < menuCount; i++) {
                menuImages[i] = Image.createImage("/res/menu/" + (i + 1)
                        + ".png");
                menuImages[i] = ImageUtil.scaleImage(menuImages[i],
                        80 * screenWidth / 100, buttonPercent * screenHeight
                        / 100);
            }

            selectedImage = Image.createImage("/res/menu/slct.png");
            selectedImage = ImageUtil.scaleImage(selectedImage,
                    80 * screenWidth / 100, buttonPercent * screenHeight / 100);

            unselectedImage = Image.createImage("/res/menu/unslect.png");
            unselectedImage = ImageUtil.scaleImage(unselectedImage,
                    80 * screenWidth / 100, buttonPercent * screenHeight / 100);

            Image.createImage("/res/menu/selection.png");

            // The banner heights are taken out of the text box's viewable height, less a 10-pixel
            // margin.
            adTopHeight = adHelper.getTopAdHeight();
            adBottomHeight = adHelper.getBottomAdHeight();
            final int viewHeight = screenHeight - (adTopHeight + adBottomHeight);
            textBox.setViewSize(ImageUtil.percentOf(screenWidth, 96), viewHeight - 10);
            textBox.setOrigin(ImageUtil.percentOf(screenWidth, 2), screenHeight / 2);
        } catch (final IOException e) {
            e.printStackTrace();
        }
        // This is set after the images are loaded, so on Asha 501 the buttons keep the 10% height
        // worked out for five.
        if (SaveTheLadoo.isNokiaAsha501()) {
            menuCount = 4;
        } else {
            menuCount = 5;
        }
        ImageUtil.wrapText(GameTexts.developerCredit, font, screenWidth - 20);
        instructionLines = ImageUtil.wrapText(GameTexts.instructions, font,
                screenWidth - 20);
        menuGap = 2 * screenHeight / 100;
        // On a 320-pixel screen the buttons are 32 high and the gap is 6, so five buttons make
        // 5*32+4*6 = 184 and the top is (320-184)/2 = 68. Adding half a button gives 84, the
        // centre of the first button, because buttons are drawn VCENTER.
        menuTopY = (screenHeight - (menuImages[0].getHeight()
                * menuCount + menuGap * (menuCount - 1))) / 2;
        menuTopY += menuImages[0].getHeight() / 2;
        menuCenterX = screenWidth / 2;

        // Asha 501 gets a BACK command instead of the on-screen back image, which paint and
        // pointerPressed skip on that device.
        if (SaveTheLadoo.isNokiaAsha501()) {
            backCommand = new Command("BACK", Command.BACK, 1);
            this.addCommand(backCommand);
            this.setCommandListener(this);
        }
    }

    protected final void paint(Graphics g) {
        // The value 1 makes this canvas the receiver of ad actions; onAdAction forwards to
        // LadduCatchCanvas only while the value is 2.
        SaveTheLadoo.midlet.fulladSkipAction = 1;
        // Background Image First
        g.drawImage(splashImage, screenWidth / 2, screenHeight / 2, Graphics.VCENTER | Graphics.HCENTER);
        if (background != null) {
            g.drawImage(background, screenWidth / 2, screenHeight / 2, Graphics.VCENTER | Graphics.HCENTER);
        }
        int y = menuTopY;
        if (screenState == stateMenu) {
            // Drawing the splash again here covers the overlay, so the menu buttons sit on the
            // plain splash.
            g.drawImage(splashImage, screenWidth / 2, screenHeight / 2,
                    Graphics.VCENTER | Graphics.HCENTER);
            for (int i = 0; i < menuCount; i++) {
                if (selectedIndex == i) {
                    // Each button is a selected or unselected backdrop with its label image drawn
                    // over it at the same centre.
                    g.drawImage(selectedImage, menuCenterX, y, Graphics.VCENTER
                            | Graphics.HCENTER);
                } else {
                    g.drawImage(unselectedImage, menuCenterX, y,
                            Graphics.VCENTER | Graphics.HCENTER);
                }
                g.drawImage(menuImages[i], menuCenterX, y, Graphics.VCENTER
                        | Graphics.HCENTER);
                // Steps down by the gap plus the button height, the same step the hit test in
                // pointerPressed uses.
                y += menuGap + menuImages[i].getHeight();
            }
            adHelper.setShowFullScreenAdd(false);
            // Ads are painted after the content so that they stay on top.
            adHelper.paintAds(g, 0, 0);
        } else if (screenState == stateStory) {
            g.setColor(0x808080);
            g.fillRect(0, 0, screenWidth, screenHeight);

            textBox.paint(g);
            // Resets the clip to the whole screen so the ads and the back image can draw anywhere,
            // whatever clip was in force after the text box painted.
            g.setClip(0, 0, screenWidth, screenHeight);
            adHelper.setShowFullScreenAdd(false);
            adHelper.paintAds(g, 0, 0);

            if(!SaveTheLadoo.isNokiaAsha501()){
            // Anchored bottom-right; pointerPressed tests the same corner rectangle for a back
            // tap.
            g.drawImage(backImage, screenWidth, screenHeight,
                    Graphics.BOTTOM | Graphics.RIGHT);
            }
        } else if (screenState == stateHelp) {// Help
            g.setColor(0x808080);
            g.fillRect(0, 0, screenWidth, screenHeight);
            g.setColor(0xFFFFFF);
            textBox.paint(g);
            g.setClip(0, 0, screenWidth, screenHeight);
            adHelper.setShowFullScreenAdd(false);
            adHelper.paintAds(g, 0, 0);

            if(!SaveTheLadoo.isNokiaAsha501()){
            g.drawImage(backImage, screenWidth, screenHeight,
                    Graphics.BOTTOM | Graphics.RIGHT);
            }
        } else if (screenState == stateCredits) {// Credits
            g.setColor(0X808080);
            g.fillRect(0, 0, screenWidth, screenHeight);
            g.setColor(0xFFFFFF);
            // Rows start two font heights above the centre and step by the font height plus 5.
            // With a 13-pixel font on a 320-pixel screen the four text rows sit at 134, 152, 170
            // and 188.
            final int yStart = screenHeight / 2 - 2 * font.getHeight();
            g.drawString(CreditStrings.title, screenWidth / 2, yStart,
                    Graphics.HCENTER | Graphics.TOP);
            g.drawString(CreditStrings.subtitle, screenWidth / 2,
                    yStart + font.getHeight() + 5,
                    Graphics.HCENTER | Graphics.TOP);
            g.drawString("Developed By", screenWidth / 2, yStart + 2
                    * (font.getHeight() + 5), Graphics.HCENTER | Graphics.TOP);
            g.drawString(CreditStrings.developerName, screenWidth / 2,
                    yStart + 3 * (font.getHeight() + 5), Graphics.HCENTER
                    | Graphics.TOP);
            // Index 2 is the privacy link's selected value in the Credits key handling, so it
            // picks the highlighted image.
            if (selectedIndex == 2) {
                // The centre is the fifth row plus half the image height: with the numbers above
                // and a 25-pixel image, 134+72+12 = 218. Both images are scaled to the same size,
                // so either can use this height.
                g.drawImage(privacyPolicyImage, screenWidth / 2,
                        yStart + 4 * (font.getHeight() + 5)
                        + privacyPolicyImage.getHeight() / 2, Graphics.HCENTER
                        | Graphics.VCENTER);
            } else {
                g.drawImage(privacyPolicyImageAlt, screenWidth / 2,
                        yStart + 4 * (font.getHeight() + 5)
                        + privacyPolicyImage.getHeight() / 2, Graphics.HCENTER
                        | Graphics.VCENTER);
            }

            if(!SaveTheLadoo.isNokiaAsha501()){
            g.drawString("Back", screenWidth, screenHeight, Graphics.BOTTOM | Graphics.RIGHT);
            }
            adHelper.setShowFullScreenAdd(false);
            adHelper.paintAds(g, 0, 0);

            if(!SaveTheLadoo.isNokiaAsha501()){
            g.drawImage(backImage, screenWidth, screenHeight,
                    Graphics.BOTTOM | Graphics.RIGHT);
            }

        } else if (screenState == stateFullScreenAd) {
            adHelper.setBackgroundColor(0xCAB8AA);
            adHelper.setShowFullScreenAdd(true);
            // If no full ad exists after display attempt, skip manually
            final boolean fullScreenPainted = adHelper.paintFullScreen(g);
            if (!fullScreenPainted) {
                onAdAction(Advertisements.ACTION_SKIP);
            }
        }
    }

    protected final void pointerPressed(final int x, final int y) {

        lastPointerY = y;
        // Resets the drag count so each press starts a fresh gesture for pointerDragged.
        dragCounter = 0;
        if (screenState == stateCredits) {
            final int yStart = screenHeight / 2 - 2 * font.getHeight();
            // Uses the same geometry as paint, so the tap rectangle matches where the privacy
            // image was drawn.
            final int privacyPolicyY = yStart + 4
                    * (font.getHeight() + 5) + privacyPolicyImage.getHeight()
                    / 2;

            if (x > screenWidth / 2 - privacyPolicyImage.getWidth()
                    / 2 && x < screenWidth / 2 + privacyPolicyImage.getWidth()
                    / 2 && y > privacyPolicyY - privacyPolicyImage.getHeight()
                    / 2 && y < privacyPolicyY + privacyPolicyImage.getHeight()
                    / 2) {
                SaveTheLadoo.midlet.iOpenUrl(GameTexts.privacyPolicyUrl);
            }
        }
        if (screenState == stateMenu) {
            int imageY = menuTopY;
            for (int i = 0; i < menuCount; i++) {
                // Each rectangle is centred on menuCenterX and the running y. The right edge uses
                // the first image's width, which all buttons share because they are scaled alike.
                if (x > menuCenterX - menuImages[i].getWidth() / 2
                        && x < menuCenterX + menuImages[0].getWidth() / 2
                        && y > imageY - menuImages[i].getHeight() / 2
                        && y < imageY + menuImages[i].getHeight() / 2) {

                    selectedIndex = i;
                    // A tap selects the button and replays it as the fire key, so touch and keys
                    // share one action path.
                    keyPressed(-5);
                }
                imageY += menuGap + menuImages[i].getHeight();
            }
        }
            // Outside the menu, a tap in the bottom-right back rectangle acts as key -7 and
            // returns early, so it is not passed to adHelper; keyPressed has already repainted.
            if (!SaveTheLadoo.isNokiaAsha501() && screenState != stateMenu) {
                if (y > screenHeight - backImage.getHeight() && y < screenHeight
                        && x > screenWidth - backImage.getWidth()
                        && x < screenWidth) {
                    keyPressed(-7);
                    adHelper.setBackgroundFlags(false, false);
                    return;
                }
            }
        // Other taps repaint and are passed on to adHelper so the ads can react to them.
        repaint();
        adHelper.pointerPressed(x, y);
    }

    protected final void pointerDragged(final int x, final int y) {
        dragCounter++;
        // Only every fourth drag event counts, which slows the scrolling. The direction compares
        // against the press point: with a press at 200, a fourth event at 160 sends up (-1) and
        // one at 240 sends down (-2).
        if (dragCounter % 4 == 0) {
            if (lastPointerY > y) {
                keyPressed(-1);
            } else {
                keyPressed(-2);
            }
        }
    }

    protected final void keyPressed(final int keyCode) {
        if (screenState == stateMenu) {
            if (keyCode == -1) { // Up
                // Up from 0 goes to -1, and from -1 it wraps to 5. -1 and 5 match no button and
                // raise the first or the second ad background flag instead.
                if (selectedIndex <= -1) {
                    selectedIndex = 5;
                } else {
                    selectedIndex -= 1;
                }
                if (selectedIndex == -1) {
                    adHelper.setBackgroundFlags(true, false);
                } else if (selectedIndex == 5) {
                    adHelper.setBackgroundFlags(false, true);
                } else {
                    adHelper.setBackgroundFlags(false, false);
                }
            } else if (keyCode == -2) { // Down
                // With five items Down goes 4 to 5 (second flag), 5 to 6 (first flag) and 6 back
                // to 0, so Up and Down pass the out-of-range values in different orders.
                if (selectedIndex >= menuCount + 1) {
                    selectedIndex = 0;
                } else {
                    selectedIndex += 1;
                }
                if (selectedIndex == 5) {
                    adHelper.setBackgroundFlags(false, true);
                } else if (selectedIndex == 6) {
                    adHelper.setBackgroundFlags(true, false);
                } else {
                    adHelper.setBackgroundFlags(false, false);
                }

            } else if (keyCode == -5) {
                // Fire acts on the highlighted button; -1, 5 and 6 match no branch and do nothing.
                if (selectedIndex == 0) {
                    host.callGameCanvas();
                } else if (selectedIndex == 1) {
                    SaveTheLadoo.midlet.iOpenUrl("http://www.facebook.com/sharer/sharer.php?u=Hi&t=Title");
                } else if (selectedIndex == 2) {
                    // Help and Credits go through the full-screen-ad state first, and onAdAction
                    // switches to pendingState afterwards.
                    pendingState = stateHelp;
                    screenState = stateFullScreenAd;
                    textBox.setText(GameTexts.instructions);
                    final int origX = ImageUtil.percentOf(screenWidth, 2);
                    // Centre the wrapped text block vertically
                    final int lineCount = textBox.lines.length;
                    final int lineHeight = textBox.font.getHeight()
                            + textBox.lineSpacing;
                    final int textBlockHeight = lineCount * lineHeight;
                    // Centres the text block. For example, 10 lines at 15 pixels make 150, so on a
                    // 320-pixel screen the top is 160-75 = 85; a block taller than the screen
                    // gives a negative origin.
                    int origY = screenHeight / 2 - textBlockHeight / 2;
                    textBox.setOrigin(origX, origY);
                } else if (selectedIndex == 3) {// Credits
                    pendingState = stateCredits;
                    screenState = stateFullScreenAd;
                } else if (selectedIndex == 4) {
                    host.midpStop();
                }
            }
        } else if (screenState == stateStory || screenState == stateHelp) { // Help/Story
            if (keyCode == -1) {
                // Up and Down scroll the text and set selectedIndex to 1 or 2 only to choose which
                // ad background flag is raised.
                textBox.scrollUp();
                selectedIndex = 1;
                if (selectedIndex == 1) {
                    adHelper.setBackgroundFlags(true, false);
                } else {
                    adHelper.setBackgroundFlags(false, false);
                }
            } else if (keyCode == -2) {
                textBox.scrollDown();
                selectedIndex = 2;
                if (selectedIndex == 2) {
                    adHelper.setBackgroundFlags(false, true);
                } else {
                    adHelper.setBackgroundFlags(false, false);
                }
            } else if (keyCode == -5) { // Fire
                if (selectedIndex != 1) {
                    if (selectedIndex == 2) {
                    }
                }
            }
        } else if (screenState == stateCredits) {// Credits
            if (keyCode == -1) { // Up
                // Credits keeps selectedIndex within 1..3 and wraps at both ends: 2 is the privacy
                // link, while 1 and 3 raise the ad flags. Coming from the menu the index is still
                // 3, so one Up selects the link.
                if (selectedIndex <= 1) {
                    selectedIndex = 3;
                } else {
                    selectedIndex -= 1;
                }
                if (selectedIndex == 1) {
                    adHelper.setBackgroundFlags(true, false);
                } else if (selectedIndex == 3) {
                    adHelper.setBackgroundFlags(false, true);
                } else {
                    adHelper.setBackgroundFlags(false, false);
                }
            } else if (keyCode == -2) { // Down
                if (selectedIndex >= 3) {
                    selectedIndex = 1;
                } else {
                    selectedIndex += 1;
                }
                if (selectedIndex == 1) {
                    adHelper.setBackgroundFlags(true, false);
                } else if (selectedIndex == 3) {
                    adHelper.setBackgroundFlags(false, true);
                } else {
                    adHelper.setBackgroundFlags(false, false);
                }
            } else if (keyCode == -5) { // Fire
                if (selectedIndex != 1) {
                    if (selectedIndex == 2) {
                        SaveTheLadoo.midlet.iOpenUrl(GameTexts.privacyPolicyUrl);
                    }
                }
            }
        }
        // Back (-7) from any screen returns to the menu state and asks host for the main canvas.
        if (keyCode == -7) {
            screenState = stateMenu;
            host.callMainCanvas();
        }
        repaint();
        // Every key, including those handled above, is also passed to adHelper.
        adHelper.keyPressed(keyCode);
    }


// Generating Overlay Image OnRuntime
    private Image createOverlayImage() {
        // Create Image
        final int[] rgbData = new int[screenWidth * screenHeight];
        // Fills every pixel of a full-screen ARGB buffer with blue at alpha 0x55, about one third
        // opaque, and createRGBImage is told to keep that alpha. Counting i down from length-1 to
        // 0 visits each index once.
        for (int i = rgbData.length; i-- != 0;) {
            rgbData[i] = 0x550000FF;
        }
        return Image.createRGBImage(rgbData, screenWidth,
                screenHeight, true);
    }

    public final void onAdAction(int action) {
        // While fulladSkipAction is 2 the action belongs to LadduCatchCanvas and is passed on
        // unchanged; paint sets the value back to 1.
        if( SaveTheLadoo.midlet.fulladSkipAction == 2){
            LadduCatchCanvas.instance.onAdAction(action);
            return;
        }
        // Any action ends the ad and opens the screen saved in pendingState. Setting it to -1
        // means a repeated call leaves screenState as it is.
        if (pendingState == stateStory) { // Help/Story
            screenState = stateStory;
        } else if (pendingState == stateHelp) { // Help/Story
            screenState = stateHelp;
        } else if (pendingState == stateCredits) {// Credits
            screenState = stateCredits;
        }
        pendingState = -1;
        repaint();
    }

    public final void onAdLoaded() {
        // Repaints so that a newly loaded ad is shown.
        repaint();
    }

    public final void commandAction(final Command c, final Displayable d) {
        // This command is added only on Asha 501: in the menu BACK exits, and elsewhere it behaves
        // like key -7.
        if (c == backCommand) {
            if (screenState == stateMenu) {
                host.midpStop();
            } else {
                keyPressed(-7);
            }
        }
    }
}
