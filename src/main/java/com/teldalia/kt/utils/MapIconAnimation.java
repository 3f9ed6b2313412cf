/*
 * Loads animation resources and attaches a shared listener that prints each animation's start,
 * repeat and end to standard output.
 */
package com.teldalia.kt.utils;

import android.content.Context;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageButton;

public class MapIconAnimation {

    /**
     * One listener instance is shared by every animation that initAnim creates, so its printouts
     * do not tell which animation fired.
     */
    Animation.AnimationListener animationListener = new Animation.AnimationListener() {

        @Override
        public void onAnimationStart(Animation animation) {
            System.out.println("onAnimationStart");
        }

        @Override
        public void onAnimationRepeat(Animation animation) {
            System.out.println("onAnimationRepeat");
        }

        @Override
        public void onAnimationEnd(Animation animation) {
            System.out.println("onAnimationEnd");
        }

    };

    public MapIconAnimation(ImageButton imageButton) {
    }

    /**
     * Loads the same resource id seven times; each loadAnimation call returns a separate Animation
     * object, and all seven get the shared listener. id must name an animation resource, or
     * AnimationUtils throws Resources.NotFoundException.
     */
    public void initAnim(Context context, int id) {
        Animation rotateAnimation1 = AnimationUtils.loadAnimation(context, id);
        rotateAnimation1.setAnimationListener(animationListener);

        Animation rotateAnimation2 = AnimationUtils.loadAnimation(context, id);
        rotateAnimation2.setAnimationListener(animationListener);
        Animation rotateAnimation3 = AnimationUtils.loadAnimation(context, id);
        rotateAnimation3.setAnimationListener(animationListener);
        Animation rotateAnimation4 = AnimationUtils.loadAnimation(context, id);
        rotateAnimation4.setAnimationListener(animationListener);
        Animation rotateAnimation5 = AnimationUtils.loadAnimation(context, id);
        rotateAnimation5.setAnimationListener(animationListener);
        Animation rotateAnimation6 = AnimationUtils.loadAnimation(context, id);
        rotateAnimation6.setAnimationListener(animationListener);
        Animation rotateAnimation7 = AnimationUtils.loadAnimation(context, id);
        rotateAnimation7.setAnimationListener(animationListener);
    }
}
