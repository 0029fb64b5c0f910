/*
 * STAND-IN for the ad network SDK's ad loader: the SDK cannot be had. Each
 * request is answered on its own thread with a test ad, a banner and a
 * full-screen ad in turn, whose click url points at this machine.
 */
package unnamed;

import java.io.IOException;
import java.util.Vector;

import javax.microedition.lcdui.Image;
import javax.microedition.midlet.MIDlet;

public final class AdManager {
	private AdListener listener;
	private int requests;

	public AdManager(MIDlet midlet, int appId, int width, int height,
			String stats, AdListener listener) {
		this.listener = listener;
	}

	public void loadAd(boolean refresh) {
		final boolean fullScreen;
		synchronized (this) {
			fullScreen = requests++ % 2 == 1;
		}
		new Thread(new Runnable() {
			public void run() {
				try {
					Vector ad = new Vector();
					ad.addElement(Image.createImage(getClass().getResourceAsStream(
							fullScreen ? "/testad/fullscreen.png" : "/testad/banner.png")));
					ad.addElement(fullScreen ? "http://localhost/testad/fullscreen"
							: "http://localhost/testad/banner");
					ad.addElement("");
					ad.addElement(fullScreen ? "FullScreenAdd" : "Banner");
					listener.onAdsReceived(ad);
				} catch (IOException e) {
					listener.onAdsError(-2);
				}
			}
		}).start();
	}
}
