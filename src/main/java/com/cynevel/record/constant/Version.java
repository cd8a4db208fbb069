/*
 * Holds one constant, the version string of the record-point data layout.
 */
package com.cynevel.record.constant;

/**
 * 记录点的数据结构版本号，后期如果修改了记录点的数据结构，必须增加这个版本号
 *
 */

public class Version {

    public static final String VER = "1.1.1";
}
