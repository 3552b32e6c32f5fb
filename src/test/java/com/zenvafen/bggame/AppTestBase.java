package com.zenvafen.bggame;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.belnotec.bggameSdk.bggame.SdkConfigLoader;
import com.belnotec.bggameSdk.bggame.SdkManager;
import com.belnotec.bggameSdk.bggame.channel.ChannelPayManager;
import com.belnotec.bggameSdk.bggame.channel.ChannelUserManager;
import com.belnotec.bggameSdk.bggame.channel.ShareManager;
import com.belnotec.bggameSdk.bggame.chinaImpl;
import com.belnotec.channel.toutiao.Channel_TouTiaoSDK;
import com.sdk.ChannelSDK;
import com.sdk.pay.ChannelPaySDK;
import sdkserver.SdkServer;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

/**
 * Starts the SDK server stand-in on the port the manifest names and launches MainActivity as
 * Android does; the SDK's singletons start afresh for every run.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

    protected SdkServer server;
    protected ActivityController<MainActivity> controller;
    protected MainActivity activity;

    @Before
    public void startServer() throws Exception {
        // Each listed class needs a static field named instance, or getDeclaredField throws;
        // nulling it makes the next getInstance build afresh.
        Class<?>[] singletons = {SdkManager.class, SdkConfigLoader.class, chinaImpl.class, ChannelUserManager.class,
                ChannelPayManager.class, ShareManager.class, Channel_TouTiaoSDK.class, ChannelSDK.class,
                ChannelPaySDK.class};
        for (Class<?> singleton : singletons) {
            Field instance = singleton.getDeclaredField("instance");
            instance.setAccessible(true);
            instance.set(null, null);
        }
        server = new SdkServer(18080, new File("stubs/sdkserver/sdkserver.json"));
    }

    @After
    public void stopServer() {
        server.stop();
    }

    protected JSONObject app() throws Exception {
        // Edits here must come before launch to affect the init reply.
        return server.data.getJSONObject("apps").getJSONObject("1001");
    }

    /**
     * Launches MainActivity; the first idle starts the splash fade, and with it the SDK init, whose
     * outcome (a toast or an error dialog) it waits for.
     */
    protected void launch() {
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        // A toast or a dialog ends the wait, so both init success and failure return.
        waitUntil(() -> ShadowToast.shownToastCount() > 0 || ShadowDialog.getLatestDialog() != null);
    }

    /** Swaps the server stand-in for a socket that takes connections and never answers. */
    protected ServerSocket silentServer() throws IOException {
        server.stop();
        // Backlog 1 on loopback: the system accepts the connection but nothing reads it, so
        // requests wait for their read timeout.
        return new ServerSocket(18080, 1, InetAddress.getLoopbackAddress());
    }

    /** Asserts that a call returned within 2 s, far less than a request's 10 s timeout. */
    protected static void assertReturnsAtOnce(Runnable call) {
        long start = System.nanoTime();
        call.run();
        // 2_000_000_000 ns is 2 s.
        assertTrue("waited for the server", System.nanoTime() - start < 2_000_000_000L);
    }

    /** Runs the main looper for the given time of the app's clock. */
    protected void idleFor(long millis) {
        // Advances the looper's clock, so delayed posts like the 4 s auto-login run without real
        // waiting.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Launches and waits for the auto-login 4 s after init to open the game page. */
    protected WebDialog launchAndLogin() {
        launch();
        idleFor(4000);
        waitUntil(() -> ShadowDialog.getLatestDialog() instanceof WebDialog);
        return (WebDialog) ShadowDialog.getLatestDialog();
    }

    /** Lets background requests finish while the main looper delivers their results. */
    protected void waitUntil(BooleanSupplier condition) {
        // 15 s of real time, polled every 10 ms; each idle delivers results that background
        // threads posted.
        long end = System.currentTimeMillis() + 15000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** Clicks the game's own login button in activity_main. */
    protected void clickLoginButton() {
        ((ViewGroup) activity.findViewById(R.id.splash)).getChildAt(1).performClick();
        // The button is the second child of R.id.splash; a layout change there breaks this.
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static boolean logged(String tag, String text) {
        // Substring match over every message logged under the tag.
        return ShadowLog.getLogsForTag(tag).stream().anyMatch(log -> log.msg.contains(text));
    }

    protected static String loadedUrl(WebDialog dialog) {
        WebView webView = (WebView) dialog.findViewById(R.id.playurl_webview);
        // Only the last URL given to loadUrl is checked.
        return shadowOf(webView).getLastLoadedUrl();
    }
}
