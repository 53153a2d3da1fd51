/*
 * Event record whose plain fields map to JSON names through Gson, paired with encrypted string
 * copies. decrypt fills the plain fields from those copies.
 */
package bot.touchkin.storage;

import bot.touchkin.utils.CryptoHelper;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Event implements Serializable {

    @SerializedName("name")
    public String name;
    @SerializedName("event_id")
    public String event_id;
    @SerializedName("time")
    public double time;
    @SerializedName("params")
    public String params;

    public boolean inSync;
    public String nameEnc;
    public String eventIdEnc;
    public String timeEnc;
    public String paramsEnc;

    public void decrypt(CryptoHelper crypto){
        name = crypto.decrypt(nameEnc);
        event_id = crypto.decrypt(eventIdEnc);
        // timeEnc must decrypt to numeric text, or parseDouble throws. A null paramsEnc leaves
        // params unchanged.
        time = Double.parseDouble(crypto.decrypt(timeEnc));
        if(paramsEnc!=null) {
            params = crypto.decrypt(paramsEnc);
        }
    }
}
