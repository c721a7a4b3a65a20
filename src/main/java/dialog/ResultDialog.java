/*
 * An AlertDialog set up entirely in its constructor; note that content comes before title in the
 * arguments, and iconRes is a drawable resource id.
 */
package dialog;

import android.app.AlertDialog;
import android.content.Context;

/** Tells how a payment ended: an icon, a title, a message and an OK button. */
public class ResultDialog extends AlertDialog {
    public ResultDialog(Context context, String content, String title, int iconRes) {
        super(context);
        setIcon(iconRes);
        setTitle(title);
        setMessage(content);
        setButton(BUTTON_POSITIVE, "确定", (dialog, which) -> dismiss());
    }
}
