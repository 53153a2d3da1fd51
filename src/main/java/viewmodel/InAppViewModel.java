/*
 * Keeps one LiveData holding the current in-app content. Both setters write it, so the latest call
 * wins and observers see only that value.
 */
package viewmodel;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import bot.touchkin.model.InAppPurchase;
import inapp.wysa.InAppModel;

/**
 * Holds the in-app content (a popup, banner or purchase offer) that the in-app dialog and the
 * purchase popup bind to.
 */
public class InAppViewModel extends ViewModel {

    private final MutableLiveData<InAppModel> model = new MutableLiveData<>();

    public LiveData<InAppModel> getModel() {
        return model;
    }

    public void setInAppModel(InAppModel inAppModel) {
        model.setValue(inAppModel);
    }

    public void setPurchase(InAppPurchase purchase) {
        // An InAppPurchase can be stored here only because it is a subtype of InAppModel. setValue
        // must be called on the main thread.
        model.setValue(purchase);
    }
}
