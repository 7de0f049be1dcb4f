package app.mailtemplate;

/**
 * Implemented by the host activity, which shows the reply template screen's title in its toolbar.
 */
public interface MailTemplateHost {
    void setToolbarTitle(String title);
}
