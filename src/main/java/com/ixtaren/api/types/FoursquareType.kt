package com.ixtaren.api.types

/** Marks the types the SDK's API hands out and reads from server JSON. */
interface FoursquareType
