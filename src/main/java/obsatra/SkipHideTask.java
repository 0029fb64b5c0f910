package obsatra;

/**
 * Shows the full-screen ad's second button 3 s after the ad appeared.
 */
final class SkipHideTask implements Runnable {
	private Advertisements adv;

	SkipHideTask(Advertisements adv) {
		this.adv = adv;
	}

	public void run() {
		try {
			Thread.sleep(3000);
		} catch (InterruptedException e) {
		}
		adv.isSecondaryButtonsVisible = true;
		adv.canvas.repaint();
	}
}
