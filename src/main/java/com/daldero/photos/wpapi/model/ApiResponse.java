package com.daldero.photos.wpapi.model;

import com.google.a.a.f.k;
import com.google.a.a.f.m;

/**
 * status is private with no accessor here, while data is a public field read directly.
 */
public final class ApiResponse extends com.google.a.a.d.b {

	@m
	private Integer status;

	@m
	public String data;

	@Override
	public final com.google.a.a.d.b a(String name, Object value) {
		return this.setParameterSelf(name, value);
	}

	/**
	 * b() and clone() both delegate to super.a() and cast the result to ApiResponse.
	 */
	@Override
	public final k b() {
		return (ApiResponse) super.a();
	}

	@Override
	public final k b(String name, Object value) {
		return this.setParameterSelf(name, value);
	}

	@Override
	public final Object clone() {
		return (ApiResponse) super.a();
	}

	private ApiResponse setParameterSelf(String name, Object value) {
		return (ApiResponse) super.a(name, value);
	}
}
