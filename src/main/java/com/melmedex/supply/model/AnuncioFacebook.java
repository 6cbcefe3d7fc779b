/*
 * Builds a fresh banner ad view, adds it to the given container and requests an ad for it.
 */
package com.melmedex.supply.model;

import android.content.Context;
import android.widget.LinearLayout;

import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;

public class AnuncioFacebook {

    public void exibiAnuncioFacebook(AdView fbadView, LinearLayout nativeContainer, Context context){

        // Destroys the view passed in. Reassigning the parameter below does not change the
        // caller's reference.
        if(fbadView != null){
            fbadView.destroy();
        }
        fbadView = new AdView(context, "YOUR_PLACEMENT_ID", AdSize.BANNER_HEIGHT_50);

        // Add the ad view to the container
        nativeContainer.addView(fbadView);

        // Request an ad
        fbadView.loadAd();
    }


}
