/*
 * A RecyclerView row that shows one feed ad for its list position. loadAd uses the express
 * (template) path when AdConfig has an express code id, binding through ExpressFeedAdManager.
 * Otherwise it registers the row with GameListAdManager. bindExpressAd and bindFeedAd put the ad
 * into adContainer, and contentLayout is collapsed or expanded to match. Events go to
 * AdEventReporter tagged with the code id and label of the ad kind that produced them.
 */
package game.ad.feed;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.bytedance.sdk.openadsdk.FilterWord;
import com.bytedance.sdk.openadsdk.TTFeedAd;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.cmcm.cmgame.R;

import game.ad.config.AdConfig;
import game.ad.image.ImageLoader;
import game.sdk.core.report.AdEventReporter;
import game.sdk.core.util.AppContext;

import java.util.ArrayList;
import java.util.List;

public class FeedAdViewHolder extends RecyclerView.ViewHolder {
    /**
     * Both ids are read once at construction. loadAd checks these cached fields for the empty case
     * but re-reads the express id from AdConfig to pick the path.
     */
    public String feedCodeId;
    public String expressFeedCodeId;

    /**
     * Kept at zero size and GONE while no ad is bound, so an empty row takes no space in the list.
     */
    public ViewGroup contentLayout;

    public FrameLayout adContainer;
    public View adView;
    public ImageView imageView;
    public ImageView logoView;
    public TextView descView;
    public TextView titleView;

    public FeedAdViewHolder(View itemView) {
        super(itemView);

        feedCodeId = AdConfig.getGameListCodeId();
        expressFeedCodeId = AdConfig.getGameListExpressCodeId();

        // bindViews also collapses the content, so each new row starts hidden until an ad binds.
        bindViews();
    }

    /**
     * Static accessors used by the listeners in this package.
     */
    public static FrameLayout getAdContainer(FeedAdViewHolder holder) {
        return holder.adContainer;
    }

    public static String getFeedCodeId(FeedAdViewHolder holder) {
        return holder.feedCodeId;
    }

    public static String getExpressFeedCodeId(FeedAdViewHolder holder) {
        return holder.expressFeedCodeId;
    }

    public static void showContent(FeedAdViewHolder holder) {
        holder.showContent();
    }

    public static void hideContent(FeedAdViewHolder holder) {
        holder.hideContentView();
    }

    public static void dispatchBindExpressAd(FeedAdViewHolder holder, TTNativeExpressAd ad, int position) {
        holder.bindExpressAd(ad, position);
    }

    public static void dispatchFeedEvent(FeedAdViewHolder holder, byte eventType) {
        holder.reportFeedEvent(eventType);
    }

    public static void dispatchExpressEvent(FeedAdViewHolder holder, byte eventType) {
        holder.reportExpressEvent(eventType);
    }

    public static void dispatchTemplateEvent(FeedAdViewHolder holder, byte eventType, String reason) {
        holder.reportTemplateEvent(eventType, reason);
    }

    public final void bindViews() {
        contentLayout = itemView.findViewById(R.id.cmgame_sdk_content_layout);
        adContainer = itemView.findViewById(R.id.cmgame_sdk_ad_container);
        hideContentView();
    }

    public void loadAd(final int position) {
        // The row gives up only when both ids are empty. With either one set, a path is still
        // attempted.
        if (TextUtils.isEmpty(feedCodeId) && TextUtils.isEmpty(expressFeedCodeId)) {
            Log.e("gamesdk_listAd", "loadAndShowAd error codeId is empty");
            hideContentView();
            return;
        }

        // 有模板信息流广告位时优先使用模板信息流
        if (!TextUtils.isEmpty(AdConfig.getGameListExpressCodeId())) {
            // The position goes to the manager so each row gets the ad matched to its place in the
            // list.
            ExpressFeedAdManager.getInstance().bindAd(position, new ExpressAdBindListener(this, position));
        } else {
            GameListAdManager.getInstance().showAd(position, new FeedAdBindListener(this, position));
        }
    }

    public final void showContent() {
        // Width and height are restored because hideContentView sets both to 0. Changing
        // visibility alone would leave a 0x0 view.
        ViewGroup.LayoutParams params = contentLayout.getLayoutParams();
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        contentLayout.setVisibility(View.VISIBLE);
        contentLayout.setLayoutParams(params);
    }

    public final void hideContentView() {
        ViewGroup.LayoutParams params = contentLayout.getLayoutParams();
        params.height = 0;
        params.width = 0;
        contentLayout.setVisibility(View.GONE);
        contentLayout.setLayoutParams(params);
    }

    /**
     * A null ad collapses the row. Otherwise the interaction listener and dislike dialog are set
     * before render(), so they are in place when rendering reports back.
     */
    public final void bindExpressAd(@Nullable TTNativeExpressAd ad, final int position) {
        if (ad == null) {
            Log.i("gamesdk_listAd", "bindExpressFeedAd error ad is empty and mExpressFeedId: " + expressFeedCodeId);
            hideContentView();
            return;
        }

        try {
            ad.setExpressInteractionListener(new ExpressInteractionListener(this, position));
            // Passing true selects the custom DislikeDialog built from the ad's filter words. This
            // is the only call to setDislike here.
            setDislike(ad, true);
            ad.render();
            Log.d("gamesdk_listAd", "bindExpressFeedAd and position: " + position + " type: " + ad.getInteractionType() + " mExpressFeedId: " + expressFeedCodeId);
        } catch (Exception e) {
            e.printStackTrace();
            // On an exception only adContainer is hidden, while contentLayout keeps its current
            // state; the null case above collapses contentLayout instead.
            adContainer.setVisibility(View.GONE);
            Log.e("gamesdk_listAd", "bindExpressFeedAd error and mExpressFeedId: " + expressFeedCodeId + " message: " + e.getMessage());
        }
    }

    /**
     * Inflating with a null parent means the root's layout params only take effect once the view
     * is added to adContainer.
     */
    public final void initViews() {
        adView = LayoutInflater.from(adContainer.getContext()).inflate(R.layout.cmgame_sdk_native_feed_ad_layout, null);

        imageView = adView.findViewById(R.id.cmgame_sdk_flow_ad_image);
        logoView = adView.findViewById(R.id.cmgame_sdk_ad_logo);
        descView = adView.findViewById(R.id.cmgame_sdk_ad_desc);
        titleView = adView.findViewById(R.id.cmgame_sdk_ad_title);
    }

    public void bindFeedAd(TTFeedAd ad, final int position) {
        if (ad == null) {
            Log.i("gamesdk_listAd", "bindNativeFeedAd error ad is empty and mFeedId: " + feedCodeId);
            hideContentView();
            return;
        }

        // The view tree is built on the first bind and reused for later ads in this row.
        if (adView == null) {
            initViews();
        }

        try {
            // Image loading is skipped when there is no image or the first has no URL. Text and logo
            // are still bound.
            if (ad.getImageList() != null && !ad.getImageList().isEmpty() && !TextUtils.isEmpty(ad.getImageList().get(0).getImageUrl())) {
                ImageLoader.load(AppContext.getContext(), ad.getImageList().get(0).getImageUrl(), imageView);
            }

            descView.setText(ad.getDescription());
            titleView.setText(ad.getTitle());
            logoView.setImageBitmap(ad.getAdLogo());

            // Only the image is registered. The same list is passed as both the click views and
            // the creative views.
            List<View> clickViews = new ArrayList<>();
            clickViews.add(imageView);

            // adView may still be attached from an earlier bind, and adding a view that already
            // has a parent throws, so the container is emptied first.
            adContainer.removeAllViews();
            adContainer.addView(adView);

            // contentLayout is passed as the container, so the whole row is registered with the ad
            // and not just adContainer.
            ad.registerViewForInteraction(contentLayout, clickViews, clickViews, new ListFeedInteractionListener(this, position));

            // The row is expanded only after registration succeeds. An exception before this point
            // collapses it in the catch.
            showContent();

            Log.d("gamesdk_listAd", "bindAd and pos: " + position + " type: " + ad.getInteractionType() + " title: " + ad.getTitle() + " desc: " + ad.getDescription() + " url: " + (ad.getImageList() != null && !ad.getImageList().isEmpty() ? ad.getImageList().get(0).getImageUrl() : null));
        } catch (Exception e) {
            e.printStackTrace();
            Log.e("gamesdk_listAd", "bindAd error and mFeedId: " + feedCodeId + " message: " + e.getMessage());
            hideContentView();
        }
    }

    /**
     * With customStyle true, an ad without filter words gets no dislike handling at all. With
     * false, contentLayout's context must be an Activity, or the cast throws ClassCastException.
     */
    public final void setDislike(@NonNull TTNativeExpressAd ad, boolean customStyle) {
        if (customStyle) {
            List<FilterWord> words = ad.getFilterWords();
            if (words == null || words.isEmpty()) {
                return;
            }

            final DislikeDialog dislikeDialog = new DislikeDialog(contentLayout.getContext(), words);
            dislikeDialog.setSelectListener(new DislikeFilterHandler(this));
            ad.setDislikeDialog(dislikeDialog);
        } else {
            ad.setDislikeCallback((Activity) contentLayout.getContext(), new DislikeCallback(this));
        }
    }

    /**
     * Express events are reported with an empty reason.
     */
    public final void reportExpressEvent(byte eventType) {
        reportTemplateEvent(eventType, "");
    }

    public final void reportFeedEvent(byte eventType) {
        // Feed and template events differ in their code id and ad-kind label, so the two paths can
        // be told apart. Only template events carry a reason.
        new AdEventReporter().report("", feedCodeId, "", eventType, "游戏列表信息流", "游戏列表信息流", "信息流", "今日头条");
    }

    public final void reportTemplateEvent(byte eventType, String reason) {
        new AdEventReporter().report("", expressFeedCodeId, reason, eventType, "游戏列表信息流", "游戏列表信息流", "模板信息流", "今日头条");
    }
}
