/*
 * Fills PersonalActivity's eight annotated view fields from the inflated layout by id, and sets
 * them back to null on unbind. ButterKnife.bind in the activity drives this class, so each field
 * here must match an @Bind field there by name and by type.
 */
package com.miterix.uplusgo.ui.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.miterix.uplusgo.R;

public class PersonalActivity$$ViewBinder<T extends com.miterix.uplusgo.ui.activity.PersonalActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Each step looks up a view that must exist under the given id in source, then casts it to the
   * field's declared type. The quoted text names the field, so a missing or wrong-typed view can
   * be reported against it. The order of lookups has no effect on the result.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.portrait_img, "field 'portraitImg'");
    target.portraitImg = finder.castView(view, R.id.portrait_img, "field 'portraitImg'");
    view = finder.findRequiredView(source, R.id.accountname_txt, "field 'accountnameTxt'");
    target.accountnameTxt = finder.castView(view, R.id.accountname_txt, "field 'accountnameTxt'");
    view = finder.findRequiredView(source, R.id.nickname_info_txt, "field 'nicknameInfoTxt'");
    target.nicknameInfoTxt = finder.castView(view, R.id.nickname_info_txt, "field 'nicknameInfoTxt'");
    view = finder.findRequiredView(source, R.id.birthday_info_txt, "field 'birthdayInfoTxt'");
    target.birthdayInfoTxt = finder.castView(view, R.id.birthday_info_txt, "field 'birthdayInfoTxt'");
    view = finder.findRequiredView(source, R.id.area_info_txt, "field 'areaInfoTxt'");
    target.areaInfoTxt = finder.castView(view, R.id.area_info_txt, "field 'areaInfoTxt'");
    view = finder.findRequiredView(source, R.id.man_rdb, "field 'manRdb'");
    target.manRdb = finder.castView(view, R.id.man_rdb, "field 'manRdb'");
    view = finder.findRequiredView(source, R.id.woman_rdb, "field 'womanRdb'");
    target.womanRdb = finder.castView(view, R.id.woman_rdb, "field 'womanRdb'");
    view = finder.findRequiredView(source, R.id.gender_rdg, "field 'genderRdg'");
    target.genderRdg = finder.castView(view, R.id.gender_rdg, "field 'genderRdg'");
  }

  /**
   * Drops every reference that bind set, so the activity holds no views after unbinding.
   */
  @Override public void unbind(T target) {
    target.portraitImg = null;
    target.accountnameTxt = null;
    target.nicknameInfoTxt = null;
    target.birthdayInfoTxt = null;
    target.areaInfoTxt = null;
    target.manRdb = null;
    target.womanRdb = null;
    target.genderRdg = null;
  }
}
