package usermenu

/** Paddings in pixels, in the order of View.setPadding. */
data class Padding(val left: Int, val top: Int, val right: Int, val bottom: Int)
