package com.gallevo.sdk.utilities

import android.content.Context
import android.os.Handler
import com.gallevo.sdk.GallevoConfiguration
import com.gallevo.sdk.GallevoErrorCode
import com.gallevo.sdk.GallevoNotificationContainer
import com.gallevo.sdk.GallevoOperationCallback
import com.gallevo.sdk.GallevoOperationResult
import com.gallevo.sdk.services.GallevoServiceManager
import java.io.File
import com.gallevo.sdk.utilities.Logger2.log
import java.io.FileInputStream
import java.io.FileOutputStream
import java.net.URLEncoder
import java.nio.charset.StandardCharsets
import java.util.Locale
import java.util.zip.ZipEntry
import java.util.zip.ZipOutputStream
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.async
import kotlinx.coroutines.launch

/**
 * The three upload methods are open and return false when context, configuration or sdkKey is
 * null, so a subclass can replace any of them.
 */
internal open class FileUploaderTask(
    context: Context,
    private val configuration: GallevoConfiguration,
    private val notificationContainer: GallevoNotificationContainer,
    private val callback: GallevoOperationCallback?
) {

    /**
     * With a SupervisorJob as parent, a failed upload coroutine does not cancel the scope, so
     * later launches in it still run. Work runs on the IO dispatcher with the given exception
     * handler.
     */
    class UploadCoroutineScope(handler: CoroutineExceptionHandler) : CoroutineScope {
        override val coroutineContext: CoroutineContext =
            SupervisorJob() + Dispatchers.IO + handler
    }

    class UploadExceptionHandler(key: CoroutineContext.Key<*>) :
        AbstractCoroutineContextElement(key), CoroutineExceptionHandler {
        /**
         * Only logs the message and does not rethrow; the failed job still completes, so
         * invokeOnCompletion in runUploads still reports false.
         */
        override fun handleException(context: CoroutineContext, exception: Throwable) {
            log(
                "FileUploaderTask\$\$special\$\$inlined\$CoroutineExceptionHandler\$1",
                "handleException",
                "Error in FileUploaderTask: ${exception.message}"
            )
        }
    }

    fun runUploads() {
        // The service is told state 1 before the uploads and state 2 once they are done
        GallevoServiceManager.startFileUploaderService(
            context,
            1,
            notificationContainer
        )

        // Written inside the coroutine and read in invokeOnCompletion; it stays false on every
        // early return or uncaught exception.
        var success = false
        scope.launch {
            // Without a network nothing is uploaded, and the completion handler reports failure.
            if (!NetworkUtils.isNetworkConnected(context)) {
                return@launch
            }

            // All three uploads start at once; their results are checked in order
            val sharedPreferencesJob = async { uploadSharedPreferences(context, configuration) }
            val logsJob = async { uploadLogs(context, configuration) }
            val databaseJob = async { uploadCentralDatastore(context, configuration) }

            // On an early return the remaining async jobs are not awaited, but as children they
            // still run, and invokeOnCompletion fires only after all of them finish.
            var result = sharedPreferencesJob.await()
            if (!result) return@launch
            result = logsJob.await()
            if (!result) return@launch
            result = databaseJob.await()
            if (!result) return@launch

            success = true
        }.invokeOnCompletion { notifyResult(success) }
    }

    open fun uploadLogs(context: Context?, configuration: GallevoConfiguration?): Boolean {
        if (context == null || configuration == null) {
            return false
        }

        if (null == URLEncoder.encode(
                configuration.driverId,
                UTF8_NAME
            )
        ) {
            return false
        }

        if (configuration.sdkKey == null) {
            return false
        }

        val TAG = "uploadLogAsZip"
        log(
            "FileUploaderTask",
            TAG,
            "Uploading Logs File"
        )

        PublicAPIUtility.dispatchDetectorEvents()
        var fileDir = context.filesDir
        val parentDirectory = File(fileDir, "com.gallevo.sdk")
        var returnValue = true
        // listFiles gives null when the directory is missing or unreadable; that case counts as
        // nothing to upload and returns true.
        val files = parentDirectory.listFiles()
        if (null != files) {

            // Each entry, file or subdirectory, is zipped into "<name>.zip" beside it. The array
            // was taken before the loop, so zips created here are not visited again.
            for (file in files) {

                var filename = file.name
                filename += ".zip"
                try {

                    val srcFolder = parentDirectory.path
                    val srcFolder2 = file.name
                    val zipFile = File(parentDirectory.path, filename)
                    val fos = FileOutputStream(zipFile)
                    val zipOut = ZipOutputStream(fos)
                    // Passing the parent path and the entry name makes addPathToZip store entries
                    // under their full on-disk paths.
                    addPathToZip(srcFolder, srcFolder2, zipOut)

                    zipOut.flush()
                    zipOut.close()

                    val uri = String.format(
                        Locale.US,
                        "/v1/upload_file/%s/%s",
                        URLEncoder.encode(configuration.driverId, UTF8_NAME),
                        filename
                    )
                    // Once an upload has failed, the remaining files are not uploaded
                    returnValue = returnValue && HTTPHelperFunctions.uploadFile(
                        context,
                        File(parentDirectory.path, filename),
                        uri,
                        configuration.sdkKey,
                        configuration.driverId,
                        configuration.region
                    )

                    // Reached only when zipping and the upload call return without throwing,
                    // whether the upload succeeded or was skipped.
                    File(parentDirectory.path, filename).delete()

                } catch (e: Exception) {
                    log(
                        "FileUploaderTask",
                        TAG,
                        "Error uploading log files: ${e.message}"
                    )
                    // The loop goes on to the next entry, which is still zipped, but its upload is
                    // short-circuited away.
                    returnValue = false
                }

            }

        } else {
            return true
        }

        if (returnValue) {
            log(
                "FileUploaderTask",
                TAG,
                "Uploaded Log Files successfully"
            )
        }

        return returnValue
    }

    open fun uploadSharedPreferences(
        context: Context?,
        configuration: GallevoConfiguration?
    ): Boolean {

        if (context == null || configuration == null) {
            return false
        }
        var success = true
        val TAG = "uploadSharedPreferences"

        if (null == URLEncoder.encode(
                configuration.driverId,
                UTF8_NAME
            )
        ) {
            return false
        }

        if (configuration.sdkKey == null) {
            return false
        }

        log(
            "FileUploaderTask",
            TAG,
            "Uploading sharedPreferences File"
        )
        val fileDir = context.filesDir
        // The parent of filesDir is the app's data directory, where the shared_prefs folder sits
        // beside files.
        val parentDir = fileDir.parent

        if (parentDir == null) {
            log(
                "FileUploaderTask",
                TAG,
                "Path of the parent directory of shared_prefs is null, returning true"
            )
            return true
        }

        val file = File(parentDir + "/shared_prefs")

        // If shared_prefs is not a directory, nothing is uploaded and success stays true.
        if (file.isDirectory) {
            val childFiles = file.listFiles()
            if (null == childFiles) {
                return true
            }
            for (childFile in childFiles) {
                val fileName = childFile.name
                // Substring match, so "com.gallevo.sdk._prefs.xml" and names with other prefixes
                // or suffixes are included.
                if (fileName.contains("com.gallevo.sdk._prefs")) {
                    val uri = String.format(
                        Locale.US,
                        "/v1/upload_file/%s/%s",
                        URLEncoder.encode(configuration.driverId, UTF8_NAME),
                        childFile.name
                    )
                    // Once one upload returns false, later matching files are not sent and the
                    // result stays false.
                    success = success &&
                        HTTPHelperFunctions.uploadFile(
                            context,
                            childFile,
                            uri,
                            configuration.sdkKey,
                            configuration.driverId,
                            configuration.region
                        )
                }
            }
        }

        if (success) {
            log(
                "FileUploaderTask",
                TAG,
                "Uploaded sharedPreferences File successfully"
            )
        }

        return success
    }

    /**
     * The error message is the same for every failure, whether offline, a failed upload or an
     * exception. With a null callback, only the service state changes.
     */
    fun notifyResult(success: Boolean) {
        val finalResult: GallevoOperationResult
        if (callback != null) {
            if (success) {
                finalResult = GallevoOperationResult.createSuccess()
            } else {
                finalResult = GallevoOperationResult.createError(
                    GallevoErrorCode.GALLEVO_DEBUG_UPLOAD_ERROR,
                    "Cannot upload GallevoData on device as network connectivity is unavailable or is flaky. Gallevo  requires network connectivity. Try again after connecting the device to a reliable network."
                )
            }
            // Runs the callback on the handler captured at construction, not on the IO thread that
            // finished the uploads.
            handler.post {
                callback.onCompletion(finalResult)
            }
        }

        // State 2 is sent whether the uploads succeeded or not, and whether or not there is a
        // callback.
        GallevoServiceManager.startFileUploaderService(
            context,
            2,
            notificationContainer
        )
    }

    open fun uploadCentralDatastore(
        context: Context?,
        configuration: GallevoConfiguration?
    ): Boolean {

        if (context == null || configuration == null) {
            return false
        }

        if (null == URLEncoder.encode(
                configuration.driverId,
                UTF8_NAME
            )
        ) {
            return false
        }

        if (configuration.sdkKey == null) {
            return false
        }

        val TAG = "uploadCentralDatastore"
        log(
            "FileUploaderTask",
            TAG,
            "Uploading CentralDatastore File"
        )
        var success = true
        // databaseList returns the names of the app's private databases; getDatabasePath maps each
        // name to its file. An empty list returns true.
        val folderList = context.databaseList()
        for (folderName in folderList) {

            // Substring match on "com.gallevo.sdk.db.", and only matching databases are sent. Once
            // one upload fails, the later ones are skipped.
            if (folderName.contains("com.gallevo.sdk.db.")) {
                val file = context.getDatabasePath(folderName)
                val uri = String.format(
                    Locale.US,
                    "/v1/upload_file/%s/%s",
                    URLEncoder.encode(configuration.driverId, UTF8_NAME),
                    folderName
                )
                success = success && HTTPHelperFunctions.uploadFile(
                    context,
                    file,
                    uri,
                    configuration.sdkKey,
                    configuration.driverId,
                    configuration.region
                )
            }
        }

        if (success) {
            log(
                "FileUploaderTask",
                TAG,
                "Uploaded CentralDatastore File successfully"
            )
        }

        return success
    }

    /**
     * Walks path1/path2 recursively. Example: for path1 ".../com.gallevo.sdk" and path2 "logs"
     * holding "a.txt", the recursive call gets path1 ".../com.gallevo.sdk/logs" and path2 "a.txt",
     * which writes the entry ".../com.gallevo.sdk/logs/a.txt". Empty directories add no entry.
     */
    private fun addPathToZip(path1: String, path2: String, zout: ZipOutputStream) {
        val directory = File(path1, path2)
        if (directory.isDirectory) {
            val filesList = directory.list()
            // File.list returns null on an I/O error or a non-directory; an empty directory gives
            // an empty array and simply loops zero times.
            if (null == filesList) {
                log(
                    "FileUploaderTask",
                    "addDirectoryToZip",
                    "${directory.name} is empty, returning."
                )
                return
            }
            for (filename in filesList) {
                var localpath = StringBuilder(path1)
                localpath.append(File.separator).append(path2)
                addPathToZip(
                    localpath.toString(),
                    filename,
                    zout
                )
            }
        } else {
            // Copies in 1024-byte chunks. read returns -1 at end of file, which ends the loop.
            val buffer = ByteArray(1024)
            val fis = FileInputStream(directory)
            var localpath = StringBuilder(path1)
            localpath.append(File.separator).append(directory.name)
            zout.putNextEntry(ZipEntry(localpath.toString()))
            var length: Int = fis.read(buffer)
            while (length > 0) {
                zout.write(buffer, 0, length)
                length = fis.read(buffer)
            }
        }
    }

    /**
     * Property initializers run in declaration order when the object is built; none of the methods
     * above are called during construction.
     */
    private val handler: Handler = PublicAPIUtility.getCurrentOrMainHandler()
    /**
     * Keeps the application context rather than the one passed in. Inside methods, context refers
     * to this property or to a parameter.
     */
    private val context: Context = context.applicationContext
    /**
     * Each task gets its own scope, so tasks do not share jobs.
     */
    private val scope = UploadCoroutineScope(UploadExceptionHandler(CoroutineExceptionHandler.Key))

    companion object {
        // The charset name form is the one URLEncoder.encode(String, String) takes.
        private val UTF8_NAME = StandardCharsets.UTF_8.name()
    }
}
