/*
 * View contract for a verification-code screen: countdown text, reset, errors and sent notice.
 */
package app.menu;

public interface CodeView extends BaseView {

    void resetCountdown();

    void showError(int code, String message);

    void showCountdown(String time);

    void onCodeSent();
}
