package com.fennelio.android.sudoku.utils

/**
 * Thrown by the solver when a grid cannot be completed.
 */
class UnsolvableSudokuException(message: String) : Exception(message)
