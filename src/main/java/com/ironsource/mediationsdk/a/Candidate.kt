package com.ironsource.mediationsdk.a

/** One ad network instance an outcome reporter may report on. */
class Candidate(val id: String)
