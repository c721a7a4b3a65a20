/*
 * An AlertDialog with a fixed title and two buttons that pass the tap to the listener; when no
 * price has loaded it shows no message.
 */
package dialog;

import android.app.AlertDialog;
import android.content.Context;

import com.elrovan.app.bean.VipBean;

/** Offers the selected price, if one has loaded, once more to a user who leaves the VIP page. */
public class OfferDialog extends AlertDialog {
    private OnDialogListener onDialogListener;

    public interface OnDialogListener {
        void onBuy();

        void onClose();
    }

    public OfferDialog(Context context, VipBean.VipPriceVosBean price) {
        super(context);
        setTitle("限时优惠");
        if (price != null) {
            setMessage("会员仅需¥" + price.getPrice() + "（原价¥" + price.getOriginalPrice() + "）");
        }
        // setOnDialogListener must be called before either button is tapped; after the callback,
        // AlertDialog closes the dialog itself.
        setButton(BUTTON_POSITIVE, "立即开通", (dialog, which) -> onDialogListener.onBuy());
        setButton(BUTTON_NEGATIVE, "残忍离开", (dialog, which) -> onDialogListener.onClose());
    }

    public void setOnDialogListener(OnDialogListener onDialogListener) {
        this.onDialogListener = onDialogListener;
    }
}
