package viewbinding

typealias ViewLookup = viewtools.ViewLookup
