// Stand-in for the support library's compat activity, which is served only as an AAR whose
// resources this build can't take. The launch screen needs nothing of it beyond an Activity.
package android.support.v7.app;

/**
 * Empty here, whereas the library's class extends FragmentActivity.
 */
public class AppCompatActivity extends android.app.Activity {
}
