package com.lanvevik.plugin.adapter.theme.data;

/**
 * 主题数据
 */
public class ThemeData {
}
