package app.core

/** A value handed to an app.module.ModuleBlock. */
interface Payload
