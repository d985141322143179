/*
 * Checks that three listeners pass their events on to the objects they were built with. The dialog
 * click's button and the dismissal reach the x_2 presenter, and the clicked view reaches bb
 * together with the kind object given.
 */
package app.game

import android.content.DialogInterface
import android.view.View
import com.fennelio.android.sudoku.AppTest
import com.ironsource.bb
import com.vungle.ads.internal.presenter.x_2
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.RuntimeEnvironment

class AdServiceKindsTest : AppTest() {

    @Test
    fun otherKindsGoToTheAdServicesHandlers() {
        val presenter = x_2()
        val dialog: DialogInterface = android.app.Dialog(RuntimeEnvironment.getApplication())
        DialogClickListener(presenter, 1).onClick(dialog, DialogInterface.BUTTON_NEGATIVE)
        assertEquals(DialogInterface.BUTTON_NEGATIVE, presenter.clickedButton)
        DialogDismissListener(presenter, 3).onDismiss(dialog)
        assertTrue(presenter.dismissed)

        val ad = bb()
        val kind = bb.b_2()
        val view = View(RuntimeEnvironment.getApplication())
        // single() also checks that exactly one click was recorded.
        SolvedGameActionListener(2, ad, kind).onClick(view)
        assertSame(kind, ad.clicks.single().first)
        assertSame(view, ad.clicks.single().second)
    }
}
