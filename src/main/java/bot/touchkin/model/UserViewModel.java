/*
 * Caches the signed-up user and exposes it as LiveData. updateName reposts the cached user, or
 * else runs SignUpManager.signUp, whose callback updateUser stores the user and sets the value.
 * The arguments are used only while no user is cached.
 */
package bot.touchkin.model;

import android.content.Context;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.MutableLiveData;

import auth.session.SignUpManager;

public class UserViewModel extends ViewModel {

    private final MutableLiveData<UserModel> liveUser;
    private UserModel user;

    public UserViewModel() { liveUser = new MutableLiveData<>();}

    private void updateUser(UserModel user) {
        this.user = user;
        liveUser.setValue(user);
    }

    public LiveData<UserModel> updateName(String session, String json, Context context, String key) {
        if(user != null){
            // postValue delivers later on the main thread, so observers receive the cached user
            // after this method returns.
            liveUser.postValue(user);
        }else{
            new SignUpManager().signUp(session, json,this::updateUser, context, key);
        }
        return liveUser;
    }
}
