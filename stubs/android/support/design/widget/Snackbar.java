// Stand-in for the support library's Snackbar, which no reachable registry serves: shows its text as a Toast.
package android.support.design.widget;

import android.view.View;
import android.widget.Toast;

public class Snackbar {
    public static final int LENGTH_INDEFINITE = -2;

    private final Toast toast;

    private Snackbar(Toast toast) {
        this.toast = toast;
    }

    /**
     * Duration is ignored here, always a long Toast, whereas the real Snackbar honours it.
     */
    public static Snackbar make(View view, CharSequence text, int duration) {
        return new Snackbar(Toast.makeText(view.getContext(), text, Toast.LENGTH_LONG));
    }

    public Snackbar setAction(CharSequence text, View.OnClickListener listener) {
        return this;
    }

    public void show() {
        toast.show();
    }
}
