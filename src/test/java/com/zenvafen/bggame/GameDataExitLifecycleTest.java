/*
 * Checks under Robolectric that role and game data, share, back-press exit, activity lifecycle
 * calls and the channel adapter's own logout and real-name calls each end where they should. Tests
 * drive SdkManager or the adapter singleton, then check toasts, dialogs, tagged log lines and the
 * request lines the server received. Idling for 4000 and then waiting for a WebDialog marks that
 * login has finished and the game page is open. Calls that need a logged-in user are made only
 * after that point.
 */
package com.zenvafen.bggame;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import com.belnotec.bggameSdk.bggame.SdkManager;
import com.belnotec.bggameSdk.bggame.param.ShareParams;
import com.belnotec.bggameSdk.bggame.param.UserExtraData;
import com.belnotec.channel.toutiao.Channel_TouTiaoSDK;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Jobs 7 to 11: role and game data, share, exit, lifecycle and the adapter's own calls. */
public class GameDataExitLifecycleTest extends AppTestBase {

    /**
     * Tests swap "r9" for r7 or r8 to make otherwise equal roles, so a log match shows which
     * submission reached the channel.
     */
    private static final String ROLE = "{\"serverID\":3,\"serverName\":\"三区\",\"roleID\":\"r9\",\"roleName\":\"法师\",\"roleLevel\":\"20\"}";

    /**
     * The same data object is sent twice: once before login, when it must be refused, and once
     * after the game page opens, when it must reach both the server and the channel.
     */
    @Test
    public void userExtraDataNeedsLoginThenReachesChannelAndServer() {
        launch();
        UserExtraData data = new UserExtraData();
        data.setServerID(2);
        data.setRoleName("剑客");
        SdkManager.getInstance().submitUserExtraData(data);
        idleFor(0);
        // Checked right after one idle, so the refusal is shown at once on the main thread.
        assertEquals("用户未登录", ShadowToast.getTextOfLatestToast());

        idleFor(4000);
        waitUntil(() -> ShadowDialog.getLatestDialog() instanceof WebDialog);
        SdkManager.getInstance().submitUserExtraData(data);
        idleFor(0);
        // Polled rather than asserted, because the server line arrives later than the main
        // looper's idle.
        waitUntil(() -> server.received.stream().anyMatch(line -> line.startsWith("extra") && line.contains("roleName=剑客")));
        // Fields never set on the data (server name, role ID) show as null in the channel's log
        // text.
        assertTrue(logged("ChannelSDK", "wdSubExtraData type=3 server=2/null role=null/剑客"));
    }

    /**
     * Before the game page opens, role data reaches the channel but game data does not; after it
     * opens, game data does too.
     */
    @Test
    public void roleDataAndGameDataOfALoggedInUserReachAdapterAndReportReachesServer() {
        launch();
        SdkManager.getInstance().submitGameData(ROLE.replace("r9", "r7"));
        SdkManager.getInstance().submitRoleData(ROLE);
        SdkManager.getInstance().reportUserData("{\"online\":1}");
        idleFor(0);
        // The r7 game data sent first must be absent from the channel log.
        assertFalse(logged("ChannelSDK", "role=r7/"));
        assertTrue(logged("ChannelSDK", "server=3/三区 role=r9/法师 level=20"));
        waitUntil(() -> server.received.stream().anyMatch(line -> line.contains("info={\"online\":1}")));

        idleFor(4000);
        waitUntil(() -> ShadowDialog.getLatestDialog() instanceof WebDialog);
        SdkManager.getInstance().submitGameData(ROLE.replace("r9", "r8"));
        idleFor(0);
        assertTrue(logged("ChannelSDK", "server=3/三区 role=r8/法师 level=20"));
    }

    @Test
    public void shareSaysSharingIsNotOpen() {
        launch();
        SdkManager.getInstance().share(new ShareParams());
        idleFor(0);
        assertTrue(logged("share", "分享功能未开放"));
    }

    /**
     * The same back press shows the game's confirm dialog by default, and goes to the channel's
     * exit once the bundle says the channel supports exit.
     */
    @Test
    public void backPressShowsGameConfirmUnlessChannelHandlesExit() {
        launch();
        activity.onBackPressed();
        AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("退出确认", shadowOf(alert).getTitle());
        assertEquals("一会再玩", alert.getButton(DialogInterface.BUTTON_NEUTRAL).getText());
        alert.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Pressing the positive button keeps the activity running.
        assertFalse(activity.isFinishing());

        // The flag is read from SdkManager's bundle as the string "true", not as a boolean.
        SdkManager.getInstance().getBundle().putString("SDK_SUPPORT_EXIT", "true");
        activity.onBackPressed();
        assertTrue(logged("onExit", "退出游戏"));
    }

    @Test
    public void lifecycleAndActivityResultsReachChannelSdk() {
        launch();
        // Pause and resume reach the channel only after an idle of 800, while the result and
        // destroy calls are checked with no idle.
        controller.pause();
        idleFor(800);
        assertTrue(logged("ChannelSDK", "onActivityPause"));
        controller.resume();
        idleFor(800);
        assertTrue(logged("ChannelSDK", "onActivityResume"));
        activity.onActivityResult(7, Activity.RESULT_OK, null);
        // -1 is the value of Activity.RESULT_OK, passed through unchanged.
        assertTrue(logged("ChannelSDK", "onActivityForResult 7 -1"));
        controller.pause().stop().destroy();
        assertTrue(logged("ChannelSDK", "onActivityDestroy"));
    }

    @Test
    public void adapterLogoutClosesGamePageAndRealNameReachesChannel() {
        // Logout here comes from the adapter itself, not from the game, and must still close the
        // game page.
        WebDialog game = launchAndLogin();
        Channel_TouTiaoSDK.getInstance().logout();
        idleFor(0);
        assertFalse(game.isShowing());
        assertEquals("登出成功", ShadowToast.getTextOfLatestToast());
        clickLoginButton();
        // The identity check requires a new game dialog after logging in again, not the closed
        // one.
        waitUntil(() -> ShadowDialog.getLatestDialog() != game && ShadowDialog.getLatestDialog() instanceof WebDialog);

        Channel_TouTiaoSDK.getInstance().realNameRegister();
        assertTrue(logged("H5Game", "onIDVerification"));
    }
}
