/*
 * Declares an empty final class with no declared fields or methods.
 */
package com.baidu.rp.lib;

public final class EmptySdkHolder {
}
