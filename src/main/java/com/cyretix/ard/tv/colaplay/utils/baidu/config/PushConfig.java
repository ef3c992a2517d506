package com.cyretix.ard.tv.colaplay.utils.baidu.config;

public class PushConfig {
    // 百度统计调试日志开关
    public static boolean enabled = false;
}
