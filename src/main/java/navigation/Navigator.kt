package navigation

import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import com.fennelio.android.sudoku.R

/**
 * Moves between the app's screens and opens the store.
 */
object Navigator {

    /** Shows [fragment] in the container, on the back stack under [tag]. */
    @JvmStatic
    fun showFragment(activity: FragmentActivity, fragment: Fragment, tag: String) {
        activity.supportFragmentManager.beginTransaction()
            .setReorderingAllowed(true)
            .replace(R.id.container, fragment, tag)
            .addToBackStack(tag)
            .commit()
    }

    /** Opens the store page of [packageName], in the store app or else in the browser. */
    @JvmStatic
    fun openStorePage(activity: FragmentActivity, packageName: String) {
        try {
            activity.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=$packageName")))
        } catch (e: ActivityNotFoundException) {
            activity.startActivity(
                Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=$packageName"))
            )
        }
    }
}
