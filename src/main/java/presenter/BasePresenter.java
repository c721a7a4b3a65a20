/*
 * view is null before attachView and after detachView, so code that answers the page must check it
 * first.
 */
package presenter;

/** Holds the page that shows a presenter's answers, from attachView until detachView. */
public class BasePresenter<V> {
    public V view;

    public void attachView(V view) {
        this.view = view;
    }

    public void detachView() {
        view = null;
    }
}
