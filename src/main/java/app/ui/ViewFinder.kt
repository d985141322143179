package app.ui

typealias ViewFinder = viewtools.ViewLookup
