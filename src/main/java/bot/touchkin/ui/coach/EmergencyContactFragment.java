/*
 * Loads the user's emergency contact details from the coach service, lets the user edit them
 * through EmergencyContactAdapter2, and hands the edited model to the host's ConsentListener on
 * save. fetchDetails enqueues a request whose EmergencyDetailsCallback stores the body in
 * contactModel and calls renderContact. renderContact keeps a deep copy of the model in
 * originalContact. Each change the adapter reports goes through onOptionsChanged, which validates
 * every detail and compares it with the copy to style the phoneText button as enabled or disabled.
 */
package bot.touchkin.ui.coach;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;

import androidx.core.content.ContextCompat;
import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.google.gson.Gson;

import app.adapters.EmergencyContactAdapter2;
import app.api.ApiClient;
import bot.touchkin.R;
import bot.touchkin.application.AnalyticsUtils;
import bot.touchkin.application.ChatApplication;
import bot.touchkin.model.EmergencyContactModel;
import bot.touchkin.utils.AppUtils;
import app.databinding.EmergencyContactBinding4;
import app.binding.adapters.ViewStyler;

import java.util.List;
import java.util.Map;

import retrofit2.Call;

public class EmergencyContactFragment extends Fragment implements EmergencyContactAdapter2.OptionListener {
    /**
     * These fields are package-private because EmergencyDetailsCallback reads binding and assigns
     * contactModel.
     */
    EmergencyContactBinding4 binding;
    /**
     * Holds the loaded model; the adapter and onCountryCodeSelected edit its details in place.
     */
    EmergencyContactModel contactModel;
    EmergencyContactAdapter2 detailsAdapter;
    private InformedConsentFragment.ConsentListener consentListener;
    /**
     * A deep copy taken at render time, used by hasChanges and logSeenEvent as the unedited state.
     */
    private EmergencyContactModel originalContact;

    /**
     * Static bridges that let EmergencyDetailsCallback reach the private renderContact and
     * fetchDetails.
     */
    static void showContact(EmergencyContactFragment fragment, EmergencyContactModel model) {
        fragment.renderContact(model);
    }

    static void reloadDetails(EmergencyContactFragment fragment) {
        fragment.fetchDetails();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = DataBindingUtil.inflate(inflater, R.layout.emergency_contact, container, false);
        if (getActivity() != null)
            getActivity().getWindow().setSoftInputMode(38);
        hideKeyboard();
        return binding.getRoot();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host activity must implement InformedConsentFragment.ConsentListener; otherwise this
        // cast throws ClassCastException on attach.
        consentListener = (InformedConsentFragment.ConsentListener) context;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        fetchDetails();
        // The avatar acts as the back control and the container as the save control.
        binding.avatar.setOnClickListener(this::onBackClicked);
        binding.container.setOnClickListener(this::onSaveClicked);
    }

    /**
     * When disabled, the button gets the academy background, purple text and no elevation. When
     * enabled, it gets the purple2 background, white text and elevation 5; the elevation changes
     * only on API 21 and later.
     */
    private void updateSubmitButton(boolean enabled) {
        if (!enabled) {
            ViewStyler.tintBackground(binding.phoneText, ContextCompat.getDrawable(binding.phoneText.getContext(), R.drawable.rounded_background), R.color.background_academy);
            binding.phoneText.setTextColor(ContextCompat.getColor(binding.phoneText.getContext(), R.color.primary_purple));
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
                binding.phoneText.setElevation(0);
        } else {
            ViewStyler.tintBackground(binding.phoneText, ContextCompat.getDrawable(binding.phoneText.getContext(), R.drawable.rounded_background), R.color.primary_purple2);
            binding.phoneText.setTextColor(ContextCompat.getColor(binding.phoneText.getContext(), R.color.white));
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
                binding.phoneText.setElevation(5);
        }
    }

    /**
     * A detail of type "options" needs a selected option with a non-null element id. Any other
     * detail needs a non-blank value that AppUtils.matchesRegex accepts against the detail's
     * regex. The first invalid detail disables the button and returns false without storing the
     * list. Each detail's type must be non-null, since equals is called on it. An empty list
     * passes validation and returns false, because nothing can differ.
     */
    @Override
    public boolean onOptionsChanged(List updatedDetails) {
        for (EmergencyContactModel.Details details : (List<EmergencyContactModel.Details>) updatedDetails) {
            boolean validated = details.getType().equals("options") ? (details.getSelectedOption() != null && details.getSelectedOption().getElementId() != null) :
                    (details.getValue() != null && !TextUtils.isEmpty(details.getValue().trim()) && AppUtils.matchesRegex(details.getRegex(), details.getValue()));
            if ( !(validated) ) {
                updateSubmitButton(false);
                return false;
            }
        }
        contactModel.setDetails(updatedDetails);
        boolean hasChanges = hasChanges();
        updateSubmitButton(hasChanges);
        return hasChanges;
    }

    private void renderContact(EmergencyContactModel contactModel) {
        // The snapshot is taken before the adapter can edit the model. The onOptionsChanged call at
        // the end sets the initial button state.
        copySnapshot(contactModel);
        // Must follow copySnapshot, because logSeenEvent reads originalContact.
        logSeenEvent();
        AppUtils.fadeIn(binding.rootLayout, 500);
        binding.rootLayout.setVisibility(View.VISIBLE);
        binding.setContact(contactModel);
        // The button starts disabled, and the onOptionsChanged call below recomputes its state
        // from the loaded details.
        updateSubmitButton(false);
        detailsAdapter = new EmergencyContactAdapter2(contactModel.getDetails(), this);
        binding.contactList.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        binding.contactList.setAdapter(detailsAdapter);
        onOptionsChanged(contactModel.getDetails());
    }

    /**
     * The Gson round trip yields a copy that shares no objects with contactModel, so edits through
     * the adapter do not reach the snapshot.
     */
    private void copySnapshot(EmergencyContactModel contactModel) {
        Gson gson = new Gson();
        String json = gson.toJson(contactModel);
        originalContact = new Gson().fromJson(json, EmergencyContactModel.class);
    }

    /**
     * Despite the local names, snapshot holds the live details and existing holds the saved copy,
     * compared index by index. A detail counts as changed if it has a non-empty selected element
     * id that differs from the copy's or that the copy lacks, or if it is a non-options detail
     * whose non-empty value differs from the copy's. An emptied value does not count as a change.
     */
    private boolean hasChanges() {
        List<EmergencyContactModel.Details> snapshot = contactModel.getDetails();
        List<EmergencyContactModel.Details> existing = originalContact.getDetails();
        boolean changed = false;
        for (int i = 0; i < snapshot.size(); i++) {
            EmergencyContactModel.Details first = snapshot.get(i);
            EmergencyContactModel.Details second = existing.get(i);
            if ((first.getSelectedOption() != null && !TextUtils.isEmpty(first.getSelectedOption().getElementId())
                    && (second.getSelectedOption() == null || !first.getSelectedOption().getElementId().equals(second.getSelectedOption().getElementId())))
                    || (!TextUtils.isEmpty(first.getValue()) && !first.getType().equals("options") &&
                    !first.getValue().equals(second.getValue()))) {
                changed = true;
                break;
            }
        }
        return changed;
    }

    /**
     * Shows the loading indicator and runs the request asynchronously; EmergencyDetailsCallback
     * hides the indicator on every outcome.
     */
    private void fetchDetails() {
        binding.loadingIndicator.setVisibility(View.VISIBLE);
        Call<EmergencyContactModel> call = ApiClient.getInstance().getCoachService().getEmergencyDetails();
        call.enqueue(new EmergencyDetailsCallback(this));
    }

    private void hideKeyboard() {
        if (getActivity() != null) {
            InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm != null)
                imm.hideSoftInputFromWindow(binding.contactList.getWindowToken(), 0);
        }
    }

    private void onBackClicked(View view) {
        if (getActivity() != null)
            getActivity().onBackPressed();
    }

    /**
     * Revalidates the current details and posts the model only when they are valid and changed.
     * Otherwise it pushes the details back into the adapter with multi-select enabled and
     * reattaches the adapter so the rows redraw.
     */
    private void onSaveClicked(View view) {
        if (onOptionsChanged(contactModel.getDetails())) {
            consentListener.postEmergencyDetails(contactModel);
        } else {
            if (detailsAdapter != null) {
                detailsAdapter.setOptions(contactModel.getDetails());
                detailsAdapter.setMultiSelectEnabled(true);
                binding.contactList.setAdapter(detailsAdapter);
            }
        }
    }

    @Override
    public void onOptionChosen(EmergencyContactModel.Details details, int pos, boolean isLoggedIn) {
        ListSearchFragment listSearchFragment = new ListSearchFragment(
                selectedItem -> onCountryCodeSelected(pos, (Map) selectedItem),
                list -> onSearchDismissed((List) list)
        );
        Bundle bundle = new Bundle();
        bundle.putString("type", details.getType());
        if (!TextUtils.isEmpty(details.getHost()) && !TextUtils.isEmpty(details.getUrl()))
            bundle.putString("URL", AppUtils.buildUrl(details.getHost(), details.getUrl()));
        listSearchFragment.setArguments(bundle);
        listSearchFragment.show(getChildFragmentManager(), "ListSearch");
    }

    private static void onSearchDismissed(List list) {

    }

    /**
     * Converts the chosen map into a CountryCode through a Gson round trip, sets it on the detail
     * at pos, then refreshes the adapter.
     */
    private void onCountryCodeSelected(int pos, Map selectedItem) {
        Gson gson = new Gson();
        String json = gson.toJson(selectedItem);
        EmergencyContactModel.CountryCode option = new Gson().fromJson(json, EmergencyContactModel.CountryCode.class);
        contactModel.getDetails().get(pos).setSelectedOption(option);
        if (detailsAdapter != null) {
            detailsAdapter.setOptions(contactModel.getDetails());
            detailsAdapter.setMultiSelectEnabled(true);
            binding.contactList.setAdapter(detailsAdapter);
        }
    }

    private void logSeenEvent() {
        // STATE is "filled" when the first detail in the copy has a non-null value; this requires
        // at least one detail.
        String state = originalContact.getDetails().get(0).getValue() != null ? "filled" : "empty";
        Bundle properties = new Bundle();
        properties.putString("STATE", state);
        ChatApplication.logEvent(new AnalyticsUtils.AnalyticsEvent("ECD_SEEN", properties));
    }
}
