// Stand-in for the Animatoo library, which no registry serves: only the member this project calls.
package com.blogspot.atifsoftwares.animatoolib;

import android.app.Activity;

/**
 * Stand-in for the Animatoo library (not served by any registry): the activity transition the
 * app asks for, played with the platform's own fade animations.
 */
public class Animatoo {

    public static void animateZoom(Activity activity) {
        activity.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }
}
