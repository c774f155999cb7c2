/*
 * Holds an in-memory on/off flag for a toggle setting, starting false; nothing here persists it or
 * tells the view.
 */
package presenter;

import app.menu.ToggleView;

import repository.DaoUserStore;
import repository.UserStore;

public class SettingPresenter {

    private boolean enabled = false;
    private ToggleView view;

    UserStore userStore;

    public SettingPresenter(ToggleView view) {
        this.view = view;
        this.userStore = new DaoUserStore();
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

}
