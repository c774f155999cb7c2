/*
 * Base view contract: a short toast message plus showing and hiding a loading indicator.
 */
package app.menu;

public interface BaseView {

    void showToast2(String msg);

    void showLoading();

    void hideLoading();

}
