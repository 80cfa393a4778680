/*
 * Splash screen that types out the app name, starts loading an interstitial ad, and after 3.5
 * seconds either shows the ad or opens MainActivity. The load listener only flips adReady; the
 * show listener opens MainActivity with a fade transition and finishes this screen on both failure
 * and completion. onDestroy clears pending handler callbacks so the delayed jump does not run
 * after the activity is gone.
 */
package com.cyverio.nightmode.bluelightfilter;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import androidx.appcompat.app.AppCompatActivity;

import com.unity3d.ads.IUnityAdsLoadListener;
import com.unity3d.ads.IUnityAdsShowListener;
import com.unity3d.ads.UnityAds;
import com.unity3d.ads.UnityAdsShowOptions;

public class Splash extends AppCompatActivity {
    private String AD_UNIT_ID = "Interstitial";
    /**
     * Checked only once, when the timer fires; an ad that finishes loading later than 3.5 seconds
     * is skipped.
     */
    private Boolean adReady = false;
    private final Handler handler = new Handler();

    private IUnityAdsLoadListener loadListener = new IUnityAdsLoadListener() {
        @Override
        public void onUnityAdsAdLoaded(String placementId) {
            adReady = true;
        }

        @Override
        public void onUnityAdsFailedToLoad(String placementId, UnityAds.UnityAdsLoadError error, String message) {
            adReady = false;
        }
    };

    private IUnityAdsShowListener showListener = new IUnityAdsShowListener() {
        @Override
        public void onUnityAdsShowFailure(String placementId, UnityAds.UnityAdsShowError error, String message) {
            Intent intent = new Intent(Splash.this, MainActivity.class);
            startActivity(intent);
            finish();
            Splash.this.overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
        }

        @Override
        public void onUnityAdsShowStart(String placementId) {

        }

        @Override
        public void onUnityAdsShowClick(String placementId) {

        }

        @Override
        public void onUnityAdsShowComplete(String placementId, UnityAds.UnityAdsShowCompletionState state) {
            Intent intent = new Intent(Splash.this, MainActivity.class);
            startActivity(intent);
            finish();
            Splash.this.overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.splash);

        UnityAds.initialize(this, "YOUR_UNITY_GAME_ID");
        UnityAds.load(AD_UNIT_ID, loadListener);

        Typewriter view = findViewById(R.id.typewriter);
        // 100 ms per character, so a ten-letter name finishes typing in about 1.1 seconds, well
        // before the timer.
        view.setCharacterDelay(100);
        view.startTyping(getString(R.string.app_name));

        // If showing the ad throws, the catch still opens MainActivity so the user is never left
        // on the splash.
        handler.postDelayed(new Runnable() {

            @Override
            public void run() {
                // This method will be executed once the timer is over
                try {
                    showAdThenOpenMain();
                } catch (Exception e) {
                    Intent intent = new Intent(Splash.this, MainActivity.class);
                    startActivity(intent);
                    finish();
                    Splash.this.overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
                    e.printStackTrace();
                }

            }
        }, 3500);
    }

    @Override
    protected void onDestroy() {
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }


    /**
     * Called once from the timer; with an ad loaded, navigation is left to the show listener
     * callbacks.
     */
    void showAdThenOpenMain() {
        //Show ad-if available-or open MainActivity activity
        if (adReady) {
            //Show the advert
            UnityAds.show(this, AD_UNIT_ID, new UnityAdsShowOptions(), showListener);
        } else {
            //Open Main activity
            Intent intent = new Intent(Splash.this, MainActivity.class);
            startActivity(intent);
            finish();
            Splash.this.overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
        }
    }
}
