/*
 * Connects a TotalFragment to the views of its inflated layout and later lets go of them. The
 * constructor looks up each view by resource id under the given root and stores it straight into
 * the fragment's fields, so the fragment must not read those fields before this object is built.
 * unbind reverses this by nulling the same fields, and it may be called only once. The fields
 * cover three summary blocks (icon, value, unit, description, container), four value rows with two
 * divider views, a timeline list and the enclosing NestedScrollView.
 */
package com.dorlebex.hitfitpro.main.sportdatacenter.sporttimeline.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.NestedScrollView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dorlebex.hitfitpro.R;
import com.dorlebex.hitfitpro.common.widget.normal.NormalTextView;
import com.dorlebex.hitfitpro.common.widget.normal.NormalTextViewHal;
import com.dorlebex.hitfitpro.common.widget.sporttimelineview.TimeLineRecyclerView;

public class TotalFragment_ViewBinding implements Unbinder {
  /**
   * The fragment whose fields are filled. unbind sets this to null, which is how a second unbind
   * call is detected.
   */
  private TotalFragment target;

  /**
   * Must run on the main thread, and source must be the root view that holds every id below. Each
   * required lookup throws if its id is absent or its view is not of the requested class, so a
   * layout change that removes or retypes one of these views fails here rather than later as a
   * null field.
   */
  @UiThread
  public TotalFragment_ViewBinding(TotalFragment target, View source) {
    this.target = target;

    // The value views are cast to NormalTextViewHal, while their unit and description views use
    // NormalTextView, so the layout must declare the matching class for each id.
    target.ivFirstIconToal = Utils.findRequiredViewAsType(source, R.id.iv_firstIconToal, "field 'ivFirstIconToal'", ImageView.class);
    target.tvFirstValueToal = Utils.findRequiredViewAsType(source, R.id.tv_firstValueToal, "field 'tvFirstValueToal'", NormalTextViewHal.class);
    target.tvFirstUnitToal = Utils.findRequiredViewAsType(source, R.id.tv_firstUnitToal, "field 'tvFirstUnitToal'", NormalTextView.class);
    target.tvFirstDescriptionToal = Utils.findRequiredViewAsType(source, R.id.tv_firstDescriptionToal, "field 'tvFirstDescriptionToal'", NormalTextView.class);
    target.lyFirstToal = Utils.findRequiredViewAsType(source, R.id.ly_firstToal, "field 'lyFirstToal'", LinearLayout.class);
    target.ivSecondIconToal = Utils.findRequiredViewAsType(source, R.id.iv_secondIconToal, "field 'ivSecondIconToal'", ImageView.class);
    target.tvSecondValueToal = Utils.findRequiredViewAsType(source, R.id.tv_secondValueToal, "field 'tvSecondValueToal'", NormalTextViewHal.class);
    target.tvSecondUnitToal = Utils.findRequiredViewAsType(source, R.id.tv_secondUnitToal, "field 'tvSecondUnitToal'", NormalTextView.class);
    target.tvSecondDescriptionToal = Utils.findRequiredViewAsType(source, R.id.tv_secondDescriptionToal, "field 'tvSecondDescriptionToal'", NormalTextView.class);
    target.lySecondToal = Utils.findRequiredViewAsType(source, R.id.ly_secondToal, "field 'lySecondToal'", LinearLayout.class);
    target.ivThirdIconToal = Utils.findRequiredViewAsType(source, R.id.iv_thirdIconToal, "field 'ivThirdIconToal'", ImageView.class);
    target.tvThirdValueToal = Utils.findRequiredViewAsType(source, R.id.tv_thirdValueToal, "field 'tvThirdValueToal'", NormalTextViewHal.class);
    target.tvThirdUnitToal = Utils.findRequiredViewAsType(source, R.id.tv_thirdUnitToal, "field 'tvThirdUnitToal'", NormalTextView.class);
    target.tvThirdDescriptionToal = Utils.findRequiredViewAsType(source, R.id.tv_thirdDescriptionToal, "field 'tvThirdDescriptionToal'", NormalTextView.class);
    target.lyThirdToal = Utils.findRequiredViewAsType(source, R.id.ly_thirdToal, "field 'lyThirdToal'", LinearLayout.class);
    target.tvFirstValue = Utils.findRequiredViewAsType(source, R.id.tv_firstValue, "field 'tvFirstValue'", NormalTextViewHal.class);
    target.tvFirstMsg = Utils.findRequiredViewAsType(source, R.id.tv_firstMsg, "field 'tvFirstMsg'", NormalTextView.class);
    target.tvFirstUnit = Utils.findRequiredViewAsType(source, R.id.tv_firstUnit, "field 'tvFirstUnit'", NormalTextView.class);
    target.rlayFirst = Utils.findRequiredViewAsType(source, R.id.rlay_first, "field 'rlayFirst'", RelativeLayout.class);
    // The divider is fetched as a plain View with no cast, so any view type under this id is
    // accepted.
    target.viewLineFirst = Utils.findRequiredView(source, R.id.view_lineFirst, "field 'viewLineFirst'");
    target.tvSecondValue = Utils.findRequiredViewAsType(source, R.id.tv_secondValue, "field 'tvSecondValue'", NormalTextViewHal.class);
    target.tvSecondMsg = Utils.findRequiredViewAsType(source, R.id.tv_secondMsg, "field 'tvSecondMsg'", NormalTextView.class);
    target.tvSecondUnit = Utils.findRequiredViewAsType(source, R.id.tv_secondUnit, "field 'tvSecondUnit'", NormalTextView.class);
    target.rlaySecond = Utils.findRequiredViewAsType(source, R.id.rlay_second, "field 'rlaySecond'", RelativeLayout.class);
    target.tvThirdValue = Utils.findRequiredViewAsType(source, R.id.tv_thirdValue, "field 'tvThirdValue'", NormalTextViewHal.class);
    target.tvThirdMsg = Utils.findRequiredViewAsType(source, R.id.tv_thirdMsg, "field 'tvThirdMsg'", NormalTextView.class);
    target.tvThirdUnit = Utils.findRequiredViewAsType(source, R.id.tv_thirdUnit, "field 'tvThirdUnit'", NormalTextView.class);
    target.rlayThird = Utils.findRequiredViewAsType(source, R.id.rlay_third, "field 'rlayThird'", RelativeLayout.class);
    target.viewLineSecond = Utils.findRequiredView(source, R.id.view_lineSecond, "field 'viewLineSecond'");
    target.tvForthValue = Utils.findRequiredViewAsType(source, R.id.tv_forthValue, "field 'tvForthValue'", NormalTextViewHal.class);
    target.tvForthMsg = Utils.findRequiredViewAsType(source, R.id.tv_forthMsg, "field 'tvForthMsg'", NormalTextView.class);
    target.tvForthUnit = Utils.findRequiredViewAsType(source, R.id.tv_forthUnit, "field 'tvForthUnit'", NormalTextView.class);
    target.rlayForth = Utils.findRequiredViewAsType(source, R.id.rlay_forth, "field 'rlayForth'", RelativeLayout.class);
    // The timeline list must be a TimeLineRecyclerView in the layout, since the fragment field has
    // that type.
    target.rlvSportList = Utils.findRequiredViewAsType(source, R.id.rlv_sportList, "field 'rlvSportList'", TimeLineRecyclerView.class);
    target.nevSrcoll = Utils.findRequiredViewAsType(source, R.id.nev_srcoll, "field 'nevSrcoll'", NestedScrollView.class);
  }

  /**
   * After this returns, the fragment holds no view references from this binding, so its views can
   * be collected once the fragment's view is gone. The fragment must not touch these fields
   * afterwards.
   */
  @Override
  @CallSuper
  public void unbind() {
    TotalFragment target = this.target;
    // A second call finds target already null and throws instead of doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The reference is cleared before the fields, so this object stops keeping the fragment
    // reachable from this point on.
    this.target = null;

    // Each field set in the constructor is nulled here. A view added to the constructor must also
    // be added to this list, or it stays referenced.
    target.ivFirstIconToal = null;
    target.tvFirstValueToal = null;
    target.tvFirstUnitToal = null;
    target.tvFirstDescriptionToal = null;
    target.lyFirstToal = null;
    target.ivSecondIconToal = null;
    target.tvSecondValueToal = null;
    target.tvSecondUnitToal = null;
    target.tvSecondDescriptionToal = null;
    target.lySecondToal = null;
    target.ivThirdIconToal = null;
    target.tvThirdValueToal = null;
    target.tvThirdUnitToal = null;
    target.tvThirdDescriptionToal = null;
    target.lyThirdToal = null;
    target.tvFirstValue = null;
    target.tvFirstMsg = null;
    target.tvFirstUnit = null;
    target.rlayFirst = null;
    target.viewLineFirst = null;
    target.tvSecondValue = null;
    target.tvSecondMsg = null;
    target.tvSecondUnit = null;
    target.rlaySecond = null;
    target.tvThirdValue = null;
    target.tvThirdMsg = null;
    target.tvThirdUnit = null;
    target.rlayThird = null;
    target.viewLineSecond = null;
    target.tvForthValue = null;
    target.tvForthMsg = null;
    target.tvForthUnit = null;
    target.rlayForth = null;
    target.rlvSportList = null;
    target.nevSrcoll = null;
  }
}
