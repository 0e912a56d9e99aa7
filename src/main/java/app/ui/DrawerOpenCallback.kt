package app.ui

/** Told when the user opens or closes a drawer (see setDrawerListener). */
interface DrawerOpenCallback
