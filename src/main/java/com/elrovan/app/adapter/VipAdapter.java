/*
 * Binds each VipPriceVosBean to an item_vip row; every time convert runs, the row's look is read
 * afresh from the bean's fields.
 */
package com.elrovan.app.adapter;

import com.Jimmy.app.R;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.elrovan.app.bean.VipBean;

import java.util.List;

/** One card per VIP price: its price, its original price, and a highlight when selected. */
public class VipAdapter extends BaseQuickAdapter<VipBean.VipPriceVosBean, BaseViewHolder> {
    public VipAdapter(List<VipBean.VipPriceVosBean> data) {
        super(R.layout.item_vip, data);
    }

    @Override
    protected void convert(BaseViewHolder holder, VipBean.VipPriceVosBean item) {
        holder.setText(R.id.tv_item_price, "¥" + item.getPrice());
        holder.setText(R.id.tv_original_price, "原价¥" + item.getOriginalPrice());
        // Changing select alone does not repaint a row; the adapter has to rebind the row before
        // this colour changes.
        holder.itemView.setBackgroundResource(item.isSelect() ? R.color.vip_selected : R.color.vip_card);
    }
}
