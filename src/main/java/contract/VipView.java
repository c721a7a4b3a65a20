/*
 * These are called only while a page is attached, once per request.
 */
package contract;

import com.elrovan.app.bean.LoginBean;
import com.elrovan.app.bean.OderBean;
import com.elrovan.app.bean.VipBean;

/** What VipPresenter hands back to the VIP page, on the main thread. */
public interface VipView {
    void onError(String msg);

    /**
     * code is the server's own code, or "-1" when no usable answer came.
     */
    void onLoginFailed(String code, String msg);

    void onVipSuccess(LoginBean bean);

    void onVipList(VipBean bean);

    void onOrderCreated(OderBean oder);
}
