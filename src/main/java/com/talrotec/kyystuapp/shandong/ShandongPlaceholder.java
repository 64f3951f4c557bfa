package com.talrotec.kyystuapp.shandong;

// Empty placeholder class for this package.
public class ShandongPlaceholder {
}
