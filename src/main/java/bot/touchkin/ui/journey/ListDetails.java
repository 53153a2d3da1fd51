/*
 * Shows a swipeable deck of cards in a ViewPager with a dot indicator, and lets the user share the
 * current card as an image. onCreate picks the data source from the intent extras. A serialized
 * model under "data_list" is bound at once, while a "list" key first fetches either coach session
 * summaries or a named list before bindData runs. bindData builds a CardPagerAdapter whose
 * CardFragment pages each render one entry on a day or night gradient. Sharing posts the current
 * entry, downloads the returned image with Glide, caches it as a PNG and opens a share chooser
 * through a FileProvider URI.
 */
package bot.touchkin.ui.journey;

import app.api.ApiClient;

import app.base.BillingBaseActivity;

import transformer.CarouselPageTransformer;
import transformer.FlatPageTransformer;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.core.app.ActivityOptionsCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import app.binding.adapters.ViewStyler;

import base.wysa.db.ContentPreference;

import bot.touchkin.R;
import bot.touchkin.application.AnalyticsUtils.AnalyticsEvent;
import bot.touchkin.application.ChatApplication;
import bot.touchkin.model.BaseModel;
import bot.touchkin.model.ShareIntent;
import bot.touchkin.storage.TranslationManager;
import bot.touchkin.utils.Logger;
import bot.touchkin.utils.ViewUtils;
import bot.touchkin.utils.layoututils.pager.CustomDotView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

import org.joda.time.Instant;
import org.joda.time.format.DateTimeFormat;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ListDetails extends BillingBaseActivity implements  View.OnClickListener, JourneyListEditFragment.JournalSaveListener {

    /**
     * Chooses between tablet and phone layouts here and in CardFragment, and between a flat and a
     * carousel page transformer; being static, CardFragment reads it without an activity
     * reference.
     */
    public static boolean isTablet;
    private TextView titleView;
    private ViewPager viewPager;
    /**
     * Holds the cards being shown; it stays null until the extras or a network response supply it,
     * and shareCurrentCard returns early while it or its list is null.
     */
    private BaseModel model;
    private CustomDotView dotView;
    private ImageView shareButton;

    /**
     * Fetches the list named by the key and binds it; the same key becomes the model's card type,
     * which shareCurrentCard later sends to the server and to analytics. The dialog ignores
     * outside taps, so it stays up until a response or failure arrives.
     */
    private void loadList(String list) {
        final ProgressDialog dialog = new ProgressDialog(this);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setMessage(TranslationManager.getTranslation(this, "please_wait", R.string.please_wait));
        dialog.show();
        ApiClient.getInstance().getBotApiService().getList(list).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, Throwable t) {
                dialog.dismiss();
                Toast.makeText(getApplicationContext(), "Check for internet connection and try again", Toast.LENGTH_SHORT).show();
                // A network failure closes the screen at once, since there is nothing to show.
                finish();
            }

            @Override
            public void onResponse(Call call, Response response) {
                if(response.code()==200) {
                    runOnUiThread(dialog::dismiss);
                    model = (BaseModel) response.body();
                    // A 200 response can still lack a body or a list, and bindData needs
                    // model.getList() to size the dots and the adapter, so both are checked first.
                    if (model != null && model.getList()!= null) {
                        model.setCardType(list);
                        bindData();
                    } else {
                        Toast.makeText(ListDetails.this, "record not found", Toast.LENGTH_SHORT).show();
                        final Runnable runnable = () -> finish();
                        // Delaying finish by 500 ms gives the toast a moment to appear before the
                        // activity goes away.
                        new Handler().postDelayed(runnable, 500);
                    }
                }
                else {
                    runOnUiThread(dialog::dismiss);
                    Toast.makeText(getApplicationContext(),"Some problem with the server, try again later",Toast.LENGTH_SHORT).show();
                    final Runnable runnable = () -> finish();
                    new Handler().postDelayed(runnable, 500);
                }
            }
        });
    }

    /**
     * The coach summary call yields a list of entries rather than a full BaseModel, so a new model
     * is built around that list and bound the same way loadList does.
     */
    private void loadCoachSummary() {
        final ProgressDialog dialog = new ProgressDialog(this);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setMessage(TranslationManager.getTranslation(this, "please_wait", R.string.please_wait));
        dialog.show();
        ApiClient.getInstance().getCoachService().getCoachSummary().enqueue(new Callback() {
            @Override
            public void onFailure(Call call, Throwable t) {
                dialog.dismiss();
                Toast.makeText(getApplicationContext(),"Some problem with the server, try again later",Toast.LENGTH_SHORT).show();
                final Runnable runnable = () -> finish();
                new Handler().postDelayed(runnable, 500);
            }

            @Override
            public void onResponse(Call call, Response response) {
                if(response.code()==200) {
                    runOnUiThread(dialog::dismiss);
                    model = new BaseModel();
                    model.setList((List<BaseModel.ShareDataModel>) response.body());
                    // Summaries are shown as a plain list and cannot be shared
                    getIntent().putExtra("type","list");
                    // bindData checks only whether the "disable_shareable" key is present, so even
                    // with a false value the adapter passes notShareable true to every summary
                    // card.
                    getIntent().putExtra("disable_shareable",false);
                    bindData();
                }
                else {
                    runOnUiThread(dialog::dismiss);
                    Toast.makeText(getApplicationContext(),"Some problem with the server, try again later",Toast.LENGTH_SHORT).show();
                    final Runnable runnable = () -> finish();
                    new Handler().postDelayed(runnable, 500);
                }
            }
        });
    }

    private void onBackClicked(View view) {
        finish();
    }

    /**
     * Records which card type was shared, under the TYPE key.
     */
    private void logCardShared(final String cardType) {
        Bundle bundle = new Bundle();
        bundle.putString("TYPE", cardType);
        ChatApplication.logEvent(new AnalyticsEvent("JOURNEY_CARD_SHARED", bundle));
    }

    /**
     * Must run after onCreate has found the views and after model holds a non-null list; it also
     * reads the intent extras, which are non-null on each path that reaches here. Example: a list
     * of 4 entries gives 4 dots and 4 pages.
     */
    private void bindData() {
        dotView.setNoOfPages(model.getList().size());
        pagerAdapter = new CardPagerAdapter(model, getSupportFragmentManager(), this.getIntent().getExtras().containsKey("disable_shareable"));
        // The true argument draws pages from last to first, so earlier pages are drawn over later
        // ones where the transformer makes them overlap.
        viewPager.setPageTransformer(true, isTablet ? new FlatPageTransformer() : new CarouselPageTransformer(this));
        viewPager.setAdapter(pagerAdapter);
        // The model's title becomes the heading; loadCoachSummary never sets a title on the model
        // it builds.
        String totalCards = model.getTitle();
        titleView.setText(totalCards);
    }

    private CardPagerAdapter pagerAdapter;

    @Override
    public File saveBitmapToCache(Bitmap finalBitmap, String name, int rate) {
        File mydir = new File(getCacheDir(), "images");
        if (!mydir.exists()) {
            mydir.mkdirs();
        }
        try {
            FileOutputStream out = new FileOutputStream(mydir + "/" + name);
            finalBitmap.compress(Bitmap.CompressFormat.PNG, rate, out);
            out.flush();
            out.close();
        } catch (Exception e) {
            Logger.log("EXCEPTION", e.getMessage());
        }
        return new File(mydir, String.format("/%s", name));
    }


    /**
     * Shares the card at the pager's current index. It builds a ShareModel from that entry's text
     * and title, plus the day or night background picked by the IS_DAY preference, then posts it.
     * On success it renders the returned raw link to a bitmap and hands it to launchShareIntent
     * with the server-supplied share text.
     */
    public void shareCurrentCard(){
        if (model == null || model.getList() == null) return;
        BaseModel.ShareModel shareModel = new BaseModel.ShareModel();
        shareModel.setText(model.getList().get(viewPager.getCurrentItem()).getText());
        shareModel.setTitle(model.getList().get(viewPager.getCurrentItem()).getTitle());
        if(ContentPreference.getInstance().getBoolean(ContentPreference.PreferenceKey.IS_DAY))
            shareModel.setBackground(model.getList().get(viewPager.getCurrentItem()).getShareModelBg().getBackgroundDay());
        else
            shareModel.setBackground(model.getList().get(viewPager.getCurrentItem()).getShareModelBg().getBackgroundNight());
        shareModel.setType(model.getCardType());
        // The share is logged before the request, so every attempt is counted whether or not an
        // image arrives.
        logCardShared(model.getCardType());
        final ProgressDialog progressDialog = new ProgressDialog(this);
        progressDialog.setMessage(TranslationManager.getTranslation(this, "please_wait", R.string.please_wait));
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.show();
        ApiClient.getInstance().getBotApiService().getSharableData(shareModel).enqueue(new Callback() {
            @Override
            public void onResponse(Call call, Response response) {
                if (response.code() == 200 && response.body()!=null) {
                    Logger.log("content", "onResponse: got response 200");
                    if (response.body() != null) {
                        Glide.with(ListDetails.this)
                                .asBitmap()
                                .load(((ShareIntent) response.body()).getRawLink())
                                .into(new CustomTarget<Bitmap>() {
                                    @Override
                                    public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                                        progressDialog.dismiss();
                                        // The same cache file name is reused for every share, so
                                        // each new share overwrites the previous image.
                                        launchShareIntent(saveBitmapToCache(resource, "share_res.png", 100), ((ShareIntent) response.body()).getShareIntent());
                                    }

                                    @Override
                                    public void onLoadFailed(Drawable d) {
                                        progressDialog.dismiss();
                                    }

                                    @Override
                                    public void onLoadCleared(Drawable placeholder) {
                                    }
                                });
                    }
                } else{
                    progressDialog.dismiss();
                    final String errorMsg = "Internal server error, try after sometime";
                    Toast.makeText(getApplicationContext(),errorMsg,Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call call, Throwable t) {
                progressDialog.dismiss();
                final String errorMsg = "Network issue, Could not share the image";
                Toast.makeText(getApplicationContext(),errorMsg,Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * FileProvider resolves the file with the app's package name as authority, so a provider with
     * that authority whose paths cover the cache images folder must be declared. The receiving app
     * gets both the image stream and the text.
     */
    public void launchShareIntent(final File imageFile, final String shareText) {
        final Uri bmpUri = FileProvider.getUriForFile(this, getPackageName(), imageFile);
        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.setType("image/*");
        shareIntent.putExtra(Intent.EXTRA_TEXT, shareText);
        shareIntent.putExtra(Intent.EXTRA_STREAM, bmpUri);
        startActivity(Intent.createChooser(shareIntent, "Share"));

    }

    public void closeButtonClick(View view) {
        this.finish();
    }

    /**
     * Callback of JourneyListEditFragment.JournalSaveListener; edit, delete, share and any
     * unlisted type are ignored. bindData must already have created pagerAdapter before an
     * ADD_CARDS callback arrives.
     */
    @Override
    public void onEntrySaved(String entryText, String type) {
        // Only added cards require the pager to refresh
        switch (type){
            case "EDIT_CARDS":
                break;
            case "DELETE_CARDS":
                break;
            case "ADD_CARDS":
                pagerAdapter.notifyDataSetChanged();
                break;
            case "SHARE_CARDS":
                break;
        }
    }

    /**
     * Creates one CardFragment per entry. A FragmentStatePagerAdapter may destroy off-screen
     * fragments and rebuild them later from their arguments, so each page keeps all it needs in
     * its bundle.
     */
    private class CardPagerAdapter extends FragmentStatePagerAdapter {
        BaseModel model;
        /**
         * Copied into every page's arguments; true makes CardFragment show the entry's date and
         * open the card fullscreen on tap.
         */
        boolean notShareable ;

        public CardPagerAdapter(BaseModel model, FragmentManager fm, boolean notShareable) {
            super(fm);
            this.model = model;
            this.notShareable = notShareable;
        }

        @Override
        public int getCount() {
            return model.getList().size();
        }

        @Override
        public Fragment getItem(int position) {
            Fragment cardFragment = new CardFragment();
            Bundle bundle = new Bundle();
            bundle.putSerializable("data", model.getList().get(position));
            bundle.putBoolean("notShareable", notShareable);
            // Positions are zero based, so page 0 of 4 is labelled "1/4" with currentCard "1".
            bundle.putString("count", (position+1) + "/" + model.getList().size());
            bundle.putString("currentCard",String.valueOf(position+1));
            cardFragment.setArguments(bundle);
            return cardFragment;
        }
    }

    /**
     * Only the share button is handled; clicks from other views fall through the switch.
     */
    @Override
    public void onClick(View v) {
        JourneyListEditFragment journeyListEditFragment = new JourneyListEditFragment();
        switch (v.getId()) {
            case R.id.share:
                shareCurrentCard();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ChatApplication.logEventByName("JOURNEY_LIST_ITEM_OPENED");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Window features must be requested before setContentView, so this has to come before
            // the layout is set.
            getWindow().requestFeature(Window.FEATURE_CONTENT_TRANSITIONS);
            Window window = getWindow();
            window.setStatusBarColor(ContextCompat.getColor(this,
                    R.color.colorHomeBg));
        }
        setContentView(isTablet ? R.layout.activity_carousal_tablet : R.layout.activity_carousal);
        ((ImageView)findViewById(R.id.back_icon)).setOnClickListener(v -> onBackClicked(v));
        titleView = findViewById(R.id.title);
        viewPager = findViewById(R.id.pager);
        dotView = findViewById(R.id.dot);
        shareButton = findViewById(R.id.share);
        // The key's presence, not its value, hides the share button, which is also how bindData
        // reads it.
        if(getIntent().getExtras() !=null && getIntent().getExtras().containsKey("disable_shareable")) {
            shareButton.setVisibility(View.GONE);
        }
        shareButton.setOnClickListener(this);
        viewPager.setClipToPadding(false);
        if (!isTablet) {
            // Phones get a 100 pixel gap between pages; tablets keep the default.
            viewPager.setPageMargin(100);
        }

        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            // A serialized model binds synchronously, while a list key starts an asynchronous load
            // that calls bindData only once a response arrives.
            if (bundle.containsKey("data_list")) {
                model = (BaseModel) bundle.getSerializable("data_list");
                bindData();
            } else if (bundle.containsKey("list")) {
                String list = bundle.getString("list");
                // The key session_summaries selects the coach service; any other key is requested
                // as a named list.
                if(list.equals("session_summaries"))
                    loadCoachSummary();
                else
                loadList(list);
            }
        } else {
            // With no extras, the activity stays open with an empty pager.
            Toast.makeText(ListDetails.this, "record not found", Toast.LENGTH_SHORT).show();
        }
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }
            @Override
            public void onPageSelected(int position) {
                // Guards against page events before an asynchronous load has set the adapter.
                if(viewPager.getAdapter()==null)return;
                // The percentage counts the selected page as seen; for example, position 2 of 5
                // pages gives (3 / 5) * 100 = 60.
                Bundle bundle = AnalyticsEvent.buildPercentageBundle(position, (position + 1f) / viewPager.getAdapter().getCount() * 100f);
                ChatApplication.logEvent(new AnalyticsEvent("SESSION_SUMMARY_SWIPED", bundle));

                dotView.setCurrentPage(position);
                // Reaching the last index, such as 4 of 5 pages, logs that the end of the list was
                // seen, and it fires again each time that page is selected.
                if(position == viewPager.getAdapter().getCount() - 1) {
                    ChatApplication.logEventByName("JOURNEY_LIST_END_SEEN");
                }
            }
            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    public static class CardFragment extends Fragment  {

        /**
         * Logs the card's one-based index and its trimmed text length; for example, text "  hi "
         * gives SIZE 2. It then opens FullscreenDetails with this page's whole argument bundle,
         * animating the card as a shared element under the journey fullscreen transition name.
         */
        private void openFullscreenCard(Bundle bundle, BaseModel.ShareDataModel shareDataModel, CardView shareCard, View v) {
            Bundle index = new Bundle();
            index.putString("INDEX",(String)bundle.get("currentCard"));
            index.putString("SIZE",String.valueOf(shareDataModel.getText().trim().length()));
            ChatApplication.logEventOrDefer(new AnalyticsEvent("SESSION_SUMMARY_ITEM_OPENED", index), true);

            Intent intent = new Intent(getActivity(), FullscreenDetails.class);
            intent.putExtras(bundle);
            final String transitionName = getString(R.string.transition_journey_fullscreen);

            ActivityOptionsCompat transitionActivityOptions = ActivityOptionsCompat.makeSceneTransitionAnimation(getActivity(),
                    shareCard, transitionName);

            ContextCompat.startActivity(getActivity(), intent,
                    transitionActivityOptions.toBundle());
            // Adds a fade to the launch alongside the scene transition.
            getActivity().overridePendingTransition(android.R.anim.fade_in,
                    android.R.anim.fade_out);
        }

        @Nullable
        @Override
        public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
            // Builds the page entirely from its arguments; if the data entry is absent, the
            // inflated layout is returned with no content.
            View view = inflater.inflate(isTablet ? R.layout.fragment_list_tablet : R.layout.fragment_list, container, false);
            Bundle bundle = getArguments();
            BaseModel.ShareDataModel shareDataModel = (BaseModel.ShareDataModel) bundle.get("data");
            if (shareDataModel != null) {
                String count = (String) bundle.get("count");
                TextView cardDetails = view.findViewById(R.id.textView);
                CardView shareCard = view.findViewById(R.id.content_card);
                TextView countView = view.findViewById(R.id.version_TV);
                countView.setText(count);
                ViewUtils.applyTitleFontToViews(cardDetails,countView);
                LinearLayout styleLayout = view.findViewById(R.id.share_layout);

                if (bundle.getBoolean("notShareable")) {
                    // Non-shareable cards show their date and open fullscreen on tap
                    countView.setVisibility(View.VISIBLE);
                    cardDetails.setMaxLines(5);
                    // The entry's date string is parsed as an instant and then shown as month, day
                    // and year in place of the count label; a missing or malformed date makes
                    // parse throw.
                    Instant journaledTime = Instant.parse(shareDataModel.getDate());
                    countView.setText(journaledTime.toString(DateTimeFormat.forPattern("MMM dd, yyyy")));
                    view.findViewById(R.id.expand_imageView).setVisibility(View.VISIBLE);
                    shareCard.setOnClickListener((v) -> openFullscreenCard(bundle, shareDataModel, shareCard, v));
                }
                // Uses the same day or night choice that shareCurrentCard sends to the server,
                // applied as a diagonal gradient behind the card.
                if (ContentPreference.getInstance().getBoolean(ContentPreference.PreferenceKey.IS_DAY))
                    ViewStyler.setDiagonalGradient(styleLayout, shareDataModel.getShareModelBg().getBackgroundDay().getGradient().getColors());
                else
                    ViewStyler.setDiagonalGradient(styleLayout, shareDataModel.getShareModelBg().getBackgroundNight().getGradient().getColors());
                cardDetails.setText(shareDataModel.getText());
            }
            return view;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Bundle bundle;
        // Logs the close only when the intent carries a type, with the current page as the index;
        // viewPager was assigned in onCreate, so it is available here.
        if((bundle = getIntent().getExtras())!=null && bundle.containsKey("type")){
            bundle = AnalyticsEvent.buildIndexBundle(bundle.getString("type"), viewPager.getCurrentItem());
            ChatApplication.logEvent(new AnalyticsEvent("JOURNEY_ITEM_CLOSED", bundle));
        }
    }
}
