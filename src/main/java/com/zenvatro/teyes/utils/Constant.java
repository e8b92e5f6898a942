/*
 * Declares an empty class with no fields or methods.
 */
package com.zenvatro.teyes.utils;

public class Constant {
}
