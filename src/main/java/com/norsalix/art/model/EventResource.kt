package com.norsalix.art.model

/** A picture of an event. */
class EventResource(val id: String)
