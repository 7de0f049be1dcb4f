/*
 * Gives an object a Navigator and later takes it back.
 */
package app.base;

public interface NavigatorHost {
    void setNavigator(Navigator navigator);
    void releaseNavigator();
}
