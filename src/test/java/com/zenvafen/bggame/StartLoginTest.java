/*
 * Checks that launching the app shows the splash image, inits the SDK and logs in through the
 * channel into the game page. Error cases are provoked by editing the app data before or just
 * after launch: no network, a wrong appKey, a missing or empty channel extension, and a token key
 * that no longer matches. Further tests check that init returns at once while its server request
 * is pending, and that the login button reports an existing login. Results are read from toasts,
 * alert titles and messages, buttons, tagged log lines and the loaded game URL.
 */
package com.zenvafen.bggame;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.net.ConnectivityManager;
import android.widget.ImageView;

import com.belnotec.bggameSdk.bggame.SdkManager;
import com.belnotec.channel.toutiao.Channel_TouTiaoSDK;

import java.net.ServerSocket;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Jobs 1, 2, 3 and 5: splash, SDK init, channel login into the game and their error paths. */
public class StartLoginTest extends AppTestBase {

    @Test
    public void launchRunsSplashInitAndChannelLoginIntoGamePage() throws Exception {
        WebDialog dialog = launchAndLogin();

        ImageView image = (ImageView) activity.findViewById(R.id.image_background);
        assertEquals(R.drawable.background, shadowOf(image.getDrawable()).getCreatedFromResId());
        assertTrue(ShadowToast.showedToast("登录成功!"));
        assertTrue(dialog.isShowing());
        // The game URL carries the server-issued user ID and token; the first user in a fresh run
        // is expected to get 10001.
        assertTrue(loadedUrl(dialog).startsWith(app().getString("gameUrl") + "?userID=10001&token="));
    }

    @Test
    public void noNetworkShowsInitErrorWhoseRetryInitsAgain() {
        ConnectivityManager connectivity = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
        // With no active network, init fails before reaching the server, and the alert's positive
        // button retries it.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        launch();

        AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("错误", shadowOf(alert).getTitle());
        assertEquals("未初始化成功:网络连接失败", shadowOf(alert).getMessage());
        assertEquals("退出", alert.getButton(DialogInterface.BUTTON_NEUTRAL).getText());
        alert.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitUntil(() -> ShadowToast.showedToast("初始化成功"));
    }

    @Test
    public void initAsksTheServerOffTheMainThread() throws Exception {
        launch();
        try (ServerSocket silent = silentServer()) {
            // With the server not answering, initSdk must still return at once; the failure then
            // shows in the log.
            assertReturnsAtOnce(() -> SdkManager.getInstance().initSdk());
        }
        waitUntil(() -> logged("H5Game", "init faile."));
    }

    @Test
    public void refusedInitReportsMinus10AndLoginButtonShowsInitError() throws Exception {
        app().put("appKey", "wrong");
        launch();
        assertEquals("appKey错误", ShadowToast.getTextOfLatestToast());

        clickLoginButton();
        // The login button shows the stored init error with a prefix: the server's "appKey错误"
        // becomes "未初始化成功:appKey错误".
        assertEquals("未初始化成功:appKey错误", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
    }

    @Test
    public void unusableChannelInfoReportsMinus10() throws Exception {
        app().getJSONObject("extension").remove("appid");
        launch();
        assertEquals("渠道初始化失败: appid为空", ShadowToast.getTextOfLatestToast());
        // The success toast is never shown, so the channel failure stops init.
        assertFalse(ShadowToast.showedToast("初始化成功"));
    }

    @Test
    public void emptyChannelExtensionReportsMinus10() throws Exception {
        app().put("extension", new JSONObject());
        launch();
        // An empty extension gives the same message as a missing appid.
        assertEquals("渠道初始化失败: appid为空", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void unverifiableChannelTokenFailsWithMinus60() throws Exception {
        launch();
        // Changed after launch but before the login idle, so only the later token check sees the
        // new value and rejects the signature.
        app().getJSONObject("extension").put("cpLoginKey", "changed");
        idleFor(4000);
        waitUntil(() -> ShadowToast.showedToast("登录失败!"));
        assertTrue(ShadowToast.showedToast("msg:渠道token验证失败"));
        // A failed token check must leave no game page open.
        assertFalse(ShadowDialog.getLatestDialog() instanceof WebDialog);

        // The channel still counts its user as logged in after the server rejects the token, so
        // the logout is reported.
        Channel_TouTiaoSDK.getInstance().logout();
        idleFor(0);
        assertEquals("登出成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void loginButtonWhileLoggedInSaysAlreadyLoggedIn() {
        launchAndLogin();
        clickLoginButton();
        assertEquals("已登录", ShadowToast.getTextOfLatestToast());
    }
}
