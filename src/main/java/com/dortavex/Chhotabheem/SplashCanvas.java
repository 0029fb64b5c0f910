/*
 * Full-screen splash that counts its own paints. The first two frames show the main image on
 * black, later frames show the splash image on white, and once more than delayFrames frames have
 * passed a bottom prompt band appears when showPressAnyKey is set. A timer schedules a RepaintTask
 * at once and then every second. Input is ignored until the delay has passed; after that, a key or
 * tap with the prompt enabled stops the timer and asks the MIDlet to show the main menu.
 */
package com.dortavex.Chhotabheem;

import java.util.Timer;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import unnamed.ImageUtil;

public final class SplashCanvas extends Canvas {

    private int screenHeight;
    private int screenWidth;

    private Image splashImage;
    private Image mainImage;
    private Image nameImage;

    private SaveTheLadoo midlet;
    private Font font = Font.getFont(Font.FACE_SYSTEM,
            Font.STYLE_PLAIN, Font.SIZE_SMALL);
    private Timer timer;
    /**
     * Incremented once per paint, so it counts frames actually drawn rather than timer ticks.
     */
    private int frameCount = 0;
    public boolean showPressAnyKey = false;
    /**
     * The prompt and input handling stay off until more than five frames have been painted.
     */
    private int delayFrames = 5;

    public SplashCanvas(SaveTheLadoo midlet, boolean showPressAnyKey) {
        super();
        setFullScreenMode(true); // set full screen mode

        this.showPressAnyKey = showPressAnyKey;
        this.midlet = midlet;
        //screen height and width
        screenHeight = getHeight();
        screenWidth = getWidth();
        try {
            // splash image
            splashImage = Image.createImage("/res/splash/Splash.png");
            // main image
            mainImage = Image.createImage("/res/splash/main.png");
            // name image
            nameImage = Image.createImage("/res/splash/name.png");

            // scale for screens other than 240x320
            if (screenHeight != 320 || screenWidth != 240) {
                // Screens other than 240 by 320 get the splash scaled to full size and the name
                // image scaled to width minus 20 by a quarter of the height; mainImage keeps its
                // native size.
                System.out.println("scale image");
                splashImage = ImageUtil.scaleImage(splashImage, screenWidth, screenHeight);
                nameImage = ImageUtil.scaleImage(nameImage, screenWidth - 20, screenHeight / 4);
            }

        } catch (Exception e) {
        }
        if (timer == null) {
            timer = new Timer();
            timer.schedule(new RepaintTask(this), 0, 1000);
        }
    }

    /**
     * Cancels the timer and clears the reference, so calling this again does nothing.
     */
    void stopTimer() {
        System.out.println("call logo");
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    public final void paint(Graphics g) {
        g.setFont(font);
        frameCount++;

        // white background color
        g.setColor(0Xffffff);

        // fill the back ground of the canvas with white color;
        g.fillRect(0, 0, screenWidth, screenHeight);


        // draw the image of splash
        if (splashImage != null && frameCount > 2) {
            g.drawImage(splashImage, screenWidth / 2, 0, Graphics.HCENTER | Graphics.TOP);
        }

        // show the main image on black during the first frames
        if (frameCount <= 2) {
            // Frames one and two draw only this; if mainImage failed to load, those frames stay
            // plain white.
            if (mainImage != null) {
                g.setColor(0);
                g.fillRect(0, 0, screenWidth, screenHeight);
                g.drawImage(mainImage, screenWidth / 2, screenHeight / 2, Graphics.HCENTER | Graphics.VCENTER);
            }
        }



        // draw the string show any key on the screen
        if (showPressAnyKey && frameCount > delayFrames) {
            // Screens wider than 128 pixels get the longer text in a band 20 pixels taller than
            // the font, and narrower screens get shorter text in a band 5 pixels taller.
            if (screenWidth > 128) {
                g.setColor(0);
                g.fillRect(0, screenHeight - (font.getHeight() + 20), screenWidth, font.getHeight() + 20);
                g.setColor(0Xffffff);
                g.drawString("Press Any Key/Touch Screen", screenWidth / 2, screenHeight - (font.getHeight() + 10), Graphics.TOP | Graphics.HCENTER);
            } else {
                g.setColor(0);
                g.fillRect(0, screenHeight - (font.getHeight() + 5), screenWidth, font.getHeight() + 5);
                g.setColor(0Xffffff);
                g.drawString("Press Any Key", screenWidth / 2, screenHeight - (font.getHeight() + 8), Graphics.TOP | Graphics.HCENTER);
            }
        }
    }

    protected final void pointerPressed(int x, int y) {
        if (frameCount > delayFrames) {
            // A tap marks the intro as done even while the prompt is off, which keyPressed does
            // not do.
            MenuCanvas.introDone = true;
            if (showPressAnyKey) {
                stopTimer();
                midlet.callMainCanvas();
            }
        }
    }

    protected final void keyPressed(int keyCode) {
        if (frameCount > delayFrames) {
            if (showPressAnyKey) {
                stopTimer();
                midlet.callMainCanvas();
            }
        }
    }
}
