// Stand-in for the maker's library (not fetched): hands the logging on to java.util.logging.
package com.ai.ipu.basic.log;

import java.util.logging.Level;
import java.util.logging.Logger;

public final class IpuLoggerFactory {
    private IpuLoggerFactory() {

    }

    public static ILogger createLogger(Class<?> clazz) {
        final Logger logger = Logger.getLogger(clazz.getName());
        return new ILogger() {
            @Override
            public void debug(String msg) {
                logger.fine(msg);
            }

            @Override
            public void error(String msg) {
                logger.severe(msg);
            }

            @Override
            public void error(String msg, Throwable t) {
                logger.log(Level.SEVERE, msg, t);
            }
        };
    }
}
