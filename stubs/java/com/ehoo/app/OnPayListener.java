// Stand-in for the Ehoo SDK's OnPayListener: the pay-result callback.
package com.ehoo.app;

public interface OnPayListener {
	boolean onPostPayResult(ResultBean result);
}
