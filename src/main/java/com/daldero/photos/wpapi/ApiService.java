package com.daldero.photos.wpapi;

import com.daldero.photos.wpapi.model.ApiResponse;
import com.google.a.a.c.u;
import com.google.a.a.f.k;
import com.google.a.a.f.m;

public final class ApiService extends com.google.a.a.b.c.a.a_2 {

	static {
		// Runs once at class load. Unless the first value is exactly 1 and the second is at least
		// 15, the throw below makes class initialisation fail, and ApiService stays unusable for
		// the rest of the process.
		boolean constantOne = com.google.a.a.b.a_2.a.intValue() == 1 && com.google.a.a.b.a_2.b.intValue() >= 15;
		// Fills the %s in the message with the running version.
		Object[] args = {com.google.a.a.b.a_2.d};
		if (!constantOne)
			throw new IllegalStateException(com.google.a.a.e.a.a.a.a.c.a("You are currently running with version %s of google-api-client. You need at least version 1.15 of google-api-client to run version 1.25.0 of the wpService library.", args));
	}

	public static final class Builder extends com.google.a.a.b.c.a.a_2.a_3 {

		public Builder(u transport, com.google.a.a.d.c jsonFactory) {
			// Every builder gets this fixed root URL and service path, and its batch path is then
			// set to "batch".
			super(transport, jsonFactory, "https://photos-backend.example/_ah/api/", "wpService/v1/");
			this.setBatchPath("batch");
		}

		/**
		 * Each inherited setter passes to a typed helper, so chained calls keep returning Builder.
		 */
		@Override
		public final com.google.a.a.b.c.a_2.a_3 a(String servicePath) {
			return this.setServicePathSelf(servicePath);
		}

		@Override
		public final com.google.a.a.b.c.a_2.a_3 b(String applicationName) {
			return this.setApplicationNameSelf(applicationName);
		}

		private Builder setApplicationNameSelf(String applicationName) {
			// The cast assumes super.e returns this same Builder; any other result throws
			// ClassCastException.
			return (Builder)super.e(applicationName);
		}

		public final Builder setServicePathSelf(String servicePath) {
			return (Builder)super.d(servicePath);
		}

		@Override
		public final com.google.a.a.b.c.a.a_2.a_3 d(String servicePath) {
			return this.setServicePathSelf(servicePath);
		}

		@Override
		public final com.google.a.a.b.c.a.a_2.a_3 e(String applicationName) {
			return this.setApplicationNameSelf(applicationName);
		}

		@Override
		public final com.google.a.a.b.c.a_2.a_3 c(String batchPath) {
			return this.setBatchPath(batchPath);
		}

		private Builder setBatchPath(String batchPath) {
			return (Builder) super.c(batchPath);
		}
	}

	public ApiService(Builder builder) {
		super(builder);
	}

	/**
	 * Only builds the request; nothing is sent until it is executed.
	 */
	public final GetExtraImagesRequest getExtraImages(String id, Integer nextPage) {
		GetExtraImagesRequest request = new GetExtraImagesRequest(id, nextPage);
		return request;
	}

	public final class GetExtraImagesRequest extends WpServiceRequest<ApiResponse> {

		protected GetExtraImagesRequest(String id, Integer nextPage) {
			// An inner class, so it can only be created through an ApiService instance, which it
			// is bound to.
			super(ApiService.this, "GET", "get_extra_images", ApiResponse.class);
			this.id = com.google.a.a.f.u.a(id, "Required parameter id must be specified.");
			this.nextPage = com.google.a.a.f.u.a(nextPage, "Required parameter nextPage must be specified.");
		}

		@m
		private String id;

		@m(a = "next_page")
		private Integer nextPage;

		/**
		 * All parameter setters go through setParameterSelf, so the cast to the concrete request
		 * type happens in one place.
		 */
		@Override
		public final com.google.a.a.b.c.b a(String parameterName, Object value) {
			return this.setParameterSelf(parameterName, value);
		}

		@Override
		public final k b(String parameterName, Object value) {
			return this.setParameterSelf(parameterName, value);
		}

		@Override
		public final com.google.a.a.b.c.a.b c(String parameterName, Object value) {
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

	/**
	 * data2 and data3 are both Strings, so swapping them still compiles; pass them in constructor
	 * order.
	 */
	public final GetPhotosRequest getPhotos(Integer data1, String data2, String data3) {
		GetPhotosRequest request = new GetPhotosRequest(data1, data2, data3);
		return request;
	}

	public final class GetPhotosRequest extends WpServiceRequest<ApiResponse> {

		protected GetPhotosRequest(Integer data1, String data2, String data3) {
			super(ApiService.this, "GET", "get_photos", ApiResponse.class);
			this.data1 = com.google.a.a.f.u.a(data1, "Required parameter data1 must be specified.");
			this.data2 = com.google.a.a.f.u.a(data2, "Required parameter data2 must be specified.");
			this.data3 = com.google.a.a.f.u.a(data3, "Required parameter data3 must be specified.");
		}

		@m
		private Integer data1;

		@m
		private String data2;

		@m
		private String data3;

		@Override
		public final com.google.a.a.b.c.b a(String parameterName, Object value) {
			return this.setParameterSelf(parameterName, value);
		}

		@Override
		public final k b(String parameterName, Object value) {
			return this.setParameterSelf(parameterName, value);
		}

		@Override
		public final com.google.a.a.b.c.a.b c(String parameterName, Object value) {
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
