package obsatra;

import java.io.IOException;
import java.util.Vector;

/**
 * The request while ads are not switched on: the app answers it itself with
 * its own house banner.
 */
final class ServerRequestTask implements Runnable {
	private Advertisements adv;

	ServerRequestTask(Advertisements adv) {
		this.adv = adv;
	}

	public void run() {
		try {
			Vector ad = new Vector();
			ad.addElement(adv.loadHouseBanner());
			ad.addElement("");
			ad.addElement("");
			ad.addElement("HouseBanner");
			adv.onAdsReceived(ad);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
}
