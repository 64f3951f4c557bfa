/*
 * Declares an empty public class with no fields or methods.
 */
package com.talrotec.kyystuapp.hebei;

public class HebeiPlaceholder {
}
