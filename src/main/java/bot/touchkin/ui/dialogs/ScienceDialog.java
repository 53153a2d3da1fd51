/*
 * Shows a full-screen dialog that pages through science content fetched for one id. newInstance
 * passes SCIENCE_OPENED to ChatApplication.F as soon as an instance is built. onViewCreated
 * registers closeReceiver on the local "pageFragmentBus" action, reports page changes, and starts
 * the request; a 200 response becomes a SciencePagerAdapter on the pager. The nested
 * ScienceFragment asks to close by broadcasting closeEvent true on that action instead of holding
 * a reference to the dialog. onDestroy removes the receiver again.
 */
package bot.touchkin.ui.dialogs;

import app.api.ApiClient;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.util.Linkify;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import bot.touchkin.R;
import bot.touchkin.application.AnalyticsUtils;
import bot.touchkin.application.ChatApplication;
import bot.touchkin.model.ScienceContent;
import bot.touchkin.utils.AppUtils;
import bot.touchkin.utils.Logger;

import app.binding.adapters.ViewStyler;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import app.adapters.SciencePagerAdapter;

public class ScienceDialog extends DialogFragment {

    private ViewPager viewPager;

    /**
     * The event is sent on every call, even if the dialog is never shown. Only param1 reaches the
     * arguments; source is used for the event alone.
     */
    public static ScienceDialog newInstance(String param1,String source) {
        Bundle eventParams = AnalyticsUtils.AnalyticsEvent.buildSourceBundle(source);
        ChatApplication.F(new AnalyticsUtils.AnalyticsEvent("SCIENCE_OPENED", eventParams), true);

        ScienceDialog fragment = new ScienceDialog();
        Bundle args = new Bundle();
        args.putString("param1", param1);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setStyle takes effect only when called before the dialog is created, which is why it
        // sits in onCreate.
        setStyle(STYLE_NORMAL, 2132082994);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Window features must be requested before DialogFragment sets the inflated view as the
        // dialog's content.
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        return inflater.inflate(R.layout.dialog_science, container, false);
    }

    @Override
    public void onDestroy() {
        // Pairs with the registration in onViewCreated. Skipping this would leave closeReceiver registered
        // after the view is gone.
        LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(closeReceiver);
        super.onDestroy();
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onStart() {
        super.onStart();
        // super.onStart shows the dialog first, and the window is then stretched to fill the
        // screen.
        final Window window = getDialog().getWindow();
        if (window != null)
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }

    /**
     * Called once per view creation with the param1 argument.
     */
    void loadScienceContent(String id) {
        // Both callbacks check getActivity() before touching the UI. A failure shows a toast, and a non-200
        // response leaves the pager empty.
        ApiClient.getInstance().getBotApiService().getScienceContent(id).enqueue(new retrofit2.Callback<ScienceContent>() {
            @Override
            public void onFailure(Call<ScienceContent> call, Throwable t) {
                if (getActivity() != null)
                    Toast.makeText(getActivity(), "Connection failed", Toast.LENGTH_SHORT).show();

            }

            @Override
            public void onResponse(Call<ScienceContent> call, Response<ScienceContent> response) {
                if (getActivity() != null)
                    if (response.code() == 200) {
                        // The child FragmentManager ties the page fragments to this dialog's
                        // lifecycle. Each successful response replaces the current adapter.
                        SciencePagerAdapter adapter = new SciencePagerAdapter(getChildFragmentManager(), response.body());
                        viewPager.setAdapter(adapter);

                    }

            }
        });
    }


    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        viewPager = view.findViewById(R.id.tpViewPager);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {

                // Reports the selected index and the share of pages reached as (position + 1) /
                // count * 100. For example, page 2 of 4 gives (2 + 1) / 4 * 100 = 75. The 1.0f
                // keeps the division in floating point, so 1 of 3 gives 33.33 rather than 0.
                Bundle eventParams = AnalyticsUtils.AnalyticsEvent.buildPercentageBundle(position, ((position + 1.0f) / viewPager.getAdapter().getCount()) * 100);
                ChatApplication.E(new AnalyticsUtils.AnalyticsEvent("SCIENCE_SCROLLED", eventParams));

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        String param1 = getArguments().getString("param1");
        // Stays registered until onDestroy, so any "pageFragmentBus" broadcast in the process
        // reaches this dialog while it exists.
        LocalBroadcastManager.getInstance(getContext()).registerReceiver(closeReceiver, new IntentFilter("pageFragmentBus"));
        loadScienceContent(param1);
    }

    /**
     * Dismisses only when closeEvent is true. The intent must carry extras, because getExtras() is
     * used directly.
     */
    BroadcastReceiver closeReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getExtras().getBoolean("closeEvent")) {
                dismiss();
            }
        }
    };

    /**
     * One science page, built only from its arguments Bundle. Its close button reaches the dialog
     * through a local broadcast rather than a direct call.
     */
    public static class ScienceFragment extends Fragment {

        private View rootView;
        private TextView titleView, readMoreView, descView, positionView;
        private ImageView bannerView;

        /**
         * position is a ready-made String and is shown unchanged.
         */
        public static ScienceFragment newInstance(String title, String message, String position, String readMoreUrl, String bannerImage) {
            ScienceFragment fragment = new ScienceFragment();
            Bundle bundle = new Bundle();
            bundle.putString("title", title);
            bundle.putString("desc", message);
            bundle.putString("position", position);
            bundle.putString("readmoreUrl", readMoreUrl);
            bundle.putString("bannerImage", bannerImage);
            fragment.setArguments(bundle);
            return fragment;
        }

        /**
         * Sets the initial visibility of the read-more link. A readmoreUrl that fails to parse
         * hides the link regardless of this flag.
         */
        public boolean showReadMore;

        @Override
        public void onCreate(@Nullable Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
        }

        @Override
        public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
            rootView = inflater.inflate(R.layout.vp_science, container, false);
            return rootView;
        }

        // Consumes every touch on the scroll container
        private static boolean consumeTouch(View v, MotionEvent event) {

            // Returning true marks every touch as handled, so the view's own onTouchEvent is not
            // reached.
            return true;

        }

        private void onCloseClick(View v) {
            sendCloseEvent();

        }

        /**
         * Does nothing once the fragment has no context. Otherwise every receiver registered for
         * "pageFragmentBus" gets closeEvent true, which makes ScienceDialog dismiss.
         */
        private void sendCloseEvent() {
            Intent intent = new Intent("pageFragmentBus");
            intent.putExtra("closeEvent", true);
            if (getContext() != null)
                LocalBroadcastManager.getInstance(getContext()).sendBroadcast(intent);
        }

        private void openLink(Uri link, View v) {
            ChatApplication.G("SCIENCE_LINK_CLICKED");
            Intent webIntent = new Intent(Intent.ACTION_VIEW);
            webIntent.setData(link);
            // Any exception from startActivity is dropped, so a link nothing can open does nothing.
            try {
                startActivity(webIntent);
            } catch (Exception e) {

            }
        }

        @Override
        public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
            super.onViewCreated(view, savedInstanceState);
            Bundle bundle = getArguments();
            bannerView = view.findViewById(R.id.bannerImg);
            titleView = view.findViewById(R.id.tvTitle);
            descView = view.findViewById(R.id.tvBodyText);
            readMoreView = view.findViewById(R.id.tvReadMore);
            // The initial state comes from showReadMore; a URL that does not parse hides the link
            // further down.
            readMoreView.setVisibility(showReadMore ? View.VISIBLE : View.GONE);
            positionView = view.findViewById(R.id.tv_position);

            if (bundle != null) {
                // Each view is set only when its key is present, so a missing key keeps the
                // layout's default. The banner URL first goes through ViewStyler.upgradeToHttps.
                if (bundle.containsKey("bannerImage"))
                    AppUtils.loadImage(bannerView, ViewStyler.upgradeToHttps(bundle.getString("bannerImage")), false);
                if (bundle.containsKey("title"))
                    titleView.setText(bundle.getString("title"));
                if (bundle.containsKey("desc"))
                    descView.setText(bundle.getString("desc"));
                if (bundle.containsKey("position"))
                    positionView.setText(bundle.getString("position"));

            }
            // Runs after the description text is set, because Linkify only works on the text
            // already in the view.
            Linkify.addLinks(descView, Linkify.WEB_URLS);

            Uri readMorePath = null;
            if (bundle != null) {
                try {
                    // Uri.parse throws on a null string. The exception is caught and logged, and
                    // readMorePath stays null.
                    readMorePath = Uri.parse(bundle.getString("readmoreUrl"));
                } catch (Exception e) {
                    Logger.log("EXCEPTION", e.getMessage());
                }
            }
            // This copy is effectively final so the lambda below can capture it.
            Uri finalReadMorePath = readMorePath;
            if (finalReadMorePath == null)
                readMoreView.setVisibility(View.GONE);
            else
                readMoreView.setOnClickListener((View v) -> openLink(finalReadMorePath, v));

            view.findViewById(R.id.btnClose).setOnClickListener(this::onCloseClick);
            // The close button and the touch handling are attached on every view creation,
            // independent of the arguments.
            view.findViewById(R.id.science_detail_scroll_container).setOnTouchListener(ScienceFragment::consumeTouch);

        }
    }


}
