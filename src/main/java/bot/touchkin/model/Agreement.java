/*
 * Holds a JSON-mapped agreement screen: a header title and a list of AgreementOptionsItem entries.
 * Gson fills these through the snake_case keys, and callers read or replace them only through
 * plain getters and setters.
 */
package bot.touchkin.model;

import java.io.Serializable;
import java.util.List;

import com.google.gson.annotations.SerializedName;

public class Agreement implements Serializable {

    @SerializedName("agreement_options")
    private List<AgreementOptionsItem> agreementOptions;

    @SerializedName("header_title")
    private String headerTitle;

    public List<AgreementOptionsItem> getAgreementOptions() {
        return agreementOptions;
    }

    public void setAgreementOptions(List<AgreementOptionsItem> agreementOptions) {
        this.agreementOptions = agreementOptions;
    }

    public String getHeaderTitle() {
        return headerTitle;
    }

    public void setHeaderTitle(String headerTitle) {
        this.headerTitle = headerTitle;
    }
}
