/*
 * Lists ImageModel pictures with a native ad row placed at every fifth position, loading
 * thumbnails with Picasso and ads through the native ad SDK. Two lists are kept. copyList is the
 * full set captured at construction, and mDataset is the visible subset, which filter rebuilds
 * from copyList and which failed loads shrink. getItemCount and getItemViewType decide which
 * positions are ad rows, and setDataIntoItem maps a row position back to an mDataset index by
 * subtracting the ad rows above it. Ad rows request a fresh ad on every bind and draw it into
 * their container once it arrives.
 */
package com.quarorio.rongtuli.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdIconView;
import com.facebook.ads.AdOptionsView;
import com.facebook.ads.MediaView;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdLayout;
import com.facebook.ads.NativeAdListener;
import com.quarorio.rongtuli.ActivitySelectBackground;
import com.quarorio.rongtuli.R;
import com.quarorio.rongtuli.network.ImageModel;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

public class ImageListAdapter extends RecyclerView.Adapter {

    /**
     * View-type codes returned by getItemViewType and switched on in onCreateViewHolder and
     * onBindViewHolder.
     */
    private static final int DATA_VIEW_TYPE = 0;
    private static final int NATIVE_EXPRESS_AD_VIEW_TYPE = 1;
    private Context mContext;
    /**
     * The visible items. filter and failed image loads change this list, and every data row index
     * is computed against it.
     */
    private List<ImageModel> mDataset = new ArrayList<>();
    /**
     * Snapshot of all items from the constructor. filter always rebuilds mDataset from here, so an
     * item removed from mDataset after a failed load comes back on the next filter call.
     */
    private List<ImageModel> copyList;
    /**
     * Holds whichever ad was requested last across all rows. Each row's own request is kept in its
     * holder.
     */
    private NativeAd nativeAd;
    /**
     * nativeAdLayout and adView are overwritten by each inflateAd call and refer to the most
     * recently filled ad row.
     */
    private NativeAdLayout nativeAdLayout;
    private LinearLayout adView;

    public ImageListAdapter(Context mContext, List<ImageModel> images) {
        this.mContext = mContext;
        // Both lists are filled from the caller's list, so later changes to that list are not seen
        // here.
        mDataset.addAll(images);
        copyList = new ArrayList<>();
        copyList.addAll(mDataset);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder;
        // Any view type other than the ad type gets the data layout.
        switch (viewType) {
            case NATIVE_EXPRESS_AD_VIEW_TYPE:
                View nativeExpressLayoutView = LayoutInflater.from(
                        parent.getContext()).inflate(
                        R.layout.card_native_express_ad_container, parent, false);
                viewHolder = new NativeExpressAdViewHolder(nativeExpressLayoutView);
                break;
            case DATA_VIEW_TYPE:
                // fall through
            default:
                View itemView = LayoutInflater.from(
                        parent.getContext()).inflate(
                        R.layout.image_preview_layout, parent, false);
                viewHolder = new DataViewHolder(itemView);
        }
        return viewHolder;

    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        // Ad rows and data rows are told apart by position alone. The cast below therefore matches
        // the holder that onCreateViewHolder made for the same type.
        int viewType = getItemViewType(position);
        if (viewType != DATA_VIEW_TYPE) {
            NativeExpressAdViewHolder ad = (NativeExpressAdViewHolder) holder;
            loadNativeAd((ViewGroup) ad.itemView,ad);
        } else {
            DataViewHolder dataViewHolder = (DataViewHolder) holder;
            if (dataViewHolder != null) {
                setDataIntoItem(dataViewHolder, position);
            }
        }

    }

    private void loadNativeAd(ViewGroup viewGroup, NativeExpressAdViewHolder nativeExpressAdViewHolder) {
        // Each ad-row bind creates and loads a new NativeAd, and the row's holder refers to its
        // most recent request.
        nativeAd = new NativeAd(mContext, mContext.getString(R.string.fb_native));
        nativeExpressAdViewHolder.nativeAd = nativeAd;
        nativeAd.setAdListener(new NativeAdListener() {
            @Override
            public void onError(Ad ad, AdError adError) {

            }

            @Override
            public void onAdLoaded(Ad ad) {
                // Drops callbacks from a request that is no longer this row's latest. Otherwise an
                // older ad could be inflated into a row now used by a newer request.
                if (nativeExpressAdViewHolder.nativeAd != ad) {
                    return;
                }
                inflateAd(nativeExpressAdViewHolder.nativeAd, viewGroup);
                nativeExpressAdViewHolder.progress.setVisibility(View.GONE);
                Log.d("ImageListAdapter", "ads loaded: " + ad.getPlacementId());
            }

            @Override
            public void onAdClicked(Ad ad) {

            }

            @Override
            public void onLoggingImpression(Ad ad) {

            }

            @Override
            public void onMediaDownloaded(Ad ad) {

                // Hides the row's progress bar when the ad media finishes downloading,
                // independently of onAdLoaded.
                nativeExpressAdViewHolder.progress.setVisibility(View.GONE);

            }
        });
        // loadAd returns at once, and the ad is drawn later from onAdLoaded.
        nativeAd.loadAd();
    }

    private void inflateAd(NativeAd nativeAd, ViewGroup viewGroup) {

        // Detaches the ad from any views it was registered with before, ahead of
        // registerViewForInteraction binding it to the new adView.
        nativeAd.unregisterView();

        // Add the Ad view into the ad container.
        nativeAdLayout = viewGroup.findViewById(R.id.native_ad_container);
        LayoutInflater inflater = LayoutInflater.from(mContext);
        // Inflate the Ad view, in place of the one that a rebound row still holds.
        adView = (LinearLayout) inflater.inflate(R.layout.custom_ads_layout, nativeAdLayout, false);
        nativeAdLayout.removeAllViews();
        nativeAdLayout.addView(adView);

        // Add the AdOptionsView
        LinearLayout adChoicesContainer = viewGroup.findViewById(R.id.ad_choices_container);
        // The container is cleared before the options view is inserted at index 0, so repeated
        // inflations of the same row leave a single options view.
        AdOptionsView adOptionsView = new AdOptionsView(mContext, nativeAd, nativeAdLayout);
        adChoicesContainer.removeAllViews();
        adChoicesContainer.addView(adOptionsView, 0);

        // Create native UI using the ad metadata.
        AdIconView nativeAdIcon = adView.findViewById(R.id.native_ad_icon);
        TextView nativeAdTitle = adView.findViewById(R.id.native_ad_title);
        MediaView nativeAdMedia = adView.findViewById(R.id.native_ad_media);
        TextView nativeAdSocialContext = adView.findViewById(R.id.native_ad_social_context);
        TextView nativeAdBody = adView.findViewById(R.id.native_ad_body);
        TextView sponsoredLabel = adView.findViewById(R.id.native_ad_sponsored_label);
        Button nativeAdCallToAction = adView.findViewById(R.id.native_ad_call_to_action);

        // Set the Text.
        nativeAdTitle.setText(nativeAd.getAdvertiserName());
        nativeAdBody.setText(nativeAd.getAdBodyText());
        nativeAdSocialContext.setText(nativeAd.getAdSocialContext());
        // INVISIBLE rather than GONE keeps the button's space in the layout when the ad has no
        // call to action.
        nativeAdCallToAction.setVisibility(nativeAd.hasCallToAction() ? View.VISIBLE : View.INVISIBLE);
        nativeAdCallToAction.setText(nativeAd.getAdCallToAction());
        sponsoredLabel.setText(nativeAd.getSponsoredTranslation());

        // Create a list of clickable views
        List<View> clickableViews = new ArrayList<>();
        // Only the title and the call-to-action button are registered as clickable. The media view
        // and the icon are passed to registerViewForInteraction separately.
        clickableViews.add(nativeAdTitle);
        clickableViews.add(nativeAdCallToAction);

        // Register the Title and CTA button to listen for clicks.
        nativeAd.registerViewForInteraction(
                adView,
                nativeAdMedia,
                nativeAdIcon,
                clickableViews);


    }

    public void filter(String query) {
        mDataset.clear();
        // An empty query restores the full list. Otherwise a case-insensitive substring match on
        // the title decides; for example, the query "Sun" keeps a title "sunset beach".
        if (query.isEmpty()) {
            mDataset.addAll(copyList);

        } else {

            for (ImageModel data : copyList) {

                // An item whose title check throws, such as one with a null title, is skipped
                // without ending the filter.
                try {
                    if (data.getTitle().toLowerCase().contains(query.toLowerCase())) {

                        mDataset.add(data);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

        }
        // Rebinds every row, because both the row count and the ad positions depend on the new
        // size.
        notifyDataSetChanged();
    }

    /**
     * Binds one data row: the thumbnail, the source badge, the title and the tap and long-press
     * actions. position is the row position with ad rows included; for example, row 11 has ads at
     * 5 and 10 above it, so it reads mDataset[11 - 2] = mDataset[9].
     */
    private void setDataIntoItem(final DataViewHolder viewHolder, final int position) {

        // mDataset holds only data items, so the ad rows before this position are left out of the
        // index.
        final ImageModel image = mDataset.get(position - position / 5);

        if (image != null) {

            // The progress bar is shown again on each bind because a recycled holder may have
            // hidden it for an earlier image.
            viewHolder.progress.setVisibility(View.VISIBLE);

            // A regular URL containing "imgflip" gets the ic_imageflip badge. Any other URL clears
            // the badge, so a recycled holder does not keep one from an earlier item.
            if (image.getUrl().getRegular().contains("imgflip")) {
                viewHolder.authorImage.setImageResource(R.drawable.ic_imageflip);

            } else {
                viewHolder.authorImage.setImageDrawable(null);
            }

            // The small-size URL is shown in the list, while a tap passes on the regular-size URL.
            Picasso.with(mContext).load(image.getUrl().getSmall()).into(viewHolder.previewImage, new Callback() {
                @Override
                public void onSuccess() {
                    viewHolder.progress.setVisibility(View.GONE);
                }

                @Override
                public void onError() {
                    viewHolder.progress.setVisibility(View.GONE);
                    // The failed item is removed from mDataset only. notifyDataSetChanged then
                    // recomputes the count and the ad positions, since every later row has moved.
                    mDataset.remove(image);
                    notifyDataSetChanged();
                }
            });

            final String finalImgUrl = image.getUrl().getRegular();

            // Passes the row position with ad rows counted, not the mDataset index. mContext must
            // be an ActivitySelectBackground, or the cast throws.
            viewHolder.previewImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ((ActivitySelectBackground) mContext).downloadFromUrl(finalImgUrl, position);
                }
            });

            try {

                // Capitalizes the first letter, so "beach" becomes "Beach". An empty title throws
                // StringIndexOutOfBoundsException and a null title throws NullPointerException,
                // and either one leads to the fallback text below.
                String image_title = image.getTitle().substring(0, 1).toUpperCase() + image.getTitle().substring(1);

                viewHolder.image_title.setText(image_title);

            } catch (Exception e) {

                viewHolder.image_title.setText("This photo collected from unsplash");

            }

            viewHolder.previewImage.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    Toast.makeText(mContext, "Link : " + finalImgUrl, Toast.LENGTH_SHORT).show();
                    // Returning false leaves the long press unconsumed.
                    return false;
                }
            });

        }

    }

    /**
     * Example: 6 items give 6 + 4/4 = 7 rows, with data at 0 to 4 and 6 and the ad at 5. 10 items
     * give 10 + 8/4 = 12 rows, with ads at 5 and 10. With 5 or fewer items there is no ad row.
     */
    @Override
    public int getItemCount() {
        // The data items and the ad rows between them: one after the first five data items, then
        // one after every four more.
        return mDataset.size() + Math.max(mDataset.size() - 2, 0) / 4;
    }


    /**
     * This must agree with getItemCount and with the index shift in setDataIntoItem, so changing
     * the ad spacing means changing all three.
     */
    @Override
    public int getItemViewType(int position) {
        // Positions 5, 10, 15, and so on are ad rows. Position 0 and all others are data rows.
        return (position % 5 == 0 && position != 0) ? NATIVE_EXPRESS_AD_VIEW_TYPE : DATA_VIEW_TYPE;
    }

    /**
     * Holder for image_preview_layout rows: the preview, the source badge, the title and the
     * progress bar.
     */
    public class DataViewHolder extends RecyclerView.ViewHolder {
        ProgressBar progress;
        ImageView previewImage,authorImage;
        TextView image_title;

        DataViewHolder(View itemView) {
            super(itemView);
            progress = itemView.findViewById(R.id.progress);
            previewImage = itemView.findViewById(R.id.preview_image);
            authorImage = itemView.findViewById(R.id.authorImage);
            image_title = itemView.findViewById(R.id.image_title);
        }

    }

    /**
     * Holder for ad rows. nativeAd records the latest request made for this row, which onAdLoaded
     * compares against.
     */
    public class NativeExpressAdViewHolder extends RecyclerView.ViewHolder {
        ProgressBar progress;
        NativeAd nativeAd;
        NativeExpressAdViewHolder(View view) {
            super(view);
            progress = view.findViewById(R.id.progress);

        }

    }

}
