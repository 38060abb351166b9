// Stand-in for the Bytedance AppLog SDK's logger interface (com.bytedance.applog.ILogger).
package com.bytedance.applog;

public interface ILogger {

    void log(String msg, Throwable t);
}
