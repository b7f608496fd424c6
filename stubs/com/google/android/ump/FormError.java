package com.google.android.ump;

/**
 * Stand-in for the User Messaging Platform's FormError; the stand-ins never make one.
 */
public class FormError {
}
