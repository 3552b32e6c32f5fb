/*
 * Robolectric tests for the SDK's account login dialog. With the server's app set to require an
 * account and password, they fill the dialog fields and click its first button. They then check
 * the toasts, the saved preferences and the game page that opens.
 */
package com.zenvafen.bggame;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Job 4: the SDK's own account login dialog when the server asks for account and password. */
public class AccountLoginTest extends AppTestBase {

    @Before
    public void askForAccount() throws Exception {
        // Set in the server's app data before launch, so the init reply already asks for account
        // login.
        app().put("isCheckAccountPwd", "1");
        launch();
        // Advances the app clock 4 s, the delay before the login step runs.
        idleFor(4000);
    }

    @Test
    public void accountLoginOpensGamePage() {
        submit(ShadowDialog.getLatestDialog(), "player01", "pass0101");
        waitUntil(() -> ShadowDialog.getLatestDialog() instanceof WebDialog);
        assertTrue(loadedUrl((WebDialog) ShadowDialog.getLatestDialog()).contains("?userID=10001&token="));
        assertTrue(ShadowToast.showedToast("登录成功!"));
        // The password must not be saved in the SDK's preferences file.
        assertFalse(activity.getSharedPreferences("bggame_sdk", 0).getAll().containsValue("pass0101"));
    }

    @Test
    public void emptyFieldsAndRefusalKeepTheDialogWithTheRememberedAccount() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        submit(dialog, "", "");
        assertEquals("账号不能为空", ShadowToast.getTextOfLatestToast());
        submit(dialog, "player01", "");
        assertEquals("密码不能为空", ShadowToast.getTextOfLatestToast());

        submit(dialog, "player01", "wrong");
        // A refused login brings up a new dialog instance, which this waits for.
        waitUntil(() -> ShadowDialog.getLatestDialog() != dialog);
        assertEquals("登录失败:账号或密码错误", ShadowToast.getTextOfLatestToast());
        Dialog again = ShadowDialog.getLatestDialog();
        assertTrue(again.isShowing());
        assertEquals("player01", views(again.getWindow().getDecorView(), EditText.class).get(0).getText().toString());
    }

    private void submit(Dialog dialog, String user, String pwd) {
        View root = dialog.getWindow().getDecorView();
        List<EditText> fields = views(root, EditText.class);
        fields.get(0).setText(user);
        // Relies on view order: the first EditText is the account, the second is the password, and
        // the first Button submits.
        fields.get(1).setText(pwd);
        views(root, Button.class).get(0).performClick();
        // Runs tasks already due on the main looper without moving the clock.
        idleFor(0);
    }

    private static <T extends View> List<T> views(View view, Class<T> type) {
        List<T> found = new ArrayList<>();
        // Depth-first search that stops at a match, so views inside a matching view are not
        // searched.
        if (type.isInstance(view)) {
            found.add(type.cast(view));
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                found.addAll(views(((ViewGroup) view).getChildAt(i), type));
            }
        }
        return found;
    }
}
