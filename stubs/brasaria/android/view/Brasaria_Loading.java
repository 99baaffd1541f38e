/*
 * Stand-in for the aggregator's loading indicator; the gateway pay types only stop it.
 */
package brasaria.android.view;

public class Brasaria_Loading {

	public static void stop_Loading() {
	}
}
