// Stand-in for the consent SDK's FormError (not served by the registry).
package com.google.android.ump;

public class FormError {
}
