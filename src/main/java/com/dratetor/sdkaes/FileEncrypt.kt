/*
 * Copies src to dst, overwriting dst; a missing src throws NoSuchFileException.
 */
package com.dratetor.sdkaes

import java.io.File

object FileEncrypt {

    @JvmStatic
    fun decryptFile(src: File, dst: File) {
        // The bundle encryption is not reproduced here: the file is copied unchanged.
        src.copyTo(dst, overwrite = true)
    }
}
