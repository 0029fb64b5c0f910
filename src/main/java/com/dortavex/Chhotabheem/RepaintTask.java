/*
 * Timer task that asks its splash canvas to repaint whenever the timer fires it.
 */
package com.dortavex.Chhotabheem;

import java.util.TimerTask;

final class RepaintTask extends TimerTask {

    private SplashCanvas canvas;

    public RepaintTask(SplashCanvas canvas) {
        this.canvas = canvas;
    }

    public final void run() {
        canvas.repaint();
    }
}
