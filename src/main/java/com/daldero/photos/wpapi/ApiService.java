/*
 * Client for the backend's wpService v1 API, built on google-api-client's JSON client. Builder
 * fixes the root URL and service path, and build returns an ApiService. getPhotos and
 * getExtraImages then return GET request objects whose @Key fields are sent as query parameters
 * and whose responses are parsed into ApiResponse. The Self methods and overrides keep chained
 * setter calls returning the concrete Builder or request type.
 */
package com.daldero.photos.wpapi;

import com.daldero.photos.wpapi.model.ApiResponse;
import com.google.api.client.http.HttpTransport;
import com.google.api.client.util.Key;

public final class ApiService extends com.google.api.client.googleapis.services.json.AbstractGoogleJsonClient {

	static {
		// Checked when the class loads: the major version must be 1 and the minor at least 15, so
		// 1.25 passes while 1.14 or 2.0 throw and the class fails to initialize.
		boolean versionSupported = com.google.api.client.googleapis.GoogleUtils.MAJOR_VERSION.intValue() == 1 && com.google.api.client.googleapis.GoogleUtils.MINOR_VERSION.intValue() >= 15;
		Object[] args = {com.google.api.client.googleapis.GoogleUtils.VERSION};
		if (!versionSupported)
			throw new IllegalStateException(com.google.common.base.Strings.lenientFormat("You are currently running with version %s of google-api-client. You need at least version 1.15 of google-api-client to run version 1.25.0 of the wpService library.", args));
	}

	public static final class Builder extends com.google.api.client.googleapis.services.json.AbstractGoogleJsonClient.Builder {

		public Builder(HttpTransport transport, com.google.api.client.json.JsonFactory jsonFactory) {
			// No request initializer is passed, and false turns off the legacy data wrapper;
			// relative request paths resolve against the root URL plus the service path.
			super(transport, jsonFactory, "https://photos-backend.example/_ah/api/", "wpService/v1/", null, false);
			// Goes through the final override below to setBatchPathSelf and then to the
			// superclass.
			this.setBatchPath("batch");
		}

		private Builder setApplicationNameSelf(String applicationName) {
			// The cast assumes super.setApplicationName returns this same Builder; any other result throws
			// ClassCastException.
			return (Builder)super.setApplicationName(applicationName);
		}

		public final Builder setServicePathSelf(String servicePath) {
			return (Builder)super.setServicePath(servicePath);
		}

		/**
		 * Public overrides route to the Self methods, which call the superclass and cast its
		 * return back to Builder.
		 */
		@Override
		public final com.google.api.client.googleapis.services.json.AbstractGoogleJsonClient.Builder setServicePath(String servicePath) {
			return this.setServicePathSelf(servicePath);
		}

		@Override
		public final com.google.api.client.googleapis.services.json.AbstractGoogleJsonClient.Builder setApplicationName(String applicationName) {
			return this.setApplicationNameSelf(applicationName);
		}

		@Override
		public final com.google.api.client.googleapis.services.AbstractGoogleClient.Builder setBatchPath(String batchPath) {
			return this.setBatchPathSelf(batchPath);
		}

		private Builder setBatchPathSelf(String batchPath) {
			return (Builder) super.setBatchPath(batchPath);
		}

		@Override
		public ApiService build() {
			return new ApiService(this);
		}
	}

	public ApiService(Builder builder) {
		super(builder);
	}

	public final GetExtraImagesRequest getExtraImages(String id, Integer nextPage) {
		return new GetExtraImagesRequest(id, nextPage);
	}

	public final class GetExtraImagesRequest extends WpServiceRequest<ApiResponse> {

		protected GetExtraImagesRequest(String id, Integer nextPage) {
			super(ApiService.this, "GET", "get_extra_images", ApiResponse.class);
			// A null id or nextPage fails here with a NullPointerException carrying the given
			// message, before any request is sent.
			this.id = com.google.api.client.util.Preconditions.checkNotNull(id, "Required parameter id must be specified.");
			this.nextPage = com.google.api.client.util.Preconditions.checkNotNull(nextPage, "Required parameter nextPage must be specified.");
		}

		@Key
		private String id;

		/**
		 * Sent under the query name next_page, not the Java field name.
		 */
		@Key("next_page")
		private Integer nextPage;

		/**
		 * set and setParameter both end in WpServiceRequest.setParameter, which calls super.set
		 * rather than this.set, so the chain does not loop back here.
		 */
		@Override
		public final com.google.api.client.googleapis.services.json.AbstractGoogleJsonClientRequest set(String parameterName, Object value) {
			return this.setParameterSelf(parameterName, value);
		}

		@Override
		public final WpServiceRequest setParameter(String parameterName, Object value) {
			return this.setParameterSelf(parameterName, value);
		}

		private GetExtraImagesRequest setParameterSelf(String parameterName, Object value) {
			return (GetExtraImagesRequest) super.setParameter(parameterName, value);
		}

	}

	public final GetPhotosRequest getPhotos(Integer data1, String data2, String data3) {
		return new GetPhotosRequest(data1, data2, data3);
	}

	public final class GetPhotosRequest extends WpServiceRequest<ApiResponse> {

		protected GetPhotosRequest(Integer data1, String data2, String data3) {
			super(ApiService.this, "GET", "get_photos", ApiResponse.class);
			// All three arguments are required, and the field names data1, data2 and data3 are
			// also the query parameter names.
			this.data1 = com.google.api.client.util.Preconditions.checkNotNull(data1, "Required parameter data1 must be specified.");
			this.data2 = com.google.api.client.util.Preconditions.checkNotNull(data2, "Required parameter data2 must be specified.");
			this.data3 = com.google.api.client.util.Preconditions.checkNotNull(data3, "Required parameter data3 must be specified.");
		}

		@Key
		private Integer data1;

		@Key
		private String data2;

		@Key
		private String data3;

		@Override
		public final com.google.api.client.googleapis.services.json.AbstractGoogleJsonClientRequest set(String parameterName, Object value) {
			return this.setParameterSelf(parameterName, value);
		}

		@Override
		public final WpServiceRequest setParameter(String parameterName, Object value) {
			return this.setParameterSelf(parameterName, value);
		}

		private GetPhotosRequest setParameterSelf(String parameterName, Object value) {
			return (GetPhotosRequest) super.setParameter(parameterName, value);
		}

	}

}
