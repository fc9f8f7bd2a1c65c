package com.obbedex.http.config;

/**
 * The HTTP method of a request HttpUtility sends.
 */
public enum HttpMethod {
    POST
}
