package org.peltaren.util.geocoding;

/**
 * Callback for asynchronous address resolution.
 */
public interface AddressListener {
	/**
	 * Receives the resolved address text.
	 */
	void onResult(String address);

	/**
	 * Called when no address could be resolved.
	 */
	void onNoResult();
}
