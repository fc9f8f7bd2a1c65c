/*
 * Unpacks tar archives by reading 512-byte headers in sequence, each followed by its data padded
 * to whole blocks. extractFile parses the name, octal size and type from each header. It then
 * writes the data out or skips it with copy, so the stream stays aligned on the next header.
 */
package sdk.proxy.component.helper

import java.io.DataInputStream
import java.io.EOFException
import java.io.File
import java.io.OutputStream

/**
 * Reads plain (ustar) tar files: files and folders are unpacked, other entries (links, pax
 * headers, ...) are skipped.
 */
object TarUtils {

    private const val BLOCK = 512

    /**
     * Unpacks tarFile into destDir and returns the files and folders written.
     */
    fun extractFile(tarFile: File, destDir: File): List<File> {
        destDir.mkdirs()
        val files = ArrayList<File>()
        DataInputStream(tarFile.inputStream().buffered()).use { input ->
            val header = ByteArray(BLOCK)
            while (true) {
                try {
                    input.readFully(header)
                } catch (e: EOFException) {
                    // A stream that ends without the zero blocks also ends the loop.
                    break
                }
                // The archive ends with zero blocks.
                if (header.all { it == 0.toByte() }) break

                val name = text(header, 0, 100)
                // The size field is octal ASCII padded with spaces or NULs, so "00000001750" reads
                // as 1000; an empty field counts as 0.
                val size = text(header, 124, 12).trim().ifEmpty { "0" }.toLong(8)
                val type = header[156].toInt().toChar()

                val out = File(destDir, name)
                when (type) {
                    '0', '\u0000' -> {
                        out.parentFile?.mkdirs()
                        out.outputStream().use { copy(input, it, size) }
                        files.add(out)
                    }
                    '5' -> {
                        out.mkdirs()
                        files.add(out)
                        // Folder entries normally have size 0; any data they carry is still
                        // skipped to keep the alignment.
                        copy(input, null, size)
                    }
                    else -> copy(input, null, size)
                }
                // Data is padded to whole blocks.
                copy(input, null, (BLOCK - size % BLOCK) % BLOCK)
            }
        }
        return files
    }

    /** A header field: its bytes up to the first NUL. */
    private fun text(header: ByteArray, offset: Int, length: Int): String {
        var end = offset
        // Stops at the first NUL or at the field's end, so a 100-byte name with no NUL is read
        // whole.
        while (end < offset + length && header[end] != 0.toByte()) end++
        return String(header, offset, end - offset, Charsets.UTF_8)
    }

    /** Reads count bytes, writing them to out when there is one. */
    private fun copy(input: DataInputStream, out: OutputStream?, count: Long) {
        val buffer = ByteArray(8192)
        var left = count
        while (left > 0) {
            val n = minOf(left, buffer.size.toLong()).toInt()
            input.readFully(buffer, 0, n)
            out?.write(buffer, 0, n)
            left -= n
        }
    }
}
