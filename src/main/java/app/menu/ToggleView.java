/*
 * View contract for a toggle setting: refresh its shown state and report completion.
 */
package app.menu;

public interface ToggleView extends BaseView {

    void refreshState();

    void showDone();

}
