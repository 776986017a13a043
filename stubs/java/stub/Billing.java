// The one switch shared by every billing stand-in in stubs/: false (the default) makes them
// answer unpaid through the SDK's own failure path; only a test's own call sets it to true.
package stub;

public final class Billing {
	public static boolean paid;

	private Billing() {
	}
}
