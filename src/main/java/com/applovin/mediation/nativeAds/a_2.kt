package com.applovin.mediation.nativeAds

import android.view.View
import app.game.GameFragment
import app.game.SudokuParser

/**
 * The game screen's control buttons: each puts its value in, 1 to 9 the digits, 0 erase, -1
 * notes.
 */
class a_2(private val fragment: GameFragment, private val kind: Int) : View.OnClickListener {
    override fun onClick(view: View) {
        val value = (-1..9).first { SudokuParser.controlId(it) == view.id }
        fragment.viewModel.inputNumber(value)
    }
}
