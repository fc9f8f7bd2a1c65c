/*
 * Scheme names that getSdkDomain puts in front of "://" in the server address.
 */
package com.jalvivel.foundation.config;

/** The network envs the SDK reaches its servers in: their schemes. */
public class NetWorkEnvConstants {
    public static final String HTTP = "http";
    public static final String HTTPS = "https";
}
