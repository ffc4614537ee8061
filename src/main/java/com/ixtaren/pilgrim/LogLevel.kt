package com.ixtaren.pilgrim

/** Log levels, from the most verbose to the most severe. */
enum class LogLevel {
    /**
     * INFO is the builder's default level.
     */
    ALL, DEBUG, INFO, WARN, ERROR
}
