package com.ld.sport.http.download

import okhttp3.ResponseBody
import java.io.File

/** Receives a download: progress while it runs, then the saved file's name, or the error. */
abstract class ProgressCallBack<T>(private val destFileDir: String, private val destFileName: String) {
    abstract fun progress(progress: Long, total: Long)
    abstract fun onError(e: Throwable)
    abstract fun onSuccess(t: T)
    abstract fun onName(t: String)

    /** Writes the body to destFileDir and returns the file's name there. */
    fun saveFile(body: ResponseBody): String {
        val name = "$destFileName.apk"
        val dir = File(destFileDir)
        dir.mkdirs()
        val total = body.contentLength()
        var done = 0L
        body.byteStream().use { input ->
            File(dir, name).outputStream().use { output ->
                val buffer = ByteArray(8192)
                while (true) {
                    val n = input.read(buffer)
                    if (n < 0) break
                    output.write(buffer, 0, n)
                    done += n
                    progress(done, if (total > 0) total else done)
                }
            }
        }
        return name
    }
}
