package com.zaltador.collect.config;

/** The kinds of the SDK's page records. */
public class ViewConstants {
    /** The user cancelled a Facebook login. */
    public static final String sdk_event_Facebook_cancel = "sdk_event_Facebook_cancel";
}
