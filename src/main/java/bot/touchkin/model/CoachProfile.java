/*
 * Gson model of a sellable coach plan with three read-only string fields. Each is null when its
 * key is missing, and nothing here checks the type value.
 */
package bot.touchkin.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * A coach plan on sale: its plan id, store sku and type ("onetime" or "subscription").
 */
public class CoachProfile implements Serializable {

    @Expose
    @SerializedName("type")
    private String type;
    @Expose
    @SerializedName("sku")
    private String sku;
    @Expose
    @SerializedName("planId")
    private String planId;

    public String getType() {
        return type;
    }

    public String getSku() {
        return sku;
    }

    public String getPlanId() {
        return planId;
    }
}
