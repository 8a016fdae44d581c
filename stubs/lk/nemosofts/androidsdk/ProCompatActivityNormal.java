// Stand-in for the app maker's SDK (not served): same base as ProCompatActivity, used by the login and purchases screens.
package lk.nemosofts.androidsdk;

public abstract class ProCompatActivityNormal extends ProCompatActivity {
}
