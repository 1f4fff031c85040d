/*
 * Builds a themed dialog from the zk_dialog layout with a bold title, a message or a custom view,
 * and up to three buttons. Builder collects texts and listeners, and create wires them into the
 * inflated views. It also stores each shown button in the dialog, so that getButton can return it
 * later. A button click only calls the given listener with the dialog and the matching
 * DialogInterface constant; create adds no dismiss step of its own. A neutral text makes
 * single_layout visible; otherwise double_layout is made visible.
 */
package com.miterix.androidhelper.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.support.annotation.StringRes;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.miterix.androidhelper.R;

public class CustomDialog extends Dialog{
    private static final String TAG = "CustomDialog";
    private Button mButtonPositive;
    private Button mButtonNegative;
    private Button mButtonNeutral;

    public CustomDialog(Context context) {
        super(context);
    }

    public CustomDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    /**
     * Returns null for an unknown code and also for any button whose text was never set, since
     * create only assigns these fields for the buttons it shows.
     */
    public Button getButton(int whichButton) {
        switch (whichButton) {
            case DialogInterface.BUTTON_POSITIVE:
                return mButtonPositive;
            case DialogInterface.BUTTON_NEGATIVE:
                return mButtonNegative;
            case DialogInterface.BUTTON_NEUTRAL:
                return mButtonNeutral;
        }
        return null;
    }

    /**
     * Each setter stores its value and returns this for chaining; nothing is inflated until create
     * is called.
     */
    public static class Builder {
        private Context context;
        private String title;
        private String message;
        private String confirm_btnText;
        private String cancel_btnText;
        private String neutral_btnText;
        private View contentView;
        private DialogInterface.OnClickListener confirm_btnClickListener;
        private DialogInterface.OnClickListener cancel_btnClickListener;
        private DialogInterface.OnClickListener neutral_btnClickListener;


        public Builder(Context context) {
            this.context = context;
        }

        public Builder setMessage(String message) {
            this.message = message;
            return this;
        }

        public Builder setMessage(@StringRes int message) {
            // The int overloads resolve the resource right away through the Builder's context, not
            // at create time.
            this.message = context.getString(message);
            return this;
        }

        public Builder setTitle(@StringRes int title) {
            this.title = (String) context.getText(title);
            return this;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setContentView(View v) {
            this.contentView = v;
            return this;
        }

        public Builder setPositiveButton(@StringRes int text, DialogInterface.OnClickListener listener) {
            this.confirm_btnText = (String) context.getText(text);
            this.confirm_btnClickListener = listener;
            return this;
        }

        public Builder setPositiveButton(String text, DialogInterface.OnClickListener listener) {
            this.confirm_btnText = text;
            this.confirm_btnClickListener = listener;
            return this;
        }

        public Builder setNegativeButton(@StringRes int text, DialogInterface.OnClickListener listener) {
            this.cancel_btnText = (String) context.getText(text);
            this.cancel_btnClickListener = listener;
            return this;
        }

        public Builder setNegativeButton(String text, DialogInterface.OnClickListener listener) {
            this.cancel_btnText = text;
            this.cancel_btnClickListener = listener;
            return this;
        }

        public Builder setNeutralButton(String text, DialogInterface.OnClickListener listener) {
            this.neutral_btnText = text;
            this.neutral_btnClickListener = listener;
            return this;
        }

        public Builder setNeutralButton(@StringRes int text, DialogInterface.OnClickListener listener) {
            this.neutral_btnText = context.getString(text);
            this.neutral_btnClickListener = listener;
            return this;
        }

        /**
         * Each call makes a new dialog with the dialog_logout theme. For example, a Builder with
         * only setPositiveButton shows the right button, hides the left one with GONE, and makes
         * double_layout visible.
         */
        public CustomDialog create() {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            final CustomDialog dialog = new CustomDialog(context, R.style.dialog_logout);
            View layout = inflater.inflate(R.layout.zk_dialog, null);
            // The layout is added here and then set again as the content at the end of create,
            // once all of its views are filled in.
            dialog.addContentView(layout, new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            ((TextView) layout.findViewById(R.id.dialog_title)).setText(title);
            ((TextView) layout.findViewById(R.id.dialog_title)).getPaint().setFakeBoldText(true);
            // Positive maps to the right button and negative to the left. A button that has text
            // but no listener is still shown, with no click handler attached here.
            if (confirm_btnText != null) {
                dialog.mButtonPositive=(Button) layout.findViewById(R.id.dialog_button_right);
                dialog.mButtonPositive
                        .setText(confirm_btnText);
                if (confirm_btnClickListener != null) {
                    // The listener receives the dialog itself rather than the clicked View, so it
                    // can dismiss or inspect the dialog.
                    dialog.mButtonPositive
                            .setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    confirm_btnClickListener.onClick(dialog,
                                            DialogInterface.BUTTON_POSITIVE);
                                }
                            });
                }
            } else {
                // Without text the right button is hidden with GONE and mButtonPositive stays
                // null.
                layout.findViewById(R.id.dialog_button_right)
                        .setVisibility(View.GONE);
            }
            if (cancel_btnText != null) {
                dialog.mButtonNegative=(Button) layout.findViewById(R.id.dialog_button_left);
                dialog.mButtonNegative.setText(cancel_btnText);
                if (cancel_btnClickListener != null) {
                    dialog.mButtonNegative
                            .setOnClickListener(new View.OnClickListener() {
                                public void onClick(View v) {
                                    cancel_btnClickListener.onClick(dialog,
                                            DialogInterface.BUTTON_NEGATIVE);
                                }
                            });
                }
            } else {
                layout.findViewById(R.id.dialog_button_left)
                        .setVisibility(View.GONE);
            }
            // With neutral text, single_layout is made visible; without it, double_layout is made
            // visible instead, so exactly one of the two groups is switched on.
            if (neutral_btnText != null) {
                dialog.mButtonNeutral=(Button) layout.findViewById(R.id.dialog_button_single);
                dialog.mButtonNeutral.setText(neutral_btnText);
                dialog.mButtonNeutral
                        .setOnClickListener(new View.OnClickListener() {
                            public void onClick(View v) {
                                neutral_btnClickListener.onClick(dialog,
                                        DialogInterface.BUTTON_NEUTRAL);
                            }
                        });
                layout.findViewById(R.id.single_layout).setVisibility(
                        View.VISIBLE);
            } else {
                layout.findViewById(R.id.double_layout).setVisibility(
                        View.VISIBLE);
            }
            // The message takes priority: when both a message and a content view are set, the
            // content view is ignored. With neither, dialog_contentLayout keeps its inflated
            // children.
            if (message != null) {
                ((TextView) layout.findViewById(R.id.dialog_message))
                        .setText(message);
            } else if (contentView != null) {
                ((LinearLayout) layout.findViewById(R.id.dialog_contentLayout))
                        .removeAllViews();
                ((LinearLayout) layout.findViewById(R.id.dialog_contentLayout))
                        .addView(contentView, new LinearLayout.LayoutParams(
                                ViewGroup.LayoutParams.WRAP_CONTENT,
                                ViewGroup.LayoutParams.WRAP_CONTENT));
            }
            dialog.setContentView(layout);
            return dialog;
        }
    }
}
