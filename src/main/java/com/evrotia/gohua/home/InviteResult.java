package com.evrotia.gohua.home;

import java.io.Serializable;

/**
 * Invite details passed in a Bundle as a Serializable, which is how InviteHandler reads them. They
 * hold the code to share, the two prices shown in the invite rule, an extra amount and a count,
 * each with a setter.
 */
public final class InviteResult implements Serializable {
	public String code;
	public double invitePrice;
	public double beInvitedPrice;
	public double extraAmount;
	public int count;

	public final void setInvitePrice(double invitePrice) {
		this.invitePrice = invitePrice;
	}

	public final void setCount(int count) {
		this.count = count;
	}

	public final void setCode(String code) {
		this.code = code;
	}

	public final void setBeInvitedPrice(double beInvitedPrice) {
		this.beInvitedPrice = beInvitedPrice;
	}

	public final void setExtraAmount(double extraAmount) {
		this.extraAmount = extraAmount;
	}
}
