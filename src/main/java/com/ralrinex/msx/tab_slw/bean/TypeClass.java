/*
 * Integer codes one to seven for resource types; being compile-time constants, their values are
 * inlined into the classes that use them.
 */
package com.ralrinex.msx.tab_slw.bean;

public class TypeClass {
    final static public int TypeVideo =1;//视频

    final static public int TypeAudio =2;//声音

    final static public int TypeWords=3;//生字

    final static public int TypeSenth=4;//条文

    final static public int TypePahse=5;//段落

    final static public int Typepictu=6;

    final static public int TypeHomework=7;//作业
}
