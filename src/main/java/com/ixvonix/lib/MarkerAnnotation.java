/*
 * Annotation without elements; lacking @Retention, it cannot be seen by reflection at run time.
 */
package com.ixvonix.lib;

public @interface MarkerAnnotation {
}
