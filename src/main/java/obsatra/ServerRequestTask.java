package obsatra;

import java.io.IOException;
import java.util.Vector;

import javax.microedition.lcdui.Image;

import unnamed.ImageUtil;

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
		int height = (adv.canvas.getHeight() * 10) / 100;
		if (height > 45)
			height = 45;
		try {
			Vector ad = new Vector();
			ad.addElement(ImageUtil.scaleImage(
					Image.createImage(getClass().getResourceAsStream(
							"/addimg/topadd.png")),
					(adv.canvas.getWidth() * 80) / 100, height));
			ad.addElement("");
			ad.addElement("");
			ad.addElement("HouseBanner");
			adv.onAdsReceived(ad);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
}
