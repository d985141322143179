package app.game

import android.content.DialogInterface

/**
 * For kind 0, OK clears the fragment's dialog reference. Other kinds forward to x_2.
 */
class DialogClickListener(val target: Any, val kind: Int) : DialogInterface.OnClickListener {
    override fun onClick(di: DialogInterface, i: Int) {
        when {
            kind == 0 -> {
                val fragment = target as SolvedGameFragment
                fragment._dialog = null
            }
            else -> {
                com.vungle.ads.internal.presenter.x_2.a(target as com.vungle.ads.internal.presenter.x_2, di, i)
            }
        }
    }
}
