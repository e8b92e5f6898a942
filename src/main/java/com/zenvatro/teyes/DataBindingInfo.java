/*
 * Declares an empty public class with no fields or methods.
 */
package com.zenvatro.teyes;

public class DataBindingInfo {
}
