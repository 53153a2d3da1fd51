/*
 * Fetches a form definition of a given type through FormVM, shows its entries in a vertical list
 * with an optional disclaimer checkbox and email switch, checks the entries as they change, and
 * posts them back. Data flows from loadForm's observer into setModel, then setupForm builds the
 * adapter, takes a Gson deep copy as a baseline and binds the special fields. Picker requests from
 * the list open a ListSearchFragment whose results are written into model.details before the list
 * is rebound. onOptionsChanged checks mandatory entries and compares them with the baseline to
 * style the submit button, and the submit tap runs it again before posting. Every listener reads
 * model with !!, so they rely on loadForm having delivered a model first.
 */
package bot.touchkin.ui.assessment

import android.content.Intent
import android.content.res.ColorStateList
import android.os.Build
import android.os.Bundle
import android.os.SystemClock
import android.text.TextUtils
import android.view.View
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.core.widget.CompoundButtonCompat
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.adapters.EmergencyContactAdapter
import app.adapters.EmergencyContactAdapter2
import app.binding.adapters.ViewStyler
import app.databinding.EmergencyContactBinding
import bot.touchkin.R
import bot.touchkin.application.AnalyticsUtils
import bot.touchkin.application.ChatApplication
import bot.touchkin.model.EmergencyContactModel
import bot.touchkin.ui.bottombar.NavigationActivity
import bot.touchkin.ui.coach.ListSearchFragment
import bot.touchkin.utils.AppUtils
import bot.touchkin.viewmodel.FormVM
import java.io.Serializable

/**
 * Passes itself as the listener to the list adapter, so its onOptionChosen and onOptionsChanged
 * overrides are where row edits and picker requests come back in.
 */
class DetailsFormActivity : AppCompatActivity(), EmergencyContactAdapter2.OptionListener {

    private lateinit var binding: EmergencyContactBinding
    private lateinit var viewModel: FormVM
    /**
     * Null until loadForm's observer receives a model; every listener and callback dereferences it
     * with !!.
     */
    private var model: EmergencyContactModel? = null
    private lateinit var detailsFormAdapter: EmergencyContactAdapter
    /**
     * elapsedRealtime of the last submit that was let through, used by postUserDetails for a
     * one-second guard; starting at 0 lets the first tap through.
     */
    private var lastSubmitTime: Long = 0
    /**
     * Replaced by the "type" extra when present and sent to getFormData, submitUserDetails and
     * every analytics event.
     */
    private var formType = "sos_referral"

    // For detecting the screen where the details form is opnened
    private var source = ""

    // For tracking if the form is submitted
    private var formSubmitted = false

    /**
     * Baseline copy of the model taken in setupForm; hasChanges reads it, so calling that before a
     * form has loaded would throw.
     */
    private lateinit var originalModel: EmergencyContactModel



    /**
     * The extras are read before loadForm so the requested form type and source are the ones used
     * for fetching and tracking.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        window.setBackgroundDrawableResource(R.color.background_primary)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            window.statusBarColor = ContextCompat.getColor(this, R.color.background_primary)
        }
        binding = DataBindingUtil.setContentView(this, R.layout.activity_details_form)

        viewModel = ViewModelProvider(this)[FormVM::class.java]


        window.setSoftInputMode(38)

        if (intent.hasExtra("type")) {
            formType = intent.getStringExtra("type")!!
        }

        if (intent.hasExtra("source")) {
            source = intent.getStringExtra("source")!!
        }


        bindListeners()
        loadForm(formType)
    }

    private fun bindListeners() {

        binding.avatarImage.setOnClickListener { onBackPressed() }

        // Recolours the checkbox, mirrors its state into the "disclaimer" entry, then revalidates
        // so the submit button's look follows the new state.
        binding.agreeCheckBox.setOnCheckedChangeListener { _, isChecked ->

            // Update the disclaimer value in the model
            CompoundButtonCompat.setButtonTintList(
                binding.agreeCheckBox,
                buildButtonTint(isChecked)
            )
            model!!.details.forEach { details ->
                if (details.elementId == "disclaimer") {
                    details.isSelected = isChecked
                }
            }
            onOptionsChanged(model!!.details!!)
        }

        // Only writes the "sendEmail" entry; unlike the checkbox it does not trigger revalidation.
        binding.enableSwitch.setOnCheckedChangeListener { _, isChecked ->

            // Update the sendEmail value in the model
            model!!.details.forEach { details ->
                if (details.elementId == "sendEmail") {
                    details.isSelected = isChecked
                }
            }
        }


        // nameText serves as the submit button. It posts only when onOptionsChanged returns true,
        // which requires every mandatory entry to be valid and hasChanges to report a change.
        binding.nameText.setOnClickListener {
            if (onOptionsChanged(model!!.details!!)) {
                postUserDetails(model!!)
            } else {
                Toast.makeText(this, "Please fill out the valid details", Toast.LENGTH_SHORT).show()
                // On failure the adapter gets validation-on-bind and is reattached so every row
                // redraws and shows its error state.
                detailsFormAdapter.setItems(model!!.details!!)
                detailsFormAdapter.setValidateOnBind(true)
                binding.listView.adapter = detailsFormAdapter
            }
        }

    }

    private fun trackSubmitFailed() {
        val params = Bundle()
        params.putString("type", formType)
        params.putString("source", source)
        ChatApplication.logEvent(AnalyticsUtils.AnalyticsEvent("FORM_SUBMIT_FAILED", params))
    }

    // For tracking form opened
    private fun trackFormOpened() {
        val params = Bundle()
        params.putString("type", formType)
        params.putString("source", source)
        ChatApplication.logEvent(AnalyticsUtils.AnalyticsEvent("FORM_OPENED", params))
    }

    // For tracking form events together with the CTA title
    private fun trackFormEvent(cta: String, eventName: String) {
        val params = Bundle()
        params.putString("CTA", cta)
        params.putString("type", formType)
        params.putString("source", source)
        ChatApplication.logEvent(AnalyticsUtils.AnalyticsEvent(eventName, params))
    }

    /**
     * Opens the search picker for one row. The first callback receives a single map, the second a
     * list of maps. The arguments carry the type, a URL only when both host and url are set, the
     * multi-select flag and, when the entry already has options, those options as name/value maps.
     */
    override fun onOptionChosen(
        details: EmergencyContactModel.Details,
        pos: Int,
        multiSelect: Boolean
    ) {
        // A new list is made per picker opening, so a multi-selection replaces the earlier picks
        // instead of adding to them.
        val selectedList = ArrayList<EmergencyContactModel.CountryCode>()
        val dialog = ListSearchFragment(
            { listData ->
                    applyCountrySelection(pos, listData as Map<*, *>)
            },
            { listData ->
                    applyMultiSelection(selectedList, pos, listData as List<*>)
            }
        )
        val search = Bundle()
        search.putString("type", details.type)
        if (!TextUtils.isEmpty(details.host) && !TextUtils.isEmpty(details.url)) {
            val url = AppUtils.buildUrl(details.host, details.url)
            search.putString("URL", url)
        }
        search.putBoolean("multi_select", multiSelect)
        details.options?.takeIf { it.isNotEmpty() }?.let { opts ->
            search.putSerializable("list", ArrayList(toCountryMaps(opts)) as Serializable)
        }
        dialog.arguments = search
        dialog.show(supportFragmentManager, "ListSearch")
    }


    /**
     * Converts the picker's untyped map into a CountryCode through a Gson round trip. For example,
     * {"name":"A","value":"1"} becomes a CountryCode with name "A" and value "1", which is stored
     * as the row's selectedOption before the list is redrawn with validation on.
     */
    private fun applyCountrySelection(pos: Int, map: Map<*, *>) {
        if (pos != RecyclerView.NO_POSITION) {
            binding.listView.layoutManager?.scrollToPosition(pos)
        }
        val jsonString = com.google.gson.Gson().toJson(map)
        val country =
            com.google.gson.Gson().fromJson(jsonString, EmergencyContactModel.CountryCode::class.java)
        model!!.details!![pos].selectedOption = country
        detailsFormAdapter.setItems(model!!.details!!)
        detailsFormAdapter.setValidateOnBind(true)
        binding.listView.adapter = detailsFormAdapter
    }

    /**
     * Converts each returned map the same way, collects them, and stores the collection as the
     * row's selectedOptions.
     */
    private fun applyMultiSelection(
        selectedList: ArrayList<EmergencyContactModel.CountryCode>,
        pos: Int,
        list: List<*>
    ) {
        for (any in list) {
            val jsonString = com.google.gson.Gson().toJson(any as Map<*, *>)
            val country =
                com.google.gson.Gson().fromJson(jsonString, EmergencyContactModel.CountryCode::class.java)
            selectedList.add(country)
            if (pos != RecyclerView.NO_POSITION) {
                binding.listView.layoutManager?.scrollToPosition(pos)
            }
        }
        model!!.details!![pos].selectedOptions = selectedList
        detailsFormAdapter.setItems(model!!.details!!)
        detailsFormAdapter.setValidateOnBind(true)
        binding.listView.adapter = detailsFormAdapter
    }

    /**
     * Reverse of the picker conversion: each option becomes a name/value map so it can travel in
     * the fragment's argument bundle.
     */
    private fun toCountryMaps(list: List<EmergencyContactModel.CountryCode>): ArrayList<Map<String, String>> =
        ArrayList(list.map { c -> mapOf("name" to c.name, "value" to c.value) })

    private fun postUserDetails(model: EmergencyContactModel) {
        // Taps within one second of the last accepted one are ignored. For example, with an
        // accepted tap at 5000 ms, a tap at 5800 is dropped and one at 6100 goes through.
        if (SystemClock.elapsedRealtime() - lastSubmitTime > 1000) { // 1000ms = 1 second
            lastSubmitTime = SystemClock.elapsedRealtime()
            binding.progressIndicator.visibility = View.VISIBLE
            // The payload holds the entry list under "details" and the opening screen under
            // "source"; the form type is passed separately.
            val dataMap = HashMap<String, Any>()
            val srcData = model.details
            dataMap["details"] = srcData!!
            dataMap["source"] = source
            val data = viewModel.submitUserDetails(dataMap, formType)
            // Each accepted tap adds a fresh observer on the LiveData returned for that
            // submission.
            data.observe(
                this@DetailsFormActivity
            ) { aBoolean: Boolean? ->
                if (aBoolean == true) {
                    // Set before onBackPressed so that closing after a successful submit does not
                    // log FORM_CLOSED.
                    formSubmitted = true
                    trackFormEvent(model.cta.title, "FORM_SUBMITTED")
                    binding.progressIndicator.visibility = View.GONE
                    Toast.makeText(
                        this@DetailsFormActivity,
                        resources.getString(R.string.thank_you),
                        Toast.LENGTH_SHORT
                    )
                        .show()
                    onBackPressed()

                } else {
                    binding.progressIndicator.visibility = View.GONE
                    trackSubmitFailed()
                    Toast.makeText(
                        this@DetailsFormActivity,
                        R.string.something_went_wrong,
                        Toast.LENGTH_SHORT
                    ).show()
                }
            }
        }
    }

    fun getModel(): EmergencyContactModel? {
        return this.model
    }

    fun setModel(model: EmergencyContactModel) {
        this.model = model
    }

    /**
     * Shows the spinner and observes the fetch. A null model hides it and offers a retry that
     * calls loadForm again with the same type, adding a new observer.
     */
    private fun  loadForm(formType: String) {
        binding.progressIndicator.visibility = View.VISIBLE
        val data = viewModel.getFormData(formType)
        data.observe(
            this@DetailsFormActivity
        ) { model: EmergencyContactModel? ->
            if (model != null) {
                setModel(model)
                setupForm(getModel()!!)
                binding.progressIndicator.visibility = View.GONE
            } else {
                binding.progressIndicator.visibility = View.GONE
                val message = resources.getString(R.string.something_went_wrong)
                AppUtils.showMessageWithRetry(
                    this@DetailsFormActivity,
                    message,
                    binding.progressIndicator
                ) { loadForm(formType) }
            }
        }
    }

    /**
     * The baseline is copied before bindDetailFields seeds sendEmail from the switch, so it holds
     * the fetched values. The button starts in its disabled look and the checkbox in its unchecked
     * tint.
     */
    private fun setupForm(model: EmergencyContactModel) {
        detailsFormAdapter = EmergencyContactAdapter(model.details!!, this)
        copyOriginalModel(model)
        bindDetailFields(model)
        CompoundButtonCompat.setButtonTintList(
            binding.agreeCheckBox,
            buildButtonTint(false)
        )
        trackFormOpened()
        AppUtils.fadeIn(binding.detailsLayout, 500)
        binding.detailsLayout.visibility = View.VISIBLE
        binding.setContact(model)
        updateSubmitButton(false)
        binding.listView.layoutManager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)
        binding.listView.adapter = detailsFormAdapter
    }

    /**
     * The status and contact sections are revealed only when the form contains a "sendEmail" or
     * "disclaimer" entry. sendEmail's isSelected is seeded from the switch's current position.
     */
    private fun bindDetailFields(model: EmergencyContactModel) {
        model.details.forEach { details ->
            if (details.elementId == "sendEmail") {
                binding.statusLayout.visibility = View.VISIBLE
                binding.relationText.text = details.title
                details.isSelected = binding.enableSwitch.isChecked
            }
            if (details.elementId == "disclaimer") {
                binding.contactLayout.visibility = View.VISIBLE
                binding.phoneText.text = details.title
            }
        }

    }

    /**
     * Checks only mandatory entries; optional ones are skipped through continue. Multiple-choice
     * options need a non-empty selectedOptions, single-choice options need a selectedOption with a
     * non-empty name, and checkboxes need isSelected. Any other entry needs a value that is
     * non-empty after trimming and matches its regex. For example, a mandatory text value of "  "
     * fails. The first failure styles the button disabled and returns false at once.
     */
    override fun onOptionsChanged(list: List<EmergencyContactModel.Details>): Boolean {
        var result = false
        for (details in list) {
            result =
                if (details.isMandatory) {
                    when {
                        details.type == "options" &&
                                details.selectionType.equals("multiple") -> {
                            val temp = details.selectedOptions ?: arrayListOf()
                            temp.isNotEmpty()
                        }

                        details.type == "options" &&
                                details.selectionType.equals("single") -> {
                            details.selectedOption != null &&
                                    !TextUtils.isEmpty(details.selectedOption!!.name)
                        }

                        details.type == "checkbox" -> {
                            details.isSelected
                        }

                        else -> {
                            details.value != null &&
                                    TextUtils.isEmpty(details.value!!.trim()).not() &&
                                    AppUtils.matchesRegex(details.regex, details.value!!)
                        }
                    }
                } else continue
            if (result.not()) {
                updateSubmitButton(result)
                return result
            }
        }
        // The list is stored into the model only after every mandatory entry has passed; the
        // result then depends on hasChanges.
        this.model!!.details = list
        val changed = hasChanges()
        updateSubmitButton(changed)
        return changed
    }

    /**
     * Changes only the button's colours and elevation. The click listener stays attached, which is
     * why the submit tap revalidates on its own.
     */
    private fun updateSubmitButton(enabled: Boolean) {
        if (enabled.not()) {
            ViewStyler.tintBackground(
                binding.nameText,
                ContextCompat.getDrawable(
                    binding.nameText.context,
                    R.drawable.button_shape_pill
                ),
                R.color.text_disabled
            )
            binding.nameText.setTextColor(
                ContextCompat.getColor(
                    binding.nameText.context, R.color.text_onInteractiveDisabled
                )
            )
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                binding.nameText.elevation = 0f;
            }


        } else {
            ViewStyler.tintBackground(
                binding.nameText,
                ContextCompat.getDrawable(
                    binding.nameText.context,
                    R.drawable.button_shape_pill
                ),
                R.color.interactive_primary_default
            )
            binding.nameText.setTextColor(
                ContextCompat.getColor(
                    binding.nameText.context, R.color.text_onInteractiveEnabled
                )
            )
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                binding.nameText.elevation = 5f;
            }

        }
    }

    /**
     * A Gson serialise-and-parse round trip produces separate objects, so in-place edits to the
     * live entries, such as isSelected or selectedOption, do not reach the baseline.
     */
    private fun copyOriginalModel(source: EmergencyContactModel) {
        val json = com.google.gson.Gson().toJson(source)
        val copy = com.google.gson.Gson().fromJson(
            json,
            EmergencyContactModel::class.java
        )
        originalModel = copy
    }

    /**
     * Pairs current and baseline entries by index. A change is reported when a mandatory options
     * row with a selectedOption and a non-empty elementId has an elementId different from the
     * baseline's, when a mandatory row has a non-empty value different from the baseline's, or
     * whenever the agree checkbox is checked. An empty list yields false.
     */
    private fun hasChanges(): Boolean {
        val currentModel = model!!
        val currentList = currentModel.details
        val originalList = originalModel.details

        var changesDetected = false

        for (i in currentList!!.indices) {
            val currentDetail = currentList[i]
            val originalDetail = originalList!![i]

            if (currentDetail == null || originalDetail == null) {
                continue
            }

            if ((currentDetail.isMandatory &&
                        currentDetail.type == "options" &&
                        currentDetail.selectedOption != null &&
                        TextUtils.isEmpty(currentDetail.elementId).not() &&
                        currentDetail.elementId != originalDetail.elementId) ||
                (currentDetail.isMandatory &&
                        TextUtils.isEmpty(currentDetail.value).not() &&
                        currentDetail.value != originalDetail.value) ||
                binding.agreeCheckBox.isChecked
            ) {
                changesDetected = true
                break
            }
        }

        return changesDetected
    }

    // Checkbox tint colours for the checked and unchecked states
    private fun buildButtonTint(enabled: Boolean): ColorStateList =
        ColorStateList.valueOf(
            if (enabled) ContextCompat.getColor(this, 2131099757)
            else ContextCompat.getColor(this, 2131099870)
        )

    override fun onBackPressed() {
        super.onBackPressed()
        // An empty CTA marks a close without submission; after a successful submit this event is
        // skipped.
        if (!formSubmitted) {
            trackFormEvent("", "FORM_CLOSED")
        }
        // If the details form was opened from SOS
        if (!TextUtils.isEmpty(source) && source == "sos") {
            val intent = Intent(this, NavigationActivity::class.java)
            // Open the first tab
            intent.putExtra("tab_index", 0)
            // NEW_TASK with CLEAR_TASK replaces the whole back stack, so pressing back from the
            // navigation screen cannot return to this form.
            intent.flags =
                Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
            startActivity(intent)
            overridePendingTransition(
                android.R.anim.fade_in, android.R.anim.fade_out
            )
            finish()
        } else {
            finish()
        }

    }


}
