/*
 * Exercises SdkManager.pay from order to outcome, reading results from toasts, tagged log lines
 * and the orders the server issued. With engineOrder true the server issues the order; with false
 * the game's own order ID is used and no server order is made. By default payment goes through the
 * channel adapter; setting payCooperation to 1 in the app data sends it to the cooperation pay
 * SDK. The last test checks that pay needs a finished init and a login, and that it returns before
 * the order request is answered.
 */
package com.zenvafen.bggame;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.belnotec.bggameSdk.bggame.SdkManager;
import com.belnotec.bggameSdk.bggame.param.PayParams;
import com.sdk.ChannelSDK;
import com.sdk.pay.ChannelPaySDK;

import java.net.ServerSocket;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Job 6: server order, then the channel adapter's or the cooperation SDK's pay. */
public class PayTest extends AppTestBase {

    /**
     * Holds the most recent PayParams so asserts can read the order ID that pay wrote into it when
     * the server issued one.
     */
    private PayParams params;

    /** Pays and waits until the order's outcome shows as the given toast. */
    private void pay(boolean engineOrder, String gameOrder, String toast) {
        // The two-argument overload idles only once, and the outcome toast can come later, so it
        // is polled.
        pay(engineOrder, gameOrder);
        waitUntil(() -> toast.equals(ShadowToast.getTextOfLatestToast()));
    }

    /** Pays 2 x 6 yuan with a new PayParams, as a game fills one for each purchase. */
    private void pay(boolean engineOrder, String gameOrder) {
        params = new PayParams();
        params.setOrderID(gameOrder);
        // The price sent on is buyNum times price: 2 × 6 gives the "12元" seen in the pay logs.
        params.setBuyNum(2);
        params.setPrice(6);
        params.setServerID(1);
        params.setServerName("一区");
        params.setRoleID("r1");
        params.setRoleName("剑客");
        params.setRoleLevel(10);
        params.setProductID("101");
        params.setProductName("元宝");
        SdkManager.getInstance().pay(params, engineOrder);
        idleFor(0);
    }

    @Test
    public void payThroughChannelAdapter() {
        launchAndLogin();
        // With no paid flag set, the channel answers that the payment is unfinished.
        pay(true, null, "支付未完成");
        // The server stored the order under the ID now in params, with nums carrying buyNum as
        // text.
        assertEquals("2", server.orders.get(params.getOrderID()).get("nums"));
        assertTrue(logged("ChannelSDK", "wdPay 12元 元宝(101) order=" + params.getOrderID()));

        ChannelSDK.getInstance().setPaid(true);
        pay(false, "game-7");
        assertEquals("充值成功", ShadowToast.getTextOfLatestToast());
        assertTrue(logged("ChannelSDK", "order=game-7"));
        // Still one order, so the game-order payment made no server request for an order.
        assertEquals(1, server.orders.size());
    }

    @Test
    public void payThroughCooperationSdkWhenOrderAsksForIt() throws Exception {
        app().put("payCooperation", 1);
        launchAndLogin();
        pay(true, null, "支付未完成");

        ChannelPaySDK.getInstance().setPaid(true);
        pay(true, null, "充值成功");
        // The appid in this log comes from the cooperation SDK's init, not from the order.
        assertTrue(logged("ChannelPaySDK", "wdPay appid=tt1001 12元 元宝 order=" + params.getOrderID()));
    }

    @Test
    public void payNeedsInitAndLoginAndWaitsForTheOrderOffTheMainThread() throws Exception {
        app().put("appKey", "wrong");
        launch();
        pay(true, null);
        // With init refused, pay shows the init error alert and does not go on to order or pay.
        assertEquals("未初始化成功:appKey错误", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());

        app().put("appKey", "c4a1f09e7b3d");
        SdkManager.getInstance().initSdk();
        waitUntil(() -> ShadowToast.showedToast("初始化成功"));
        pay(false, "game-1");
        assertEquals("用户未登录", ShadowToast.getTextOfLatestToast());

        idleFor(4000);
        waitUntil(() -> ShadowDialog.getLatestDialog() instanceof WebDialog);
        try (ServerSocket silent = silentServer()) {
            // Inside the block the order request gets no answer, yet pay must return at once.
            assertReturnsAtOnce(() -> pay(true, null));
        }
        // The failure toast, with a null result, shows only after the unanswered request ends.
        waitUntil(() -> "获取订单失败,result:null".equals(ShadowToast.getTextOfLatestToast()));
    }
}
