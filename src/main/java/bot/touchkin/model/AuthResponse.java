/*
 * Gson model of the login reply; its five string fields are read-only once parsed and stay null
 * when a key is missing.
 */
package bot.touchkin.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * The login reply: the user's id and name and the tokens for the api and the chat.
 */
public class AuthResponse implements Serializable {

    @Expose
    @SerializedName("id")
    private String id;
    @Expose
    @SerializedName("fbId")
    private String fbId;
    @Expose
    @SerializedName("userName")
    private String userName;
    @Expose
    @SerializedName("token")
    private String token;
    /**
     * Parsing accepts either chatToken or chat_token, but Gson always writes it back out as
     * chatToken.
     */
    @Expose
    @SerializedName(value = "chatToken", alternate = {"chat_token"})
    private String chatToken;

    public String getId() {
        return id;
    }

    public String getFbId() {
        return fbId;
    }

    public String getUserName() {
        return userName;
    }

    public String getToken() {
        return token;
    }

    public String getChatToken() {
        return chatToken;
    }
}
