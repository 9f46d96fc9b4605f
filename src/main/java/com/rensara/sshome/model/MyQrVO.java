package com.rensara.sshome.model;

import java.io.Serializable;

/**
 * Group share reply handed to the group QR screen.
 */
public class MyQrVO implements Serializable {
	private static final long serialVersionUID = 1L;
	private String tokenId;

	public String getTokenId() {
		return tokenId;
	}

	public void setTokenId(String tokenId) {
		this.tokenId = tokenId;
	}
}
