/*
 * Draws one board cell as a centered text view and redraws it whenever any of its state changes.
 * Each setter stores its field and then calls refresh. refresh takes the text and its size from
 * the value or the notes, and the background from the flags in a fixed priority order.
 */
package app.ui.views;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;

import androidx.appcompat.widget.AppCompatTextView;

import java.util.Set;
import java.util.TreeSet;

/**
 * One cell of the board: its digit, or its notes in small type. The background tells the states
 * apart: selected, wrong, in conflict, highlighted, a given clue, plain.
 */
public class CellView extends AppCompatTextView {
    private boolean selectedCustom;
    private boolean conflicted;
    private boolean hasError;
    private boolean highlighted;
    private boolean clue;
    private Integer value;
    private Set<Integer> notes;

    /**
     * refresh runs here too, so a new cell starts with empty small text on a white background.
     */
    public CellView(Context context) {
        super(context);
        setGravity(Gravity.CENTER);
        setTextColor(Color.BLACK);
        refresh();
    }

    public boolean isSelectedCustom() { return selectedCustom; }
    public void setSelectedCustom(boolean selected) { selectedCustom = selected; refresh(); }
    public boolean isConflicted() { return conflicted; }
    public void setConflicted(boolean conflicted) { this.conflicted = conflicted; refresh(); }
    public boolean getHasError() { return hasError; }
    public void setHasError(boolean hasError) { this.hasError = hasError; refresh(); }
    public boolean isHighlighted() { return highlighted; }
    public void setHighlighted(boolean highlighted) { this.highlighted = highlighted; refresh(); }
    public boolean isClue() { return clue; }
    public void setClue(boolean clue) { this.clue = clue; refresh(); }

    /**
     * A null value switches the cell back to showing its notes.
     */
    public void setValue(Integer value) {
        this.value = value;
        refresh();
    }

    /**
     * The set is kept as given, and refresh reads it again on every redraw.
     */
    public void setNotes(Set<Integer> notes) {
        this.notes = notes;
        refresh();
    }

    private void refresh() {
        // A value hides the notes: with value 7 and notes {1, 2}, the cell shows "7" at 20 sp.
        if (value != null) {
            setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
            setText(String.valueOf(value));
        } else {
            setTextSize(TypedValue.COMPLEX_UNIT_SP, 8);
            StringBuilder text = new StringBuilder();
            if (notes != null) {
                // The TreeSet copy sorts the notes, so {9, 2, 5} shows as "259".
                for (Integer note : new TreeSet<>(notes)) {
                    text.append(note);
                }
            }
            setText(text);
        }
        int color;
        // Only the first true flag picks the color. Selection beats error, error beats conflict,
        // conflict beats highlight and highlight beats clue, so a selected cell with an error
        // shows the selection color.
        if (selectedCustom) color = 0xFF90CAF9;
        else if (hasError) color = 0xFFEF9A9A;
        else if (conflicted) color = 0xFFFFCC80;
        else if (highlighted) color = 0xFFE1F5FE;
        else if (clue) color = 0xFFE0E0E0;
        else color = Color.WHITE;
        setBackgroundColor(color);
    }
}
