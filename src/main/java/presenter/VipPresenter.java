/*
 * Sends each request to the server on a pool thread and passes its answer to the matching VipView
 * method on the main thread, but only while a page is attached. A request without a body goes out
 * as a GET, and one with a body as a JSON POST.
 */
package presenter;

import android.os.Handler;
import android.os.Looper;

import com.Jimmy.app.R;
import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.Utils;
import com.elrovan.app.bean.LoginBean;
import com.elrovan.app.bean.OderBean;
import com.elrovan.app.bean.VipBean;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import contract.VipView;

import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.function.BiConsumer;
import java.util.function.Consumer;

import utils.ThreadPool;

/**
 * Asks the app's server (its address is the string resource server_url) on ThreadPool, and hands
 * each answer to the view on the main thread. The server answers {"code", "msg", "data"}; any
 * code but 200, or no answer at all, is a failure.
 */
public class VipPresenter extends BasePresenter<VipView> {
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public void getVipList() {
        request("vip/list", null, VipBean.class, bean -> view.onVipList(bean), (code, msg) -> view.onError(msg));
    }

    public void getUserInfo() {
        request("user/info", null, LoginBean.class, bean -> view.onVipSuccess(bean), (code, msg) -> view.onLoginFailed(code, msg));
    }

    public void addOrder(Map<String, Object> map) {
        request("order/add", map, OderBean.class, oder -> view.onOrderCreated(oder), (code, msg) -> view.onError(msg));
    }

    private <T> void request(String path, Map<String, Object> body, Class<T> type, Consumer<T> onData, BiConsumer<String, String> onFail) {
        // path has no leading slash, so server_url must end with one.
        String url = Utils.getApp().getString(R.string.server_url) + path;
        ThreadPool.getInstance().execute(() -> {
            // call does the blocking I/O here and returns the callback that is still to run, so
            // nothing touches the view off the main thread.
            Runnable answer = call(url, body, type, onData, onFail);
            // The page may have closed while the request ran.
            mainHandler.post(() -> {
                if (view != null) {
                    answer.run();
                }
            });
        });
    }

    private <T> Runnable call(String url, Map<String, Object> body, Class<T> type, Consumer<T> onData, BiConsumer<String, String> onFail) {
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            if (body != null) {
                // Turning on output and writing a body makes HttpURLConnection send a POST instead
                // of a GET.
                connection.setDoOutput(true);
                connection.setRequestProperty("Content-Type", "application/json");
                try (OutputStream out = connection.getOutputStream()) {
                    out.write(GsonUtils.toJson(body).getBytes(StandardCharsets.UTF_8));
                }
            }
            // An HTTP status of 400 or more makes getInputStream throw, and that ends below as
            // code "-1".
            JsonObject reply = JsonParser.parseReader(new InputStreamReader(connection.getInputStream(), StandardCharsets.UTF_8)).getAsJsonObject();
            // getAsString accepts the code as a number or a string, so both 200 and "200" pass.
            String code = reply.get("code").getAsString();
            String msg = reply.get("msg").getAsString();
            if (!"200".equals(code)) {
                return () -> onFail.accept(code, msg);
            }
            // data is turned back into text and then parsed as type; a JSON null here gives onData
            // a null.
            T data = GsonUtils.fromJson(reply.get("data").toString(), type);
            return () -> onData.accept(data);
        } catch (Exception e) {
            // Any failure ends here as code "-1" with this message: a missing field or bad JSON as
            // well as an I/O error.
            return () -> onFail.accept("-1", "网络异常：" + e.getMessage());
        }
    }
}
