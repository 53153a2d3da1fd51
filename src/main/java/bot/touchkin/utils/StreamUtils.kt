/*
 * Fetches a private file through the shared API client and hands it to an ObjectCallback as a
 * base64 data URI string. The request is enqueued asynchronously. On a 200 response with a body,
 * the bytes are read on the IO dispatcher and the callback runs on the main dispatcher. Network
 * failures, other status codes and read errors are only logged, so the callback is not called in
 * those cases.
 */
package bot.touchkin.utils

import android.util.Base64
import app.api.ApiClient
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import okhttp3.ResponseBody
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import java.io.IOException

abstract class StreamUtils {
    companion object {

        @JvmStatic
        fun makeApiCall(url: String, callback: ObjectCallback) {
            val response =
                ApiClient.getInstance().botApiService.getPrivateFile(url)
            response.enqueue(object : Callback<ResponseBody?> {
                override fun onFailure(call: Call<ResponseBody?>, t: Throwable) {
                    Logger.log("Failure", t.message)
                }

                override fun onResponse(
                    call: Call<ResponseBody?>,
                    resp: Response<ResponseBody?>
                ) {
                    // Any status other than 200, including other 2xx codes, is dropped without a
                    // log or callback.
                    if (resp.code() == 200 && resp.body() != null) {
                        // Read the bytes off the main thread, then hand the data URI back on the main thread
                        CoroutineScope(Dispatchers.IO).launch {
                            try {
                                // bytes() loads the whole body into memory at once.
                                val chunk: ByteArray = resp.body()!!.bytes()
                                withContext(
                                    Dispatchers.Main
                                ) {
                                    // Flag 0 is Base64.DEFAULT, which wraps the output into lines,
                                    // so the resulting string can contain newlines.
                                    val result: String = "data:image/.jpeg;base64," +
                                            Base64.encodeToString(chunk, 0)
                                    callback.onObjectResult(result)
                                }
                            } catch (e: IOException) {
                                Logger.log("TAG", "Something went wrong " + e.message)
                            }
                        }
                    }
                }
            })
        }
    }
}
