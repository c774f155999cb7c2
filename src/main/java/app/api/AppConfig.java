package app.api;

/** Build-time settings of the app. */
public class AppConfig {

    /** Whether the app key of the private-chat service account is in force; it picks the service account. */
    public static final boolean isSiliaoKeyValid = false;
}
