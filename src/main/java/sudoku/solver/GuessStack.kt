package sudoku.solver

/**
 * Only one guess per coordinate can be on the stack, so undoGuess removes the right entry.
 */
class GuessStack : GuessList() {
    // Only one guess per coordinate may be on the stack
    override fun add(element: Guess): Boolean {
        return guessesAt(element.coordinate).isEmpty() && super.add(element)
    }

    /**
     * Throws on an empty stack; solveStep checks isEmpty before calling this.
     */
    fun peek(): Guess {
        return get(lastIndex)
    }
}
