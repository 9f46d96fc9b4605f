/*
 * Keeps an animation looping on messageButton while MainActivityForGMap.getUnreadState() is true.
 * Each time the animation ends it is restarted, and once the unread state turns false the loop
 * stops after the current run.
 */
package com.rensara.sshome;

import android.view.animation.Animation;

class MainActivityForGMap$37
  implements Animation.AnimationListener
{
  final MainActivityForGMap activity;
  final Animation animation;

  MainActivityForGMap$37(MainActivityForGMap mapActivity, Animation animation)
  {
    this.activity = mapActivity;
    this.animation = animation;
  }

  public void onAnimationEnd(Animation anim)
  {
    if (MainActivityForGMap.getUnreadState())
      this.activity.messageButton.startAnimation(this.animation);
  }

  public void onAnimationRepeat(Animation anim)
  {
  }

  public void onAnimationStart(Animation anim)
  {
  }
}
