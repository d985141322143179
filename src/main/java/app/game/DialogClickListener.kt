package app.game

import android.content.DialogInterface

/**
 * For kind 0, OK clears the fragment's dialog reference, or on the game screen leaves the game; the
 * game screen's other kinds need nothing more, as the dialog closes itself. Other kinds forward to
 * x_2.
 */
class DialogClickListener(val target: Any, val kind: Int) : DialogInterface.OnClickListener {
    override fun onClick(di: DialogInterface, i: Int) {
        when {
            target is GameFragment -> if (kind == 0) target.viewModel.onPause()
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
