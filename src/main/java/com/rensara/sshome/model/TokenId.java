package com.rensara.sshome.model;

/**
 * Share token.
 */
public class TokenId {
	private String tokenId;

	public String getTokenId() {
		return tokenId;
	}

	public void setTokenId(String tokenId) {
		this.tokenId = tokenId;
	}
}
