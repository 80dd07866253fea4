/*
 * The Builder keeps every setting in fields until build(), which inflates the layout into a plain
 * Dialog, copies the texts, and passes both buttons through one helper that sets the label, an
 * optional colour and the click handler. Setters can be called in any order, and nothing reaches
 * the screen before build().
 */
package callelio.spintowin;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

/**
 * A two-button dialog: title, message, a positive and a negative button. build() shows it, and
 * either button runs its listener and closes it.
 */
public class FancyGifDialog {

    /**
     * Each setter returns the same builder so calls chain; any value never set stays null.
     */
    public static class Builder {
        private final Activity activity;
        private String title, message, positiveBtnText, negativeBtnText;
        /**
         * Colour strings are parsed with Color.parseColor in build(), such as "#FF0000". A string
         * it cannot parse throws IllegalArgumentException there, and null keeps the layout's own
         * background.
         */
        private String positiveBtnBackground, negativeBtnBackground;
        /**
         * Defaults to true, so the back key closes the dialog unless isCancellable(false) was
         * called.
         */
        private boolean cancellable = true;
        /**
         * Either listener may stay null; that button then only closes the dialog.
         */
        private FancyGifDialogListener positiveListener, negativeListener;

        public Builder(Activity activity) {
            this.activity = activity;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setMessage(String message) {
            this.message = message;
            return this;
        }

        public Builder setPositiveBtnText(String positiveBtnText) {
            this.positiveBtnText = positiveBtnText;
            return this;
        }

        public Builder setNegativeBtnText(String negativeBtnText) {
            this.negativeBtnText = negativeBtnText;
            return this;
        }

        public Builder setPositiveBtnBackground(String positiveBtnBackground) {
            this.positiveBtnBackground = positiveBtnBackground;
            return this;
        }

        public Builder setNegativeBtnBackground(String negativeBtnBackground) {
            this.negativeBtnBackground = negativeBtnBackground;
            return this;
        }

        public Builder isCancellable(boolean cancellable) {
            this.cancellable = cancellable;
            return this;
        }

        public Builder OnPositiveClicked(FancyGifDialogListener listener) {
            this.positiveListener = listener;
            return this;
        }

        public Builder OnNegativeClicked(FancyGifDialogListener listener) {
            this.negativeListener = listener;
            return this;
        }

        /**
         * Builds and shows in one call, so the returned Dialog is already visible and callers keep
         * it only to dismiss or inspect it.
         */
        public Dialog build() {
            final Dialog dialog = new Dialog(activity);
            // This has to come before setContentView, because window features are fixed once
            // content is set.
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setCancelable(cancellable);
            // The layout must contain title, message, positiveBtn and negativeBtn, since the
            // lookups below cast and use them without a null check.
            dialog.setContentView(R.layout.fancy_gif_dialog);
            ((TextView) dialog.findViewById(R.id.title)).setText(title);
            ((TextView) dialog.findViewById(R.id.message)).setText(message);
            button(dialog, R.id.positiveBtn, positiveBtnText, positiveBtnBackground, positiveListener);
            button(dialog, R.id.negativeBtn, negativeBtnText, negativeBtnBackground, negativeListener);
            dialog.show();
            return dialog;
        }

        /**
         * Both buttons share this helper so they behave the same way.
         */
        private void button(final Dialog dialog, int id, String text, String background,
                            final FancyGifDialogListener listener) {
            Button button = (Button) dialog.findViewById(id);
            button.setText(text);
            if (background != null) {
                button.setBackgroundColor(Color.parseColor(background));
            }
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.OnClick();
                    }
                    // Dismissal comes after the listener, so the listener still runs while the
                    // dialog and its views are open.
                    dialog.dismiss();
                }
            });
        }
    }
}
