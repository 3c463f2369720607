/*
 * Declares an empty final class with no members or behaviour.
 */
package com.oblalor.android.lib.debug;

final public class EmptyHolder
{
}
