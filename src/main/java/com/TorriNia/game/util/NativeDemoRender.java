/*
 * Renders native ads from the ad SDK into one reused layout and records which views should respond
 * to clicks. The SDK calls createView to get the layout and then renderAdView to fill it.
 * renderAdView rebuilds mClickView on every call, and getClickView returns that same list, so it
 * only ever holds the views of the most recent ad. Express ads get only their media view. Other
 * ads get an icon, title, description, call-to-action, source label and media or main image.
 */
package com.TorriNia.game.util;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.anythink.nativead.api.ATNativeAdRenderer;
import com.anythink.nativead.api.ATNativeImageView;
import com.anythink.nativead.unitgroup.api.CustomNativeAd;
import com.xiaowanzi.fkddx.R;

import java.util.ArrayList;
import java.util.List;

public class NativeDemoRender implements ATNativeAdRenderer<CustomNativeAd> {

    int mNetworkType;

    View mDevelopView;

    Context mContext;

    /**
     * Clickable views of the last rendered ad. The list is cleared at the start of each
     * renderAdView and stays empty after an express ad.
     */
    List<View> mClickView = new ArrayList<>();

    public NativeDemoRender(Context context) {
        this.mContext = context;
    }

    @Override
    public View createView(Context context, int networkType) {
        // The layout is inflated once and reused for every ad. It is detached from any previous
        // parent before it is returned, because adding a view that still has a parent throws
        // IllegalStateException.
        if (mDevelopView == null) {
            mDevelopView = LayoutInflater.from(context).inflate(R.layout.native_ad_item, null);
        }
        mNetworkType = networkType;
        if (mDevelopView.getParent() != null) {
            ((ViewGroup) mDevelopView.getParent()).removeView(mDevelopView);
        }
        return mDevelopView;
    }

    @Override
    public void renderAdView(View view, CustomNativeAd customNativeAd) {
        // Because the layout is reused, every text, container and logo is emptied first so nothing
        // from the previous ad shows through.
        mClickView.clear();
        TextView titleView = view.findViewById(R.id.native_ad_title);
        TextView contentView = view.findViewById(R.id.native_ad_desc);
        TextView cta = view.findViewById(R.id.native_ad_install_btn);
        TextView fromView = view.findViewById(R.id.native_ad_from);
        FrameLayout mediaViewArea = view.findViewById(R.id.native_ad_content_image_area);
        FrameLayout iconLayout = view.findViewById(R.id.native_ad_image);
        ATNativeImageView adChoiceImage = view.findViewById(R.id.native_ad_logo);
        titleView.setText(""); //MUST to clear all ad data!
        contentView.setText(""); //MUST to clear all ad data!
        cta.setText(""); //MUST to clear all ad data!
        fromView.setText(""); //MUST to clear all ad data!
        titleView.setText(""); //MUST to clear all ad data!
        mediaViewArea.removeAllViews();
        iconLayout.removeAllViews();
        adChoiceImage.setImageDrawable(null);
        // The media view is fetched before the express check because both branches use it. The
        // width hint is the area's current width, which is 0 if the area has not been laid out
        // yet.
        View mediaView = customNativeAd.getAdMediaView(mediaViewArea, mediaViewArea.getWidth());
        // An express ad draws its own content, so the native text, logo and icon views are hidden.
        // Only the media view is added, after being detached from any earlier parent.
        if (customNativeAd.isNativeExpress()) {
            titleView.setVisibility(View.GONE);
            contentView.setVisibility(View.GONE);
            cta.setVisibility(View.GONE);
            adChoiceImage.setVisibility(View.GONE);
            iconLayout.setVisibility(View.GONE);
            if (mediaView.getParent() != null) {
                ((ViewGroup) mediaView.getParent()).removeView(mediaView);
            }
            mediaViewArea.addView(mediaView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT));
        } else {
            titleView.setVisibility(View.VISIBLE);
            contentView.setVisibility(View.VISIBLE);
            cta.setVisibility(View.VISIBLE);
            adChoiceImage.setVisibility(View.VISIBLE);
            iconLayout.setVisibility(View.VISIBLE);
            View iconView = customNativeAd.getAdIconView(); //Use this method to get IconView from mediation network if exist and then must set it as ICON ImageView
            ATNativeImageView atNativeImageView = new ATNativeImageView(mContext);
            // With no icon from the network, a new image view loads the icon URL and joins the
            // click list. A provided icon view is added as it is and is not made clickable here.
            if (iconView == null) {
                iconLayout.addView(atNativeImageView);
                atNativeImageView.setImage(customNativeAd.getIconImageUrl());
                mClickView.add(atNativeImageView);
            } else {
                iconLayout.addView(iconView);
            }

            // The ad choice logo is set only when a URL exists. Otherwise it stays blank from the
            // reset above.
            if (!TextUtils.isEmpty(customNativeAd.getAdChoiceIconUrl())) {
                adChoiceImage.setImage(customNativeAd.getAdChoiceIconUrl());
            }


            // Without a media view, an image view loads the main image URL, fills the whole area
            // and also becomes clickable.
            if (mediaView != null) {
                if (mediaView.getParent() != null) {
                    ((ViewGroup) mediaView.getParent()).removeView(mediaView);
                }
                mediaViewArea.addView(mediaView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT));
            } else {
                ATNativeImageView imageView = new ATNativeImageView(mContext);
                imageView.setImage(customNativeAd.getMainImageUrl());
                FrameLayout.LayoutParams mainImageParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
                imageView.setLayoutParams(mainImageParams);

                mediaViewArea.addView(imageView, mainImageParams);
                mClickView.add(imageView);
            }


            titleView.setText(customNativeAd.getTitle());
            contentView.setText(customNativeAd.getDescriptionText());
            cta.setText(customNativeAd.getCallToActionText());

            // The source label appears only for non-empty text. It is set to GONE otherwise, so it
            // takes no space.
            if (!TextUtils.isEmpty(customNativeAd.getAdFrom())) {
                fromView.setText(customNativeAd.getAdFrom() != null ? customNativeAd.getAdFrom() : "");
                fromView.setVisibility(View.VISIBLE);
            } else {
                fromView.setVisibility(View.GONE);
            }

            // Title, description and call-to-action are clickable for every non-express ad, after
            // any icon or image added above.
            mClickView.add(titleView);
            mClickView.add(contentView);
            mClickView.add(cta);
        }
    }

    public List<View> getClickView() {
        return mClickView;
    }
}
