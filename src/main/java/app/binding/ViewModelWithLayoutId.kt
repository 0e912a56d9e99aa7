package app.binding

/** A view model that knows its layout: the one view-model base. */
typealias ViewModelWithLayoutId = app.bottomnav.MenuItem2
