package com.daldero.photos.wpapi;

import com.google.a.a.f.k;
import com.google.a.a.f.m;

/**
 * WpService request base class.
 * 
 * @param <T> type of response object
 */
public abstract class WpServiceRequest<T> extends com.google.a.a.b.c.a.b<T> {

	public WpServiceRequest(ApiService wpService, String method, String uriTemplate, Class<T> responseClass) {
		super(wpService, method, uriTemplate, responseClass);
	}

	@Override
	public final com.google.a.a.b.c.a_2 a() {
		// The constructor only accepts an ApiService, which is what this cast expects back.
		return (ApiService) super.d();
	}

	@m
	private String alt;

	@m
	private String fields;

	@m
	private String key;

	@m(a = "oauth_token")
	private String oauthToken;

	@m
	private Boolean prettyPrint;

	@m
	private String quotaUser;

	@m
	private String userIp;

	/**
	 * The three inherited setters all call setParameter, so a subclass overrides that one method
	 * to narrow the return type.
	 */
	@Override
	public com.google.a.a.b.c.b a(String parameterName, Object value) {
		return (com.google.a.a.b.c.b)this.setParameter(parameterName, value);
	}

	@Override
	public k b(String parameterName, Object value) {
		return (k)this.setParameter(parameterName, value);
	}

	@Override
	public com.google.a.a.b.c.a.b c(String parameterName, Object value) {
		return (com.google.a.a.b.c.a.b)this.setParameter(parameterName, value);
	}

	public WpServiceRequest<T> setParameter(String parameterName, Object value) {
		return (WpServiceRequest)super.c(parameterName, value);
	}

}
