// Stand-in for the UC game SDK's general listener (init result).
package cn.uc.gamesdk.sa.iface.open;

public interface UCCallbackListener {
	void callback(int code, String message);
}
