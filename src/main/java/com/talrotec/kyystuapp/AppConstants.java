/*
 * An empty interface: it declares no constants or methods.
 */
package com.talrotec.kyystuapp;

public interface AppConstants {
}
