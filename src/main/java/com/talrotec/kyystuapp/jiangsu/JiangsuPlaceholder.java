/*
 * Declares an empty public class with no fields or methods.
 */
package com.talrotec.kyystuapp.jiangsu;

public class JiangsuPlaceholder {
}
