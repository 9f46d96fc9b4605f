// Stand-in for the payment (billing) service of the device recharge screen: no payment provider here,
// so every payment answers unpaid; only a test's own call to setPaid makes it answer paid.
package billing;

public final class BillingService {
	private static boolean paid;

	private BillingService() {
	}

	/** For tests only: what the next payments answer. */
	public static void setPaid(boolean value) {
		paid = value;
	}

	/** Pays the service of the given device; true only when the payment went through. */
	public static boolean pay(String deviceId) {
		return paid;
	}
}
