/*
 * Both calls append to one shared static vector and answer false; nothing here clears it.
 */
package com.lori.app;

import java.util.Vector;

/**
 * Stand-in for the host's billing activity (store and social purchases), which the client calls
 * but this project cannot have. It answers unpaid: each request is recorded, nothing is bought
 * and nothing is credited.
 */
public class PipActivity {

	/** The running activity the client asks for a store purchase. */
	public static final PipActivity DEFAULT_ACTIVITY = new PipActivity();

	/** The requests made, oldest first: a store product id, or "facebook" for a purchase report. */
	public static final Vector requests = new Vector();

	/** Asks the store to buy a product: recorded only; the answer is unpaid (false). */
	public boolean googlePlay(String productId) {
		requests.addElement(productId);
		return false;
	}

	/** Reports a card top-up to the social network's purchase tracking: recorded only; unpaid (false). */
	public static boolean getFacebookPurchase() {
		requests.addElement("facebook");
		return false;
	}
}
