package com.daldero.photos.wpapi;

import com.google.api.client.util.Key;

/**
 * WpService request base class.
 * 
 * @param <T> type of response object
 */
public abstract class WpServiceRequest<T> extends com.google.api.client.googleapis.services.json.AbstractGoogleJsonClientRequest<T> {

	public WpServiceRequest(ApiService wpService, String method, String uriTemplate, Class<T> responseClass) {
		super(wpService, method, uriTemplate, null, responseClass);
	}

	@Override
	public final ApiService getAbstractGoogleClient() {
		// The constructor only accepts an ApiService, which is what this cast expects back.
		return (ApiService) super.getAbstractGoogleClient();
	}

	@Key
	private String alt;

	@Key
	private String fields;

	@Key
	private String key;

	@Key("oauth_token")
	private String oauthToken;

	@Key
	private Boolean prettyPrint;

	@Key
	private String quotaUser;

	@Key
	private String userIp;

	/**
	 * The inherited setter calls setParameter, so a subclass overrides that one method
	 * to narrow the return type.
	 */
	@Override
	public com.google.api.client.googleapis.services.json.AbstractGoogleJsonClientRequest set(String parameterName, Object value) {
		return (com.google.api.client.googleapis.services.json.AbstractGoogleJsonClientRequest)this.setParameter(parameterName, value);
	}

	public WpServiceRequest<T> setParameter(String parameterName, Object value) {
		return (WpServiceRequest)super.set(parameterName, value);
	}

}
