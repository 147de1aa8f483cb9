/*
 * Restarts the five wait-screen bullet animations each time the one it is attached to ends, which
 * keeps them looping.
 */
package com.rentenex;

import android.view.animation.Animation;

class BulletAnimationListener implements Animation.AnimationListener
{
    final WaitDialog owner;

    BulletAnimationListener(WaitDialog owner)
    {
        this.owner = owner;
    }

    public void onAnimationEnd(Animation value)
    {
        // Same set-up as showWithBullets: offsets 0, 150, 300, 450 and 600 ms stagger the bullets,
        // and fill before and after hold each one at its start or end frame between runs.
        for (int i = 0; i <= 4; i++)
        {
            this.owner.bulletAnimations[i].reset();
            this.owner.bulletAnimations[i].setStartOffset(i * 150);
            this.owner.bulletAnimations[i].setFillAfter(true);
            this.owner.bulletAnimations[i].setFillBefore(true);

            if (this.owner.bullets[i] != null)
            {
                this.owner.bullets[i].setAnimation(this.owner.bulletAnimations[i]);
                this.owner.bullets[i].startAnimation(this.owner.bulletAnimations[i]);
            }
        }
    }

    public void onAnimationRepeat(Animation value)
    {
    }

    public void onAnimationStart(Animation value)
    {
    }
}
