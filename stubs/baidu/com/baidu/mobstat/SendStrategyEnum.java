/* Stand-in for the Baidu statistics SDK (com.baidu.mobstat): when collected statistics are sent. */
package com.baidu.mobstat;

public enum SendStrategyEnum {
    SET_TIME_INTERVAL
}
