/*
 * Callback contract with a single method, foo, taking no arguments and returning nothing.
 */
package com.eltato

interface MyInterface {
    fun foo()
}
