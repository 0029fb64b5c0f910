package obsatra;

/**
 * Asks for ads now, on its own thread.
 */
class AdTask implements Runnable {
	private Advertisements adv;

	AdTask(Advertisements adv) {
		this.adv = adv;
	}

	public void run() {
		adv.requestAds();
	}
}
