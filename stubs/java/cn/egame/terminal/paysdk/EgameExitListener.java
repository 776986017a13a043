// Stand-in for Egame's exit listener: exit confirmed or cancelled.
package cn.egame.terminal.paysdk;

public interface EgameExitListener {
	void exit();

	void cancel();
}
