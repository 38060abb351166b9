/*
 * Wraps a single recharge total, set at construction and changeable afterwards through the public
 * field or setter.
 */
package com.sdk.Bean;

public class rechargelog {
	public int totalrecharge;

	public rechargelog(int totalrecharges) {

			this.totalrecharge=totalrecharges;
	}

	public int getTotalrecharge() {
		return totalrecharge;
	}

	public void setTotalrecharge(int totalrecharge) {
		this.totalrecharge = totalrecharge;
	}

}
