package com.zenvafen.bggame;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.belnotec.bggameSdk.bggame.SdkManager;
import com.belnotec.bggameSdk.bggame.param.PayParams;
import com.sdk.ChannelSDK;
import com.sdk.pay.ChannelPaySDK;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** Job 6: server order, then the channel adapter's or the cooperation SDK's pay. */
public class PayTest extends AppTestBase {

    private PayParams params;

    /** Pays 2 x 6 yuan with a new PayParams, as a game fills one for each purchase. */
    private void pay(boolean engineOrder, String gameOrder) {
        params = new PayParams();
        params.setOrderID(gameOrder);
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
        pay(true, null);
        assertEquals("支付未完成", ShadowToast.getTextOfLatestToast());
        assertEquals("2", server.orders.get(params.getOrderID()).get("nums"));
        assertTrue(logged("ChannelSDK", "wdPay 12元 元宝(101) order=" + params.getOrderID()));

        ChannelSDK.getInstance().setPaid(true);
        pay(false, "game-7");
        assertEquals("充值成功", ShadowToast.getTextOfLatestToast());
        assertTrue(logged("ChannelSDK", "order=game-7"));
        assertEquals(1, server.orders.size());
    }

    @Test
    public void payThroughCooperationSdkWhenOrderAsksForIt() throws Exception {
        app().put("payCooperation", 1);
        launchAndLogin();
        pay(true, null);
        assertEquals("支付未完成", ShadowToast.getTextOfLatestToast());

        ChannelPaySDK.getInstance().setPaid(true);
        pay(true, null);
        assertEquals("充值成功", ShadowToast.getTextOfLatestToast());
        assertTrue(logged("ChannelPaySDK", "wdPay appid=tt1001 12元 元宝 order=" + params.getOrderID()));
    }

    @Test
    public void refusedOrderAndPayBeforeInit() throws Exception {
        launch();
        pay(true, null);
        assertEquals("获取订单失败", ShadowToast.getTextOfLatestToast());

        app().put("appKey", "wrong");
        SdkManager.getInstance().initSdk();
        pay(true, null);
        assertEquals("未初始化成功:appKey错误", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
    }
}
