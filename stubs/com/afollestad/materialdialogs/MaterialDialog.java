// Stand-in for com.afollestad.materialdialogs.MaterialDialog (material-dialogs library): only the
// builder calls the app makes (title, content, buttons, items, input), built over
// android.app.AlertDialog, whose buttons, items and input field call the app's callbacks.
package com.afollestad.materialdialogs;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

/**
 * Unlike the library's MaterialDialog, which is itself a Dialog, this stub is a plain class that
 * wraps an AlertDialog and offers only show, cancel and dismiss.
 */
public class MaterialDialog {

    private final AlertDialog dialog;

    private MaterialDialog(final Builder builder) {
        AlertDialog.Builder alert = new AlertDialog.Builder(builder.context)
                .setTitle(builder.title)
                .setMessage(builder.content);
        if (builder.items != null) {
            alert.setItems(builder.items, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface d, int which) {
                    ListView list = dialog.getListView();
                    // The library hands the tapped row's view to the callback, but this stub finds
                    // the row among the list's current children, so itemView is null when that row
                    // is not on screen.
                    View itemView = list.getChildAt(which - list.getFirstVisiblePosition());
                    builder.listCallback.onSelection(MaterialDialog.this, itemView, which, builder.items[which]);
                }
            });
        }
        CharSequence positiveText = builder.positiveText;
        final EditText input;
        if (builder.inputCallback != null) {
            input = new EditText(builder.context);
            input.setHint(builder.inputHint);
            input.setText(builder.inputPrefill);
            alert.setView(input);
            if (positiveText == null) {
                positiveText = builder.context.getText(android.R.string.ok);
            }
        } else {
            input = null;
        }
        if (positiveText != null) {
            alert.setPositiveButton(positiveText, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface d, int which) {
                    if (input != null) {
                        builder.inputCallback.onInput(MaterialDialog.this, input.getText());
                    }
                    if (builder.callback != null) {
                        builder.callback.onPositive(MaterialDialog.this);
                    }
                }
            });
        }
        if (builder.negativeText != null) {
            alert.setNegativeButton(builder.negativeText, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface d, int which) {
                    if (builder.callback != null) {
                        builder.callback.onNegative(MaterialDialog.this);
                    }
                }
            });
        }
        dialog = alert.create();
        if (builder.positiveColor != 0) {
            dialog.setOnShowListener(new DialogInterface.OnShowListener() {
                @Override
                public void onShow(DialogInterface d) {
                    dialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(builder.positiveColor);
                }
            });
        }
    }

    public void show() {
        dialog.show();
    }

    public void cancel() {
        dialog.cancel();
    }

    public void dismiss() {
        dialog.dismiss();
    }

    /** Button presses; the dialog closes itself after either one. */
    public abstract static class ButtonCallback {
        public void onPositive(MaterialDialog dialog) {
        }

        public void onNegative(MaterialDialog dialog) {
        }
    }

    /** A tap on one of the items; the dialog closes itself. */
    public interface ListCallback {
        void onSelection(MaterialDialog dialog, View itemView, int which, CharSequence text);
    }

    /** The text typed in an input dialog, given when the positive button is pressed. */
    public interface InputCallback {
        void onInput(MaterialDialog dialog, CharSequence input);
    }

    public static class Builder {
        private final Context context;
        private CharSequence title;
        private CharSequence content;
        private CharSequence positiveText;
        private CharSequence negativeText;
        private int positiveColor;
        private ButtonCallback callback;
        private CharSequence[] items;
        private ListCallback listCallback;
        private CharSequence inputHint;
        private CharSequence inputPrefill;
        private InputCallback inputCallback;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder title(CharSequence title) {
            this.title = title;
            return this;
        }

        public Builder content(CharSequence content) {
            this.content = content;
            return this;
        }

        public Builder callback(ButtonCallback callback) {
            this.callback = callback;
            return this;
        }

        public Builder items(CharSequence... items) {
            this.items = items;
            return this;
        }

        public Builder itemsCallback(ListCallback callback) {
            this.listCallback = callback;
            return this;
        }

        /**
         * An input dialog: a text field with this hint and text; the positive button (OK when no
         * positiveText is given) hands its text to the callback.
         */
        public Builder input(CharSequence hint, CharSequence prefill, InputCallback callback) {
            this.inputHint = hint;
            this.inputPrefill = prefill;
            this.inputCallback = callback;
            return this;
        }

        public Builder positiveText(int textRes) {
            this.positiveText = context.getText(textRes);
            return this;
        }

        public Builder positiveColor(int color) {
            this.positiveColor = color;
            return this;
        }

        public Builder negativeText(int textRes) {
            this.negativeText = context.getText(textRes);
            return this;
        }

        public MaterialDialog build() {
            return new MaterialDialog(this);
        }
    }
}
