// Stand-in for the Ehoo SDK's PayOption: the charge point and order of one payment.
package com.ehoo.app;

public class PayOption {
	String chargePoint, orderDate, orderID;

	public void setOpenChargePoint(String v) { chargePoint = v; }
	public void setOrderDate(String v) { orderDate = v; }
	public void setOrderID(String v) { orderID = v; }
}
