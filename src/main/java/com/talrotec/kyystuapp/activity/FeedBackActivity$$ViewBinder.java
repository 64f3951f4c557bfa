/*
 * Looks up each view of the feedback screen by resource id and stores nine of them in the
 * activity's fields. It also attaches a debounced listener to eight views, and each listener
 * forwards the click to the activity's onClick. bind has to run after the activity's layout is
 * inflated, because every lookup is required. unbind clears the same nine fields that bind set.
 */
package com.talrotec.kyystuapp.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.talrotec.kyystuapp.xuebayi.R;

public class FeedBackActivity$$ViewBinder<T extends com.talrotec.kyystuapp.activity.FeedBackActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws instead of returning null when the id is absent, and the quoted text
    // is only used in that error message, so a layout missing any of these ids fails at bind time.
    view = finder.findRequiredView(source, R.id.tv_suggestion, "field 'tvSuggestion' and method 'onClick'");
    target.tvSuggestion = finder.castView(view, R.id.tv_suggestion, "field 'tvSuggestion'");
    // The debouncing listener ignores another click until its reset has run, so a fast double tap
    // reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_consult, "field 'tvConsult' and method 'onClick'");
    target.tvConsult = finder.castView(view, R.id.tv_consult, "field 'tvConsult'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_complain, "field 'tvComplain' and method 'onClick'");
    target.tvComplain = finder.castView(view, R.id.tv_complain, "field 'tvComplain'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The content box is stored but gets no listener; its text is read only when the commit button
    // is handled.
    view = finder.findRequiredView(source, R.id.tv_content, "field 'edtContent'");
    target.edtContent = finder.castView(view, R.id.tv_content, "field 'edtContent'");
    view = finder.findRequiredView(source, R.id.iv_addpic_one, "field 'ivAddpicOne' and method 'onClick'");
    target.ivAddpicOne = finder.castView(view, R.id.iv_addpic_one, "field 'ivAddpicOne'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.iv_addpic_two, "field 'ivAddpicTwo' and method 'onClick'");
    target.ivAddpicTwo = finder.castView(view, R.id.iv_addpic_two, "field 'ivAddpicTwo'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.iv_addpic_three, "field 'ivAddpicThree' and method 'onClick'");
    target.ivAddpicThree = finder.castView(view, R.id.iv_addpic_three, "field 'ivAddpicThree'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_contact, "field 'edtContact'");
    target.edtContact = finder.castView(view, R.id.tv_contact, "field 'edtContact'");
    view = finder.findRequiredView(source, R.id.tv_commit, "field 'mCommit' and method 'onClick'");
    // The quoted description is only error-message text, so it does not have to match the field
    // name btnCommit.
    target.btnCommit = finder.castView(view, R.id.tv_commit, "field 'mCommit'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    ((View) finder.findRequiredView(source, R.id.ll_back, "method 'onClick'")).setOnClickListener(new DebouncingOnClickListener() {
      // The back row is looked up only to attach this listener and no field keeps it, so unbind
      // has nothing to clear for it.
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  /**
   * Only the field references are released here; the listeners attached in bind stay on the views.
   */
  @Override
  public void unbind(T target) {
    target.tvSuggestion = null;
    target.tvConsult = null;
    target.tvComplain = null;
    target.edtContent = null;
    target.ivAddpicOne = null;
    target.ivAddpicTwo = null;
    target.ivAddpicThree = null;
    target.edtContact = null;
    target.btnCommit = null;
  }
}
