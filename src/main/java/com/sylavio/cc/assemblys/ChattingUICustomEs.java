package com.sylavio.cc.assemblys;

/**
 * Customisation that MyApp binds to an IM pointcut.
 */
public class ChattingUICustomEs {
}
