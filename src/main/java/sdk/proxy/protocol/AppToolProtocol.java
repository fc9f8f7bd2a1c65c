/*
 * Lets components ask the host app about itself and show messages, without depending on the app's
 * classes.
 */
package sdk.proxy.protocol;

/**
 * The app's own facts and messages.
 */
public interface AppToolProtocol {

    String getAppVersionCode();

    String getAppVersionName();

    /** Whether the components' sdk params use named keys (qqAppId, ...) rather than p1, p2, .... */
    boolean useSdkJson();

    void toast(String message);

    /** The application's meta-data value under that name, "" when absent. */
    String getMetaData(String name);
}
