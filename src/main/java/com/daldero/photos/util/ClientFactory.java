/*
 * Builds a new ApiService on each call, using a java.net HTTP transport and Jackson 2 JSON
 * parsing; no instance is kept.
 */
package com.daldero.photos.util;

import com.daldero.photos.wpapi.ApiService;

/**
 * Builds the backend (wpService) client.
 */
public final class ClientFactory {

    public static ApiService create() {
        return new ApiService(new ApiService.Builder(new com.google.api.client.http.javanet.NetHttpTransport(), new com.google.api.client.json.jackson2.JacksonFactory()));
    }
}
