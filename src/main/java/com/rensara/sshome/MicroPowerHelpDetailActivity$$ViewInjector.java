/*
 * Binds the activity's view fields to views found by resource id, and clears those fields again.
 * inject casts each view it finds to the field's type, so the layout must hold a view of that type
 * under each id. reset sets the same twenty fields back to null, so the activity stops holding
 * those views.
 */
package com.rensara.sshome;

import butterknife.ButterKnife.Finder;

public class MicroPowerHelpDetailActivity$$ViewInjector {
  /**
   * findRequiredView fails with an error that names the quoted field when source has no view for
   * an id. A missing layout entry therefore shows up at injection time rather than on first use.
   */
  public static void inject(Finder finder, final com.rensara.sshome.MicroPowerHelpDetailActivity target, Object source) {
    target.avatarImage = (android.widget.ImageView) finder.findRequiredView(source, R.id.img_avatar, "field 'imgAvartar'");
    target.nameText = (android.widget.TextView) finder.findRequiredView(source, R.id.txt_name, "field 'txtName'");
    target.dateText = (android.widget.TextView) finder.findRequiredView(source, R.id.txtDate, "field 'txtDate'");
    target.tagText = (android.widget.TextView) finder.findRequiredView(source, R.id.txtTag, "field 'txtTag'");
    target.voiceLayout = (android.widget.RelativeLayout) finder.findRequiredView(source, R.id.rlVoice, "field 'rlVoice'");
    target.voiceSecondText = (android.widget.TextView) finder.findRequiredView(source, R.id.txtSecond, "field 'txtSecond'");
    target.voiceImage = (android.widget.ImageView) finder.findRequiredView(source, R.id.imgVoice, "field 'imgVoice'");
    target.contentText = (android.widget.TextView) finder.findRequiredView(source, R.id.txtContent, "field 'txtContent'");
    target.commentLayout = (android.widget.RelativeLayout) finder.findRequiredView(source, R.id.rlComment, "field 'rlComment'");
    target.commentText = (android.widget.TextView) finder.findRequiredView(source, R.id.txtComment, "field 'txtComment'");
    target.commentTitleText = (android.widget.TextView) finder.findRequiredView(source, R.id.txtCommentTitle, "field 'txtCommentTitle'");
    target.startCommentText = (android.widget.TextView) finder.findRequiredView(source, R.id.txtStartComment, "field 'txtStartComment'");
    target.answerText = (android.widget.TextView) finder.findRequiredView(source, R.id.txtAnswer, "field 'txtAnswer'");
    target.starsLayout = (android.widget.LinearLayout) finder.findRequiredView(source, R.id.llStars, "field 'llStars'");
    // The five star fields are bound one by one here. showHelpDetail sets their images by looking
    // the same ids up again through findViewById, not through these fields.
    target.star1 = (android.widget.ImageView) finder.findRequiredView(source, R.id.star1, "field 'star1'");
    target.star2 = (android.widget.ImageView) finder.findRequiredView(source, R.id.star2, "field 'star2'");
    target.star3 = (android.widget.ImageView) finder.findRequiredView(source, R.id.star3, "field 'star3'");
    target.star4 = (android.widget.ImageView) finder.findRequiredView(source, R.id.star4, "field 'star4'");
    target.star5 = (android.widget.ImageView) finder.findRequiredView(source, R.id.star5, "field 'star5'");
    target.complainText = (android.widget.TextView) finder.findRequiredView(source, R.id.txtComplain, "field 'txtComplain'");
  }

  /**
   * Clears exactly the fields that inject set. After it runs, any read of these fields in the
   * activity returns null, so it must only run once the views are no longer needed.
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
