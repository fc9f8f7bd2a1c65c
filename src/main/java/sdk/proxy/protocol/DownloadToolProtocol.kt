/*
 * downloadApk answers asynchronously through LoadFileListener, whose loadComplete path can then be
 * passed to installApk.
 */
package sdk.proxy.protocol

/** Downloads an app package and hands it to the system's installer. */
interface DownloadToolProtocol {

    /** Fetches url into the app's files; the listener hears the file's path or why it failed, on the main thread. */
    fun downloadApk(url: String, listener: LoadFileListener)

    fun installApk(path: String)

    interface LoadFileListener {

        fun loadComplete(path: String)

        fun loadError(message: String)
    }
}
