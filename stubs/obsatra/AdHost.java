/*
 * STAND-IN for the ad network SDK's host interface: the SDK cannot be had.
 * The MIDlet implements it; the SDK's AdManager hands control back through it.
 */
package obsatra;

public interface AdHost {

	/** The SDK is done with its start: the app shows its first screen. */
	void startMainApp();

	/** The SDK is done with its exit: the app ends. */
	void ExisMainApp();
}
