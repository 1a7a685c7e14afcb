package com.welvatec.renthouse.HelperExtras;

import android.content.Context;
import android.graphics.Color;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.facebook.ads.NativeAdListener;
import com.facebook.ads.NativeAdViewAttributes;
import com.facebook.ads.NativeBannerAd;
import com.facebook.ads.NativeBannerAdView;

import java.util.concurrent.Callable;

/**
 * Facebook Audience Network ads: an interstitial shown before a user action, or a native banner
 * placed into a container. Whatever happens with the interstitial, exactly one of the three
 * callables runs once, so the user's action always goes ahead.
 */
public class FaceBookNativeAds {

    private final Context mContext;
    private final String placementId;
    private LinearLayout adContainer;
    private boolean actionDone = false;

    public FaceBookNativeAds(Context context, String placementId) {
        this.mContext = context;
        this.placementId = placementId;
    }

    public FaceBookNativeAds(Context context, String placementId, LinearLayout adContainer) {
        this.mContext = context;
        this.placementId = placementId;
        this.adContainer = adContainer;
    }

    /**
     * @param onAdDismissed runs after the shown ad is closed
     * @param onAdError     runs when no ad could be loaded
     * @param onAdNotShown  runs when an ad loaded but could not be shown
     */
    public void initInterstitialAds(final Callable<Void> onAdDismissed, final Callable<Void> onAdError,
                                    final Callable<Void> onAdNotShown) {
        actionDone = false;
        final InterstitialAd interstitialAd = new InterstitialAd(mContext, placementId);
        InterstitialAdListener listener = new InterstitialAdListener() {
            @Override
            public void onInterstitialDisplayed(Ad ad) {
                Log.d("HIT_TAG", "Interstitial Ad displayed");
            }

            @Override
            public void onInterstitialDismissed(Ad ad) {
                interstitialAd.destroy();
                runOnce(onAdDismissed);
            }

            @Override
            public void onError(Ad ad, AdError adError) {
                Log.d("HIT_TAG", "Interstitial Ad failed : " + adError.getErrorMessage());
                interstitialAd.destroy();
                runOnce(onAdError);
            }

            @Override
            public void onAdLoaded(Ad ad) {
                if (!interstitialAd.show()) {
                    interstitialAd.destroy();
                    runOnce(onAdNotShown);
                }
            }

            @Override
            public void onAdClicked(Ad ad) {
            }

            @Override
            public void onLoggingImpression(Ad ad) {
            }
        };
        interstitialAd.loadAd(interstitialAd.buildLoadAdConfig().withAdListener(listener).build());
    }

    /**
     * Loads a native banner and renders it with dark colours into the container given to the
     * constructor. If no ad loads, the container stays empty.
     */
    public void initNativeBannerAdd_DARK_MODE() {
        final NativeBannerAd nativeBannerAd = new NativeBannerAd(mContext, placementId);
        NativeAdListener listener = new NativeAdListener() {
            @Override
            public void onMediaDownloaded(Ad ad) {
            }

            @Override
            public void onError(Ad ad, AdError adError) {
                Log.d("HIT_TAG", "Native Banner failed : " + adError.getErrorMessage());
            }

            @Override
            public void onAdLoaded(Ad ad) {
                NativeAdViewAttributes attributes = new NativeAdViewAttributes(mContext)
                        .setBackgroundColor(Color.parseColor("#212121"))
                        .setTitleTextColor(Color.WHITE)
                        .setDescriptionTextColor(Color.LTGRAY)
                        .setButtonColor(Color.parseColor("#1565C0"))
                        .setButtonTextColor(Color.WHITE)
                        .setButtonBorderColor(Color.parseColor("#1565C0"));
                View adView = NativeBannerAdView.render(mContext, nativeBannerAd,
                        NativeBannerAdView.Type.HEIGHT_100, attributes);
                adContainer.removeAllViews();
                adContainer.addView(adView);
            }

            @Override
            public void onAdClicked(Ad ad) {
            }

            @Override
            public void onLoggingImpression(Ad ad) {
            }
        };
        nativeBannerAd.loadAd(nativeBannerAd.buildLoadAdConfig().withAdListener(listener).build());
    }

    private void runOnce(Callable<Void> action) {
        if (actionDone) {
            return;
        }
        actionDone = true;
        try {
            action.call();
        } catch (Exception e) {
            Log.d("HIT_TAG", "Ad action failed : " + e.getMessage());
        }
    }
}
