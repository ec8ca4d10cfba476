/*
 * Builds the dialog's layout in code: a vertical panel with the message over a row of two equal
 * buttons, set as the content view of a title-less window with a transparent background. newButton
 * gives each button the same text style and a click listener that dismisses the dialog.
 */
package com.galmetra.android.defaults.els.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.dis.util.DensityUtil;

/**
 * A message dialog: the text disContentI above a cancel button (canDialog) and a confirm button
 * (deleteTv) showing buttonText. Both buttons dismiss; callers may set their own listeners.
 */
public class TbcShowDialog extends Dialog {

    /**
     * Public so callers can change text or listeners; a new click listener replaces the one that
     * dismisses.
     */
    public TextView disContentI;
    public TextView canDialog;
    public TextView deleteTv;

    public TbcShowDialog(Context context, String content, String buttonText) {
        super(context);
        // Must come before setContentView; requesting a window feature after content is added
        // throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // 16 dp in pixels, used as the panel padding and the gap above the buttons.
        int pad = DensityUtil.dip2px(context, 16);

        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundResource(R.drawable.uc_popup_bg);
        root.setPadding(pad, pad, pad, pad);

        disContentI = new TextView(context);
        disContentI.setText(content);
        disContentI.setTextSize(16);
        disContentI.setTextColor(ContextCompat.getColor(context, R.color.gray_3));
        disContentI.setGravity(Gravity.CENTER);
        root.addView(disContentI, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        LinearLayout buttons = new LinearLayout(context);
        buttons.setOrientation(LinearLayout.HORIZONTAL);
        LinearLayout.LayoutParams buttonsParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        buttonsParams.topMargin = pad;
        root.addView(buttons, buttonsParams);

        // Cancel takes the app_cancel string in gray_3; confirm takes the caller's buttonText in
        // blue_link.
        canDialog = newButton(context, context.getString(R.string.app_cancel), R.color.gray_3);
        deleteTv = newButton(context, buttonText, R.color.blue_link);
        // Width 0 with weight 1 gives each button half the row; the height is 40 dp.
        buttons.addView(canDialog, new LinearLayout.LayoutParams(0, DensityUtil.dip2px(context, 40), 1));
        buttons.addView(deleteTv, new LinearLayout.LayoutParams(0, DensityUtil.dip2px(context, 40), 1));

        setContentView(root);
        if (getWindow() != null) {
            // A transparent window background keeps the default dialog frame from showing around
            // the uc_popup_bg panel.
            getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
    }

    private TextView newButton(Context context, String text, int colorRes) {
        TextView button = new TextView(context);
        button.setText(text);
        button.setTextSize(16);
        button.setTextColor(ContextCompat.getColor(context, colorRes));
        button.setGravity(Gravity.CENTER);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        return button;
    }
}
