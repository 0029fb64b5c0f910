/*
 * STAND-IN for the ad network SDK's listener interface: the SDK cannot be had.
 */
package unnamed;

import java.util.Vector;

public interface AdListener {

	/**
	 * @param ad image, click url, text, type ("FullScreenAdd" or a banner)
	 */
	void onAdsReceived(Vector ad);

	void onAdsError(int error);
}
