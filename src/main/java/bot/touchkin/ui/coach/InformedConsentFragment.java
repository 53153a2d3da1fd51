/*
 * Shows an informed-consent form fetched from the coach service and lets the user sign it by
 * typing a name. onActivityCreated starts loadConsent, and ConsentRequestCallback later calls
 * bindConsent with the reply. bindConsent fills the layout, adds one footer button per
 * call-to-action, each first styled as disabled, and attaches a watcher that checks the typed name
 * against the server's regex and copies it into the header text. Accepting draws that header into
 * a base64 PNG stored on the Cta, which is then passed to the hosting activity through
 * ConsentListener. The scroll depth is kept as a coarse bucket and logged on detach.
 */
package bot.touchkin.ui.coach;

import app.api.ApiClient;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Base64;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.core.content.ContextCompat;
import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;

import bot.touchkin.R;
import bot.touchkin.application.AnalyticsUtils;
import bot.touchkin.application.ChatApplication;
import bot.touchkin.model.Cta;
import bot.touchkin.model.EmergencyContactModel;
import bot.touchkin.model.InformedConsentModel;
import bot.touchkin.utils.AppUtils;
import bot.touchkin.utils.ViewUtils;

import java.io.ByteArrayOutputStream;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.List;

import app.binding.adapters.ViewStyler;

import app.databinding.InformedConsentBinding;

public class InformedConsentFragment extends Fragment {
    /**
     * Read from the inflated input view in onActivityCreated; the CTA styling, toasts and
     * ConsentRequestCallback all use this field.
     */
    private Context context;
    private ConsentListener listener;
    /**
     * Starts true, but accepting also needs non-empty text, so an untouched field still fails
     * validateAndSign.
     */
    private boolean inputValid = true;
    /**
     * The last bucket set by updateScrollProgress (0, 25, 50, 75 or 100), logged in onDetach.
     */
    private int scrollPercentage = 0;

    private InformedConsentBinding binding;

    static InformedConsentBinding bindingOf(InformedConsentFragment fragment) {
        return fragment.binding;
    }

    static Context contextOf(InformedConsentFragment fragment) {
        return fragment.context;
    }

    static void showConsent(InformedConsentFragment fragment, InformedConsentModel consent) {
        fragment.bindConsent(consent);
    }

    static void reload(InformedConsentFragment fragment) {
        fragment.loadConsent();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host activity must implement ConsentListener, or this cast throws
        // ClassCastException.
        listener = (ConsentListener) context;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = DataBindingUtil.inflate(inflater,R.layout.informed_consent, container, false);
        if (getActivity() != null) {
            // The window does not resize when the keyboard opens; onConsentTouch scrolls the
            // content down instead.
            getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);
        }
        return binding.getRoot();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        loadConsent();
        context = binding.inputField.getContext();
        binding.closeButton.setOnClickListener(this::onBackClicked);
    }

    private void scrollToBottom() {
        // Targets 100 px past the content's bottom, and ScrollView clamps this to its maximum
        // scroll.
        binding.scrollContainer.smoothScrollTo(0,binding.contentLayout.getBottom() + 100);
    }

    private boolean onConsentTouch(View v,MotionEvent event) {
        // Posted so the scroll runs after this touch is processed. Returning false lets the field
        // still handle the touch and take focus.
        new Handler(Looper.myLooper()).post(this::scrollToBottom);
        return false;
    }

    private void updateScrollProgress() {
        // The largest scrollY is the child's bottom minus the container's height. Example: child
        // bottom 3000 and height 1000 give 2000, so scrollY 900 is 45% and sets the bucket to 50.
        double maxHeight = binding.scrollContainer.getChildAt(0).getBottom() - (binding.scrollContainer.getHeight());
        double scrollHeight = binding.scrollContainer.getScrollY();
        double percentage = (scrollHeight/maxHeight)*100;
        // Exact values of 25, 50 or 75, and anything at or below 15, leave the previous bucket in
        // place. Anything between 75 and 100 maps to 75. The bucket can also drop when the user
        // scrolls back up.
        if (percentage<25 && percentage>15){
            scrollPercentage = 25;
        } else if (percentage<50 && percentage>25){
            scrollPercentage = 50;
        } else if (percentage<75 && percentage>50){
            scrollPercentage = 75;
        } else if (percentage<100 && percentage>75){
            scrollPercentage = 75;
        } else if(percentage == 100){
            scrollPercentage = 100;
        }
    }

    private void onBackClicked(View view) {
        if (getActivity() != null) {
            getActivity().onBackPressed();
        }
    }

    private void styleCtaButton(TextView ctaButton,Cta cta,boolean disabled) {
        // Calling switch on a null String throws, so every Cta needs a non-null style.
        switch (cta.getStyle()) {
        case "border":
            if (disabled) {
                //This is to make border button appear disabled
                ViewStyler.tintBackground(ctaButton,ContextCompat.getDrawable(context,R.drawable.consent_button_border),
                        R.color.button_border_disabled);
                ctaButton.setTextColor(ContextCompat.getColor(context,R.color.button_text_disabled));
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    // On Lollipop and later, border buttons have no shadow whether or not they are
                    // enabled.
                    ctaButton.setElevation(0f);
                }
            } else {
                ctaButton.setBackground(ContextCompat.getDrawable(
                        context,R.drawable.consent_button_border));
                ctaButton.setTextColor(ContextCompat.getColor(context,R.color.pink));
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    ctaButton.setElevation(0f);
                }
            }
            break;
        case "filled":
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                // Elevation is set here and then set again in each branch below, so disabled
                // filled buttons end up at 0 and enabled ones at 5.
                ctaButton.setElevation(5f);
            }
            if (disabled) {
                ViewStyler.tintBackground(ctaButton, ContextCompat.getDrawable(context, R.drawable.consent_button_filled),
                        R.color.button_fill_disabled);
                ctaButton.setTextColor(ContextCompat.getColor(context,R.color.button_text_fill_disabled));
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    ctaButton.setElevation(0f);
                }
            } else {
                ViewStyler.tintBackground(ctaButton, ContextCompat.getDrawable(context, R.drawable.consent_button_filled),
                        R.color.pink);
                ctaButton.setTextColor(ContextCompat.getColor(context,R.color.button_text_fill_enabled));
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    ctaButton.setElevation(5f);
                }
            }
            break;
        default:
            // Any other style gets bold white text, ignores the disabled flag and sets the title
            // again.
            ctaButton.setTypeface(Typeface.SANS_SERIF, Typeface.BOLD);
            ctaButton.setTextColor(ContextCompat.getColor(context,R.color.white));
            ctaButton.setText(cta.getTitle());
            break;
        }
    }

    private boolean validateAndSign(Cta cta) {
        String textInput = "";
        String headerText = "";
        if (binding.inputField.getText()!=null)
            textInput = binding.inputField.getText().toString().trim();
        if (binding.headerText.getText() != null)
            headerText = binding.headerText.getText().toString().trim();

        // Accept passes only when the last regex check succeeded and the trimmed input is not
        // empty. The signature is captured either way, but the name and its hash are stored only
        // when the input matches the header text. The text watcher keeps the header equal to the
        // trimmed input.
        if (inputValid && !TextUtils.isEmpty(textInput)) {
            cta.setSignatureBase64(captureSignature());
            if (textInput.equals(headerText)) {
                cta.setFullName(headerText);
                cta.setFullNameHash(sha1Hex(headerText));
            }
            return true;
        } else {
            Toast.makeText(context, getResources().getString(R.string.input_error), Toast.LENGTH_SHORT).show();
            return false;
        }
    }

    private void validateInput(String regex,String text,String error) {
        // The regex and error text come from the consent's text-input settings. A passing check
        // clears the error and restyles the first button as enabled.
        inputValid = AppUtils.matchesRegex(regex, text);
        updateCtaStyles(inputValid);
        binding.inputLayout.setError(inputValid ? null : error);
    }

    private void updateCtaStyles(boolean enable) {
        // Only the first footer child is restyled, and its tag must hold the Cta that bindConsent
        // attached.
        TextView ctaButton = (TextView) binding.footerLayout.getChildAt(0);
        styleCtaButton(ctaButton, (Cta) ctaButton.getTag(), !enable);
    }

    private void bindConsent(InformedConsentModel consent) {
        ChatApplication.logEventByName("IC_SEEN");
        AppUtils.fadeIn(binding.contentFrame,500);
        binding.scrollContainer.setVisibility(View.VISIBLE);
        binding.setInformedConsent(consent);
        AppUtils.setHtmlTextWithLinks(binding.subtitleText, consent.getConsentText(), url -> openLink((String) url));
        // With no CTAs the form counts as agreed from the start.
        binding.setAgreed(consent.getConsentFooter().getCtaList()==null ||consent.getConsentFooter().getCtaList().isEmpty());

        // add call to action links
        List<Cta> consentCta = consent.getConsentFooter().getCtaList();
        // Buttons are appended in list order, and each tag carries its Cta so click and restyle
        // handlers can read it back.
        if (consentCta != null && !consentCta.isEmpty()) {
            for (int i = 0; i < consentCta.size(); i++) {
                Cta cta = consentCta.get(i);
                TextView ctaButton = new TextView(context);
                ctaButton.setText(cta.getTitle());
                ctaButton.setPadding(50,50,50,50);
                ViewUtils.applyButtonFont(ctaButton);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                    ctaButton.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
                }
                ctaButton.setGravity(Gravity.CENTER);
                ctaButton.setTextSize(16);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    ctaButton.setLetterSpacing(0.1f);
                }
                styleCtaButton(ctaButton, cta, true);
                // Each Cta records the consent version, so a posted Cta carries the version the
                // user saw.
                cta.setConsentVersion(consent.getConsentVersion());
                ctaButton.setTag(cta);
                ctaButton.setOnClickListener(this::onCtaClicked);
                binding.footerLayout.addView(ctaButton);
            }
        }

        if (!TextUtils.isEmpty(consent.getConsentFooter().getSignatureBase64())) {
            // The decoded bitmap is set only to obtain a Drawable. It is then cleared and reused
            // as the view's background, tinted white.
            binding.signatureImage.setImageBitmap(decodeSignature(consent.getConsentFooter().getSignatureBase64()));
            Drawable signature = binding.signatureImage.getDrawable();
            binding.signatureImage.setImageBitmap(null);
            ViewStyler.tintBackground(binding.signatureImage, signature, R.color.white);
        }

        binding.inputField.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The regex is read from the bound consent on every keystroke, and the trimmed
                // text is both checked and copied into the header.
                String regex=consent.getConsentFooter().getTextInput().getRegex();
                String errorText=consent.getConsentFooter().getTextInput().getErrorText();
                validateInput(regex, s.toString().trim(), errorText);
                binding.headerText.setText(s.toString().trim());
            }

            @Override
            public void afterTextChanged(Editable s) {}
        });
        binding.inputField.setOnTouchListener(this::onConsentTouch);
        // Every scroll of the container recomputes the bucket through the view tree observer.
        binding.scrollContainer.getViewTreeObserver().addOnScrollChangedListener(this::updateScrollProgress);
    }

    private Bitmap decodeSignature(String signatureBase64) {
        // Flag 0 is Base64.DEFAULT. BitmapFactory returns null if the bytes are not a decodable
        // image.
        byte[] decodedByte = Base64.decode(signatureBase64, 0);
        return BitmapFactory.decodeByteArray(decodedByte, 0, decodedByte.length);
    }

    private void loadConsent() {
        binding.loadingIndicator.setVisibility(View.VISIBLE);
        // Passes true when the app's default night mode is MODE_NIGHT_YES (2).
        ApiClient.getInstance().getCoachService().getInformedConsent(AppCompatDelegate.getDefaultNightMode() == 2).enqueue(new ConsentRequestCallback(this));
    }

    private String captureSignature() {
        // The header must already be laid out with a non-zero size, because createBitmap throws on
        // a zero width or height.
        Bitmap signatureBitmap = Bitmap.createBitmap(binding.headerText.getWidth(), binding.headerText.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(signatureBitmap);
        binding.headerText.draw(canvas);
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        // PNG is lossless, so the quality value 100 has no effect.
        signatureBitmap.compress(Bitmap.CompressFormat.PNG, 100, byteArrayOutputStream);
        return Base64.encodeToString(byteArrayOutputStream.toByteArray(), Base64.DEFAULT);
    }

    private String sha1Hex(String text) {
        try {
            MessageDigest sha1Digest = MessageDigest.getInstance("SHA-1");
            // getBytes uses the platform's default charset.
            byte[] digest = sha1Digest.digest(text.getBytes());
            // Signum 1 reads the digest as unsigned. Leading zero digits are dropped, so the loop
            // pads to 40 hex characters (160 bits). For example, a digest starting with 0x0a would
            // give 39 characters before padding.
            String hex = new BigInteger(1, digest).toString(16);
            while (hex.length() < 40) {
                hex = "0" + hex;
            }
            return hex;
        } catch (NoSuchAlgorithmException e) {
            // If SHA-1 is not available, the plain text is returned unchanged.
            return text;
        }
    }

    private void openLink(String url) {
        // Links are opened in the full-screen viewer only when the URL contains "http"; other
        // links are ignored.
        if (url.contains("http")) {
            AppUtils.showFullScreenImage(url, getActivity().getSupportFragmentManager(), true);
        }
    }

    private void onCtaClicked(View v) {
        Cta cta = (Cta) v.getTag();
        if (cta != null) {
            // An accept is posted only after validateAndSign succeeds, a decline is posted
            // straight away, and any other action type is ignored. The action type must be
            // non-null.
            if (cta.getActionType().equals("accept")) {
                if (validateAndSign(cta)) {
                    listener.postInformedConsent(cta);
                }
            } else if (cta.getActionType().equals("decline")) {
                listener.postInformedConsent(cta);
            }
        }
    }

    /**
     * Implemented by the host activity, as onAttach requires.
     */
    public interface ConsentListener {

        void postInformedConsent(Cta cta);

        void postEmergencyDetails(EmergencyContactModel model);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // The scroll bucket is logged once, on detach, under the key "percentage".
        Bundle bundle = new Bundle();
        bundle.putInt("percentage",scrollPercentage);
        ChatApplication.logEvent(new AnalyticsUtils.AnalyticsEvent("IC_SCROLLED",bundle));
    }
}
