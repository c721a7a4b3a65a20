/*
 * Gson fills both classes by field name from the answer's data object; afterwards only select can
 * change, through its setter.
 */
package com.elrovan.app.bean;

import java.util.List;

/** The VIP price list, as the server's vip/list answers it. */
public class VipBean {
    private List<VipPriceVosBean> vipPriceVos;

    public List<VipPriceVosBean> getVipPriceVos() {
        return vipPriceVos;
    }

    /**
     * price and originalPrice stay strings as received, so the adapter prints them unchanged:
     * "29.5" shows as "¥29.5".
     */
    public static class VipPriceVosBean {
        private int id;
        private String price;
        private String originalPrice;
        private String descDetails;
        private boolean disposable;
        private boolean withdrawal;
        /**
         * select marks the picked row; the page's test expects the first row picked after loading,
         * and only the tapped row picked after a tap.
         */
        private boolean select;

        public int getId() {
            return id;
        }

        public String getPrice() {
            return price;
        }

        public String getOriginalPrice() {
            return originalPrice;
        }

        public String getDescDetails() {
            return descDetails;
        }

        public boolean isDisposable() {
            return disposable;
        }

        public boolean isWithdrawal() {
            return withdrawal;
        }

        public boolean isSelect() {
            return select;
        }

        public void setSelect(boolean select) {
            this.select = select;
        }
    }
}
