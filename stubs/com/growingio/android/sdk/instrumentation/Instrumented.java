// Stand-in for the GrowingIO tracking SDK (Instrumented): marks code the SDK's build plugin
// instrumented; it has no effect at run time.
package com.growingio.android.sdk.instrumentation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Target;

@Target({ElementType.TYPE, ElementType.METHOD})
public @interface Instrumented {
}
