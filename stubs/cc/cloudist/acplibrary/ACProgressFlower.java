package cc.cloudist.acplibrary;

import android.app.ProgressDialog;
import android.content.Context;

/** Stand-in for the ACProgressFlower dialog (not served here): a spinner dialog with the text. */
public class ACProgressFlower extends ProgressDialog {

    private ACProgressFlower(Context context, String text) {
        super(context);
        setMessage(text);
    }

    /**
     * Unlike the library, only the text reaches the dialog; direction, colours and petal thickness
     * are ignored.
     */
    public static class Builder {
        private final Context context;
        private String text;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder direction(int direction) {
            return this;
        }

        public Builder themeColor(int themeColor) {
            return this;
        }

        public Builder text(String text) {
            this.text = text;
            return this;
        }

        public Builder petalThickness(int petalThickness) {
            return this;
        }

        public Builder fadeColor(int fadeColor) {
            return this;
        }

        public ACProgressFlower build() {
            return new ACProgressFlower(context, text);
        }
    }
}
