package app.game

import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import app.ui.views.CellView
import sudoku.Coordinate
import sudoku.NotesBoard

/**
 * Makes and refreshes the board's 81 cells from the notes board. A tap on a cell that is not a
 * given clue goes to the tap handler with the cell's coordinate.
 */
class SudokuAdapter(private val onCellTapped: (Any?) -> Unit) : BaseAdapter() {
    var notesBoard: NotesBoard? = null

    /** Given clues are shown apart from the player's digits. */
    var isHighlightEnabled = false

    override fun getCount() = if (notesBoard == null) 0 else 81

    override fun getItem(position: Int) = Coordinate(position % 9, position / 9)

    override fun getItemId(position: Int) = position.toLong()

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        val cell = convertView as CellView? ?: CellView(parent.context)
        val coordinate = getItem(position)
        val board = notesBoard!!
        val given = board.puzzle.getValue(coordinate) != null
        cell.isClue = given && isHighlightEnabled
        cell.setValue(board.getValue(coordinate))
        cell.setNotes(board.notes[coordinate])
        cell.setOnClickListener(if (given) null else View.OnClickListener { onCellTapped(coordinate) })
        return cell
    }
}
