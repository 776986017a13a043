// Stand-in for the UC pay SDK's Response: its type (100 = init ok, 101 = paid) and message.
package cn.uc.paysdk.face.commons;

public class Response {
	private final int type;
	private String message;

	public Response(int type) {
		this.type = type;
	}

	public int getType() {
		return type;
	}

	public void setMessage(String message) {
		this.message = message;
	}
}
