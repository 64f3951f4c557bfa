/*
 * Declares an empty public class with no fields or methods.
 */
package com.talrotec.kyystuapp.hjy;

public class HjyPlaceholder {
}
