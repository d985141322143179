package app.store

/**
 * The puzzle collections, bound in DI to SudokuStore.
 */
interface SudokuRepository
