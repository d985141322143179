package app.ui.toolbar

typealias ToolbarBinding = layouts.ProgressViewBinding
