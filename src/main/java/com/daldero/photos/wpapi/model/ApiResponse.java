/*
 * JSON body of both wpService calls: status and data are filled from keys of the same names, and
 * any other keys stay in the GenericJson map.
 */
package com.daldero.photos.wpapi.model;

import com.google.api.client.util.Key;

public final class ApiResponse extends com.google.api.client.json.GenericJson {

	@Key
	private Integer status;

	@Key
	public String data;

	/**
	 * Routes through setParameterSelf, so the returned object is this ApiResponse.
	 */
	@Override
	public final com.google.api.client.json.GenericJson set(String name, Object value) {
		return this.setParameterSelf(name, value);
	}

	/**
	 * clone() delegates to super.clone() and casts the result to ApiResponse.
	 */
	@Override
	public final com.google.api.client.json.GenericJson clone() {
		return (ApiResponse) super.clone();
	}

	private ApiResponse setParameterSelf(String name, Object value) {
		return (ApiResponse) super.set(name, value);
	}
}
