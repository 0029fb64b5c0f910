package unnamed;

import java.util.TimerTask;

/**
 * Timer task that advances the game and repaints the canvas.
 */
final class RepaintTask extends TimerTask {
    private LadduCatchCanvas view;

    /**
     * Creates a RepaintTask instance.
     */
    public RepaintTask(LadduCatchCanvas theView) {
        // Keep a reference to the view (the canvas)
        view = theView;
    }

    /**
     * Calls the tick method, then repaints the view canvas.
     */
    public final void run() {
        view.tick();
        view.repaint();
    }
}
