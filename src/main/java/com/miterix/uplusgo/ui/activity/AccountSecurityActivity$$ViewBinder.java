/*
 * Generated ButterKnife binder for AccountSecurityActivity. bind finds each required view by its
 * id in the source, casts it to the target field's type and stores it, and unbind sets the same
 * five fields back to null. The quoted field names are only used in the error raised when a
 * required view is missing.
 */
package com.miterix.uplusgo.ui.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.miterix.uplusgo.R;

public class AccountSecurityActivity$$ViewBinder<T extends com.miterix.uplusgo.ui.activity.AccountSecurityActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.phonenum_info_txt, "field 'mPhonenumInfoTxt'");
    target.mPhonenumInfoTxt = finder.castView(view, R.id.phonenum_info_txt, "field 'mPhonenumInfoTxt'");
    view = finder.findRequiredView(source, R.id.bindqq_info_txt, "field 'mBindqqInfoTxt'");
    target.mBindqqInfoTxt = finder.castView(view, R.id.bindqq_info_txt, "field 'mBindqqInfoTxt'");
    view = finder.findRequiredView(source, R.id.bindweibo_info_txt, "field 'mBindweiboInfoTxt'");
    target.mBindweiboInfoTxt = finder.castView(view, R.id.bindweibo_info_txt, "field 'mBindweiboInfoTxt'");
    view = finder.findRequiredView(source, R.id.bind_weichat_info_txt, "field 'mBindWeichatInfoTxt'");
    target.mBindWeichatInfoTxt = finder.castView(view, R.id.bind_weichat_info_txt, "field 'mBindWeichatInfoTxt'");
    view = finder.findRequiredView(source, R.id.modify_password_rl, "field 'modifyPasswordRl'");
    target.modifyPasswordRl = finder.castView(view, R.id.modify_password_rl, "field 'modifyPasswordRl'");
  }

  /**
   * After unbind the activity holds no references to these views, so any later access to these
   * fields meets null.
   */
  @Override public void unbind(T target) {
    target.mPhonenumInfoTxt = null;
    target.mBindqqInfoTxt = null;
    target.mBindweiboInfoTxt = null;
    target.mBindWeichatInfoTxt = null;
    target.modifyPasswordRl = null;
  }
}
