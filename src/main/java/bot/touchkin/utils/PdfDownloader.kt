/*
 * Downloads a PDF by file ID through the coach service and saves it either to the public Downloads
 * folder or, on Android 11 and later when a result launcher is given, to a location the user
 * picks. startDownload checks the shared isDownloading flag and, before Android 11, the storage
 * permission, then enqueues a DownloadCallback. On a 200 response with a body, the callback hands
 * the work to a new single-thread executor. In the picker path it buffers the bytes in pdfBytes
 * and launches the create-document picker, and the launcher's handler then passes the chosen Uri
 * to writePdfToUri; otherwise it streams the body to Downloads, records filePath and shows a
 * toast. Each callback path clears isDownloading.
 */
package bot.touchkin.utils

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.provider.DocumentsContract
import android.widget.Toast
import androidx.activity.result.ActivityResultLauncher
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import app.api.ApiClient
import bot.touchkin.R
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import java.util.concurrent.Executors
import okhttp3.ResponseBody
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

abstract class PdfDownloader {

    companion object Helper {

        /**
         * Set by startDownload and cleared by every DownloadCallback path, so startDownload does
         * nothing while a request is pending.
         */
        private var isDownloading = false

        // From Android 11 on the PDF is saved through the document picker instead of the Downloads folder
        private val isScopedStorage = Build.VERSION.SDK_INT >= Build.VERSION_CODES.R
        /**
         * Assigned only by saveResponseToDownloads; reading it before any save to Downloads throws
         * UninitializedPropertyAccessException.
         */
        lateinit var filePath: String
        /**
         * Holds the whole PDF between the picker launch and writePdfToUri, which requires it to be
         * non-null.
         */
        private var pdfBytes: ByteArray? = null

        /**
         * Returns true only when the permission is already granted; otherwise it requests it with
         * code 100 and returns false, so the user must start the download again after granting.
         */
        private fun checkOrRequestPermission(activity: Activity): Boolean {
            val permissionCheck = ContextCompat.checkSelfPermission(
                activity,
                Manifest.permission.WRITE_EXTERNAL_STORAGE
            )
            return if (permissionCheck != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(
                    activity,
                    arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE),
                    100
                )
                false
            } else {
                true
            }
        }

        fun launchCreateDocument(fileName: String, activityResultLauncher: ActivityResultLauncher<Intent>) {
            val intent = Intent(Intent.ACTION_CREATE_DOCUMENT).apply {
                addCategory(Intent.CATEGORY_OPENABLE)
                type = "application/pdf"
                putExtra(Intent.EXTRA_TITLE, fileName)
                // DocumentsContract.EXTRA_INITIAL_URI exists only from API 26, hence the version
                // check.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    putExtra(DocumentsContract.EXTRA_INITIAL_URI, Uri.parse("/Documents"))
                }
            }
            activityResultLauncher.launch(intent)
        }

        /**
         * Copies the body in 4096-byte chunks; any exception is logged and yields false.
         */
        fun saveResponseToDownloads(body: ResponseBody, name: String): Boolean {
            var input: InputStream? = null
            val downloadDir =
                Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS)
            // The result of mkdir is not checked; if the folder is still missing, FileOutputStream
            // throws and the method returns false.
            if (!downloadDir.exists()) downloadDir.mkdir()
            val fileReader = ByteArray(4096)
            val file = File(downloadDir, name)
            return try {
                val stream = FileOutputStream(file)
                // Set before copying, so filePath names the file even when the copy later fails.
                filePath = file.absolutePath
                input = body.byteStream()
                stream.use { output ->
                    while (true) {
                        val read = input?.read(fileReader)
                        // A read of -1 means end of stream; the safe calls only matter if input
                        // were null, which it is not here.
                        if (read == -1) break
                        read?.let { output.write(fileReader, 0, it) }
                    }
                    output.flush()
                    output.close()
                }
                true
            } catch (e: java.lang.Exception) {
                Logger.logDebug("saveFile", e.toString())
                false
            } finally {
                // The input stream is closed on success and on failure alike.
                input?.close()
            }
        }

        @JvmStatic
        fun startDownload(
            name: String, fileID: String, getActivity: Activity,
            activityResultLauncher: ActivityResultLauncher<Intent>?
        ) {
            // Because && binds tighter than ||, this returns when a download is pending, or when
            // the device is below Android 11 and the permission is not yet granted; in both cases
            // isDownloading is left unchanged.
            if (isDownloading || !isScopedStorage && !checkOrRequestPermission(getActivity)) return else {
                isDownloading = true
                ApiClient.getInstance().coachService.downloadFile(fileID).enqueue(
                    DownloadCallback(getActivity, activityResultLauncher, name)
                )
            }
        }

        @JvmStatic
        fun writePdfToUri(activity: Activity, uri: Uri) {
            try {
                // openFileDescriptor can return null, in which case nothing is written; mode "w"
                // opens the document for writing.
                activity.contentResolver.openFileDescriptor(uri, "w")?.let { pfd ->
                    val fileOutputStream = FileOutputStream(pfd.fileDescriptor)
                    fileOutputStream.write(pdfBytes!!)
                    fileOutputStream.close()
                    pfd.close()
                }
            } catch (e: IOException) {
                // Write failures are ignored
            }
        }

        class DownloadCallback(
            private val activity: Activity,
            private val activityResultLauncher: ActivityResultLauncher<Intent>?,
            private val fileName: String
        ) : Callback<ResponseBody?> {

            private fun handleResponseBody(
                activityResultLauncher: ActivityResultLauncher<Intent>?,
                response: Response<ResponseBody?>,
                fileName: String,
                activity: Activity
            ) {
                // Cleared before the file work begins, so another download can start while this
                // one is still being written.
                isDownloading = false
                if (isScopedStorage && activityResultLauncher != null) {
                    // Reads the entire body into memory on the executor thread before the picker
                    // opens.
                    pdfBytes = response.body()!!.bytes()
                    Helper.launchCreateDocument(fileName, activityResultLauncher)
                } else {
                    val isDownloaded = Helper.saveResponseToDownloads(
                        response.body()!!, fileName
                    )
                    // handleResponseBody runs on the executor thread, so the toast is posted to
                    // the UI thread.
                    if (isDownloaded) activity.runOnUiThread { showSavedToast(activity) }
                }
            }

            private fun showSavedToast(activity: Activity) {
                Toast.makeText(
                    activity,
                    activity.resources.getString(R.string.pdf_downloaded) + filePath,
                    Toast.LENGTH_LONG
                ).show()
            }

            /**
             * Retrofit calls this when the request fails before any HTTP response is received.
             */
            override fun onFailure(call: Call<ResponseBody?>, t: Throwable) {
                isDownloading = false
                Toast.makeText(
                    activity, R.string.error,
                    Toast.LENGTH_SHORT
                ).show()
            }

            override fun onResponse(call: Call<ResponseBody?>, response: Response<ResponseBody?>) {
                // Only a 200 with a body is saved; 403 shows the download-failed message and any
                // other code a generic error.
                if (response.code() == 200 && response.body() != null) {
                    // Reading the body blocks, so it runs off the callback thread; a new executor
                    // is created for each response.
                    val executorService = Executors.newSingleThreadExecutor()
                    executorService.execute {
                        handleResponseBody(activityResultLauncher, response, fileName, activity)
                    }
                } else if (response.code() == 403) {
                    isDownloading = false
                    Toast.makeText(
                        activity, activity.resources
                            .getString(R.string.download_failed),
                        Toast.LENGTH_SHORT
                    ).show()
                } else {
                    isDownloading = false
                    Toast.makeText(
                        activity, R.string.something_went_wrong,
                        Toast.LENGTH_SHORT
                    ).show()
                }
            }
        }
    }
}
