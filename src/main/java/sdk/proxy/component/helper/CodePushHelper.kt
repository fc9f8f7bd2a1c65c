/*
 * Holds a path helper that removes a file or a whole folder tree.
 */
package sdk.proxy.component.helper

import java.io.File

object CodePushHelper {

    /** Deletes a file, or a folder with everything in it. */
    fun deleteFile(path: String) {
        File(path).deleteRecursively()
    }
}
