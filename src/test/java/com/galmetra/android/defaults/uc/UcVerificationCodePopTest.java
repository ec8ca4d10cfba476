/*
 * Shows the captcha popup over a bare activity and checks its listener contract: a tap on the
 * picture calls getUCVerificationCode, whose handler here sets a new code and so a new bitmap, and
 * the confirm button calls checkUCVerificationCode with a code while the typed text is kept in
 * inputVerificationCode. The calls list records the order of the callbacks, so one list comparison
 * proves both which ones ran and in what sequence.
 */
package com.galmetra.android.defaults.uc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.widget.EditText;
import android.widget.ImageView;

import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.ServerTestBase;
import com.galmetra.android.defaults.uc.weiget.UcVerificationCodePop;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.List;

/** The captcha popup, as a screen would show it. */
public class UcVerificationCodePopTest extends ServerTestBase {

    @Test
    public void showsTheCodeRefreshesOnTapAndHandsOverTheTypedCode() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        UcVerificationCodePop pop = new UcVerificationCodePop(activity, "AB12");
        List<String> calls = new ArrayList<>();
        pop.setListener(new UcVerificationCodePop.UCVerificationCodeListener() {
            @Override
            public void getUCVerificationCode() {
                calls.add("refresh");
                // Setting a code from inside the refresh callback redraws the picture, which the
                // reference check below relies on.
                pop.setVerificationCode("CD34");
            }

            @Override
            public void checkUCVerificationCode(String code) {
                calls.add("check " + code);
            }
        });
        pop.showPopupWindow();
        ImageView picture = (ImageView) pop.findViewById(R.id.uc_verification_pop_img);
        Object shown = ((BitmapDrawable) picture.getDrawable()).getBitmap();

        picture.performClick();
        // assertNotSame compares references, so any newly created bitmap passes, whatever it
        // shows.
        assertNotSame(shown, ((BitmapDrawable) picture.getDrawable()).getBitmap());
        ((EditText) pop.findViewById(R.id.uc_verification_pop_edittext)).setText("cd34");
        pop.findViewById(R.id.uc_verification_pop_sure).performClick();
        // The check callback receives CD34, the code last set on the popup, not the lower-case
        // cd34 that was typed; exactly one refresh precedes it.
        assertEquals(List.of("refresh", "check CD34"), calls);
        // The typed text is kept in the public field as entered, lower case included.
        assertEquals("cd34", pop.inputVerificationCode);

        assertTrue(pop.isShowing());
        pop.findViewById(R.id.uc_verification_pop_cancel).performClick();
        assertFalse(pop.isShowing());
    }
}
