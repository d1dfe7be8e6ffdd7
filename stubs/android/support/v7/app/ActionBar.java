// Stand-in for android.support.v7.app.ActionBar (appcompat-v7): only the navigation listener
// interface that the app implements.
package android.support.v7.app;

public abstract class ActionBar {

    public interface OnNavigationListener {
        boolean onNavigationItemSelected(int itemPosition, long itemId);
    }
}
