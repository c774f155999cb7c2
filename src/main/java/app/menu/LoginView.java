/*
 * View contract for login: adds callbacks for a successful login and for going home.
 */
package app.menu;

public interface LoginView extends BaseView {

    void onLoginSuccess();

    void navigateHome();

}
