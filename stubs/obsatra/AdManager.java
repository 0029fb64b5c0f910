/*
 * STAND-IN for the ad network SDK's start and exit manager: the SDK cannot be
 * had. It shows no ad of its own and hands straight on to the host.
 */
package obsatra;

import javax.microedition.midlet.MIDlet;

public final class AdManager {
	private AdHost host;

	public AdManager(MIDlet midlet, int appId, String stats, AdHost host) {
		this.host = host;
	}

	public void start() {
		host.startMainApp();
	}

	public void resume() {
		host.ExisMainApp();
	}
}
