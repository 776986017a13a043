// Stand-in for the UC pay SDK's result listener: onSuccessful with a Response (type 101 = paid),
// onErrorResponse with the error.
package cn.uc.paysdk.face.commons;

public interface SDKCallbackListener {
	void onSuccessful(int status, Response response);

	void onErrorResponse(Exception error);
}
