/*
 * Full-screen dialog that lists option chips from the activity-scoped HomeViewModel and routes a
 * tap to chat or to a premium upsell. newInstance creates the fragment and shows it after 200 ms
 * through the given FragmentManager. Options bind immediately when getForNow2 already holds data;
 * otherwise the fragment observes the view model's options LiveData and binds when it emits. A
 * scroll listener logs how far the list was scrolled, rounded down to 5 percent steps.
 */
package bot.touchkin.ui.onboarding;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.DialogFragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.RecyclerView;

import androidx.databinding.DataBindingUtil;

import bot.touchkin.R;
import bot.touchkin.application.AnalyticsUtils;
import bot.touchkin.application.ChatApplication;
import bot.touchkin.billing.SubscriptionManager;
import bot.touchkin.model.HomeScreen.ButtonOption;
import bot.touchkin.ui.chat.ChatFragment;
import bot.touchkin.ui.chat.WysaChatActivity;
import bot.touchkin.ui.toolkit.ToolPremiumActivity;

import java.util.List;

import app.adapters.ChipAdapter;

import app.databinding.ForNowBaseBinding;

public class ForNowDialog extends DialogFragment {

  private ForNowBaseBinding binding;
  private HomeViewModel viewModel;
  /**
   * Holds the fully qualified class name.
   */
  String logTag = ForNowDialog.class.getName();

  private void setupOptions() {
    // The adapter reads options from the shared view model and reports taps to onOptionClicked.
    binding.setViewModel(new ChipAdapter(viewModel, this::onOptionClicked));
  }

  private void onOptionClicked(ButtonOption option) {
    // Unlocked premium tools and non-premium options take the same path: reset
    // ChatFragment.sessionResumed, open chat with the option as "cardItem" under request 432, then
    // dismiss. Only a premium option without the unlock opens ToolPremiumActivity (request 6746),
    // and the dialog stays open.
    if (SubscriptionManager.isPremiumToolsUnlocked()) {
      ChatFragment.sessionResumed = false;
      Intent intent = new Intent(getContext(), WysaChatActivity.class);
      Bundle bundle = new Bundle();
      bundle.putSerializable("cardItem", option);
      intent.putExtras(bundle);
      startActivityForResult(intent, 432);
      requireActivity().overridePendingTransition(R.anim.slide_up, R.anim.slide_down);
      dismiss();
    } else if (option.getPremium()) {
      ChatApplication.logEvent("QUICK_ACCESS_PREMIUM_POPUP_SEEN");
      Intent intent = new Intent(getActivity(), ToolPremiumActivity.class);
      intent.putExtra("cardItem", option);
      startActivityForResult(intent, 6746);
    } else {
      ChatFragment.sessionResumed = false;
      Intent intent = new Intent(getContext(), WysaChatActivity.class);
      Bundle bundle = new Bundle();
      bundle.putSerializable("cardItem", option);
      intent.putExtras(bundle);
      startActivityForResult(intent, 432);
      requireActivity().overridePendingTransition(R.anim.slide_up, R.anim.slide_down);
      dismiss();
    }
  }

  private void onCloseClicked(View view) {
    dismiss();
  }

  /**
   * The emitted list itself is ignored; setupOptions rebuilds the adapter from the view model.
   */
  private void onOptionsLoaded(List list) {
    setupOptions();
  }

  private static void showForNow(ForNowDialog forNowDialog, FragmentManager manager) {
    forNowDialog.show(manager, "forNow");
  }

  /**
   * New instance for now dialog.
   *
   * @param fragmentManager Fragment manager
   * @return New instance for now dialog
   */
  public static ForNowDialog newInstance(FragmentManager fragmentManager, String id) {
    ForNowDialog fragment = new ForNowDialog();
    fragment.setArguments(new Bundle());
    new Handler().postDelayed(() -> showForNow(fragment, fragmentManager), 200);
    return fragment;
  }

  void showView(View view) {
    view.setVisibility(View.VISIBLE);
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // The custom dialog theme must be set in onCreate, before the dialog is built.
    setStyle(STYLE_NORMAL, R.style.AppTheme_Dialog);
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
      getDialog().getWindow().setStatusBarColor(ContextCompat.getColor(getContext(), R.color.for_now_bg));
    }
    getDialog().getWindow().getAttributes().windowAnimations = R.style.MyDialogAnimation;
    getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(0));
    // The window is configured before the view is inflated, because requestFeature must run before
    // content is added.
    getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
    binding = DataBindingUtil.inflate(inflater, R.layout.for_now_base, container, false);
    binding.imageView.setOnClickListener(this::onCloseClicked);
    binding.recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
      // Accumulates downward pixels only; upward scrolls do not reduce it.
      public int scrolledDistance = 0;

      @Override
      public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);
        // Fires once more than 100 px have been scrolled down and the list is not idle, then
        // resets the counter.
        if (this.scrolledDistance > 100 && newState != RecyclerView.SCROLL_STATE_IDLE) {
          //fire event
          int overallDistance = recyclerView.computeVerticalScrollOffset();
          // Offset as a percentage of the scrollable span. For example, an offset of 370 with
          // range minus extent of 1000 gives 37, which the next line rounds down to 35.
          int scrolledPercent = (int) (overallDistance * 100f / (recyclerView.computeVerticalScrollRange() - recyclerView.computeVerticalScrollExtent()));
          scrolledPercent = (5 * ((scrolledPercent / 5)));
          Bundle bundle = AnalyticsUtils.AnalyticsEvent.buildPercentageBundle(0, scrolledPercent);
          ChatApplication.logAnalyticsEvent(new AnalyticsUtils.AnalyticsEvent("QUICK_ACCESS_SCROLLED", bundle));
          this.scrolledDistance = 0;
        }
      }

      @Override
      public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
        if (dy > 0) this.scrolledDistance += dy;
      }
    });
    // Scoped to the host activity, so the dialog shares the options the activity already loaded.
    viewModel = new ViewModelProvider(getActivity()).get(HomeViewModel.class);

    if (viewModel.getForNow2() != null) {
      setupOptions();
    } else {
      // Observes with the activity as lifecycle owner, so the observer follows the activity's
      // lifecycle, not the dialog's.
      viewModel.getOptionsData().observe(getActivity(), this::onOptionsLoaded);
    }
    // Makes this fragment available to the layout binding as its dialog variable.
    binding.setDialog(this);

    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
      // Keeps the root hidden until its first layout pass, then shows it; the listener removes
      // itself so this happens only once.
      binding.getRoot().setVisibility(View.INVISIBLE);
      binding.getRoot().addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
        @Override
        public void onLayoutChange(View view, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
          view.removeOnLayoutChangeListener(this);
          showView(binding.getRoot());
        }
      });
    }
    return binding.getRoot();
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
  }

  /**
   * On open chat clicked.
   */
  public void onOpenChatClicked(View view) {
    startActivity(new Intent(getActivity(), WysaChatActivity.class));
    dismiss();
  }

  @Override
  public void onStart() {
    super.onStart();
    Window window = getDialog().getWindow();
    if (window != null) {
      // Sets the size in onStart, where the dialog window exists, to make the dialog fill the
      // screen.
      window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
    }
  }
}
