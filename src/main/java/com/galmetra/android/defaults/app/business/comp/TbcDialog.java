/*
 * Builds an AlertDialog from a title, a text and a list of string resource ids for its buttons.
 * build turns each id into its text, puts each button into one of AlertDialog's three button
 * slots, and wires each to the listener together with its position in the list.
 */
package com.galmetra.android.defaults.app.business.comp;

import android.app.Dialog;
import android.content.Context;

import androidx.appcompat.app.AlertDialog;

/**
 * The app's question dialog: a title, a text and a row of buttons; the listener hears which
 * button was chosen (by its text and position) and closes the dialog itself.
 */
public class TbcDialog {

    public interface BtnSelectListener {
        void itemSelected(String btnText, int position, Dialog dialog);
    }

    public static class Builder {
        private Context context;
        private CharSequence title;
        private CharSequence content;
        /**
         * Empty by default, which gives a dialog with no buttons.
         */
        private int[] btnList = new int[0];
        private BtnSelectListener listener;
        private boolean shadow;

        public Builder context(Context context) {
            this.context = context;
            return this;
        }

        public Builder setTitle(CharSequence title) {
            this.title = title;
            return this;
        }

        public Builder setContent(CharSequence content) {
            this.content = content;
            return this;
        }

        /**
         * Reads the text from the context, so context(...) must be called before this overload.
         */
        public Builder setContent(int resId) {
            return setContent(context.getText(resId));
        }

        public Builder setBtnList(int[] btnList) {
            this.btnList = btnList;
            return this;
        }

        public Builder setBtnSelectListener(BtnSelectListener listener) {
            this.listener = listener;
            return this;
        }

        /** Dims the screen behind the dialog. */
        public Builder setShadow(boolean shadow) {
            this.shadow = shadow;
            return this;
        }

        public Dialog build() {
            AlertDialog.Builder builder = new AlertDialog.Builder(context).setTitle(title).setMessage(content);
            String[] texts = new String[btnList.length];
            // Each entry must be a string resource id, since getString is used on it.
            for (int i = 0; i < btnList.length; i++) texts[i] = context.getString(btnList[i]);
            AlertDialog dialog = builder.create();
            // AlertDialog has up to three buttons: the first is negative, the last positive.
            int[] which = {AlertDialog.BUTTON_NEGATIVE, AlertDialog.BUTTON_NEUTRAL, AlertDialog.BUTTON_POSITIVE};
            for (int i = 0; i < texts.length; i++) {
                // The index is copied into a final local so the click lambda reports this button's
                // own position.
                final int position = i;
                // The last button, or a single one, takes the positive slot; earlier buttons take
                // negative, then neutral. E.g. two buttons go to negative and positive; three go
                // to negative, neutral and positive.
                int slot = texts.length == 1 ? AlertDialog.BUTTON_POSITIVE
                        : i == texts.length - 1 ? AlertDialog.BUTTON_POSITIVE : which[i];
                dialog.setButton(slot, texts[i], (d, w) -> {
                    if (listener != null) listener.itemSelected(texts[position], position, dialog);
                });
            }
            // Dimming is removed unless setShadow(true) was called, so by default the screen
            // behind the dialog stays undimmed.
            if (!shadow && dialog.getWindow() != null) dialog.getWindow().setDimAmount(0f);
            return dialog;
        }
    }
}
