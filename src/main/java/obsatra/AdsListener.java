package obsatra;

/**
 * Told by Advertisements when the user acts on a full-screen ad and when an
 * ad has arrived.
 */
public interface AdsListener {

	/**
	 * @param action Advertisements.ACTION_SKIP, or the click that opened the ad
	 */
	void onAdAction(int action);

	void onAdLoaded();
}
