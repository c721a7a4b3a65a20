/*
 * Connects VipActivity's view fields to the inflated layout and later disconnects them. The
 * constructor looks up each required view by id and expected type and assigns it to the matching
 * field. unbind clears the activity reference first and then sets every bound field to null, so a
 * second unbind throws instead of running twice.
 */
package com.elrovan.app.activity;

import android.view.SurfaceView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.Jimmy.app.R;

public class VipActivity_ViewBinding implements Unbinder {
    public VipActivity activity;

    @UiThread
    public VipActivity_ViewBinding(VipActivity activity, View source) {
        this.activity = activity;
        // findRequiredViewAsType throws if the id is missing or the view has another type; the
        // quoted text names the field in that error.
        activity.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_vip, "field 'recyclerView'", RecyclerView.class);
        activity.ll_buy = Utils.findRequiredViewAsType(source, R.id.ll_buy, "field 'll_buy'", LinearLayout.class);
        activity.ll_back = Utils.findRequiredViewAsType(source, R.id.ll_back, "field 'll_back'", LinearLayout.class);
        activity.ll_ty = Utils.findRequiredViewAsType(source, R.id.ll_ty, "field 'll_ty'", LinearLayout.class);
        activity.ll_vip = Utils.findRequiredViewAsType(source, R.id.ll_vip, "field 'll_vip'", FrameLayout.class);
        activity.tv_vip = Utils.findRequiredViewAsType(source, R.id.tv_vip, "field 'tv_vip'", TextView.class);
        activity.tv_vip2 = Utils.findRequiredViewAsType(source, R.id.tv_vip2, "field 'tv_vip2'", TextView.class);
        activity.tv_price = Utils.findRequiredViewAsType(source, R.id.tv_price, "field 'tv_price'", TextView.class);
        activity.iv_select = Utils.findRequiredViewAsType(source, R.id.iv_select, "field 'iv_select'", ImageView.class);
        activity.surface_view = Utils.findRequiredViewAsType(source, R.id.surface_view, "field 'surface_view'", SurfaceView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        VipActivity target = activity;
        // activity is null only after an earlier unbind, so unbinding twice fails here.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        activity = null;

        // Clearing each field stops the activity from keeping references to views after unbinding.
        target.recyclerView = null;
        target.ll_buy = null;
        target.ll_back = null;
        target.ll_ty = null;
        target.ll_vip = null;
        target.tv_vip = null;
        target.tv_vip2 = null;
        target.tv_price = null;
        target.iv_select = null;
        target.surface_view = null;
    }
}
