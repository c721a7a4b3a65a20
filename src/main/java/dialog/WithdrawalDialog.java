/*
 * An AlertDialog with fixed texts; only its positive button reaches the caller, through
 * OnConfirmListener.
 */
package dialog;

import android.app.AlertDialog;
import android.content.Context;

/** Asks for the membership agreement before a withdrawal price is bought. */
public class WithdrawalDialog extends AlertDialog {
    private OnConfirmListener onConfirmListener;

    public interface OnConfirmListener {
        void onConfirm();
    }

    public WithdrawalDialog(Context context) {
        super(context);
        setTitle("会员协议");
        setMessage("开通前请阅读并同意《会员协议》");
        // setOnConfirmListener must be called before this button is tapped; AlertDialog closes the
        // dialog after the callback.
        setButton(BUTTON_POSITIVE, "同意并开通", (dialog, which) -> onConfirmListener.onConfirm());
        setButton(BUTTON_NEGATIVE, "取消", (dialog, which) -> dismiss());
    }

    public void setOnConfirmListener(OnConfirmListener onConfirmListener) {
        this.onConfirmListener = onConfirmListener;
    }
}
