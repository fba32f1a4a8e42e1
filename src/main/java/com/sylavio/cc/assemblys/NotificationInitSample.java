package com.sylavio.cc.assemblys;

/**
 * Customisation that MyApp binds to an IM pointcut; the IM stand-in calls into none of it.
 */
public class NotificationInitSample {
}
