// Stand-in for the maker's library (not fetched): the logger calls the project makes.
package com.ai.ipu.basic.log;

public interface ILogger {
    void debug(String msg);

    void error(String msg);

    void error(String msg, Throwable t);
}
