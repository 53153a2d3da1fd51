/*
 * Loads a form description and submits the user's filled-in values for a given form type, each
 * through an asynchronous API call. Each public method creates a new LiveData and stores it in a
 * field. It then starts the request and returns that LiveData at once, and the callback later
 * posts the result into the field. The form load yields the parsed model or null, and the submit
 * yields true or false.
 */
package bot.touchkin.viewmodel

import app.api.ApiClient
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import bot.touchkin.utils.Logger
import bot.touchkin.model.EmergencyContactModel
import okhttp3.ResponseBody
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class FormVM : ViewModel(){
    private lateinit var formData : MutableLiveData<EmergencyContactModel?>
    private lateinit var apiResponse : MutableLiveData<Boolean>
    private val tag = FormVM::class.java.simpleName

    /**
     * Only status 200 with a body counts as success, so a 201, a 404 or a network failure all post
     * null.
     */
    private fun fetchDetailsForm(formType:String){
        ApiClient.getInstance().botApiService.detailsForm(formType).
        enqueue(object : Callback<EmergencyContactModel>{
            override fun onResponse(call: Call<EmergencyContactModel>, response: Response<EmergencyContactModel>) {
                if(response.code()==200 && response.body()!= null) {
                    formData.postValue(response.body())
                }
                else formData.postValue(null)
            }

            override fun onFailure(call: Call<EmergencyContactModel>, t: Throwable) {
                Logger.log(tag,"Failed: ${t.message}")
                formData.postValue(null)
            }
        })
    }

    private fun postUserDetails2(body:Map<String,Any?>, formType: String){
        ApiClient.getInstance().botApiService.postUserDetails(formType,
            body).enqueue(object : Callback<ResponseBody>{
            override fun onResponse(call: Call<ResponseBody>, response: Response<ResponseBody>) {
                // Success needs status 200 and a body; any other status, an empty body or a
                // network failure posts false.
                if(response.code()==200 && response.body()!=null){
                    apiResponse.postValue(true)
                }
                else apiResponse.postValue(false)
            }

            override fun onFailure(call: Call<ResponseBody>, t: Throwable) {
                Logger.log(tag,"Failed: ${t.message}")
                apiResponse.postValue(false)
            }
        })
    }

    fun getFormData(formType : String): MutableLiveData<EmergencyContactModel?> {
        // Assigned before the request starts because the callback reads this field when it posts;
        // calling again replaces the field with a fresh LiveData.
        formData=MutableLiveData()
        fetchDetailsForm(formType)
        return formData
    }

    fun submitUserDetails(map:Map<String,Any?>,formType: String): MutableLiveData<Boolean> {
        apiResponse = MutableLiveData()
        postUserDetails2(map,formType)
        return apiResponse
    }
}
