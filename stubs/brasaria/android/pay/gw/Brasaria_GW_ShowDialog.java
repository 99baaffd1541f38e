/*
 * Stand-in for the aggregator's gateway pay dialog; the gateway pay types only close it.
 */
package brasaria.android.pay.gw;

public class Brasaria_GW_ShowDialog {

	public void closeDialog() {
	}
}
