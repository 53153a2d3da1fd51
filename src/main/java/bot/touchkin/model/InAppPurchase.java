/*
 * Adds to InAppModel a coach pack that Gson fills from the JSON key "cta", readable and
 * replaceable through accessors.
 */
package bot.touchkin.model;

import com.google.gson.annotations.SerializedName;

import inapp.wysa.InAppModel;

import java.io.Serializable;

public class InAppPurchase extends InAppModel implements Serializable {

    @SerializedName("cta")
    BootCampModel.CoachPack pack;

    public BootCampModel.CoachPack getPack() {
        return pack;
    }

   public void setPack(BootCampModel.CoachPack pack) {
      this.pack = pack;
   }
}
