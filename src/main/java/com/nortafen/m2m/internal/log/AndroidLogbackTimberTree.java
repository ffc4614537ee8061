/*
 * Routes Timber calls into SLF4J loggers backed by Logback, writing every message to a single file
 * in the app's private files directory. Construction rewires the whole Logback context: it resets
 * it, builds a pattern encoder and a file appender, and attaches the appender to the root logger.
 * After that, log maps each Android priority to the SLF4J method of matching severity on a logger
 * named after the tag.
 */
package com.nortafen.m2m.internal.log;

import android.content.Context;

import ch.qos.logback.classic.Logger;
import ch.qos.logback.classic.LoggerContext;
import ch.qos.logback.classic.encoder.PatternLayoutEncoder;
import ch.qos.logback.classic.spi.ILoggingEvent;
import ch.qos.logback.core.FileAppender;

import org.slf4j.LoggerFactory;

import timber.log.Timber;

public class AndroidLogbackTimberTree extends Timber.Tree {
    public AndroidLogbackTimberTree(Context context) {
        configureLogbackFileAppender(context);
    }

    private void configureLogbackFileAppender(Context context) {
        LoggerContext lc = (LoggerContext) LoggerFactory.getILoggerFactory();
        // Resetting detaches the appenders already on this context, so building a second tree
        // leaves only the newest file appender and discards any earlier Logback setup.
        lc.reset();

        PatternLayoutEncoder encoder = new PatternLayoutEncoder();
        encoder.setContext(lc);
        encoder.setPattern("%date{ISO8601} %logger{36} %-5level [%thread] - %msg%n");
        // The encoder is started before the appender that uses it is started.
        encoder.start();

        FileAppender<ILoggingEvent> fileAppender = new FileAppender<>();
        fileAppender.setContext(lc);
        fileAppender.setFile(context.getFileStreamPath("vendor-m2m.log").getAbsolutePath());
        fileAppender.setEncoder(encoder);
        fileAppender.start();

        // attach the file appender to the root logger
        Logger root = (Logger) LoggerFactory.getLogger(Logger.ROOT_LOGGER_NAME);
        root.addAppender(fileAppender);
    }

    @Override
    public void log(int priority, String tag, String message, Throwable t) {
        org.slf4j.Logger l = LoggerFactory.getLogger(tag);

        switch (priority) {
            // SLF4J has no verbose level, so VERBOSE goes to trace; priorities outside VERBOSE to
            // ERROR fall through and nothing is logged.
            case android.util.Log.VERBOSE:
                l.trace(message, t);
                break;
            case android.util.Log.DEBUG:
                l.debug(message, t);
                break;
            case android.util.Log.INFO:
                l.info(message, t);
                break;
            case android.util.Log.WARN:
                l.warn(message, t);
                break;
            case android.util.Log.ERROR:
                l.error(message, t);
                break;
        }
    }
}
