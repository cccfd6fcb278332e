/*
 * Feeds a looping banner carousel in a RecyclerView from a list of BannerItem entries that the
 * adapter holds. setItems replaces the list, preloads a fragment-scoped BannerViewModel for each
 * type-0 banner and refreshes the view. With two or more items, getItemCount reports
 * Integer.MAX_VALUE and getItem folds any position back onto the list by modulo, so the carousel
 * scrolls without end. getItemViewType passes each banner's info.type to onCreateViewHolder, which
 * picks a layout and a holder class. onBindViewHolder then loads the picture with Glide, starts
 * lazy loading for promo banners and attaches a click listener chosen by holder class.
 */
package com.ixvonix.lib;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelStore;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.norsalix.art.PaintingApplication;
import com.norsalix.art.banner.BannerInfo;
import com.norsalix.art.view.ItemLoadingView;
import com.norsalix.art.view.ProgressImageView;

import java.util.ArrayList;
import java.util.Iterator;

public final class BannerAdapter extends RecyclerView.Adapter {

    public GalleryBannerListener listener;
    public final FragmentActivity activity;
    public final GalleryFragment fragment;
    /**
     * Banners in display order. setItems copies entries into this list, so later changes to the
     * caller's list are not seen here.
     */
    public final ArrayList items;
    /**
     * Image shown for type -1 banners that have no imageUrl.
     */
    public final int defaultBannerRes;

    public BannerAdapter(FragmentActivity fragmentActivity, GalleryFragment fragment) {
        this.activity = fragmentActivity;
        this.fragment = fragment;
        this.items = new ArrayList();
        this.defaultBannerRes = ResourceIds.img_default_banner;
        StreamCloser.register(new IdCallback(14));
        StreamCloser.register(new IdCallback(15));
    }

    /**
     * Logs a gallery banner click under the given key, tagged with type noads. It is static, so
     * callers need no adapter instance.
     */
    public static void logBannerClick(String str) {
        EventLogger logger = EventLoggerProvider.logger;
        Bundle bundle = new Bundle();
        bundle.putString("banner_key", str);
        bundle.putString("type", "noads");
        EventLogger.logEvent(bundle, "Gallery_Banner_onClick");
    }

    public final BannerItem getItem(int i) {
        ArrayList arrayList = this.items;
        // Negative positions and an empty list give null. Any other position wraps by modulo, so
        // with 3 items position 7 returns item 7 % 3 = 1.
        if (i < 0 || arrayList.size() <= 0) {
            return null;
        }
        return (BannerItem) arrayList.get(i % arrayList.size());
    }

    /**
     * Null when getItem finds no banner at this position; otherwise the url of the banner's info.
     */
    public final String getItemUrl(int i) {
        BannerItem item = getItem(i);
        if (item == null) {
            return null;
        }
        return item.info.url;
    }

    public final void setItems(ArrayList list) {
        Preconditions.checkNotNullParameter(list, "list");
        ArrayList arrayList = this.items;
        // The field is final, so the list is refilled in place rather than replaced.
        arrayList.clear();
        arrayList.addAll(list);
        Iterator it = list.iterator();
        while (it.hasNext()) {
            BannerInfo bannerInfo = ((BannerItem) it.next()).info;
            // Only type-0 banners are preloaded. Each gets a BannerViewModel keyed by its
            // contentKey and scoped to the fragment, so a later request with the same key returns
            // the existing model instead of building another.
            if (bannerInfo.type == 0) {
                String str = bannerInfo.contentKey;
                GalleryFragment galleryFragment = this.fragment;
                Activity activity = galleryFragment.getActivity();
                // If the fragment is not attached to an activity, preloading is skipped for that
                // banner, but the item stays in the list.
                if (activity != null) {
                    Application application = activity.getApplication();
                    Preconditions.checkNotNullExpressionValue(application, "getApplication(...)");
                    BannerViewModelFactory bannerViewModelFactory = new BannerViewModelFactory(application, str, "gallery", false);
                    ((BannerViewModel) new ViewModelProvider(galleryFragment, bannerViewModelFactory).get(str, BannerViewModel.class)).load();
                }
            }
        }
        // Full refresh, since any number of entries may have changed.
        notifyDataSetChanged();
    }

    @Override // androidx.recyclerview.widget.RecyclerView.Adapter
    public final int getItemCount() {
        ArrayList arrayList = this.items;
        // Zero items gives 0 and one item gives 1, so a single banner is shown once and does not
        // loop.
        if (arrayList.size() <= 1) {
            return arrayList.size() == 1 ? 1 : arrayList.size() > 0 ? arrayList.size() : 0;
        }
        // Several banners: report an endless count so the carousel loops.
        return Integer.MAX_VALUE;
    }

    @Override // androidx.recyclerview.widget.RecyclerView.Adapter
    public final int getItemViewType(int i) {
        BannerItem item = getItem(i);
        // Positions with no banner (empty list or negative) fall back to type 0, which
        // onCreateViewHolder turns into a PromoViewHolder.
        if (item == null) {
            return 0;
        }
        AnalyticsConfig config = AnalyticsEvents.config;
        return item.info.type;
    }

    @Override // androidx.recyclerview.widget.RecyclerView.Adapter
    public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        BannerViewHolder bannerViewHolder = (BannerViewHolder) viewHolder;
        Preconditions.checkNotNullParameter(bannerViewHolder, "holder");
        BannerItem item = getItem(i);
        if (item != null) {
            BannerInfo bannerInfo = item.info;
            boolean z = bannerInfo.type == -1;
            AppCompatImageView appCompatImageView = bannerViewHolder.imageView;
            ItemLoadingView itemLoadingView = bannerViewHolder.loadingView;
            boolean z2 = false;
            // A type -1 banner with no imageUrl shows the bundled default image. Every other
            // banner, including a type -1 banner that has an image, loads from the network.
            if (!z || !TextUtils.isEmpty(bannerInfo.imageUrl)) {
                // Without a gifUrl, the static image is fetched as a bitmap.
                if (TextUtils.isEmpty(bannerInfo.gifUrl)) {
                    String str = bannerInfo.imageUrl;
                    Preconditions.checkNotNullParameter(str, "imgUrl");
                    Context context = appCompatImageView.getContext();
                    Activity activity = context instanceof Activity ? (Activity) context : null;
                    // 0 is View.VISIBLE. The loading view is shown before the request. With no
                    // activity or no network, no request is made and the loading view stays
                    // visible.
                    itemLoadingView.setVisibility(0);
                    if (activity != null && NetworkUtils.isOnline(activity)) {
                        Glide.with(activity).asBitmap().load(str).addListener(new BitmapLoadListener(bannerViewHolder, 3)).into(appCompatImageView);
                    }
                } else {
                    String str2 = bannerInfo.gifUrl;
                    String str3 = bannerInfo.imageUrl;
                    // With a gifUrl, the animation is loaded, and the listener also receives
                    // imageUrl and a callback holding the item.
                    ItemCallback itemCallback = new ItemCallback(item, 14);
                    Preconditions.checkNotNullParameter(str2, "gifUrl");
                    Preconditions.checkNotNullParameter(str3, "imgUrl");
                    Context context2 = appCompatImageView.getContext();
                    Activity activity2 = context2 instanceof Activity ? (Activity) context2 : null;
                    itemLoadingView.setVisibility(0);
                    if (activity2 != null && NetworkUtils.isOnline(activity2)) {
                        Glide.with(activity2).asGif().addListener(new GifLoadListener(bannerViewHolder, str3, itemCallback)).load(str2).into(appCompatImageView);
                    }
                }
            } else {
                int i2 = this.defaultBannerRes;
                // 8 is View.GONE, since nothing is being fetched for the bundled image.
                itemLoadingView.setVisibility(8);
                appCompatImageView.setImageResource(i2);
                AnalyticsConfig config = AnalyticsEvents.config;
                // Flags the default banner so a click listener is added after the holder checks
                // below.
                z2 = true;
            }
            // Each holder class gets its own listener. BannerClick and PositionClickListener take
            // a trailing int code that differs between holder classes.
            if (bannerViewHolder instanceof ArtworkViewHolder) {
                ArtworkViewHolder artworkViewHolder = (ArtworkViewHolder) bannerViewHolder;
                BannerItem item2 = getItem(i);
                if (item2 != null) {
                    artworkViewHolder.setClickListener(new BannerClick(this, item2, i, 3));
                }
            } else if (bannerViewHolder instanceof TaskViewHolder) {
                ((TaskViewHolder) bannerViewHolder).setClickListener(new PositionClickListener(this, i, 0));
            } else if (bannerViewHolder instanceof AdViewHolder) {
                AdViewHolder adViewHolder = (AdViewHolder) bannerViewHolder;
                BannerItem item3 = getItem(i);
                if (item3 != null) {
                    adViewHolder.setClickListener(new BannerClick(this, item3, i, 7));
                }
            } else if (bannerViewHolder instanceof PromoViewHolder) {
                PromoViewHolder promoViewHolder = (PromoViewHolder) bannerViewHolder;
                BannerItem item4 = getItem(i);
                // Promo handling only applies to PromoBannerItem entries. Any other item bound to
                // a PromoViewHolder gets no click listener here.
                PromoBannerItem promoBannerItem = item4 instanceof PromoBannerItem ? (PromoBannerItem) item4 : null;
                if (promoBannerItem != null) {
                    // The item keeps the progress view of whichever holder last bound it, because
                    // holders are recycled between positions.
                    promoBannerItem.progressView = promoViewHolder.progressView;
                    // The loaded flag stops a second load and observer from starting when the same
                    // item is bound again.
                    if (!promoBannerItem.loaded) {
                        GalleryFragment galleryFragment = this.fragment;
                        Preconditions.checkNotNullParameter(galleryFragment, "fragment");
                        String str4 = promoBannerItem.url;
                        if (str4 != null) {
                            Activity activity3 = galleryFragment.getActivity();
                            if (activity3 != null) {
                                Application application = activity3.getApplication();
                                Preconditions.checkNotNullExpressionValue(application, "getApplication(...)");
                                BannerViewModelFactory bannerViewModelFactory = new BannerViewModelFactory(application, str4, "gallery", false);
                                // This is the same store the fragment provides as owner in
                                // setItems. ViewModels there are keyed by the url or content key,
                                // so each banner gets the one built for its own key.
                                ViewModelStore viewModelStore = galleryFragment.getViewModelStore();
                                ViewModelProvider viewModelProvider = new ViewModelProvider(viewModelStore, bannerViewModelFactory);
                                BannerViewModel bannerViewModel = (BannerViewModel) viewModelProvider.get(str4, BannerViewModel.class);
                                bannerViewModel.load().f(galleryFragment, new SyncObserver(1, promoBannerItem, galleryFragment));
                                // The flag is set only when a load was started. If the fragment is
                                // detached, the flag stays false and the next bind tries again.
                                promoBannerItem.loaded = true;
                            }
                        } else {
                            // A promo with no url has nothing to fetch, so it is marked done at
                            // once.
                            promoBannerItem.loaded = true;
                        }
                    }
                    promoViewHolder.setClickListener(new ItemClickListenerBinding(promoBannerItem, this, i, 1));
                }
            } else if (bannerViewHolder instanceof ImageViewHolder) {
                bannerViewHolder.setClickListener(new PositionClickListener(this, i, 2));
            } else if (bannerViewHolder instanceof ShortcutViewHolder) {
                ShortcutViewHolder shortcutViewHolder = (ShortcutViewHolder) bannerViewHolder;
                BannerItem item5 = getItem(i);
                if (item5 != null) {
                    shortcutViewHolder.setClickListener(new BannerClick(this, item5, i, 6));
                }
            } else if (bannerViewHolder instanceof VideoViewHolder) {
                VideoViewHolder videoViewHolder = (VideoViewHolder) bannerViewHolder;
                BannerItem item6 = getItem(i);
                if (item6 != null) {
                    videoViewHolder.setClickListener(new BannerClick(this, item6, i, 0));
                }
            } else if (bannerViewHolder instanceof GifViewHolder) {
                GifViewHolder gifViewHolder = (GifViewHolder) bannerViewHolder;
                BannerItem item7 = getItem(i);
                if (item7 != null) {
                    gifViewHolder.setClickListener(new BannerClick(this, item7, i, 1));
                }
            } else if (bannerViewHolder instanceof LinkViewHolder) {
                LinkViewHolder linkViewHolder = (LinkViewHolder) bannerViewHolder;
                BannerItem item8 = getItem(i);
                if (item8 != null) {
                    linkViewHolder.setClickListener(new BannerClick(this, item8, i, 5));
                }
            } else if (bannerViewHolder instanceof DailyTaskViewHolder) {
                ((DailyTaskViewHolder) bannerViewHolder).setClickListener(new PositionClickListener(this, i, 1));
            } else if (bannerViewHolder instanceof AppTransferViewHolder) {
                AppTransferViewHolder appTransferViewHolder = (AppTransferViewHolder) bannerViewHolder;
                BannerItem item9 = getItem(i);
                if (item9 != null) {
                    appTransferViewHolder.setClickListener(new BannerClick(item9, this, i));
                    // The entrance event is logged on every bind of this holder, so scrolling back
                    // to the banner logs it again.
                    EventLogger logger = EventLoggerProvider.logger;
                    Bundle bundle = BundleUtils.bundleOf("type", "banner");
                    // Requires the banner info to carry a non-null appInfo.
                    bundle.putString("app", item9.info.appInfo.appName);
                    EventLogger.logEvent(bundle, "AppTransfer_Entrance_onCreate");
                }
            } else if (bannerViewHolder instanceof PreviewViewHolder) {
                PreviewViewHolder previewViewHolder = (PreviewViewHolder) bannerViewHolder;
                BannerItem item10 = getItem(i);
                if (item10 != null) {
                    previewViewHolder.setClickListener(new BannerClick(this, item10, i, 2));
                }
            }
            // The default banner gets a click listener unless the user is premium.
            if (z2 && !PaintingApplication.isPremium) {
                bannerViewHolder.setClickListener(new PositionClickListener(this, i, 2));
            }
        }
    }

    @Override // androidx.recyclerview.widget.RecyclerView.Adapter
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        Preconditions.checkNotNullParameter(viewGroup, "parent");
        // Type 0 uses the category layout, type 1000 the daily task layout, and every other type
        // the image layout.
        int i2 = LayoutIds.layout_banner_image;
        if (i == 0) {
            i2 = LayoutIds.layout_banner_category;
        } else if (i == 1000) {
            i2 = LayoutIds.layout_daily_task_banner_item;
        }
        View inflate = LayoutInflater.from(this.activity).inflate(i2, viewGroup, false);
        // Types 10, 11 and 1000 are handled outside the switch. Type 10 builds a
        // DailyTaskViewHolder on the image layout, and type 1000 builds a PreviewViewHolder on the
        // daily task layout.
        if (i != 10) {
            if (i != 11) {
                if (i != 1000) {
                    switch (i) {
                        case -1:
                            Preconditions.checkNotNull(inflate);
                            return new EmptyViewHolder(inflate);
                        case 0:
                            Preconditions.checkNotNull(inflate);
                            return new PromoViewHolder(inflate);
                        case 1:
                            Preconditions.checkNotNull(inflate);
                            return new ImageViewHolder(inflate);
                        case 2:
                            Preconditions.checkNotNull(inflate);
                            return new ShortcutViewHolder(inflate);
                        case 3:
                            Preconditions.checkNotNull(inflate);
                            return new VideoViewHolder(inflate);
                        case 4:
                            Preconditions.checkNotNull(inflate);
                            return new GifViewHolder(inflate);
                        case 5:
                            Preconditions.checkNotNull(inflate);
                            return new LinkViewHolder(inflate);
                        // Types 13 to 16 are split in this inner switch.
                        default:
                            switch (i) {
                                case 13:
                                case 14:
                                    Preconditions.checkNotNull(inflate);
                                    return new ArtworkViewHolder(inflate);
                                case 15:
                                    Preconditions.checkNotNull(inflate);
                                    return new TaskViewHolder(inflate);
                                case 16:
                                    Preconditions.checkNotNull(inflate);
                                    return new AdViewHolder(inflate);
                                // Types 6 to 9, type 12 and any unlisted value fall back to
                                // ImageViewHolder.
                                default:
                                    Preconditions.checkNotNull(inflate);
                                    return new ImageViewHolder(inflate);
                            }
                    }
                }
                Preconditions.checkNotNull(inflate);
                PreviewViewHolder previewViewHolder = new PreviewViewHolder(inflate);
                // The preview, date and done-label views are each checked non-null and cast at
                // creation, so a layout that lacks them, or holds another view type under their
                // ids, fails here rather than at bind.
                View findViewById = inflate.findViewById(ViewIds.iv_preview);
                Preconditions.checkNotNullExpressionValue(findViewById, "findViewById(...)");
                AppCompatImageView previewView = (AppCompatImageView) findViewById;
                View findViewById2 = inflate.findViewById(ViewIds.tv_date);
                Preconditions.checkNotNullExpressionValue(findViewById2, "findViewById(...)");
                AppCompatTextView dateView = (AppCompatTextView) findViewById2;
                View findViewById3 = inflate.findViewById(ViewIds.iv_done_label);
                Preconditions.checkNotNullExpressionValue(findViewById3, "findViewById(...)");
                ProgressImageView doneLabelView = (ProgressImageView) findViewById3;
                AnalyticsConfig config = AnalyticsEvents.config;
                return previewViewHolder;
            }
            Preconditions.checkNotNull(inflate);
            return new AppTransferViewHolder(inflate);
        }
        Preconditions.checkNotNull(inflate);
        return new DailyTaskViewHolder(inflate);
    }
}
