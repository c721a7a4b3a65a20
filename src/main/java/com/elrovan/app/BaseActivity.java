/*
 * Gives each page a presenter for its whole life: onCreate attaches the page as the presenter's
 * view, and onDestroy detaches and drops it, so answers that arrive after the page closes find no
 * view. It also keeps one loading dialog per page, made on first use and reused after that.
 */
package com.elrovan.app;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import presenter.BasePresenter;

import utils.ToastUtil;

/**
 * Base of the app's pages: shows getLayoutId, binds its views with ButterKnife, hands the page to
 * its presenter as the view, then runs initView and loadData.
 */
public abstract class BaseActivity<P extends BasePresenter> extends Activity {
    public P presenter;
    private Unbinder unbinder;
    private ProgressDialog loading;

    public abstract int getLayoutId();

    public abstract void initView();

    public abstract void loadData();

    public abstract P createPresenter();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());
        // Binding must come after setContentView, because it looks up its views in the layout just
        // set.
        unbinder = ButterKnife.bind(this);
        presenter = createPresenter();
        presenter.attachView(this);
        initView();
        loadData();
    }

    public void showLoading() {
        if (loading == null) {
            loading = new ProgressDialog(this);
            loading.setMessage("加载中…");
        }
        loading.show();
    }

    public void hideLoading() {
        if (loading != null) {
            loading.dismiss();
        }
    }

    public void showToast(String msg) {
        ToastUtil.show(this, msg);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unbinding clears the bound view fields, so code that runs after destroy sees them null.
        unbinder.unbind();
        presenter.detachView();
        presenter = null;
    }
}
