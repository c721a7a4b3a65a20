/*
 * Shows a list of membership prices and buys the chosen one through Alipay. loadData asks the
 * presenter for prices; onVipList stores them in vipPrices and calls showPrices, which fills a
 * horizontally snapping list and preselects the first entry. Buying runs createOrder, then
 * presenter.addOrder, then onOrderCreated, which calls PayTask.payV2 on a pool thread and posts
 * the result map to payHandler on the activity's thread. selectedPrice, goodsId and
 * agreementChecked are shared by the click handlers and decide whether and what to order. The back
 * key and ll_back both open an OfferDialog that either orders or closes the screen.
 */
package com.elrovan.app.activity;

import utils.AppUtils;
import utils.ClickUtil;
import utils.SpKeys;
import utils.ThreadPool;
import utils.ToastUtil;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SnapHelper;

import dialog.OfferDialog;
import dialog.ResultDialog;
import dialog.WithdrawalDialog;

import butterknife.BindView;

import listener.OnItemClickListener;

import com.Jimmy.app.R;
import com.alipay.sdk.app.PayTask;
import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.SPUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.elrovan.app.BaseActivity;
import com.elrovan.app.adapter.VipAdapter;
import com.elrovan.app.bean.LoginBean;
import com.elrovan.app.bean.OderBean;
import com.elrovan.app.bean.VipBean;

import contract.VipView;

import flag.FlagStore;

import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import log.Logger;

import pay.AuthResult;
import pay.PayResult;

import presenter.VipPresenter;

public class VipActivity extends BaseActivity<VipPresenter> implements VipView, View.OnClickListener {
    @BindView(R.id.recycler_vip)
    public RecyclerView recyclerView;
    @BindView(R.id.ll_buy)
    public LinearLayout ll_buy;
    @BindView(R.id.ll_back)
    public LinearLayout ll_back;
    @BindView(R.id.ll_ty)
    public LinearLayout ll_ty;
    @BindView(R.id.ll_vip)
    public FrameLayout ll_vip;
    @BindView(R.id.tv_vip)
    public TextView tv_vip;
    @BindView(R.id.tv_vip2)
    public TextView tv_vip2;
    @BindView(R.id.tv_price)
    public TextView tv_price;
    @BindView(R.id.iv_select)
    public ImageView iv_select;
    @BindView(R.id.surface_view)
    public SurfaceView surface_view;
    /**
     * Created in surfaceCreated, then released and set to null in surfaceDestroyed, so it is null
     * whenever no surface exists.
     */
    public MediaPlayer mediaPlayer;
    /**
     * Toggled by the ll_ty row and forced true when the withdrawal dialog is confirmed; other
     * prices order only while it is true.
     */
    public boolean agreementChecked;
    /**
     * The list given to showPrices; updateSelection indexes it with adapter positions, so both
     * must hold the prices in the same order.
     */
    public List<VipBean.VipPriceVosBean> vipPrices;
    /**
     * Stays null until the first price list arrives, and the buy click does nothing while it is
     * null.
     */
    public VipBean.VipPriceVosBean selectedPrice = null;
    public VipAdapter adapter;
    /**
     * Product id sent by createOrder, set from selectedPrice each time a price is selected.
     */
    public int goodsId;
    @Override
    public int getLayoutId() {
        return R.layout.activity_vip;
    }

    @Override
    public void loadData() {
        // The response arrives in onVipList, or in onError on failure.
        presenter.getVipList();
    }

    @Override
    public void initView() {
        AppUtils.onEvent(getApplicationContext(), "vip_activity", "");
        ll_buy.setOnClickListener(this);
        ll_back.setOnClickListener(this);
        tv_vip.setOnClickListener(this);
        tv_vip2.setOnClickListener(this);
        ll_ty.setOnClickListener(this);
        // With empty details only the agreement sentence is shown until a price is selected.
        setAgreementText("");
        Animation alphaAnimation = AnimationUtils.loadAnimation(VipActivity.this, R.anim.button_anim);
        ll_buy.startAnimation(alphaAnimation);
        alphaAnimation.start();
        surface_view.getHolder().addCallback(new SurfaceHolder.Callback() {

            @Override
            public void surfaceCreated(@NonNull SurfaceHolder holder) {
                // A new player is built on each surface creation because surfaceDestroyed releases
                // the previous one.
                mediaPlayer = MediaPlayer.create(VipActivity.this, R.raw.new_vip);
                mediaPlayer.setDisplay(holder);
                mediaPlayer.start();
                // Restarting on completion makes the video loop for as long as the surface lives.
                mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mp) {
                        // 在视频播放结束后，重新开始播放
                        mediaPlayer.start();
                    }
                });

            }

            @Override
            public void surfaceChanged(@NonNull SurfaceHolder holder, int format, int width, int height) {

            }

            @Override
            public void surfaceDestroyed(@NonNull SurfaceHolder holder) {
                if (mediaPlayer != null) {
                    // Releasing here pairs with creation in surfaceCreated, so a surface that
                    // comes back gets a fresh player.
                    mediaPlayer.release();
                    mediaPlayer = null;
                }
            }
        });
    }

    @Override
    public VipPresenter createPresenter() {
        return new VipPresenter();
    }

    public void createOrder() {
        // The loading shown here is hidden in onOrderCreated or onError.
        showLoading();
        Map<String, Object> map = new HashMap<>();
        map.put("channel", AppUtils.getChannel());
        map.put("goodsId", goodsId);
        // payTerrace is always sent as 0, and goodsId is whatever price was last selected.
        map.put("payTerrace", 0);
        presenter.addOrder(map);
    }

    @SuppressLint("HandlerLeak")
    public Handler payHandler = new Handler() {
        @Override
        public void handleMessage(Message message) {
            switch (message.what) {
                case 1:
                    // What 1 carries the map returned by payV2 in onOrderCreated.
                    PayResult payResult = new PayResult((Map<String, String>) message.obj);
                    String resultStatus = payResult.getResultStatus();
                    // Only status "9000" counts as success; every other status logs vip_failed
                    // with the result and shows the failure dialog.
                    if (TextUtils.equals(resultStatus, "9000")) {
                        presenter.getVipList();
                        presenter.getUserInfo();
                        // A successful payment clears the "live" flag when it is set.
                        if (FlagStore.contains("live")) {
                            FlagStore.remove("live");
                        }
                    } else {
                        AppUtils.onEvent(getApplicationContext(), "vip_failed", payResult.toString());
                        ResultDialog failDialog = new ResultDialog(VipActivity.this, "支付失败，请重新支付", "支付失败", R.mipmap.alipay_failed);
                        failDialog.show();
                    }
                    // Restores the buy listener that onOrderCreated removed, after both success
                    // and failure.
                    ll_buy.setOnClickListener(VipActivity.this);
                    break;
                case 2:
                    // What 2 builds an auth result whose value is not used.
                    new AuthResult((Map<String, String>) message.obj, true).getResult();
                    break;
                default:
                    break;
            }
        }
    };

    public void showPrices(List<VipBean.VipPriceVosBean> data) {
        // A new adapter is built on every load, so selection state lives in the price beans, not
        // in the adapter.
        adapter = new VipAdapter(data);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false));
        recyclerView.setAdapter(adapter);
        // PagerSnapHelper.attachToRecyclerView throws if the RecyclerView already has a fling
        // listener, so the helper is attached only on the first load.
        if (recyclerView.getOnFlingListener() == null) {
            SnapHelper snapHelper = new PagerSnapHelper();
            snapHelper.attachToRecyclerView(recyclerView);
        }
        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
                selectedPrice = (VipBean.VipPriceVosBean) adapter.getData().get(position);
                AppUtils.onEvent(getApplicationContext(), "vip_click", selectedPrice.getPrice());
                // goodsId follows the tapped price so the next createOrder orders it.
                goodsId = selectedPrice.getId();
                // The position indexes vipPrices, which holds the same prices as the adapter.
                updateSelection(position);
                recyclerView.scrollToPosition(position);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Recomputes the agreement text and discount label for the tapped price,
                        // with the same rules as the first price below.
                        setAgreementText(selectedPrice.getDescDetails());
                        double originalPrice = Double.parseDouble(selectedPrice.getOriginalPrice());
                        double price = Double.parseDouble(selectedPrice.getPrice());
                        if (!selectedPrice.isDisposable()) {
                            double discount = originalPrice - price;
                            if (discount > 1) {
                                tv_price.setText("立即开通（已优惠¥" + (int) discount + ")");
                            } else {
                                tv_price.setText("立即开通（已优惠¥" + new DecimalFormat("0.##").format(discount) + ")");
                            }
                        } else {
                            tv_price.setText("立即开通");
                        }
                    }
                });
            }
        });
        // Requires at least one price; the first is preselected so buying works without a tap.
        data.get(0).setSelect(true);
        selectedPrice = adapter.getData().get(0);
        goodsId = selectedPrice.getId();
        setAgreementText(selectedPrice.getDescDetails());
        double originalPrice = Double.parseDouble(selectedPrice.getOriginalPrice());
        double price = Double.parseDouble(selectedPrice.getPrice());
        // Disposable prices show no discount. A discount over 1 is truncated, for example 99 -
        // 68.5 gives "30"; a smaller one is rounded to cents, for example 0.5.
        if (!selectedPrice.isDisposable()) {
            double discount = originalPrice - price;
            if (discount > 1) {
                tv_price.setText("立即开通（已优惠¥" + (int) discount + ")");
            } else {
                tv_price.setText("立即开通（已优惠¥" + new DecimalFormat("0.##").format(discount) + ")");
            }
        } else {
            tv_price.setText("立即开通");
        }
    }

    public void setAgreementText(String details) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Any non-empty details are appended after the fixed agreement sentence.
                if (!TextUtils.isEmpty(details)) {
                    tv_vip.setText("开通即同意《会员协议》。" + details);
                } else {
                    tv_vip.setText("开通即同意《会员协议》。");
                }
            }
        });

    }

    // Marks only the price at the given position as selected
    public final void updateSelection(int position) {
        // Without an adapter no list is shown yet, so there is nothing to update.
        if (adapter == null) {
            return;
        }
        for (int i = 0; i < vipPrices.size(); i++) {
            // Compares by reference, so only the entry at position is marked and all others are
            // cleared.
            if (vipPrices.get(i) == vipPrices.get(position)) {
                if (!vipPrices.get(i).isSelect()) {
                    vipPrices.get(i).setSelect(true);
                }
            } else {
                vipPrices.get(i).setSelect(false);
            }
        }
        // Redraws the whole list so the previous selection's highlight goes away too.
        adapter.notifyDataSetChanged();
    }


    @Override
    public void onError(String msg) {
        // Hides the loading shown by createOrder and shows the presenter's message.
        hideLoading();
        ToastUtil.show(this, msg);
    }

    @Override
    public void onLoginFailed(String code, String msg) {
        // Only hides the loading; no message is shown.
        hideLoading();
    }

    @Override
    public void onVipSuccess(LoginBean bean) {
        AppUtils.onEvent(getApplicationContext(), "vip_success", bean.getMemberExpirationTime());
        // Saves the returned user as JSON under USER_INFO.
        SPUtils.getInstance().put(SpKeys.USER_INFO, GsonUtils.toJson(bean));
        String expire = bean.getMemberExpirationTime();
        // Expiry date "2099-09-09" is shown as permanent membership; any other date is shown
        // formatted.
        if (AppUtils.formatDate(expire).equals("2099-09-09")) {
            expire = "永久会员";
        } else {
            expire = AppUtils.formatDate(expire);
        }
        ResultDialog successDailog = new ResultDialog(VipActivity.this, "恭喜您成为会员，有效期至：" + expire, "支付成功", R.mipmap.alipay_success);
        successDailog.show();

    }

    @Override
    public void onVipList(VipBean bean) {
        // Stored before showPrices because updateSelection reads this field.
        vipPrices = bean.getVipPriceVos();
        showPrices(vipPrices);
    }

    @Override
    public void onOrderCreated(OderBean oder) {
        // Taps on the buy button are ignored from here until payHandler handles the pay result or
        // the trade message proves missing.
        ll_buy.setOnClickListener(null);
        hideLoading();
        Logger.debug("onAddOrder---" + GsonUtils.toJson(oder));
        // Without a trade message there is nothing to pass to payV2, so the button is re-enabled
        // and a toast is shown.
        if (oder.getTrademsg() == null) {
            ll_buy.setOnClickListener(this);
            ToastUtil.show(this, "未获取到订单");
            return;
        }
        // payV2 blocks until the Alipay flow ends, so it runs on a pool thread and hands its
        // result map to payHandler as what 1.
        ThreadPool.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                PayTask alipay = new PayTask(VipActivity.this);
                Map<String, String> result = alipay.payV2(oder.getTrademsg(), true);
                Message msg = new Message();
                msg.what = 1;
                msg.obj = result;
                payHandler.sendMessage(msg);
            }
        });
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_vip:
            // Both agreement texts open the same agreement page with commType "hyxy".
            case R.id.tv_vip2:
                Intent intent = new Intent(this, CommActivity.class);
                intent.putExtra("commType", "hyxy");
                ActivityUtils.startActivity(intent);
                break;
            case R.id.ll_ty:
                // The icon always mirrors the new agreement state.
                agreementChecked = !agreementChecked;
                if (agreementChecked) {
                    iv_select.setImageResource(R.mipmap.w_select);
                } else {
                    iv_select.setImageResource(R.mipmap.un_w_select);
                }
                break;
            case R.id.ll_buy:
                // No price is selected until the list has loaded. For withdrawal prices, confirming
                // the dialog checks the agreement and its icon, then orders only when ClickUtil
                // allows. Other prices order only when the agreement is checked.
                if (selectedPrice == null) {
                    break;
                }
                if (selectedPrice.isWithdrawal()) {
                    WithdrawalDialog withdrawalDialog = new WithdrawalDialog(VipActivity.this);
                    withdrawalDialog.setOnConfirmListener(new WithdrawalDialog.OnConfirmListener() {
                        @Override
                        public void onConfirm() {
                            if (!agreementChecked) {
                                agreementChecked = true;
                                iv_select.setImageResource(R.mipmap.w_select);
                            }
                            withdrawalDialog.dismiss();
                            if (ClickUtil.isAllowed()) {
                                createOrder();
                            }
                        }
                    });
                    withdrawalDialog.show();
                } else {
                    if (agreementChecked) {
                        createOrder();
                    } else {
                        showToast("请勾选《会员协议》");
                    }
                }
                break;
            case R.id.ll_back:
                // Gets selectedPrice, which is null before the list loads; onBuy orders with no
                // agreement check, and onClose closes the screen.
                OfferDialog offDialog = new OfferDialog(VipActivity.this, selectedPrice);
                offDialog.show();
                offDialog.setOnDialogListener(new OfferDialog.OnDialogListener() {
                    @Override
                    public void onBuy() {
                        createOrder();
                    }

                    @Override
                    public void onClose() {
                        offDialog.dismiss();
                        finish();
                    }
                });
                break;

        }

    }


    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

    }

    /**
     * The back key opens the same offer dialog as ll_back and skips super.onKeyDown, so only the
     * dialog's close closes the screen; other keys keep default handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // 判断是否按下了返回键
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            OfferDialog offDialog = new OfferDialog(VipActivity.this, selectedPrice);
            offDialog.show();
            offDialog.setOnDialogListener(new OfferDialog.OnDialogListener() {
                @Override
                public void onBuy() {
                    createOrder();
                }

                @Override
                public void onClose() {
                    offDialog.dismiss();
                    finish();
                }
            });
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }
}
