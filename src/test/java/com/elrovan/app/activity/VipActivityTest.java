/*
 * Drives VipActivity under Robolectric against VipServer on port 8090. Each test opens the
 * launcher page, waits for the prices, then works its views or fields and checks toasts, dialogs,
 * log lines and stored preferences. Answers come from pool threads, which post them to the main
 * looper, so await both sleeps and runs that looper. PayTask always answers unpaid, so the paid
 * path is reached only through a message to payHandler.
 */
package com.elrovan.app.activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.widget.TextView;

import com.Jimmy.app.R;
import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.Utils;
import com.elrovan.app.bean.LoginBean;
import com.elrovan.app.bean.OderBean;
import com.sun.net.httpserver.HttpServer;

import dialog.OfferDialog;
import dialog.WithdrawalDialog;

import java.time.Duration;
import java.util.Map;
import java.util.concurrent.locks.LockSupport;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.*;

import server.VipServer;

import utils.SpKeys;

@RunWith(RobolectricTestRunner.class)
public class VipActivityTest {
    private HttpServer server;
    private ActivityController<VipActivity> controller;
    private VipActivity page;

    /** utilcode starts itself with the app (a provider in its manifest); the test's app is new each time. */
    @Before
    public void start() throws Exception {
        Utils.init(RuntimeEnvironment.getApplication());
        // Each test gets a fresh server, and stop frees the port for the next one.
        server = VipServer.start(VipServer.PORT);
    }

    @After
    public void stop() {
        server.stop(0);
    }

    /** Starts the manifest's launcher activity and waits for the server's prices. */
    private void open() {
        Intent launch = Utils.getApp().getPackageManager().getLaunchIntentForPackage(Utils.getApp().getPackageName());
        assertEquals(VipActivity.class.getName(), launch.getComponent().getClassName());
        controller = Robolectric.buildActivity(VipActivity.class, launch).setup();
        page = controller.get();
        await(() -> page.adapter != null);
    }

    private static void await(BooleanSupplier done) {
        // Waits up to 500 rounds of 10 ms sleep plus 10 ms of looper time, about five seconds,
        // before failing with "timed out".
        for (int i = 0; !done.getAsBoolean(); i++) {
            assertTrue("timed out", i < 500);
            // The sleep gives pool threads real time to reach the server; idling then runs what
            // they posted to the main looper.
            LockSupport.parkNanos(10_000_000);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
        }
    }

    /** Waits for a dialog with this title and answers its message. */
    private static String awaitDialog(String title) {
        // Matching the title skips any earlier alert, the loading ProgressDialog included, since
        // it is an AlertDialog too.
        await(() -> ShadowAlertDialog.getLatestAlertDialog() != null && title.equals(String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle())));
        return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
    }

    private static long logged(String text) {
        // Matching by prefix lets a test ignore the rest of a line.
        return ShadowLog.getLogsForTag("elrovan").stream().filter(item -> item.msg.startsWith(text)).count();
    }

    private void tap(int position) {
        // Calls the listener directly, with the list as the view, without clicking any row view.
        page.adapter.getOnItemClickListener().onItemClick(page.adapter, page.recyclerView, position);
    }

    private void assertTick(int icon) {
        assertEquals(icon, shadowOf(page.iv_select.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void opensPlaysVideoAndUnbindsOnClose() {
        // Every video source gets a length of 1000 ms and no preparation delay, so it can play at
        // once.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        open();
        assertEquals(1, logged("event vip_activity"));
        assertTrue(page.ll_buy.getAnimation().hasStarted());
        ShadowSurfaceView.FakeSurfaceHolder holder = shadowOf(page.surface_view).getFakeSurfaceHolder();
        // Robolectric never creates the surface, so the test calls each callback itself.
        holder.getCallbacks().forEach(callback -> callback.surfaceCreated(holder));
        assertTrue(page.mediaPlayer.isPlaying());
        // The video still playing after completion shows that it restarts when it ends.
        shadowOf(page.mediaPlayer).invokeCompletionListener();
        assertTrue(page.mediaPlayer.isPlaying());
        controller.destroy();
        // recyclerView is null because BaseActivity unbinds on destroy, and presenter is null
        // because onDestroy clears it.
        assertNull(page.recyclerView);
        assertNull(page.presenter);
    }

    @Test
    public void showsServerPricesAndPicksAnother() {
        open();
        // vip.json holds four prices, and the first is picked once the list loads.
        assertEquals(4, page.adapter.getItemCount());
        assertTrue(page.vipPrices.get(0).isSelect());
        assertEquals("开通即同意《会员协议》。连续包月，到期自动续费，可随时取消。", page.tv_vip.getText().toString());
        assertEquals("立即开通（已优惠¥30)", page.tv_price.getText().toString());
        page.recyclerView.findViewHolderForAdapterPosition(1).itemView.performClick();
        assertEquals(1, logged("event vip_click: 29.5"));
        assertFalse(page.vipPrices.get(0).isSelect());
        assertTrue(page.vipPrices.get(1).isSelect());
        assertEquals(2, page.goodsId);
        assertEquals("开通即同意《会员协议》。月卡，到期不续费。", page.tv_vip.getText().toString());
        assertEquals("立即开通（已优惠¥0.5)", page.tv_price.getText().toString());
        tap(2);
        assertEquals("立即开通", page.tv_price.getText().toString());
        tap(3);
        assertEquals("开通即同意《会员协议》。", page.tv_vip.getText().toString());
    }

    @Test
    public void failedRequestsToastAndHideLoading() {
        open();
        // 99 is no id in vip.json, so the server answers code 500 "商品不存在", which the page shows as
        // a toast.
        page.goodsId = 99;
        page.createOrder();
        await(() -> "商品不存在".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        // With the server down the connection fails, and VipPresenter reports code "-1" with
        // "网络异常：" and the cause.
        server.stop(0);
        page.presenter.getVipList();
        await(() -> ShadowToast.getTextOfLatestToast().startsWith("网络异常"));
        // Loading is shown by hand so the test can see the failed user request hide it.
        page.showLoading();
        page.presenter.getUserInfo();
        await(() -> !ShadowDialog.getLatestDialog().isShowing());
        // A second page, opened with no server and no launch intent, must take buy and back taps
        // without throwing.
        page = Robolectric.buildActivity(VipActivity.class).setup().get();
        page.ll_buy.performClick();
        page.ll_back.performClick();
    }

    @Test
    public void buyNeedsTheAgreementAndEndsUnpaid() {
        open();
        page.ll_buy.performClick();
        assertEquals("请勾选《会员协议》", ShadowToast.getTextOfLatestToast());
        // Each tap on ll_ty flips the tick; the third tap leaves it ticked for the buy.
        page.ll_ty.performClick();
        assertTick(R.mipmap.w_select);
        page.ll_ty.performClick();
        assertTick(R.mipmap.un_w_select);
        page.ll_ty.performClick();
        page.ll_buy.performClick();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        // The order is made, then PayTask answers 6001, which the page shows as a failed payment.
        assertEquals("支付失败，请重新支付", awaitDialog("支付失败"));
        assertEquals(1, logged("event vip_failed: resultStatus={6001}"));
        // An order without trademsg is refused before any payment starts.
        page.onOrderCreated(new OderBean());
        assertEquals("未获取到订单", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void paidResultCachesUserAndClearsLiveFlag() {
        // live is set before opening so the test can see the paid path clear it.
        SPUtils.getInstance("flag").put("live", true);
        open();
        // Sends payHandler what 1 with status 9000, the paid answer PayTask never returns.
        page.payHandler.obtainMessage(1, Map.of("resultStatus", "9000")).sendToTarget();
        // The dialog shows only the day of the user's expiry time, while the cache keeps the full
        // time.
        assertTrue(awaitDialog("支付成功").endsWith("有效期至：2027-12-16"));
        assertTrue(SPUtils.getInstance().getString(SpKeys.USER_INFO).contains("2027-12-16 23:59:59"));
        assertFalse(SPUtils.getInstance("flag").contains("live"));
        // A far-off expiry such as 2099 reads as a lifetime membership instead of a date.
        page.onVipSuccess(GsonUtils.fromJson("{\"memberExpirationTime\":\"2099-09-09 00:00:00\"}", LoginBean.class));
        assertTrue(awaitDialog("支付成功").endsWith("有效期至：永久会员"));
    }

    @Test
    public void withdrawalConfirmTappedTwiceOrdersOnce() {
        open();
        // Buying row 3 opens WithdrawalDialog even with the agreement unticked.
        tap(3);
        page.ll_buy.performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog instanceof WithdrawalDialog);
        // Two confirm taps must still give one order, counted by its onAddOrder log line.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        awaitDialog("支付失败");
        assertEquals(1, logged("onAddOrder"));
        assertTick(R.mipmap.w_select);
    }

    @Test
    public void leavingOffersThePrice() {
        open();
        page.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        AlertDialog offer = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(offer instanceof OfferDialog);
        // The offer's buy button runs the same order and payment path, which ends unpaid.
        offer.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        awaitDialog("支付失败");
        page.ll_back.performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        await(page::isFinishing);
    }

    @Test
    public void agreementLinkOpensAgreement() {
        open();
        page.tv_vip2.performClick();
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        CommActivity comm = Robolectric.buildActivity(CommActivity.class, intent).setup().get();
        TextView text = (TextView) ((ViewGroup) comm.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals(comm.getString(R.string.vip_agreement), text.getText().toString());
    }
}
