/*
 * Binds SliderModel items to three row layouts chosen by view type: a plain slider row, an image
 * slider row with index, subtitle, duration and lock icon, and a spacer. setItems copies the items
 * in, and loadImage fetches each row's image. Each row stores its SliderModel under
 * R.id.tag_data_object so the shared click listeners can read it back. Unlocked rows dispatch the
 * first button's action to the ActionCallbacks, and locked rows go through the unlock-mode
 * listener.
 */
package app.adapters;

import android.animation.ArgbEvaluator;
import android.animation.ValueAnimator;
import android.graphics.Color;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.binding.adapters.ViewStyler;
import bot.touchkin.R;
import bot.touchkin.model.SliderModel;
import bot.touchkin.utils.AppUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SliderAdapter extends RecyclerView.Adapter {

    /**
     * create() overwrites this static reference on each call, so it holds only the newest adapter.
     */
    private static SliderAdapter instance;
    private boolean showFooter = false;
    private List items = new ArrayList<>();

    private SliderAdapter(boolean showFooter) {
        this.showFooter = showFooter;
    }

    /**
     * Both click listeners call this without a null check, so setListener must run before any row
     * can be clicked.
     */
    private ActionCallbacks listener;

    public static SliderAdapter create(boolean showFooter) {
        instance = new SliderAdapter(showFooter);
        return instance;
    }

    private void loadImage(String imageUrl, ImageView view, boolean cache, AppUtils.CompletionCallback listener) {
        if (!TextUtils.isEmpty(imageUrl)) {
            if (imageUrl.contains("youtube")) {
                Pattern pattern = Pattern.compile("(?<=watch\\?v=|/videos/|embed\\/)[^#\\&\\?]*");
                Matcher matcher = pattern.matcher(imageUrl);
                if (matcher.find()) {
                    imageUrl = ViewStyler.upgradeToHttps("https://img.youtube.com/vi/" + matcher.group() + "/default.jpg");
                }
            }
            AppUtils.loadImageWithCallback(view, imageUrl, cache, listener);
        }
    }

    public void setListener(@NonNull ActionCallbacks listener) {
        this.listener = listener;
    }

    /**
     * The caller's list is copied, so later edits to it show only after another setItems call; a
     * null argument throws from addAll after clear() has already emptied the list.
     */
    public void setItems(List items) {
        this.items.clear();
        this.items.addAll(items);
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return items != null ? items.size() : 0;
    }

    // View type 3312 is the image slider item, 2342 the spacer.
    @Override
    public int getItemViewType(int position) {
        // Returns 3312 for every row when showFooter is set; otherwise returns the position
        // itself, which onCreateViewHolder and onBindViewHolder compare against the same
        // constants, so ordinary positions use the plain slider layout.
        return showFooter ? 3312 : position;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (items != null) {
            int itemViewType = getItemViewType(position);
            if (itemViewType == 2342) {
                SpacerViewHolder v = (SpacerViewHolder) holder;
                // Sets the spacer width to 10 scaled by screen density, changing the existing
                // layout params object in place.
                float space = AppUtils.scaleByDensityDpi(10.0F, v.itemView.getContext());
                ViewGroup.LayoutParams params = v.itemView.getLayoutParams();
                params.width = (int) space;
            } else if (itemViewType == 3312) {
                ImageSliderViewHolder vHolder = (ImageSliderViewHolder) holder;
                // Shows the position over the last index: with 5 items, position 0 reads 0/4 and
                // the last row 4/4.
                vHolder.indexView.setText(String.format("%d/%d", position, items.size() - 1));
                SliderModel sliderItem = (SliderModel) items.get(position);
                // The completion callback is passed on to AppUtils.loadImageWithCallback, so it is
                // never invoked for an empty URL.
                loadImage(ViewStyler.upgradeToHttps(sliderItem.getImageUrl()), vHolder.imageView, true, new AppUtils.CompletionCallback() {
                    @Override
                    public void onComplete() {
                        String colorStr = sliderItem.getBackgroundColor();
                        // A missing or unparseable colour starts the animation from white.
                        int startColor = Color.WHITE;
                        if (!TextUtils.isEmpty(colorStr)) {
                            try {
                                startColor = Color.parseColor(colorStr);
                            } catch (IllegalArgumentException e) {
                                startColor = Color.WHITE;
                            }
                        }
                        // The animator runs from the item's colour, or white, to white over 250
                        // ms, and the background itself is set to white just before it starts.
                        ValueAnimator colorAnimation = ValueAnimator.ofObject(new ArgbEvaluator(), startColor, Color.WHITE);
                        colorAnimation.setDuration(250);

                        vHolder.imageView.setBackgroundColor(Color.WHITE);
                        colorAnimation.start();
                    }
                });
                // Gives the item its own background while the image is still loading. Items
                // without a colour, or with an unparseable one, keep whatever a recycled view had.
                if (!TextUtils.isEmpty(sliderItem.getBackgroundColor())) {
                    String backgroundColor = sliderItem.getBackgroundColor();
                    try {
                        vHolder.imageView.setBackgroundColor(Color.parseColor(backgroundColor));
                    } catch (IllegalArgumentException e) {
                        // The background stays as it is, as for a missing colour.
                    }
                }

                if (!TextUtils.isEmpty(sliderItem.getSubtitle())) {
                    // The subtitle is shown in lower case; an empty one leaves whatever text a
                    // recycled holder showed.
                    vHolder.subtitleView.setText(sliderItem.getSubtitle().toLowerCase());
                }

                if (!TextUtils.isEmpty(sliderItem.getTitle())) {
                    // Title text and both content descriptions are set together, and only for a
                    // non-empty title.
                    vHolder.titleView.setText(sliderItem.getTitle());
                    vHolder.itemView.setContentDescription(sliderItem.getTitle());
                    vHolder.imageView.setContentDescription(sliderItem.getTitle());
                }

                // The duration is set only when the item has one.
                if (!TextUtils.isEmpty(sliderItem.getDuration()) && vHolder.durationView != null) {
                    vHolder.durationView.setText(sliderItem.getDuration());
                }

                bindSliderDetails(sliderItem, vHolder);
            } else {
                SliderViewHolder vHolder = (SliderViewHolder) holder;
                SliderModel sliderModel = (SliderModel) items.get(position);
                // A null entry leaves the holder as it was, with no image load, tag or listeners.
                if (sliderModel != null) {
                    if (!TextUtils.isEmpty(sliderModel.getTitle())) {
                        vHolder.titleView.setText(sliderModel.getTitle());
                        vHolder.imageView.setContentDescription(sliderModel.getTitle());
                        vHolder.itemView.setContentDescription(sliderModel.getTitle());
                    }

                    loadImage(ViewStyler.upgradeToHttps(sliderModel.getImageUrl()), vHolder.imageView, true, null);

                    // The row gets actionClickListener whether or not it has buttons; with an
                    // empty list that listener returns without dispatching.
                    vHolder.itemView.setTag(R.id.tag_data_object, sliderModel);
                    vHolder.itemView.setOnClickListener(actionClickListener);

                    // getButtons() must be non-null here; only the first button labels the action
                    // view, in upper case.
                    if (sliderModel.getButtons().size() > 0) {
                        vHolder.actionView.setText(sliderModel.getButtons().get(0).getTitle().toUpperCase());
                        vHolder.actionView.setTag(R.id.tag_data_object, sliderModel);
                        vHolder.actionView.setOnClickListener(actionClickListener);
                    }
                }
            }
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v;
        switch (viewType) {
            case 2342:
                v = LayoutInflater.from(parent.getContext()).inflate(R.layout.spacer_view, parent, false);
                return new SpacerViewHolder(v);
            case 3312:
                v = LayoutInflater.from(parent.getContext()).inflate(R.layout.image_slider_item, parent, false);
                return new ImageSliderViewHolder(v);
            default:
                v = LayoutInflater.from(parent.getContext()).inflate(R.layout.slider_item, parent, false);
                return new SliderViewHolder(v);
        }

    }

    /**
     * Rows without buttons get no tag, label or listener here. Locked rows show the lock icon and
     * send row clicks to lockedClickListener without touching the image view. Unlocked rows hide
     * the icon and route the row, and the image view when present, to actionClickListener.
     */
    private void bindSliderDetails(SliderModel sliderItem, ImageSliderViewHolder vHolder) {
        if (sliderItem.getButtons().size() > 0) {
            vHolder.actionView.setText(sliderItem.getButtons().get(0).getTitle().toUpperCase());
            // Set before the lock check because both listeners read the item back from this tag.
            vHolder.itemView.setTag(R.id.tag_data_object, sliderItem);
            if (sliderItem.isLocked()) {
                vHolder.lockIcon.setVisibility(View.VISIBLE);
                vHolder.itemView.setOnClickListener(lockedClickListener);
            } else {
                vHolder.lockIcon.setVisibility(View.GONE);
                vHolder.itemView.setOnClickListener(actionClickListener);
                if (vHolder.imageView != null) {
                    vHolder.imageView.setTag(R.id.tag_data_object, sliderItem);
                    vHolder.imageView.setOnClickListener(actionClickListener);
                }
            }
        }
    }

    View.OnClickListener lockedClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            SliderModel clickedItem = (SliderModel) view.getTag(R.id.tag_data_object);
            // "payment" calls setLoading(true, "CUSTOM_SLIDER") and "update" calls
            // onPlanListLoaded(); an empty mode, "none" or any other value does nothing.
            if (!TextUtils.isEmpty(clickedItem.getUnlockMode()) && !clickedItem.getUnlockMode().equals("none")) {
                if (clickedItem.getUnlockMode().equals("payment")) {
                    listener.setLoading(true, "CUSTOM_SLIDER");
                } else if (clickedItem.getUnlockMode().equals("update")) {
                    listener.onPlanListLoaded();
                }
            }

        }
    };

    View.OnClickListener actionClickListener = new View.OnClickListener() {

        private void restoreClickListener(View view) {
            if(view != null) {
                view.setOnClickListener(this);
            }
        }

        @Override
        public void onClick(View v) {
            // Each click detaches this listener and a Handler on the clicking thread's looper
            // re-attaches it 500 ms later, so further taps within that time are ignored.
            v.setOnClickListener(null);
            // Restore the click listener after a period of time
            new Handler().postDelayed(() -> restoreClickListener(v), 500);
            SliderModel clickedItem = (SliderModel) v.getTag(R.id.tag_data_object);
            List<SliderModel.ActionButtons> actionList = clickedItem.getButtons();
            // Only the first button's action is dispatched. getButtons() must be non-null, and an
            // empty list dispatches nothing.
            if (actionList.isEmpty()) {
                return;
            }
            SliderModel.ActionButtons actionButtons = actionList.get(0);
            // getType() must be non-null, since a switch on a null String throws
            // NullPointerException, and unknown types dispatch nothing. The cases forward value
            // and body, number, url, the whole button, uri with host and token types, or the
            // item's target url with the payload.
            switch (actionButtons.getType()) {
                case "sms":
                    listener.onNavigate(actionButtons.getValue(), actionButtons.getBody());
                    break;
                case "phone_number":
                    listener.onMessage(actionButtons.getNumber());
                    break;
                case "web_url":
                    listener.onWarning(actionButtons.getUrl());
                    break;
                case "open_image":
                    listener.onActionButton(actionButtons);
                    break;
                case "secure_webview":
                case "open_secure_webview":
                    listener.onDialogAction(actionButtons.getUri(), actionButtons.getHostType(), actionButtons.getTokenType());
                    break;
                case "postback":
                    listener.onEventTracked(clickedItem.getTargetUrl(), actionButtons.getPayload());
                    break;
            }
        }
    };

    public static class SliderViewHolder extends RecyclerView.ViewHolder {

        ImageView imageView;
        TextView titleView, actionView;
        View rootView;

        SliderViewHolder(View v) {
            super(v);
            imageView = v.findViewById(R.id.image_view);
            rootView = v;
            titleView = v.findViewById(R.id.title_view);
            actionView = v.findViewById(R.id.action_button);
        }
    }

    /**
     * durationView is null-checked when bound, while indexView, subtitleView and lockIcon are used
     * directly.
     */
    public static class ImageSliderViewHolder extends SliderViewHolder {

        TextView indexView, subtitleView, durationView;
        ImageView lockIcon;

        ImageSliderViewHolder(View v) {
            super(v);
            indexView = v.findViewById(R.id.index_view);
            subtitleView = v.findViewById(R.id.subtitle);
            lockIcon = v.findViewById(R.id.lock_icon);
            durationView = v.findViewById(R.id.media_duration);
        }
    }

    public static class SpacerViewHolder extends RecyclerView.ViewHolder {
        SpacerViewHolder(View v) {
            super(v);
        }
    }
}
