/*
 * Drives tool search, suggestion pills, selection of a result and toggling of a tool's favourite
 * flag. Every result goes into LiveData fields that are created lazily once per view model and
 * shared by all calls. Only the latest search request is tracked, and starting a new one cancels
 * the previous call. A favourite toggle updates the item at once and sends the change. It then
 * either applies the server's values and publishes the item after a one-second pause, or restores
 * the old value and publishes null, with a flag marking the request as pending in between.
 */
package bot.touchkin.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.api.ApiClient
import bot.touchkin.model.PlansModel
import bot.touchkin.model.SliderModel
import bot.touchkin.model.ToolModel
import bot.touchkin.utils.Logger
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import bot.touchkin.model.ToolSearchPills
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class ToolSearchVM : ViewModel(){
    /**
     * Holds the latest search request so that a newer search or cancelSearch can cancel it; it is
     * not cleared when the request completes.
     */
    private var searchCall: Call<ToolModel>? = null
    private val tag = ToolSearchVM::class.java.simpleName
    private var favInProgress = false
    val searchResultLiveData: MutableLiveData<List<PlansModel.Item>> by lazy {
        MutableLiveData<List<PlansModel.Item>>()
    }

    val suggestionPillLiveData: MutableLiveData<ToolSearchPills?> by lazy {
        MutableLiveData<ToolSearchPills?>()
    }
    val markFavLiveData: MutableLiveData<PlansModel.Item?> by lazy {
        MutableLiveData<PlansModel.Item?>()
    }
    val toolItemLiveData: MutableLiveData<PlansModel.Item> by lazy {
        MutableLiveData<PlansModel.Item>()
    }
    val toolModelLiveData:MutableLiveData<ToolModel> by lazy {
        MutableLiveData<ToolModel>()
    }

    fun searchTools(searchKey:String){
        val params = HashMap<String, String?>()
        params["requestedBy"] = "user"
        params["text"] = searchKey
        val currCall = searchCall
        // isExecuted is true once the call has been enqueued, and a cancelled request ends in
        // onFailure, which only logs, so it never overwrites the results of the newer search.
        if(currCall?.isExecuted == true) {
            Logger.log(tag, "searchTools: Cancelled")
            currCall.cancel()
        }
        val call = ApiClient.getInstance().getBotApiService().searchTools(params)
        searchCall = call
        call.enqueue(object : Callback<ToolModel?> {
            override fun onResponse(call: Call<ToolModel?>, response: Response<ToolModel?>) {
                if(response.code()==200 && response.body()!=null){
                    val model = response.body()
                    if(model != null) {
                        Logger.log(tag, "onResponse: $searchKey")
                        searchResultLiveData.postValue(model.toolModelList)
                        toolModelLiveData.postValue(model)
                    }
                }
                else {
                    searchResultLiveData.postValue(ToolModel().toolModelList)
                    toolModelLiveData.postValue(ToolModel())
                }
            }

            override fun onFailure(call: Call<ToolModel?>, t: Throwable) {
                Logger.log(tag, "Failed: $searchKey")
            }
        })
    }

    fun selectToolItem(plansModel: PlansModel.Item){
        toolItemLiveData.postValue(plansModel)
    }

    fun clearSearchResults(){
        searchResultLiveData.postValue(ArrayList())
    }

    fun fetchSuggestionPills(){
        val call = ApiClient.getInstance().botApiService.fetchSuggestionPills()
        call.enqueue(object : Callback<ToolSearchPills>{
            override fun onResponse(call: Call<ToolSearchPills>, response: Response<ToolSearchPills>) {
                // Unlike the other calls here, this accepts any 2xx status; an unsuccessful status
                // publishes nothing, while a network failure publishes null.
                if(response.isSuccessful && response.body() != null){
                    suggestionPillLiveData.postValue(response.body())
                }
            }

            override fun onFailure(call: Call<ToolSearchPills>, t: Throwable) {
                suggestionPillLiveData.postValue(null)
            }

        })
    }
    // Waits a second before publishing the updated item and releasing the in-progress flag
    private suspend fun delayFunc(item : PlansModel.Item){
        delay(1000)
        markFavLiveData.postValue(item)
        favInProgress= false
    }
    // Restores the previous favourite state, tells observers and releases the in-progress flag
    private fun revertFav(item: PlansModel.Item, fav: Boolean){
        item.favorite = fav
        markFavLiveData.postValue(null)
        favInProgress = false
    }
    /**
     * True from the moment toggleFavorite sends a request until delayFunc runs or the request fails.
     */
    val isFavInProgress: Boolean
        get() = favInProgress
    fun toggleFavorite(item: PlansModel.Item){
        // Example: an item with favorite false is flipped to true locally and true is sent; if the
        // reply lacks either key, revertFav sets it back to false and publishes null.
        val currentFav = item.favorite
        val newFav = !currentFav
        item.favorite = newFav
        val body = HashMap<String,Any?>()
        body["favorite"] = newFav
        val actionButtons  = item.buttons[0] as SliderModel.ActionButtons
        body["payload"] = actionButtons.payload
            // Set before enqueueing so that isFavInProgress reads true while the request is in
            // flight.
            favInProgress= true
        val call = ApiClient.getInstance().botApiService.markFavTool(body)
        call.enqueue(object : Callback<Map<String, Any>?> {
            override fun onResponse(call: Call<Map<String, Any>?>, response: Response<Map<String, Any>?>) {
                // Runs on the main dispatcher so that delayFunc can suspend for its pause; the
                // casts expect a Boolean and a map under those keys in the reply.
                CoroutineScope(Dispatchers.Main).launch {
                    if(response.code()==200 && response.body() != null){
                        val resp = response.body()
                        if(resp != null && resp.containsKey("favorite") && resp.containsKey("payload")){
                                item.favorite = resp["favorite"] as Boolean
                                item.payload = resp["payload"] as Map<String, Any>
                            delayFunc(item)
                        } else revertFav(item, currentFav)
                    }
                    else revertFav(item, currentFav)
                }
            }

            override fun onFailure(call: Call<Map<String, Any>?>, t: Throwable) {
                Logger.log(tag, "onFailure: ${t.message}")
                revertFav(item, currentFav)
            }
        })
    }

    fun cancelSearch(){
        // Copied to a local so the null check and the cancel act on the same reference; a
        // cancelled call ends in onFailure and publishes nothing.
        val searchCall = this.searchCall
        if (searchCall != null && searchCall.isExecuted){
            Logger.log(tag,"searchTools: Cancelled")
            searchCall.cancel()
        }
    }
}
