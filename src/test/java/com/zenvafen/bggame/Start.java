/*
 * Runs MainActivity through its start the way a device would and prints each change a user would
 * notice. It creates the activity and reports before starting it, so the first splash image is
 * printed before start and resume run. It then steps the main looper by 100 at a time, for at most
 * 120 steps, until a game page dialog is the latest dialog. After each step, report prints only
 * what is new since the last call: a changed splash image, the newest toast, and each dialog shown
 * since then. Three counters hold that last-printed state between calls.
 */
package com.zenvafen.bggame;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.widget.Button;
import android.widget.ImageView;

import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The program's start (README): brings up the SDK server stand-in, launches MainActivity under
 * Robolectric as Android launches it, runs the main looper through splash, init and auto-login,
 * and prints what a user would see. Not part of the test suite.
 */
public class Start extends AppTestBase {

    /**
     * Count of toasts already reported, compared with the running total.
     */
    private int toastsShown;
    /**
     * Index of the first dialog in the shown-dialog list not yet printed.
     */
    private int dialogsShown;
    /**
     * Resource ID of the last splash image printed; starting at 0, the first image always differs
     * and is printed.
     */
    private int imageShown;

    @Test
    public void start() {
        System.out.println("== 启动 MainActivity（全屏闪屏 activity_main）");
        controller = Robolectric.buildActivity(MainActivity.class).create();
        activity = controller.get();
        report();
        controller.start().resume().visible();
        // Stops as soon as the game page dialog is the latest dialog; otherwise it gives up after
        // 120 steps.
        for (int step = 0; step < 120 && !(ShadowDialog.getLatestDialog() instanceof WebDialog); step++) {
            report();
            idleFor(100);
            try {
                // A short real sleep lets work outside the main looper progress between steps.
                Thread.sleep(20);
            } catch (InterruptedException e) {
                return;
            }
        }
        // The last report prints the game page dialog that ended the loop.
        report();
    }

    private void report() {
        ImageView image = (ImageView) activity.findViewById(R.id.image_background);
        int resId = shadowOf(image.getDrawable()).getCreatedFromResId();
        if (resId != imageShown) {
            imageShown = resId;
            System.out.println("== 闪屏图片: " + activity.getResources().getResourceEntryName(resId));
        }
        // When several toasts came since the last report, only the newest one's text is printed.
        if (ShadowToast.shownToastCount() > toastsShown) {
            toastsShown = ShadowToast.shownToastCount();
            System.out.println("== 提示: " + ShadowToast.getTextOfLatestToast());
        }
        List<Dialog> dialogs = ShadowDialog.getShownDialogs();
        // Walking forward from the stored index prints each dialog exactly once across calls.
        for (; dialogsShown < dialogs.size(); dialogsShown++) {
            Dialog dialog = dialogs.get(dialogsShown);
            if (dialog instanceof WebDialog) {
                System.out.println("== 游戏页面对话框打开: " + loadedUrl((WebDialog) dialog));
            } else if (dialog instanceof AlertDialog) {
                AlertDialog alert = (AlertDialog) dialog;
                StringBuilder buttons = new StringBuilder();
                // Only the positive and neutral buttons are listed; a missing button or one with
                // empty text adds nothing.
                for (int which : new int[] {DialogInterface.BUTTON_POSITIVE, DialogInterface.BUTTON_NEUTRAL}) {
                    Button button = alert.getButton(which);
                    buttons.append(button != null && button.getText().length() > 0 ? " [" + button.getText() + "]" : "");
                }
                System.out.println("== 对话框: " + shadowOf(alert).getTitle() + " " + shadowOf(alert).getMessage() + buttons);
            } else {
                System.out.println("== 对话框: SDK账号登录（账号/密码/登录）");
            }
        }
    }
}
