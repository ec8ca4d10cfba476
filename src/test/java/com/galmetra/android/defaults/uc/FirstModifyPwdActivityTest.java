/*
 * Opens the forced password change with the corp code, login name and initial password in its
 * extras. It checks the password rules first: a short password keeps the save button off and the
 * keyboard action silent, and a mismatched confirmation is refused with a toast. A matching pair
 * is stored on the server, clears the must-change flag and leads to the login screen. A later
 * login from the welcome screen with the old password then fails and opens no session.
 */
package com.galmetra.android.defaults.uc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import org.robolectric.RuntimeEnvironment;

import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.ServerTestBase;
import com.galmetra.android.defaults.uc.ui.FirstModifyPwdActivity;
import com.galmetra.android.defaults.uc.ui.LoginActivity;
import com.galmetra.android.defaults.uc.ui.WelcomeActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

/** The forced password change that a first login asks for. */
public class FirstModifyPwdActivityTest extends ServerTestBase {

    @Test
    public void newPasswordIsSavedOnTheServerAndThenLogsIn() {
        // The extras name the corp, the user and the initial password that the change is made for.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FirstModifyPwdActivity.class)
                .putExtra("fmp_crop_code", "yth").putExtra("fmp_login_name", "lisi").putExtra("fmp_password", "Init1234");
        FirstModifyPwdActivity activity = Robolectric.buildActivity(FirstModifyPwdActivity.class, intent).setup().get();
        EditText pwdNew = activity.findViewById(R.id.first_modify_pwd_new_deit);
        EditText pwdConfirm = activity.findViewById(R.id.first_modify_pwd_confirm_edit);

        // under 8 characters neither the button nor the keyboard's Done sends it
        pwdNew.setText("Ab1!");
        pwdConfirm.setText("Ab1!");
        assertFalse(activity.findViewById(R.id.first_modify_pwd_save).isEnabled());
        // Cleared so any toast seen next could only have come from the Done action.
        ShadowToast.reset();
        pwdConfirm.onEditorAction(EditorInfo.IME_ACTION_DONE);
        assertNull(ShadowToast.getLatestToast());

        // Both are long enough to pass the length check and differ only in the last digit, so only
        // the confirmation rule can refuse them.
        pwdNew.setText("NewPass#2024");
        pwdConfirm.setText("NewPass#2025");
        activity.findViewById(R.id.first_modify_pwd_save).performClick();
        assertEquals("两次输入的新密码不一致", ShadowToast.getTextOfLatestToast());

        pwdConfirm.setText("NewPass#2024");
        activity.findViewById(R.id.first_modify_pwd_save).performClick();
        // A successful change starts the login screen rather than the main screen.
        Intent next = waitForStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
        // The server record now holds the new password and no longer demands a change.
        assertEquals("NewPass#2024", server.data().user("yth", "lisi").password);
        assertFalse(server.data().user("yth", "lisi").mustChangePassword);

        // the old password no longer logs in
        Robolectric.buildActivity(WelcomeActivity.class, new Intent().putExtra("corpCode", "yth")
                .putExtra("loginName", "lisi").putExtra("passWord", "Init1234")).setup();
        // The welcome screen tries a login with the credentials in its extras; with the old
        // password it falls back to the login screen.
        assertEquals(LoginActivity.class.getName(), waitForStartedActivity().getComponent().getClassName());
        // The failed attempt leaves no session for this user on the server.
        assertTrue(server.data().sessions.values().stream().noneMatch(session -> session.user.loginName.equals("lisi")));
    }
}
