/*
 * Shows one server-driven onboarding screen, either taken from the launching intent (type FEED
 * with an ONBOARDING extra) or fetched from the bot API by type. The screen is rendered in one of
 * three ways: option cards with an agreement footer of checkable rows, a partner layout that fades
 * in step by step with a billing-derived price tag, or a horizontal tool-pack list that scrolls
 * itself. The single onboardingScreen model is shared by all paths: checkbox listeners write
 * selections into it, and handleOptionAction stores the tapped card on it and may submit it whole.
 * requiredCount and checkedCount decide whether the cards are enabled. handler chains the reveal
 * steps, and scrollTimer with scrollPosition drive the auto-scroll until onDestroy cancels it.
 */
package bot.touchkin.ui.onboarding.uk;

import app.api.ApiClient;

import decoration.SpacingDecoration;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.URLSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import base.wysa.db.ContentPreference;

import bot.touchkin.R;
import bot.touchkin.application.ChatApplication;
import bot.touchkin.model.AgreementOptionsItem;
import bot.touchkin.model.CardsItem;
import bot.touchkin.model.Cta;
import bot.touchkin.model.PlansModel;
import bot.touchkin.model.ToolPackModel;
import bot.touchkin.model.UserModel;
import bot.touchkin.ui.bottombar.NavigationActivity;
import bot.touchkin.ui.coach.BookSessionActivity;
import bot.touchkin.ui.coach.CoachChatActivity;
import bot.touchkin.ui.dialogs.FullScreenImage;
import bot.touchkin.ui.onboarding.PrivacyAndTermsActivity;
import bot.touchkin.utils.AppUtils;
import bot.touchkin.utils.PriceFormatter;
import bot.touchkin.utils.StringCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import app.adapters.ToolPackAdapter;
import app.adapters.ToolsAdapter;

import billing.BillingManager;

import app.databinding.CheckableItemBinding;
import app.databinding.OnboardingScreenBinding2;

public class ActivityGpScreen extends OnboardingBaseActivity implements FullScreenImage.OnInboxListener {
  private OnboardingScreenBinding2 binding;
  private UserModel.OnboardingScreen onboardingScreen;
  /**
   * Number of check_box rows in a checklist agreement; cards are enabled only while checkedCount
   * is at least this, so with no such rows (0 >= 0) they stay enabled.
   */
  private int requiredCount = 0;
  /**
   * Running count of checked rows, seeded from pre-selected check_box options and moved by one on
   * each onCheckBoxChanged call.
   */
  private int checkedCount = 0;
  /**
   * Created only in the partner branch of applyOnboardingScreen; the reveal methods post through
   * it, so they may only run after it exists.
   */
  private Handler handler;
  /**
   * Type sent to the fetch call when the intent has no "type" extra; replaced by that extra when
   * present.
   */
  String screenType = "referral_result";
  Timer scrollTimer;
  /**
   * Adapter position the next tick scrolls to; it is advanced before scrolling, so the first tick
   * targets 3.
   */
  int scrollPosition = 2;
  /**
   * Assigned in showToolPacks; AutoScrollTask dereferences it, which is why the timer is only
   * started from there.
   */
  private LinearLayoutManager layoutManager;

  /**
   * Timer ticks arrive off the main thread, so each one posts its RecyclerView work to the UI
   * thread. Trace: positions 3, 4, … 11 are scrolled to on successive ticks; on the next tick 11 >
   * 10 cancels the timer and scrolls back to 0 once, after which nothing more runs.
   */
  class AutoScrollTask extends TimerTask {
    @Override
    public void run() {
      runOnUiThread(
          () -> {
            int scrollPos;
            // A fresh scroller is built each tick, because a started SmoothScroller cannot be
            // reused for another target.
            NoSnapSmoothScroller smoothScroller = new NoSnapSmoothScroller(this, ActivityGpScreen.this);
            if (scrollPosition > (10)) {
              scrollTimer.cancel();
              scrollPos = 0;
              scrollPosition = scrollPos;
            } else {
              scrollPos = scrollPosition;
              scrollPos += 1;
              scrollPosition = scrollPos;
            }

            smoothScroller.setTargetPosition(scrollPosition);
            layoutManager.startSmoothScroll(smoothScroller);
          });
    }
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    super.logScreenSeen("referral_result");
    binding = DataBindingUtil.setContentView(this, R.layout.activity_gp_screen);
    loadScreen();
  }


  @Override
  protected void onDestroy() {
    super.onDestroy();
    if (scrollTimer != null) {
      scrollTimer.cancel();
    }
  }

  /**
   * The passed model is used only when "type" is exactly FEED and ONBOARDING is present; every
   * other case fetches by screenType. retryRequest re-enters here, so a retry repeats the same
   * choice.
   */
  private void loadScreen() {
    Intent intent = getIntent();
    if (intent.hasExtra("type")) {
      screenType = getIntent().getStringExtra("type");
      if (intent.hasExtra("ONBOARDING") && screenType.equals("FEED")) {
        UserModel.OnboardingScreen onboardingScreen =
            (UserModel.OnboardingScreen) intent.getSerializableExtra("ONBOARDING");
        applyOnboardingScreen(onboardingScreen);
      } else {
        fetchOnboardingScreen(screenType);
      }
    } else {
      fetchOnboardingScreen(screenType);
    }
  }

  /**
   * Only HTTP 200 counts as success. Any other code logs an ERROR event with the URL and code,
   * then shows the connect-error view over backgroundLayout.
   */
  private void fetchOnboardingScreen(String type) {
    ApiClient.getInstance()
        .getBotApiService()
        .getOnBoardingScreen(type)
        .enqueue(
            new Callback<UserModel.OnboardingScreen>() {
              @Override
              public void onResponse(
                  Call<UserModel.OnboardingScreen> call,
                  Response<UserModel.OnboardingScreen> response) {
                if (response.code() == 200) {
                  applyOnboardingScreen(response.body());
                } else {
                  Bundle bundle = buildApiBundle(call.request().url().toString(), response.code());
                  logEvent2("ERROR", bundle);
                  showConnectError(binding.backgroundLayout);
                }
              }

              @Override
              public void onFailure(Call<UserModel.OnboardingScreen> call, Throwable t) {
                // A transport failure has no HTTP status, so it is logged with -1 and the
                // throwable's message.
                Bundle bundle = buildApiErrorBundle(call.request().url().toString(), -1, t.getMessage());
                logEvent2("ERROR", bundle);
                showConnectError(binding.backgroundLayout);
              }
            });
  }

  /**
   * Stores and binds the model, then picks a layout. The model's own type decides the agreement
   * branch, and screenType from the intent decides the partner branch, so a referral_agreement
   * model takes precedence over a partner screenType.
   */
  private void applyOnboardingScreen(UserModel.OnboardingScreen body) {
    onboardingScreen = body;
    binding.setScreen(body);
    binding.executePendingBindings();
    // Cards styled "plain" are switched to normal weight before the first render, so every later
    // re-render also uses it.
    if (onboardingScreen.getOptions() != null) {
      for (CardsItem item : (onboardingScreen.getOptions())) {
        if (!TextUtils.isEmpty(item.getStyle()) && item.getStyle().equals("plain")) {
          item.setFont(Typeface.NORMAL);
        }
      }
    }
    // The first render is enabled; the checklist branch below re-renders with the gated state.
    renderCardsStyled(
        binding.contentLayout, onboardingScreen.getOptions(), item -> handleOptionAction((CardsItem) item), true);

    if ("referral_agreement".equalsIgnoreCase(onboardingScreen.getType())) {
      binding.subtitleView.setMovementMethod(LinkMovementMethod.getInstance());
      binding.listView.setVisibility(View.GONE);
      binding.footerLayout.setVisibility(View.VISIBLE);
      // This branch relies on the model carrying a non-null agreement.
      if (!TextUtils.isEmpty(onboardingScreen.getAgreement().getHeaderTitle())) {
        binding.ctaText.setText(onboardingScreen.getAgreement().getHeaderTitle());
      } else {
        binding.ctaText.setVisibility(View.GONE);
      }

      // Cards are disabled until every check_box row is ticked, and are then re-enabled through
      // refreshOptions.
      if ("checklist".equalsIgnoreCase(onboardingScreen.getAgreementType())) {
        renderCardsStyled(
            binding.contentLayout,
            onboardingScreen.getOptions(),
            item -> handleOptionAction((CardsItem) item),
            false);
        LinearLayout.LayoutParams lp =
            new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT);
        lp.gravity = Gravity.START;
        // LayoutParams margins and setPadding take raw pixels, so these offsets do not scale with
        // screen density.
        lp.setMargins(30, 80, 30, 0);

        // setTextAlignment exists only from API 17, hence the guard.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
          binding.titleView.setTextAlignment(View.TEXT_ALIGNMENT_TEXT_START);
        }
        binding.titleView.setTextSize(23);
        binding.titleView.setLayoutParams(lp);
        binding.subtitleView.setPadding(30, 150, 30, 0);
        binding.subtitleView.setGravity(Gravity.START);
        binding.footerLayout.setGravity(Gravity.START);

        // The tag i is the row's index in getAgreementOptions(); the listeners use it to find the
        // item, so rows must be added in list order.
        int i = 0;
        for (AgreementOptionsItem option : onboardingScreen.getAgreement().getAgreementOptions()) {
          CheckableItemBinding binding1 =
              DataBindingUtil.inflate(LayoutInflater.from(this), R.layout.checkable_item, binding.footerLayout, false);
          binding1.checkBox.setTag(i);
          // Only check_box rows show the checkbox and count toward requiredCount; other types keep
          // the layout's default checkbox and icon visibility.
          if (!TextUtils.isEmpty(option.getType())
              && option.getType().equals("check_box")) {
            binding1.container.setPadding(0, 0, 0, 0);
            binding1.checkBox.setVisibility(View.VISIBLE);
            binding1.iconView.setVisibility(View.GONE);
            requiredCount++;
          }
          // The initial state is set before the listener is attached, so it does not fire
          // onCheckBoxChanged. checkedCount counts only pre-selected check_box options.
          binding1.checkBox.setChecked(option.isSelected());
          if (option.isSelected() && "check_box".equals(option.getType())) {
            checkedCount++;
          }
          binding1.checkBox.setOnCheckedChangeListener(
              (buttonView, isChecked) -> onCheckBoxChanged(buttonView, isChecked));
          setHtmlText(binding1.label, option.getText());
          binding.footerLayout.addView(binding1.getRoot());
          i++;
        }
        // Example: 2 required and 1 pre-selected gives 1 >= 2 false, so the cards start disabled.
        refreshOptions(checkedCount >= requiredCount);

      } else {
        // For a non-checklist agreement, ticks are only recorded on the model; the cards stay
        // enabled from the first render.
        int i = 0;
        for (AgreementOptionsItem option : onboardingScreen.getAgreement().getAgreementOptions()) {
          CheckableItemBinding binding1 =
              DataBindingUtil.inflate(LayoutInflater.from(this), R.layout.checkable_item, binding.footerLayout, false);
          binding1.checkBox.setTag(i);
          binding1.checkBox.setChecked(option.isSelected());
          binding1.checkBox.setOnCheckedChangeListener((buttonView, isChecked) -> onRadioChanged(buttonView, isChecked));
          setHtmlText(binding1.label, option.getText());
          binding.footerLayout.addView(binding1.getRoot());
          i++;
        }
      }
    } else if (screenType.equals("partner_activation")
        || screenType.equals("partner_intro")) {
      // Everything is hidden first so that the reveal chain started below can fade each part in.
      binding.titleView.setVisibility(View.INVISIBLE);
      binding.tagText.setVisibility(View.INVISIBLE);
      binding.iconView.setVisibility(View.GONE);
      binding.subtitleView.setVisibility(View.INVISIBLE);
      binding.containerLayout.setVisibility(View.INVISIBLE);
      binding.containerLayout.setVisibility(View.INVISIBLE);
      binding.contentLayout.setVisibility(View.INVISIBLE);
      binding.listView.setVisibility(View.GONE);
      binding.footerLayout.setVisibility(View.VISIBLE);
      if (!TextUtils.isEmpty(onboardingScreen.getAgreement().getHeaderTitle())) {
        binding.ctaText.setText(onboardingScreen.getAgreement().getHeaderTitle());
      } else {
        binding.ctaText.setVisibility(View.GONE);
      }
      int i = 0;
      for (AgreementOptionsItem option : onboardingScreen.getAgreement().getAgreementOptions()) {
        CheckableItemBinding binding1 =
            DataBindingUtil.inflate(LayoutInflater.from(this), R.layout.checkable_item, binding.footerLayout, false);
        binding1.checkBox.setTag(i);
        binding1.checkBox.setChecked(option.isSelected());
        binding1.checkBox.setOnCheckedChangeListener(
            (buttonView, isChecked) -> onPlainOptionChanged(buttonView, isChecked));
        // Each partner row shows the selected-checkbox icon at 52 by 52 px, with a 20 px top
        // margin.
        binding1.iconView.setImageResource(R.drawable.ic_checkbox_selected);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(52, 52);
        layoutParams.setMargins(0, 20, 0, 0);
        binding1.iconView.setLayoutParams(layoutParams);
        setHtmlText(binding1.label, option.getText());
        binding.footerLayout.addView(binding1.getRoot());
        i++;
      }
      binding
          .subtitleView
          .setLinkTextColor(ContextCompat.getColor(this, R.color.colorAccent));
      // The price tag arrives asynchronously and may replace tagText after it has already faded
      // in.
      loadTitle();
      setHtmlText(binding.subtitleView, onboardingScreen.getSubtitle());
      // Reveal timeline from here: title and tag at 700 ms, subtitle and icon at 1400 ms,
      // containerLayout at 2100 ms, contentLayout cards at 2800 ms.
      handler = new Handler();
      handler.postDelayed(
          () -> {
            revealFirstStep();
          },
          700);
    } else {
      showToolPacks(onboardingScreen);
    }
  }

  /**
   * Period 2 means one scroll step every two seconds.
   */
  private void startAutoScroll() {
    scheduleAutoScroll(2);
  }

  /**
   * Once billing connects, prices just this screen and formats the first returned price details
   * into its titleTag on tagText. Billing errors and disconnects are ignored, so the bound tag
   * text then stays.
   */
  private void loadTitle() {
    initBillingClient(
            new BillingManager.BillingCallback() {
              @Override
              public void onError(int responseCode) {}

              @Override
              public void onConnected() {
                List<UserModel.OnboardingScreen> details = new ArrayList<>();
                details.add(onboardingScreen);
                fetchPricing(
                        details,
                        new StringCallback() {
                          @Override
                          public void onTextReceived(String text) {}

                          @Override
                          public void onItemsLoaded(List items) {
                            // An empty result leaves the tag unchanged.
                            if (items.size() > 0) {
                              runOnUiThread(() -> showTitle(items));
                            }
                          }

                          @Override
                          public void onItemsFailed(List items) {
                            // A failed lookup takes the same path as a successful one, so any
                            // items it returns still set the tag.
                            runOnUiThread(() -> onItemsFallback(items));
                          }

                          private void onItemsFallback(List items) {
                            onItemsLoaded(items);
                          }

                          private void showTitle(List items) {
                            binding.tagText.setText(
                                PriceFormatter.formatTitleTag(
                                    onboardingScreen.getTitleTag(), (StringCallback.PriceDetails) items.get(0)));
                          }
                        });
              }

              @Override
              public void onDisconnected() {}

              @Override
              public void onProductsLoaded(JSONArray productDetailsList) {}

              @Override
              public void onPurchasesUpdated(List productDetailsList) {}
            });
  }

  /**
   * Writes the tick into the model, then re-gates the cards. Example: with 2 required and 1
   * checked, ticking gives 2 and enables them; unticking drops to 1 and disables them again.
   */
  private void onCheckBoxChanged(CompoundButton cb, boolean isChecked) {
    AgreementOptionsItem item =
        onboardingScreen.getAgreement().getAgreementOptions().get((Integer) cb.getTag());
    item.setSelected(isChecked);
    boolean enable = true;
    if (isChecked) {
      checkedCount++;
    } else {
      checkedCount--;
    }
    if (checkedCount < requiredCount) {
      enable = false;
    }
    refreshOptions(enable);
  }

  /**
   * Records the choice on the model, which postSpaceBuilder later submits; card enablement is not
   * affected.
   */
  private void onRadioChanged(CompoundButton cb, boolean isChecked) {
    AgreementOptionsItem item =
        onboardingScreen.getAgreement().getAgreementOptions().get((Integer) cb.getTag());
    item.setSelected(isChecked);
  }

  /**
   * Records a partner-row tick on the model only.
   */
  private void onPlainOptionChanged(CompoundButton cb, boolean isChecked) {
    AgreementOptionsItem item =
        onboardingScreen.getAgreement().getAgreementOptions().get((Integer) cb.getTag());
    item.setSelected(isChecked);
  }

  /**
   * Last step of the reveal chain, showing the cards.
   */
  private void revealOptions() {

    AppUtils.fadeIn(binding.contentLayout, 700);
    binding.contentLayout.setVisibility(View.VISIBLE);
  }

  /**
   * Third step: fades in containerLayout, then schedules the cards 700 ms later.
   */
  private void revealSubtitle() {

    AppUtils.fadeIn(binding.containerLayout, 700);
    binding.containerLayout.setVisibility(View.VISIBLE);

    handler.postDelayed(
        () -> {
          revealOptions();
        },
        700);
  }

  /**
   * Second step: fades in the subtitle and, only when the model has an icon, the icon, then
   * schedules containerLayout.
   */
  private void revealBody() {

    AppUtils.fadeIn(binding.subtitleView, 700);
    binding.subtitleView.setVisibility(View.VISIBLE);
    if (!TextUtils.isEmpty(onboardingScreen.getIcon())) {
      AppUtils.fadeIn(binding.iconView, 700);
      binding.iconView.setVisibility(View.VISIBLE);
    }

    handler.postDelayed(
        () -> {
          revealSubtitle();
        },
        700);
  }

  /**
   * First step; the tag fades over 800 ms, slightly longer than the title's 700 ms.
   */
  private void revealFirstStep() {

    AppUtils.fadeIn(binding.titleView, 700);
    binding.titleView.setVisibility(View.VISIBLE);

    AppUtils.fadeIn(binding.tagText, 800);
    binding.tagText.setVisibility(View.VISIBLE);

    handler.postDelayed(
        () -> {
          revealBody();
        },
        700);
  }

  /**
   * Replaces a URLSpan with a ClickableSpan over the same range and flags, and removes the
   * original, so a tap is handled in the app instead of by the default link intent. Hrefs
   * containing "http" open in the full-screen dialog. Any other non-empty href opens
   * PrivacyAndTermsActivity with it as QUERY, and an empty one does nothing.
   */
  private void makeLinksClickable(SpannableStringBuilder strBuilder, final URLSpan span) {
    int start = strBuilder.getSpanStart(span);
    int end = strBuilder.getSpanEnd(span);
    int flags = strBuilder.getSpanFlags(span);
    final String href = span.getURL();

    strBuilder.setSpan(
        new ClickableSpan() {
          @Override
          public void onClick(View view) {
            // Web links open in app, anything else is shown as privacy/terms content

            if (href != null) {
              // Substring match, so both http and https links, or any href containing "http", take
              // this branch.
              if (href.contains("http")) {
                AppUtils.showFullScreenImage(href, getSupportFragmentManager(), true);
              } else {
                Intent intent = new Intent(ActivityGpScreen.this, PrivacyAndTermsActivity.class);
                if (TextUtils.isEmpty(href)) {
                  return;
                }
                intent.putExtra("QUERY", href);
                startActivityForResult(intent, chatRequestCode);
              }
            }
          }
        },
        start,
        end,
        flags);
    strBuilder.removeSpan(span);
  }

  /**
   * LinkMovementMethod must be set, or the ClickableSpans added by makeLinksClickable never
   * receive taps.
   */
  private void setHtmlText(TextView textView, String source) {

    Spanned text = Html.fromHtml(source);
    SpannableStringBuilder strBuilder = new SpannableStringBuilder(text);
    URLSpan[] spans = strBuilder.getSpans(0, text.length(), URLSpan.class);
    for (URLSpan span : spans) {
      makeLinksClickable(strBuilder, span);
    }
    textView.setText(strBuilder);
    textView.setMovementMethod(LinkMovementMethod.getInstance());
  }

  /**
   * The tapped card is saved as the user response first, so a later submission carries it. A null
   * or empty action fails every check and falls through to the final submit branch, as does any
   * unrecognised action.
   */
  private void handleOptionAction(CardsItem item) {
    onboardingScreen.setUserResponse(buildCardParams(item));
    if (!TextUtils.isEmpty(item.getAction()) && item.getAction().equals("open_web")) {
      AppUtils.showFullScreenImage(item.getUri(), getSupportFragmentManager(), true);
    } else if (!TextUtils.isEmpty(item.getAction()) && item.getAction().equals("open_secure_webview")) {
      // Used when the card has no URI of its own.
      String url = "/api/appointment";
      if (!TextUtils.isEmpty(item.getUri())) {
        url = item.getUri();
      }
      AppUtils.showFullScreenWebView(AppUtils.buildUrlWithDarkMode(item.gethost(), url),
          getSupportFragmentManager(),
          item.getTokenType(), true);
    } else if (!TextUtils.isEmpty(item.getAction()) && item.getAction().equals("open_secure_webview")) {
      String url = "/api/appointment";
      if (!TextUtils.isEmpty(item.getUri())) {
        url = item.getUri();
      }
      AppUtils.showFullScreenWebView(
          AppUtils.buildUrlWithDarkMode(item.gethost(), url), getSupportFragmentManager(), item.getTokenType(), true);
    } else if (!TextUtils.isEmpty(item.getAction()) && item.getAction().equals("open_faq")) {
      openPrivacyAndTerms2(item.getUri());
    } else if (!TextUtils.isEmpty(item.getAction()) && (item.getAction().equals("external_uri") || item.getAction().equals("open_uri"))) {
      AppUtils.openDeepLink(this, item.getUri());
    } else if (item.getAction() != null
        && item.getAction().equals("postback")) {
      // Posts back to the card's URI with an empty body and acts on the returned action. A non-200
      // response, a null body or an empty action does nothing.
      ApiClient.getInstance()
          .getBotApiService()
          .postBack(item.getUri(), new HashMap<>())
          .enqueue(
              new Callback<Cta>() {
                @Override
                public void onResponse(Call<Cta> call, Response<Cta> response) {
                  if (response.code() == 200) {
                    Cta cta = response.body();
                    if (cta!= null ) {
                      if(!TextUtils.isEmpty(cta.getAction())) {
                        String action = cta.getAction();
                        switch (action) {
                          case "external_uri":
                          case "open_uri":
                            AppUtils.openDeepLink(ActivityGpScreen.this, cta.getUri());
                            break;
                          case "open_secure_webview":
                            String url = "/api/appointment";
                            if (!TextUtils.isEmpty(cta.getUri())) {
                              url = cta.getUri();
                            }
                            AppUtils.showFullScreenWebView(AppUtils.buildUrlWithDarkMode(cta.gethost(), url), getSupportFragmentManager(), cta.getTokenType(),
                                    true);
                            break;
                          // The result comes back through onActivityResult under request code 653.
                          case "book_session":
                            Intent bookintent = new Intent(new Intent(ActivityGpScreen.this, BookSessionActivity.class));
                            bookintent.putExtra("source", "benefit");
                            startActivityForResult(bookintent, 653);
                                    break;
                            // Routes like the default case: to the named screen type, without
                            // passing the current model.
                            case "referral_result":
                                    routeDelayed(userModel, "referral_result", null);
                                    break;
                          default:
                            routeDelayed(userModel, cta.getAction(), null);
                            break;
                        }
                      }
                    }
                  }
                }

                @Override
                public void onFailure(Call<Cta> call, Throwable t) {
                  Toast.makeText(ActivityGpScreen.this, R.string.default_error, Toast.LENGTH_SHORT)
                      .show();
                  Bundle bundle = buildApiErrorBundle(call.request().url().toString(), -1, t.getMessage());
                  logEvent2("ERROR", bundle);
                }
              });
    } else {
      // Logs an event named by the upper-cased type, then submits the whole model, including the
      // response and agreement selections, under that type.
      ChatApplication.logEventByName(onboardingScreen.getType().toUpperCase());
      ApiClient.getInstance()
          .getBotApiService()
          .postSpaceBuilder(onboardingScreen.getType(), onboardingScreen)
          .enqueue(
              new Callback<UserModel.ConversionResponse>() {
                @Override
                public void onResponse(
                    Call<UserModel.ConversionResponse> call,
                    Response<UserModel.ConversionResponse> response) {
                  if (response.code() == 200) {
                    // On success the partner-terms flag is reset to false, and routing goes to the
                    // returned next type, or to "feed" when none is given.
                    ContentPreference.getInstance().putBoolean(ContentPreference.PreferenceKey.PARTNER_TERMS_AGREED, false);
                    fadeInView(binding.backgroundLayout);
                    if (response.body() != null
                        && !TextUtils.isEmpty(response.body().getNextScreenType())) {
                      routeDelayed(userModel, response.body().getNextScreenType(), onboardingScreen);
                    } else {
                      routeDelayed(userModel, "feed", onboardingScreen);
                    }

                  } else {
                    Toast.makeText(ActivityGpScreen.this, R.string.default_error, Toast.LENGTH_SHORT)
                        .show();
                    Bundle bundle = buildApiBundle(call.request().url().toString(), response.code());
                    logEvent2("ERROR", bundle);
                  }
                }

                @Override
                public void onFailure(Call<UserModel.ConversionResponse> call, Throwable t) {
                  Toast.makeText(ActivityGpScreen.this, R.string.default_error, Toast.LENGTH_SHORT)
                      .show();
                  Bundle bundle = buildApiErrorBundle(call.request().url().toString(), -1, t.getMessage());
                  logEvent2("ERROR", bundle);
                }
              });
    }
  }

  /**
   * Re-renders every card, so the enabled state applies to the whole options list.
   */
  private void refreshOptions(boolean enable) {
    renderCardsStyled(
        binding.contentLayout, onboardingScreen.getOptions(), item -> handleOptionAction((CardsItem) item), enable);
  }

  /**
   * The first tick runs immediately, later ones every period seconds. A new Timer is created on
   * each call, and scrollTimer keeps only the latest one.
   */
  public void scheduleAutoScroll(int period) {
    scrollTimer = new Timer();
    scrollTimer.scheduleAtFixedRate(new AutoScrollTask(), 0L, 1000L * period);
  }

  /**
   * Every listener callback is empty, so the tool packs here can be viewed but not acted on.
   * Auto-scroll starts one second after the adapter and horizontal layout manager are attached.
   */
  private void showToolPacks(UserModel.OnboardingScreen baseInfoModel) {
    ToolPackAdapter adapter = new ToolPackAdapter(baseInfoModel.getToolPacks(), new ToolsAdapter.ToolActionListener() {
              @Override
              public void onItemClicked(PlansModel.Item item) {
              }

              @Override
              public void onItemActionClicked(PlansModel.Item item, String action) {
              }

              @Override
              public void onRefreshRequested() {
              }

              @Override
              public void onItemLongPressed(PlansModel.Item item) {

              }

              @Override
              public void onToolPackSelected(ToolPackModel.ToolPackBaseModel toolPack, state.ToolPackState oldState, state.ToolPackState newState, String toolPackIdentifier, int position) {

              }

              @Override
              public void onCardAction(CardsItem card) {

              }

              @Override
              public void onToolPackClicked(ToolPackModel.ToolPackBaseModel toolPack) {

              }
            }, "ActivityGpScreen");
    adapter.enableExpandedLayout();
    binding.listView.setAdapter(adapter);
    layoutManager = new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false);
    binding.listView.setLayoutManager(layoutManager);
    binding.listView.addItemDecoration(new SpacingDecoration(7, 15, 100, Color.LTGRAY, Color.DKGRAY));
    new Handler().postDelayed(() -> {
      startAutoScroll();
    }, 1000);
  }


  @Override
  public void onInboxRequested() {
    Intent intent = new Intent(this, CoachChatActivity.class);
    intent.putExtra("BACK_STACK", false);
    startActivity(intent);
    finish();
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    if (resultCode == RESULT_OK && requestCode == 653) {
      Intent intent = new Intent(this, NavigationActivity.class);
      intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
      startActivity(intent);
      overridePendingTransition( R.anim.slide_from_top,R.anim.slide_to_bottom);

    }
  }

  @Override
  public void onBackPressed() {
    // matches() tests the whole string, and these patterns have no regex metacharacters, so this
    // is an exact comparison. Only these types report RESULT_OK to the launching activity.
    if (screenType.matches("FEED")
        || screenType.matches("referral_agreement")) {
      setResult(RESULT_OK, new Intent());
    }
    super.onBackPressed();
  }

  @Override
  protected void retryRequest() {
    loadScreen();
  }
}
