// Stand-in for Egame's pay-result listener: each call carries the pay parameters back.
package cn.egame.terminal.paysdk;

import java.util.Map;

public interface EgamePayListener {
	void paySuccess(Map<String, String> params);

	void payFailed(Map<String, String> params, int reason);
}
