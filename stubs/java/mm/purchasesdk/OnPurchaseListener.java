// Stand-in for MM's purchase listener: the init result and the billing result (a numeric code
// and a HashMap with OrderId, Paycode and TradeID).
package mm.purchasesdk;

import java.util.HashMap;

public interface OnPurchaseListener {
	void onInitFinish(String code);

	void onBillingFinish(String code, HashMap<String, String> info);
}
