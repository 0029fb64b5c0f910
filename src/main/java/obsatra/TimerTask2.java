package obsatra;

/**
 * Starts the ad refresh (ads asked for again after delay ms, then every delay
 * ms) or stops it. A later start replaces the refresh that runs.
 */
final class TimerTask2 implements Runnable {
	private static int generation;
	private Advertisements adv;
	private boolean start;
	private int delay;

	TimerTask2(Advertisements adv, boolean start, int delay) {
		this.adv = adv;
		this.start = start;
		this.delay = delay;
	}

	public void run() {
		int mine;
		synchronized (TimerTask2.class) {
			mine = ++generation;
		}
		while (start) {
			try {
				Thread.sleep(delay);
			} catch (InterruptedException e) {
				return;
			}
			synchronized (TimerTask2.class) {
				if (mine != generation) {
					return;
				}
			}
			adv.startAdTask();
		}
	}
}
