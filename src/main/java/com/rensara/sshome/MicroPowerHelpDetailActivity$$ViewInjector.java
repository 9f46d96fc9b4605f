package com.rensara.sshome;

import butterknife.ButterKnife.Finder;

/**
 * Binds the view fields of MicroPowerHelpDetailActivity. The fields are assigned directly, so they
 * must not be private.
 */
public class MicroPowerHelpDetailActivity$$ViewInjector {
  /**
   * Each lookup throws if the view is absent from source; the quoted text names the field in that
   * error.
   */
  public static void inject(Finder finder, final com.rensara.sshome.MicroPowerHelpDetailActivity target, Object source) {
    target.avatarImage = (android.widget.ImageView) finder.findRequiredView(source, 2131558617, "field 'imgAvartar'");
    target.nameText = (android.widget.TextView) finder.findRequiredView(source, 2131558635, "field 'txtName'");
    target.dateText = (android.widget.TextView) finder.findRequiredView(source, 2131558982, "field 'txtDate'");
    target.tagText = (android.widget.TextView) finder.findRequiredView(source, 2131558983, "field 'txtTag'");
    target.voiceLayout = (android.widget.RelativeLayout) finder.findRequiredView(source, 2131558985, "field 'rlVoice'");
    target.voiceSecondText = (android.widget.TextView) finder.findRequiredView(source, 2131558986, "field 'txtSecond'");
    target.voiceImage = (android.widget.ImageView) finder.findRequiredView(source, 2131558987, "field 'imgVoice'");
    target.contentText = (android.widget.TextView) finder.findRequiredView(source, 2131558989, "field 'txtContent'");
    target.commentLayout = (android.widget.RelativeLayout) finder.findRequiredView(source, 2131558990, "field 'rlComment'");
    target.commentText = (android.widget.TextView) finder.findRequiredView(source, 2131558992, "field 'txtComment'");
    target.commentTitleText = (android.widget.TextView) finder.findRequiredView(source, 2131558991, "field 'txtCommentTitle'");
    target.startCommentText = (android.widget.TextView) finder.findRequiredView(source, 2131558993, "field 'txtStartComment'");
    target.answerText = (android.widget.TextView) finder.findRequiredView(source, 2131558994, "field 'txtAnswer'");
    target.starsLayout = (android.widget.LinearLayout) finder.findRequiredView(source, 2131558963, "field 'llStars'");
    target.star1 = (android.widget.ImageView) finder.findRequiredView(source, 2131558964, "field 'star1'");
    target.star2 = (android.widget.ImageView) finder.findRequiredView(source, 2131558965, "field 'star2'");
    target.star3 = (android.widget.ImageView) finder.findRequiredView(source, 2131558966, "field 'star3'");
    target.star4 = (android.widget.ImageView) finder.findRequiredView(source, 2131558967, "field 'star4'");
    target.star5 = (android.widget.ImageView) finder.findRequiredView(source, 2131558968, "field 'star5'");
    target.complainText = (android.widget.TextView) finder.findRequiredView(source, 2131558960, "field 'txtComplain'");
  }

  /**
   * Nulls every bound field so the activity stops referencing its views.
   */
  public static void reset(com.rensara.sshome.MicroPowerHelpDetailActivity target) {
    target.avatarImage = null;
    target.nameText = null;
    target.dateText = null;
    target.tagText = null;
    target.voiceLayout = null;
    target.voiceSecondText = null;
    target.voiceImage = null;
    target.contentText = null;
    target.commentLayout = null;
    target.commentText = null;
    target.commentTitleText = null;
    target.startCommentText = null;
    target.answerText = null;
    target.starsLayout = null;
    target.star1 = null;
    target.star2 = null;
    target.star3 = null;
    target.star4 = null;
    target.star5 = null;
    target.complainText = null;
  }
}
