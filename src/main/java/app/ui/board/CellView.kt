package app.ui.board

typealias CellView = app.ui.views.CellView
